package com.transsion.playercommon.data;

import java.io.File;

import app.resources3.DrawableIds;

/**
 * One row of the subtitle file picker: a folder, a subtitle file or (at "/storage") a storage
 * volume. A volume is given its display name with setName; other rows show the file name.
 */
public class MediaFile {
    public File file;
    public String name;
    public boolean isStorage;
    public int icon;

    public MediaFile(String path) {
        this(new File(path));
    }

    public MediaFile(File file) {
        this.file = file;
        this.icon = file.isDirectory() ? DrawableIds.ic_folder : DrawableIds.ic_files;
    }

    public File getFile() {
        return file;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStorage(boolean isStorage) {
        this.isStorage = isStorage;
    }

    public void setExternal(boolean isStorage) {
        setStorage(isStorage);
    }

    public boolean hasDetail() {
        return name != null;
    }

    public String getDetail() {
        return name;
    }

    public String getTitle() {
        return file.getName();
    }
}
