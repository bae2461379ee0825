/*
 * Declares a Room DAO for subtitle records that has no methods.
 */
package app.database;

import androidx.room.Dao;

@Dao public interface SubtitleRecordDao {
}
