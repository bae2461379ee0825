/*
 * Reads and writes rows of the video_media_playList table, each linking a playlist id to a media
 * id along with a name, a flag, a play count, a record time and a _data path. The constructor
 * builds statement objects once against the given RoomDatabase. The insert, update and delete
 * methods reuse those statements inside a transaction that commits only when
 * setTransactionSuccessful runs before endTransaction. Query methods bind their arguments into a
 * pooled RoomSQLiteQuery, copy each cursor row into a VideoPlayListMedia, and close the cursor and
 * release the query in finally blocks. getAllLiveData instead hands a callable to the invalidation
 * tracker, so the list is read again whenever the table changes.
 */
package app.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.transsion.dbdata.database.VideoPlayListMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every method calls assertNotSuspendingTransaction before it touches the database, and every
 * write runs inside its own begin/end transaction pair, so a write that throws leaves no partial
 * changes behind.
 */
public final class PlaylistMediaDao implements PlayListMediaDao2 {
    /**
     * Shared by every method and read by getDatabase from the LiveData callable; all statement
     * objects built in the constructor are tied to this same instance.
     */
    public final RoomDatabase database;

    /**
     * Holds the INSERT statement and binds one entity per row; both insert and insertAll go
     * through it.
     */
    public final EntityInsertionAdapter<VideoPlayListMedia> __insertionAdapterOfVideoPlayListMedia;

    /**
     * Holds the UPDATE statement keyed on id; updateAll runs it once per entity through
     * handleMultiple.
     */
    public final EntityDeletionOrUpdateAdapter<VideoPlayListMedia> __updateAdapterOfVideoPlayListMedia;

    /**
     * Pooled DELETE by playlist_id; deleteByPlaylist acquires it for each call and hands it back
     * afterwards.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByPlaylist;

    /**
     * Pooled DELETE by both playlist_id and media_id, acquired and released around each
     * deleteByPlaylistAndMedia call.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByPlaylistAndMedia;

    /**
     * Only creates statement objects and does not run any SQL; each statement's SQL text comes
     * from its createQuery override.
     */
    public PlaylistMediaDao(RoomDatabase database) {
        this.database = database;
        this.__insertionAdapterOfVideoPlayListMedia = new EntityInsertionAdapter<VideoPlayListMedia>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so an entity whose id is still 0
                // reaches the table without a key and the database assigns one. A nonzero id is
                // written as given, and under OR ABORT a clash with an existing key makes the
                // insert fail. For example, id 0 gets a fresh key, while id 5 tries to write key
                // 5.
                return "INSERT OR ABORT INTO `video_media_playList` (`id`,`name`,`playlist_id`,`media_id`,`playlistFlag`,`play_count`,`record_time`,`_data`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VideoPlayListMedia value) {
                // The placeholder order must match the column list in the query: placeholder 1 is
                // id and placeholder 8 is _data.
                stmt.bindLong(1, value.id);
                // The two string columns bind NULL when their field is null; the numeric fields
                // are passed straight to bindLong.
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                stmt.bindLong(3, value.playlist_id);
                stmt.bindLong(4, value.media_id);
                stmt.bindLong(5, value.playlistFlag);
                stmt.bindLong(6, value.play_count);
                stmt.bindLong(7, value.record_time);
                if (value._data == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value._data);
                }
            }
        };
        // Created but never kept or used by this DAO.
        new EntityDeletionOrUpdateAdapter<VideoPlayListMedia>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `video_media_playList` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VideoPlayListMedia value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfVideoPlayListMedia = new EntityDeletionOrUpdateAdapter<VideoPlayListMedia>(database) {
            @Override
            public String createQuery() {
                // Every column is rewritten, id included, and the WHERE clause uses the same id at
                // placeholder 9. A row is therefore matched by the entity's current id. If no row
                // has that id, nothing changes and that entity adds 0 to the count.
                return "UPDATE OR ABORT `video_media_playList` SET `id` = ?,`name` = ?,`playlist_id` = ?,`media_id` = ?,`playlistFlag` = ?,`play_count` = ?,`record_time` = ?,`_data` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VideoPlayListMedia value) {
                stmt.bindLong(1, value.id);
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                stmt.bindLong(3, value.playlist_id);
                stmt.bindLong(4, value.media_id);
                stmt.bindLong(5, value.playlistFlag);
                stmt.bindLong(6, value.play_count);
                stmt.bindLong(7, value.record_time);
                if (value._data == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value._data);
                }
                // Placeholder 9 feeds the WHERE clause, so the update is keyed on the entity's own
                // id.
                stmt.bindLong(9, value.id);
            }
        };
        // Created but never kept or used by this DAO.
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM video_media_playList WHERE id =?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByPlaylist = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM video_media_playList WHERE playlist_id =?";
                return _query;
            }
        };
        // Created but never kept or used by this DAO.
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM video_media_playList WHERE media_id =?";
                return _query;
            }
        };
        // Created but never kept or used by this DAO.
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM video_media_playList";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByPlaylistAndMedia = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM video_media_playList WHERE playlist_id =? AND media_id =?";
                return _query;
            }
        };
    }

    @Override
    public List<Integer> getMediaIdsByPlaylist(final int playlistId) {
        final String _sql = "SELECT media_id FROM video_media_playList WHERE playlist_id = ?";
        // acquire takes the SQL text and its argument count (1) from a shared pool; the release in
        // finally returns the query even when the read throws.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playlistId);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // The list is sized from the cursor's row count so it does not have to grow while rows
            // are added.
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Integer _item;
                // Column 0 is the only selected column; checking isNull first keeps a NULL value
                // from being read as a number.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getInt(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long insert(final VideoPlayListMedia media) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long _result = this.__insertionAdapterOfVideoPlayListMedia.insertAndReturnId(media);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public long[] insertAll(final List<VideoPlayListMedia> media) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long[] _result = this.__insertionAdapterOfVideoPlayListMedia.insertAndReturnIdsArray(media);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int updateAll(final List<VideoPlayListMedia> media) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            int _total = 0;
            _total +=__updateAdapterOfVideoPlayListMedia.handleMultiple(media);
            this.database.setTransactionSuccessful();
            return _total;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteByPlaylist(final int playlistId) {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is bound before the transaction begins and released only after
        // endTransaction, so it goes back to the pool even if executeUpdateDelete throws.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByPlaylist.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, playlistId);
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.__preparedStmtOfDeleteByPlaylist.release(_stmt);
        }
    }

    @Override
    public List<VideoPlayListMedia> getByPlaylistAndMedia(final int playlistId, final int mediaId) {
        final String _sql = "SELECT * FROM video_media_playList WHERE playlist_id = ? AND media_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playlistId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, mediaId);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop; getColumnIndexOrThrow
            // fails immediately if any of the eight columns is absent from the result.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
            final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
            final int _cursorIndexOfPlaylistFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistFlag");
            final int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "play_count");
            final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "record_time");
            final int _cursorIndex_data = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
            // Each row becomes a new VideoPlayListMedia whose public fields are set one by one;
            // the two string columns may come back null.
            final List<VideoPlayListMedia> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final VideoPlayListMedia _item;
                _item = new VideoPlayListMedia();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.name = _tmpName;
                final int _tmpPlaylist_id;
                _tmpPlaylist_id = _cursor.getInt(_cursorIndexOfPlaylistId);
                _item.playlist_id = _tmpPlaylist_id;
                final int _tmpMedia_id;
                _tmpMedia_id = _cursor.getInt(_cursorIndexOfMediaId);
                _item.media_id = _tmpMedia_id;
                final int _tmpPlaylistFlag;
                _tmpPlaylistFlag = _cursor.getInt(_cursorIndexOfPlaylistFlag);
                _item.playlistFlag = _tmpPlaylistFlag;
                final int _tmpPlay_count;
                _tmpPlay_count = _cursor.getInt(_cursorIndexOfPlayCount);
                _item.play_count = _tmpPlay_count;
                final long _tmpRecord_time;
                // record_time is read with getLong, while the other numeric columns are read with
                // getInt.
                _tmpRecord_time = _cursor.getLong(_cursorIndexOfRecordTime);
                _item.record_time = _tmpRecord_time;
                final String _tmp_data;
                _tmp_data = _cursor.getString(_cursorIndex_data);
                _item._data = _tmp_data;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<VideoPlayListMedia> getByMedia(final int mediaId) {
        final String _sql = "SELECT * FROM video_media_playList WHERE media_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, mediaId);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
            final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
            final int _cursorIndexOfPlaylistFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistFlag");
            final int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "play_count");
            final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "record_time");
            final int _cursorIndex_data = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
            final List<VideoPlayListMedia> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final VideoPlayListMedia _item;
                _item = new VideoPlayListMedia();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.name = _tmpName;
                final int _tmpPlaylist_id;
                _tmpPlaylist_id = _cursor.getInt(_cursorIndexOfPlaylistId);
                _item.playlist_id = _tmpPlaylist_id;
                final int _tmpMedia_id;
                _tmpMedia_id = _cursor.getInt(_cursorIndexOfMediaId);
                _item.media_id = _tmpMedia_id;
                final int _tmpPlaylistFlag;
                _tmpPlaylistFlag = _cursor.getInt(_cursorIndexOfPlaylistFlag);
                _item.playlistFlag = _tmpPlaylistFlag;
                final int _tmpPlay_count;
                _tmpPlay_count = _cursor.getInt(_cursorIndexOfPlayCount);
                _item.play_count = _tmpPlay_count;
                final long _tmpRecord_time;
                _tmpRecord_time = _cursor.getLong(_cursorIndexOfRecordTime);
                _item.record_time = _tmpRecord_time;
                final String _tmp_data;
                _tmp_data = _cursor.getString(_cursorIndex_data);
                _item._data = _tmp_data;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int deleteByPlaylistAndMedia(final int playlistId, final int mediaId) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByPlaylistAndMedia.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, playlistId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, mediaId);
        this.database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            this.__preparedStmtOfDeleteByPlaylistAndMedia.release(_stmt);
        }
    }

    @Override
    public void deleteByMediaIds(final List<Integer> mediaIds) {
        this.database.assertNotSuspendingTransaction();
        // Builds "IN (?,?,...)" with one placeholder per id
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM video_media_playList WHERE media_id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, mediaIds.size());
        final String _sql = _stringBuilder.append(")").toString();
        final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        int _argIndex = 1;
        // Placeholders are 1-based and advance once per element in list order. A null element
        // binds NULL, which matches no row under IN.
        for (Integer _item : mediaIds) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item.intValue());
            }
            _argIndex++;
        }
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public LiveData<List<VideoPlayListMedia>> getAllLiveData() {
        final String _sql = "SELECT * FROM video_media_playList";
        // One query with no arguments is acquired for the whole life of the LiveData and reused on
        // every re-read, which is why call only closes the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return this.database.getInvalidationTracker().createLiveData(new String[]{"video_media_playList"}, false, new Callable<List<VideoPlayListMedia>>() {
            @Override
            public List<VideoPlayListMedia> call() throws Exception {
                // Reaches the database through getDatabase(PlaylistMediaDao.this), which returns
                // the same field the other methods use.
                final Cursor _cursor = DBUtil.query(PlaylistMediaDao.getDatabase(PlaylistMediaDao.this), _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
                    final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
                    final int _cursorIndexOfPlaylistFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistFlag");
                    final int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "play_count");
                    final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "record_time");
                    final int _cursorIndex_data = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
                    final List<VideoPlayListMedia> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final VideoPlayListMedia _item;
                        _item = new VideoPlayListMedia();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.id = _tmpId;
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.name = _tmpName;
                        final int _tmpPlaylist_id;
                        _tmpPlaylist_id = _cursor.getInt(_cursorIndexOfPlaylistId);
                        _item.playlist_id = _tmpPlaylist_id;
                        final int _tmpMedia_id;
                        _tmpMedia_id = _cursor.getInt(_cursorIndexOfMediaId);
                        _item.media_id = _tmpMedia_id;
                        final int _tmpPlaylistFlag;
                        _tmpPlaylistFlag = _cursor.getInt(_cursorIndexOfPlaylistFlag);
                        _item.playlistFlag = _tmpPlaylistFlag;
                        final int _tmpPlay_count;
                        _tmpPlay_count = _cursor.getInt(_cursorIndexOfPlayCount);
                        _item.play_count = _tmpPlay_count;
                        final long _tmpRecord_time;
                        _tmpRecord_time = _cursor.getLong(_cursorIndexOfRecordTime);
                        _item.record_time = _tmpRecord_time;
                        final String _tmp_data;
                        _tmp_data = _cursor.getString(_cursorIndex_data);
                        _item._data = _tmp_data;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The query is released only once the callable is collected
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Static accessor used by the anonymous callable in getAllLiveData; it returns the database
     * passed to the constructor.
     */
    public static RoomDatabase getDatabase(PlaylistMediaDao dao) {
        return dao.database;
    }
}
