/*
 * ViewModel that exposes play lists, playback records and play-list media as LiveData queries from
 * the shared VideoRoomDatabase, plus a loading flag the UI can observe. The constructor fetches
 * the DAOs and runs loadData, so the query LiveData fields are set before any getter is used.
 */
package app.video;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.database.PlayListDao2;
import app.database.PlayListMediaDao2;
import app.database.VideoStateDao;

import com.transsion.dbdata.database.VideoPlayList;
import com.transsion.dbdata.database.VideoPlayListMedia;
import com.transsion.dbdata.database.VideoRecord;
import com.transsion.dbdata.database.VideoRoomDatabase;

import java.util.List;

public class VideoPlayListViewModel extends AndroidViewModel {

    public VideoRoomDatabase mVideoRoomDatabase;
    public PlayListDao2 playListDao;
    public PlayListMediaDao2 playListMediaDao;
    public VideoStateDao recordDao;

    public LiveData<List<VideoPlayList>> playLists;
    public LiveData<List<VideoRecord>> records;
    public LiveData<List<VideoPlayListMedia>> playListMedia;

    /**
     * Initialized at declaration, so these getters never return null, even before any value is
     * set.
     */
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public MutableLiveData<List<VideoPlayList>> playListsData = new MutableLiveData<>();

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<List<VideoPlayList>> getPlayLists() {
        return playLists;
    }

    public LiveData<List<VideoPlayListMedia>> getPlayListMedia() {
        return playListMedia;
    }

    public MutableLiveData<List<VideoPlayList>> getPlayListsData() {
        return playListsData;
    }

    public LiveData<List<VideoRecord>> getRecords() {
        return records;
    }

    public VideoPlayListViewModel(@NonNull Application application) {
        super(application);
        // Created and discarded.
        new MutableLiveData<>();
        mVideoRoomDatabase = VideoRoomDatabase.getInstance(application);
        playListDao = mVideoRoomDatabase.videoPlayListDao();
        playListMediaDao = mVideoRoomDatabase.videoPlayListMediaDao();
        recordDao = mVideoRoomDatabase.videoRecordDao();
        mVideoRoomDatabase.subtitleRecordDao();
        loadData();
    }

    /**
     * Replaces the three LiveData fields with new queries. Observers attached to the earlier
     * instances through the getters keep watching those and do not see the new ones.
     */
    public void loadData() {
        playLists = playListDao.getAllLiveData();
        records = recordDao.getAllRecordsLive();
        playListMedia = playListMediaDao.getAllLiveData();
    }

    /**
     * setValue updates at once and must run on the main thread. Use postLoading from background
     * threads, which posts the value to the main thread.
     */
    public void setLoading(boolean isLoading) {
        loading.setValue(isLoading);
    }

    public void postLoading(boolean isLoading) {
        loading.postValue(isLoading);
    }

}
