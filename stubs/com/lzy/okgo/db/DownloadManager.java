package com.lzy.okgo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for OkGo's download table (not served): one SQLite row per task, keyed by tag. The
 * request is kept as its URL and headers and rebuilt as a GET on reading.
 */
public class DownloadManager extends SQLiteOpenHelper {
    private static final String DB_NAME = "okgo.db";
    private static final String TABLE = "download";
    private static final String REQUEST_URL = "requestUrl";
    private static final String REQUEST_HEADERS = "requestHeaders";
    private static final String EXTRA = "extra";
    private static volatile DownloadManager instance;
    private final Gson gson = new Gson();

    private DownloadManager(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    Context context = OkGo.getInstance().getContext();
                    // This falls back to Utils.getApp() when OkGo was never initialised. OkGo's
                    // own database helper takes its context from OkGo, which throws in that case.
                    instance = new DownloadManager(context != null ? context : Utils.getApp());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + Progress.TAG + " TEXT PRIMARY KEY, "
                + Progress.URL + " TEXT, " + Progress.FOLDER + " TEXT, " + Progress.FILE_PATH + " TEXT, "
                + Progress.FILE_NAME + " TEXT, " + Progress.FRACTION + " REAL, " + Progress.TOTAL_SIZE + " INTEGER, "
                + Progress.CURRENT_SIZE + " INTEGER, " + Progress.STATUS + " INTEGER, " + Progress.PRIORITY + " INTEGER, "
                + Progress.DATE + " INTEGER, " + REQUEST_URL + " TEXT, " + REQUEST_HEADERS + " TEXT, " + EXTRA + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Inserts the task or replaces the row with the same tag.
     */
    public synchronized boolean saveProgress(Progress progress) {
        ContentValues values = Progress.buildUpdateContentValues(progress);
        values.put(Progress.TAG, progress.tag);
        values.put(Progress.FOLDER, progress.folder);
        // OkGo's download table keeps the whole request serialized. Here only the URL and headers
        // survive, so any other request setting is gone once the task is read back.
        if (progress.request != null) {
            values.put(REQUEST_URL, progress.request.getUrl());
            values.put(REQUEST_HEADERS, gson.toJson(progress.request.getHeaders()));
        }
        values.put(EXTRA, gson.toJson(progress));
        return getWritableDatabase().replace(TABLE, null, values) != -1;
    }

    /**
     * Returns the number of rows changed (0 when the tag has no row).
     */
    public synchronized int updateProgress(ContentValues values, String tag) {
        return getWritableDatabase().update(TABLE, values, Progress.TAG + "=?", new String[]{tag});
    }

    public synchronized Progress get(String tag) {
        List<Progress> list = query(Progress.TAG + "=?", new String[]{tag});
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized List<Progress> getAll() {
        return query(null, null);
    }

    public synchronized void deleteProgress(String tag) {
        remove(tag);
    }

    public synchronized void remove(String tag) {
        getWritableDatabase().delete(TABLE, Progress.TAG + "=?", new String[]{tag});
    }

    private List<Progress> query(String selection, String[] args) {
        List<Progress> result = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, Progress.DATE + " ASC")) {
            while (cursor.moveToNext()) {
                result.add(parse(cursor));
            }
        }
        return result;
    }

    private Progress parse(Cursor cursor) {
        String extra = cursor.getString(cursor.getColumnIndexOrThrow(EXTRA));
        Progress progress = extra != null ? gson.fromJson(extra, Progress.class) : new Progress();
        progress.tag = cursor.getString(cursor.getColumnIndexOrThrow(Progress.TAG));
        progress.url = cursor.getString(cursor.getColumnIndexOrThrow(Progress.URL));
        progress.folder = cursor.getString(cursor.getColumnIndexOrThrow(Progress.FOLDER));
        progress.filePath = cursor.getString(cursor.getColumnIndexOrThrow(Progress.FILE_PATH));
        progress.fileName = cursor.getString(cursor.getColumnIndexOrThrow(Progress.FILE_NAME));
        progress.fraction = cursor.getFloat(cursor.getColumnIndexOrThrow(Progress.FRACTION));
        progress.totalSize = cursor.getLong(cursor.getColumnIndexOrThrow(Progress.TOTAL_SIZE));
        progress.currentSize = cursor.getLong(cursor.getColumnIndexOrThrow(Progress.CURRENT_SIZE));
        progress.status = cursor.getInt(cursor.getColumnIndexOrThrow(Progress.STATUS));
        progress.priority = cursor.getInt(cursor.getColumnIndexOrThrow(Progress.PRIORITY));
        progress.date = cursor.getLong(cursor.getColumnIndexOrThrow(Progress.DATE));
        String requestUrl = cursor.getString(cursor.getColumnIndexOrThrow(REQUEST_URL));
        if (requestUrl != null) {
            GetRequest<Object> request = OkGo.get(requestUrl);
            Map<String, String> headers = gson.fromJson(cursor.getString(cursor.getColumnIndexOrThrow(REQUEST_HEADERS)),
                    new TypeToken<LinkedHashMap<String, String>>() {}.getType());
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    request.headers(header.getKey(), header.getValue());
                }
            }
            progress.request = request;
        }
        return progress;
    }
}
