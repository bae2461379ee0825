/*
 * Stores and reads per-video playback state in the VideoStates table of a Room database, and maps
 * each row's thirteen columns to and from VideoRecord objects. The constructor builds an insert
 * adapter, an update adapter and reusable delete statements, all tied to the same RoomDatabase.
 * Each write method first asserts it is not inside a suspending transaction, opens a transaction,
 * runs its statement, marks success and ends the transaction in a finally block. Reads acquire a
 * pooled RoomSQLiteQuery, bind their parameters, walk the cursor into VideoRecord objects, and
 * close and release what they hold. getAllRecordsLive instead hands its query to the invalidation
 * tracker, which re-runs it whenever VideoStates changes.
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

import com.transsion.dbdata.database.VideoRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each public method runs synchronously on the calling thread, except the LiveData query, whose
 * work runs when the tracker recomputes it.
 */
public final class VideoStateDao2 implements VideoStateDao {

    /**
     * Every adapter and statement below is built on this database. getDatabase exposes it to the
     * anonymous Callable in getAllRecordsLive.
     */
    public final RoomDatabase database;
    /**
     * Binds all thirteen columns. Because of OR ABORT, a constraint conflict aborts the statement
     * and throws instead of replacing the row.
     */
    public final EntityInsertionAdapter<VideoRecord> insertAdapter;
    /**
     * Rewrites every column of the row whose id matches the record's id.
     */
    public final EntityDeletionOrUpdateAdapter<VideoRecord> updateAdapter;
    /**
     * Shared statements are acquired, bound, run and then released, so one compiled statement is
     * reused across calls.
     */
    public final SharedSQLiteStatement deleteByIdAndDataStatement;
    public final SharedSQLiteStatement deleteAllStatement;

    public VideoStateDao2(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<VideoRecord>(database) {
            @Override
            public String createQuery() {
                // The placeholders follow the column list in order, and bind must fill positions 1
                // to 13 in the same order. nullif(?, 0) turns an id of 0 into NULL, so a new
                // record left at id 0 is not stored with the literal key 0.
                return "INSERT OR ABORT INTO `VideoStates` (`id`,`_data`,`position`,`duration`,`isPlayCompleted`,`isVirtualFolder`,`virtualFolder_path`,`virtualFolder_matchName`,`bucket_id`,`_id`,`date_modified`,`record_date_modified`,`subtitle_index`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VideoRecord value) {
                stmt.bindLong(1, value.id);
                // bindString does not accept null, so a null string field must be bound through
                // bindNull. The same holds for positions 7 and 8.
                if (value.data == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.data);
                }

                // The int fields are widened to long because SupportSQLiteStatement binds integers
                // only through bindLong.
                stmt.bindLong(3, value.position);
                stmt.bindLong(4, value.duration);
                stmt.bindLong(5, value.isPlayCompleted);
                stmt.bindLong(6, value.isVirtualFolder);
                if (value.virtualFolder_path == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.virtualFolder_path);
                }

                if (value.virtualFolder_matchName == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.virtualFolder_matchName);
                }

                stmt.bindLong(9, value.bucket_id);
                stmt.bindLong(10, value._id);
                stmt.bindLong(11, value.date_modified);
                stmt.bindLong(12, value.record_date_modified);
                stmt.bindLong(13, value.subtitle_index);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<VideoRecord>(database) {
            @Override
            public String createQuery() {
                // There are fourteen placeholders: thirteen SET values in column order, then the
                // WHERE key.
                return "UPDATE OR ABORT `VideoStates` SET `id` = ?,`_data` = ?,`position` = ?,`duration` = ?,`isPlayCompleted` = ?,`isVirtualFolder` = ?,`virtualFolder_path` = ?,`virtualFolder_matchName` = ?,`bucket_id` = ?,`_id` = ?,`date_modified` = ?,`record_date_modified` = ?,`subtitle_index` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VideoRecord value) {
                stmt.bindLong(1, value.id);
                if (value.data == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.data);
                }

                stmt.bindLong(3, value.position);
                stmt.bindLong(4, value.duration);
                stmt.bindLong(5, value.isPlayCompleted);
                stmt.bindLong(6, value.isVirtualFolder);
                if (value.virtualFolder_path == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.virtualFolder_path);
                }

                if (value.virtualFolder_matchName == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.virtualFolder_matchName);
                }

                stmt.bindLong(9, value.bucket_id);
                stmt.bindLong(10, value._id);
                stmt.bindLong(11, value.date_modified);
                stmt.bindLong(12, value.record_date_modified);
                stmt.bindLong(13, value.subtitle_index);
                // Position 14 is the WHERE key, and it reuses value.id. The statement therefore
                // rewrites the row whose id equals the record's id. A record with id 7 updates
                // only row id 7 and leaves that id unchanged.
                stmt.bindLong(14, value.id);
            }
        };
        // Delete-by-id statement is created but never kept
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM VideoStates WHERE _id =?";
            }
        };
        // Has no parameters, so acquire can hand it out without any binding.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM VideoStates";
            }
        };
        // _id is bound at position 1 and _data at position 2, matching the order in
        // deleteByDataAndId.
        this.deleteByIdAndDataStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM VideoStates WHERE _id =? AND _data =?";
            }
        };
    }

    /**
     * Lets the anonymous Callable reach the database through the outer instance.
     */
    public static RoomDatabase getDatabase(VideoStateDao2 dao) {
        return dao.database;
    }

    /**
     * The method takes data first, but the SQL binds id at position 1 and data at position 2. A
     * null data is bound as NULL, and _data = NULL is never true in SQL, so that call deletes zero
     * rows. Returns the number of rows removed.
     */
    @Override
    public int deleteByDataAndId(String data, int id) {
        // Fails fast if called while a suspending transaction is open, instead of starting a
        // nested blocking one.
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.deleteByIdAndDataStatement.acquire();
        stmt.bindLong(1, id);
        if (data == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, data);
        }

        // Binding happens before the transaction opens. If the delete throws, finally still ends
        // the transaction and releases the statement.
        this.database.beginTransaction();

        try {
            int rows = stmt.executeUpdateDelete();
            // Without this mark, endTransaction rolls the delete back, and the returned count
            // would describe a change that was undone.
            this.database.setTransactionSuccessful();
            return rows;
        } finally {
            this.database.endTransaction();
            // Release comes after endTransaction, so the shared statement is returned to the pool
            // only once it is no longer in use.
            this.deleteByIdAndDataStatement.release(stmt);
        }
    }

    /**
     * handle returns the number of rows changed. The added 0 leaves that value as it is. Returns 0
     * when no row has the record's id.
     */
    @Override
    public int updateRecord(VideoRecord record) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        int total;
        try {
            total = this.updateAdapter.handle(record) + 0;
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return total;
    }

    /**
     * Clears the whole table and returns how many rows were removed. An empty table returns 0.
     */
    @Override
    public int deleteAllRecords() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();

        try {
            int rows = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return rows;
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(stmt);
        }
    }

    /**
     * Returns the open cursor itself rather than mapped records, so the caller owns it and must
     * close it. Unlike the other reads, this method does not assert on suspending transactions.
     */
    @Override
    public Cursor getCursorByIdAndBucketId(int id, int bucketId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM VideoStates WHERE _id = ? AND bucket_id =?", 2);
        _statement.bindLong(1, id);
        _statement.bindLong(2, bucketId);
        return this.database.query(_statement);
    }

    /**
     * Returns records newest first by record_date_modified. Rows with equal values come back in an
     * unspecified order. An empty table gives an empty list.
     */
    @Override
    public List<VideoRecord> getAllRecords() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM VideoStates ORDER BY record_date_modified DESC", 0);
        this.database.assertNotSuspendingTransaction();
        // The false and null arguments ask DBUtil for no cursor copy and no cancellation signal.
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

        try {
            // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws if a column is missing, so renaming a column in the table breaks this method
            // here.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
            int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            int _cursorIndexOfIsPlayCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isPlayCompleted");
            int _cursorIndexOfIsVirtualFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "isVirtualFolder");
            int _cursorIndexOfVirtualFolderPath = CursorUtil.getColumnIndexOrThrow(_cursor, "virtualFolder_path");
            int _cursorIndexOfVirtualFolderMatchName = CursorUtil.getColumnIndexOrThrow(_cursor, "virtualFolder_matchName");
            int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
            int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
            int _cursorIndexOfRecordDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "record_date_modified");
            int _cursorIndexOfSubTitleIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle_index");
            // getCount is used only as the initial list capacity.
            List<VideoRecord> _result = new ArrayList<>(_cursor.getCount());

            while(_cursor.moveToNext()) {
                VideoRecord _item = new VideoRecord();
                // For a NULL column, Cursor.getInt gives 0 and getString gives null, so a NULL
                // _data reaches the record as null.
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.data = _cursor.getString(_cursorIndexOfData);
                _item.position = _cursor.getInt(_cursorIndexOfPosition);
                _item.duration = _cursor.getInt(_cursorIndexOfDuration);
                _item.isPlayCompleted = _cursor.getInt(_cursorIndexOfIsPlayCompleted);
                _item.isVirtualFolder = _cursor.getInt(_cursorIndexOfIsVirtualFolder);
                _item.virtualFolder_path = _cursor.getString(_cursorIndexOfVirtualFolderPath);
                _item.virtualFolder_matchName = _cursor.getString(_cursorIndexOfVirtualFolderMatchName);
                _item.bucket_id = _cursor.getInt(_cursorIndexOfBucketId);
                _item._id = _cursor.getInt(_cursorIndexOfId_1);
                // The two date columns are read as long, while the other numeric columns are read
                // as int.
                _item.date_modified = _cursor.getLong(_cursorIndexOfDateModified);
                _item.record_date_modified = _cursor.getLong(_cursorIndexOfRecordDateModified);
                _item.subtitle_index = _cursor.getInt(_cursorIndexOfSubTitleIndex);
                _result.add(_item);
            }

            return _result;
        } finally {
            // Runs even if mapping throws, so the cursor is closed and the pooled query is
            // returned.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Both conditions must match. There is no ORDER BY, so the order of the rows is unspecified.
     * Returns an empty list when nothing matches.
     */
    @Override
    public List<VideoRecord> getRecordsByIdAndBucketId(int id, int bucketId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM VideoStates WHERE _id = ? AND bucket_id =?", 2);
        _statement.bindLong(1, id);
        _statement.bindLong(2, bucketId);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
            int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            int _cursorIndexOfIsPlayCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isPlayCompleted");
            int _cursorIndexOfIsVirtualFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "isVirtualFolder");
            int _cursorIndexOfVirtualFolderPath = CursorUtil.getColumnIndexOrThrow(_cursor, "virtualFolder_path");
            int _cursorIndexOfVirtualFolderMatchName = CursorUtil.getColumnIndexOrThrow(_cursor, "virtualFolder_matchName");
            int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
            int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
            int _cursorIndexOfRecordDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "record_date_modified");
            int _cursorIndexOfSubTitleIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle_index");
            List<VideoRecord> _result = new ArrayList<>(_cursor.getCount());

            while(_cursor.moveToNext()) {
                VideoRecord _item = new VideoRecord();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.data = _cursor.getString(_cursorIndexOfData);
                _item.position = _cursor.getInt(_cursorIndexOfPosition);
                _item.duration = _cursor.getInt(_cursorIndexOfDuration);
                _item.isPlayCompleted = _cursor.getInt(_cursorIndexOfIsPlayCompleted);
                _item.isVirtualFolder = _cursor.getInt(_cursorIndexOfIsVirtualFolder);
                _item.virtualFolder_path = _cursor.getString(_cursorIndexOfVirtualFolderPath);
                _item.virtualFolder_matchName = _cursor.getString(_cursorIndexOfVirtualFolderMatchName);
                _item.bucket_id = _cursor.getInt(_cursorIndexOfBucketId);
                _item._id = _cursor.getInt(_cursorIndexOfId_1);
                _item.date_modified = _cursor.getLong(_cursorIndexOfDateModified);
                _item.record_date_modified = _cursor.getLong(_cursorIndexOfRecordDateModified);
                _item.subtitle_index = _cursor.getInt(_cursorIndexOfSubTitleIndex);
                _result.add(_item);
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns only the first matching row, or null if there is none. If several rows share the
     * _id, which one comes first is unspecified.
     */
    @Override
    public VideoRecord getRecordById(int id) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM VideoStates WHERE _id = ?", 1);
        _statement.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

        VideoRecord _result;
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
            int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            int _cursorIndexOfIsPlayCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isPlayCompleted");
            int _cursorIndexOfIsVirtualFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "isVirtualFolder");
            int _cursorIndexOfVirtualFolderPath = CursorUtil.getColumnIndexOrThrow(_cursor, "virtualFolder_path");
            int _cursorIndexOfVirtualFolderMatchName = CursorUtil.getColumnIndexOrThrow(_cursor, "virtualFolder_matchName");
            int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
            int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
            int _cursorIndexOfRecordDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "record_date_modified");
            int _cursorIndexOfSubTitleIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle_index");
            // moveToFirst returns false on an empty result, which takes the null branch.
            if (_cursor.moveToFirst()) {
                _result = new VideoRecord();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.data = _cursor.getString(_cursorIndexOfData);
                _result.position = _cursor.getInt(_cursorIndexOfPosition);
                _result.duration = _cursor.getInt(_cursorIndexOfDuration);
                _result.isPlayCompleted = _cursor.getInt(_cursorIndexOfIsPlayCompleted);
                _result.isVirtualFolder = _cursor.getInt(_cursorIndexOfIsVirtualFolder);
                _result.virtualFolder_path = _cursor.getString(_cursorIndexOfVirtualFolderPath);
                _result.virtualFolder_matchName = _cursor.getString(_cursorIndexOfVirtualFolderMatchName);
                _result.bucket_id = _cursor.getInt(_cursorIndexOfBucketId);
                _result._id = _cursor.getInt(_cursorIndexOfId_1);
                _result.date_modified = _cursor.getLong(_cursorIndexOfDateModified);
                _result.record_date_modified = _cursor.getLong(_cursorIndexOfRecordDateModified);
                _result.subtitle_index = _cursor.getInt(_cursorIndexOfSubTitleIndex);
            } else {
                _result = null;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    /**
     * The query is acquired once and reused each time the tracker recomputes the list. No
     * transaction assertion is made here because call runs later, on the tracker's executor. The
     * result has the same newest-first ordering as getAllRecords.
     */
    @Override
    public LiveData<List<VideoRecord>> getAllRecordsLive() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM VideoStates ORDER BY record_date_modified DESC", 0);
        // The tracker watches only VideoStates. The false argument means call is not wrapped in a
        // transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"VideoStates"}, false, new Callable<List<VideoRecord>>() {
            @Override
            public void finalize() {
                // Because call reuses the query on every recompute, it cannot release it there.
                // The query is returned to the pool only when this Callable is finalized.
                _statement.release();
            }

            @Override
            public List<VideoRecord> call() throws Exception {
                // Uses the outer instance's database through the static accessor.
                Cursor _cursor = DBUtil.query(VideoStateDao2.getDatabase(VideoStateDao2.this), _statement, false, null);

                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
                    int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    int _cursorIndexOfIsPlayCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isPlayCompleted");
                    int _cursorIndexOfIsVirtualFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "isVirtualFolder");
                    int _cursorIndexOfVirtualFolderPath = CursorUtil.getColumnIndexOrThrow(_cursor, "virtualFolder_path");
                    int _cursorIndexOfVirtualFolderMatchName = CursorUtil.getColumnIndexOrThrow(_cursor, "virtualFolder_matchName");
                    int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
                    int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
                    int _cursorIndexOfRecordDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "record_date_modified");
                    int _cursorIndexOfSubTitleIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle_index");
                    List<VideoRecord> _result = new ArrayList<>(_cursor.getCount());

                    while(_cursor.moveToNext()) {
                        VideoRecord _item = new VideoRecord();
                        _item.id = _cursor.getInt(_cursorIndexOfId);
                        _item.data = _cursor.getString(_cursorIndexOfData);
                        _item.position = _cursor.getInt(_cursorIndexOfPosition);
                        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
                        _item.isPlayCompleted = _cursor.getInt(_cursorIndexOfIsPlayCompleted);
                        _item.isVirtualFolder = _cursor.getInt(_cursorIndexOfIsVirtualFolder);
                        _item.virtualFolder_path = _cursor.getString(_cursorIndexOfVirtualFolderPath);
                        _item.virtualFolder_matchName = _cursor.getString(_cursorIndexOfVirtualFolderMatchName);
                        _item.bucket_id = _cursor.getInt(_cursorIndexOfBucketId);
                        _item._id = _cursor.getInt(_cursorIndexOfId_1);
                        _item.date_modified = _cursor.getLong(_cursorIndexOfDateModified);
                        _item.record_date_modified = _cursor.getLong(_cursorIndexOfRecordDateModified);
                        _item.subtitle_index = _cursor.getInt(_cursorIndexOfSubTitleIndex);
                        _result.add(_item);
                    }

                    return _result;
                } finally {
                    // Only the cursor is closed, so the shared query stays usable for the next
                    // recompute.
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Reads only column 0, the _id, newest first. A NULL _id becomes a null element, so a caller
     * that unboxes the list must allow for nulls.
     */
    @Override
    public List<Integer> getAllRecordIds() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT _id FROM VideoStates ORDER BY record_date_modified DESC", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

        try {
            List<Integer> _result = new ArrayList<>(_cursor.getCount());

            while(_cursor.moveToNext()) {
                Integer _item;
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

    /**
     * Returns the row id reported by insertAndReturnId. If OR ABORT hits a conflict, the insert
     * throws before the transaction is marked successful, so it rolls back and the exception
     * reaches the caller.
     */
    @Override
    public long insertRecord(VideoRecord record) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        long insertRowId;
        try {
            insertRowId = this.insertAdapter.insertAndReturnId(record);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return insertRowId;
    }
}
