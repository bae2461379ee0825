/*
 * Implements the playlist DAO on a RoomDatabase. The constructor prepares an insertion adapter, an
 * update adapter and a reusable delete-by-id statement. insert, update and deleteById each run one
 * of these inside their own transaction, which commits only if setTransactionSuccessful is reached
 * before endTransaction and rolls back otherwise. getAllLiveData gives Room's invalidation tracker
 * a callable that reruns the SELECT and maps each cursor row into a VideoPlayList whenever
 * video_playlist changes.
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

import com.transsion.dbdata.database.VideoPlayList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PlayListDaoImpl2 implements PlayListDao2 {
  /**
   * Database that every adapter and statement below is created against, and whose transactions
   * wrap each write.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<VideoPlayList> __insertionAdapterOfVideoPlayList;

  public final EntityDeletionOrUpdateAdapter<VideoPlayList> __updateAdapterOfVideoPlayList;

  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public PlayListDaoImpl2(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoPlayList = new EntityInsertionAdapter<VideoPlayList>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes an id of 0 as NULL rather than 0. OR ABORT makes a constraint
        // conflict fail the statement, and the exception leaves insert.
        return "INSERT OR ABORT INTO `video_playlist` (`id`,`name`,`setup_time`,`last_play_time`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoPlayList value) {
        // Bind positions 1 to 4 follow the column list in the INSERT text, so changing either
        // means changing both.
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.setup_time);
        stmt.bindLong(4, value.last_play_time);
      }
    };
    new EntityDeletionOrUpdateAdapter<VideoPlayList>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `video_playlist` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoPlayList value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfVideoPlayList = new EntityDeletionOrUpdateAdapter<VideoPlayList>(__db) {
      @Override
      public String createQuery() {
        // SET id and WHERE id both take value.id, so the entity is matched by its own id. For
        // example, an entity with id 7 rewrites name and both times of row 7, and changes nothing
        // when no row 7 exists.
        return "UPDATE OR ABORT `video_playlist` SET `id` = ?,`name` = ?,`setup_time` = ?,`last_play_time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoPlayList value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.setup_time);
        stmt.bindLong(4, value.last_play_time);
        stmt.bindLong(5, value.id);
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM video_playlist WHERE id =?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM video_playlist";
        return _query;
      }
    };
  }

  @Override
  public long insert(VideoPlayList value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId yields the new row's id. If it throws, the success flag is never set and
      // endTransaction rolls back.
      long _result = __insertionAdapterOfVideoPlayList.insertAndReturnId(value);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(VideoPlayList value) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows the UPDATE changed, which is 0 when no row has this id.
      _total +=__updateAdapterOfVideoPlayList.handle(value);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteById(int id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction. It is released in the
    // finally block after endTransaction, so it is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Number of rows deleted, 0 when the id is absent.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public LiveData<List<VideoPlayList>> getAllLiveData() {
    final String _sql = "SELECT * FROM video_playlist ORDER BY setup_time DESC";
    // This query object is reused by every rerun of the callable, so it is released only in the
    // callable's finalize, not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"video_playlist"}, false, new Callable<List<VideoPlayList>>() {
      @Override
      public List<VideoPlayList> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name on each run, so the column order of SELECT * does not
          // matter; a missing column makes getColumnIndexOrThrow throw.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSetupTime = CursorUtil.getColumnIndexOrThrow(_cursor, "setup_time");
          final int _cursorIndexOfLastPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play_time");
          final List<VideoPlayList> _result = new ArrayList<VideoPlayList>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VideoPlayList _item;
            _item = new VideoPlayList();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.setup_time = _cursor.getLong(_cursorIndexOfSetupTime);
            _item.last_play_time = _cursor.getLong(_cursorIndexOfLastPlayTime);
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
}
