package dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.transsion.sniffer_load.data.Bookmark;

import java.util.List;

/**
 * 收藏网页的操作
 */
@Dao
public interface BookmarkDao {
    /**
     * Oldest first, so a new bookmark appears at the end of the grid.
     */
    @Query("SELECT * FROM Bookmark ORDER BY id ASC")
    LiveData<List<Bookmark>> getAllBookmarks();

    @Insert
    long insert(Bookmark bookmark);

    @Insert
    void insertAll(List<Bookmark> bookmarks);

    @Update
    int update(Bookmark bookmark);

    @Query("DELETE FROM Bookmark WHERE uri = :uri")
    int deleteByUri(String uri);

    @Query("DELETE FROM Bookmark WHERE id = :id")
    int deleteById(long id);

    /**
     * Returns null when no bookmark has this address.
     */
    @Query("SELECT * FROM Bookmark WHERE uri = :url LIMIT 1")
    Bookmark findByUrl(String url);

    @Query("UPDATE Bookmark SET name = :name WHERE uri = :url")
    int updateName(String url, String name);

    @Query("UPDATE Bookmark SET bitmap = :image WHERE uri = :url")
    int updateImage(String url, byte[] image);
}
