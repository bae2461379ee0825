/*
 * Keeps events, tracking-id configs and app-id configs in three SQLite tables of one version-1
 * database. Events start with status 0 (unsent). The j method marks them 1, u deletes them by id,
 * and s deletes them by age. App rows are upserted by app id, so p (content, is_event) and i
 * (domain_url, status) fill different columns of the same row. The q method, n and the upserts
 * always use appid_config whatever table is passed. Every call but C and r wraps runtime failures
 * in com.transsion.ga.d. The q and m methods call their callback without a null check.
 */
package com.transsion.athena.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.LongSparseArray;
import android.util.SparseArray;

import app.session.ResultCallback;
import config.AppConfig;
import config.TidConfig;
import events.EventGroup;
import events.TrackEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the event database of the maker's analytics SDK (athena; not served), under its
 * obfuscated names as athena/EventStore calls them: SQLite tables of events (status 0 new, 1 sent),
 * tracking-id configs and app-id configs. Every failure comes out as com.transsion.ga.d.
 */
public class a_2 extends SQLiteOpenHelper {

    /**
     * The tables.
     */
    public enum b_2 {
        EVENTS("events"), TID_CONFIG("tid_config"), APPID_CONFIG("appid_config");

        public final String table;

        b_2(String table) {
            this.table = table;
        }
    }

    public a_2(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS events (_id INTEGER PRIMARY KEY AUTOINCREMENT, appid TEXT, tid INTEGER,"
                + " type INTEGER, item_type INTEGER, time INTEGER, content TEXT, status INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS tid_config (tid INTEGER PRIMARY KEY, content TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS appid_config (appid INTEGER PRIMARY KEY, content TEXT, is_event INTEGER,"
                + " domain_url TEXT, status INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static String placeholders(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

    private static TrackEvent readEvent(Cursor c) {
        TrackEvent event = new TrackEvent(c.getString(1), c.getLong(2), c.getInt(3), c.getLong(5), c.getString(6));
        event.id = c.getLong(0);
        return event;
    }

    private static ContentValues eventValues(TrackEvent event, int itemType) {
        ContentValues values = new ContentValues();
        values.put("appid", event.appId);
        values.put("tid", event.tid);
        values.put("type", event.type);
        values.put("item_type", itemType);
        values.put("time", event.time);
        values.put("content", event.content);
        return values;
    }

    private void upsertApp(SQLiteDatabase db, int appId, ContentValues values) {
        if (db.update("appid_config", values, "appid = ?", new String[]{String.valueOf(appId)}) == 0) {
            values.put("appid", appId);
            db.insertOrThrow("appid_config", null, values);
        }
    }

    /**
     * Empties every table.
     */
    public void C() {
        SQLiteDatabase db = getWritableDatabase();
        for (b_2 t : b_2.values()) {
            db.delete(t.table, null, null);
        }
    }

    /**
     * Stores one event; 1 when stored.
     */
    public int d(b_2 table, TrackEvent event, int itemType) throws com.transsion.ga.d {
        try {
            event.id = getWritableDatabase().insertOrThrow(table.table, null, eventValues(event, itemType));
            return 1;
        } catch (RuntimeException e) {
            throw new com.transsion.ga.d(e);
        }
    }

    /**
     * Stores a tracking id's config, replacing an earlier one.
     */
    public void o(b_2 table, TidConfig config) throws com.transsion.ga.d {
        try {
            ContentValues values = new ContentValues();
            values.put("tid", config.tid);
            values.put("content", config.content);
            getWritableDatabase().insertWithOnConflict(table.table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (RuntimeException e) {
            throw new com.transsion.ga.d(e);
        }
    }

    /**
     * Stores an app's config.
     */
    public void p(b_2 table, AppConfig config, boolean isEvent) throws com.transsion.ga.d {
        try {
            ContentValues values = new ContentValues();
            values.put("content", config.content);
            values.put("is_event", isEvent ? 1 : 0);
            upsertApp(getWritableDatabase(), config.appId, values);
        } catch (RuntimeException e) {
            throw new com.transsion.ga.d(e);
        }
    }

    /**
     * A page of the app's unsent events in id order, from offset, at most limit.
     */
    public com.transsion.athena.data.b_2 e(b_2 table, long offset, long limit, String appId, int version, int from) throws com.transsion.ga.d {
        com.transsion.athena.data.b_2 page = new com.transsion.athena.data.b_2();
        try (Cursor c = getReadableDatabase().query(table.table, null, "appid = ? AND status = 0", new String[]{appId},
                null, null, "_id", offset + "," + limit)) {
            while (c.moveToNext()) {
                TrackEvent event = readEvent(c);
                page.events.add(event);
                page.lastId = event.id;
            }
            return page;
        } catch (RuntimeException e) {
            throw new com.transsion.ga.d(e);
        }
    }

    /**
     * Hands every stored app config, by app id, to the callback.
     */
    public void q(ResultCallback<SparseArray<AppConfig>> callback) throws com.transsion.ga.d {
        SparseArray<AppConfig> configs = new SparseArray<>();
        try (Cursor c = getReadableDatabase().query("appid_config", new String[]{"appid", "content"}, "content IS NOT NULL",
                null, null, null, null)) {
            while (c.moveToNext()) {
                configs.put(c.getInt(0), new AppConfig(c.getInt(0), c.getString(1)));
            }
        } catch (RuntimeException e) {
            throw new com.transsion.ga.d(e);
        }
        callback.accept(configs);
    }

    /**
     * Stores the events in one transaction; the callback hears how many were stored per tracking id.
     */
    public int c(b_2 table, ArrayList<TrackEvent> events, ResultCallback<LongSparseArray<Integer>> callback) throws com.transsion.ga.d {
        LongSparseArray<Integer> counts = new LongSparseArray<>();
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            for (TrackEvent event : events) {
                event.id = db.insertOrThrow(table.table, null, eventValues(event, event.type == 1 || event.type == 2 ? 1 : 0));
                counts.put(event.tid, counts.get(event.tid, 0) + 1);
            }
            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            throw new com.transsion.ga.d(e);
        } finally {
            db.endTransaction();
        }
        if (callback != null) {
            callback.accept(counts);
        }
        return events.size();
    }

    /**
     * The number of unsent events of the type; the callback hears it as text.
     */
    public int a(b_2 table, int type, ResultCallback<String> callback) throws com.transsion.ga.d {
        int count;
        try (Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table.table + " WHERE type = ? AND status = 0",
                new String[]{String.valueOf(type)})) {
            c.moveToFirst();
            count = c.getInt(0);
        } catch (RuntimeException e) {
            throw new com.transsion.ga.d(e);
        }
        if (callback != null) {
            callback.accept(String.valueOf(count));
        }
        return count;
    }

    /**
     * The number of the app's events with a time from start to end.
     */
    public int b(b_2 table, long start, long end, String appId) throws com.transsion.ga.d {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table.table
                + " WHERE appid = ? AND time >= ? AND time <= ?", new String[]{appId, String.valueOf(start), String.valueOf(end)})) {
            c.moveToFirst();
            return c.getInt(0);
        } catch (RuntimeException e) {
            throw new com.transsion.ga.d(e);
        }
    }

    /**
     * Drops and makes the tables again when asked.
     */
    public void r(boolean dropTables) {
        SQLiteDatabase db = getWritableDatabase();
        if (dropTables) {
            for (b_2 t : b_2.values()) {
                db.execSQL("DROP TABLE IF EXISTS " + t.table);
            }
        }
        onCreate(db);
    }

    /**
     * The unsent events of the listed apps from start on, by app id, in time order ("ASC" or
     * "DESC").
     */
    public void m(b_2 table, List<AppIdData> apps, long start, String order, ResultCallback<SparseArray<EventGroup>> callback) throws com.transsion.ga.d {
        SparseArray<EventGroup> groups = new SparseArray<>();
        String direction = "DESC".equalsIgnoreCase(order) ? "DESC" : "ASC";
        try {
            for (AppIdData app : apps) {
                EventGroup group = new EventGroup(app.appId);
                try (Cursor c = getReadableDatabase().query(table.table, null, "appid = ? AND status = 0 AND time >= ?",
                        new String[]{String.valueOf(app.appId), String.valueOf(start)}, null, null, "time " + direction)) {
                    while (c.moveToNext()) {
                        group.events.add(readEvent(c));
                    }
                }
                groups.put(app.appId, group);
            }
        } catch (RuntimeException e) {
            throw new com.transsion.ga.d(e);
        }
        callback.accept(groups);
    }

    /**
     * Deletes the events with these ids; the callback hears how many went.
     */
    public void u(b_2 table, List<Long> ids, ResultCallback<String> callback) throws com.transsion.ga.d {
        int deleted = 0;
        try {
            if (!ids.isEmpty()) {
                String[] args = new String[ids.size()];
                for (int i = 0; i < args.length; i++) {
                    args[i] = String.valueOf(ids.get(i));
                }
                deleted = getWritableDatabase().delete(table.table, "_id IN (" + placeholders(args.length) + ")", args);
            }
        } catch (RuntimeException e) {
            throw new com.transsion.ga.d(e);
        }
        if (callback != null) {
            callback.accept(String.valueOf(deleted));
        }
    }

    /**
     * Stores an app id entry.
     */
    public void i(b_2 table, AppIdData app) throws com.transsion.ga.d {
        try {
            ContentValues values = new ContentValues();
            values.put("domain_url", app.domainUrl);
            values.put("status", app.status);
            upsertApp(getWritableDatabase(), app.appId, values);
        } catch (RuntimeException e) {
            throw new com.transsion.ga.d(e);
        }
    }

    /**
     * Deletes events older than the given number of days.
     */
    public void s(b_2 table, int days) throws com.transsion.ga.d {
        try {
            long before = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
            getWritableDatabase().delete(table.table, "time < ?", new String[]{String.valueOf(before)});
        } catch (RuntimeException e) {
            throw new com.transsion.ga.d(e);
        }
    }

    /**
     * Marks the app's events up to the time as sent.
     */
    public void j(b_2 table, String appId, long time) throws com.transsion.ga.d {
        try {
            ContentValues values = new ContentValues();
            values.put("status", 1);
            getWritableDatabase().update(table.table, values, "appid = ? AND time <= ?", new String[]{appId, String.valueOf(time)});
        } catch (RuntimeException e) {
            throw new com.transsion.ga.d(e);
        }
    }

    /**
     * Stores the app id entries.
     */
    public void k(b_2 table, List<AppIdData> apps) throws com.transsion.ga.d {
        for (AppIdData app : apps) {
            i(table, app);
        }
    }

    /**
     * Sets the upload status of the listed apps.
     */
    public void l(b_2 table, List<AppIdData> apps, int status) throws com.transsion.ga.d {
        try {
            for (AppIdData app : apps) {
                app.status = status;
                ContentValues values = new ContentValues();
                values.put("status", status);
                getWritableDatabase().update(table.table, values, "appid = ?", new String[]{String.valueOf(app.appId)});
            }
        } catch (RuntimeException e) {
            throw new com.transsion.ga.d(e);
        }
    }

    /**
     * Points the listed apps' events at the domain.
     */
    public void n(b_2 table, List<AppIdData> apps, String domainUrl) throws com.transsion.ga.d {
        try {
            for (AppIdData app : apps) {
                app.domainUrl = domainUrl;
                ContentValues values = new ContentValues();
                values.put("domain_url", domainUrl);
                getWritableDatabase().update("appid_config", values, "appid = ?", new String[]{String.valueOf(app.appId)});
            }
        } catch (RuntimeException e) {
            throw new com.transsion.ga.d(e);
        }
    }

    /**
     * Every stored app id entry.
     */
    public List<AppIdData> g(b_2 table) throws com.transsion.ga.d {
        List<AppIdData> apps = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(table.table, new String[]{"appid", "domain_url", "status"}, null, null,
                null, null, "appid")) {
            while (c.moveToNext()) {
                apps.add(new AppIdData(c.getInt(0), c.getString(1), c.getInt(2)));
            }
            return apps;
        } catch (RuntimeException e) {
            throw new com.transsion.ga.d(e);
        }
    }
}
