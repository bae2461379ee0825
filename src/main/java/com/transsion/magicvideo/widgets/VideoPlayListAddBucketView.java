/*
 * Shows the user's playlists plus a row for creating a new one, so the selected media items can be
 * added to a playlist. Tapping a playlist adds the items directly. The create row opens a name
 * dialog, checks the name against the playlists passed in, inserts the new playlist and then adds
 * the items to it. Database work runs on the io scheduler and results come back on the main
 * thread, bound to the host activity's lifecycle. The context must be a VideoSheetDialogActivity,
 * since both database paths cast it and end by hiding its panel.
 */
package com.transsion.magicvideo.widgets;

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

import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.dbdata.database.VideoPlayList;
import com.transsion.dbdata.database.VideoRoomDatabase;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;
import com.transsion.magicvideo.activities.VideoSheetDialogActivity;
import com.transsion.utils.CustomLinearLayoutManager;

import java.util.List;

import app.media.adapter3.VideoPlayListAdapter;
import app.res.AppHolder;
import app.common.ToastUtils;
import app.analytics2.PlayListMediaFactory;
import app.dialog.BaseAlertDialog;
import app.dialog.InputDialog;
import resources.ColorIds;
import app.resources3.LayoutIds;
import app.resources3.StringResources;
import app.resources3.ViewIds;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import recycler.BaseRecyclerAdapter;

public class VideoPlayListAddBucketView extends LinearLayout {
    public Context context;
    public LinearLayout createListView;
    public RecyclerView recyclerView;
    public VideoPlayListAdapter adapter;
    /**
     * Name-entry dialog currently shown. It is null until showNewPlaylistDialog creates it, and
     * setButtonEnable does nothing while it is null.
     */
    public BaseAlertDialog dialog = null;
    /**
     * Items to add; a varargs call with none gives an empty array.
     */
    public MediaItem[] selectedItems;
    /**
     * Existing playlists, shown in the list and used by isNameAvailable to reject duplicate names;
     * may be null.
     */
    public List<VideoPlayList> playlists;

    public VideoPlayListAddBucketView(Context context, List<VideoPlayList> playlists, MediaItem... selectedItems) {
        super(context);
        this.selectedItems = selectedItems;
        this.playlists = playlists;

        initView(context);
    }

    private void onPlaylistClick(BaseRecyclerAdapter baseAdapter, View v, int pos) {
        VideoPlayList item1 = adapter.q().get(pos);
        addItemsToPlaylist(item1);
    }

    private void onCreateNewListClick(View v) {
        showNewPlaylistDialog();
    }

    /**
     * Builds an input dialog whose negative button is labelled done and whose positive button
     * cancels. setButtonEnable targets the negative button, so done is enabled only while the
     * trimmed input is non-empty.
     */
    public void showNewPlaylistDialog() {
        InputDialog newPlaylistDialog = new InputDialog(context)
                .setMessage(StringResources.new_playlist)
                .setNegativeButton(StringResources.done, input -> onNewPlaylistNameEntered(input))
                .setPositiveButton(android.R.string.cancel, (dialog, which) ->
                        onCancelClick(dialog, which))
                .setAutoShowKeyboard(true)
                .setDialogCancelable(false);

        // Input is capped at 61 characters here and again by the LengthFilter set below.
        newPlaylistDialog.setInputWithLimit("",
                context.getResources().getString(StringResources.new_list_title_hint),
                61, VideoPlayListAddBucketView::onNameInputChanged);
        newPlaylistDialog.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String newName = s.toString().trim();
                setButtonEnable(newName.length() != 0);
            }
        });
        EditText editText = newPlaylistDialog.getInputEditText();
        if (editText != null) {
            editText.setHintTextColor(context.getResources().getColor(ColorIds.os_text_quaternary_color,
                    context.getTheme()));
            editText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(61)
            });
        }
        // The dialog is stored and shown before its buttons are disabled, because setButtonEnable
        // returns early while the field is null.
        dialog = newPlaylistDialog.create();
        dialog.show();
        newPlaylistDialog.setConfirmEnabled(false);
        setButtonEnable(false);
    }

    public static void onNameInputChanged(EditText editText, TextView textView) {

    }

    /**
     * Blank or whitespace-only names show a toast and leave the dialog open. Other names close the
     * dialog and go to createNewPlaylist untrimmed.
     */
    private void onNewPlaylistNameEntered(String name) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            ToastUtils.show(StringResources.empty_text);
        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
            createNewPlaylist(name);
        }
    }

    private void onCancelClick(DialogInterface dialog, int which) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    private void setButtonEnable(boolean enabled) {
        if (this.dialog == null) {
            return;
        }
        Button button = this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    /**
     * Returns after isNameAvailable has shown its toast when the name is taken. Otherwise
     * insertPlaylist runs on the io scheduler, and onPlaylistCreated receives the new row id on
     * the main thread.
     */
    public final void createNewPlaylist(String name) {
        if (!isNameAvailable(name)) {
            return;
        }

        VideoSheetDialogActivity activity = (VideoSheetDialogActivity) context;

        Observable.just(activity)
                .compose(activity.bindToLifecycle())
                .map((VideoSheetDialogActivity it) -> insertPlaylist(name, it))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(playListId -> onPlaylistCreated(name, playListId));

    }

    private Long insertPlaylist(String name, VideoSheetDialogActivity activity) throws Exception {
        VideoPlayList playList = new VideoPlayList();
        playList.name = name;
        playList.setup_time = System.currentTimeMillis();
        var dao = VideoRoomDatabase.getInstance(context).videoPlayListDao();

        return dao.insert(playList);
    }

    /**
     * Builds an in-memory playlist from the name and the returned id, which are the only fields
     * addItemsToPlaylist and insertItems read. Math.toIntExact throws ArithmeticException if the
     * id does not fit in an int.
     */
    private void onPlaylistCreated(String name, Long playListId) throws Exception {
        Log.d("VideoPlayListAddBucketView", "new Playlist:" + name + ", id:" + playListId);

        var newLyaList = new VideoPlayList();
        newLyaList.name = name;
        newLyaList.id = Math.toIntExact(playListId);
        addItemsToPlaylist(newLyaList);
    }

    /**
     * Inserts the selected items off the main thread. Then onItemsInserted hides the host panel,
     * first showing a toast when the result is false.
     */
    public final void addItemsToPlaylist(VideoPlayList playList) {
        VideoSheetDialogActivity activity = (VideoSheetDialogActivity) context;
        Observable.just(selectedItems)
                .compose(activity.bindToLifecycle())
                .map(list -> (insertItems(playList, list)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onItemsInserted(activity, result));
    }

    /**
     * Iterates the view's selectedItems and ORs each insert result, so the result is true if at
     * least one item was newly added. Example: three items with two already in the playlist gives
     * true; all three present, or no items at all, gives false.
     */
    private Boolean insertItems(VideoPlayList playList, MediaItem[] array) throws Exception {
        var success = false;
        for (MediaItem item : selectedItems) {
            success |= insertItemIfAbsent(playList.id, playList.name, item);
        }

        return success;
    }

    public static void onItemsInserted(VideoSheetDialogActivity activity, Boolean result) throws Exception {
        if (!result) {
            ToastUtils.show(StringResources.video_existed);
        }
        activity.hidePanel();
    }

    /**
     * Compares with equals, so the check is exact and case-sensitive. With an existing playlist
     * Mix, the name Mix is rejected, but mix or Mix followed by a space is accepted. A null or
     * empty list accepts every name.
     */
    public final boolean isNameAvailable(String name) {
        if (playlists != null && playlists.size() > 0) {
            for (VideoPlayList list : playlists) {
                if (list.name.equals(name)) {
                    ToastUtils.show(StringResources.playlists_has);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Stores the context before inflating, since the click handlers and database paths cast it.
     * The recycler gets a CustomLinearLayoutManager and an overscroll effect before the playlists
     * and onPlaylistClick are handed to the adapter.
     */
    public final void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(LayoutIds.add_playlist_bucket_list, this);
        createListView = view.findViewById(ViewIds.tv_create_new_list);
        createListView.setOnClickListener(it -> onCreateNewListClick(it));

        recyclerView = view.findViewById(ViewIds.rv_video_play_filelist);
        adapter = new VideoPlayListAdapter(context);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        OverScrollDecorHelper.setUpOverScroll(recyclerView, 0);
        adapter.W(playlists);
        adapter.Z(this::onPlaylistClick);

    }

    /**
     * Skips the insert and returns false when a row already links this playlist id and media id.
     * Otherwise it inserts one row stamped with the current time and returns true. Runs on the io
     * scheduler through insertItems.
     */
    public final boolean insertItemIfAbsent(int playListId, String name, MediaItem item) {
        VideoRoomDatabase database = VideoRoomDatabase.getInstance(AppHolder.getApplication());
        var dao = database.videoPlayListMediaDao();

        if (dao.getByPlaylistAndMedia(playListId, item.id).size() != 0) {
            return false;
        }
        dao.insert(PlayListMediaFactory.createVideoPlayListMedia(playListId, name, item.data, item.id, System.currentTimeMillis()));
        return true;
    }

}
