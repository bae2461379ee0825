package com.lzy.okgo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.lzy.okgo.cookie.SerializableCookie;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for OkGo's cookie table (not served): one SQLite row per host, name and domain.
 */
public class CookieManager extends SQLiteOpenHelper {
    private static final String TABLE = "cookie";
    private static volatile CookieManager instance;
    private final Gson gson = new Gson();

    private CookieManager(Context context) {
        // Cookies get their own database file here and are stored as JSON text. OkGo keeps them as
        // serialized bytes in its shared okgo.db.
        super(context, "okgo_cookie.db", null, 1);
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (CookieManager.class) {
                if (instance == null) {
                    instance = new CookieManager(context.getApplicationContext());
                }
            }
        }
    }

    /**
     * This is null until init runs, whereas OkGo's CookieManager creates itself on first use.
     */
    public static CookieManager getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (host TEXT, name TEXT, domain TEXT, cookie TEXT, PRIMARY KEY (host, name, domain))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized List<SerializableCookie> queryAll() {
        return query(null, null);
    }

    public synchronized List<SerializableCookie> query(String selection, String[] args) {
        List<SerializableCookie> result = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"cookie"}, selection, args, null, null, null)) {
            while (cursor.moveToNext()) {
                result.add(gson.fromJson(cursor.getString(0), SerializableCookie.class));
            }
        }
        return result;
    }

    public synchronized int delete(String where, String[] args) {
        return getWritableDatabase().delete(TABLE, where, args);
    }

    public synchronized boolean save(SerializableCookie cookie) {
        ContentValues values = new ContentValues();
        values.put("host", cookie.host);
        values.put("name", cookie.name);
        values.put("domain", cookie.domain);
        values.put("cookie", gson.toJson(cookie));
        return getWritableDatabase().replace(TABLE, null, values) != -1;
    }
}
