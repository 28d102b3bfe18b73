/*
 * Browses the file system below a chosen directory, shows a breadcrumb label, and opens a tapped
 * file in DisplayFileToHexActivity. Three strings work together: strdirctoryPath is the browse
 * root, dirctoryPath is the full path being listed, and strPath is the label, where ">" stands for
 * the root. The click handler updates these strings and then calls Filelist, which rebuilds the
 * list and adapter for a path. The last directory entered is saved under Constant.StoredPath and
 * restored by onCreate; FinishActivity clears it.
 */
package com.valtavel.hexeditor.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtavel.hexeditor.Adapter.DirectoryListAdapter;
import com.valtavel.hexeditor.General.Constant;
import com.valtavel.hexeditor.General.GlobalVar;
import com.valtavel.hexeditor.General.Util;
import com.valtavel.hexeditor.Model.GS_filelist;
import com.valtavel.hexeditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SubdirectoryActivity extends AppCompatActivity {
    private Context mContext;
    private ListView lvDirectory;
    private TextView tvPath, tvEmptylistview;
    String dirctoryPath = Constant.directorySubdirectory;
    String strPath = ">";
    String TAG = "Home";

    ArrayList<GS_filelist> arraylistFile = new ArrayList<GS_filelist>();
    String strdirctoryPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subdirectory);
        mContext = this;
        tvEmptylistview = (TextView) findViewById(R.id.textview);
        tvPath = (TextView) findViewById(R.id.tvpath);
        lvDirectory = (ListView) findViewById(R.id.listview);
        tvPath.setText(strPath);

        //get intent selected Directory path
        Intent intentDirectory = getIntent();
        strdirctoryPath = intentDirectory.getStringExtra(Constant.SelectedDirectory);
        dirctoryPath = strdirctoryPath;
        String PreviousPath = GlobalVar.getMyStringPref(mContext, Constant.StoredPath);

        // A saved path wins over the intent extra, and its first segment becomes the root. For
        // example, saved "/sdcard/Download" gives secondSlash 7, root "/sdcard" and label
        // ">/Download".
        if (Util.isNonEmptyString(PreviousPath)) {
            dirctoryPath = PreviousPath;
            strPath += dirctoryPath;
            int secondSlash = dirctoryPath.indexOf("/", 2);
            strdirctoryPath = dirctoryPath.substring(0, secondSlash);
            strPath = strPath.replaceFirst(strdirctoryPath, "");
            tvPath.setText(strPath);
        }
        Filelist(dirctoryPath);
        lvDirectory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String str = arraylistFile.get(position).getStrName();

                // Directory names already begin with "/", so they append directly. A file name
                // needs a separator and goes only into the path handed to the hex screen.
                if (arraylistFile.get(position).isFlag()) {
                    strPath += str;
                    dirctoryPath += str;
                }
                // Both checks catch "/.." tapped at the top level. With root "/sdcard" the path
                // has just become "/sdcard/..", so the screen closes and the saved path is cleared
                // instead of listing above the root.
                if (dirctoryPath.equalsIgnoreCase("/..")) {
                    FinishActivity();
                } else if (dirctoryPath.equalsIgnoreCase(strdirctoryPath + "/..")) {
                    FinishActivity();
                } else {
                    if (str.equalsIgnoreCase("/")) {
                        FinishActivity();
                    } else if (str.equalsIgnoreCase("/..")) {
                        // Going up rebuilds the path from the label, which still holds the old
                        // text because tvPath is updated only at the end. For example,
                        // ">/Download" with root "/sdcard" becomes "/sdcard/Download", is cut at
                        // the last slash to "/sdcard", and the label returns to ">".
                        String strPathvalue = tvPath.getText().toString();
                        strPathvalue = strPathvalue.replace(">", strdirctoryPath);
                        int lastSlash = strPathvalue.lastIndexOf("/");
                        String result = strPathvalue.substring(0, lastSlash);
                        dirctoryPath = result;
                        strPath = result.replace(strdirctoryPath, ">");
                        Filelist(dirctoryPath);
                    } else {
                        if (arraylistFile.get(position).isFlag()) {
                            Filelist(dirctoryPath);
                            // Saving on each descent lets the next onCreate resume in this
                            // directory.
                            GlobalVar.setMyStringPref(mContext, Constant.StoredPath, dirctoryPath);
                        } else {
                            Intent intent = new Intent(SubdirectoryActivity.this, DisplayFileToHexActivity.class);
                            // dirctoryPath was not extended for a file, so the separator is added
                            // here, as in "/sdcard/Download" + "/" + "a.bin".
                            intent.putExtra(Constant.SelectedFileForHex, dirctoryPath + "/" + str);
                            startActivity(intent);
                        }
                    }
                }
                tvPath.setText(strPath);
            }
        });
    }


    private void FinishActivity() {
        // Clearing the saved path makes the next visit start from the directory passed in the
        // intent.
        GlobalVar.setMyStringPref(mContext, Constant.StoredPath, "");
        finish();
    }

    private void Filelist(String path) {
        File file = new File(path);
        arraylistFile = new ArrayList<GS_filelist>();
        {
            GS_filelist item = new GS_filelist();
            item.setFlag(true);
            item.setStrName("/");
            arraylistFile.add(item);
        }
        {
            GS_filelist item = new GS_filelist();
            item.setFlag(true);
            item.setStrName("/..");
            arraylistFile.add(item);
        }
        try {
            if (file.exists()) {
                // listFiles returns null for a directory that cannot be read. The resulting
                // exception is swallowed below, leaving only the two navigation entries.
                for (final File inFile : file.listFiles()) {
                    GS_filelist item = new GS_filelist();
                    if (inFile.isDirectory()) {
                        item.setFlag(true);
                        item.setStrName("/" + inFile.getName());
                    } else {
                        item.setFlag(false);
                        item.setStrName(inFile.getName());
                    }
                    arraylistFile.add(item);
                }
            }
        } catch (Exception ex) {

        }
        // Entries are sorted by name, ignoring case. Because "/" sorts before digits and letters,
        // directories and the navigation entries usually lead, with "/" ahead of "/..".
        Collections.sort(arraylistFile, new Comparator<GS_filelist>() {
            @Override
            public int compare(GS_filelist emp1, GS_filelist emp2) {
                return (emp1.getStrName().compareToIgnoreCase(emp2.getStrName()));
            }
        });
        DirectoryListAdapter adapter = new DirectoryListAdapter(this, arraylistFile);
        lvDirectory.setAdapter(adapter);
        lvDirectory.setEmptyView(tvEmptylistview);
    }
}
