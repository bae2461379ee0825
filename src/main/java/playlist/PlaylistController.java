package playlist;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dbdata.beans.media.PlayAudioData;

import java.util.ArrayList;

import app.db.helper.AudioDbHelper;
import app.db.helper.AudioRoomDatabaseHelper;
import executor.BackgroundExecutor;

/**
 * Loads what the music player plays: the item of a request without a media id (by its uri), and
 * the list a song was started from (by listFlag). Results come back on the main thread.
 */
public class PlaylistController {
    private static final String TAG = "PlaylistController";
    /**
     * Ids -1 and 0 are treated as not real by isValidId.
     */
    public static final int[] specialMediaIds = new int[]{-1, 0};
    public Context context;
    public PlaylistListener listener;

    public interface PlaylistListener {
        void onLoadResult(ArrayList list);

        void onLoadBucketsResult(ArrayList<AudioItem> buckets);

        void onUriResult(Uri uri, boolean load);
    }

    public PlaylistController(Context context) {
        this.context = context;
    }

    public static boolean isValidId(int id) {
        return id != specialMediaIds[0] && id != specialMediaIds[1];
    }

    public void setListener(PlaylistListener listener) {
        this.listener = listener;
    }

    /**
     * Looks the request's uri up in the media store; the list holds the item found, or is empty.
     */
    public void loadAudioList(PlayAudioData playAudioData) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task<ArrayList<AudioItem>>() {
            @Override
            public ArrayList<AudioItem> doInBackground() {
                ArrayList<AudioItem> items = new ArrayList<>();
                if (playAudioData.playUri != null) {
                    AudioItem item = AudioDbHelper.queryAudioItemByUri(context.getContentResolver(), playAudioData.playUri);
                    if (item != null) {
                        items.add(item);
                    }
                }
                return items;
            }

            @Override
            public void onResult(ArrayList<AudioItem> result) {
                Log.d(TAG, "loadAudioList " + result.size());
                if (listener != null) {
                    listener.onLoadResult(result);
                }
            }
        });
    }

    /**
     * listFlag selects the list: 21 all songs, 22 one folder, 25 an album, 26 an artist, 30 a
     * user playlist, 32 recently played, 33 favourites. Other values load nothing.
     */
    public void loadBuckets(PlayAudioData playAudioData) {
        if (playAudioData == null) {
            return;
        }
        BackgroundExecutor.execute(new BackgroundExecutor.Task<ArrayList<AudioItem>>() {
            @Override
            public ArrayList<AudioItem> doInBackground() {
                ContentResolver cr = context.getContentResolver();
                switch (playAudioData.listFlag) {
                    case 21:
                        return AudioDbHelper.queryAllAudio(context, false);
                    case 22:
                        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                                ? AudioDbHelper.queryAudioFromBucket(cr, playAudioData.bucketId)
                                : AudioDbHelper.queryAudioFromBucketPath(cr, playAudioData.parentPath);
                    case 25:
                        return AudioDbHelper.queryAudioFromBucketName(cr, playAudioData.albumName, 25);
                    case 26:
                        return AudioDbHelper.queryAudioFromBucketName(cr, playAudioData.artistName, 26);
                    case 30:
                        return AudioRoomDatabaseHelper.getAudioItemsByPlayList((int) playAudioData.playListId);
                    case 32:
                        return AudioRoomDatabaseHelper.getCachedAudioItems();
                    case 33:
                        return AudioRoomDatabaseHelper.getAllAudioItems();
                    default:
                        return null;
                }
            }

            @Override
            public void onResult(ArrayList<AudioItem> result) {
                Log.d(TAG, "loadBuckets " + playAudioData.listFlag + ": " + (result == null ? null : result.size()));
                if (result != null && listener != null) {
                    listener.onLoadBucketsResult(result);
                }
            }
        });
    }
}
