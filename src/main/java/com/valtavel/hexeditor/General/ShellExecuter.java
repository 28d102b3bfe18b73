/*
 * Runs the "ls" command from Constant and turns each output line into a GS_filelist entry. An
 * entry is marked as a directory, with "/" prefixed to its name, when "/" plus the name is a
 * directory. Any exception is printed and the entries gathered so far are returned, so callers get
 * an empty or partial list rather than an error.
 */
package com.valtavel.hexeditor.General;

import com.valtavel.hexeditor.Model.GS_filelist;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * This class is mainly execute the shell commands and its response.
 */

public class ShellExecuter {
    public ArrayList<GS_filelist> ExecutershellCommand() {
        ArrayList<GS_filelist> arryDirlist = new ArrayList<GS_filelist>();
        try {
            Process p = Runtime.getRuntime().exec(Constant.ShellDirCmd);
            p.waitFor();
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = "";
            while ((line = reader.readLine()) != null) {
                GS_filelist item = new GS_filelist();
                // The name is resolved against the file-system root, not the process's working
                // directory.
                File file = new File("/" + line);
                if (file.isDirectory()) {
                    item.setFlag(true);
                    item.setStrName("/" + line);
                } else {
                    item.setFlag(false);
                    item.setStrName(line);
                }
                arryDirlist.add(item);
            }
            reader.close();
            p.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arryDirlist;
    }
}
