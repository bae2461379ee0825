package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State the main screen shares with its pages: the selected tab, whether the tab bar is shown,
 * the audio and cloud flags that hide it (set while an audio or a video list is in select mode),
 * and whether the page fragment is visible. Every value starts set, so getValue() never gives null.
 */
public class SettingsViewModel extends ViewModel {
    public final MutableLiveData<Integer> tabIndex = new MutableLiveData<>(0);
    public final MutableLiveData<Boolean> screenState = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> audioFlag = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> cloudFlag = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> fragmentVisible = new MutableLiveData<>(true);
}
