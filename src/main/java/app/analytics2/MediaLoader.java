/*
 * Loads the data for video playback in stages and reports each stage through MediaLoadListener. If
 * a play URI and a real id are known, onPlayUriResolved fires at once, on the calling thread. A
 * background query then fetches the single requested item, and onPlaylistLoaded delivers it. That
 * step then starts a second background load, either the secure-album items or a bucket list, which
 * ends in onLoaded. The callback is read at each stage, so it should be set before loadAsync.
 */
package app.analytics2;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.dbdata.beans.media.PlayVideoData;
import com.transsion.utils.BaseConstant;

import java.util.ArrayList;

import app.db.helper.VideoDbHelper;
import app.db.helper.VideoRoomDatabaseHelper;
import executor.BackgroundExecutor;

public class MediaLoader {
    /**
     * Ids -1 and 0 are placeholders rather than database rows, and isRealMediaId rejects both.
     */
    public static final int[] specialMediaIds = new int[]{-1, 0};
    public Context context;
    public MediaLoadListener callback;
    public static boolean isRealMediaId(int id) {
        return id != specialMediaIds[0] && id != specialMediaIds[1];
    }
    public interface MediaLoadListener {
        void onLoaded(ArrayList<MediaItem> items);
        void onPlayUriResolved(Uri uri, boolean isPlaylistEmpty);
        void onPlaylistLoaded(ArrayList<MediaItem> items, boolean needPlayUri);
    }
    public MediaLoader(Context context) {
        this.context = context;
    }

    public void setCallback(MediaLoadListener callback) {
        this.callback = callback;
    }
    public void loadAsync( PlayVideoData playVideoData) {
        int mediaId = playVideoData.mediaId;
        // Derives the URI from the id when none was given. This writes into the caller's
        // PlayVideoData, so the background task sees the same URI.
        if (playVideoData.playUri == null) {
            playVideoData.playUri = MediaItem.getUri(mediaId, playVideoData.fromInternal);
        }
        Log.d("LoadDataUtils", "asyncLoad uri:" + playVideoData.playUri + "," + callback);

        boolean needPlaylist;
        // When the URI is reported early, the listener gets true for the empty-playlist flag, and
        // needPlaylist is later forwarded as false to onPlaylistLoaded.
        if (playVideoData.playUri != null && isRealMediaId(mediaId) && callback != null) {
            needPlaylist = false;
            callback.onPlayUriResolved(playVideoData.playUri, true);
        } else {
            needPlaylist = true;
        }
        BackgroundExecutor.execute(new BackgroundExecutor.Task<Object>() {

            @Override
            public Object doInBackground() {
                // For example, id 7 is always queried by id, even when a URI exists. Id 0 with a
                // URI is queried by URI, and id 0 without a URI is still queried by id.
                if (isRealMediaId(mediaId) || playVideoData.playUri == null) {
                    return VideoDbHelper.queryItemById(context.getContentResolver(), playVideoData.mediaId);
                } else {
                    return VideoDbHelper.queryItemByUri(context.getContentResolver(), playVideoData.playUri);
                }
            }

            @Override
            public void onPostExecute(Object result) {
                ArrayList<MediaItem> localPlaylist = new ArrayList<>();
                // instanceof also rejects a null result, which leaves the playlist empty but still
                // reported.
                if (result instanceof MediaItem) {
                    MediaItem queryResult = (MediaItem) result;
                    Log.d("LoadDataUtils", "asyncLoad playlist:" + queryResult);
                    if (queryResult != null) {
                        // The virtual-folder fields come from the request, not from the database
                        // row.
                        queryResult.isVirtualFolder = playVideoData.isVirtualFolder;
                        queryResult.virtualFolderMatchName = playVideoData.virtualFolderMatchName;
                        localPlaylist.add(queryResult);
                    }
                }

                Log.d("LoadDataUtils", "asyncLoad playlist:" + localPlaylist.size());
                if (callback != null) {
                    callback.onPlaylistLoaded(localPlaylist, needPlaylist);
                }
                // For a request started by loadAsync, onLoaded can only follow onPlaylistLoaded.
                // The secure-album load replaces the bucket load rather than adding to it.
                if (playVideoData.isSecureCamera) {
                    loadSecureAlbum(playVideoData);
                } else {
                    loadBucket(playVideoData);
                }
            }
        });
    }
    public void loadBucket( PlayVideoData playVideoData) {
        // When the data is null or fails isBucketValidate, nothing is queried and onLoaded is
        // never called.
        if (playVideoData != null && playVideoData.isBucketValidate()) {
            BackgroundExecutor.execute(new BackgroundExecutor.Task<ArrayList<MediaItem>>() {
                @Override
                public ArrayList<MediaItem> doInBackground() {
                    ArrayList<MediaItem> s;
                    // listFlag selects the source. Values 1 and 30 go through the Room helper,
                    // with 30 narrowing bucketId to int. Values 2 and 35, and any other value, go
                    // through VideoDbHelper, and the fallback uses the bucket and virtual-folder
                    // fields.
                    if (playVideoData.listFlag == 1) {
                        s = VideoRoomDatabaseHelper.queryVideoStates(context, Integer.MAX_VALUE, true);
                    } else if (playVideoData.listFlag == 2) {
                        s = VideoDbHelper.queryVideoItems(context, false, Integer.MAX_VALUE);
                    } else if (playVideoData.listFlag == 30) {
                        s = VideoRoomDatabaseHelper.loadVideosByPlayList((int) playVideoData.bucketId);
                    } else if (playVideoData.listFlag == 35) {
                        s = VideoDbHelper.queryDownloadedVideos(context, BaseConstant.downloadRelativePath, false);
                    } else {
                        s = VideoDbHelper.queryBucketVideos(context.getContentResolver(), playVideoData.bucketId, playVideoData.isVirtualFolder, playVideoData.virtualFolderMatchName);
                    }
                    return s;
                }

                @Override
                public void onPostExecute(ArrayList<MediaItem> result) {
                    if (callback != null) {
                        callback.onLoaded(result);
                    }
                }
            });
        }
    }
    public void loadSecureAlbum( PlayVideoData playVideoData) {
        // A null secureAlbum skips both the load and the callback.
        if (playVideoData != null && playVideoData.secureAlbum != null) {
            BackgroundExecutor.execute(new BackgroundExecutor.Task<ArrayList<MediaItem>>() {
                @Override
                public ArrayList<MediaItem> doInBackground() {
                    ArrayList<String> secureAlbum = playVideoData.secureAlbum;
                    ArrayList<MediaItem> track = new ArrayList<>();
                    boolean enable;
                    MediaItem item;
                    // entries have the form "<mediaId>+<true|false>"
                    for (int i = 0, size = secureAlbum.size(); i < size; i++) {
                        String strItem = secureAlbum.get(i);
                        // For example, "42+true" splits at index 2 into "42" and "true", and the
                        // item is queried. "42+false" and "42+" are skipped without a log. "+true"
                        // gives flagPos 0 and is logged as malformed, as is a string with no '+'.
                        int flagPos = strItem.lastIndexOf('+');
                        if (flagPos > 0 && flagPos < strItem.length()) {
                            String tmpId = strItem.substring(0, flagPos);
                            String tmpEnable = strItem.substring(flagPos + 1);
                            int id = Integer.parseInt(tmpId);
                            // The comparison ignores case, so "TRUE" also enables the entry.
                            enable = tmpEnable.compareToIgnoreCase("true") == 0;
                            if (enable) {
                                item = VideoDbHelper.queryItemById(context.getContentResolver(), id);
                                // Ids with no matching row are dropped, so the result can be
                                // shorter than the album list.
                                if (item != null) {
                                    track.add(item);
                                }
                            }
                        } else {
                            Log.e("LoadDataUtils", "<securityAlbumRun> [ERROR] form not right, strItem=" + strItem);
                        }
                    }
                    Log.d("LoadDataUtils", "asyncLoadVideoForSecureCamera " + track.size());
                    return track;
                }

                @Override
                public void onPostExecute(ArrayList<MediaItem> result) {
                    if (callback != null) {
                        callback.onLoaded(result);
                    }
                }
            });
        }
    }
}
