/*
 * Declares Room access to media_playList, where each row ties a media_id to a playlist and carries
 * a playlistFlag. Rows with flag 1 are queried newest record_time first, and rows with flag 2 come
 * back without an order. Rows with any other flag are reachable only through a live list. The
 * remaining queries select by playlist_id, media_id or row id regardless of flag.
 */
package app.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.transsion.dbdata.database.PlayListMedia;

import java.util.List;

/**
 * 播放列表中媒体的操作
 */
@Dao
public interface PlayListMediaDao {

    @Insert
    long insert(PlayListMedia playListMedia);

    @Query("SELECT * FROM media_playList WHERE playlistFlag == 1 ORDER BY record_time DESC")
    List<PlayListMedia> getNormalItems();

    @Query("SELECT * FROM media_playList WHERE playlistFlag == 1 ORDER BY record_time DESC")
    LiveData<List<PlayListMedia>> getLiveNormalItems();

    @Query("SELECT media_id FROM media_playList WHERE playlistFlag == 1 ORDER BY record_time DESC")
    List<Integer> getNormalMediaIds();

    /**
     * Only rows with flag 1 are removed; the same media_id under any other flag stays.
     */
    @Query("DELETE FROM media_playList WHERE media_id =:media_id AND playlistFlag == 1")
    int deleteNormalByMediaId(int media_id);

    @Query("SELECT * FROM media_playList WHERE media_id = :media_id AND playlistFlag == 1")
    PlayListMedia getNormalByMediaId(int media_id);

    @Query("DELETE FROM media_playList WHERE playlistFlag == 1")
    int deleteNormalItems();

    @Update
    int update(PlayListMedia playListMedia);


    @Insert
    long[] insertAll(List<PlayListMedia> items);

    /**
     * There is no ORDER BY, so the order of the returned rows is not fixed.
     */
    @Query("SELECT * FROM media_playList WHERE playlistFlag == 2")
    List<PlayListMedia> getFavoriteItems();

    @Query("SELECT * FROM media_playList WHERE playlistFlag == 2")
    LiveData<List<PlayListMedia>> getLiveFavoriteItems();

    @Update
    int updateAll(List<PlayListMedia> items);

    @Query("SELECT media_id FROM media_playList WHERE playlistFlag == 2")
    List<Integer> getFavoriteMediaIds();

    @Query("DELETE FROM media_playList WHERE media_id =:media_id AND playlistFlag == 2")
    int deleteFavoriteByMediaId(int media_id);

    /**
     * Rows whose playlistFlag is NULL are excluded as well, since both comparisons yield NULL for
     * them.
     */
    @Query("SELECT * FROM media_playList WHERE playlistFlag != 1 AND playlistFlag != 2")
    LiveData<List<PlayListMedia>> getLiveOtherItems();

    @Query("SELECT * FROM media_playList WHERE playlist_id = :playListId")
    List<PlayListMedia> getByPlaylistId(int playListId);


    /**
     * Returns a list because the query does not limit matches to one; the list is empty when the
     * pair is absent.
     */
    @Query("SELECT * FROM media_playList WHERE playlist_id = :playListId AND media_id = :mediaId")
    List<PlayListMedia> getByPlaylistAndMedia(int playListId, int mediaId);

    @Query("SELECT media_id FROM media_playList WHERE playlist_id = :playListId")
    List<Integer> getMediaIdsByPlaylistId(int playListId);

    /**
     * Removes matching rows whatever their playlistFlag and returns how many were deleted.
     */
    @Query("DELETE FROM media_playList WHERE playlist_id =:playlist_id AND media_id =:media_id")
    int deleteByPlaylistAndMedia(int playlist_id, int media_id);

    /**
     * Room deletes by the entity's primary key, so only that field of the argument matters.
     */
    @Delete
    void delete(PlayListMedia playListMedia);

    @Query("DELETE FROM media_playList WHERE playlist_id =:playlist_id")
    void deleteByPlaylistId(int playlist_id);

    @Query("SELECT * FROM media_playList WHERE media_id = :mediaId")
    List<PlayListMedia> getByMediaId(int mediaId);

    @Query("DELETE FROM media_playList WHERE id =:id")
    void deleteById(int id);

}
