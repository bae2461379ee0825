/*
 * Implements AudioAlbumDao over a RoomDatabase. Writes go through one insertion adapter that the
 * constructor builds, while each read compiles a pooled query. insert runs in its own transaction,
 * so a failed bind or write rolls back. getById maps the first matching row to an AudioAlbum, or
 * gives null when no row matches.
 */
package app.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.transsion.dbdata.database.AudioAlbum;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AudioAlbumDaoImpl implements AudioAlbumDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<AudioAlbum> insertionAdapter;

    public AudioAlbumDaoImpl(RoomDatabase database) {
        this.database = database;
        // The adapter compiles its INSERT OR REPLACE once and reuses it. On a key conflict SQLite
        // deletes the old row and stores the new one, so inserting an existing id overwrites its
        // imgPath.
        this.insertionAdapter = new EntityInsertionAdapter<AudioAlbum>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `AudioAlbum` (`id`,`imgPath`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AudioAlbum value) {
                // Both fields are boxed or nullable, so each gets an explicit NULL bind instead of
                // being unboxed, which would throw on a null id.
                if (value.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.id);
                }
                if (value.imgPath == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.imgPath);
                }
            }
        };
    }

    @Override
    public void insert(AudioAlbum audioAlbum) {
        // Room's check that this blocking call is not made inside a suspending transaction on the
        // current thread.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(audioAlbum);
            // Marking success before endTransaction is what makes it commit. If insert throws,
            // this line is skipped and endTransaction rolls back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public AudioAlbum getById(int id) {
        final String _sql = "SELECT * FROM AudioAlbum WHERE id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfImgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "imgPath");
            final AudioAlbum _result;
            // Only the first row is read. When nothing matches the result is null; for example,
            // getById(5) on an empty table returns null.
            if (_cursor.moveToFirst()) {
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final String _tmpImgPath;
                _tmpImgPath = _cursor.getString(_cursorIndexOfImgPath);
                _result = new AudioAlbum(_tmpId,_tmpImgPath);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor and the pooled query are both released on every path, including when a
            // column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }
}
