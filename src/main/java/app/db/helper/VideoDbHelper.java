/*
 * Reads video rows, and for one query image rows, from the Android MediaStore and turns them into
 * MediaItem lists, folder buckets, search results, counts and JSON summaries. The list entry
 * points take the shared lock, often refresh mediaItemCache from VideoRoomDatabaseHelper first,
 * then run a loader. Each loader queries with fullProjection and getSortOrder, skips rows whose
 * _data file is missing, builds items through cursorToItem and copies saved playback position and
 * subtitle index back onto them with restorePlaybackState. Bucket building numbers folders from
 * nextFolderIndex, merges in virtual label folders found by FolderLabelUtils and reuses
 * SparseArrays from a small pool. refreshCameraPaths, first called from registerMediaReceiver,
 * must have filled the camera path fields before relativePathOf can mark camera files.
 */
package app.db.helper;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.transsion.dbdata.beans.FolderLabelItem;
import com.transsion.dbdata.beans.media.MediaBucket;
import com.transsion.dbdata.beans.media.MediaInfo;
import com.transsion.dbdata.beans.media.MediaItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.analytics2.AudioSortUtils;
import app.analytics2.FolderLabelUtils;
import app.common.FileNameUtils;
import app.media.model.MediaState;

import app.storage.StorageInfo;

/**
 * Every member is static, so all state is shared process-wide through the fields below.
 */
public class VideoDbHelper {
    /**
     * Columns are read by position: 0 _id, 1 title, 2 _display_name, 3 mime_type, 4 datetaken, 5
     * date_added, 6 date_modified, 7 _data, 8 duration, 9 bucket_id, 10 bucket_display_name, 11
     * _size, 12 resolution. buildItemFromFullCursor, loadBucketsInto and getStorageStats use these
     * indexes directly, so inserting or reordering a column shifts every read after it.
     */
    public static final String[] fullProjection = new String[]{"_id", "title", "_display_name", "mime_type", "datetaken", "date_added", "date_modified", "_data", "duration", "bucket_id", "bucket_display_name", "_size", "resolution"};

    /**
     * Same as fullProjection without duration and resolution, so bucket_id, bucket_display_name
     * and _size sit at 8, 9 and 10; buildItemFromCursor reads exactly this layout and must be
     * paired with it.
     */
    public static final String[] baseProjection = new String[]{"_id", "title", "_display_name", "mime_type", "datetaken", "date_added", "date_modified", "_data", "bucket_id", "bucket_display_name", "_size"};
    /**
     * Compared with each file's parent path in loadBucketsInto so that files directly in the
     * storage root land in a folder named Root.
     */
    public static final String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Pool of emptied SparseArrays handed out by obtainBucketArray and returned by
     * recycleBucketArray; guarded by its own monitor, not by lock.
     */
    public static ArrayList<SparseArray<MediaBucket>> bucketArrayPool = new ArrayList<>();
    public static String internalCameraPath; //本机相册路径;
    public static String externalCameraPath; //SD卡相册路径
    /**
     * Next display index for ordinary folders; queryBuckets resets it under lock to the folder
     * label count plus one, and loadBucketsInto hands it out and increments it for each new
     * non-label bucket.
     */
    public static int nextFolderIndex;
    /**
     * Monitor taken by the list entry points so loaders, the nextFolderIndex counter and the
     * mediaItemCache refresh of one caller do not interleave with another's.
     */
    public static Object lock = new Object();
    /**
     * Set on the first registerMediaReceiver call so later calls neither refresh the camera paths
     * nor register a second receiver.
     */
    public static boolean receiverRegistered = false;
    /**
     * Snapshot of stored playback states; refreshItemCache replaces its contents and
     * restorePlaybackState looks items up in it. The volatile covers only the reference, and the
     * entry points here fill and read the list inside lock.
     */
    public static volatile ArrayList<MediaItem> mediaItemCache = new ArrayList<>();
    /**
     * Cleared at the end of each searchVideosInto run that gets past the empty keyword check;
     * nothing else in this class reads or fills it.
     */
    public static volatile ArrayList<String> searchPaths = new ArrayList<>();

    /**
     * Picks the internal or external video collection; most callers here pass false and so read
     * the external one.
     */
    public static Uri videoContentUri(boolean isInternal) {
        return isInternal ? MediaStore.Video.Media.INTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }



    // 构建视频专辑列表
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static ArrayList<MediaBucket> queryBuckets(Context context) {
        ContentResolver resolver = context.getContentResolver();
        ArrayList<MediaBucket> buckets = new ArrayList<>();
        synchronized (lock) {
            // Ordinary folders are numbered from the label count plus one, e.g. with 3 folder
            // labels the first plain folder found gets index 4; resetting on every call makes each
            // listing number from the same start.
            nextFolderIndex = FolderLabelUtils.getFolderLabels().size() + 1;
            loadBucketsInto(resolver, buckets, false);
            // Buckets end up in index order, not the cursor's getSortOrder order; List.sort and
            // Comparator.comparing are what need API 24.
            buckets.sort(Comparator.comparing(MediaBucket::getIndex));
        }
        return buckets;
    }

    /**
     * Refreshes the playback cache first so loadVideoItemsInto can restore positions onto the new
     * items; maxItems caps how many existing files are returned, counting only rows that pass the
     * file check.
     */
    public static ArrayList<MediaItem> queryVideoItems(Context context, boolean needSort, int maxItems) {
        ContentResolver resolver = context.getContentResolver();
        ArrayList<MediaItem> videos = new ArrayList<>();
        synchronized (lock) {
            refreshItemCache(context);
            loadVideoItemsInto(resolver, videos, false, maxItems);
        }
        // Grouping runs after the lock is released, on the local list only, inserting a date
        // header copy before the first item of each day.
        return needSort ? groupItemsByDate(videos) : videos;
    }


    // 根据路径查询下载的图片
    public static ArrayList<MediaItem> queryDownloadedImages(Context context, String path, boolean isInternal) {
        ContentResolver resolver = context.getContentResolver();
        ArrayList<MediaItem> movies = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                String selection;
                String[] selectionArgs;
                int sdkVersion = Build.VERSION.SDK_INT;
                // From API 29 image rows must match relative_path exactly, so path has to equal
                // that column's value; older versions accept path anywhere inside _data.
                if (sdkVersion >= 29) {
                    selection = "relative_path = ?";
                    selectionArgs = new String[]{path};
                } else {
                    selection = "_data LIKE?";
                    selectionArgs = new String[]{"%" + path + "%"};
                }

                // 使用外部内容URI查询图片
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // Images are always read from the external images collection whatever isInternal
                // says; isInternal only sets the flag on the built items. The audio DATE_MODIFIED
                // constant names the same date_modified column, giving newest first.
                cursor = resolver.query(uri, baseProjection, selection, selectionArgs, MediaStore.Audio.Media.DATE_MODIFIED + " DESC");

                Log.e("VideoDBHelper", "queryDownloadedImage:" + cursor);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // 检查文件是否存在，获取字段 _data 在 baseProjection 数组中的下标
                        String data = cursor.getString(7);
                        // Rows whose file is gone from disk are skipped; index 7 is _data in both
                        // projections.
                        if (!fileExists(data)) continue;

                        MediaItem mediaItem = buildItemFromCursor(cursor, uri, isInternal);
                        // Every item from this query is flagged as an image before it joins the
                        // result.
                        mediaItem.isImage = true;
                        movies.add(mediaItem);
                    }
                }
            } catch (Exception e) {
                Log.i("VideoDBHelper", e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return movies;
    }

    // 根据路径查询下载的影片
    public static ArrayList<MediaItem> queryDownloadedVideos(Context context, String path, boolean isInternal) {
        ContentResolver resolver = context.getContentResolver();
        ArrayList<MediaItem> movies = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                String selection;
                String[] selectionArgs;
                //适配android Q分区存储;
                int sdkVersion = Build.VERSION.SDK_INT;
                // From API 29 relative_path is matched as a prefix, so a path of Download/ also
                // returns rows in Download/Movies/; older versions match path anywhere inside
                // _data.
                if (sdkVersion >= 29) {  //Build.VERSION_CODES.Q）;
                    selection = "relative_path LIKE?";
                    selectionArgs = new String[]{path + "%"};
                } else {
                    selection = "_data LIKE?";
                    selectionArgs = new String[]{"%" + path + "%"};
                }
                // Unlike the image query this one honours isInternal and uses fullProjection, the
                // layout cursorToItem reads.
                cursor = resolver.query(videoContentUri(isInternal), fullProjection, selection, selectionArgs, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
                Log.e("VideoDBHelper", "queryDownloadedVideos:" + cursor);
                if (cursor != null) {
                    Log.e("VideoDBHelper", "queryDownloadedVideos:" + cursor.getCount() + ", isInternal:" + isInternal);
                    while (cursor.moveToNext()) {
                        //检查文件是否存在
                        String data = cursor.getString(7);//获取字段_data在fullProjection数组的下标
                        if (!fileExists(data)) continue;
                        //构建影片MediaItem对象
                        MediaItem mediaItem = cursorToItem(cursor, isInternal);
                        movies.add(mediaItem);
                    }
                }
            } catch (Exception e) {
                Log.i("VideoDBHelper", e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return movies;
    }


    /**
     * Loads the rows whose _id is in playlistMedias, in getSortOrder order rather than playlist
     * order, with playback state restored from the current cache; reverse returns a reversed copy.
     * The raw ArrayList holds MediaItem values.
     */
    public static ArrayList queryPlaylistItems(ContentResolver resolver, ArrayList<Integer> playlistMedias, boolean reverse) {
        ArrayList<MediaItem> musicItems = new ArrayList<>();
        synchronized (lock) {
            loadPlaylistItemsInto(resolver, musicItems, false, playlistMedias, false);
        }
        return reverse ? reverseOrder(musicItems) : musicItems;
    }

    // 根据Uri查询视频项目
    public static MediaItem queryItemByUri(ContentResolver resolver, Uri uri) {
        // Returns a MediaItem with uri set even when the lookup fails. Only display name, size and
        // MIME type are copied from the cursor, each guarded by getColumnIndex because the
        // provider behind uri may not return that column.
        MediaItem videoItem = new MediaItem();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, fullProjection, null, null, null);
            if (cursor != null) {
                // The moveToFirst result is not checked; with no rows a column read throws and the
                // catch below still sets uri.
                cursor.moveToFirst();
                videoItem.uri = uri;

                if (cursor.getColumnIndex("_display_name") != -1) {
                    videoItem.displayName = cursor.getString(
                            cursor.getColumnIndex("_display_name"));
                }
                if (cursor.getColumnIndex("_size") != -1) {
                    videoItem.size = cursor.getLong(
                            cursor.getColumnIndex("_size"));
                }
                if (cursor.getColumnIndex("mime_type") != -1) {
                    videoItem.mineType = cursor.getString(
                            cursor.getColumnIndex("mime_type"));
                }
            } else {
                // With no cursor the URI path is treated as a file path; if that file exists, its
                // name, modification time and length fill the item.
                if (uri.getPath() != null) {
                    File file = new File(uri.getPath());
                    if (file.exists()) {
                        videoItem.displayName = file.getName();
                        // lastModified is in milliseconds and dividing by 1000 stores seconds, the
                        // unit date_modified uses elsewhere, e.g. 1700000000123 becomes
                        // 1700000000.
                        videoItem.dateModified = file.lastModified() / 1000L;
                        videoItem.size = file.length();
                        videoItem.uri = uri;
                    } else {
                        videoItem.uri = uri;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Keeps the result pointing at the requested uri even after a failed query.
            if (null != uri) {
                videoItem.uri = uri;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videoItem;
    }

    // 根据ID查询视频项目
    public static MediaItem queryItemById(ContentResolver resolver, int itemId) {
        //优先从外部媒体库获取item;
        MediaItem mediaItem = queryItemInStore(resolver, itemId, false);
        // The external store is tried first; the internal store is queried only when the external
        // lookup gives null, whether from no row or from a failure.
        if (mediaItem != null) {
            return mediaItem;
        }
        //如果没有数据，从内部媒体库获取item;
        mediaItem = queryItemInStore(resolver, itemId, true);
        return mediaItem;
    }

    // 在指定的媒体库中查询视频项目
    public static MediaItem queryItemInStore(ContentResolver resolver, int itemId, boolean isInternal) {
        // 根据_id查询视频项目
        long startTimeMs = System.currentTimeMillis(); //方法执行开始时间;

        // A query that throws and a null cursor both end in null, which lets queryItemById fall
        // through to the other store.
        Cursor cursor = null;
        try {
            cursor = resolver.query(videoContentUri(isInternal), fullProjection, "_id = ?", new String []{String.valueOf(itemId)}, null);
        } catch (Exception e) {
            Log.e("VideoDBHelper", "<queryVideoItem>: [ERROR] query() Exception: " + e);
            e.printStackTrace();
        }
        if (cursor == null) {
            Log.e("VideoDBHelper", "<queryVideoItem> [ERROR] fail to query()");
            return null;
        }

        MediaItem mediaItem = null;
        try {
            // Only the first matching row is used; _id is the collection's key, so at most one row
            // matches.
            if (cursor.moveToNext()) {
                mediaItem = cursorToItem(cursor, isInternal);
            }
        } catch (Exception e) {
            Log.e("VideoDBHelper", "<queryVideoItem>: [ERROR] Exception: " + e);
            e.printStackTrace();
        } finally {
            cursor.close();
        }

        long endTimeMs = System.currentTimeMillis(); //方法执行结束时间;
        //计算耗时并打印日志
        long diff = endTimeMs - startTimeMs;
        // Elapsed time is logged only when an item was found.
        if (mediaItem != null) {
            Log.d("VideoDBHelper", String.format(Locale.getDefault(), "<queryVideoItem> itemId=%d, path=%s, costTime=%dms", itemId, mediaItem.data, diff));
        }
        return mediaItem;
    }

    //根据文件路径，查询视频项目
    public static MediaItem queryItemByPath(ContentResolver resolver, String filePath, boolean isInternal) {
        // Exact _data match in the chosen collection; returns null when the query yields no
        // cursor, no row, or throws. The file on disk is not checked here.
        MediaItem mediaItem = null;
        Cursor cursor = null;
        try {
            // 调用query()方法，根据_data查询视频项目
            cursor = resolver.query(videoContentUri(isInternal), fullProjection, "_data = ?", new String []{filePath}, null);
            // Returning here still runs the finally block, which has nothing to close.
            if (cursor == null) {
                return null;
            }

            if (cursor.moveToFirst()) {
                mediaItem = cursorToItem(cursor, isInternal);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mediaItem;
    }


    // 查询指定目录下的视频
    public static ArrayList<MediaItem> queryBucketVideos(ContentResolver resolver, long bucketId, boolean isVirtualFolder, String matchName) {

        // A throwaway bucket carries the id and the virtual folder filter into queryBucketItems;
        // it is queried with fromInternal true first and then flipped to false, so internal items
        // come before external ones.
        MediaBucket bucket = new MediaBucket().setBucketId(bucketId).setFromInternal(true);
        bucket.setVirtualFolder(isVirtualFolder);
        bucket.setVirtualFolderMatchName(matchName);

        Context context = Utils.getApp();
        // Refreshed here so that restorePlaybackState in queryBucketItems sees current playback
        // state. Like the other loaders, this runs under lock.
        ArrayList<MediaItem> videoItems;
        synchronized (lock) {
            refreshItemCache(context);
            // 查询内部媒体库中的视频。
            videoItems = queryBucketItems(resolver, bucket);
            // A failed internal query returns null at once and the external collection is never
            // queried; an internal query with no rows gives an empty list and the method goes on.
            if (videoItems == null) {
                Log.e("VideoDBHelper", "queryVideosFromBucket video null");
                return videoItems;
            }
            // 查询外部媒体库中的视频。
            bucket.setFromInternal(false);
            // A null external result is ignored, leaving the internal results alone.
            ArrayList<MediaItem> cameraItems = queryBucketItems(resolver, bucket);
            if (cameraItems != null) {
                videoItems.addAll(cameraItems);
            }
        }

        return videoItems;
    }

    // 回收Bucket数组
    public static void recycleBucketArray(SparseArray<MediaBucket> array) {
        // Clearing before pooling means obtainBucketArray never hands out a filled array; a null
        // argument is ignored.
        if (array == null)
            return;

        array.clear();
        synchronized (bucketArrayPool) {
            bucketArrayPool.add(array);
        }
    }

    // 重命名媒体文件
    public static void renameMediaFile(Context context, Uri uri, String newName, String format) throws FileNotFoundException {
        // Does nothing below Android 11 (API 30). The first attempt writes newName alone as the
        // display name through MediaStore; if that update throws, the document is renamed instead
        // with format appended, e.g. clip and .mp4 give clip.mp4. A failure of the fallback
        // reaches the caller.
        ContentValues values = new ContentValues();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, newName);//新的文件名
            try {
                context.getContentResolver().update(uri, values, null, null);
            } catch (Exception e) {
                // 更新失败时通过DocumentsContract重命名
                Uri documentUri = MediaStore.getDocumentUri(context, uri);
                DocumentsContract.renameDocument(context.getContentResolver(), documentUri, newName + format);
            }
        }
    }

    // 搜索视频
    public static ArrayList<MediaState> searchVideos(Context context, String keyword) {
        // Refreshes the playback cache before searching so each hit carries its saved position,
        // completion flag and subtitle index.
        ContentResolver resolver = context.getContentResolver();
        ArrayList<MediaState> plItems = new ArrayList<>();
        // 同步块
        synchronized (lock) {
            refreshItemCache(context);
            searchVideosInto(resolver, plItems, keyword);
        }
        return plItems;
    }

    //将搜索到的视频结果添加到列表中
    // @param resolver ContentResolver对象，用于查询媒体库
    // @param plItems 搜索结果列表
    // @param keyword 关键字
    public static void searchVideosInto(ContentResolver resolver, ArrayList<MediaState> plItems, String keyword) {
        //关键字为空，直接返回
        if (TextUtils.isEmpty(keyword))
            return;

        // Matches keyword as a substring of _display_name in the external collection only, in the
        // provider's default order. An empty or null keyword returns before the query and leaves
        // searchPaths untouched; otherwise searchPaths is cleared when the scan ends, even after
        // an error. A % or _ in the keyword acts as a LIKE wildcard.
        Cursor cursor = null;
        try {
            String selection = "_display_name LIKE ?";  //筛选条件：文件名包含关键字
            String [] selectionArgs = new String[] {"%" + keyword + "%"};
            //查询
            cursor = resolver.query(videoContentUri(false), fullProjection, selection, selectionArgs, null);
            if (cursor == null)
                return;

            // 遍历查询结果
            while (cursor.moveToNext()) {
                // 获取文件路径
                String data = cursor.getString(7);
                // 判断文件是否存在，如果不存在则跳过当前结果
                if (!fileExists(data))
                    continue;
                // 构建视频项目对象
                MediaItem videoItem = cursorToItem(cursor, false);
                restorePlaybackState(videoItem);
                //构建状态对象
                MediaState mediaState = new MediaState();
                // All search hits share index 2.
                mediaState.setIndex(2);
                mediaState.setItem(videoItem);
                //将视频项目对象添加到列表中
                plItems.add(mediaState);
            }
        } catch (Exception e) {
            Log.i("VideoDBHelper", e.toString());
        } finally {
            //关闭游标
            if (cursor != null) {
                cursor.close();
            }
            // 清空搜索路径
            searchPaths.clear();
        }
    }
    // 查询近期播放的视频
    public static ArrayList<MediaItem> queryRecentVideos(Context context, boolean include) {
        ContentResolver resolver = context.getContentResolver();
        ArrayList<MediaItem> plItems = new ArrayList<>();
        // include caps the list at the first 20 existing files in sort order; otherwise the list
        // has no limit.
        int maxItems = Integer.MAX_VALUE;
        if (include) {
            maxItems = 20;
        }
        synchronized (lock) {
            queryVideoMimeItems(resolver, plItems, false, maxItems);
        }
        return plItems;
    }

    // 查询符合条件的视频列表
    public static void queryVideoMimeItems(ContentResolver resolver, ArrayList<MediaItem> plItems, boolean isInternal, int maxItems) {
        // Lists videos of the chosen collection whose MIME type is in a fixed set, in getSortOrder
        // order, stopping once maxItems existing files are collected. No playback state is
        // restored here.
        String [] selectionArgs = new String[] {
                "video/mp4",
                "video/webm",
        };
        //添加mime类型筛选条件（Android 8.0及以上版本支持）
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            // Above API 25 video/3gpp is accepted as well, so the clause needs three placeholders
            // instead of two.
            selectionArgs = new String[] {
                    "video/mp4",
                    "video/webm",
                    "video/3gpp"
            };
        }
        //构建查询的条件语句
        StringBuilder whereClause = new StringBuilder().append("?");
        // One placeholder starts the builder and each further argument adds one, e.g. three types
        // give ?,?,? and the clause mime_type IN(?,?,?).
        for (int i = 0; i < selectionArgs.length - 1; ++i) {
            whereClause.append(",?");
        }
        final String mimeWhereClause = MediaStore.Files.FileColumns.MIME_TYPE + " IN(" + whereClause.toString() + ")";
        Log.d("VideoDBHelper", "selectVideoMediaItem whereClause:"+mimeWhereClause);
        Cursor cursor = null;
        try {
            cursor = resolver.query(videoContentUri(isInternal), fullProjection, mimeWhereClause, selectionArgs, getSortOrder());
            if (cursor == null)
                return;

            Log.e("VideoDBHelper", "selectVideoMediaItem:" + cursor.getCount() + ", isInternal:" + isInternal);
            while (cursor.moveToNext()) {
                //获取文件路径
                String data = cursor.getString(7);
                //检查文件是否存在
                if (!fileExists(data))
                    continue;
                //构建视频项目对象
                MediaItem videoItem = cursorToItem(cursor, isInternal);
                plItems.add(videoItem);
                // Checked after adding, so maxItems 20 returns exactly 20 when enough rows exist,
                // while maxItems 0 or less still returns one item.
                if (plItems.size() >= maxItems) {
                    break;
                }
            }
        } catch (Exception e) {
            Log.i("VideoDBHelper", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // 返回倒序的新列表
    public static ArrayList<MediaItem> reverseOrder(ArrayList<MediaItem> items) {
        // Copies before reversing so the caller's list keeps its order.
        ArrayList<MediaItem> reversed = new ArrayList<>(items);
        java.util.Collections.reverse(reversed);
        return reversed;
    }

    /**
     * 按日期分组视频项
     *
     * @param items 视频项列表
     * @return 分组后的视频项列表
     */
    public static ArrayList<MediaItem> groupItemsByDate(ArrayList<MediaItem> items) {
        // Walks items in their given order and puts a header, a copy marked isTimeItem, before the
        // first item of each calendar day. Days seen are kept in a map, so in an unsorted list a
        // day that comes back gets no second header: days A, A, B, A give header A, item, item,
        // header B, item, item.
        ArrayList<MediaItem> result = new ArrayList<>();

        Map<String, MediaItem> headers = new HashMap<>();
        for (MediaItem item : items) {
            String date = formatDate(item.dateModified);

            if (!headers.containsKey(date)) {
                MediaItem headerItem = copyItem(item);
                headers.put(date, headerItem);
                //添加到结果列表
                result.add(headerItem);
            }
            // The source items themselves go into the result; only the headers are new objects.
            MediaItem videoItem = item;
            //添加到结果列表
            result.add(videoItem);
        }
        headers.clear();
        return result;
    }


    /**
     * 加载视频项列表，排除指定的列表
     *
     * @param list 要排除的视频项列表
     * @return 视频项列表
     */
    public static ArrayList<MediaItem> loadItemsExcluding(Context context, ArrayList<MediaItem> list) {
        // Returns every existing external video in sort order except those the skip list contains;
        // no playback state is restored.
        ContentResolver resolver = context.getContentResolver();
        ArrayList<MediaItem> items = new ArrayList<>();
        synchronized (lock) {
            loadItemsInto(resolver, items, false, list);
        }
        return items;
    }

    // 刷新缓存的视频项
    public static void refreshItemCache(Context context) {

        // Loads stored playback states with Integer.MAX_VALUE as the count argument; a null result
        // leaves the cache empty rather than keeping the old contents.
        ArrayList<MediaItem> items = VideoRoomDatabaseHelper.queryVideoStatesWithFlag(context, false, Integer.MAX_VALUE, false);
        // Clearing and refilling are two separate steps, which is why the callers here run this
        // inside lock.
        mediaItemCache.clear();
        if (items != null) {
            mediaItemCache.addAll(items);
        }
    }

    /**
     * 统计所有视频的数量
     *
     * @param resolver ContentResolver对象，用于查询媒体库
     * @return 所有视频的数量
     */
    public static int countAllVideos(ContentResolver resolver) {
        // Counts every row in the external collection, including rows whose file no longer exists,
        // unlike the loaders and getStorageStats; returns 0 when the query throws or yields no
        // cursor.
        int videoTotal = 0;
        Cursor cursor = null;
        try {
            //查询媒体库
            cursor = resolver.query(videoContentUri(false), fullProjection, null, null, getSortOrder());

            if (cursor != null) {
                Log.e("VideoDBHelper", "countAllVideoNum:" + cursor.getCount());
                //统计数量
                videoTotal = cursor.getCount();
            }
        } catch (Exception e) {
            Log.i("VideoDBHelper", e.toString());
        } finally {
            if (cursor != null) {
                // 关闭游标
                cursor.close();
            }
        }
        //返回数量
        return videoTotal;
    }

    //获取影片的格式列表
    public static String getFormatsJson(Context context) {
        // Counts existing external videos per format key, the name FileNameUtils.getFileName
        // returns for each mime_type value. Keys appear in the JSON in order of first sight,
        // newest modified first. The return inside finally sends back whatever was counted, an
        // empty array when the query fails, and discards any exception.
        ContentResolver resolver = context.getContentResolver();
        ArrayList<MediaInfo> list = new ArrayList<>();
        HashMap<String, MediaInfo> hashMap = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(videoContentUri(false), fullProjection, null, null, "date_modified DESC ");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // 检查文件是否存在,获取_data字段的下标
                    String data = cursor.getString(7);
                    if (!fileExists(data)) continue;

                    //构建MediaInfo对象,获取mime_type字段的下标
                    String name = FileNameUtils.getFileName(cursor.getString(3));
                    // The map finds the running counter for a key, while the list keeps first-seen
                    // order for the JSON.
                    MediaInfo mediaInfo = hashMap.get(name);
                    if (mediaInfo == null) {
                        mediaInfo = new MediaInfo();
                        mediaInfo.vd_format = name;
                        mediaInfo.cnt = 1;
                        hashMap.put(name, mediaInfo);
                        // Added to the list once, on first sight; later rows only raise cnt on the
                        // same object.
                        list.add(mediaInfo);
                    } else {
                        mediaInfo.cnt++;
                    }
                }
            }
        } catch (Exception e) {
            Log.i("VideoDBHelper", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // 任何情况下都返回已统计的结果
            return new Gson().toJson(list);
        }
    }

    // 从Cursor中构建MediaItem对象
    // @param cursor Cursor对象，用于获取媒体库中的数据
    // @param videoUri Uri对象，用于拼接媒体项的Uri
    // @param isInternal boolean值，表示是否为内部存储
    // @return MediaItem对象
    public static MediaItem buildItemFromCursor(Cursor cursor, Uri videoUri, boolean isInternal) {
        // Builds an item from a baseProjection row; duration is set to 0 and resolution to an
        // empty string because that projection has neither column.
        int id = cursor.getInt(0);
        String title = cursor.getString(1);
        String data = cursor.getString(7);
        String displayName = null;
        int sdkVersion = Build.VERSION.SDK_INT;
        // From API 29 the _display_name column is used; on older versions the name is taken from
        // the _data path.
        if (sdkVersion > Build.VERSION_CODES.P) {
            displayName = cursor.getString(2); // 获取文件名
        } else {
            displayName = FileNameUtils.getFileNameOrEmpty(data); // 根据路径获取文件名
        }

        String mimeType = cursor.getString(3);
        long dateToken = cursor.getLong(4);
        long dateAdd = cursor.getLong(5);
        long dateModified = cursor.getLong(6);
        int bucketId = cursor.getInt(8);
        Uri uri = null;
        try {
            // The item URI is the given collection URI plus the row id, e.g. id 42 appends /42; a
            // failure leaves it null.
            uri = Uri.withAppendedPath(videoUri, Integer.toString(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String bucketName = cursor.getString(9);
        long size = cursor.getLong(10);
        String resolution = "";
        // Rows without a bucket name get the device model as their bucket name.
        if (TextUtils.isEmpty(bucketName) || bucketName.length() <= 0)
            bucketName = Build.MODEL;
        MediaItem video = new MediaItem(id, bucketId, title, displayName, mimeType, bucketName, data, dateToken, dateAdd, dateModified, resolution, 0, size, uri).setFromInternal(isInternal);
        // relativePath is either DCIM/Camera/ or empty, computed from the path and camera fields
        // rather than read from MediaStore.
        video.setRelativePath(relativePathOf(data,displayName));
        return video;
    }

    // 复制MediaItem对象
    // @param item MediaItem对象
    // @return MediaItem对象
    public static MediaItem copyItem(MediaItem item) {
        // Builds a date header for groupItemsByDate: every field copied from the source item, and
        // isTimeItem set so it can be told apart from the real entry next to it.
        MediaItem videoItem = new MediaItem(
                item.id,
                item.bucketId,
                item.title,
                item.displayName,
                item.mineType,
                item.bucketDisplayName,
                item.data,
                item.dateToken,
                item.dateAdd,
                item.dateModified,
                item.resolution,
                item.duration,
                item.size,
                item.uri);
        videoItem.setRelativePath(item.relativePath);
        videoItem.dateModified = item.dateModified;
        videoItem.isTimeItem = true;
        return videoItem;
    }

    // 根据完整Cursor构建MediaItem对象
    // @param cursor Cursor对象
    // @param videoUri Uri对象
    // @param isInternal 是否为内部存储
    // @return MediaItem对象
    public static MediaItem buildItemFromFullCursor(Cursor cursor, Uri videoUri, boolean isInternal) {
        // Same as buildItemFromCursor but reads the fullProjection layout, which adds duration at
        // 8 and resolution at 12 and moves bucket_id, bucket_display_name and _size to 9, 10 and
        // 11.
        int id = cursor.getInt(0);
        String title = cursor.getString(1);
        String mimeType = cursor.getString(3);
        long dateToken = cursor.getLong(4);
        long dateAdd = cursor.getLong(5);
        long dateModified = cursor.getLong(6);
        String data = cursor.getString(7);
        String displayName = null;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion > Build.VERSION_CODES.P) {
            displayName = cursor.getString(2); // 获取文件名
        } else {
            displayName = FileNameUtils.getFileNameOrEmpty(data); // 根据路径获取文件名
        }
        int duration = cursor.getInt(8);
        int bucketId = cursor.getInt(9);
        Uri uri = null;
        try {
            uri = Uri.withAppendedPath(videoUri, Integer.toString(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String bucketName = cursor.getString(10);
        long size = cursor.getLong(11);
        String resolution = cursor.getString(12);
        if (TextUtils.isEmpty(bucketName) || bucketName.length() <= 0)
            bucketName = Build.MODEL;
        MediaItem video = new MediaItem(id, bucketId, title, displayName, mimeType, bucketName, data, dateToken, dateAdd, dateModified, resolution, duration, size, uri).setFromInternal(isInternal);
        video.setRelativePath(relativePathOf(data,displayName));
        return video;
    }

    // 从Bucket构建MediaItem对象
    // @param cursor Cursor对象
    // @param bucket MediaBucket对象
    // @return MediaItem对象
    public static MediaItem buildBucketItem(Cursor cursor, MediaBucket bucket) {
        // Takes the collection from the bucket's fromInternal and copies the bucket's virtual
        // folder flag and match name onto the item.
        MediaItem mediaItem = cursorToItem(cursor, bucket.fromInternal);
        mediaItem.isVirtualFolder = bucket.isVirtualFolder;
        mediaItem.virtualFolderMatchName = bucket.virtualFolderMatchName;
        return mediaItem;
    }

    // 从Cursor中获取MediaItem对象
    // @param cursor Cursor对象
    // @param isInternal 是否为内部存储
    // @return MediaItem对象
    public static MediaItem cursorToItem(Cursor cursor, boolean isInternal) {
        // Every fullProjection row goes through here; the URI base follows isInternal.
        Uri contentUri = (isInternal) ? MediaStore.Video.Media.INTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        return buildItemFromFullCursor(cursor, contentUri, isInternal);
    }

    /**
     * dateHeader is in seconds since the epoch; it is scaled to milliseconds and formatted in the
     * default time zone, e.g. 86400 gives 1970-01-02 in UTC. A new formatter is built per call, so
     * no SimpleDateFormat instance is shared between threads.
     */
    public static String formatDate(long dateHeader) {
        return new SimpleDateFormat("yyyy-MM-dd").format(dateHeader * 1000L);
    }

    /**
     * The result is passed as the ORDER BY argument of the queries here, e.g. list type 2 without
     * reverse yields _size DESC with surrounding spaces.
     */
    public static String getSortOrder() {
        String sortOrder;
        String direction;
        // Types 0 to 3 sort by date_modified, _display_name, _size and duration. videoSortReverse
        // flips DESC to ASC, and any other type falls back to newest first.
        switch(AudioSortUtils.getListType()) {
            case 0:
                if (!AudioSortUtils.isVideoSortReverse()) {
                    direction = " DESC ";
                } else {
                    direction = " ASC ";
                }

                sortOrder = "date_modified" + direction;
                break;
            case 1:
                if (!AudioSortUtils.isVideoSortReverse()) {
                    direction = " DESC ";
                } else {
                    direction = " ASC ";
                }

                sortOrder = "_display_name" + direction;
                break;
            case 2:
                if (!AudioSortUtils.isVideoSortReverse()) {
                    direction = " DESC ";
                } else {
                    direction = " ASC ";
                }

                sortOrder = "_size" + direction;
                break;
            case 3:
                if (!AudioSortUtils.isVideoSortReverse()) {
                    direction = " DESC ";
                } else {
                    direction = " ASC ";
                }

                sortOrder = "duration" + direction;
                break;
            default:
                sortOrder = "date_modified DESC ";
        }

        return sortOrder;
    }

    // 判断文件是否存在
    // @param path 文件路径
    // @return true表示文件存在，false表示文件不存在
    public static final boolean fileExists(String path) {
        // A null or empty path counts as missing, so rows without _data are dropped by the
        // loaders.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }

    // 获取本机相册路径
    // @return 路径字符串
    public static String getDefaultCameraPath() {
        // The trailing slash matters: relativePathOf compares this value with a parent path that
        // keeps its final slash.
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().toString());
        sb.append("/DCIM/Camera/");
        return sb.toString();
    }

    // 获取文件的relativePath
    // @param dir 文件路径，name 文件名
    // @return 文件位于相册目录时为DCIM/Camera/，否则为空字符串
    public static String relativePathOf(String dir, String name) {
        String resultPath = "";
        if (dir == null || name == null)
            return resultPath;

        // A trailing name is cut from the end of dir, and the rest is compared with both camera
        // paths ignoring case. Example: dir
        // /storage/emulated/0/DCIM/Camera/a.mp4 with name a.mp4 leaves
        // /storage/emulated/0/DCIM/Camera/, which matches internalCameraPath including its
        // trailing slash. Until refreshCameraPaths has run, internalCameraPath is null, the
        // comparison throws, and the result is always an empty string.
        try {
            //将dir字符串中的name替换成空字符串，得到所在目录
            String parentDir = dir.endsWith(name) ? dir.substring(0, dir.length() - name.length()) : dir;

            //判断所在目录是否与内部相册路径或者外部相册路径相同
            boolean isCamera = internalCameraPath.equalsIgnoreCase(parentDir) || externalCameraPath.equalsIgnoreCase(parentDir);

            //如果所在目录与内部相册路径或者外部相册路径相同，则将relative_path设置为DCIM/Camera/
            if (isCamera)
                resultPath = "DCIM/Camera/";
        } catch (Exception e) {
            Log.e("VideoDBHelper", "getRelativePath " + e.toString());
            return "";
        }
        return resultPath;
    }

    // 获取SD卡Camera路径
    // @param context 上下文
    // @return 路径字符串
    public static String getSdCameraPath(Context context) {
        // Looks through the app's external files dirs for volumes other than the primary one, cuts
        // each at /Android/data to get the volume root, and returns the first root with
        // /DCIM/Camera/ added; below API 19 or with no secondary volume the result is an empty
        // string.
        List<String> pathList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            for (File f : context.getExternalFilesDirs("external")) {
                // Skips null entries and the primary volume's own dir, leaving secondary volumes
                // only.
                if (f != null && !f.equals(context.getExternalFilesDir("external"))) {
                    // e.g. /storage/1234-5678/Android/data/pkg/files/external is cut to
                    // /storage/1234-5678.
                    int end = f.getAbsolutePath().lastIndexOf("/Android/data");
                    if (end >= 0) {
                        String path = f.getAbsolutePath().substring(0, end);
                        try {
                            // If canonicalisation fails the uncanonical root is kept.
                            path = new File(path).getCanonicalPath();
                        } catch (IOException e) {
                        }
                        pathList.add(path);
                    }
                }
            }
        }
        // Only the first secondary volume found is used.
        String[] paths = (String[]) pathList.toArray(new String[pathList.size()]);
        if (paths != null && paths.length > 0)
            return paths[0] + "/DCIM/Camera/";
        else
            return "";
    }

    /**
     * Returns null only if building the URI throws; loadBucketsInto stores it on each bucket,
     * built from the first row seen for that bucket.
     */
    public static Uri buildItemUri(boolean isInternal, int id) {
        Uri uri = null;
        try {
            uri = Uri.withAppendedPath(isInternal ? MediaStore.Video.Media.INTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Integer.toString(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    public static void registerMediaReceiver(Context context) {
        // The static flag makes repeated calls no-ops, so only the first context passed ever gets
        // a receiver.
        if (receiverRegistered)
            return;
        //首次注册时获取相册路径
        refreshCameraPaths();
        receiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // 挂载类广播携带file类型的数据，需声明scheme才能匹配
        intentFilter.addDataScheme("file");

        // The receiver stays registered on the given context, and each mount or removal recomputes
        // both camera paths.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null)
                    return;
                String action = intent.getAction();
                if (Intent.ACTION_MEDIA_MOUNTED.equals(action) || Intent.ACTION_MEDIA_REMOVED.equals(action))
                    refreshCameraPaths(); //SD卡路径可能有变，重新获取
            }
        }, intentFilter);
    }

    /**
     * 从MediaStore中获取视频相册的信息
     *
     * @param isInternal 是否为内部存储
     * @return 包含视频相册信息的StorageInfo对象
     */
    public static StorageInfo getStorageStats(Context context, boolean isInternal) {
        // Sums _size over existing files and sets the count to total rows minus missing ones, e.g.
        // 10 rows with 2 missing files give 8. Both values are stored as strings, the size
        // formatted by Formatter. The return inside finally means a failed or partial scan still
        // returns what was gathered.
        ContentResolver resolver = context.getContentResolver();
        StorageInfo storageInfo = new StorageInfo();
        Cursor cursor = null;
        long size = 0L;
        int unexist = 0;
        try {
            cursor = resolver.query(videoContentUri(isInternal), fullProjection, null, null, "date_modified DESC ");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // 检查文件是否存在
                    String data = cursor.getString(7);
                    if (!fileExists(data)) {
                        unexist++;
                        continue;
                    }
                    // 累加文件大小
                    size += cursor.getLong(11);
                }
            }
        } catch (Exception e) {
            Log.i("VideoDBHelper", e.toString());
        } finally {
            if (cursor != null) {
                // The count is only set when a cursor was obtained; otherwise StorageInfo keeps
                // whatever count it starts with.
                storageInfo.setCount(cursor.getCount() - unexist + "");
                cursor.close();
            }
            // 任何情况下都返回已统计的结果
            storageInfo.setSize(Formatter.formatFileSize(context, size));
            return storageInfo;
        }
    }

    /**
     * Reassigns both camera paths together for relativePathOf and loadBucketsInto; it uses the
     * application context from Utils, so it needs no caller context and can run from the receiver.
     */
    public static void refreshCameraPaths() {
        internalCameraPath = getDefaultCameraPath();
        externalCameraPath = getSdCameraPath(Utils.getApp());
    }

    public static void restorePlaybackState(MediaItem item) {
        // Finds the cached entry by MediaItem equality; with no match the item keeps the values it
        // was built with.
        int index = mediaItemCache.indexOf(item);
        MediaItem cachedItem = null;
        if (index >= 0) {
            cachedItem = mediaItemCache.get(index);
        }
        // Only play position, completion flag and subtitle index are copied; all other fields stay
        // as read from MediaStore.
        if (cachedItem != null) {
            item.setPlayPosition(cachedItem.playPosition);
            item.isPlayComplete = cachedItem.isPlayComplete;
            item.setSubtitleIndex(cachedItem.subtitleIndex);
        }
    }

    /**
     * 加载所有的视频列表到给定的列表中，跳过符合排除规则的列表
     *
     * @param resolver    ContentResolver对象，用于查询媒体库
     * @param list        存放视频列表的ArrayList
     * @param isInternal 是否是内部存储
     * @param skipList    要排除的视频列表
     */

    public static void loadItemsInto(ContentResolver resolver, ArrayList<MediaItem> list, boolean isInternal, ArrayList <MediaItem> skipList) {
        // 使用ContentResolver查询所有的视频列表
        Cursor cursor = null;
        // Scans the chosen collection in getSortOrder order; a null skipList means nothing is
        // excluded.
        try {
            cursor = resolver.query(videoContentUri(isInternal), fullProjection, null, null, getSortOrder());

            Log.e("VideoDBHelper", "loadAudioItem:" + cursor);
            if (cursor != null) {
                Log.e("VideoDBHelper", "loadAudioItem:" + cursor.getCount() + ", isInternal:" + isInternal);
                while (cursor.moveToNext()) {
                    // 检查文件是否存在
                    String data = cursor.getString(7);
                    if (!fileExists(data))
                        continue;
                    // 构建MediaItem对象
                    MediaItem item = cursorToItem(cursor, isInternal);
                    // 如果存在跳过列表，则检查是否包含当前项目
                    if (skipList != null) {
                        // contains relies on MediaItem equality, the same test
                        // restorePlaybackState uses.
                        if (skipList.contains(item))
                            continue;
                    }
                    // 添加到列表中
                    list.add(item);
                }
            }
        } catch (Exception e) {
            Log.i("VideoDBHelper", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /*** 从播放列表中加载播放项列表
     *
     * @param resolver        内容解析器
     * @param list            转换的播放项列表
     * @param isInternal     是否为内部存储
     * @param mediaIds        媒体ID列表
     * @param singleItem 是否只返回单个播放项
     */
    public static void loadPlaylistItemsInto(ContentResolver resolver, ArrayList<MediaItem> list, boolean isInternal,  ArrayList<Integer> mediaIds, boolean singleItem) {
        // 查询条件
        Cursor cursor = null;
        try {
            // The IN list comes from the list's toString, e.g. [3, 8, 15] becomes _id in (3, 8,
            // 15); a null list throws inside the try and leaves list unchanged.
            String whereClause = "_id in " + mediaIds.toString()
                    .replace("[", "(")
                    .replace("]", ")");
            Log.w("VideoDBHelper", "loadAudioItemByMediaIds " + whereClause);
            // 查询
            cursor = resolver.query(videoContentUri(isInternal), fullProjection, whereClause, null, getSortOrder());
            //遍历查询结果
            Log.e("VideoDBHelper", "loadAudioItemByPlayListMedia:" + cursor);
            if (cursor != null) {
                Log.e("VideoDBHelper", "loadAudioItemByPlayListMedia:" + cursor.getCount() + ", isInternal:" + isInternal);
                while (cursor.moveToNext()) {
                    // 判断文件是否存在
                    String data = cursor.getString(7);
                    if (!fileExists(data))
                        continue;
                    MediaItem mediaItem = cursorToItem(cursor, isInternal);
                    // 恢复播放状态
                    restorePlaybackState(mediaItem);
                    list.add(mediaItem);
                    // 判断是否只需要单个播放项
                    if (singleItem) {
                        // With singleItem set, the scan stops at the first existing file in sort
                        // order.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.i("VideoDBHelper", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public static void loadBucketsInto(ContentResolver resolver, ArrayList<MediaBucket> bucketArrayList, boolean isInternal) {
        // Builds one bucket per bucket_id from existing files, plus one virtual bucket per folder
        // label whose match name is set, appending new buckets to bucketArrayList in cursor order.
        // The SparseArray maps bucket_id to its bucket so later files of the same folder only
        // raise its count; virtual buckets share that array under the label's folderIndex.
        SparseArray<MediaBucket> bucketSparseArray = obtainBucketArray();
        Cursor cursor = null;
        try {
            cursor = resolver.query(videoContentUri(isInternal), fullProjection, null, null, getSortOrder());
            if (cursor == null) {
                return;
            }
            Log.e("VideoDBHelper", "loadVideoMediaBucketFilterLabelItem:" + cursor.getCount() + ", isInternal:" + isInternal);
            while (cursor.moveToNext()) {
                int bucketId = cursor.getInt(9);
                String fileName = cursor.getString(2);
                String data = cursor.getString(7);
                // Files whose path contains visha_hls_ and ends in .ts, the extension compared in
                // lower case, are left out before any bucket is touched.
                if (!TextUtils.isEmpty(data) && data.contains("visha_hls_") && data.toLowerCase().endsWith(".ts")) {
                    continue;
                }
                String parentPath = FileNameUtils.getParentPath(data);
                // 检查文件是否存在
                if (!fileExists(data)) {
                    continue;
                }

                long dateModified = cursor.getLong(6);
                // isSearch starts true, so the first lookup passes false; afterwards the flag says
                // whether this file joins a virtual bucket.
                boolean isSearch = true;
                //匹配虚拟文件夹
                FolderLabelItem labelItem = FolderLabelUtils.findFolderLabel(parentPath, fileName, !isSearch);
                // A missing label, or one whose match name is null or blank after trimming, gives
                // no virtual bucket; in the blank case labelItem itself stays non-null.
                if (labelItem == null || labelItem.getMatchName() == null || labelItem.getMatchName().trim().equals("")) {
                    isSearch = false;
                }
                // Looked up before the virtual branch runs, so the value reflects the array as it
                // was before this row.
                MediaBucket bucket = bucketSparseArray.get(bucketId);
                if (isSearch) {
                    // The key is the label's folderIndex, not the file's folder, so matching files
                    // from different folders count toward one virtual bucket.
                    MediaBucket virtualBucket = bucketSparseArray.get(labelItem.folderIndex);
                    if (virtualBucket != null) {
                        virtualBucket.count++;
                    } else {
                        // The first matching file defines the virtual bucket's bucketId, parent
                        // path, URI, modification date and relative path.
                        virtualBucket = new MediaBucket();
                        virtualBucket.bucketId = bucketId;
                        virtualBucket.fromInternal = isInternal;
                        String relativePath = relativePathOf(data, fileName);
                        virtualBucket.setParentPath(parentPath);
                        virtualBucket.setParentName(labelItem.folderName);
                        virtualBucket.setUri(buildItemUri(isInternal, cursor.getInt(0)));
                        Log.d("VideoDBHelper", "loadVideoMediaBucketFilterLabelItem virtualBucket bucketId:" + bucketId + ",parentPath:" + parentPath + ",uri:" + virtualBucket.getUri());
                        virtualBucket.setIndex(labelItem.folderIndex);
                        virtualBucket.setLabelFolder(true);
                        virtualBucket.setLabelSrcId(labelItem.labelSrc);
                        //标记为虚拟文件夹
                        virtualBucket.setVirtualFolder(true);
                        virtualBucket.setVirtualFolderMatchName(labelItem.matchName);
                        virtualBucket.setDateModified(dateModified);
                        virtualBucket.setRelativePath(relativePath);
                        bucketSparseArray.put(labelItem.folderIndex, virtualBucket);
                        bucketArrayList.add(virtualBucket);
                    }
                }
                if (isSearch) {
                    // A second lookup with true replaces labelItem; if it finds nothing, the
                    // ordinary bucket below is not treated as a label folder.
                    labelItem = FolderLabelUtils.findFolderLabel(parentPath, fileName, isSearch);
                }
                // Non-null here means the ordinary bucket takes the label's name and index,
                // whether from the blank-match label of the first lookup or from the second
                // lookup.
                boolean isVirtual = (labelItem != null);

                // Later files in a folder only raise its count; the bucket keeps the name, index,
                // URI and date set by the first file in sort order.
                if (bucket != null) {
                    bucket.count++;
                    continue;
                }


                MediaBucket mediaBucket = new MediaBucket();
                mediaBucket.bucketId = bucketId;
                mediaBucket.fromInternal = isInternal;
                String relativePath = relativePathOf(data, fileName);
                mediaBucket.setParentPath(parentPath);
                mediaBucket.setRelativePath(relativePath);
                mediaBucket.setDateModified(dateModified);
                if (isVirtual) {
                    mediaBucket.setParentName(labelItem.folderName);
                } else {
                    // The name falls back from bucket_display_name to what
                    // FileNameUtils.getFileNameOrEmpty derives from the parent path; the storage
                    // root is named Root, and camera files on the SD card get (SD) appended,
                    // giving that folder a name distinct from the internal camera folder.
                    String parentName = "";
                    if (cursor.getString(10) != null)
                        parentName = cursor.getString(10);
                    if (TextUtils.isEmpty(parentName)) {
                        parentName = FileNameUtils.getFileNameOrEmpty(parentPath);
                    }
                    if (externalStorageRoot.equals(parentPath)) {
                        parentName = "Root";
                    }
                    // Example: with externalCameraPath /storage/1234-5678/DCIM/Camera/ and data
                    // /storage/1234-5678/DCIM/Camera/v.mp4, the prefix matches case-insensitively
                    // over the camera path's length, so a parent name Camera becomes Camera (SD).
                    if (relativePath != null && relativePath.equalsIgnoreCase("DCIM/Camera/")
                            && !TextUtils.isEmpty(externalCameraPath)
                            && data.regionMatches(true, 0, externalCameraPath, 0, externalCameraPath.length())) {
                        parentName = parentName + " (SD)";
                    }
                    mediaBucket.setParentName(parentName);
                }

                mediaBucket.setUri(buildItemUri(isInternal, cursor.getInt(0)));
                if (isVirtual) {
                    mediaBucket.setIndex(labelItem.folderIndex);
                    mediaBucket.setLabelFolder(true);
                    mediaBucket.setLabelSrcId(labelItem.labelSrc);
                } else {
                    // Only ordinary buckets consume nextFolderIndex; label buckets reuse the
                    // label's folderIndex.
                    mediaBucket.setIndex(nextFolderIndex);
                    nextFolderIndex++;
                }
                bucketSparseArray.put(bucketId, mediaBucket);
                bucketArrayList.add(mediaBucket);
            }
        } catch (Exception e) {
            Log.i("VideoDBHelper", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
                // Once a cursor was obtained, the array goes back to the pool cleared; the buckets
                // themselves live on in bucketArrayList.
                recycleBucketArray(bucketSparseArray);
            }
        }
    }
    //从媒体库中加载视频项列表到给定的列表中
    public static void loadVideoItemsInto(ContentResolver resolver, ArrayList<MediaItem> list, boolean isInternal, int maxItems) {
        // Loads existing files in sort order with playback state restored, stopping at maxItems;
        // as in queryVideoMimeItems, a cap of zero or less still yields one item.
        Cursor cursor = null;
        try {
            cursor = resolver.query(videoContentUri(isInternal), fullProjection, null, null, getSortOrder());
            if (cursor != null) {
                Log.e("VideoDBHelper", "loadVideoMediaItem:"+cursor.getCount() + ", isInternal:"+isInternal);
                while (cursor.moveToNext()) {
                    // 检查文件是否存在，获取_data字段
                    String data = cursor.getString(7);
                    if (!fileExists(data))
                        continue;
                    // 构建MediaItem对象
                    MediaItem mediaDBean = cursorToItem(cursor, isInternal);

                    restorePlaybackState(mediaDBean);
                    // 添加到列表中
                    list.add(mediaDBean);
                    if (list.size() >= maxItems) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.i("VideoDBHelper", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    // 获取bucket数组
    //@return SparseArray<MediaBucket>对象
    public static SparseArray<MediaBucket> obtainBucketArray() {
        // Takes the most recently returned array, or a new one when the pool is empty; removing it
        // from the pool means the same array is never handed to two callers at once.
        synchronized (bucketArrayPool) {
            int poolSize = bucketArrayPool.size();
            if (poolSize == 0) {
                return new SparseArray<>();
            } else {
                // 从池中取出，避免重复回收导致池无限增长
                return bucketArrayPool.remove(poolSize - 1);
            }
        }
    }

    // 将字符串中的数字字符提取出来并转换成整数
    // @param str 字符串
    // @return 包含两个元素的整数数组，第一个元素是字符串开头的数字，第二个元素是字符串结尾的数字
    public static int[] splitNumericParts(String str) {
        // Returns null for null or empty input, otherwise the leading and trailing digit runs of
        // the trimmed string as ints. Example: 12abc345 gives [12, 345]; 123 gives [123, 123]
        // since both scans cover the whole string; abc gives [0, 0] because parsing an empty run
        // fails and the slot keeps 0. A run too long for int also leaves 0.
        if (str == null || str.length() <= 0) {
            return null;
        }
        str = str.trim();
        // 创建一个包含两个元素的解析数组
        int[] parts = new int[2];
        char chars[] = str.toCharArray();
        //创建一个字符串构建器
        StringBuilder sb = new StringBuilder();
        // 提取字符串开头的数字并存储到解析数组的第一个元素中
        for (int i = 0; i < chars.length; ++i) {
            if (Character.isDigit(chars[i])) {
                sb.append(chars[i]);
            } else {
                break;
            }
        }
        String start = sb.toString();
        sb.delete(0, sb.length());

        // 提取字符串结尾的数字并存储到解析数组的第二个元素中
        for (int i = chars.length - 1; i >= 0; --i) {
            if (Character.isDigit(chars[i])) {
                sb.append(chars[i]);
            } else {
                break;
            }
        }
        // The trailing scan collects digits from the end backwards, so reversing restores their
        // order, e.g. a tail of 345 is gathered as 543.
        String end = sb.reverse().toString();
        try {
            parts[0] = Integer.parseInt(start);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            parts[1] = Integer.parseInt(end);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return parts;
    }

    public static ArrayList<MediaItem> queryBucketItems(ContentResolver resolver, MediaBucket bucket) {

        // Returns null only when the query produced no cursor; otherwise the existing files of
        // bucket_id in getSortOrder order, each with playback state restored. For a virtual folder
        // only files whose display name starts with the match name are kept.
        ArrayList<MediaItem> videoItems = new ArrayList<>();
        Cursor cursor = null;
        // 根据bucketId查询视频
        try {
            cursor = resolver.query(
                    videoContentUri(bucket.fromInternal), fullProjection,
                    "bucket_id = ?", new String []{ String.valueOf(bucket.bucketId) },
                    getSortOrder());
        } catch (Exception e) {
            Log.e("VideoDBHelper", "<queryAlbumFromVideo>: [ERROR] query() Exception: " + e);
            e.printStackTrace();
        }
        if (cursor == null) {
            Log.e("VideoDBHelper", "<queryAlbumFromVideo> [ERROR] fail to query()");
            return null;
        }
        // 遍历查询结果
        Log.e("VideoDBHelper", "queryAlbumFromVideo:" + cursor.getCount() + ", isInternal:" + bucket.fromInternal);
        try {
            while (cursor.moveToNext()) {
                //检查文件是否存在
                String data = cursor.getString(7);
                if (!fileExists(data))
                    continue;
                String fileName = cursor.getString(2);
                // The prefix test is case-sensitive, e.g. match name IMG keeps IMG_01.mp4 but not
                // img_01.mp4.
                if (bucket.isVirtualFolder && !fileName.startsWith(bucket.virtualFolderMatchName)) {
                    continue;
                }
                // 构建VideoItem对象
                MediaItem mediaItem = buildBucketItem(cursor, bucket);

                // 从全局列表中恢复这个播放状态和字幕信息
                restorePlaybackState(mediaItem);
                videoItems.add(mediaItem);
            }
        } catch (Exception e) {
            Log.e("VideoDBHelper", "<queryAlbumFromVideo>: [ERROR] Exception: " + e);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videoItems;
    }
}
