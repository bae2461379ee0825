package com.transsion.sniffer_load.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One URL typed in the search page. The id is its place in the history list, 0 the newest.
 */
@Entity
public class HistoryEntity {
    @PrimaryKey
    public int id;

    @ColumnInfo
    public String urlHistory;

    public HistoryEntity() {
    }

    @Ignore
    public HistoryEntity(int id, String urlHistory) {
        this.id = id;
        this.urlHistory = urlHistory;
    }
}
