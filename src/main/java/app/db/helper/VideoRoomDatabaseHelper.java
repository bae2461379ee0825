/*
 * Keeps the video Room tables consistent with the media store: the playlist rows in
 * PlayListMediaDao2 and the play-state records in VideoStateDao. The playlist methods insert,
 * remove and re-point rows, resolve stored ids through VideoDbHelper.queryPlaylistItems, and prune
 * ids that no longer resolve. recordVideoStates writes or removes one VideoRecord per played
 * video. queryVideoStates reads those records back onto MediaItem objects for a history list and
 * can delete records whose video is gone. All work runs on the calling thread against the instance
 * from VideoRoomDatabase.getInstance.
 */
package app.db.helper;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.transsion.dbdata.beans.PlayerStates;
import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.dbdata.beans.media.PlayVideoData;
import com.transsion.dbdata.database.VideoPlayList;
import com.transsion.dbdata.database.VideoPlayListMedia;
import com.transsion.dbdata.database.VideoRecord;
import com.transsion.dbdata.database.VideoRoomDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import app.database.PlayListMediaDao2;
import app.database.VideoStateDao;

import app.analytics2.AudioSortUtils;
import app.analytics2.MediaLoader;
import app.analytics2.PlayListMediaFactory;

public class VideoRoomDatabaseHelper {

    private static final String TAG = "VideoRoomDatabaseHelper";

    /**
     * Builds one row per item, each stamped with the time read in its own loop pass, and inserts
     * them in one batch whose result is returned as is.
     */
    public static long[] addVideosToPlayList(final int playListId, final String playListName, final ArrayList<MediaItem> videoItems) {
        List<VideoPlayListMedia> playListMediaList = new ArrayList<>(videoItems.size());
        for (MediaItem videoItem : videoItems) {
            VideoPlayListMedia playListMedia = PlayListMediaFactory.createVideoPlayListMedia(
                    playListId, playListName, videoItem.data, videoItem.id,
                    System.currentTimeMillis());
            playListMediaList.add(playListMedia);
        }

        VideoRoomDatabase dbInstance = VideoRoomDatabase.getInstance(Utils.getApp());
        PlayListMediaDao2 videoAlbumDao = dbInstance.videoPlayListMediaDao();

        return videoAlbumDao.insertAll(playListMediaList);
    }

    /**
     * Rewrites every playlist row for the old video id, in any playlist, to the new path and to
     * the id the media store gives that path, in one updateAll call. Returns false when either
     * item is null or no row changed.
     */
    public static boolean updateVideoPlayListMediaPath(Context context, MediaItem oldVideoItem, String newPath) {
        boolean result = false;
        MediaItem newVideoItem = VideoDbHelper.queryItemByPath(context.getContentResolver(), newPath, false);
        if (oldVideoItem == null || newVideoItem == null) {
            Log.e(TAG, "updatePlayListMedia error");
            return result;
        }

        VideoRoomDatabase audioRoomDatabase = VideoRoomDatabase.getInstance(context);
        PlayListMediaDao2 videoPlayListDao = audioRoomDatabase.videoPlayListMediaDao();

        // 更新playList表中的信息
        List<VideoPlayListMedia> playList = videoPlayListDao.getByMedia(oldVideoItem.id);
        if (playList != null && !playList.isEmpty()) {
            List<VideoPlayListMedia> playListMediaList = new ArrayList<>(playList.size());
            for (VideoPlayListMedia playListMedia : playList) {
                playListMedia._data = newPath;
                playListMedia.media_id = newVideoItem.id;
                playListMediaList.add(playListMedia);
            }

            int count = videoPlayListDao.updateAll(playListMediaList);
            if (count > 0) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Only the first record matching the old id and bucket id is rewritten, even when several are
     * returned. Its bucket_id is left as it was.
     */
    public static boolean updateVideoStatesPath(Context context, MediaItem oldVideoItem, String newPath) {
        boolean result = false;
        MediaItem newAudioItem = VideoDbHelper.queryItemByPath(context.getContentResolver(), newPath, false);
        if (oldVideoItem == null || newAudioItem == null) {
            Log.e(TAG, "updateVideoStatesToDb error");
            return result;
        }

        VideoRoomDatabase audioRoomDatabase = VideoRoomDatabase.getInstance(context);
        VideoStateDao videoPlayListMediaDao = audioRoomDatabase.videoRecordDao();

        // 更新VideoRecord表中的信息
        List<VideoRecord> videoRecordList = videoPlayListMediaDao.getRecordsByIdAndBucketId(oldVideoItem.id, (int) oldVideoItem.bucketId);
        if (videoRecordList != null && !videoRecordList.isEmpty()) {
            Log.d(TAG, "updateTheVideoStatesToDb " + oldVideoItem);
            VideoRecord videoRecord = videoRecordList.get(0);
            videoRecord.data = newPath;
            videoRecord._id = newAudioItem.id;

            int count = videoPlayListMediaDao.updateRecord(videoRecord);
            if (count > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Removes each item from the playlist; rowIds[i] is the number of rows removed for
     * videoItems[i], and one query runs per item.
     */
    public static long[] removeVideosFromPlayList(final int playListId, final ArrayList<MediaItem> videoItems) {
        long[] rowIds = new long[videoItems.size()];

        for (int i = 0; i < videoItems.size(); ++i) {
            MediaItem videoItem = videoItems.get(i);
            rowIds[i] = VideoRoomDatabase.getInstance(Utils.getApp()).videoPlayListMediaDao().deleteByPlaylistAndMedia(playListId, videoItem.id);
        }

        return rowIds;
    }

    /**
     * Looks up a record by id and bucket id, then deletes by data path and id. The cursor serves
     * only as an existence check and is closed in the finally block even if the query throws.
     */
    public static void deleteVideoStates(Context context, MediaItem mediaItem) {
        if (mediaItem == null) {
            Log.e(TAG, "deleteVideoStatesInDb error");
            return;
        }
        VideoRoomDatabase audioRoomDatabase = VideoRoomDatabase.getInstance(context);
        VideoStateDao videoPlayListMediaDao = audioRoomDatabase.videoRecordDao();
        Cursor cursor = null;

        try {
            cursor = videoPlayListMediaDao.getCursorByIdAndBucketId(mediaItem.id, (int) mediaItem.bucketId);
            if (null != cursor && cursor.moveToFirst()) {
                videoPlayListMediaDao.deleteByDataAndId(mediaItem.data, mediaItem.id);
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Calls VideoDbHelper.refreshItemCache before resolving the stored ids. Ids that no longer
     * resolve are dropped from the result, but their rows stay. The list is reversed when
     * AudioSortUtils.isReverseSort() is set.
     */
    public static ArrayList<MediaItem> getVideosByPlayList(final int playListId) {
        ArrayList<MediaItem> videoItems = new ArrayList<>();
        ArrayList<Integer> mediaList =
                (ArrayList<Integer>) VideoRoomDatabase.getInstance(Utils.getApp()).videoPlayListMediaDao().getMediaIdsByPlaylist(playListId);
        if (mediaList.size() == 0) return videoItems;

        Context context = Utils.getApp();


        VideoDbHelper.refreshItemCache(context);
        videoItems = VideoDbHelper.queryPlaylistItems(context.getContentResolver(), mediaList, false);

        if (AudioSortUtils.isReverseSort()) {
            videoItems = VideoDbHelper.reverseOrder(videoItems);
        }


        return videoItems;
    }

    /**
     * Same lookup as getVideosByPlayList without the reverse step, so the order is whatever
     * queryPlaylistItems returns.
     */
    public static ArrayList<MediaItem> loadVideosByPlayList(final int playListId) {
        ArrayList<MediaItem> videoItems = new ArrayList<>();
        ArrayList<Integer> mediaList =
                (ArrayList<Integer>) VideoRoomDatabase.getInstance(Utils.getApp()).videoPlayListMediaDao().getMediaIdsByPlaylist(playListId);
        if (mediaList.size() == 0) return videoItems;

        Context context = Utils.getApp();
        VideoDbHelper.refreshItemCache(context);
        videoItems = VideoDbHelper.queryPlaylistItems(context.getContentResolver(), mediaList, false);
        return videoItems;
    }

    public static Integer getItemId(MediaItem item) {
        return item.id;
    }

    /**
     * For each playlist, sets count to the number of stored ids that resolve and uri to the first
     * resolved item's uri, or null when none resolve. The passed list is mutated and returned. No
     * refreshItemCache call is made here.
     */
    public static ArrayList<VideoPlayList> refreshVideoPlayLists(ArrayList<VideoPlayList> playLists) {
        PlayListMediaDao2 playListDao = VideoRoomDatabase.getInstance(Utils.getApp()).videoPlayListMediaDao();

        for (VideoPlayList playList : playLists) {
            ArrayList<Integer> mediaList = (ArrayList<Integer>) VideoRoomDatabase.getInstance(Utils.getApp()).videoPlayListMediaDao().getMediaIdsByPlaylist(playList.id);
            Context context = Utils.getApp();
            ArrayList<MediaItem> videoItems = VideoDbHelper.queryPlaylistItems(context.getContentResolver(), mediaList, false);
            playList.count = videoItems.size();
            playList.uri = videoItems.isEmpty() ? null : videoItems.get(0).uri;

            ArrayList<Integer> newMediaList = (ArrayList<Integer>) videoItems.stream().map(e -> {
                return getItemId(e);
            }).collect(Collectors.toList());

            // Ids stored in the playlist that no longer resolve to a video
            ArrayList<Integer> missingMediaIds = new ArrayList<>();
            missingMediaIds.addAll(mediaList);
            // removeAll drops every occurrence of each resolved id. With stored ids 3, 5 and 7 and
            // resolved ids 3 and 7, only 5 is left to delete, and nothing is deleted when all
            // resolve.
            missingMediaIds.removeAll(newMediaList);

            if (!missingMediaIds.isEmpty()) playListDao.deleteByMediaIds(missingMediaIds);
        }
        return playLists;
    }

    public static boolean isSameVideoId(int videoId, MediaItem mediaItem) {
        return mediaItem.id == videoId;
    }

    /**
     * The limit is applied before reversing, so a reversed result holds the same first
     * libraryLimit records in the opposite order.
     */
    public static ArrayList<MediaItem> queryVideoStatesWithFlag(Context context, boolean isReverseSort, int libraryLimit, boolean deleteUnavailableVideo) {
        ArrayList<MediaItem> historyVideos = queryVideoStates(context, libraryLimit, deleteUnavailableVideo);
        return isReverseSort ? VideoDbHelper.reverseOrder(historyVideos) : historyVideos;
    }

    /**
     * Walks the records in DAO order and pairs each with the media item of the same id from one
     * batch media-store query. Records after the limit is reached are neither returned nor
     * deleted.
     */
    public static ArrayList<MediaItem> queryVideoStates(Context context, int libraryLimit, boolean deleteUnavailableVideo) {
        ArrayList<MediaItem> videoItems = new ArrayList<>();
        VideoRoomDatabase audioRoomDatabase = VideoRoomDatabase.getInstance(context);
        VideoStateDao videoPlayListMediaDao = audioRoomDatabase.videoRecordDao();
        // A null or empty record list skips the media-store query and returns an empty list.
        ArrayList<VideoRecord> recordList = (ArrayList<VideoRecord>) videoPlayListMediaDao.getAllRecords();
        if (null != recordList && !recordList.isEmpty()) {
            final ArrayList<MediaItem> mediaItems = VideoDbHelper.queryPlaylistItems(context.getContentResolver(), (ArrayList<Integer>) videoPlayListMediaDao.getAllRecordIds(), false);
            Log.d(TAG, "queryAllVideoStates recordList count:" + recordList.size());
            for (VideoRecord record : recordList) {
                final String videoData = record.data;
                final int videoId = record._id;
                final int playPosition = record.position;
                final boolean isPlayComplete = record.isPlayCompleted == 1;
                final boolean isVirtualFolder = (record.isVirtualFolder == 1);
                final String virtualFolderMatchName = record.virtualFolder_matchName;
                final int subtitleIndex = record.subtitle_index;
                Stream<MediaItem> stream = mediaItems.stream();
                MediaItem mediaItem = null;
                // Optional.get throws when no item has this id. The empty catch leaves mediaItem
                // null, so the record is treated as unavailable.
                try {
                    Optional<MediaItem> item = stream.filter(e -> {
                        return isSameVideoId(videoId, e);
                    }).findFirst();
                    mediaItem = item.get();
                } catch (NoSuchElementException e) {
                }
                if (mediaItem != null) {
                    mediaItem.setVirtualFolder(isVirtualFolder);
                    mediaItem.setVirtualFolderMatchName(virtualFolderMatchName);
                    mediaItem.setPlayPosition(playPosition);
                    mediaItem.isPlayComplete = isPlayComplete;
                    mediaItem.setSubtitleIndex(subtitleIndex);

                    // 原修改时间存入dateToken，dateModified改为记录时间（秒）
                    mediaItem.dateToken = mediaItem.dateModified;
                    // Integer division drops the remainder: a stored 5,250 ms becomes 5.
                    mediaItem.dateModified = (record.record_date_modified / 1000L);
                    videoItems.add(mediaItem);
                } else if (deleteUnavailableVideo) {
                    // 获取不到说明已经在本地已经删除或不能获取，要删除无效的记录
                    videoPlayListMediaDao.deleteByDataAndId(videoData, videoId);
                }
                // item数量达到要求的历史记录数量直接忽略后面的记录
                if (videoItems.size() >= libraryLimit) {
                    // The check runs after every record, deleted ones included, so a libraryLimit
                    // of 0 or less stops after the first record.
                    break;
                }
            }
        }

        Log.d(TAG, "queryAllVideoStates " + videoItems.size());

        return videoItems;
    }

    /**
     * Returns early for null items and for ids that MediaLoader.isRealMediaId rejects. Otherwise
     * it inserts or updates the single record for this media id, or deletes an existing record
     * when the play is not recorded. videoExtra is read only in the recording branch.
     */
    public static void recordVideoStates(Context context, PlayVideoData videoExtra, MediaItem mediaItem, PlayerStates playerStates) {
        if (mediaItem == null) {
            Log.w(TAG, "recordVideoStates null");
            return;
        }

        if (!MediaLoader.isRealMediaId(mediaItem.id)) {
            Log.w(TAG, "recordVideoStates not isLegalID");
            return;
        }

        VideoRoomDatabase audioRoomDatabase = VideoRoomDatabase.getInstance(context);
        VideoStateDao videoPlayListMediaDao = audioRoomDatabase.videoRecordDao();
        VideoRecord videoRecord = VideoRoomDatabase.getInstance(context).videoRecordDao().getRecordById(mediaItem.id);
        boolean isExists = (videoRecord != null);
        // A video that failed to play (state -1) without passing the first second is not recorded
        final boolean isRecord = playerStates.currentPosition > 1000 || playerStates.state != -1;
        // So state -1 at 1,500 ms is still recorded, while state -1 at 800 ms is not.
        if (isRecord) {
            // State 6 or reaching the duration counts as complete. For example, duration 60,000 ms
            // at position 60,000 is complete, and the stored position is then the duration rather
            // than the player's value.
            final boolean playComplete = (playerStates.state == 6
                    || playerStates.currentPosition >= mediaItem.duration);
            if (!isExists) {
                videoRecord = new VideoRecord();
            }
            videoRecord.data = mediaItem.data;
            videoRecord.position = playComplete ? (int) mediaItem.duration : playerStates.currentPosition;
            // The long duration and, below, the bucket id are cast to int for the record.
            videoRecord.duration = (int) mediaItem.duration;
            videoRecord.isPlayCompleted = playComplete ? 1 : 0;
            videoRecord.isVirtualFolder = videoExtra.isVirtualFolder ? 1 : 0;
            videoRecord.virtualFolder_matchName = (videoExtra.virtualFolderMatchName != null) ?
                    videoExtra.virtualFolderMatchName : "";
            videoRecord.bucket_id = (int) mediaItem.bucketId;
            videoRecord._id = mediaItem.id;
            // Each write refreshes record_date_modified, which queryVideoStates later turns into
            // the item's dateModified in seconds.
            videoRecord.record_date_modified = System.currentTimeMillis();
            videoRecord.subtitle_index = playerStates.subtitleIndex;
            if (!isExists) {
                videoPlayListMediaDao.insertRecord(videoRecord);
            } else {
                videoPlayListMediaDao.updateRecord(videoRecord);
            }
        } else {
            Log.w(TAG, "not recordVideoStates the video can't play");
            // Only an existing record is deleted, by data path and id. Without one, nothing is
            // written.
            if (isExists) videoPlayListMediaDao.deleteByDataAndId(mediaItem.data, mediaItem.id);
        }
    }
}
