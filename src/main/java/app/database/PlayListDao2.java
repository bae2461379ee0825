/*
 * Declares the Room queries for the video_playlist table: a LiveData list sorted by descending
 * setup_time, deletion by id returning a row count, and single-row update and insert.
 */
package app.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.transsion.dbdata.database.VideoPlayList;

import java.util.List;

@Dao public interface PlayListDao2 {
  @Query("SELECT * FROM video_playlist ORDER BY setup_time DESC")
  public LiveData<List<VideoPlayList>> getAllLiveData();

  @Query("DELETE FROM video_playlist WHERE id =:id")
  public int deleteById(int id);

  @Update
  public int update(VideoPlayList plans);

  @Insert
  public long insert(VideoPlayList plans);
}
