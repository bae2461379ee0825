package com.transsion.dbdata.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One song row of the audio lists. playlistFlag 1 marks a recently played song, 2 a favourite and
 * 0 a song of the user playlist playlist_id. No foreign key is declared on playlist_id.
 */
@Entity(tableName = "media_playList")
public class PlayListMedia implements Serializable {

    private static final long serialVersionUID = 1L;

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

    @ColumnInfo(name = "playlist_id", typeAffinity = ColumnInfo.INTEGER)
    public int playlist_id;

    @ColumnInfo(name = "record_time", typeAffinity = ColumnInfo.INTEGER)
    public long record_time;

    @ColumnInfo(name = "playlistFlag", typeAffinity = ColumnInfo.INTEGER)
    public int playlistFlag;

    /**
     * Not a column, so it is lost when a row is read back from the table.
     */
    @Ignore
    public int sort;
}
