/*
 * Reads audio records from the Android MediaStore audio tables, internal or external, and turns
 * each cursor row into an AudioItem, or groups rows into MediaBucket entries by folder, album or
 * artist. Every query uses the shared projection, so the fixed column indices read by
 * cursorToAudioItem and by the bucket loaders depend on its order. Public query wrappers create a
 * result list and call a load routine that fills it, and several of them hold the static lock
 * while they do. Most loaders drop rows whose DATA path no longer exists on disk. List queries are
 * ordered by getSortOrder, which reads the user's sort choice from AudioSortUtils.
 */
package app.db.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.Utils;
import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dbdata.beans.media.MediaBucket;
import com.transsion.dbdata.database.AudioAlbum;
import com.transsion.dbdata.database.AudioRoomDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.analytics2.AudioSortUtils;
import app.common.FileNameUtils;
import app.media.model.MediaState;

public class AudioDbHelper {
    /**
     * Held by queryConvertItems, searchAudio, queryBuckets, queryAudioItems, queryAllAudio and
     * queryAudioItemsByIds around their loaders, so those scans run one at a time; the other query
     * methods do not take it.
     */
    public static Object lock = new Object();

    // Column indices used by cursorToAudioItem():
    //   0:_ID, 1:TITLE, 2:DISPLAY_NAME, 3:DURATION, 4:DATA, 5:DATE_ADDED,
    //   6:DATE_MODIFIED, 7:ALBUM_ID, 8:ALBUM, 9:ARTIST_ID, 10:ARTIST,
    //   11:MIME_TYPE, 12:SIZE, 13:BUCKET_ID, 14:BUCKET_DISPLAY_NAME (the last two on API 29+ only)
    public static final String[] baseProjection = new String[]{
            MediaStore.Audio.Media._ID,           // 0
            MediaStore.Audio.Media.TITLE,         // 1
            MediaStore.Audio.Media.DISPLAY_NAME,  // 2
            MediaStore.Audio.Media.DURATION,      // 3
            MediaStore.Audio.Media.DATA,          // 4
            MediaStore.Audio.Media.DATE_ADDED,    // 5
            MediaStore.Audio.Media.DATE_MODIFIED, // 6
            MediaStore.Audio.Media.ALBUM_ID,      // 7
            MediaStore.Audio.Media.ALBUM,         // 8
            MediaStore.Audio.Media.ARTIST_ID,     // 9
            MediaStore.Audio.Media.ARTIST,        // 10
            MediaStore.Audio.Media.MIME_TYPE,     // 11
            MediaStore.Audio.Media.SIZE           // 12
    };

    /**
     * Indices 0 to 12 match baseProjection, so readers that use only those indices work with
     * either array; indices 13 and 14 exist only here.
     */
    public static final String[] extendedProjection = new String[]{
            MediaStore.Audio.Media._ID,                // 0
            MediaStore.Audio.Media.TITLE,              // 1
            MediaStore.Audio.Media.DISPLAY_NAME,       // 2
            MediaStore.Audio.Media.DURATION,           // 3
            MediaStore.Audio.Media.DATA,               // 4
            MediaStore.Audio.Media.DATE_ADDED,         // 5
            MediaStore.Audio.Media.DATE_MODIFIED,      // 6
            MediaStore.Audio.Media.ALBUM_ID,           // 7
            MediaStore.Audio.Media.ALBUM,              // 8
            MediaStore.Audio.Media.ARTIST_ID,          // 9
            MediaStore.Audio.Media.ARTIST,             // 10
            MediaStore.Audio.Media.MIME_TYPE,          // 11
            MediaStore.Audio.Media.SIZE,               // 12
            MediaStore.Audio.Media.BUCKET_ID,          // 13
            MediaStore.Audio.Media.BUCKET_DISPLAY_NAME  // 14
    };

    /**
     * Projection used by all queries; on API 29+ it also contains the bucket id and bucket name.
     */
    public static String[] projection = Build.VERSION.SDK_INT > Build.VERSION_CODES.P ?
            extendedProjection : baseProjection;

    /**
     * Pool of cleared SparseArrays reused by loadBucketsByBucketId; obtainBucketArray and
     * releaseBucketArray synchronize on this list itself rather than on lock.
     */
    public static ArrayList<SparseArray<MediaBucket>> bucketPool = new ArrayList<>();

    /**
     * Resolved once when the class loads; the folder loaders compare a parent path with it and
     * show that folder as "Root".
     */
    public static final String externalRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Volatile list that searchAudioInto clears in its finally block after every search; no method
     * in this class adds to it.
     */
    public static volatile ArrayList<String> searchingPaths = new ArrayList<>();

    /**
     * Looks up the row whose DATA column equals the path. Returns null only when the resolver
     * gives no cursor. When no row matches, moveToFirst leaves the cursor before the first row,
     * the first column read in cursorToAudioItem throws, the exception is caught, and the blank
     * AudioItem made at the start is returned.
     */
    public static AudioItem queryAudioByPath(ContentResolver cr, String path,
                                             boolean fromInternal) {
        AudioItem item = new AudioItem();
        String selection = MediaStore.Audio.Media.DATA + " = ?";
        String[] selectionArgs = new String[] {path};
        Cursor c = null;
        try {
            c = cr.query(getMediaUri(fromInternal), projection, selection,selectionArgs,null);
            if (c == null) return null;
            c.moveToFirst();
            item = cursorToAudioItem(c, fromInternal);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return item;
    }

    /**
     * Same path lookup as queryAudioByPath, but it checks moveToFirst. A missing row, a null
     * cursor or a failed query therefore returns the id of a freshly constructed AudioItem.
     */
    public static int queryIdByPath(ContentResolver cr, String path,
                                             boolean fromInternal) {
        AudioItem item = new AudioItem();
        String selection = MediaStore.Audio.Media.DATA + " = ?";
        String[] selectionArgs = new String[] {path};
        Cursor c = null;
        try {
            c = cr.query(getMediaUri(fromInternal), projection, selection,selectionArgs,null);
            if (c == null) return  item.id;
            if (c.moveToFirst()) {
                item = cursorToAudioItem(c, fromInternal);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return  item.id;
    }

    /**
     * Loads up to count items by MediaStore id from the external store only. A null or empty id
     * list returns an empty list at once, so loadConverterItems never builds an empty IN clause.
     */
    public static ArrayList<AudioItem> queryConvertItems(Context context, ArrayList ids, int count) {
        ContentResolver cr = context.getContentResolver();
        ArrayList<AudioItem> items = new ArrayList<>();
        if (ids == null || ids.isEmpty()) {
            return items;
        }

        synchronized (lock) {
            loadConverterItems(cr, items, false, ids, count);
        }

        // Reached only with a non-empty id list, so an empty result means no id matched an
        // existing file; onConvertItemsMissing is then called.
        if (items.isEmpty() && !ids.isEmpty()) {
            AudioRoomDatabaseHelper.onConvertItemsMissing();
        }
        return items;
    }

    /**
     * Builds an item from whatever columns the uri's provider returns, because the null projection
     * asks for all columns and each one is read only if getColumnIndex finds it. If the cursor is
     * null, the uri path is treated as a file path, and the name, size and modification time come
     * from the file. On an exception only the uri is kept.
     */
    public static AudioItem queryAudioItemByUri(ContentResolver cr, Uri uri) {
        Cursor c = null;
        AudioItem audioItem = new AudioItem();
        try {
            c = cr.query(uri, null, null, null, null);
            if (c != null) {
                // The moveToFirst result is not checked; an empty cursor makes the reads below
                // throw into the catch, which leaves an item holding only the uri.
                c.moveToFirst();
                audioItem.uri = uri;

                int columnDisplayName = c.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
                if (columnDisplayName != -1) {
                    audioItem.displayName = c.getString(c.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                }

                int columnSize = c.getColumnIndex(MediaStore.Audio.Media.SIZE);
                if (columnSize != -1) {
                    audioItem.size = c.getLong(c.getColumnIndex(MediaStore.Audio.Media.SIZE));
                }

                int columnMimeType = c.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE);
                if (columnMimeType != -1) {
                    audioItem.mineType = c.getString(c.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE));
                }

                int columnArtist = c.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                if (columnArtist != -1) {
                    audioItem.artistName = c.getString(c.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                }

                // When the provider gave a name but no artist, the whole item is replaced by the
                // external-store row with that exact display name. The uri and size set above are
                // not carried over, and that lookup returns null if it gets no cursor.
                if (!TextUtils.isEmpty(audioItem.displayName) && TextUtils.isEmpty(audioItem.artistName)) {
                    audioItem = queryAudioItemByName(cr, audioItem.displayName, false);
                }

            } else {
                if (uri.getPath() != null) {
                    File file = new File(uri.getPath());
                    if (file.exists()) {
                        audioItem.displayName = file.getName();
                        // File.lastModified is in milliseconds, and dividing by 1000 gives
                        // seconds, the unit of MediaStore's DATE_MODIFIED; for example, 5000 ms
                        // becomes 5.
                        audioItem.dateModified = file.lastModified() / 1000;
                        audioItem.size = file.length();
                        audioItem.uri = uri;
                        return audioItem;
                    } else {
                        audioItem.uri = uri;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (uri != null) {
                audioItem.uri = uri;
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return audioItem;
    }

    /**
     * Clears the array before pooling it so the next obtainBucketArray caller gets an empty map; a
     * null array is ignored.
     */
    public static void releaseBucketArray(SparseArray<MediaBucket> array) {
        if (array == null) {
            return;
        }
        array.clear();
        synchronized (bucketPool) {
            bucketPool.add(array);
        }
    }

    public static ArrayList<MediaState> searchAudio(Context context, String key) {
        ContentResolver cr = context.getContentResolver();
        ArrayList<MediaState> items = new ArrayList<>();
        synchronized (lock) {
            searchAudioInto(cr, items, key);
        }
        return items;
    }

    /**
     * Does nothing for a null or empty key. The SQL filter narrows the rows to music whose display
     * name contains the key, and each surviving row is checked again in Java against its base
     * name. Errors are only logged, and whatever was added to outList before the error stays
     * there.
     */
    public static void searchAudioInto(ContentResolver cr, ArrayList<MediaState> outList, String key) {
        if (TextUtils.isEmpty(key)) return;
        Cursor c = null;

        try {
            String selection = MediaStore.Audio.Media.DISPLAY_NAME + " LIKE ?" + " AND "
                    + MediaStore.Audio.Media.IS_MUSIC +"=1";
            // The key is bound as an argument wrapped in % wildcards, so any % or _ inside the key
            // also acts as a LIKE wildcard.
            String[] selectionArgs = new String[]{"%" + key + "%"};
            c = cr.query(getMediaUri(false), projection, selection, selectionArgs, null);
            if (c == null) return;
            // Index 4 is DATA in both projection arrays.
            int dataColumnIndex = 4;

            while (c.moveToNext()) {
                String path = c.getString(dataColumnIndex);
                // On API 29+ the name comes from DISPLAY_NAME (index 2), and below that it is cut
                // from the DATA path. Stripping the extension drops matches on the extension
                // alone: the key "mp3" matches "song.mp3" in SQL, but "song" does not contain it,
                // so the row is skipped.
                String fileName = (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
                        ? FileNameUtils.getBaseName(c.getString(2))
                        : FileNameUtils.getBaseName(FileNameUtils.getFileNameOrEmpty(path));
                // Both sides are lower-cased with the default locale, so this check ignores case,
                // and rows whose file is gone are dropped before conversion.
                if (isFileExists(path) && fileName.toLowerCase().contains(key.toLowerCase())) {
                    AudioItem item = cursorToAudioItem(c, false);
                    MediaState mediaState = new MediaState();
                    mediaState.setIndex(3);
                    mediaState.setItem(item);
                    outList.add(mediaState);
                }
            }
        } catch (Exception e) {
            Log.i("AudioDBHelper", e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
            // Runs in finally, so the list is cleared even after an early return on a null cursor
            // or after an exception.
            searchingPaths.clear();
        }
    }

    /**
     * Picks the internal or external MediaStore audio table; cursorToAudioItem and getAudioUri
     * repeat the same choice to build row uris.
     */
    public static Uri getMediaUri(boolean fromInternal) {
        return fromInternal ? MediaStore.Audio.Media.INTERNAL_CONTENT_URI :
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    }

    /**
     * Counts IS_MUSIC rows in the external table from the cursor's row count. Unlike the loaders,
     * it does not check whether the files exist, so the count can exceed the size of a loaded
     * list. Returns 0 when the cursor is null or the query throws.
     */
    public static int countAudio(ContentResolver cr) {
        Cursor c = null;
        int size = 0;
        try {
            c = cr.query(getMediaUri(false), projection, MediaStore.Audio.Media.IS_MUSIC + "=1",null, getSortOrder());
            if (c == null) return  size;
            Log.e("AudioDBHelper", "countAllAudioNum:" + c.getCount());
            size = c.getCount();
        } catch (Exception e) {
            Log.i("AudioDBHelper", e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return size;
    }

    /**
     * Builds an AudioItem from the current row of a cursor queried with {@link #projection}.
     */
    public static AudioItem cursorToAudioItem(Cursor c, boolean fromInternal){
        // The cursor must already sit on a row, and every index below follows the projection
        // order.
        int id = c.getInt(0);
        String title = c.getString(1);
        String mimeType = c.getString(11);
        long dateAdded = c.getLong(5);
        long dateModified = c.getLong(6);
        String path = c.getString(4);
        // Below API 29, DISPLAY_NAME is not used; the name is taken from the DATA path through
        // FileNameUtils.
        String name = (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) ? c.getString(2) :  FileNameUtils.getFileNameOrEmpty(path);
        int duration = c.getInt(3);
        int bucketId = -1;
        // Columns 13 and 14 exist only in extendedProjection, so they are read only behind the
        // same SDK check that selected it; on older versions bucketId stays -1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            bucketId = c.getInt(13);
        }
        String parentName;
        String parentPath = FileNameUtils.getParentPath(path);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
            String bucketName = (c.getString(14) != null) ? c.getString(14) : null;
            // A null or empty bucket name falls back to the last part of the parent path as
            // returned by FileNameUtils.
            if (TextUtils.isEmpty(bucketName)) {
                bucketName = FileNameUtils.getFileNameOrEmpty(parentPath);
            }
            parentName = bucketName;
        } else {
            parentName = FileNameUtils.getFileNameOrEmpty(parentPath);
        }
        int albumId = c.getInt(7);
        String album = c.getString(8);
        int artistId = c.getInt(9);
        String artistName = c.getString(10);

        Uri contentUri = fromInternal ? MediaStore.Audio.Media.INTERNAL_CONTENT_URI :
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Uri uri = null;
        try {
            // The row uri is the table uri with the id appended as a path segment; for example, id
            // 42 from the external table gives the external audio uri ending in /42. If building
            // it throws, uri stays null.
            uri = Uri.withAppendedPath(contentUri, Integer.toString(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        long size = c.getLong(12);

        // An empty or missing name is replaced by the device model string, so callers do not
        // receive a blank name.
        if (name == null || name.length() <= 0) {
            name = android.os.Build.MODEL;
        }
        AudioItem audioItem = new AudioItem(id, parentPath, bucketId, name, mimeType, title, duration,
                path, dateAdded, dateModified, albumId, album, artistId, artistName, size,uri, parentName);
        return audioItem.setFromInternal(fromInternal);
    }

    /**
     * Uses the app context from Utils to look up the Room AudioAlbum row whose key is the given
     * id, synchronously on the calling thread. When a row exists, the bucket gets uri type 1 and
     * the stored image path, or an empty uri if that path is null. Otherwise it gets type 0 and
     * the audio file path parsed as a uri.
     */
    public static Uri resolveBucketUri(MediaBucket bucket, int videoId, String path) {
        Context context = Utils.getApp();
        AudioAlbum audioAlbum = AudioRoomDatabase.getInstance(context)
                .audioAlbumDao().getById(videoId);
        if (audioAlbum != null) {
            bucket.setUriType(1);
            String imgPath = audioAlbum.imgPath;
            return Uri.parse((imgPath == null) ? "" : imgPath);
        }else {
            bucket.setUriType(0);
            return Uri.parse(path);
        }
    }

    // Sort kinds: 0 date modified, 1 name, 2 size, 3 duration
    public static String getSortOrder() {
        String selection;
        // Reverse turns the normal descending order into ascending. For example, kind 2 with
        // reverse off yields the SIZE column followed by " DESC ", and with reverse on, " ASC ".
        // An unknown kind ignores the reverse flag and sorts by DATE_MODIFIED, newest first.
        switch (AudioSortUtils.getSortKind()) {
            case 0:
                selection = MediaStore.Audio.Media.DATE_MODIFIED +
                    (AudioSortUtils.isSortReverse() ? " ASC " : " DESC ");
                break;
            case 1:
                selection = MediaStore.Audio.Media.DISPLAY_NAME +
                        (AudioSortUtils.isSortReverse() ? " ASC " : " DESC ");
                break;
            case 2:
                selection = MediaStore.Audio.Media.SIZE +
                        (AudioSortUtils.isSortReverse() ? " ASC " : " DESC ");
                break;
            case 3:
                selection = MediaStore.Audio.Media.DURATION +
                        (AudioSortUtils.isSortReverse() ? " ASC " : " DESC ");
                break;
            default:
                selection = MediaStore.Audio.Media.DATE_MODIFIED + " DESC ";
                break;
        }
        return selection;
    }

    /**
     * Same uri construction as in cursorToAudioItem; returns null if withAppendedPath throws.
     */
    public static Uri getAudioUri(boolean fromInternal,int id) {
        Uri uri = null;
        try {
            Uri contentUri = fromInternal ? MediaStore.Audio.Media.INTERNAL_CONTENT_URI :
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            uri = Uri.withAppendedPath(contentUri, Integer.toString(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
    * Whether the audio item with the given id exists in MediaStore.
    */
    public static boolean isAudioItemExist(final ContentResolver cr, final int videoId) {
        // Checks the external table only. Returns false on a query exception or a null cursor, and
        // true when at least one row has the id, whether or not its file still exists.
        boolean ret = false;
        Cursor c;
        try {
            c = cr.query(getMediaUri(false), projection, MediaStore.Audio.Media._ID + " = ?",
                    new String[]{String.valueOf(videoId)}, null);
        } catch (Exception e) {
            Log.e("AudioRoomDatabaseHelper", "<isAudioItemExist>: [ERROR] query() Exception: " + e);
            return ret;
        }
        if (null == c) {
            return ret;
        }
        ret = c.getCount() > 0;
        c.close();
        return ret;
    }

    public static final boolean isFileExists(String path) {
        // A null or empty path counts as missing; the loaders use this to skip MediaStore rows
        // whose file has been removed.
        if (TextUtils.isEmpty(path)) return false;
        File file = new File(path);
        return file.exists();
    }

    /**
     * Groups music rows by BUCKET_ID into one MediaBucket per folder. Rows come newest-modified
     * first, so the first row seen for a bucket sets its date and its uri. It reads columns 13 and
     * 14, which exist only in extendedProjection, so queryBuckets calls it only on API 29+. The
     * SparseArray is borrowed from the pool and returned in finally.
     */
    public static void loadBucketsByBucketId(ContentResolver cr, ArrayList<MediaBucket> outList, boolean fromInternal) {
        SparseArray<MediaBucket> bucketList = obtainBucketArray();
        Cursor c = null;
        try {
            StringBuilder condition = new StringBuilder();
            condition.append(MediaStore.Audio.Media.IS_MUSIC);
            condition.append("=1");
            c = cr.query(getMediaUri(fromInternal),
                    projection,condition.toString(),
                    null, MediaStore.Audio.Media.DATE_MODIFIED + " DESC ");
            if (c == null) return;
            Log.e("AudioDBHelper", "loadVideoMediaBucket:" + c.getCount()
                    + ", isInternal:" +fromInternal);
            while (c.moveToNext()) {

                String path = c.getString(4);
                if (!isFileExists(path)) continue;
                long dateModified = c.getLong(6);
                int id = c.getInt(13);
                MediaBucket bucket = bucketList.get(id);
                if (bucket == null) {
                    bucket = new MediaBucket();
                    bucket.bucketId = id;
                    bucket.fromInternal = fromInternal;
                    bucket.setDateModified(dateModified);
                    String bucketName = (c.getString(14) != null) ? c.getString(14) : "";
                    String parentPath = FileNameUtils.getParentPath(c.getString(4));
                    if (TextUtils.isEmpty(bucketName)) {
                        bucketName = FileNameUtils.getFileNameOrEmpty(parentPath);
                    }
                    bucket.setParentPath(parentPath);
                    // A folder equal to the external storage root is named "Root" instead of its
                    // bucket name.
                    String parentName = externalRootPath.equals(parentPath) ? "Root" : bucketName;
                    bucket.setParentName(parentName);
                    bucket.setUri(getAudioUri(fromInternal, c.getInt(0)));
                    bucketList.put(id, bucket);
                    outList.add(bucket);
                } else {
                    // Later rows in a bucket only increment count; the starting value is whatever
                    // a new MediaBucket holds.
                    bucket.count++;
                }
            }

        } catch (Exception e) {
            Log.i("AudioDBHelper", e.toString());
        } finally {
            if (c != null) {
                c.close();
                releaseBucketArray(bucketList);
            }
        }
    }

    /**
     * Groups rows by artist name (type 26) or album name (type 25) in a map keyed by that name,
     * newest-modified first. Any other type leaves the name as "", so every row falls into a
     * single bucket with an empty name.
     */
    public static void loadBucketsByField(ContentResolver cr, ArrayList<MediaBucket> outList, boolean fromInternal, int type) {
        String bucketName;
        HashMap<String, MediaBucket> bucketList = new HashMap<>();
        Cursor c = null;
        try {
            StringBuilder condition = new StringBuilder();
            condition.append(MediaStore.Audio.Media.IS_MUSIC);
            condition.append("=1");
            c = cr.query(getMediaUri(fromInternal),
                    projection,condition.toString(),
                    null, MediaStore.Audio.Media.DATE_MODIFIED + " DESC ");
            if (c == null) return;
            while (c.moveToNext()) {

                String path = c.getString(4);
                if (!isFileExists(path)) continue;
                long dateModified = c.getLong(6);
                bucketName = "";
                // 26: group by artist, 25: group by album
                if (type == 26) {
                    bucketName = c.getString(10);
                } else if (type == 25) {
                    bucketName = c.getString(8);
                }
                // Null names are skipped, but the empty string from an unmatched type is kept and
                // groups all rows together.
                if (bucketName == null) continue;
                MediaBucket bucket = bucketList.get(bucketName);
                if (bucket == null) {
                    bucket = new MediaBucket();
                    bucket.setParentName(bucketName);
                    bucket.fromInternal = fromInternal;
                    bucket.setDateModified(dateModified);
                    // resolveBucketUri runs once for each new bucket, not for each row, and passes
                    // this row's _ID as the Room lookup key; it may also set the bucket's uri
                    // type.
                    bucket.uri = resolveBucketUri(bucket, c.getInt(0), path);
                    bucketList.put(bucketName, bucket);
                    outList.add(bucket);
                } else {
                    bucket.count++;
                }
            }

        } catch (Exception e) {
            Log.i("AudioDBHelper", e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
            bucketList.clear();
        }
    }

    /**
     * Folder grouping used below API 29, where BUCKET_ID is not in the projection. The key is the
     * parent directory of DATA, and the shown name is its last part, or "Root" for the external
     * storage root. For example, two files in one directory give one bucket, whose count is
     * incremented once for the second file.
     */
    public static void loadBucketsByPath(ContentResolver cr, ArrayList<MediaBucket> outList, boolean fromInternal) {
        HashMap<String, MediaBucket> bucketList = new HashMap<>();
        Cursor c = null;
        try {
            StringBuilder condition = new StringBuilder();
            condition.append(MediaStore.Audio.Media.IS_MUSIC);
            condition.append("=1");
            c = cr.query(getMediaUri(fromInternal),
                    projection,condition.toString(),
                    null, MediaStore.Audio.Media.DATE_MODIFIED + " DESC ");
            if (c == null) return;
            Log.e("AudioDBHelper", "loadAudioBucketByPath:" + c.getCount()
                    + ", isInternal:" +fromInternal);
            while (c.moveToNext()) {

                String path = c.getString(4);
                if (!isFileExists(path)) continue;
                long dateModified = c.getLong(6);
                String bucketName = FileNameUtils.getParentPath(path);
                MediaBucket bucket = bucketList.get(bucketName);
                if (bucket == null) {
                    bucket = new MediaBucket();
                    bucket.parentPath = bucketName;
                    bucket.fromInternal = fromInternal;
                    bucket.setDateModified(dateModified);

                    String parentName = FileNameUtils.getFileNameOrEmpty(bucketName);
                    Log.d("AudioDBHelper", "loadAudioBucketByPath "
                            + bucketName + "," + parentName + "," + externalRootPath);
                    if (externalRootPath.equals(bucketName)) {
                        parentName = "Root";
                    }
                    bucket.setParentName(parentName);

                    bucket.setUri(getAudioUri(fromInternal, c.getInt(0)));

                    bucketList.put(bucketName, bucket);
                    outList.add(bucket);
                } else {
                    bucket.count++;
                }
            }

        } catch (Exception e) {
            Log.i("AudioDBHelper", e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
            bucketList.clear();
        }
    }

    /**
     * Loads every existing music file in the user's sort order and skips items already in
     * excludeData. The contains check relies on AudioItem's equals and scans the whole exclude
     * list for each row, so the cost grows with both list sizes.
     */
    public static void loadAudioItems(ContentResolver cr, ArrayList<AudioItem> outList, boolean fromInternal, ArrayList<AudioItem> excludeData) {
        Cursor c = null;
        try {
            StringBuilder callStateOff = new StringBuilder();
            callStateOff.append(MediaStore.Audio.Media.IS_MUSIC);
            callStateOff.append("=1");
            c = cr.query(getMediaUri(fromInternal),
                    projection,callStateOff.toString(),
                    null, getSortOrder());
            Log.e("AudioDBHelper", "loadAudioItem:" + c);
            if (c == null) return;

            Log.e("AudioDBHelper", "loadAudioItem:" + c.getCount() + ", isInternal:" +fromInternal);
            while (c.moveToNext()) {

                String path = c.getString(4);
                if (!isFileExists(path)) continue;

                AudioItem item = cursorToAudioItem(c, fromInternal);
                if (excludeData != null && excludeData.contains(item)) continue;
                outList.add(item);
            }

        } catch (Exception e) {
            Log.i("AudioDBHelper", e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * The id list is pasted into the selection: ArrayList.toString gives "[3, 7]", which the
     * replacements turn into "(3, 7)", so the clause becomes "_id in (3, 7)" limited to music
     * rows. Results follow getSortOrder, not the order of ids. A null list throws inside the try,
     * and that exception is only logged.
     */
    public static void loadAudioItemsByIds(ContentResolver cr, ArrayList<AudioItem> outList, boolean fromInternal, ArrayList<Integer> ids) {
        Cursor c = null;
        try {
            StringBuilder condition = new StringBuilder();
            condition.append(MediaStore.Audio.Media.IS_MUSIC);
            condition.append("=1");
            condition.append(" and ");
            condition.append(MediaStore.Audio.Media._ID + " in ");
            condition.append(ids.toString().replace("[", "(").replace("]", ")"));
            c = cr.query(getMediaUri(fromInternal),
                    projection,condition.toString(),
                    null, getSortOrder());
            if (c == null) return;
            Log.e("AudioDBHelper", "loadAudioItemByPlayListMedia:" + c.getCount()
                    + ", isInternal:" +fromInternal);
            while (c.moveToNext()) {

                String path = c.getString(4);
                if (!isFileExists(path)) continue;

                AudioItem  item = cursorToAudioItem(c, fromInternal);
                outList.add(item);
            }

        } catch (Exception e) {
            Log.i("AudioDBHelper", e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Builds the same pasted IN clause as loadAudioItemsByIds but without the IS_MUSIC filter, and
     * stops once outList holds videoCount items. The check runs after each add, so with videoCount
     * 2 and five matching files it stops after the second add, while a videoCount of 0 or less
     * still lets one item through.
     */
    public static void loadConverterItems(ContentResolver cr, ArrayList<AudioItem> outList, boolean fromInternal, ArrayList ids, int videoCount) {
        Cursor c = null;
        try {
            StringBuilder condition = new StringBuilder();
            condition.append(MediaStore.Audio.Media._ID + " in ");
            condition.append(ids.toString().replace("[", "(").replace("]", ")"));
            c = cr.query(getMediaUri(fromInternal),
                    projection,condition.toString(),
                    null, getSortOrder());
            Log.e("AudioDBHelper", "loadConverterItem:" + c);
            if (c == null) return;
            Log.e("AudioDBHelper", "loadConverterItem:" + c.getCount() + ", isInternal:" + fromInternal);
            while (c.moveToNext()) {

                String path = c.getString(4);
                int id = c.getInt(0);
                if (!isFileExists(path)) continue;

                AudioItem item = cursorToAudioItem(c, fromInternal);
                Log.d("AudioDBHelper","loadConverterItem "+item);
                outList.add(item);

                if (outList.size() >= videoCount) break;
            }

        } catch (Exception e) {
            Log.i("AudioDBHelper", e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    // Takes a recycled array out of the pool, or creates a new one when the pool is empty
    public static  SparseArray<MediaBucket> obtainBucketArray() {
        synchronized (bucketPool) {
            int count = bucketPool.size();
            if (count == 0) {
                return new SparseArray<>();
            }
            // Takes the last element, so the pool works last in, first out, and removal shifts no
            // other elements.
            return bucketPool.remove(count - 1);
        }
    }

    /**
     * Fetches the items of one bucket. Type 25 matches ALBUM and type 26 matches ARTIST against
     * the bucket's parentName, using LIKE with no added wildcards, so the whole name must match,
     * apart from SQLite LIKE ignoring ASCII case. Type 22 matches a folder. The album must not be
     * null, since it is read for logging before any query. Returns null if the query fails or
     * gives no cursor.
     */
    public static ArrayList<AudioItem> queryAlbumAudio(ContentResolver cr, MediaBucket album, int searchType) {
        ArrayList<AudioItem> audioList = new ArrayList<>();
        Cursor cursor = null;
        Log.e("AudioDBHelper", "<queryAlbumFromAudio> flag: " + searchType + "," + album.parentName);
        // Build the selection and its arguments for querying
        String selection = null;
        String[] selectionArgs = null;
        switch (searchType) {
            case 25:
                selection = MediaStore.Audio.Media.ALBUM + " LIKE ?" + " AND "
                        + MediaStore.Audio.Media.IS_MUSIC + " = ?";
                selectionArgs = new String[]{album.parentName, "1"};
                break;
            case 26:
                selection = MediaStore.Audio.Media.ARTIST + " LIKE ?" + " AND "
                        + MediaStore.Audio.Media.IS_MUSIC + " = ?";
                selectionArgs = new String[]{album.parentName, "1"};
                break;
            case 22:
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    selection = MediaStore.Audio.Media.BUCKET_ID + " = ?" +
                            " AND " + MediaStore.Audio.Media.IS_MUSIC + " = ?";
                    selectionArgs = new String[]{String.valueOf(album.bucketId), "1"};
                } else {
                    // For the parentPath "/x/Music", the file "/x/Music/a.mp3" matches the first
                    // pattern but not the second, so it is kept; the three placeholders take the
                    // arguments below in order.
                    selection = MediaStore.Audio.Media.DATA + " LIKE ?"
                            + " AND " + MediaStore.Audio.Media.DATA + " NOT LIKE ?"
                            + " AND " + MediaStore.Audio.Media.IS_MUSIC + " = ?";
                    // Below API 29 a folder is matched by its exact parent path. Files in
                    // subfolders and in sibling folders such as "/x/Music2" are not included.
                    selectionArgs = new String[]{album.parentPath + "/%",
                            album.parentPath + "/%/%", "1"};
                }
                break;
            // Selection and arguments stay null, so the query returns every row of the table,
            // music or not.
            default:
                break;
        }

        try {
            cursor = cr.query(getMediaUri(album.fromInternal), projection, selection, selectionArgs,
                    getSortOrder());
        } catch (Exception e) {
            Log.e("AudioDBHelper", "<queryAlbumFromAudio>: [ERROR] query() Exception: " + e);
            e.printStackTrace();
        }
        if (null == cursor) {
            Log.e("AudioDBHelper", "<queryAlbumFromAudio> [ERROR] fail to query()");
            return null;
        }

        Log.e("AudioDBHelper", "queryAlbumFromAudio:" + cursor.getCount()
                + ", isInternal:" +album.fromInternal);
        // Retrieve cursor and add AudioItem(s)
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(4);
                if (!isFileExists(path)) continue;

                AudioItem item = cursorToAudioItem(cursor, album.fromInternal);
                audioList.add(item);
            }
        } catch (Exception e) {
            Log.e("AudioDBHelper", "<queryAlbumFromAudio>: [ERROR] Exception: " + e);
            e.printStackTrace();
        } finally {
            // Closed in finally even if reading a row throws, and items added before the error are
            // still returned.
            cursor.close();
        }
        return audioList;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public static ArrayList<MediaBucket> queryBuckets(Context context, int type) {
        ContentResolver cr = context.getContentResolver();
        ArrayList<MediaBucket> buckets = new ArrayList<>();
        // Folder type 27 uses BUCKET_ID grouping on API 29+ and parent-path grouping below it,
        // matching which projection is in use; every other type goes to loadBucketsByField. Only
        // the external store is read.
        synchronized (lock) {
            // 27: group by folder; other types group by artist or album
            if (type == 27) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    loadBucketsByBucketId(cr, buckets, false);
                } else {
                    loadBucketsByPath(cr, buckets, false);
                }
            } else {
                loadBucketsByField(cr, buckets, false, type);
            }
        }
        return buckets;
    }

    public static ArrayList<AudioItem> queryAudioItems(Context context,ArrayList<AudioItem> excludeData) {
        ContentResolver cr = context.getContentResolver();
        ArrayList<AudioItem> items = new ArrayList<>();
        synchronized (lock) {
            loadAudioItems(cr, items, false, excludeData);
        }
        return items;
    }

    /**
     * Loads every existing external music item in sort order, with no exclusion list.
     */
    public static ArrayList<AudioItem> queryAllAudio(Context context, boolean fromInternal) {
        ContentResolver cr = context.getContentResolver();
        ArrayList<AudioItem> items = new ArrayList<>();
        synchronized (lock) {
            loadAudioItems(cr, items, false, null);
        }
        return items;
    }

    /**
     * Queries the folder with this bucket id in the internal store, then in the external store,
     * and appends the external results. If the internal query returns null, the method returns
     * null without trying the external store. The same MediaBucket object is reused for both
     * calls, with only its store flag switched.
     */
    public static ArrayList<AudioItem> queryAudioFromBucket(ContentResolver cr, long bucketId) {
        MediaBucket album = new MediaBucket();
        ArrayList<AudioItem> items;
        album = album.setBucketId(bucketId).setFromInternal(true);

        items = queryAlbumAudio(cr, album, 22);
        if (items == null) {
            Log.e("AudioDBHelper", "queryAudioFromBucket null");
            return items;
        }
        ArrayList<AudioItem> externalItems = queryAlbumAudio(cr, album.setFromInternal(false),
                22);
        if (externalItems != null) items.addAll(externalItems);
        return items;
    }

    /**
     * Same two-store query as queryAudioFromBucket, with the folder given through parentPath.
     */
    public static ArrayList<AudioItem> queryAudioFromBucketPath(ContentResolver cr, String path) {
        MediaBucket album = new MediaBucket();
        ArrayList<AudioItem> items;
        album = album.setFromInternal(true);
        album.parentPath = path;
        items = queryAlbumAudio(cr, album, 22);
        if (items == null) {
            Log.e("AudioDBHelper", "queryAudioFromBucketPath null");
            return items;
        }
        ArrayList<AudioItem> externalItems = queryAlbumAudio(cr, album.setFromInternal(false),
                22);
        if (externalItems != null) items.addAll(externalItems);
        return items;
    }

    /**
     * The internal-store query only serves as a null check; the list returned, which may itself be
     * null, comes from the external-store query alone.
     */
    public static ArrayList<AudioItem> queryAudioFromBucketName(ContentResolver cr, String name,
                                                                int searchType) {
        MediaBucket album = new MediaBucket();
        ArrayList<AudioItem> items;
        album = album.setFromInternal(true);
        album.parentName = name;
        items = queryAlbumAudio(cr, album, searchType);
        if (items == null) {
            Log.e("AudioDBHelper", "queryAudioFromBucketPath null");
            return items;
        }
        return queryAlbumAudio(cr, album.setFromInternal(false),
                searchType);
    }


    /**
     * Tries the external store first and falls back to the internal one only when the external
     * lookup returns null.
     */
    public static AudioItem queryAudioItem(ContentResolver cr, int itemId) {
        AudioItem audioItem = queryAudioItemById(cr, itemId, false);
        if (audioItem != null) {
            return audioItem;
        }
        return queryAudioItemById(cr, itemId, true);
    }

    /**
     * Returns null when the query throws, gives no cursor or finds no row with the id; the elapsed
     * time is logged only when an item is found.
     */
    public static AudioItem queryAudioItemById(final ContentResolver cr, final int itemId, boolean fromInternal) {
        // Preparing for performance logging
        long startTime = System.currentTimeMillis();
        Cursor cursor = null;
        // Create the audio item to return value
        AudioItem audioItem = null;

        // Query MediaStore and retrieve cursor
        try {
            cursor = cr.query(getMediaUri(fromInternal), projection, MediaStore.Audio.Media._ID + " = ?",
                    new String[]{String.valueOf(itemId)}, null);
        } catch (Exception e) {
            Log.e("AudioDBHelper", "<queryVideoItem>: [ERROR] query() Exception: " + e);
        }
        // Check if cursor is valid or not
        if (null == cursor) {
            Log.e("AudioDBHelper", "<queryVideoItem> [ERROR] fail to query()");
            return null;
        }

        // Retrieve the AudioItem and return
        try {
            if (cursor.moveToNext()) {
                audioItem = cursorToAudioItem(cursor, fromInternal);
            }
        } catch (Exception e) {
            Log.e("AudioDBHelper", "<queryVideoItem>: [ERROR] Exception: " + e);
        } finally {
            cursor.close();
        }
        // Logging performance logs
        long endTime = System.currentTimeMillis();
        if (audioItem != null) {
            Log.d("AudioDBHelper", String.format(Locale.getDefault(), "<queryVideoItem> itemId=%d, path=%s, costTime=%dms",
                    itemId, audioItem.data, (endTime - startTime)));
        }
        // Return the AudioItem
        return audioItem;
    }

    /**
     * The raw ArrayList holds AudioItems: existing music files with the given ids, loaded from the
     * external store under lock.
     */
    public static ArrayList queryAudioItemsByIds(ContentResolver cr, ArrayList<Integer> ids) {
        ArrayList<AudioItem> items = new ArrayList<>();
        synchronized (lock) {
            loadAudioItemsByIds(cr, items, false, ids);
        }
        return items;
    }

    /**
     * Matches DISPLAY_NAME exactly, and the first row wins when several files share a name. As in
     * queryAudioByPath, a missing row leaves the blank item and a null cursor returns null.
     */
    public static AudioItem queryAudioItemByName(ContentResolver cr, String name, boolean fromInternal) {
        AudioItem item = new AudioItem();
        String selection = MediaStore.Audio.Media.DISPLAY_NAME + " = ?";
        String[] selectionArgs = new String[] {name};
        Cursor c = null;
        try {
            c = cr.query(getMediaUri(fromInternal), projection, selection,selectionArgs,null);
            if (c == null) return null;
            c.moveToFirst();
            item = cursorToAudioItem(c, fromInternal);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return item;
    }
}
