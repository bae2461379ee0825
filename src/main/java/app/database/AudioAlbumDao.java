/*
 * Declares Room access to the AudioAlbum table: an insert that replaces a conflicting row, and a
 * lookup by id.
 */
package app.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.transsion.dbdata.database.AudioAlbum;

@Dao
public interface AudioAlbumDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AudioAlbum audioAlbum);

    @Query("SELECT * FROM AudioAlbum WHERE id=:id")
    AudioAlbum getById(int id);

}
