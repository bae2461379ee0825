/*
 * Room entity for the VideoStates table, one row per stored playback state of a video. A row holds
 * the _data path, the position and duration, a completion flag, virtual-folder details, bucket and
 * media ids, two modification times and a subtitle index. The class is Serializable so a record
 * can be passed whole, and toString formats every field for logs.
 */
package com.transsion.dbdata.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "VideoStates")
public class VideoRecord implements Serializable {

    private static final long serialVersionUID = -3915778905518030353L;


    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id", typeAffinity = ColumnInfo.INTEGER)
    public int id;


    @ColumnInfo(name = "_data", typeAffinity = ColumnInfo.TEXT)
    public String data;

    /**
     * Column defaults apply only to SQL inserts that leave the column out. Rows inserted from this
     * object always write the Java field, which is 0 unless set.
     */
    @ColumnInfo(name = "position",defaultValue = "0", typeAffinity = ColumnInfo.INTEGER)
    public int position;


    @ColumnInfo(name = "duration",defaultValue = "0", typeAffinity = ColumnInfo.INTEGER)
    public int duration;


    /**
     * The flags isPlayCompleted and isVirtualFolder are stored as ints in INTEGER columns that
     * default to 0.
     */
    @ColumnInfo(name = "isPlayCompleted",defaultValue = "0", typeAffinity = ColumnInfo.INTEGER)
    public int isPlayCompleted;


    @ColumnInfo(name = "isVirtualFolder",defaultValue = "0", typeAffinity = ColumnInfo.INTEGER)
    public int isVirtualFolder;

    @ColumnInfo(name = "virtualFolder_path", typeAffinity = ColumnInfo.TEXT)
    public String virtualFolder_path;

    @ColumnInfo(name = "virtualFolder_matchName", typeAffinity = ColumnInfo.TEXT)
    public String virtualFolder_matchName;

    @ColumnInfo(name = "bucket_id",defaultValue = "0", typeAffinity = ColumnInfo.INTEGER)
    public int bucket_id;

    /**
     * _id is a separate column from the generated key id. toString prints it under the label
     * mediaId.
     */
    @ColumnInfo(name = "_id",defaultValue = "0", typeAffinity = ColumnInfo.INTEGER)
    public int _id;

    @ColumnInfo(name = "date_modified",defaultValue = "0", typeAffinity = ColumnInfo.INTEGER)
    public long date_modified;

    /**
     * record_date_modified is a second long timestamp column, kept separately from date_modified.
     */
    @ColumnInfo(name = "record_date_modified",defaultValue = "0",typeAffinity = ColumnInfo.INTEGER)
    public long record_date_modified;

    /**
     * The schema default is -1, but a record built in Java starts at 0 unless subtitle_index is
     * set. A row inserted from a new VideoRecord therefore stores 0, while a row inserted by raw
     * SQL without this column stores -1.
     */
    @ColumnInfo(name = "subtitle_index",defaultValue = "-1", typeAffinity = ColumnInfo.INTEGER)
    public int subtitle_index;


    @Override
    public String toString() {
        return "VideoRecord{" +
                "id=" + id +
                ", data=" + data +
                ", position='" + position +
                "', duration='" + duration +
                "', isPlayCompleted='" + isPlayCompleted +
                "', isVirtualFolder='" + isVirtualFolder +
                "', virtualFolder_path='" + virtualFolder_path +
                "', virtualFolder_matchName=" + virtualFolder_matchName +
                ", bucket_id=" + bucket_id +
                ", mediaId=" + _id +
                ", date_modified='" + date_modified +
                "', date_modified=" + record_date_modified +
                ", subtitle_index=" + subtitle_index +
                '}';
    }


}
