/*
 * Declares Room access to the playlist table: a live list with the newest setup_time first, an
 * insert that aborts on a key conflict, an update by primary key and deletion by id.
 */
package app.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.transsion.dbdata.database.PlayList;

import java.util.List;

/**
 * 播放列表的操作
 */
@Dao
public interface PlayListDao {

    @Query("SELECT * FROM playlist ORDER BY setup_time DESC")
    LiveData<List<PlayList>> getAll();

    @Insert()
    long insert(PlayList playList);

    @Update
    int update(PlayList playList);

    @Query("DELETE FROM playlist WHERE id =:id")
    int deleteById(int id);

}
