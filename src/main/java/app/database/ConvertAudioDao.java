/*
 * Declares Room access to the convert_audio table. It offers a live list and a media-id list, both
 * with the newest convert_time first, plus lookup and deletion by mediaId, a replacing insert, an
 * update by primary key and a full clear.
 */
package app.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.transsion.dbdata.database.ConvertAudio;

import java.util.List;

/**
 * 转码音频的操作
 */
@Dao
public interface ConvertAudioDao {

    @Query("SELECT * FROM convert_audio ORDER BY convert_time DESC")
    LiveData<List<ConvertAudio>> getAll();

    @Query("SELECT mediaId FROM convert_audio ORDER BY convert_time DESC")
    List<Integer> getAllMediaIds();

    @Query("SELECT * FROM convert_audio WHERE mediaId=:mediaId")
    ConvertAudio getByMediaId(int mediaId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(ConvertAudio convertAudio);

    @Update
    int update(ConvertAudio convertAudio);

    @Query("DELETE FROM convert_audio")
    int deleteAll();

    /**
     * Removes every row carrying that mediaId, not just the first.
     */
    @Query("DELETE FROM convert_audio WHERE mediaId =:media_id")
    void deleteByMediaId(int media_id);

}
