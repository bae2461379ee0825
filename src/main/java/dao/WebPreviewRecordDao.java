package dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.transsion.sniffer_load.data.WebPreviewRecord;

import java.util.List;

/**
 * The open browser tabs (at most 9), in the order they were opened.
 */
@Dao
public interface WebPreviewRecordDao {
    @Query("SELECT * FROM WebPreviewRecord ORDER BY id ASC")
    List<WebPreviewRecord> getAll();

    @Query("SELECT * FROM WebPreviewRecord ORDER BY id ASC")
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
