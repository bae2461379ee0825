/*
 * Implements the subtitle-record DAO with only a constructor. Against the given RoomDatabase it
 * builds an insertion adapter for SubtitleRecord and two shared DELETE statements, one keyed by
 * _id alone and one by _id together with subtitle_path.
 */
package app.database;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.transsion.dbdata.beans.media.SubtitleRecord;

public final class SubtitleRecordDaoImpl implements SubtitleRecordDao {
  public SubtitleRecordDaoImpl(RoomDatabase __db) {
    new EntityInsertionAdapter<SubtitleRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes an id of 0 as NULL, and OR ABORT makes a constraint conflict throw
        // rather than replace the row.
        return "INSERT OR ABORT INTO `SubtitleRecord` (`id`,`_id`,`subtitle_path`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubtitleRecord value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value._id);
        if (value.subtitle_path == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.subtitle_path);
        }
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SubtitleRecord WHERE _id =?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SubtitleRecord WHERE _id =? AND subtitle_path =?";
        return _query;
      }
    };
  }
}
