package com.transsion.sniffer_load.data;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class WebPreviewRecord {
    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo
    public String webUrl;

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    @ColumnInfo
    public String title;

    public String getTitle() {
        return title;
    }

    @ColumnInfo
    public byte[] icon;

    @ColumnInfo
    public byte[] previewBitmap;

    public byte[] getIcon() {
        return icon;
    }

    public byte[] getPreviewBitmap() {
        return previewBitmap;
    }

    /**
     * Takes an int that widens to the long id, so values beyond the int range can't be set through
     * it.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setIcon(byte[] icon) {
        this.icon = icon;
    }

    public void setPreviewBitmap(byte[] previewBitmap) {
        this.previewBitmap = previewBitmap;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
