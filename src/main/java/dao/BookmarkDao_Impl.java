/*
 * Carries out BookmarkDao's SQL on the Bookmark table of the given RoomDatabase. Writes use one
 * insertion adapter, one update adapter and four shared statements, all built once in the
 * constructor. Each write runs inside a database transaction and returns the new id or the number
 * of affected rows. Reads turn rows into Bookmark objects through readBookmark. bindBookmark fills
 * the first six parameters for both insert and update, so the column lists of those two queries
 * must stay in the same order.
 */
package dao;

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

import com.transsion.sniffer_load.data.Bookmark;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO code for BookmarkDao, in the form room-compiler 2.3 generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BookmarkDao_Impl implements BookmarkDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Bookmark> __insertionAdapterOfBookmark;

  public final EntityDeletionOrUpdateAdapter<Bookmark> __updateAdapterOfBookmark;

  // Each shared statement is compiled once and handed out by acquire. Every method gives its
  // statement back with release in a finally block, so the next call can reuse it.
  public final SharedSQLiteStatement __preparedStmtOfDeleteByUri;

  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public final SharedSQLiteStatement __preparedStmtOfUpdateName;

  public final SharedSQLiteStatement __preparedStmtOfUpdateImage;

  public BookmarkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookmark = new EntityInsertionAdapter<Bookmark>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a Bookmark that was never saved gets an id
        // chosen by the database. A non-zero id is inserted as given. OR ABORT makes a constraint
        // clash throw and undo the statement.
        return "INSERT OR ABORT INTO `Bookmark` (`id`,`bitmap`,`uri`,`name`,`imageResId`,`imageUri`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Bookmark value) {
        bindBookmark(stmt, value);
      }
    };
    this.__updateAdapterOfBookmark = new EntityDeletionOrUpdateAdapter<Bookmark>(__db) {
      @Override
      public String createQuery() {
        // The SET list keeps the insert's column order, so bindBookmark fills positions 1 to 6.
        // Position 7 holds the id in the WHERE clause, so the row is matched by its current id.
        return "UPDATE OR ABORT `Bookmark` SET `id` = ?,`bitmap` = ?,`uri` = ?,`name` = ?,`imageResId` = ?,`imageUri` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Bookmark value) {
        bindBookmark(stmt, value);
        stmt.bindLong(7, value.id);
      }
    };
    this.__preparedStmtOfDeleteByUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Bookmark WHERE uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Bookmark WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Bookmark SET name = ? WHERE uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateImage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Bookmark SET bitmap = ? WHERE uri = ?";
        return _query;
      }
    };
  }

  // Each nullable field is checked first and bound with bindNull when it is null. id and
  // imageResId are primitives and are always bound as numbers.
  public static void bindBookmark(SupportSQLiteStatement stmt, Bookmark value) {
    stmt.bindLong(1, value.id);
    if (value.bitmap == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindBlob(2, value.bitmap);
    }
    if (value.getUri() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getUri());
    }
    if (value.getName() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getName());
    }
    stmt.bindLong(5, value.getImageResId());
    if (value.getImageUri() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getImageUri());
    }
  }

  // Returns the row id of the new row. setTransactionSuccessful runs only after the insert
  // returns. If the insert throws, endTransaction in finally rolls it back and the exception
  // reaches the caller.
  @Override
  public long insert(final Bookmark bookmark) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfBookmark.insertAndReturnId(bookmark);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // The whole list goes in one transaction, so if one insert fails, none of the list is kept.
  @Override
  public void insertAll(final List<Bookmark> bookmarks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBookmark.insert(bookmarks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // handle returns the number of rows whose id matched. A result of 0 means no stored bookmark has
  // this id and nothing changed.
  @Override
  public int update(final Bookmark bookmark) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfBookmark.handle(bookmark);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // The statement is bound before the transaction starts and released only after it ends. A null
  // uri binds NULL, and uri = NULL never matches, so nothing is deleted and 0 is returned. Every
  // row with the uri is removed.
  @Override
  public int deleteByUri(final String uri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUri.acquire();
    if (uri == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, uri);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUri.release(_stmt);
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

  // Parameters follow the SQL order, not the method's: name is position 1 and url is position 2.
  // Returns how many rows had this uri, 0 when none.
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

  // A null image sets the bitmap column to NULL rather than leaving it as it was.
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

  // The query runs when the LiveData is observed. It runs again each time the invalidation tracker
  // sees a change to the Bookmark table, so call() may run many times with the same statement.
  // false means the query is not wrapped in a transaction.
  @Override
  public LiveData<List<Bookmark>> getAllBookmarks() {
    final String _sql = "SELECT * FROM Bookmark ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Bookmark"}, false, new Callable<List<Bookmark>>() {
      @Override
      public List<Bookmark> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Bookmark> _result = new ArrayList<Bookmark>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(readBookmark(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when the Callable is finalized, because it must outlive any
      // single call().
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Runs on the calling thread. moveToFirst is false for an empty result, which gives null. When
  // several rows share the url, LIMIT 1 returns just one of them, and no order is set.
  @Override
  public Bookmark findByUrl(final String url) {
    final String _sql = "SELECT * FROM Bookmark WHERE uri = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (url == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? readBookmark(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads the row the cursor points at without moving it. Columns are found by name, so their
  // order in SELECT * does not matter, and a missing column throws. name, uri and imageUri go to
  // the constructor; id, bitmap and imageResId are set afterwards.
  public static Bookmark readBookmark(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfBitmap = CursorUtil.getColumnIndexOrThrow(_cursor, "bitmap");
    final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfImageResId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageResId");
    final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUri");
    final Bookmark _item = new Bookmark(_cursor.getString(_cursorIndexOfName),
        _cursor.getString(_cursorIndexOfUri), _cursor.getString(_cursorIndexOfImageUri));
    _item.id = _cursor.getLong(_cursorIndexOfId);
    _item.bitmap = _cursor.getBlob(_cursorIndexOfBitmap);
    _item.setImageResId(_cursor.getInt(_cursorIndexOfImageResId));
    return _item;
  }
}
