/*
 * Implements PlayListDao on a RoomDatabase. The constructor prepares reusable write objects for
 * insert, update and delete-by-id. Each write method runs its statement in its own transaction,
 * which commits only when the statement completes. getAll returns LiveData whose query re-runs
 * whenever the playlist table changes. It maps each row to a PlayList built from its name, with
 * the remaining columns set after construction.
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

import com.transsion.dbdata.database.PlayList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlayListDaoImpl implements PlayListDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<PlayList> insertionAdapter;

    public final EntityDeletionOrUpdateAdapter<PlayList> updateAdapter;

    public final SharedSQLiteStatement deleteByIdStatement;

    public PlayListDaoImpl(RoomDatabase database) {
        this.database = database;
        // OR ABORT means a clashing id throws and the transaction rolls back, rather than
        // replacing the row. nullif turns id 0 into NULL, so a new playlist with id 0 leaves key
        // choice to the database.
        this.insertionAdapter = new EntityInsertionAdapter<PlayList>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `playlist` (`id`,`name`,`setup_time`,`last_play_time`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PlayList value) {
                // Only name is nullable. id and both timestamps are primitives and are bound as
                // they are, so an unset time is stored as 0.
                statement.bindLong(1, value.id);
                if (value.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.name);
                }
                statement.bindLong(3, value.setup_time);
                statement.bindLong(4, value.last_play_time);
            }
        };
        new EntityDeletionOrUpdateAdapter<PlayList>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `playlist` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PlayList value) {
                statement.bindLong(1, value.id);
            }
        };
        // The id is bound at positions 1 and 5, once as the new value and once in the WHERE
        // clause, so the row keeps its id. An id with no matching row changes nothing.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<PlayList>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `playlist` SET `id` = ?,`name` = ?,`setup_time` = ?,`last_play_time` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PlayList value) {
                statement.bindLong(1, value.id);
                if (value.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.name);
                }
                statement.bindLong(3, value.setup_time);
                statement.bindLong(4, value.last_play_time);
                statement.bindLong(5, value.id);
            }
        };
        // This compiled DELETE is reused across deleteById calls through acquire and release.
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM playlist WHERE id =?";
                return _query;
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM playlist";
                return _query;
            }
        };
    }

    @Override
    public long insert(PlayList playList) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the id of the new row. A duplicate id throws instead of returning.
            long _result = insertionAdapter.insertAndReturnId(playList);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int update(PlayList playList) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            int _total = 0;
            // The count is 0 when no playlist has this id.
            _total += updateAdapter.handle(playList);
            database.setTransactionSuccessful();
            return _total;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int deleteById(int id) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
        int _argIndex = 1;
        // The id is bound on every call, since the shared statement may still hold the id from an
        // earlier call.
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
            // Because id is the key that the update adapter matches on, the count is 1 when the
            // playlist existed and 0 otherwise.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            deleteByIdStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<List<PlayList>> getAll() {
        final String _sql = "SELECT * FROM playlist ORDER BY setup_time DESC";
        // The query is kept for the life of the LiveData and released from finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Invalidation on playlist makes active observers run call() again after each committed
        // change to the table.
        return database.getInvalidationTracker().createLiveData(new String[]{"playlist"}, false, new Callable<List<PlayList>>() {
            @Override
            public List<PlayList> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfSetupTime = CursorUtil.getColumnIndexOrThrow(_cursor, "setup_time");
                    final int _cursorIndexOfLastPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play_time");
                    final List<PlayList> _result = new ArrayList<PlayList>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final PlayList _item;
                        // PlayList is built from its name only. id, setup_time and last_play_time
                        // are then set from their own columns.
                        _item = new PlayList(_tmpName);
                        _item.id = _cursor.getInt(_cursorIndexOfId);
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
