/*
 * Reads and writes rows of the media_playList table as PlayListMedia objects on top of a
 * RoomDatabase. The constructor builds an insertion adapter, a delete adapter and an update
 * adapter keyed on id, plus reusable DELETE statements. Each write method acquires one of these,
 * binds its arguments and runs it inside a transaction that commits only if no exception escapes.
 * Query methods bind into a pooled RoomSQLiteQuery, copy every cursor row into a new PlayListMedia
 * or Integer, and release the cursor and query in finally blocks. The three LiveData methods hand
 * the same row mapping to the invalidation tracker, which reruns it whenever media_playList
 * changes.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.transsion.dbdata.database.PlayListMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class PlayListMediaDaoImpl implements PlayListMediaDao {
  /**
   * Database every statement runs against; it also supplies the transactions and the invalidation
   * tracker that the LiveData queries rely on.
   */
  public final RoomDatabase __db;

  /**
   * Builds the INSERT for one PlayListMedia; the statement is compiled lazily on first use and
   * then reused.
   */
  public final EntityInsertionAdapter<PlayListMedia> __insertionAdapterOfPlayListMedia;

  /**
   * Deletes by primary key only; every other field of the passed entity is ignored.
   */
  public final EntityDeletionOrUpdateAdapter<PlayListMedia> __deletionAdapterOfPlayListMedia;

  /**
   * Rewrites every column of the row whose id matches the entity.
   */
  public final EntityDeletionOrUpdateAdapter<PlayListMedia> __updateAdapterOfPlayListMedia;

  /**
   * Reusable DELETE holders: SharedSQLiteStatement hands out its cached compiled statement while
   * it is free, so each acquire must be paired with a release.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByPlaylistId;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByPlaylistAndMedia;

  /**
   * Deletes rows with playlistFlag 1 for one media id; used by deleteNormalByMediaId.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteFlag1ByMedia;

  /**
   * Deletes every row with playlistFlag 1; used by deleteNormalItems.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteFlag1;

  /**
   * Deletes rows with playlistFlag 2 for one media id; used by deleteFavoriteByMediaId.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteFlag2ByMedia;

  /**
   * Only creates the SQL holders; no statement is compiled here, because each createQuery runs
   * when its holder first needs a statement.
   */
  public PlayListMediaDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlayListMedia = new EntityInsertionAdapter<PlayListMedia>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new entity whose id was never set lets the
        // database assign the key; any other id is inserted as given. OR ABORT makes a constraint
        // conflict throw and undo this statement.
        return "INSERT OR ABORT INTO `media_playList` (`id`,`name`,`playlist_id`,`media_id`,`playlistFlag`,`play_count`,`record_time`,`_data`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayListMedia value) {
        // Parameter order must match the column list above: 1 id, 2 name, 3 playlist_id, 4
        // media_id, 5 playlistFlag, 6 play_count, 7 record_time, 8 _data.
        stmt.bindLong(1, value.id);
        // bindString rejects null, so a null name has to go through bindNull; the same holds for
        // _data below.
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
    this.__deletionAdapterOfPlayListMedia = new EntityDeletionOrUpdateAdapter<PlayListMedia>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `media_playList` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayListMedia value) {
        // A PlayListMedia whose id matches no row deletes nothing and raises no error.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfPlayListMedia = new EntityDeletionOrUpdateAdapter<PlayListMedia>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 8 are the new column values and parameter 9 is the key in the WHERE
        // clause; OR ABORT throws on a constraint conflict.
        return "UPDATE OR ABORT `media_playList` SET `id` = ?,`name` = ?,`playlist_id` = ?,`media_id` = ?,`playlistFlag` = ?,`play_count` = ?,`record_time` = ?,`_data` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayListMedia value) {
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
        // The WHERE key is the same id bound as parameter 1, so an update rewrites a row in place
        // and can never move it to a different id.
        stmt.bindLong(9, value.id);
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Binds one int; deleteById discards the affected count, so callers cannot tell whether a
        // row existed.
        final String _query = "DELETE FROM media_playList WHERE id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByPlaylistId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every entry of one playlist, whatever its playlistFlag.
        final String _query = "DELETE FROM media_playList WHERE playlist_id =?";
        return _query;
      }
    };
    // Created but never kept or used
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM media_playList WHERE media_id =?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM media_playList";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByPlaylistAndMedia = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches the playlist and media pair; every row with that pair is removed, not just one.
        final String _query = "DELETE FROM media_playList WHERE playlist_id =? AND media_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFlag1ByMedia = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // == is SQLite equality, the same as =.
        final String _query = "DELETE FROM media_playList WHERE media_id =? AND playlistFlag == 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFlag1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM media_playList WHERE playlistFlag == 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFlag2ByMedia = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM media_playList WHERE media_id =? AND playlistFlag == 2";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM media_playList WHERE playlistFlag == 2";
        return _query;
      }
    };
  }

  @Override
  public long insert(final PlayListMedia pl) {
    // Throws if this blocking call is made inside a suspending Room transaction. The explicit
    // transaction then wraps the single insert, so an OR ABORT conflict skips
    // setTransactionSuccessful and endTransaction rolls back before the exception reaches the
    // caller.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the insert; for an entity with id 0 that is the key
      // the database picked.
      final long _result = __insertionAdapterOfPlayListMedia.insertAndReturnId(pl);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insertAll(final List<PlayListMedia> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long[] _result = __insertionAdapterOfPlayListMedia.insertAndReturnIdsArray(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PlayListMedia pl) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPlayListMedia.handle(pl);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final PlayListMedia pl) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfPlayListMedia.handle(pl);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateAll(final List<PlayListMedia> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfPlayListMedia.handleMultiple(list);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final int id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction inside finally, so the shared statement is handed back
      // even when the delete throws; without it the holder would stay busy and every later acquire
      // would compile a fresh statement.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteByPlaylistId(final int playlistId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPlaylistId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, playlistId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByPlaylistId.release(_stmt);
    }
  }

  @Override
  public int deleteByPlaylistAndMedia(final int playlistId, final int mediaId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPlaylistAndMedia.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, playlistId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, mediaId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByPlaylistAndMedia.release(_stmt);
    }
  }

  @Override
  public List<PlayListMedia> getByPlaylistAndMedia(final int playlistId,
      final int mediaId) {
    final String _sql = "SELECT * FROM media_playList WHERE playlist_id = ? AND media_id = ?";
    // The second argument is the number of parameters, here 2; the query object comes from a
    // shared pool and goes back to it on release in finally, after which it must not be touched.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, mediaId);
    __db.assertNotSuspendingTransaction();
    // false asks for no in-memory copy of the cursor, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name, so the loop does not depend on the column order
      // SELECT * returns; getColumnIndexOrThrow throws IllegalArgumentException if a column is
      // missing.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
      final int _cursorIndexOfPlaylistFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistFlag");
      final int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "play_count");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "record_time");
      final int _cursorIndex_data = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      // getCount presizes the list; no match gives an empty list, never null.
      final List<PlayListMedia> _result = new ArrayList<PlayListMedia>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlayListMedia _item;
        _item = new PlayListMedia();
        // For a NULL integer column an SQLite cursor's getInt returns 0, while getString returns
        // null, so numeric fields cannot tell NULL from 0.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.playlist_id = _cursor.getInt(_cursorIndexOfPlaylistId);
        _item.media_id = _cursor.getInt(_cursorIndexOfMediaId);
        _item.playlistFlag = _cursor.getInt(_cursorIndexOfPlaylistFlag);
        _item.play_count = _cursor.getInt(_cursorIndexOfPlayCount);
        _item.record_time = _cursor.getLong(_cursorIndexOfRecordTime);
        _item._data = _cursor.getString(_cursorIndex_data);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PlayListMedia> getByMediaId(final int mediaId) {
    final String _sql = "SELECT * FROM media_playList WHERE media_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mediaId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
      final int _cursorIndexOfPlaylistFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistFlag");
      final int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "play_count");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "record_time");
      final int _cursorIndex_data = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final List<PlayListMedia> _result = new ArrayList<PlayListMedia>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlayListMedia _item;
        _item = new PlayListMedia();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.playlist_id = _cursor.getInt(_cursorIndexOfPlaylistId);
        _item.media_id = _cursor.getInt(_cursorIndexOfMediaId);
        _item.playlistFlag = _cursor.getInt(_cursorIndexOfPlaylistFlag);
        _item.play_count = _cursor.getInt(_cursorIndexOfPlayCount);
        _item.record_time = _cursor.getLong(_cursorIndexOfRecordTime);
        _item._data = _cursor.getString(_cursorIndex_data);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PlayListMedia> getByPlaylistId(final int playlistId) {
    final String _sql = "SELECT * FROM media_playList WHERE playlist_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
      final int _cursorIndexOfPlaylistFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistFlag");
      final int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "play_count");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "record_time");
      final int _cursorIndex_data = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final List<PlayListMedia> _result = new ArrayList<PlayListMedia>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlayListMedia _item;
        _item = new PlayListMedia();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.playlist_id = _cursor.getInt(_cursorIndexOfPlaylistId);
        _item.media_id = _cursor.getInt(_cursorIndexOfMediaId);
        _item.playlistFlag = _cursor.getInt(_cursorIndexOfPlaylistFlag);
        _item.play_count = _cursor.getInt(_cursorIndexOfPlayCount);
        _item.record_time = _cursor.getLong(_cursorIndexOfRecordTime);
        _item._data = _cursor.getString(_cursorIndex_data);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Integer> getMediaIdsByPlaylistId(final int playlistId) {
    final String _sql = "SELECT media_id FROM media_playList WHERE playlist_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        // A NULL media_id becomes a null element rather than 0, so callers that unbox elements to
        // int must check first.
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
  public LiveData<List<PlayListMedia>> getLiveNormalItems() {
    final String _sql = "SELECT * FROM media_playList WHERE playlistFlag == 1 ORDER BY record_time DESC";
    // The query is acquired once and shared by every rerun of call, so call closes only its cursor
    // and never releases the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker watches media_playList and, while the LiveData is active, reruns call off the
    // calling thread after each committed change; false means the query is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"media_playList"}, false, new Callable<List<PlayListMedia>>() {
      @Override
      public List<PlayListMedia> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
          final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
          final int _cursorIndexOfPlaylistFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistFlag");
          final int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "play_count");
          final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "record_time");
          final int _cursorIndex_data = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
          final List<PlayListMedia> _result = new ArrayList<PlayListMedia>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PlayListMedia _item;
            _item = new PlayListMedia();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.playlist_id = _cursor.getInt(_cursorIndexOfPlaylistId);
            _item.media_id = _cursor.getInt(_cursorIndexOfMediaId);
            _item.playlistFlag = _cursor.getInt(_cursorIndexOfPlaylistFlag);
            _item.play_count = _cursor.getInt(_cursorIndexOfPlayCount);
            _item.record_time = _cursor.getLong(_cursorIndexOfRecordTime);
            _item._data = _cursor.getString(_cursorIndex_data);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the shared query to its pool only when the Callable is garbage collected, after
        // no rerun can need it.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<PlayListMedia>> getLiveFavoriteItems() {
    final String _sql = "SELECT * FROM media_playList WHERE playlistFlag == 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"media_playList"}, false, new Callable<List<PlayListMedia>>() {
      @Override
      public List<PlayListMedia> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
          final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
          final int _cursorIndexOfPlaylistFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistFlag");
          final int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "play_count");
          final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "record_time");
          final int _cursorIndex_data = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
          final List<PlayListMedia> _result = new ArrayList<PlayListMedia>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PlayListMedia _item;
            _item = new PlayListMedia();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.playlist_id = _cursor.getInt(_cursorIndexOfPlaylistId);
            _item.media_id = _cursor.getInt(_cursorIndexOfMediaId);
            _item.playlistFlag = _cursor.getInt(_cursorIndexOfPlaylistFlag);
            _item.play_count = _cursor.getInt(_cursorIndexOfPlayCount);
            _item.record_time = _cursor.getLong(_cursorIndexOfRecordTime);
            _item._data = _cursor.getString(_cursorIndex_data);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<PlayListMedia>> getLiveOtherItems() {
    // Selects rows whose playlistFlag is neither 1 nor 2; a NULL flag makes both comparisons
    // unknown, so such rows are left out as well.
    final String _sql = "SELECT * FROM media_playList WHERE playlistFlag != 1 AND playlistFlag != 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"media_playList"}, false, new Callable<List<PlayListMedia>>() {
      @Override
      public List<PlayListMedia> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
          final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
          final int _cursorIndexOfPlaylistFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistFlag");
          final int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "play_count");
          final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "record_time");
          final int _cursorIndex_data = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
          final List<PlayListMedia> _result = new ArrayList<PlayListMedia>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PlayListMedia _item;
            _item = new PlayListMedia();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.playlist_id = _cursor.getInt(_cursorIndexOfPlaylistId);
            _item.media_id = _cursor.getInt(_cursorIndexOfMediaId);
            _item.playlistFlag = _cursor.getInt(_cursorIndexOfPlaylistFlag);
            _item.play_count = _cursor.getInt(_cursorIndexOfPlayCount);
            _item.record_time = _cursor.getLong(_cursorIndexOfRecordTime);
            _item._data = _cursor.getString(_cursorIndex_data);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public PlayListMedia getNormalByMediaId(final int mediaId) {
    final String _sql = "SELECT * FROM media_playList WHERE media_id = ? AND playlistFlag == 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mediaId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
      final int _cursorIndexOfPlaylistFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistFlag");
      final int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "play_count");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "record_time");
      final int _cursorIndex_data = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final PlayListMedia _result;
      // Only the first row is mapped; if several match, which one comes first is not fixed, since
      // the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        _result = new PlayListMedia();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.playlist_id = _cursor.getInt(_cursorIndexOfPlaylistId);
        _result.media_id = _cursor.getInt(_cursorIndexOfMediaId);
        _result.playlistFlag = _cursor.getInt(_cursorIndexOfPlaylistFlag);
        _result.play_count = _cursor.getInt(_cursorIndexOfPlayCount);
        _result.record_time = _cursor.getLong(_cursorIndexOfRecordTime);
        _result._data = _cursor.getString(_cursorIndex_data);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PlayListMedia> getNormalItems() {
    final String _sql = "SELECT * FROM media_playList WHERE playlistFlag == 1 ORDER BY record_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
      final int _cursorIndexOfPlaylistFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistFlag");
      final int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "play_count");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "record_time");
      final int _cursorIndex_data = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final List<PlayListMedia> _result = new ArrayList<PlayListMedia>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlayListMedia _item;
        _item = new PlayListMedia();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.playlist_id = _cursor.getInt(_cursorIndexOfPlaylistId);
        _item.media_id = _cursor.getInt(_cursorIndexOfMediaId);
        _item.playlistFlag = _cursor.getInt(_cursorIndexOfPlaylistFlag);
        _item.play_count = _cursor.getInt(_cursorIndexOfPlayCount);
        _item.record_time = _cursor.getLong(_cursorIndexOfRecordTime);
        _item._data = _cursor.getString(_cursorIndex_data);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PlayListMedia> getFavoriteItems() {
    final String _sql = "SELECT * FROM media_playList WHERE playlistFlag == 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
      final int _cursorIndexOfPlaylistFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistFlag");
      final int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "play_count");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "record_time");
      final int _cursorIndex_data = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final List<PlayListMedia> _result = new ArrayList<PlayListMedia>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlayListMedia _item;
        _item = new PlayListMedia();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.playlist_id = _cursor.getInt(_cursorIndexOfPlaylistId);
        _item.media_id = _cursor.getInt(_cursorIndexOfMediaId);
        _item.playlistFlag = _cursor.getInt(_cursorIndexOfPlaylistFlag);
        _item.play_count = _cursor.getInt(_cursorIndexOfPlayCount);
        _item.record_time = _cursor.getLong(_cursorIndexOfRecordTime);
        _item._data = _cursor.getString(_cursorIndex_data);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Integer> getFavoriteMediaIds() {
    final String _sql = "SELECT media_id FROM media_playList WHERE playlistFlag == 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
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
  public List<Integer> getNormalMediaIds() {
    final String _sql = "SELECT media_id FROM media_playList WHERE playlistFlag == 1 ORDER BY record_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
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
  public int deleteNormalByMediaId(final int mediaId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFlag1ByMedia.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, mediaId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFlag1ByMedia.release(_stmt);
    }
  }

  @Override
  public int deleteNormalItems() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFlag1.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFlag1.release(_stmt);
    }
  }

  @Override
  public int deleteFavoriteByMediaId(final int mediaId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFlag2ByMedia.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, mediaId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFlag2ByMedia.release(_stmt);
    }
  }
}
