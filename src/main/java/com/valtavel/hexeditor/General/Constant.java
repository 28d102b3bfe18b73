/*
 * Holds request codes, the intent-extra and preference keys shared by the activities, and the
 * command ShellExecuter runs.
 */
package com.valtavel.hexeditor.General;

//Define all constant here

public class Constant {
    //define application related
    public static final int STORAGE_REQUEST_W_permission = 5;
    public static final int Request_Multiple_Permission = 7;
    public static final int EDIT_REQUEST_CODE = 44;

    public static String directorySubdirectory = "directorySubdirectory";
    public static String SelectedFileForHex = "SelectedFileForHex";
    public static String SelectedDirectory = "SelectedDirectory";
    /**
     * Preference key for the last directory SubdirectoryActivity entered; an empty value means
     * start from the intent's directory.
     */
    public static String StoredPath = "StoredPath";

    //shell command
    public static String ShellDirCmd = "ls";
}
