package com.transsion.sniffer_load.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * The search page's URL history ("HistoryDatabase"), built by SearchActivity.
 */
@Database(entities = {HistoryEntity.class}, version = 1, exportSchema = false)
public abstract class HistoryDatabase extends RoomDatabase {
    public abstract HistoryDao getDao();
}
