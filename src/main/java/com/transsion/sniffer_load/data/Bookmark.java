/*
 * Room entity for the Bookmark table; each row holds a name, a target uri and an icon given as
 * stored bytes, a resource id or an image uri. Room rebuilds rows through the only unannotated
 * constructor (name, uri, imageUri) and fills the remaining columns through the public field and
 * setters. isEnable and isLoadFromCode are @Ignore, so they live only in memory and read false on
 * every loaded row. Serializable lets a bookmark be passed wherever Java serialization is used.
 */
package com.transsion.sniffer_load.data;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "Bookmark")
public class Bookmark implements Serializable {
    /**
     * With autoGenerate, an id of 0 marks an unsaved row, and Room assigns the next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;

    @Ignore
    private boolean isEnable;

    @Ignore
    private boolean isLoadFromCode;

    @ColumnInfo
    public byte[] bitmap;

    @ColumnInfo
    private String uri;

    /**
     * This is a NOT NULL column, so every bookmark written to the table needs a name.
     */
    @ColumnInfo
    @NonNull
    private String name;

    /**
     * Stays 0 unless the resource-id constructor or the setter supplies a value.
     */
    @ColumnInfo
    private int imageResId;

    @ColumnInfo
    private String imageUri;

    public byte[] getBitmap() {
        return bitmap;
    }

    public void setBitmap(byte[] bitmap) {
        this.bitmap = bitmap;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public boolean isLoadFromCode() {
        return isLoadFromCode;
    }

    public void setLoadFromCode(boolean loadFromCode) {
        isLoadFromCode = loadFromCode;
    }

    /**
     * Room uses this constructor to rebuild rows; bitmap, imageResId and id are assigned after
     * construction.
     */
    public Bookmark(@NonNull String name, String uri, String imageUri) {
        this.name = name;
        this.uri = uri;
        this.imageUri = imageUri;
    }

    @Ignore
    public Bookmark(@NonNull String name, String uri, String imageUri,byte[] bitmap) {
        this.name = name;
        this.uri = uri;
        this.imageUri = imageUri;
        this.bitmap = bitmap;
    }

    @Ignore
    public Bookmark(@NonNull String name, String uri, byte[] bitmap) {
        this.name = name;
        this.uri = uri;
        this.bitmap = bitmap;
    }

    @Ignore
    public Bookmark(String uri) {
        this.uri = uri;
    }

    @Ignore
    public Bookmark(@NonNull String name, String uri, int imageResId) {
        this.name = name;
        this.uri = uri;
        this.imageResId = imageResId;
    }

    @Ignore
    public Bookmark(@NonNull String name, String uri) {
        this.name = name;
        this.uri = uri;
    }
}
