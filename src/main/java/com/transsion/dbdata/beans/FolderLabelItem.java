package com.transsion.dbdata.beans;

import com.google.gson.annotations.SerializedName;

/**
 * A folder label read from JSON (the default_folder_label_list string or the remote config): files
 * under matchPath whose names start with matchName are shown in a folder called folderName. A
 * blank matchName labels the whole folder.
 */
public class FolderLabelItem {
    public String matchPath;
    public String matchName;
    @SerializedName(value = "folderName", alternate = {"labelName"})
    public String folderName;
    public int folderIndex;
    public int labelSrc;

    public String getMatchPath() {
        return matchPath == null ? "" : matchPath;
    }

    public String getMatchName() {
        return matchName == null ? "" : matchName;
    }

    public String getFolderName() {
        return folderName;
    }

    @Override
    public String toString() {
        return "FolderLabelItem{matchPath='" + matchPath + "', matchName='" + matchName
                + "', folderName='" + folderName + "', folderIndex=" + folderIndex + ", labelSrc=" + labelSrc + '}';
    }
}
