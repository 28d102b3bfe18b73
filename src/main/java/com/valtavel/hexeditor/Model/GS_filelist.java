package com.valtavel.hexeditor.Model;

/**
 * One entry of a directory listing. flag is true for a directory, whose name starts with "/".
 */
public class GS_filelist {
    private String strName;
    private boolean flag;

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
