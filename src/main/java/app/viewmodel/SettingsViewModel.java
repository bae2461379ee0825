package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State the main screen shares with its pages: the selected tab, whether the tab bar is shown,
 * the audio and cloud flags that hide it, whether the page fragment is visible, and the last sort
 * change of the video and audio lists. Every value starts set, so getValue() never gives null.
 */
public class SettingsViewModel extends ViewModel {
    public final MutableLiveData<Integer> tabIndex = new MutableLiveData<>(0);
    public final MutableLiveData<Boolean> screenState = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> audioFlag = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> cloudFlag = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> fragmentVisible = new MutableLiveData<>(true);
    public final MutableLiveData<Boolean> videoSortFlag = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> audioSortFlag = new MutableLiveData<>(false);
}
