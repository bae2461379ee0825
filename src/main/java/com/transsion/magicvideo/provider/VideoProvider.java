/*
 * Exposes two Room-backed tables, video states and subtitle records, to other apps through a
 * content provider. Insert, query, update and delete each first check the calling package against
 * a fixed allow list. They then map the URI to a table through the shared matcher and run SQL on
 * the writable database taken from the Room singleton. Successful writes notify observers of the
 * URI. A digit path under segment 1 targets video states rows by their _data column, combined with
 * any caller selection.
 */
package com.transsion.magicvideo.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.res.AppHolder;

import com.transsion.dbdata.database.VideoRoomDatabase;
import com.transsion.magicvideo.core.MainApp;

public class VideoProvider extends ContentProvider {

    /**
     * The authority is fixed once, at class load, from the privacy flag, so every URI and matcher
     * rule below uses whichever value the flag held then.
     */
    public static final String AUTHORITY = MainApp.isPrivacyEnabled ? "com.transsion.vishaplayerhd" : "com.transsion.magicshow";

    private static final String VIDEO_STATES_TABLE = "VideoStates";
    private static final String SUBTITLE_RECORD_TABLE = "SubtitleRecord";

    public static final Uri VIDEO_STATES_URI = Uri.parse("content://" + AUTHORITY + "/" + VIDEO_STATES_TABLE);
    public static final Uri SUBTITLE_RECORD_URI = Uri.parse("content://" + AUTHORITY + "/" + SUBTITLE_RECORD_TABLE);

    private static final int VIDEO_STATES = 1;
    private static final int VIDEO_STATES_DATA = 2;
    private static final int SUBTITLE_RECORD = 3;

    /**
     * Maps each table path to code 1 or 3, and a path of the literal segment 1 followed by digits
     * to code 2; any other URI gives NO_MATCH (-1).
     */
    public static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, VIDEO_STATES_TABLE, VIDEO_STATES);
        URI_MATCHER.addURI(AUTHORITY, "1/#", VIDEO_STATES_DATA);
        URI_MATCHER.addURI(AUTHORITY, SUBTITLE_RECORD_TABLE, SUBTITLE_RECORD);
    }

    // Only these calling packages may access the provider.
    public final boolean isCallerAllowed() {
        // A null calling package fails both comparisons, so a call whose caller cannot be
        // identified is refused.
        String pkg = getCallingPackage();
        return "com.transsion.kolun.assistant".equals(pkg) || "com.transsion.magicshow".equals(pkg);
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Refused callers see zero rows deleted rather than an exception.
        if (!isCallerAllowed()) {
            return 0;
        }
        SupportSQLiteDatabase db = VideoRoomDatabase.getInstance(AppHolder.getApplication()).getOpenHelper().getWritableDatabase();
        int delete = 0;
        switch (URI_MATCHER.match(uri)) {
            case VIDEO_STATES:
                delete = db.delete(VIDEO_STATES_TABLE, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case VIDEO_STATES_DATA:
                String data = uri.getPathSegments().get(1);
                // The caller's clause is wrapped in parentheses so that its own OR terms stay
                // inside the _data condition, e.g. selection "title=?" becomes "_data=? AND
                // (title=?)".
                selection = "_data=?" + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
                selectionArgs = withDataArg(data, selectionArgs);
                delete = db.delete(VIDEO_STATES_TABLE, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case SUBTITLE_RECORD:
                delete = db.delete(SUBTITLE_RECORD_TABLE, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            default:
                // Unmatched URIs delete nothing and send no change notification.
                Log.e("VideoProvider", "delete, unkown URI to delete: " + uri);
                break;
        }
        return delete;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        if (!isCallerAllowed()) {
            return null;
        }
        SupportSQLiteDatabase db = VideoRoomDatabase.getInstance(AppHolder.getApplication()).getOpenHelper().getWritableDatabase();
        // Rows are written from this copy of the supplied values.
        ContentValues ctv = new ContentValues(values);
        Uri.Builder uriBuilder;
        String tableName;
        // Every URI other than the subtitle path, unmatched ones included, inserts into the video
        // states table.
        switch (URI_MATCHER.match(uri)) {
            case SUBTITLE_RECORD:
                uriBuilder = SUBTITLE_RECORD_URI.buildUpon();
                tableName = SUBTITLE_RECORD_TABLE;
                break;
            case VIDEO_STATES:
            default:
                uriBuilder = VIDEO_STATES_URI.buildUpon();
                tableName = VIDEO_STATES_TABLE;
                break;
        }
        // Conflict algorithm 0 is CONFLICT_NONE; insert reports failure as -1, and any
        // non-positive row id is treated as a failure here, returning null with no notification.
        long rowId = db.insert(tableName, 0, ctv);
        if (rowId <= 0) {
            Log.e("VideoProvider", "insert, failed to insert row into " + uri);
            return null;
        }
        // The new row id is appended to the table URI, e.g. row 42 in video states gives
        // VIDEO_STATES_URI/42, and observers of that URI are notified.
        uri = ContentUris.appendId(uriBuilder, rowId).build();
        getContext().getContentResolver().notifyChange(uri, null);
        return uri;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        if (!isCallerAllowed()) {
            return null;
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        SupportSQLiteDatabase db = VideoRoomDatabase.getInstance(getContext()).getOpenHelper().getWritableDatabase();
        // Only the table name comes from the URI; for code 2 the digits in the path play no part,
        // so rows are chosen by the caller's selection alone.
        switch (URI_MATCHER.match(uri)) {
            case VIDEO_STATES_DATA:
                builder.setTables(VIDEO_STATES_TABLE);
                break;
            case VIDEO_STATES:
                builder.setTables(VIDEO_STATES_TABLE);
                break;
            case SUBTITLE_RECORD:
                builder.setTables(SUBTITLE_RECORD_TABLE);
                break;
        }
        // buildQuery assembles only the SELECT text, with no GROUP BY, HAVING or LIMIT; the
        // caller's arguments are bound when the database runs it.
        String query = builder.buildQuery(projection, selection, null, null, sortOrder, null);
        return db.query(query, selectionArgs);
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Refused callers see zero rows updated.
        if (!isCallerAllowed()) {
            return 0;
        }
        SupportSQLiteDatabase db = VideoRoomDatabase.getInstance(AppHolder.getApplication()).getOpenHelper().getWritableDatabase();
        int updateCount = 0;
        switch (URI_MATCHER.match(uri)) {
            case VIDEO_STATES:
                // CONFLICT_NONE applies no replace or ignore action, so a constraint violation
                // aborts the statement with an error.
                updateCount = db.update(VIDEO_STATES_TABLE, SQLiteDatabase.CONFLICT_NONE, values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case VIDEO_STATES_DATA:
                // The path is handled as in delete: the digits are bound to _data ahead of the
                // caller's own arguments.
                String data = uri.getPathSegments().get(1);
                selection = "_data=?" + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
                selectionArgs = withDataArg(data, selectionArgs);
                updateCount = db.update(VIDEO_STATES_TABLE, SQLiteDatabase.CONFLICT_NONE, values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case SUBTITLE_RECORD:
                updateCount = db.update(SUBTITLE_RECORD_TABLE, SQLiteDatabase.CONFLICT_NONE, values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            default:
                // Unmatched URIs update nothing and send no change notification.
                Log.e("VideoProvider", "update, unkown URI to update: " + uri);
                break;
        }
        return updateCount;
    }

    /**
     * The path segment goes to SQL as the first argument, ahead of the caller's own arguments.
     */
    private static String[] withDataArg(String data, @Nullable String[] selectionArgs) {
        // With data "42" and caller args ["a", "b"], the result is ["42", "a", "b"], which lines
        // up with "_data=? AND (x=? AND y=?)"; null caller args give just ["42"].
        String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
        args[0] = data;
        if (selectionArgs != null) {
            System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        }
        return args;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }
}
