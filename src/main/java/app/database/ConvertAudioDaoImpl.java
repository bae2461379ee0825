/*
 * Implements ConvertAudioDao on a RoomDatabase. The constructor builds reusable write objects: an
 * insert adapter, an update adapter and two shared DELETE statements, each handed out and returned
 * around every use. Each write runs in its own transaction, which commits only if the statement
 * completes. Reads bind a pooled query, map cursor rows to ConvertAudio and release both the
 * cursor and the query. getAll instead wraps its query in LiveData, which the invalidation tracker
 * re-runs whenever convert_audio changes.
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

import com.transsion.dbdata.database.ConvertAudio;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConvertAudioDaoImpl implements ConvertAudioDao {
    // Supplies the transactions, queries and invalidation tracking that every adapter, statement
    // and method here goes through.
    public final RoomDatabase database;

    public final EntityInsertionAdapter<ConvertAudio> insertionAdapter;

    public final EntityDeletionOrUpdateAdapter<ConvertAudio> updateAdapter;

    public final SharedSQLiteStatement deleteAllStatement;

    public final SharedSQLiteStatement deleteByMediaIdStatement;

    public ConvertAudioDaoImpl(RoomDatabase database) {
        this.database = database;
        // The insert uses INSERT OR REPLACE with nullif(?, 0), so an id of 0 is written as NULL
        // and a new object leaves key choice to the database. An id of 7 is written as 7 and
        // replaces any existing row whose key clashes.
        this.insertionAdapter = new EntityInsertionAdapter<ConvertAudio>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `convert_audio` (`id`,`mediaId`,`data`,`convert_time`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ConvertAudio value) {
                // id and convert_time are primitives and are bound directly. mediaId and data may
                // be null, so they get explicit NULL binds.
                statement.bindLong(1, value.id);
                if (value.mediaId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, value.mediaId);
                }
                if (value.data == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.data);
                }
                statement.bindLong(4, value.convert_time);
            }
        };
        // The id is bound twice: position 1 sets the column and position 5 selects the row, so an
        // update never moves a row to a new id. With OR ABORT, a constraint clash throws and the
        // transaction is rolled back.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ConvertAudio>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `convert_audio` SET `id` = ?,`mediaId` = ?,`data` = ?,`convert_time` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ConvertAudio value) {
                statement.bindLong(1, value.id);
                if (value.mediaId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, value.mediaId);
                }
                if (value.data == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.data);
                }
                statement.bindLong(4, value.convert_time);
                statement.bindLong(5, value.id);
            }
        };
        // A SharedSQLiteStatement keeps one compiled statement for reuse. acquire hands it out, or
        // a fresh one while it is busy, and every acquire must be matched by a release.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM convert_audio";
                return _query;
            }
        };
        this.deleteByMediaIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM convert_audio WHERE mediaId =?";
                return _query;
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM convert_audio WHERE mediaId =?";
                return _query;
            }
        };
    }

    @Override
    public long insert(ConvertAudio convertAudio) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the row id of the stored row. After a REPLACE this is the id of the newly
            // written row.
            long _result = insertionAdapter.insertAndReturnId(convertAudio);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int update(ConvertAudio convertAudio) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            int _total = 0;
            // handle returns the number of rows the UPDATE changed, so 0 means no row had this id.
            _total += updateAdapter.handle(convertAudio);
            database.setTransactionSuccessful();
            return _total;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int deleteAll() {
        database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction opens and released in finally after it
        // ends, so it goes back to the shared slot even if the delete throws.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            // The number of rows removed, which is 0 on an already empty table.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public void deleteByMediaId(int mediaId) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteByMediaIdStatement.acquire();
        int _argIndex = 1;
        // The argument is bound on every call, because the shared statement may still hold the
        // mediaId from an earlier call.
        _stmt.bindLong(_argIndex, mediaId);
        database.beginTransaction();
        try {
            // The deleted-row count is discarded, since this method returns nothing.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByMediaIdStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<List<ConvertAudio>> getAll() {
        final String _sql = "SELECT * FROM convert_audio ORDER BY convert_time DESC";
        // The query is acquired once and kept for the life of the LiveData. finalize below returns
        // it to the pool when the callable is collected.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The listed table tells the invalidation tracker when to recompute: each committed change
        // to convert_audio makes active observers run call() again. The false argument means the
        // query is not wrapped in a transaction.
        return database.getInvalidationTracker().createLiveData(new String[]{"convert_audio"}, false, new Callable<List<ConvertAudio>>() {
            @Override
            public List<ConvertAudio> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
                    final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                    final int _cursorIndexOfConvertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "convert_time");
                    // getCount sizes the list up front, so it does not grow during the loop.
                    final List<ConvertAudio> _result = new ArrayList<ConvertAudio>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Integer _tmpMediaId;
                        if (_cursor.isNull(_cursorIndexOfMediaId)) {
                            _tmpMediaId = null;
                        } else {
                            _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
                        }
                        final String _tmpData;
                        _tmpData = _cursor.getString(_cursorIndexOfData);
                        final long _tmpConvert_time;
                        _tmpConvert_time = _cursor.getLong(_cursorIndexOfConvertTime);
                        final ConvertAudio _item;
                        // The constructor takes only mediaId, data and convert_time, so id is
                        // assigned afterwards from its column.
                        _item = new ConvertAudio(_tmpMediaId,_tmpData,_tmpConvert_time);
                        _item.id = _cursor.getInt(_cursorIndexOfId);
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
    public List<Integer> getAllMediaIds() {
        final String _sql = "SELECT mediaId FROM convert_audio ORDER BY convert_time DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Only mediaId is selected, so it is always column 0. A NULL mediaId is kept as a null
            // entry, so the list has exactly one entry per row and may contain nulls.
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while (_cursor.moveToNext()) {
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
    public ConvertAudio getByMediaId(int mediaId) {
        final String _sql = "SELECT * FROM convert_audio WHERE mediaId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, mediaId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfConvertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "convert_time");
            final ConvertAudio _result;
            // Several rows may share a mediaId. Only the first returned row is mapped, and no
            // match gives null.
            if (_cursor.moveToFirst()) {
                final Integer _tmpMediaId;
                if (_cursor.isNull(_cursorIndexOfMediaId)) {
                    _tmpMediaId = null;
                } else {
                    _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
                }
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                final long _tmpConvert_time;
                _tmpConvert_time = _cursor.getLong(_cursorIndexOfConvertTime);
                _result = new ConvertAudio(_tmpMediaId,_tmpData,_tmpConvert_time);
                _result.id = _cursor.getInt(_cursorIndexOfId);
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
