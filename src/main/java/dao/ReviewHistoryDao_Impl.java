/*
 * Carries out ReviewHistoryDao's SQL on the ReviewHistory table. One insertion adapter and five
 * shared statements are built in the constructor and reused by every call. Each write acquires its
 * statement, binds it, runs it inside a transaction and releases it in finally. Each write returns
 * the new id or the number of affected rows. getAllLive maps rows to ReviewHistory inside a
 * LiveData query that runs again whenever the table changes.
 */
package dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.transsion.sniffer_load.data.ReviewHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO code for ReviewHistoryDao, in the form room-compiler 2.3 generates. cleanUp is the
 * interface's own default method.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ReviewHistoryDao_Impl implements ReviewHistoryDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ReviewHistory> __insertionAdapterOfReviewHistory;

  // acquire hands back the cached compiled statement and release returns it. This is why every
  // method releases its statement in finally.
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public final SharedSQLiteStatement __preparedStmtOfDeleteBefore;

  public final SharedSQLiteStatement __preparedStmtOfUpdateName;

  public final SharedSQLiteStatement __preparedStmtOfUpdateImage;

  public ReviewHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReviewHistory = new EntityInsertionAdapter<ReviewHistory>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends NULL for an unsaved entry whose id is 0, so the database picks the
        // id. Any other id is inserted as given, and OR ABORT throws if it clashes.
        return "INSERT OR ABORT INTO `ReviewHistory` (`id`,`name`,`bitmap`,`imageUri`,`url`,`date`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      // Positions follow the column list: id 1, name 2, bitmap 3, imageUri 4, url 5, date 6.
      // Nullable fields are bound with bindNull; id and date are always bound as numbers.
      @Override
      public void bind(SupportSQLiteStatement stmt, ReviewHistory value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.bitmap == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, value.bitmap);
        }
        if (value.imageUri == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.imageUri);
        }
        if (value.url == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.url);
        }
        stmt.bindLong(6, value.date);
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ReviewHistory WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ReviewHistory";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBefore = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ReviewHistory WHERE date < ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ReviewHistory SET name = ? WHERE url = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateImage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ReviewHistory SET bitmap = ? WHERE url = ?";
        return _query;
      }
    };
  }

  // Returns the new row id. The insert is committed only if insertAndReturnId returns; otherwise
  // endTransaction rolls it back.
  @Override
  public long insert(final ReviewHistory history) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfReviewHistory.insertAndReturnId(history);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Removes every row and returns how many there were, 0 on an empty table.
  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // The comparison is strictly less than, so a row whose date equals time is kept. For example, a
  // time of 1,000 removes dates of 999 and below and keeps 1,000.
  @Override
  public int deleteBefore(final long time) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBefore.acquire();
    _stmt.bindLong(1, time);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBefore.release(_stmt);
    }
  }

  // name is bound at position 1 and url at position 2, as in the SQL. A null url binds NULL, which
  // matches no row, so the result is 0. Every visit with the same url is renamed.
  @Override
  public int updateName(final String url, final String name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateName.acquire();
    if (name == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, name);
    }
    if (url == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, url);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateName.release(_stmt);
    }
  }

  // A null image sets bitmap to NULL on every row with the url.
  @Override
  public int updateImage(final String url, final byte[] image) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateImage.acquire();
    if (image == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindBlob(1, image);
    }
    if (url == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, url);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateImage.release(_stmt);
    }
  }

  // The statement is acquired once and reused each time the invalidation tracker runs call() again
  // after a ReviewHistory change. finalize releases it when the Callable is collected.
  @Override
  public LiveData<List<ReviewHistory>> getAllLive() {
    final String _sql = "SELECT * FROM ReviewHistory ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"ReviewHistory"}, false, new Callable<List<ReviewHistory>>() {
      @Override
      public List<ReviewHistory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are found by name once per call, before the loop, and a missing column
          // throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfBitmap = CursorUtil.getColumnIndexOrThrow(_cursor, "bitmap");
          final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUri");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final List<ReviewHistory> _result = new ArrayList<ReviewHistory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // The constructor takes name, imageUri, url and date; id and bitmap are filled in
            // afterwards.
            final ReviewHistory _item = new ReviewHistory(_cursor.getString(_cursorIndexOfName),
                _cursor.getString(_cursorIndexOfImageUri), _cursor.getString(_cursorIndexOfUrl),
                _cursor.getLong(_cursorIndexOfDate));
            _item.id = _cursor.getLong(_cursorIndexOfId);
            _item.bitmap = _cursor.getBlob(_cursorIndexOfBitmap);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
