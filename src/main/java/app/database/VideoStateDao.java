/*
 * Declares Room queries on the VideoStates table of VideoRecord rows. The list reads sort newest
 * first by record_date_modified, and one variant returns LiveData that is delivered again when the
 * table changes. Lookups filter on _id and, optionally, bucket_id.
 */
package app.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.transsion.dbdata.database.VideoRecord;

import java.util.List;

@Dao
public interface VideoStateDao {
    @Insert
    long insertRecord(VideoRecord record);

    @Update
    int updateRecord(VideoRecord record);

    @Query("SELECT * FROM VideoStates ORDER BY record_date_modified DESC")
    LiveData<List<VideoRecord>> getAllRecordsLive();

    @Query("SELECT * FROM VideoStates ORDER BY record_date_modified DESC")
    List<VideoRecord> getAllRecords();

    @Query("SELECT _id FROM VideoStates ORDER BY record_date_modified DESC")
    List<Integer> getAllRecordIds();

    @Query("SELECT * FROM VideoStates WHERE _id = :mediaId")
    VideoRecord getRecordById(int mediaId);

    @Query("SELECT * FROM VideoStates WHERE _id = :mediaId AND bucket_id =:bucketId")
    List<VideoRecord> getRecordsByIdAndBucketId(int mediaId, int bucketId);

    @Query("SELECT * FROM VideoStates WHERE _id = :mediaId AND bucket_id =:bucketId")
    Cursor getCursorByIdAndBucketId(int mediaId, int bucketId);

    @Query("DELETE FROM VideoStates")
    int deleteAllRecords();

    @Query("DELETE FROM VideoStates WHERE _id =:media_id AND _data =:data")
    int deleteByDataAndId(String data, int media_id);
}
