package dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.transsion.sniffer_load.data.WebPreviewRecord;

import java.util.List;

/**
 * The open browser tabs (at most 9), newest first: WebPreviewViewModel adds a tab at index 0.
 */
@Dao
public interface WebPreviewRecordDao {
    @Query("SELECT * FROM WebPreviewRecord ORDER BY id DESC")
    List<WebPreviewRecord> getAll();

    @Query("SELECT * FROM WebPreviewRecord ORDER BY id DESC")
    LiveData<List<WebPreviewRecord>> getAllLive();

    /**
     * Returns the new row id.
     */
    @Insert
    long insert(WebPreviewRecord record);

    @Query("DELETE FROM WebPreviewRecord WHERE id = :id")
    int deleteById(long id);

    @Query("DELETE FROM WebPreviewRecord")
    int deleteAll();

    @Update
    int update(WebPreviewRecord record);

    @Update
    int updateAll(List<WebPreviewRecord> records);
}
