package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.database.PlayListDao;
import app.database.PlayListMediaDao;

import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dbdata.beans.media.MediaBucket;
import com.transsion.dbdata.database.AudioAlbum;
import com.transsion.dbdata.database.AudioRoomDatabase;
import com.transsion.dbdata.database.PlayList;
import com.transsion.dbdata.database.PlayListMedia;

import java.util.List;

/**
 * Activity-scoped state of the music lists: the user playlists with their counts and covers (filled
 * by VideoPlayerMainActivity from the playlist table), the songs on show, the live favourites,
 * recents and playlist rows, and the repeat mode.
 */
public class AudioViewModel extends AndroidViewModel {

    public AudioRoomDatabase mAudioRoomDatabase;
    public PlayListDao playListDao;
    public PlayListMediaDao playListMediaDao;

    public LiveData<List<PlayList>> audioPlayLists;
    public LiveData<List<PlayListMedia>> otherItems;
    public LiveData<List<PlayListMedia>> recents;
    public LiveData<List<PlayListMedia>> favorites;

    public MutableLiveData<List<PlayList>> playLists = new MutableLiveData<>();
    public MutableLiveData<List<AudioItem>> audioList = new MutableLiveData<>();
    public MutableLiveData<List<AudioAlbum>> albums = new MutableLiveData<>();
    public MutableLiveData<List<MediaBucket>> audioBuckets = new MutableLiveData<>();
    public MutableLiveData<Integer> repeatMode = new MutableLiveData<>();
    public MutableLiveData<Boolean> dataRefreshed = new MutableLiveData<>();

    public AudioViewModel(@NonNull Application application) {
        super(application);
        mAudioRoomDatabase = AudioRoomDatabase.getInstance(application);
        playListDao = mAudioRoomDatabase.playListDao();
        playListMediaDao = mAudioRoomDatabase.playListMediaDao();
        audioPlayLists = playListDao.getAll();
        otherItems = playListMediaDao.getLiveOtherItems();
        recents = playListMediaDao.getLiveNormalItems();
        favorites = playListMediaDao.getLiveFavoriteItems();
    }

    /**
     * The playlists with count and cover, as last set by the main activity.
     */
    public MutableLiveData<List<PlayList>> getPlayLists() {
        return playLists;
    }

    public MutableLiveData<List<PlayList>> getLiveData() {
        return playLists;
    }

    public MutableLiveData<List<PlayList>> getPlayListsLiveData() {
        return playLists;
    }

    public MutableLiveData<List<PlayList>> getMutablePlayListsLiveData() {
        return playLists;
    }

    /**
     * The rows of the playlist table; changes whenever a playlist is added, renamed or deleted.
     */
    public LiveData<List<PlayList>> getAudioPlayListLiveData() {
        return audioPlayLists;
    }

    /**
     * Songs of the user playlists (neither recent nor favourite rows).
     */
    public LiveData<List<PlayListMedia>> getPlayListMedias() {
        return otherItems;
    }

    public LiveData<List<PlayListMedia>> getAllPlayListWithOutRecentFavoriteLiveData() {
        return otherItems;
    }

    public LiveData<List<PlayListMedia>> getRecentsLiveData() {
        return recents;
    }

    public LiveData<List<PlayListMedia>> getFavoritesLiveData() {
        return favorites;
    }

    public MutableLiveData<List<AudioItem>> getAudioList() {
        return audioList;
    }

    public MutableLiveData<List<AudioItem>> getAudioListLiveData() {
        return audioList;
    }

    /**
     * The songs on show, handed to the item sheet.
     */
    public MutableLiveData<List<AudioItem>> getDisplayList() {
        return audioList;
    }

    public MutableLiveData<List<AudioItem>> getDisplayListLiveData() {
        return audioList;
    }

    public MutableLiveData<List<AudioItem>> getDisplayDataList() {
        return audioList;
    }

    public MutableLiveData<List<AudioAlbum>> getAlbums() {
        return albums;
    }

    public MutableLiveData<List<MediaBucket>> getAudioBuckets() {
        return audioBuckets;
    }

    public MutableLiveData<Integer> getRepeatMode() {
        return repeatMode;
    }

    public MutableLiveData<Integer> getRepeatModeLiveData() {
        return repeatMode;
    }

    /**
     * setValue: called on the main thread by the player views.
     */
    public void setRepeatMode(int mode) {
        repeatMode.setValue(mode);
    }

    public LiveData<Boolean> getDataRefreshedLiveData() {
        return dataRefreshed;
    }

    /**
     * The following tell the playlist screens to reload; they may be called from any thread.
     */
    public void refreshPlayLists(boolean refresh) {
        dataRefreshed.postValue(refresh);
    }

    public void refreshRecents(boolean refresh) {
        dataRefreshed.postValue(refresh);
    }

    public void notifyPlayListChanged(boolean changed) {
        dataRefreshed.postValue(changed);
    }

    public void setAddedToPlayList(boolean added) {
        dataRefreshed.postValue(added);
    }

    public void setPlayListRenamed(boolean renamed) {
        dataRefreshed.postValue(renamed);
    }
}
