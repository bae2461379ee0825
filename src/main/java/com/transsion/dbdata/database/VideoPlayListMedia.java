/*
 * Room entity for video_media_playList. Each row ties one video, identified by media_id, its _data
 * path and its name, to a playlist through playlist_id, together with a play count, a record time
 * and playlistFlag. sort is @Ignore and exists only in memory.
 */
package com.transsion.dbdata.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "video_media_playList")
public class VideoPlayListMedia implements Serializable {

    private static final long serialVersionUID = 4598485636072327015L;

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id", typeAffinity = ColumnInfo.INTEGER)
    public int id;

    @ColumnInfo(name = "_data", typeAffinity = ColumnInfo.TEXT)
    public String _data;

    @ColumnInfo(name = "name", typeAffinity = ColumnInfo.TEXT)
    public String name;

    @ColumnInfo(name = "media_id", typeAffinity = ColumnInfo.INTEGER)
    public int media_id;

    @ColumnInfo(name = "play_count", typeAffinity = ColumnInfo.INTEGER)
    public int play_count;

    /**
     * playlist_id is a plain integer column with no declared foreign key. Deleting a playlist
     * therefore leaves its rows here untouched.
     */
    @ColumnInfo(name = "playlist_id", typeAffinity = ColumnInfo.INTEGER)
    public int playlist_id;

    @ColumnInfo(name = "record_time", typeAffinity = ColumnInfo.INTEGER)
    public long record_time;

    @ColumnInfo(name = "playlistFlag", typeAffinity = ColumnInfo.INTEGER)
    public int playlistFlag;

    @Ignore
    public int sort;
}
