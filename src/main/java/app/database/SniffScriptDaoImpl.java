/*
 * Stores and reads SniffScriptBean rows in the url_js table through Room. The constructor prepares
 * an INSERT OR REPLACE adapter, an UPDATE adapter keyed on script_key and a reusable statement
 * that deletes every row. insert, update and deleteAll each run one of these inside their own
 * transaction, which rolls back if the statement throws. getAll and getByKey run one-shot SELECTs,
 * copy each cursor row into a bean field by field, and close the cursor and release the query in
 * finally.
 */
package app.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.transsion.dbdata.beans.sniff.SniffScriptBean;

import java.util.ArrayList;
import java.util.List;

public final class SniffScriptDaoImpl implements SniffScriptDao {
  /**
   * Database that every adapter and statement below is created against, and whose transactions
   * wrap each write.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<SniffScriptBean> __insertionAdapterOfSniffScriptBean;

  public final EntityDeletionOrUpdateAdapter<SniffScriptBean> __updateAdapterOfSniffScriptBean;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SniffScriptDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSniffScriptBean = new EntityInsertionAdapter<SniffScriptBean>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that breaks a unique or primary-key constraint deletes the
        // conflicting row instead of failing. So if script_key carries such a constraint,
        // inserting a bean with an existing key overwrites that row.
        return "INSERT OR REPLACE INTO `url_js` (`script_key`,`script_version`,`script_url`,`sniff_domain`,`sniff_url`,`script_content`,`script_status`,`script_updatetime`,`js_file_name`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SniffScriptBean value) {
        // Each String field is bound as SQL NULL when it is null, because bindString does not take
        // a null value. Positions 1 to 9 follow the column list in the INSERT text, so both must
        // change together.
        if (value.script_key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.script_key);
        }
        if (value.script_version == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.script_version);
        }
        if (value.script_url == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.script_url);
        }
        if (value.sniff_domain == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.sniff_domain);
        }
        if (value.sniff_url == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.sniff_url);
        }
        if (value.script_content == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.script_content);
        }
        final int _tmp;
        // SQLite has no boolean type, so script_status is written as 1 for true and 0 for false;
        // the readers below turn it back with != 0.
        _tmp = value.script_status ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.script_updatetime);
        if (value.js_file_name == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.js_file_name);
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<SniffScriptBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `url_js` WHERE `script_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SniffScriptBean value) {
        if (value.script_key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.script_key);
        }
      }
    };
    this.__updateAdapterOfSniffScriptBean = new EntityDeletionOrUpdateAdapter<SniffScriptBean>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 9 set every column and placeholder 10 repeats script_key for the WHERE
        // clause, so the row is found by the bean's own key. When script_key is null, WHERE
        // script_key = NULL is never true in SQL, and the update changes no row.
        return "UPDATE OR ABORT `url_js` SET `script_key` = ?,`script_version` = ?,`script_url` = ?,`sniff_domain` = ?,`sniff_url` = ?,`script_content` = ?,`script_status` = ?,`script_updatetime` = ?,`js_file_name` = ? WHERE `script_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SniffScriptBean value) {
        if (value.script_key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.script_key);
        }
        if (value.script_version == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.script_version);
        }
        if (value.script_url == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.script_url);
        }
        if (value.sniff_domain == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.sniff_domain);
        }
        if (value.sniff_url == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.sniff_url);
        }
        if (value.script_content == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.script_content);
        }
        final int _tmp;
        _tmp = value.script_status ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.script_updatetime);
        if (value.js_file_name == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.js_file_name);
        }
        // This tenth binding must match the key bound at position 1, otherwise SET script_key
        // would move a different row's key.
        if (value.script_key == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.script_key);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM url_js";
        return _query;
      }
    };
  }

  @Override
  public void insert(SniffScriptBean plans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert returns nothing here, so a caller gets no row id back. A thrown constraint error
      // skips setTransactionSuccessful, and the finally block rolls back.
      __insertionAdapterOfSniffScriptBean.insert(plans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(SniffScriptBean task) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row count returned by handle is dropped, so a caller cannot tell whether a row with
      // this key existed.
      __updateAdapterOfSniffScriptBean.handle(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released after endTransaction in
    // finally, so it is handed back even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<SniffScriptBean> getAll() {
    // There is no ORDER BY, so the order of the returned rows is whatever SQLite yields and is not
    // guaranteed.
    final String _sql = "SELECT * FROM url_js";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfScriptKey = CursorUtil.getColumnIndexOrThrow(_cursor, "script_key");
      final int _cursorIndexOfScriptVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "script_version");
      final int _cursorIndexOfScriptUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "script_url");
      final int _cursorIndexOfSniffDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "sniff_domain");
      final int _cursorIndexOfSniffUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sniff_url");
      final int _cursorIndexOfScriptContent = CursorUtil.getColumnIndexOrThrow(_cursor, "script_content");
      final int _cursorIndexOfScriptStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "script_status");
      final int _cursorIndexOfScriptUpdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "script_updatetime");
      final int _cursorIndexOfJsFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "js_file_name");
      // An empty table gives an empty list, never null.
      final List<SniffScriptBean> _result = new ArrayList<SniffScriptBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SniffScriptBean _item;
        _item = new SniffScriptBean();
        _item.script_key = _cursor.getString(_cursorIndexOfScriptKey);
        _item.script_version = _cursor.getString(_cursorIndexOfScriptVersion);
        _item.script_url = _cursor.getString(_cursorIndexOfScriptUrl);
        _item.sniff_domain = _cursor.getString(_cursorIndexOfSniffDomain);
        _item.sniff_url = _cursor.getString(_cursorIndexOfSniffUrl);
        _item.script_content = _cursor.getString(_cursorIndexOfScriptContent);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfScriptStatus);
        // Any nonzero stored value reads as true, so 1 or 2 become true and only 0 becomes false.
        _item.script_status = _tmp != 0;
        _item.script_updatetime = _cursor.getLong(_cursorIndexOfScriptUpdatetime);
        _item.js_file_name = _cursor.getString(_cursorIndexOfJsFileName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query object is released right after its single use, unlike a LiveData query that
      // keeps it for reruns.
      _statement.release();
    }
  }

  @Override
  public SniffScriptBean getByKey(String scriptkey) {
    final String _sql = "SELECT * FROM url_js WHERE script_key = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null key is bound as NULL, and since = NULL is never true in SQL, getByKey(null) finds no
    // row and returns null.
    if (scriptkey == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, scriptkey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfScriptKey = CursorUtil.getColumnIndexOrThrow(_cursor, "script_key");
      final int _cursorIndexOfScriptVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "script_version");
      final int _cursorIndexOfScriptUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "script_url");
      final int _cursorIndexOfSniffDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "sniff_domain");
      final int _cursorIndexOfSniffUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sniff_url");
      final int _cursorIndexOfScriptContent = CursorUtil.getColumnIndexOrThrow(_cursor, "script_content");
      final int _cursorIndexOfScriptStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "script_status");
      final int _cursorIndexOfScriptUpdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "script_updatetime");
      final int _cursorIndexOfJsFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "js_file_name");
      final SniffScriptBean _result;
      // Only the first row is copied; further rows with the same key are ignored, and an empty
      // result gives null.
      if(_cursor.moveToFirst()) {
        _result = new SniffScriptBean();
        _result.script_key = _cursor.getString(_cursorIndexOfScriptKey);
        _result.script_version = _cursor.getString(_cursorIndexOfScriptVersion);
        _result.script_url = _cursor.getString(_cursorIndexOfScriptUrl);
        _result.sniff_domain = _cursor.getString(_cursorIndexOfSniffDomain);
        _result.sniff_url = _cursor.getString(_cursorIndexOfSniffUrl);
        _result.script_content = _cursor.getString(_cursorIndexOfScriptContent);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfScriptStatus);
        _result.script_status = _tmp != 0;
        _result.script_updatetime = _cursor.getLong(_cursorIndexOfScriptUpdatetime);
        _result.js_file_name = _cursor.getString(_cursorIndexOfJsFileName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
