/*
 * Room entity for the ReviewHistory table, one row per visited page with its name, url, time value
 * and a preview given as bytes or as an image uri. Room rebuilds rows through the unannotated
 * constructor (name, imageUri, url, date), then sets id and bitmap through the public fields. The
 * other three constructors are @Ignore. isDateItem is not stored, and the (name, date, isDateItem)
 * constructor builds in-memory rows that carry a name and time but no url.
 */
package com.transsion.sniffer_load.data;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "ReviewHistory")
public class ReviewHistory {
    /**
     * With autoGenerate, an id of 0 marks an unsaved row, and Room assigns the next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;

    /**
     * 历史记录的名称
     */
    @ColumnInfo
    public String name;

    /**
     * 历史记录的预览图
     */
    @ColumnInfo
    public byte[] bitmap;
    /**
     * 历史记录的预览图
     */
    @ColumnInfo
    public String imageUri;

    /**
     * 历史记录的地址
     */
    @ColumnInfo
    public String url;
    /**
     * Stored as a plain long; no unit or range is enforced here.
     */
    @ColumnInfo
    public long date;

    /**
     * Not persisted, so it reads false on every row loaded from the database.
     */
    @Ignore
    public boolean isDateItem;

    @Ignore
    public ReviewHistory(String name, String url, long date) {
        this.name = name;
        this.url = url;
        this.date = date;
    }

    /**
     * The resulting row has no url, image or bitmap; only name, date and the flag are set.
     */
    @Ignore
    public ReviewHistory(String name, long date, boolean isDateItem) {
        this.name = name;
        this.isDateItem = isDateItem;
        this.date = date;
    }

    public byte[] getBitmap() {
        return bitmap;
    }

    public void setBitmap(byte[] bitmap) {
        this.bitmap = bitmap;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isDateItem() {
        return isDateItem;
    }

    public void setDateItem(boolean dateItem) {
        isDateItem = dateItem;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Room's construction path; bitmap and id are filled in afterwards through the public fields.
     */
    public ReviewHistory(String name, String imageUri, String url, long date) {
        this.name = name;
        this.imageUri = imageUri;
        this.url = url;
        this.date = date;
    }

    @Ignore
    public ReviewHistory(String name, byte[] bitmap, String url, long date) {
        this.name = name;
        this.bitmap = bitmap;
        this.url = url;
        this.date = date;
    }

    /**
     * Leaves out the bitmap and imageUri, so logging a row never dumps the image byte array.
     */
    @Override
    public String toString() {
        return "ReviewHistory{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", date=" + date +
                '}';
    }
}
