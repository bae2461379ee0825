package com.transsion.dbdata.beans.media;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * Room table with one row per subtitle path, keyed by a generated id separate from _id.
 */
@Entity(tableName = "SubtitleRecord")
public class SubtitleRecord implements Serializable {
    /**
     * Fixed so stored serialized instances stay readable after the class changes.
     */
    private static final long serialVersionUID = 7116216262292000551L;

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id", typeAffinity = ColumnInfo.INTEGER)
    public int id;
    @ColumnInfo(name = "_id", typeAffinity = ColumnInfo.INTEGER, defaultValue = "0")
    public int _id;
    @ColumnInfo(name = "subtitle_path", typeAffinity = ColumnInfo.TEXT)
    public String subtitle_path;
}
