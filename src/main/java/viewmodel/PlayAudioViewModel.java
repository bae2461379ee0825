package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.dbdata.beans.media.PlayAudioData;

import java.util.ArrayList;

/**
 * What the music player screen shows, shared by its activity and fragment: the play data the
 * activity resolved from its intent, the cover picked for it, and the play queue.
 */
public class PlayAudioViewModel extends AndroidViewModel {
    public MutableLiveData<PlayAudioData> playAudioData = new MutableLiveData<>();
    public MutableLiveData<ArrayList<AudioItem>> queue = new MutableLiveData<>();
    public volatile PlayAudioData playData;
    public volatile String coverPath;

    public PlayAudioViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<PlayAudioData> getPlayAudioData() {
        return playAudioData;
    }

    /**
     * May be called from a background thread; observers get the data on the main thread.
     */
    public void setPlayData(PlayAudioData data) {
        playData = data;
        playAudioData.postValue(data);
    }

    public void setCoverPath(String path) {
        coverPath = path;
    }

    /**
     * The item of the play data, or null before any was set.
     */
    public MediaItem getMediaItem() {
        return playData == null ? null : PlayAudioData.convertToPlayAudioItem(playData);
    }

    public void updateQueue(ArrayList<AudioItem> items) {
        queue.setValue(items);
    }
}
