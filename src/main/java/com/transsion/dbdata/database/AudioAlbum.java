/*
 * Room row in the AudioAlbum table linking an album id to an image path; the id is a nullable
 * Integer primary key, matching the nullable id column.
 */
package com.transsion.dbdata.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "AudioAlbum")
public class AudioAlbum implements Serializable {
    private static final long serialVersionUID = 5662304604075257939L;

    @PrimaryKey
    public Integer id;
    @ColumnInfo()
    public String imgPath;

    public AudioAlbum(int id ,String imgPath){
        this.id = id;
        this.imgPath = imgPath;
    }
}
