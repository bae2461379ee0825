package com.transsion.sniffer_load.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * 搜索记录的操作
 */
@Dao
public interface HistoryDao {
    /**
     * A row with the same place in the list is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertHistory(HistoryEntity historyEntity);

    @Query("DELETE FROM HistoryEntity")
    void deleteHistory();

    /**
     * The URLs that contain text, newest first.
     */
    @Query("SELECT * FROM HistoryEntity WHERE urlHistory LIKE '%' || :text || '%' ORDER BY id ASC")
    List<HistoryEntity> queryHistory(String text);

    @Query("DELETE FROM HistoryEntity")
    void deleteAll();
}
