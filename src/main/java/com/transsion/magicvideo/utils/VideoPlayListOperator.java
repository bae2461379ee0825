/*
 * Drives the create and rename playlist dialogs, writes the results to the Room database, and then
 * adds the chosen videos to a playlist. A create confirm runs insertNewPlayList. Its RxJava chain
 * inserts the row on the io scheduler, and back on the main thread onNewPlayListSaved notifies the
 * listener and calls addSelectedItems. That call inserts either selectedItems (batchMode) or the
 * single mediaItem. Rename writes the new name into currentPlayList and updates its row, so
 * currentPlayList must be set first. The context is cast both to ViewModelStoreOwner and to
 * BaseActivity, and every chain is bound to that activity's lifecycle.
 */
package com.transsion.magicvideo.utils;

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

import io.reactivex.schedulers.Schedulers;

import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.dbdata.database.VideoPlayList;
import com.transsion.dbdata.database.VideoRoomDatabase;
import com.transsion.playercommon.activities.BaseActivity;

import app.res.AppHolder;

import app.database.PlayListMediaDao2;

import app.dialog.BaseAlertDialog;
import app.dialog.InputDialog;

import app.common.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.analytics2.PlayListMediaFactory;

import io.reactivex.Observable;

import resources.ColorIds;
import app.resources3.StringResources;

import app.video.VideoPlayListViewModel;

public class VideoPlayListOperator {

    /**
     * Existing playlists checked by isNameUnique; when null, it is filled from the view model's
     * current value on the first check.
     */
    public List<VideoPlayList> playLists;
    /**
     * Videos added to a playlist when batchMode is true; the single mediaItem is used otherwise.
     */
    public ArrayList<MediaItem> selectedItems = new ArrayList<>();
    public OnPlayListChangeListener listener;
    public VideoPlayList currentPlayList;
    public Context context;
    /**
     * dialogBuilder belongs to whichever input dialog was shown last, and inputDialog is the
     * dialog it built.
     */
    public InputDialog dialogBuilder;
    public BaseAlertDialog inputDialog;
    /**
     * Trimmed text of the create dialog, kept between showings so a reopened create dialog starts
     * with it; only a confirm or a cancel clears it.
     */
    public String inputText = "";

    public boolean batchMode;

    /**
     * True when inputText is non-empty; decides whether Done is enabled when the create dialog
     * opens.
     */
    public boolean inputValid = false;
    public VideoPlayListViewModel viewModel;
    public MediaItem mediaItem;
    /**
     * Extra dialog that is dismissed, if showing, once a new playlist has been saved.
     */
    public Dialog mDialog;

    public VideoPlayListOperator(Context context, List<VideoPlayList> playLists) {
        this.playLists = playLists;
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        // The view model is scoped to the context's ViewModelStore, so other code getting
        // VideoPlayListViewModel from the same owner shares this instance.
        viewModel = new ViewModelProvider((ViewModelStoreOwner) context, new ViewModelProvider.AndroidViewModelFactory(AppHolder.getApplication())).get(VideoPlayListViewModel.class);
    }

    public void setInputValid(boolean isValid) {
        this.inputValid = isValid;
    }

    public boolean isInputValid() {
        return inputValid;
    }

    public void setInputText(String text) {
        this.inputText = text;
    }

    public void setCurrentPlayList(VideoPlayList currentPlayList2) {
        this.currentPlayList = currentPlayList2;
    }

    public void setListener(OnPlayListChangeListener listener) {
        this.listener = listener;
    }

    public void showCreateDialog() {
        // Done is registered as the negative button and cancel as the positive one, which is why
        // setConfirmButtonEnabled reads BUTTON_NEGATIVE to reach Done.
        dialogBuilder = new InputDialog(context).setMessage(StringResources.new_playlist).
                        setNegativeButton(StringResources.done, this::onCreateConfirmed).
                        setPositiveButton(android.R.string.cancel, this::onCreateCancelled).
                        setAutoShowKeyboard(true).setDialogCancelable(false);
        // Prefills the field with the kept inputText and caps input at 61 characters.
        dialogBuilder.setInputWithLimit(inputText, context.getResources().getString(StringResources.new_list_title_hint), 61, VideoPlayListOperator::onCreateInputAction);
        dialogBuilder.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit stores the trimmed text and marks it valid only when non-empty, e.g.
                // three spaces trim to an empty string and leave Done disabled.
                String trimmed = editable.toString().trim();
                VideoPlayListOperator.this.inputText = trimmed;
                boolean exit = trimmed.length() != 0;
                VideoPlayListOperator.this.inputValid = exit;
                setConfirmButtonEnabled(isInputValid());
            }
        });
        EditText editText = dialogBuilder.getInputEditText();
        if (editText != null) {
            editText.setHintTextColor(context.getResources().getColor(ColorIds.os_text_quaternary_color, context.getTheme()));
            // setFilters replaces the field's filter array, so this 61-character LengthFilter is
            // the one in force.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(61)});
        }
        inputDialog = dialogBuilder.create();
        inputDialog.show();
        // These run after show() and the last call wins: Done ends up following inputValid, so
        // non-blank text kept from an earlier showing leaves it enabled.
        dialogBuilder.setConfirmEnabled(false);
        setConfirmButtonEnabled(inputValid);
    }

    public void showRenameDialog() {
        // Rename works on currentPlayList; without one no dialog is shown.
        if (currentPlayList == null) {
            return;
        }
        dialogBuilder = new InputDialog(context).setMessage(StringResources.rename)
                        .setNegativeButton(StringResources.done, this::onRenameConfirmed).
                         setPositiveButton(android.R.string.cancel, this::onRenameCancelled).
                         setAutoShowKeyboard(true).setDialogCancelable(false);
        // Prefills with the current name, no hint, and the same 61-character cap.
        dialogBuilder.setInputWithLimit(currentPlayList.name, "", 61, VideoPlayListOperator::onRenameInputAction);
        dialogBuilder.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String trimmed = editable.toString().trim();
                // Done is enabled only for a non-empty trimmed name that differs from the current
                // one: for a playlist named Trip, typing "Trip " trims to Trip and keeps Done
                // disabled.
                setConfirmButtonEnabled(trimmed.length() != 0 && !currentPlayList.name.equals(trimmed));
            }
        });
        EditText editText = dialogBuilder.getInputEditText();
        if (editText != null) {
            editText.setHintTextColor(context.getResources().getColor(ColorIds.os_text_quaternary_color, context.getTheme()));
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(61)});
        }
        inputDialog = dialogBuilder.create();
        inputDialog.show();
        dialogBuilder.setConfirmEnabled(false);
        // Starts disabled because the prefilled text equals the current name.
        setConfirmButtonEnabled(false);
    }

    public void dismissInputDialog() {
        if (inputDialog != null) {
            if (inputDialog.isShowing()) {
                inputDialog.dismiss();
            }
        }
    }

    public String getInputText() {
        return inputText;
    }

    /**
     * Blank input only shows a toast and leaves the dialog open; otherwise the dialog closes
     * before the insert and the kept text is reset so the next create dialog starts empty.
     */
    private void onCreateConfirmed(String str) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim())) {
            ToastUtils.show(StringResources.empty_text);
            return;
        }
        VideoPlayListOperator.this.dismissInputDialog();
        insertNewPlayList(str);
        VideoPlayListOperator.this.inputText = "";
        VideoPlayListOperator.this.inputValid = false;
    }

    /**
     * dismissInputDialog alone keeps inputText; cancelling clears it and the valid flag as well.
     */
    private void onCreateCancelled(DialogInterface dialogInterface, int i) {
        VideoPlayListOperator.this.dismissInputDialog();
        VideoPlayListOperator.this.inputText = "";
        VideoPlayListOperator.this.inputValid = false;
    }

    public static void onCreateInputAction(EditText editText, TextView textView) {

    }

    /**
     * A duplicate name gets its toast from isNameUnique and the dialog stays open so the name can
     * be edited.
     */
    private void onRenameConfirmed(String str) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim())) {
            ToastUtils.show(StringResources.empty_text);
        } else if (isNameUnique(str)) {
            VideoPlayListOperator.this.inputDialog.dismiss();
            renamePlayList(str);
        }
    }

    private void onRenameCancelled(DialogInterface dialogInterface, int i) {
        if (inputDialog != null) {
            inputDialog.dismiss();
        }
    }

    public static void onRenameInputAction(EditText editText, TextView textView) {

    }

    /**
     * Checks the name on the calling thread, then inserts on the io scheduler and handles the
     * returned id on the main thread; a duplicate name stops here after its toast.
     */
    @SuppressLint("CheckResult")
    public final void insertNewPlayList(final String str) {
        if (isNameUnique(str)) {
            BaseActivity baseActivity = (BaseActivity) this.context;
            Observable.just(baseActivity).compose(baseActivity.bindToLifecycle()).map((BaseActivity baseActivity2) -> {
                return insertPlayList(str, baseActivity2);
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Long id) -> {
                onNewPlayListSaved(str, id);
            });
        }
    }

    @SuppressLint("CheckResult")
    public void addSelectedItems(VideoPlayList videoPlayList) {
        BaseActivity baseActivity = (BaseActivity) this.context;
        // Picks what to add by mode; the value is only passed along, because addItemsToPlayList
        // reads the fields itself.
        Object mediaItem = this.batchMode ? this.selectedItems : this.mediaItem;
        // A playlist made from the playlists page has nothing to add (RxJava 2 refuses null).
        if (mediaItem == null) {
            return;
        }

        // Inserts run on io, the outcome is handled on the main thread, and bindToLifecycle ties
        // the chain to the activity.
        Observable.just(mediaItem).compose(baseActivity.bindToLifecycle()).map((Object t) -> {
                    return addItemsToPlayList(videoPlayList, t);
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((Boolean added) -> {
                    onItemsAdded(added);
                });
    }

    /**
     * Compares exact names, case and spaces included; the first match shows a toast and returns
     * false. With Trip and Work, Work gives false and Home gives true; an empty list always gives
     * true.
     */
    public final boolean isNameUnique(String str) {
        if (playLists == null) {
            this.playLists = this.viewModel.getPlayLists().getValue();
        }
        boolean z = true;
        if (this.playLists.size() != 0) {
            Iterator<VideoPlayList> it = this.playLists.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (it.next().name.equals(str)) {
                    ToastUtils.show(StringResources.playlists_has);
                    z = false;
                    break;
                }
            }
        }
        return z;
    }

    private Long insertPlayList(String str, BaseActivity baseActivity) throws Exception {
        VideoPlayList videoPlayList = new VideoPlayList();
        videoPlayList.name = str;
        // Only the name and creation time are set; the Long that insert returns is later used as
        // the playlist's id.
        videoPlayList.setup_time = System.currentTimeMillis();
        return VideoRoomDatabase.getInstance(context).videoPlayListDao().insert(videoPlayList);
    }

    private void onNewPlayListSaved(String playListName, Long id) throws Exception {
        Log.d("VideoPlayListOperateUtils", "new Playlist:" + playListName + ", id:" + id);
        VideoPlayList videoPlayList = new VideoPlayList();
        videoPlayList.name = playListName;
        // Math.toIntExact throws ArithmeticException if the id does not fit in an int.
        videoPlayList.id = Math.toIntExact(id);
        OnPlayListChangeListener onPlayListChangeListener = this.listener;
        if (onPlayListChangeListener != null) {
            onPlayListChangeListener.onPlayListAdded(videoPlayList);
        }
        // The videos are added only after the playlist row exists, so they are linked to its new
        // id.
        addSelectedItems(videoPlayList);
        Dialog dialog = this.mDialog;
        if (dialog != null && dialog.isShowing()) {
            this.mDialog.dismiss();
        }
    }

    /**
     * Batch mode tries every selected item and ORs the results, so the answer is true if at least
     * one was new: of three items with two already present, one insert gives true. The Object
     * argument is not read.
     */
    private Boolean addItemsToPlayList(VideoPlayList videoPlayList, Object o) throws Exception {
        boolean added = false;
        if (batchMode) {
            for (MediaItem item : selectedItems) {
                boolean itemAdded = addItemIfAbsent(videoPlayList.id, videoPlayList.name, item);
                added |= itemAdded;
            }
        } else {
            added = addItemIfAbsent(videoPlayList.id, videoPlayList.name, mediaItem);
        }
        return added;
    }

    private void onItemsAdded(Boolean added) throws Exception {
        // true posts loading to the view model; false means nothing was inserted and shows the
        // video_existed toast.
        if (added) {
            viewModel.postLoading(true);
        } else {
            ToastUtils.show(StringResources.video_existed);
        }
    }

    private Integer deletePlayList(BaseActivity baseActivity) throws Exception {
        // Writes back currentPlayList, which renamePlayList has already given the new name,
        // through the DAO's update.
        return VideoRoomDatabase.getInstance(context).videoPlayListDao().update(currentPlayList);
    }

    /**
     * Passes the renamed playlist to the listener's onPlayListRemoved, then sets the view model's
     * loading flag on the main thread.
     */
    private void onPlayListDeleted(Integer result) throws Exception {
        OnPlayListChangeListener onPlayListChangeListener = this.listener;
        if (onPlayListChangeListener != null) {
            onPlayListChangeListener.onPlayListRemoved(currentPlayList);
        }
        viewModel.setLoading(true);
    }

    public final void renamePlayList(String newName) {
        // The name is changed in memory before the chain starts, so the io-thread update carries
        // it.
        currentPlayList.name = newName;
        BaseActivity baseActivity = (BaseActivity) this.context;
        Observable.just(baseActivity).compose(baseActivity.bindToLifecycle()).map((BaseActivity baseActivity2) -> {
            return deletePlayList(baseActivity2);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Integer result) -> {
            onPlayListDeleted(result);
        });
    }


    // Returns false when the media item is already in the playlist
    public final boolean addItemIfAbsent(int playListId, String playListName, MediaItem mediaItem) {
        PlayListMediaDao2 videoPlayListDao = VideoRoomDatabase.getInstance(AppHolder.getApplication()).videoPlayListMediaDao();
        // A non-empty lookup for this playlist id and media id means the video is already linked.
        if (videoPlayListDao.getByPlaylistAndMedia(playListId, mediaItem.id).size() != 0) {
            return false;
        }
        // Each link records the playlist id and name, the item's data and id, and the insertion
        // time.
        videoPlayListDao.insert(PlayListMediaFactory.createVideoPlayListMedia(playListId, playListName, mediaItem.data, mediaItem.id, System.currentTimeMillis()));
        return true;
    }

    public final void setConfirmButtonEnabled(boolean isEnable) {
        // Returns early before any dialog has been built, so watcher calls made then do nothing.
        if (inputDialog == null) {
            return;
        }
        Button btnDone = inputDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (btnDone != null) {
            btnDone.setEnabled(isEnable);
        }
    }

    /**
     * Expects a dialog to have been built; inputDialog is null until then.
     */
    public boolean isDialogShowing() {
        return inputDialog.isShowing();
    }

    /**
     * Both callbacks have empty defaults, so a listener overrides only the events it needs.
     */
    public interface OnPlayListChangeListener {
        default void onPlayListAdded(VideoPlayList videoPlayList) {
        }

        default void onPlayListRemoved(VideoPlayList videoPlayList) {
        }
    }
}
