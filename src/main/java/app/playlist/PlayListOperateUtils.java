/*
 * Drives the create-playlist and rename-playlist input dialogs, and adds songs to a playlist,
 * using the shared AudioViewModel and the audio database. Dialog callbacks check the typed name
 * against a cached playlist list. Rx chains then run the database insert or update on the io
 * scheduler and deliver the result on the main thread to the listener and the view-model flags.
 * Creating a playlist also adds the pending single item or batch to it when one is set. The
 * constructor's context must be a BaseActivity that is also a ViewModelStoreOwner, because the
 * code casts it to both.
 */
package app.playlist;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import app.analytics2.PlayListMediaFactory;
import app.common.ToastUtils;
import app.database.PlayListMediaDao;
import app.dialog.BaseAlertDialog;
import app.dialog.InputDialog;
import app.res.AppHolder;
import app.resources2.ColorResources;
import app.resources2.StringResources;

import io.reactivex.Observable;

import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dbdata.database.AudioRoomDatabase;
import com.transsion.dbdata.database.PlayList;
import com.transsion.playercommon.activities.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import io.reactivex.schedulers.Schedulers;
import viewmodel.AudioViewModel;

public class PlayListOperateUtils {

    /**
     * Chooses the source for adding songs: true uses audioItems, false uses audioItem.
     */
    public boolean batchMode;
    public AudioItem audioItem;
    public ArrayList<AudioItem> audioItems = new ArrayList<>();
    public InputDialog dialogBuilder;
    public Context context;
    public AudioViewModel viewModel;
    /**
     * Filled from the view model on the first name check and reused by every later check.
     */
    public ArrayList<PlayList> playLists;
    public PlayListListener listener;
    /**
     * A separate dialog set by the caller, dismissed once a new playlist has been created.
     */
    public Dialog dialog;
    public PlayList selectedPlayList;
    /**
     * The input dialog currently shown, for either creating or renaming; setConfirmButtonEnabled
     * acts on it.
     */
    public BaseAlertDialog alertDialog;
    /**
     * Typed name for a new playlist, kept across dialog openings until cancel or a successful
     * create resets it.
     */
    public String inputText = "";
    public boolean confirmEnabled = false;

    public PlayListOperateUtils(Context context) {
        initViewModel(context);
    }

    public void setConfirmEnabled(boolean enabled) {
        this.confirmEnabled = enabled;
    }

    public void setInputText(String inputText) {
        this.inputText = inputText;
    }

    public void setSelectedPlayList(PlayList playList) {
        this.selectedPlayList = playList;
    }

    public void setListener(PlayListListener listener) {
        this.listener = listener;
    }

    public void showNewPlayListDialog() {
        // The done action sits in the negative-button slot and cancel in the positive one, so
        // setConfirmButtonEnabled fetches BUTTON_NEGATIVE to reach the done button.
        dialogBuilder = new InputDialog(context)
                .setMessage(StringResources.new_playlist)
                .setNegativeButton(StringResources.done, this::onNewPlayListInput)
                .setPositiveButton(android.R.string.cancel, this::onNewPlayListCancel)
                .setAutoShowKeyboard(true)
                .setDialogCancelable(false);
        // Prefills the field with the saved inputText and caps the name at 61 characters; the
        // action callback passed here does nothing.
        dialogBuilder.setInputWithLimit(inputText, context.getResources().getString(StringResources.new_list_title_hint), 61, PlayListOperateUtils::ignoreNewPlayListAction);
        dialogBuilder.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //ignore
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //ignore
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The stored text is trimmed, so typing only spaces leaves confirm disabled; for
                // example "  " trims to "" with length 0.
                String text = editable.toString().trim();
                inputText = text;
                confirmEnabled = text.length() != 0;
                setConfirmButtonEnabled(isConfirmEnabled());
            }
        });
        EditText inputEditText = dialogBuilder.getInputEditText();
        if (inputEditText != null) {
            inputEditText.setHintTextColor(context.getResources().getColor(ColorResources.os_text_quaternary_color,
                    context.getTheme()));
            // Replaces any filters set earlier on this field with a single 61-character limit.
            inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(61)});
        }
        alertDialog = dialogBuilder.create();
        alertDialog.show();
        // First forces the done button off, then the next line re-applies the saved
        // confirmEnabled, so reopening with a non-empty saved name starts with done enabled.
        dialogBuilder.setConfirmEnabled(false);
        setConfirmButtonEnabled(isConfirmEnabled());
    }

    /**
     * Dismisses the dialog and clears the saved input, so the next dialog opens empty.
     */
    private void onNewPlayListCancel(DialogInterface dialogInterface, int i) {
        dismissAlertDialog();
        alerterReset();
    }

    public static void ignoreNewPlayListAction(EditText editText, TextView textView) {

    }

    /**
     * Blank or whitespace-only text shows a toast and returns without dismissing here; otherwise
     * the dialog closes before the asynchronous create starts.
     */
    private void onNewPlayListInput(String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            ToastUtils.show(StringResources.empty_text);
            return;
        }
        dismissAlertDialog();
        createPlayList(text);
        alerterReset();
    }

    private void alerterReset() {
        inputText = "";
        confirmEnabled = false;
    }

    @SuppressLint("CheckResult")
    public final void createPlayList(String text) {
        // A duplicate name shows a toast inside the check and stops here, before any database
        // work.
        if (!isPlayListNameAvailable(text)) return;
        // The insert runs on the io scheduler and onPlayListCreated receives the new row id on the
        // main thread; the chain is bound to the activity through bindToLifecycle.
        Observable.just((BaseActivity) context)
                .compose(((BaseActivity) context).bindToLifecycle())
                .map((activity) -> insertPlayList(text, activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((id) -> onPlayListCreated(text, id));
    }

    @SuppressLint("CheckResult")
    public void confirmAddToPlayList(PlayList playList) {
        // Picks the single item or the batch by batchMode at call time; addAudioItemsToPlayList
        // reads the fields again on the io thread.
        Object items = batchMode ? audioItems : audioItem;
        Observable.just(items)
                .compose(((BaseActivity) context).bindToLifecycle())
                .map((playListItems) -> addAudioItemsToPlayList(playList, playListItems))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((rst) -> onAddResult(rst));
    }

    /**
     * A song already linked to the playlist by media id is skipped and the method returns false;
     * otherwise it inserts one row stamped with the current time and returns true. It does
     * database work and is called from the io scheduler in confirmAddToPlayList.
     */
    public final boolean addAudioItemToPlayList(int playListId, String playListName, AudioItem audioItem) {
        PlayListMediaDao dao = AudioRoomDatabase.getInstance(AppHolder.getApplication()).playListMediaDao();
        if (dao.getByPlaylistAndMedia(playListId, audioItem.id).size() != 0) {
            return false;
        }
        dao.insert(PlayListMediaFactory.createPlayListMedia(playListId, playListName, audioItem.data,
                audioItem.id, 0, 0, System.currentTimeMillis()));
        return true;
    }

    /**
     * Exact, case-sensitive comparison against every cached name; a match shows the playlists_has
     * toast and returns false, and an empty list accepts any name.
     */
    public final boolean isPlayListNameAvailable(String name) {
        if (playLists == null) {
            // Only the first call reads the view model; later calls compare against this same
            // list.
            playLists = (ArrayList<PlayList>) viewModel.getPlayLists().getValue();
        }
        if (playLists.size() == 0) {
            return true;
        } else {
            for (PlayList playList : playLists) {
                if (playList.name.equals(name)) {
                    ToastUtils.show(StringResources.playlists_has);
                    return false;
                }
            }
        }
        return true;
    }

    public void dismissAlertDialog() {
        // Does nothing when no dialog was created or it is already hidden.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    public String getInputText() {
        return inputText;
    }

    /**
     * Stamps the creation time and returns the id the DAO reports for the inserted row.
     */
    private Long insertPlayList(String text, BaseActivity activity) throws Exception {
        PlayList playList = new PlayList(text);
        playList.setup_time = System.currentTimeMillis();
        Long playlistId = AudioRoomDatabase.getInstance(context).playListDao().insert(playList);
        return playlistId;
    }

    private void onPlayListCreated(String text, Long id) throws Exception {
        Log.d("PlayListOperateUtils", "new Playlist:" + text + ", id:" + id);
        PlayList newPlayList = new PlayList(text);
        // Math.toIntExact throws ArithmeticException when the row id does not fit in an int.
        newPlayList.id = Math.toIntExact(id);
        // The listener gets a fresh object carrying only the name and id, not a row read back from
        // the database.
        if (listener != null) {
            listener.onPlayListAdded(newPlayList);
        }
        // The new playlist immediately receives the pending item or batch, when there is one
        // (the playlist page creates an empty playlist and picks its songs afterwards).
        if (batchMode || audioItem != null) confirmAddToPlayList(newPlayList);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void onAddResult(Boolean isSuccess) throws Exception {
        // True sets the view-model flag for its observers; false means no song was newly inserted,
        // and the song_existed toast is shown.
        if (isSuccess) {
            viewModel.setAddedToPlayList(true);
        } else {
            ToastUtils.show(StringResources.song_existed);
        }
    }

    /**
     * In batch mode the result is the OR of every insert, true if at least one song was new. For
     * example, three songs with two already present give true, and an empty batch gives false. The
     * items are read from the fields, not from the passed object.
     */
    private Boolean addAudioItemsToPlayList(PlayList playList, Object audioItems) throws Exception {
        boolean isSuccess = false;
        if (batchMode) {
            for (AudioItem item : this.audioItems) {
                boolean res = addAudioItemToPlayList(playList.id, playList.name, item);
                isSuccess |= res;
            }
        } else {
            isSuccess = addAudioItemToPlayList(playList.id, playList.name, audioItem);
        }
        return isSuccess;
    }

    public boolean isConfirmEnabled() {
        return confirmEnabled;
    }

    public void showRenameDialog() {
        // With no playlist selected there is nothing to rename, so no dialog opens.
        if (selectedPlayList == null) return;
        dialogBuilder = new InputDialog(context)
                .setMessage(StringResources.rename)
                .setNegativeButton(StringResources.done, this::onRenameInput)
                .setPositiveButton(android.R.string.cancel, this::onRenameCancel)
                .setAutoShowKeyboard(true)
                .setDialogCancelable(false);
        // Prefills the field with the current name and no hint, with the same 61-character cap as
        // creation.
        dialogBuilder.setInputWithLimit(selectedPlayList.name, "", 61, PlayListOperateUtils::ignoreRenamePlayListAction);
        dialogBuilder.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //ignore
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //ignore
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString().trim();
                // Enabled only for a non-empty trimmed name that differs from the current one;
                // with current "Rock", typing "Rock " trims to "Rock", so confirm stays off.
                setConfirmButtonEnabled(text.length() != 0 && !selectedPlayList.name.equals(text));
            }
        });
        EditText inputEditText = dialogBuilder.getInputEditText();
        if (inputEditText != null) {
            inputEditText.setHintTextColor(context.getResources().getColor(ColorResources.os_text_quaternary_color, context.getTheme()));
            inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(61)});
        }
        alertDialog = dialogBuilder.create();
        alertDialog.show();
        dialogBuilder.setConfirmEnabled(false);
        // Starts disabled because the prefilled text equals the current name.
        setConfirmButtonEnabled(false);
    }

    /**
     * Only dismisses; unlike the create cancel, it resets no saved input.
     */
    private void onRenameCancel(DialogInterface dialogInterface, int i) {
        if (alertDialog != null) alertDialog.dismiss();
    }

    /**
     * Blank text and names that are already taken show a toast and keep the dialog open; only a
     * valid name dismisses it and starts the update.
     */
    private void onRenameInput(String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            ToastUtils.show(StringResources.empty_text);
        } else if (isPlayListNameAvailable(text)) {
            alertDialog.dismiss();
            applyRename(text);
        }
    }

    public final void applyRename(String text) {
        // The name changes on the shared object before the database update, so the listener later
        // receives this same, already renamed instance.
        selectedPlayList.name = text;
        Observable.just((BaseActivity) context)
                .compose(((BaseActivity) context).bindToLifecycle())
                .map((activity) -> updatePlayList(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((rst) -> onPlayListUpdated(rst));
    }

    /**
     * Runs on the main thread after the update; the Integer result is not read.
     */
    private void onPlayListUpdated(Integer integer) {
        if (listener != null) {
            listener.onPlayListRenamed(selectedPlayList);
        }
        viewModel.setPlayListRenamed(true);
    }

    /**
     * Writes the whole selected playlist through the DAO and returns its int result.
     */
    private Integer updatePlayList(BaseActivity activity) {
        int result = AudioRoomDatabase.getInstance(context).playListDao().update(selectedPlayList);
        return result;
    }

    public static void ignoreRenamePlayListAction(EditText editText, TextView textView) {

    }

    public boolean isAlertDialogShowing() {
        return alertDialog.isShowing();
    }

    public final void setConfirmButtonEnabled(boolean enabled) {
        // Does nothing before any dialog has been created.
        if (alertDialog == null) return;
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (positiveButton != null) {
            positiveButton.setEnabled(enabled);
        }
    }

    public final void initViewModel(Context context) {
        this.context = context;
        // Throws ClassCastException if the context is not a ViewModelStoreOwner.
        final ViewModelStoreOwner viewModelStoreOwner = (ViewModelStoreOwner) context;
        ViewModelProvider viewModelProvider = new ViewModelProvider(
                viewModelStoreOwner,
                new ViewModelProvider.AndroidViewModelFactory(AppHolder.getApplication()));
        // The provider returns the owner's existing AudioViewModel when there is one, so flags set
        // here reach other observers in the same activity.
        viewModel = viewModelProvider.get(AudioViewModel.class);
    }

    /**
     * Both callbacks have empty defaults, so implementers override only the events they need; both
     * are invoked on the main thread.
     */
    public static interface PlayListListener {

        default void onPlayListAdded(PlayList playList) {
        }

        default void onPlayListRenamed(PlayList playList) {

        }
    }
}
