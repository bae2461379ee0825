/*
 * Keeps the visit history in the ReviewHistory table: inserts visits, lists them newest first as
 * LiveData, edits them by url, and deletes one, all, or the ones older than a time.
 */
package dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.transsion.sniffer_load.data.ReviewHistory;

import java.util.List;

/**
 * 浏览历史的操作
 */
@Dao
public interface ReviewHistoryDao {
    /**
     * How long a visited page is kept: 30 days.
     */
    long KEEP_TIME = 30L * 24 * 60 * 60 * 1000;

    /**
     * Newest visit first.
     */
    @Query("SELECT * FROM ReviewHistory ORDER BY date DESC")
    LiveData<List<ReviewHistory>> getAllLive();

    @Insert
    long insert(ReviewHistory history);

    @Query("DELETE FROM ReviewHistory WHERE id = :id")
    int deleteById(long id);

    @Query("DELETE FROM ReviewHistory")
    int deleteAll();

    @Query("DELETE FROM ReviewHistory WHERE date < :time")
    int deleteBefore(long time);

    /**
     * Drops the visits older than KEEP_TIME.
     */
    default int cleanUp() {
        // KEEP_TIME is 2,592,000,000 ms. With the current time at 3,000,000,000, the cutoff is
        // 408,000,000. Only rows whose date is below that cutoff are deleted.
        return deleteBefore(System.currentTimeMillis() - KEEP_TIME);
    }

    @Query("UPDATE ReviewHistory SET name = :name WHERE url = :url")
    int updateName(String url, String name);

    @Query("UPDATE ReviewHistory SET bitmap = :image WHERE url = :url")
    int updateImage(String url, byte[] image);
}
