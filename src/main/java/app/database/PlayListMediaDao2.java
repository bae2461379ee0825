/*
 * Declares Room queries over video_media_playList, which pairs a playlist_id with a media_id.
 * Lookups and deletes are keyed by playlist, by media or by the pair. getAllLiveData is the only
 * observable query, and the inserts return new row ids, one per element for insertAll.
 */
package app.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.transsion.dbdata.database.VideoPlayListMedia;

import java.util.List;

@Dao public interface PlayListMediaDao2 {
  @Query("SELECT * FROM video_media_playList WHERE playlist_id = :playListId AND media_id = :mediaId")
  public List<VideoPlayListMedia> getByPlaylistAndMedia(int playListId, int mediaId);

  @Query("SELECT * FROM video_media_playList WHERE media_id = :mediaId")
  public List<VideoPlayListMedia> getByMedia(int mediaId);

  @Query("SELECT * FROM video_media_playList")
  public LiveData<List<VideoPlayListMedia>> getAllLiveData();

  @Query("SELECT media_id FROM video_media_playList WHERE playlist_id = :playListId")
  public List<Integer> getMediaIdsByPlaylist(int playListId);

  @Query("DELETE FROM video_media_playList WHERE playlist_id =:playlist_id AND media_id =:media_id")
  public int deleteByPlaylistAndMedia(int playlist_id, int media_id);

  @Insert
  public long[] insertAll(List<VideoPlayListMedia> lists);

  @Query("DELETE FROM video_media_playList WHERE playlist_id =:playlist_id")
  public void deleteByPlaylist(int playlist_id);

  @Update
  public int updateAll(List<VideoPlayListMedia> plans);

  /**
   * Room expands IN (:mediaIds) into one placeholder per list element, so a list holding three ids
   * deletes every row whose media_id matches any of the three.
   */
  @Query("DELETE FROM video_media_playList WHERE media_id IN (:mediaIds)")
  public void deleteByMediaIds(List<Integer> mediaIds);

  @Insert
  public long insert(VideoPlayListMedia plans);
}
