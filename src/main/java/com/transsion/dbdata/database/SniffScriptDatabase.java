/*
 * Room database for SniffScriptBean rows, reached through one lazily built, process-wide instance
 * and its script DAO.
 */
package com.transsion.dbdata.database;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.blankj.utilcode.util.Utils;
import com.transsion.dbdata.beans.sniff.SniffScriptBean;

import app.database.SniffScriptDao;

@Database(entities = {SniffScriptBean.class}, version = 2, exportSchema = false)
public abstract class SniffScriptDatabase extends RoomDatabase {

    public static volatile SniffScriptDatabase instance;


    // Double-checked locking on the volatile field builds sniffer_sever.db only once. A version
    // mismatch drops and recreates tables instead of migrating them, and queries may run on the
    // main thread.
    public static SniffScriptDatabase getDatabase() {
        if (null == instance) {
            synchronized (SniffScriptDatabase.class) {
                if (null == instance) {
                    instance = Room.databaseBuilder(Utils.getApp(), SniffScriptDatabase.class, "sniffer_sever.db").fallbackToDestructiveMigration().allowMainThreadQueries().build();
                }
            }
        }
        return instance;
    }


    public abstract SniffScriptDao getScriptDao();
}
