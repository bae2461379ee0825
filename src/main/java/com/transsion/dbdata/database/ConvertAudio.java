package com.transsion.dbdata.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "convert_audio")
public class ConvertAudio implements Serializable {

    private static final long serialVersionUID = 4784742283863093381L;

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id", typeAffinity = ColumnInfo.INTEGER)
    public int id;

    @ColumnInfo(name = "mediaId", typeAffinity = ColumnInfo.INTEGER)
    public Integer mediaId;

    @ColumnInfo(name = "data", typeAffinity = ColumnInfo.TEXT)
    public String data;

    @ColumnInfo(name = "convert_time", typeAffinity = ColumnInfo.INTEGER)
    public long convert_time;

    /**
     * The constructor leaves id at 0, so Room generates the key on insert. The int argument is
     * boxed into mediaId, so rows built here never hold a null mediaId.
     */
    public ConvertAudio(int mediaId, String data,long convert_time) {
        this.mediaId = mediaId;
        this.data = data;
        this.convert_time = convert_time;
    }

    @Override
    public String toString() {
        return "ConvertAudio{" +
                "id=" + id +
                ", mediaId='" + mediaId +
                ", data=" + data +
                ", convert_time=" + convert_time +
                '}';
    }
}
