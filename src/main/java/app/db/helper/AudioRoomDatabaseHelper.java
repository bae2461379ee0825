/*
 * Keeps the audio Room tables in step with the device media store: it adds and removes playlist
 * rows, records plays and favorites, and rewrites stored paths and ids after a file is converted.
 * Every method gets the shared database from AudioRoomDatabase.getInstance with the application
 * from Utils.getApp(). All methods except setAudioFavorite run their queries on the calling
 * thread. Reads such as getAllAudioItems, getCachedAudioItems and refreshPlayListCount resolve
 * stored media ids through AudioDbHelper and delete rows whose media no longer resolves, so a read
 * can also shrink the tables. The stream helpers treat the NoSuchElementException from
 * Optional.get as the not-found branch.
 */
package app.db.helper;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.dbdata.database.AudioAlbum;
import com.transsion.dbdata.database.AudioRoomDatabase;
import com.transsion.dbdata.database.ConvertAudio;
import com.transsion.dbdata.database.PlayList;
import com.transsion.dbdata.database.PlayListMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.stream.Stream;

import app.database.ConvertAudioDao;
import app.database.PlayListMediaDao;

import app.analytics2.PlayListMediaFactory;

import executor.BackgroundExecutor;

public class AudioRoomDatabaseHelper {

    /**
     * Builds one PlayListMedia per item, each stamped with the time read in its own loop pass, and
     * writes them all in a single insertAll call whose result is returned unchanged.
     */
    public static long[] addAudiosToPlayList(final int playListId, final String playListName, final ArrayList<AudioItem> audioItems) {
        List<PlayListMedia> playListMediaList = new ArrayList<>(audioItems.size());
        for (AudioItem audioItem : audioItems) {
            PlayListMedia playListMedia = PlayListMediaFactory.createPlayListMediaWithDefaults(
                    playListId, playListName, audioItem.data, audioItem.id,
                    System.currentTimeMillis());
            playListMediaList.add(playListMedia);
        }

        AudioRoomDatabase dbInstance = AudioRoomDatabase.getInstance(Utils.getApp());
        PlayListMediaDao audioAlbumDao = dbInstance.playListMediaDao();

        return audioAlbumDao.insertAll(playListMediaList);
    }

    public static int getPlayListCount() {
        // The number of converted-audio rows.
        return AudioRoomDatabase.getInstance(Utils.getApp()).convertAudioDao().getAllMediaIds().size();
    }

    /**
     * None of the converted songs is left in the media store: their rows are dropped.
     */
    public static void onConvertItemsMissing() {
        AudioRoomDatabase.getInstance(Utils.getApp()).convertAudioDao().deleteAll();
    }

    /**
     * A null or empty list returns an empty Uri and leaves playList.uriType untouched. Otherwise
     * the last row decides the cover: its stored path with URI_TYPE_MUSIC, or the album image with
     * URI_TYPE_IMG when an AudioAlbum exists for its media_id. A null path becomes an empty Uri,
     * and uriType is written onto the passed playlist as a side effect.
     */
    public static Uri getPlayListCoverUri(PlayList playList, final List<PlayListMedia> playListMediaList) {
        Uri playListCover = Uri.parse("");
        if(playListMediaList != null && playListMediaList.size() > 0) {
            PlayListMedia playListMedia = playListMediaList.get(playListMediaList.size() - 1);
            String pathCover = playListMedia._data;
            playList.uriType = PlayList.URI_TYPE_MUSIC;
            // Prefer the album image of the last media when one is stored
            AudioAlbum album = AudioRoomDatabase.getInstance(Utils.getApp()).audioAlbumDao().getById(playListMedia.media_id);
            if(album != null) {
                pathCover = album.imgPath;
                playList.uriType = PlayList.URI_TYPE_IMG;
            }
            if(pathCover == null) {
                pathCover = "";
            }
            playListCover = Uri.parse(pathCover);
        }
        return playListCover;
    }

    public static ArrayList<AudioItem> getAudioItemsByPlayList(final int playListId) {
        ArrayList<AudioItem> audioItems = new ArrayList<>();
        ArrayList<Integer> audioIdsList =
                (ArrayList<Integer>)AudioRoomDatabase.getInstance(Utils.getApp()).playListMediaDao().getMediaIdsByPlaylistId(playListId);
        // An empty id list returns at once without querying the media store.
        if(audioIdsList.size() == 0) return audioItems;

        Context context = Utils.getApp();

        // Ids with no matching audio are just absent from the result, and this method leaves their
        // rows in place.
        audioItems = AudioDbHelper.queryAudioItemsByIds(context.getContentResolver(), audioIdsList);

        return audioItems;
    }

    public static boolean isSameMediaId(PlayListMedia playListMedia, AudioItem audioItem) {
        return audioItem.id == playListMedia.media_id;
    }

    /**
     * Deletes missingMedia only when no item in audioItems has its media_id, and does nothing when
     * one matches. The lookup is linear, so one call per row costs rows times items comparisons.
     */
    public static void deleteMissingMedia(ArrayList<AudioItem> audioItems, PlayListMedia missingMedia) {
        Stream<AudioItem> stream = audioItems.stream();
        Optional<AudioItem> item = stream.filter(audioItem -> {
            return isSameMediaId(missingMedia, audioItem);
        }).findFirst();
        try {
            item.get();
        } catch (NoSuchElementException e) {
            AudioRoomDatabase.getInstance(Utils.getApp()).playListMediaDao().delete(missingMedia);
        }
    }

    /**
     * Works only on favorite rows. Their ids are resolved against the media store, and then each
     * favorite row with no resolved item is deleted. For example, favorites 4, 9 and 12 with 9
     * gone return the items for 4 and 12 and delete the row for 9.
     */
    public static ArrayList<AudioItem> getAllAudioItems() {
        ArrayList<Integer> audioIdsList =
                (ArrayList<Integer>)AudioRoomDatabase.getInstance(Utils.getApp()).playListMediaDao().getFavoriteMediaIds();
        if(audioIdsList.size() == 0) return new ArrayList<>();

        Context context = Utils.getApp();

        final ArrayList<AudioItem> audioItems = AudioDbHelper.queryAudioItemsByIds(context.getContentResolver(), audioIdsList);

        ArrayList<PlayListMedia> missingMediaList =
                (ArrayList<PlayListMedia>) AudioRoomDatabase.getInstance(Utils.getApp()).playListMediaDao().getFavoriteItems();
        Stream<PlayListMedia> missingMediaListStream = missingMediaList.stream();
        missingMediaListStream.forEach(missingMedia -> {
            deleteMissingMedia(audioItems, missingMedia);
        });

        return audioItems;
    }

    /**
     * Mutates each playlist in place, setting count and, through refreshPlayListCount, uri and
     * uriType, and returns the same list object.
     */
    public static List<PlayList> updatePlayListCounts(final List<PlayList> playListList) {
        for(PlayList playList : playListList) {
            playList.count = refreshPlayListCount(playList, playList.id);
        }

        return playListList;
    }

    /**
     * Returns the media ids of the converted-audio table, the same list whose size
     * getPlayListCount reports.
     */
    public static ArrayList<Integer> getAllPlayLists() {
        return (ArrayList<Integer>) AudioRoomDatabase.getInstance(Utils.getApp()).convertAudioDao().getAllMediaIds();
    }

    /**
     * Rows are selected by playListId, not playList.id, while the cover is written to playList.
     * Rows whose media is gone are deleted by row id, one at a time. For example, 5 rows with 2
     * missing return 3 and delete 2 rows.
     */
    public static int refreshPlayListCount(PlayList playList, final int playListId) {
        ArrayList<PlayListMedia> playListMediaList =
                (ArrayList<PlayListMedia>)AudioRoomDatabase.getInstance(Utils.getApp()).playListMediaDao().getByPlaylistId(playListId);

        int count = playListMediaList.size();
        ArrayList<PlayListMedia> existingMediaList = new ArrayList<>(count);
        for(PlayListMedia playListMedia : playListMediaList) {
            // Makes one media-store lookup per row. A deleted row stays out of existingMediaList,
            // so it cannot become the cover.
            if(!AudioDbHelper.isAudioItemExist(Utils.getApp().getContentResolver(), playListMedia.media_id)) {
                count--;
                AudioRoomDatabase.getInstance(Utils.getApp()).playListMediaDao().deleteById(playListMedia.id);
            } else {
                existingMediaList.add(playListMedia);
            }
        }

        // The cover is chosen from the rows that remain after the deletions above.
        playList.uri = getPlayListCoverUri(playList, existingMediaList);

        return count;
    }

    public static boolean isSameMediaIdOfAudio(PlayListMedia playListMedia, AudioItem audioItem) {
        return audioItem.id == playListMedia.media_id;
    }

    /**
     * Appends the item whose id equals playListMedia.media_id, or deletes the row when none
     * matches. The output therefore follows the order of the rows, not of audioItems, and a media
     * id stored in two rows is appended twice.
     */
    public static void collectExistingAudio(ArrayList<AudioItem> audioItems, ArrayList<AudioItem> playListAudioItems, PlayListMedia playListMedia) {
        Stream<AudioItem> stream = audioItems.stream();
        Optional<AudioItem> item = stream.filter(audioItem -> {
            return isSameMediaIdOfAudio(playListMedia, audioItem);
        }).findFirst();
        try {
            AudioItem audioItem = item.get();
            playListAudioItems.add(audioItem);
        } catch (NoSuchElementException e) {
            AudioRoomDatabase.getInstance(Utils.getApp()).playListMediaDao().delete(playListMedia);
        }
    }

    /**
     * Resolves the ids of the normal rows in one query, then walks every normal row in DAO order.
     * The result follows the stored row order, and rows whose media did not resolve are deleted
     * along the way.
     */
    public static ArrayList<AudioItem> getCachedAudioItems() {
        ArrayList<AudioItem> playListAudioItems = new ArrayList<>();
        ArrayList<Integer> audioIdsList =
                (ArrayList<Integer>)AudioRoomDatabase.getInstance(Utils.getApp()).playListMediaDao().getNormalMediaIds();
        if(audioIdsList.size() == 0) return playListAudioItems;

        Context context = Utils.getApp();

        final ArrayList<AudioItem> audioItems = AudioDbHelper.queryAudioItemsByIds(context.getContentResolver(), audioIdsList);

        ArrayList<PlayListMedia> missingMediaList =
                (ArrayList<PlayListMedia>) AudioRoomDatabase.getInstance(Utils.getApp()).playListMediaDao().getNormalItems();
        Stream<PlayListMedia> missingMediaListStream = missingMediaList.stream();
        missingMediaListStream.forEach(missingMedia -> {
            collectExistingAudio(audioItems ,playListAudioItems, missingMedia);
        });

        return playListAudioItems;
    }

    /**
     * An existing normal row gets a fresh record_time, playlistFlag 1 and one more play, and the
     * method returns the updated-row count. Without such a row it inserts a new one and returns
     * its row id cast to int, so the two branches return different kinds of number.
     */
    public static int recordAudioPlay(final AudioItem audioItem) {
        PlayListMediaDao audioAlbumDao = AudioRoomDatabase.getInstance(Utils.getApp()).playListMediaDao();
        PlayListMedia audioRecent = audioAlbumDao.getNormalByMediaId(audioItem.id);
        if(audioRecent != null) {
            audioRecent.record_time = System.currentTimeMillis();
            audioRecent.playlistFlag = 1;
            audioRecent.play_count++;
            return audioAlbumDao.update(audioRecent);
        } else {
            return (int) audioAlbumDao.insert(
                    PlayListMediaFactory.createMediaWithoutPlaylist(audioItem.data, audioItem.id,
                            1, 1, System.currentTimeMillis()));
        }
    }

    /**
     * Queues the change on BackgroundExecutor and returns at once, so the caller cannot tell when
     * it takes effect. Favoriting inserts without first checking for an existing favorite row.
     */
    public static void setAudioFavorite(final AudioItem audioItem, final boolean favorite) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task<Void>() {
            @Override
            public Void doInBackground() {
                PlayListMediaDao audioAlbumDao = AudioRoomDatabase.getInstance(Utils.getApp()).playListMediaDao();
                if(!favorite) {
                    audioAlbumDao.deleteFavoriteByMediaId(audioItem.id);
                } else {
                    audioAlbumDao.insert(
                            PlayListMediaFactory.createMediaWithoutPlaylist(audioItem.data, audioItem.id,
                                    2, 0, System.currentTimeMillis()));
                }
                return null;
            }
        });
    }

    /**
     * Removes each item from the playlist; rowIds[i] is the number of rows removed for
     * audioItems[i], and one query runs per item.
     */
    public static long[] getPlayListMediaRowIds(final int playListId, final ArrayList<AudioItem> audioItems) {
        long[] rowIds = new long[audioItems.size()];

        for(int i = 0; i < audioItems.size(); ++i) {
            AudioItem audioItem = audioItems.get(i);
            // A media id absent from the playlist leaves its slot at the count the DAO reports for
            // no deletion.
            rowIds[i] = AudioRoomDatabase.getInstance(Utils.getApp()).playListMediaDao().deleteByPlaylistAndMedia(playListId, audioItem.id);
        }

        return rowIds;
    }

    /**
     * 更新音频数据库中，Data字段的路径
     */
    public static boolean updateConvertAudioPath(Context context, AudioItem oldAudioItem, String newPath) {
        // Stays false unless a converted-audio row exists for the old id and its update changes at
        // least one row.
        boolean result = false;
        // The new path is looked up first so that its media-store id can replace the old one. The
        // lookup runs even when oldAudioItem is null.
        MediaItem newAudioItem = AudioDbHelper.queryAudioByPath(context.getContentResolver(), newPath, false);
        if (oldAudioItem == null || newAudioItem == null) {
            Log.e("AudioRoomDatabaseHelper", "updateConverterAudioItem error");
            return result;
        }

        AudioRoomDatabase audioRoomDatabase = AudioRoomDatabase.getInstance(context);
        ConvertAudioDao convertAudioDao = audioRoomDatabase.convertAudioDao();

        // 更新convertAudio表中的信息
        ConvertAudio convertAudio = convertAudioDao.getByMediaId(oldAudioItem.id);
        if (convertAudio != null) {
            // The path and media id are rewritten together, so the row keeps pointing at a single
            // media-store entry.
            convertAudio.data = newPath;
            convertAudio.mediaId = newAudioItem.id;
            int count = convertAudioDao.update(convertAudio);
            if (count > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 更新playlist表中 媒体的数据
     */
    public static boolean updatePlayListMediaPath(Context context, AudioItem oldAudioItem, String newData) {
        boolean result = false;
        // Uses the same lookup as updateConvertAudioPath, and it also runs before the null check.
        MediaItem newAudioItem = AudioDbHelper.queryAudioByPath(context.getContentResolver(), newData, false);
        if (oldAudioItem == null || newAudioItem == null) {
            Log.e("AudioRoomDatabaseHelper", "updatePlayListMedia error");
            return result;
        }

        AudioRoomDatabase audioRoomDatabase = AudioRoomDatabase.getInstance(context);
        PlayListMediaDao playListMediaDao = audioRoomDatabase.playListMediaDao();

        // 更新playList表中的信息
        List<PlayListMedia> playList = playListMediaDao.getByMediaId(oldAudioItem.id);
        if (playList != null && !playList.isEmpty()) {
            List<PlayListMedia> playListMediaList = new ArrayList<>(playList.size());
            // Every row that references the old media id, in any playlist, gets the new path and
            // id. They are written in one updateAll call, and the result is true when that call
            // reports at least one changed row.
            for (PlayListMedia playListMedia : playList) {
                playListMedia._data = newData;
                playListMedia.media_id = newAudioItem.id;
                playListMediaList.add(playListMedia);
            }

            int count = playListMediaDao.updateAll(playListMediaList);
            if (count > 0) {
                result = true;
            }
        }

        return result;
    }
}
