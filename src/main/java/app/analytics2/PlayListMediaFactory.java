package app.analytics2;

import com.transsion.dbdata.database.PlayListMedia;
import com.transsion.dbdata.database.VideoPlayListMedia;

/**
 * Builds the link rows of the audio (media_playList) and video (video_media_playList) lists. The
 * id stays 0 so that the insert lets the database pick it.
 */
public class PlayListMediaFactory {

    /**
     * playlistFlag: 0 user playlist, 1 recently played, 2 favourite.
     */
    public static PlayListMedia createPlayListMedia(int playListId, String name, String data, int mediaId,
                                                    int playlistFlag, int playCount, long recordTime) {
        PlayListMedia media = new PlayListMedia();
        media.playlist_id = playListId;
        media.name = name;
        media._data = data;
        media.media_id = mediaId;
        media.playlistFlag = playlistFlag;
        media.play_count = playCount;
        media.record_time = recordTime;
        return media;
    }

    /**
     * A recent or favourite row, which belongs to no user playlist.
     */
    public static PlayListMedia createMediaWithoutPlaylist(String data, int mediaId, int playlistFlag,
                                                           int playCount, long recordTime) {
        return createPlayListMedia(0, null, data, mediaId, playlistFlag, playCount, recordTime);
    }

    /**
     * A song of a user playlist, not yet played.
     */
    public static PlayListMedia createPlayListMediaWithDefaults(int playListId, String name, String data,
                                                                int mediaId, long recordTime) {
        return createPlayListMedia(playListId, name, data, mediaId, 0, 0, recordTime);
    }

    public static VideoPlayListMedia createVideoPlayListMedia(int playListId, String name, String data,
                                                              int mediaId, long recordTime) {
        VideoPlayListMedia media = new VideoPlayListMedia();
        media.playlist_id = playListId;
        media.name = name;
        media._data = data;
        media.media_id = mediaId;
        media.record_time = recordTime;
        return media;
    }
}
