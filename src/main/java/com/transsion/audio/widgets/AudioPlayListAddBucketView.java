/*
 * Lets the user add one or more audio items to an existing playlist, or to a new one named in a
 * dialog. Tapping a row, or confirming a new name, leads to addToPlayList; a new playlist is first
 * inserted into the Room database, and its returned id is then used to add the items. Database
 * work runs on an IO scheduler with results delivered on the main thread, bound to the hosting
 * AudioSheetDialogActivity's lifecycle, whose panel is hidden once the items are added. The
 * context given to the constructor must be that activity.
 */
package com.transsion.audio.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import app.res.AppHolder;

import com.transsion.audio.activities.AudioSheetDialogActivity;
import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dbdata.database.AudioRoomDatabase;
import com.transsion.dbdata.database.PlayList;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;
import com.transsion.utils.CustomLinearLayoutManager;

import java.util.List;

import recycler.BaseRecyclerAdapter;

import app.resources2.ColorRes;
import app.resources2.IdRes2;
import app.resources2.LayoutRes;
import app.resources2.StringResources;

import app.media.adapter2.PlayListBucketAdapter;

import app.dialog.InputDialog;
import app.dialog.BaseAlertDialog;

import app.common.ToastUtils;

import app.database.PlayListMediaDao;
import app.analytics2.PlayListMediaFactory;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AudioPlayListAddBucketView extends LinearLayout {

    /**
     * The items added on every insert, whichever playlist is chosen.
     */
    public AudioItem[] audioItems;
    public Context context;
    public LinearLayout createNewListView;
    public RecyclerView recyclerView;
    /**
     * Null until the new-playlist dialog is created; the cancel, confirm and button-enable paths
     * check for that.
     */
    public BaseAlertDialog dialog = null;
    public PlayListBucketAdapter adapter;
    /**
     * Shown as the rows of the list and searched by isNameAvailable for duplicate names.
     */
    public List<PlayList> playLists;

    public AudioPlayListAddBucketView(Context context, List<PlayList> playLists, AudioItem... audio) {
        super(context);
        this.context = context;
        this.audioItems = audio;
        this.playLists = playLists;
        initView(context);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(LayoutRes.add_playlist_bucket_list, this);
        createNewListView = (LinearLayout) view.findViewById(IdRes2.tv_create_new_list);
        createNewListView.setOnClickListener(v -> onCreateClick(v));
        recyclerView = (RecyclerView) view.findViewById(IdRes2.rv_video_play_filelist);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(context));
        adapter = new PlayListBucketAdapter(context);
        recyclerView.setAdapter(adapter);
        OverScrollDecorHelper.setUpOverScroll(recyclerView, 0);
        // Rows come straight from playLists, so a clicked position indexes the adapter's own list
        // in onPlayListClick.
        adapter.W(playLists);
        adapter.Z((baseAdapter, v, position) -> onPlayListClick(baseAdapter, v, position));
    }

    private void onPlayListClick(BaseRecyclerAdapter baseAdapter, View v, int position) {
        addToPlayList((PlayList) adapter.q().get(position));
    }

    private void onCreateClick(View v) {
        showNewPlayListDialog();
    }

    public void showNewPlayListDialog() {
        String msg = context.getResources().getString(StringResources.new_list_title_hint);
        // Done is wired as the negative button and Cancel as the positive one, so setButtonEnable
        // toggles BUTTON_NEGATIVE to control Done.
        InputDialog inputDialog = new InputDialog(context).setMessage(StringResources.new_playlist)
                .setNegativeButton(StringResources.done, s -> onNameConfirmed(s))
                .setPositiveButton(android.R.string.cancel, (d, w) -> onCancelClick(d, w))
                .setAutoShowKeyboard(true).setDialogCancelable(false);
        // Starts with empty text and a 61-character limit; the LengthFilter below enforces the
        // same cap on the edit text.
        inputDialog.setInputWithLimit("", msg, 61, (t, v) -> onInputViewCreated(t, v));
        inputDialog.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty, so Done stays disabled for a name made of
                // three spaces.
                String name = s.toString().trim();
                setButtonEnable(name.length() != 0);
            }
        });
        EditText editText = inputDialog.getInputEditText();
        if (editText != null) {
            editText.setHintTextColor(context.getResources().getColor(ColorRes.os_text_quaternary_color, context.getTheme()));
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(61)});
        }
        // The dialog field is set here, so setButtonEnable only takes effect from this point; both
        // calls after show start with Done disabled because the input is empty.
        dialog = inputDialog.create();
        dialog.show();
        inputDialog.setConfirmEnabled(false);
        setButtonEnable(false);
    }

    private void onCancelClick(DialogInterface d, int w) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onNameConfirmed(String s) {
        // Checks both the raw and the trimmed text, so null, empty and blank names show a toast
        // and keep the dialog open; the untrimmed string is what gets saved.
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s.trim())) {
            if (dialog != null) {
                dialog.dismiss();
            }
            submitNewPlayList(s);
        } else {
            ToastUtils.showToast(StringResources.empty_text);
        }
    }

    public final void submitNewPlayList(String name) {
        // Names are compared exactly and case-sensitively against the loaded playlists; on a match
        // isNameAvailable has already shown the toast.
        boolean nameHasExisted = !isNameAvailable(name);
        if (nameHasExisted) {
            return;
        }
        // This cast throws ClassCastException if the view was built with any other kind of
        // context.
        AudioSheetDialogActivity sheet = (AudioSheetDialogActivity) context;
        Observable.just(sheet)
                .compose(sheet.bindToLifecycle())
                .map(i -> insertPlayList(name, i))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(id -> onPlayListCreated(name, id));

    }

    public final void addToPlayList(PlayList playList) {
        AudioSheetDialogActivity sheetDialogActivity = (AudioSheetDialogActivity) context;
        Observable.just(audioItems)
                .compose(sheetDialogActivity.bindToLifecycle())
                .map(i -> insertItems(playList, i))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> onItemsAdded(sheetDialogActivity, b));

    }

    private Long insertPlayList(String name, AudioSheetDialogActivity i) throws Exception {
        PlayList playList = new PlayList(name);
        playList.setup_time = System.currentTimeMillis();
        // Returns the row id from the DAO insert, which becomes the new playlist's id in
        // onPlayListCreated.
        return AudioRoomDatabase.getInstance(context).playListDao().insert(playList);
    }

    private void onPlayListCreated(String name, Long id) throws Exception {
        Log.d("AudioPlayListAddBucketView", "new Playlist:" + name + ", id:" + id);
        PlayList newPlayList = new PlayList(name);
        // Math.toIntExact throws ArithmeticException if the id does not fit in an int; the rebuilt
        // PlayList carries only the name and id, which is all insertItems reads.
        newPlayList.id = Math.toIntExact(id);
        addToPlayList(newPlayList);
    }

    private Boolean insertItems(PlayList playList, AudioItem[] audioItems) throws Exception {
        boolean success = false;
        // The OR keeps going after an item is skipped, so every item is tried and the result is
        // true when at least one was new: three items with two already in the list gives true.
        for (AudioItem item : this.audioItems) {
            success |= addItemIfAbsent(playList.id, playList.name, item);
        }

        return success;
    }

    public static void onItemsAdded(AudioSheetDialogActivity sheetDialogActivity, Boolean b) throws Exception {
        // False means every item was already in the playlist; the panel is hidden in both cases.
        if (!b) {
            ToastUtils.showToast(StringResources.song_existed);
        }
        sheetDialogActivity.hidePanel();
    }

    public final boolean addItemIfAbsent(int playListId, String playListName, AudioItem item) {
        boolean success = false;
        PlayListMediaDao dao = AudioRoomDatabase.getInstance(AppHolder.getApplication()).playListMediaDao();
        // Inserts only when no row links this playlist to this media id, stamping the new row with
        // the current time.
        if (dao.getByPlaylistAndMedia(playListId, item.id).size() == 0) {
            dao.insert(PlayListMediaFactory.createPlayListMedia(playListId, playListName, item.data, item.id, 0, 0, System.currentTimeMillis()));
            success = true;
        }
        return success;
    }

    public final boolean isNameAvailable(String name) {
        // A null or empty list means every name is accepted.
        if (playLists != null && playLists.size() > 0) {
            for (PlayList p : playLists) {
                if (p.name.equals(name)) {
                    ToastUtils.showToast(StringResources.playlists_has);
                    return false;
                }
            }
        }
        return true;
    }

    private void setButtonEnable(boolean b) {
        if (dialog == null) {
            return;
        }
        Button b1 = dialog.getButton(Dialog.BUTTON_NEGATIVE);
        if (b1 != null) {
            b1.setEnabled(b);
        }
    }

    public static void onInputViewCreated(EditText t, TextView v) {
    }
}
