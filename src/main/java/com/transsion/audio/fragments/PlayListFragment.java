/*
 * Shows the songs of one list and handles playing, selecting, removing, adding and deleting them:
 * recents when listFlag is 32, favorites when it is 33, and a user playlist for any other flag (30
 * by default). onCreate reads the bucket and flag from the arguments, derives the mode booleans
 * and subscribes to the matching view-model live data, whose changes schedule a refresh.
 * loadDataInternal then queries the database off the main thread through queryAudioData, and
 * onPlaylistLoaded pushes the result into allItems and the adapter. Removals go through
 * showRemoveDialog, which picks a single-item or bulk RxJava pipeline for the mode. Each pipeline
 * writes on the io scheduler and finishes on the main thread by refreshing view-model data or
 * leaving edit mode.
 */
package com.transsion.audio.fragments;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.athena.data.TrackData;
import com.transsion.audio.activities.AudioSheetDialogActivity;
import com.transsion.audio.widgets.AudioAppFootActionBar;
import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dbdata.beans.media.MediaBucket;
import com.transsion.dbdata.beans.media.PlayAudioData;
import com.transsion.dbdata.database.AudioRoomDatabase;
import com.transsion.dbdata.database.PlayList;
import com.transsion.dbdata.database.PlayListMedia;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.media.adapter2.AudioItemAdapter;
import app.analytics2.AnalyticsReporter;
import app.analytics2.FoldMarkPointUtils;
import app.res.AppHolder;
import app.res.StringIds;
import app.database.PlayListMediaDao;
import app.dialog.BaseAlertDialog;
import app.dialog.ProgressDialogBuilder;
import livedata.cache.LiveEventCache;
import audio.drag.AudioDragFragment;
import app.db.helper.AudioRoomDatabaseHelper;
import app.media.player.MediaActionMenu;
import app.media.player.WeakObserverHub;
import app.music.MusicPlayManager;
import app.playlist.PlayListOperateUtils;
import res.DimenRes;
import app.resources2.DrawableIds;
import app.resources2.IdRes2;
import res.LayoutRes;
import app.resources2.MenuRes;
import app.resources2.StringResources;
import app.util3.AppUtils;
import app.util3.FragmentsUtils;
import app.util3.ScreenTypeUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import recycler.BaseRecyclerAdapter;

/**
 * Platform音乐内置播放列表、歌单
 */
public class PlayListFragment extends AudioDragFragment {
    private static final String TAG = "PlayListFragment";

    /**
     * Holds the bucket id, path and name read from the arguments; its bucketId, narrowed to int,
     * is the playlist id used by queries, deletions and the add/remove screen.
     */
    public MediaBucket bucket;
    /**
     * Set once in onCreate when listFlag is 32; selects recents-only paths such as the clear-all
     * button and deleteNormalByMediaId removals.
     */
    public boolean isRecentsMode;//最近播放内置播放列表
    /**
     * Set once in onCreate when listFlag is 33; selects the pull-damping layout, favorite
     * deletions and the hidden rename/delete menu entries.
     */
    public boolean isFavoritesMode;//最喜欢内置播放列表
    /**
     * True for either built-in list; playList stays null while this is set.
     */
    public boolean isBuiltInList;//是否为内置列表

    /**
     * Built in onCreate only for user playlists, with its id taken from the bucket; it is null in
     * recents and favorites mode, so code reading playList.id must only be reached for user
     * playlists.
     */
    public PlayList playList;
    /**
     * Caches ScreenTypeUtils.isFoldScreen from creation; onConfigurationChanged compares it with
     * the current value to detect a fold change while the remove dialog is open.
     */
    public boolean lastNightMode;

    /**
     * Created only for bulk removals in showRemoveDialog and dismissed by the bulk completion
     * handlers; single-item removals never create it.
     */
    public BaseAlertDialog progressDialog;
    /**
     * The last remove dialog built, kept so onConfigurationChanged can check whether it is showing
     * and dismiss it.
     */
    public BaseAlertDialog removeDialog;

    /**
     * Created in onCreate on the main thread; used only to post and cancel pendingRemoveRunnable.
     */
    public Handler handler3;
    /**
     * Set by onMultiWindowModeChanged and cleared when pendingRemoveRunnable runs; it makes
     * onConfigurationChanged rebuild an open remove dialog even if the fold state is unchanged.
     */
    public boolean needsRefresh = false;

    /**
     * Target of the open remove dialog; null means the dialog acts on the adapter's selected
     * items. A non-null value is cleared once its single-item removal is dispatched.
     */
    public AudioItem selectedItem = null;
    /**
     * Re-shows the remove dialog for the current selectedItem after a configuration change
     * dismissed it, so a null target reopens it in bulk mode; it also consumes needsRefresh.
     */
    public Runnable pendingRemoveRunnable = new Runnable() {
        @Override
        public void run() {
            showRemoveDialog(selectedItem);
            needsRefresh = false;
        }
    };

    /**
     * No-op subscriber for single favorite removal; nothing on screen is updated from here.
     */
    public static void ignoreResult(Boolean b) throws Exception {
    }

    /**
     * Runs on the io scheduler; the second parameter is the emitted value and is not used. It
     * deletes the favorite rows for the item's media id and returns TRUE unless the DAO call
     * throws, so failures surface only as stream errors.
     */
    public static Boolean removeFavoriteSong(AudioItem item, AudioItem result) throws Exception {
        AudioRoomDatabase db = AudioRoomDatabase.getInstance(AppHolder.getApplication());
        db.playListMediaDao().deleteFavoriteByMediaId(item.id);
        return Boolean.TRUE;
    }

    /**
     * Bulk form of removeFavoriteSong, with one DAO delete per selected item in list order. An
     * empty list deletes nothing but still yields TRUE, so the completion handler still dismisses
     * the progress dialog and leaves edit mode.
     */
    public static Boolean removeFavoriteSongs(ArrayList<AudioItem> selectedItems, ArrayList<AudioItem> result) throws Exception {
        AudioRoomDatabase db = AudioRoomDatabase.getInstance(AppHolder.getApplication());
        PlayListMediaDao dao = db.playListMediaDao();
        for (AudioItem item : selectedItems) {
            dao.deleteFavoriteByMediaId(item.id);
        }
        return Boolean.TRUE;
    }

    /**
     * Main-thread end of bulk favorites removal: it dismisses the progress dialog created in
     * showRemoveDialog and leaves edit mode. Nothing here reloads the list.
     */
    private void onFavoritesRemoved(Boolean result) throws Exception {
        progressDialog.dismiss();
        setEditMode(false);
    }

    /**
     * Removes one song from the current user playlist on the io scheduler. Before deleting the
     * membership row, it scans the view model's cached playlists for this playlist id. If that
     * entry's uri equals the song's file path, the uri is cleared so the cached entry no longer
     * points at the removed song. Example: if playlist 7 has uri /music/a.mp3, removing a.mp3 sets
     * that uri to null, while removing b.mp3 leaves it.
     */
    private Boolean addSongToPlaylistInner(AudioItem item, AudioItem i) throws Exception {
        List<PlayList> playLists = viewModel.getPlayLists().getValue();
        if (playLists != null) {
            for (PlayList p : playLists) {
                if (p.id == bucket.bucketId && p.uri != null && TextUtils.equals(item.data, p.uri.toString())) {
                    p.uri = null;
                    break;
                }
            }
        }
        AudioRoomDatabase db = AudioRoomDatabase.getInstance(AppHolder.getApplication());
        // bucketId is a long narrowed to int, so it must fit the int range to match the stored
        // playlist id.
        db.playListMediaDao().deleteByPlaylistAndMedia((int) bucket.bucketId, item.id);
        return Boolean.TRUE;
    }

    /**
     * Reloads the view-model playlists so the cached entry touched above is replaced with fresh
     * data.
     */
    private void onPlaylistUpdated(Boolean result) throws Exception {
        viewModel.refreshPlayLists(true);
    }

    /**
     * Bulk removal from the user playlist. It finds the cached PlayList with playList's id,
     * deletes each item's membership row, then points that cached entry's uri at the first
     * remaining member's _data path, or null when none remain. Example: with members a, b and c,
     * removing a and b sets the uri to c's path, and removing all three sets it to null. It reads
     * playList.id, so it only applies while a user playlist is shown.
     */
    private Boolean addSongsToPlaylistInner(ArrayList<AudioItem> items, ArrayList<AudioItem> result) throws Exception {
        AudioRoomDatabase db = AudioRoomDatabase.getInstance(AppHolder.getApplication());
        PlayListMediaDao dao = db.playListMediaDao();
        List<PlayList> playLists = viewModel.getPlayLists().getValue();
        PlayList playList2 = null;
        if (playLists != null) {
            for (PlayList playList3 : playLists) {
                if (playList3.id == playList.id) {
                    playList2 = playList3;
                    break;
                }
            }
        }
        for (AudioItem item : items) {
            dao.deleteByPlaylistAndMedia(playList.id, item.id);
        }
        if (playList2 != null) {
            // Queried after the deletes so the uri reflects only the remaining members.
            List<PlayListMedia> playListMedias = dao.getByPlaylistId(playList2.id);
            if (playListMedias != null && playListMedias.size() > 0) {
                playList2.uri = Uri.parse(playListMedias.get(0)._data);
            } else {
                playList2.uri = null;
            }
        }
        return Boolean.TRUE;
    }

    /**
     * Main-thread end of bulk playlist removal: it dismisses the progress dialog, refreshes
     * playlists when the view model exists, and leaves edit mode.
     */
    private void onSongsAdded(Boolean result) throws Exception {
        progressDialog.dismiss();
        if (viewModel != null) {
            viewModel.refreshPlayLists(true);
        }
        setEditMode(false);
    }

    /**
     * Bulk recents removal calling deleteNormalByMediaId for each selected media id. As with the
     * favorite variant, an empty list still returns TRUE.
     */
    public static Boolean removeRecentSongs(ArrayList<AudioItem> selectedItems, ArrayList<AudioItem> result) throws Exception {
        AudioRoomDatabase db = AudioRoomDatabase.getInstance(AppHolder.getApplication());
        PlayListMediaDao dao = db.playListMediaDao();
        for (AudioItem item : selectedItems) {
            dao.deleteNormalByMediaId(item.id);
        }
        return Boolean.TRUE;
    }

    /**
     * Dismisses the progress dialog shown before the bulk delete, asks the view model to refresh
     * recents, and leaves edit mode.
     */
    private void onSongsRemoved(Boolean result) throws Exception {
        progressDialog.dismiss();
        if (viewModel != null) {
            viewModel.refreshRecents(true);
        }
        setEditMode(false);
    }

    /**
     * Single-item recents removal run on the io scheduler; no progress dialog is involved.
     */
    public static Boolean removeRecentSong(AudioItem item, AudioItem result) throws Exception {
        AudioRoomDatabase db = AudioRoomDatabase.getInstance(AppHolder.getApplication());
        db.playListMediaDao().deleteNormalByMediaId(item.id);
        return Boolean.TRUE;
    }

    /**
     * Unlike the bulk path, there is no progress dialog to dismiss, and edit mode is left as it
     * is.
     */
    private void onRecentSongRemoved(Boolean result) throws Exception {
        viewModel.refreshRecents(true);
    }

    /**
     * Item tap handler. A tap is dropped when AppUtils.isWithinInterval reports it falls inside
     * the debounce window (150 ms when hasLoaded is set, 500 ms otherwise) or when adapter.q() is
     * empty. With hasLoaded set, the tap goes to onItemCheckClick and onItemDrag with the tapped
     * view. Otherwise the position is stored on the item and the player opens with a source name
     * derived from listFlag.
     */
    private void onSongItemClick(BaseRecyclerAdapter adapter, View v, int position) {
        if (AppUtils.isWithinInterval(lastClickTime, hasLoaded ? 150L : 500L)) {
            return;
        }
        if (adapter.q().isEmpty()) {
            return;
        }
        // Stamped only after the guards pass, so ignored taps don't extend the debounce window.
        lastClickTime = System.currentTimeMillis();
        AudioItem item = (AudioItem) adapter.q().get(position);
        if (hasLoaded) {
            onItemCheckClick(adapter, v, position, false);
            onItemDrag(item, v);
        } else {
            item.setSelectedPos(position);
            String sourceFlag = AnalyticsReporter.getListClickNameByType(listFlag, false);
            openAudioPlayer(item, sourceFlag);
            logSongsClick();
        }
    }

    /**
     * Child-view tap handler. The debounce applies only when hasLoaded is not set; with it set,
     * every tap reaches onItemCheckClick, and the drag uses the row view found through the layout
     * manager rather than the tapped child. Otherwise only the more icon acts, opening the song
     * sheet for the row.
     */
    private void onSongItemChildClick(BaseRecyclerAdapter adapter, View v, int position) {
        if (isClickTooFrequent() && !hasLoaded) {
            return;
        }
        if (adapter.q().isEmpty()) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        AudioItem item = (AudioItem) adapter.q().get(position);
        if (hasLoaded) {
            onItemCheckClick(adapter, v, position, true);
            onItemDrag(item, listRecyclerView.getLayoutManager().findViewByPosition(position));
        } else {
            if (v.getId() == IdRes2.iv_item_more) {
                openSongSheet(sourceTag, item, position);
                AnalyticsReporter.getAmoreClickName(listFlag);
            }
        }
    }

    /**
     * Reports a song-tap event only for recents (32) and favorites (33); user playlists report
     * nothing.
     */
    public final void logSongsClick() {
        if (listFlag == 32) {
            AnalyticsReporter.reportAction("", "recent_playlist_songs_cl", 932460000129L);
        } else if (listFlag == 33) {
            AnalyticsReporter.reportAction("", "favorite_list_songs_cl", 932460000130L);
        }
    }

    /**
     * Runs on a background thread from loadDataInternal; the parameter is the emitted fragment and
     * is unused. updateSelectedItems is given the fresh list before it reaches the main thread.
     */
    private List loadAudioList(PlayListFragment v) throws Exception {
        ArrayList<AudioItem> audioItems = queryAudioData();
        updateSelectedItems(audioItems);
        return audioItems;
    }

    //点击清空按钮，清空最近播放
    private void onBackClick(View v) {
        showClearDialog(true);
        AnalyticsReporter.reportAction(null, "vd_recent_playlist_del_cl", 9324L);
    }

    /**
     * Main-thread end of loadDataInternal. allItems is refilled in place rather than replaced, so
     * other references to that list see the new data. The foot bar is then inflated if needed, and
     * the empty view and clear-all button are updated from the new size. Finally the show event is
     * logged with that size.
     */
    private void onPlaylistLoaded(List audioItems) throws Exception {
        allItems.clear();
        allItems.addAll(audioItems);
        adapter.setData(allItems);
        Log.d(TAG, "loadData " + allItems.size());
        onDataChanged();
        updateEmptyState();
        updateActionButton();

        logPlaylistShown();
    }

    /**
     * Favorites uses the pull-damping layout, which matches initRefreshLayout being called for
     * favorites in onViewCreated; other modes use the plain layout with an overscroll effect.
     */
    @Override
    public int getLayoutResId() {
        return isFavoritesMode ? LayoutRes.audios_fragment_pull_damping : LayoutRes.audios_fragment;
    }

    /**
     * Single favorite removal. The host context must be a BaseActivity, or the cast throws
     * ClassCastException. The DAO write runs on io, and the result is consumed on the main thread
     * by a no-op.
     */
    @SuppressLint("CheckResult")
    public final void deleteFavoriteSongAsync(AudioItem item) {
        Observable.just(item)
                .compose(((BaseActivity) context).bindToLifecycle())
                .map(o -> removeFavoriteSong(item, o))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> ignoreResult(result));
    }

    /**
     * Bulk favorite removal; it expects progressDialog to have been shown by showRemoveDialog,
     * since onFavoritesRemoved dismisses it.
     */
    @SuppressLint("CheckResult")
    public final void deleteFavoriteSongsAsync(ArrayList<AudioItem> selectedItems) {
        Observable.just(selectedItems)
                .compose(((BaseActivity) context).bindToLifecycle())
                .map(o -> removeFavoriteSongs(selectedItems, o))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onFavoritesRemoved(result));
    }

    /**
     * Every emission of the recents live data schedules a refresh, including an empty list.
     */
    private void onRecentsChanged(List MediaItems) {
        scheduleRefresh();
    }

    //监听最喜欢列表音乐数据变化
    private void onFavoritesChanged(List MediaItems) {
        // Skips the reload only when both the new data and the shown list are empty, for example
        // an empty favorites list emitted while nothing is shown. A change from three songs to
        // none still reloads, so the list empties.
        if (!MediaItems.isEmpty() || !allItems.isEmpty()) {
            scheduleRefresh();
        }
    }

    @Override
    public void refresh() {
        Log.d(TAG, "refresh " + listFlag);
        loadData(false);
    }

    /**
     * Single-song removal from a user playlist; the write runs on io, and onPlaylistUpdated
     * reloads the cached playlists on the main thread.
     */
    @SuppressLint("CheckResult")
    public final void addSongToPlaylistAsync(AudioItem item) {
        Observable.just(item)
                .compose(((BaseActivity) context).bindToLifecycle())
                .map(o -> addSongToPlaylistInner(item, o))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onPlaylistUpdated(result));
    }

    /**
     * Bulk removal from a user playlist. doOnError only logs the message and does not recover, so
     * onSongsAdded runs only when every delete succeeds.
     */
    @SuppressLint("CheckResult")
    public final void addSongsToPlaylistAsync(ArrayList<AudioItem> items) {
        Observable.just(items)
                .compose(((BaseActivity) context).bindToLifecycle())
                .map(o -> addSongsToPlaylistInner(items, o))
                .subscribeOn(Schedulers.io())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.i(TAG, "throwable:" + throwable.getMessage());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onSongsAdded(result));
    }

    /**
     * Single recents removal; completion asks the view model to refresh recents.
     */
    @SuppressLint("CheckResult")
    public final void deleteRecentSongAsync(AudioItem item) {
        Observable.just(item)
                .compose(((BaseActivity) context).bindToLifecycle())
                .map(o -> removeRecentSong(item, o))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onRecentSongRemoved(result));
    }

    /**
     * Bulk recents removal; onSongsRemoved dismisses the progress dialog shown beforehand.
     */
    @SuppressLint("CheckResult")
    public final void deleteRecentSongsAsync(ArrayList<AudioItem> selectedItems) {
        Observable.just(selectedItems)
                .compose(((BaseActivity) context).bindToLifecycle())
                .map(o -> removeRecentSongs(selectedItems, o))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onSongsRemoved(result));
    }

    /**
     * Must run after the adapter is created in onViewCreated; it wires item and child clicks to
     * the handlers above, then the superclass listeners.
     */
    public final void setupListeners() {
        adapter.setOnItemClickListener((adapter, view, position) -> onSongItemClick(adapter, view, position));

        adapter.setOnItemChildClickListener(
                (adapter, view, position) -> onSongItemChildClick(adapter, view, position));

        initListeners();
    }

    /**
     * Passing true hides the more button (flag 30 only) and the add/clear button (built-in lists
     * only), and rebuilds the stack view from rootView; false shows them again. The removal
     * handlers pass false to leave edit mode.
     */
    @Override
    public void setEditMode(boolean hide) {
        super.setEditMode(hide);
        if (moreMenuButton != null && listFlag == 30) {
            moreMenuButton.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
        if (addSongButton != null && isBuiltInList) {
            addSongButton.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
        if (hide) {
            initStackView(rootView);
        }
    }

    /**
     * Inflates the bottom action bar from its ViewStub the first time data arrives. The null check
     * matters because a ViewStub can be inflated only once; later calls do nothing.
     */
    @Override
    public void onDataChanged() {
        if (footBar == null) {
            ViewStub footBarStub = (ViewStub) rootView.findViewById(IdRes2.bottom_audio_action_bar);
            footBar = (AudioAppFootActionBar) footBarStub.inflate();
            footBar.setOnFootOptBarClickListener(this::onFootOptBarClick);
            footBar.setListFlag(listFlag);
        }
    }

    /**
     * Shows the title bar with defaultTitle and sets the right-hand buttons by mode. Favorites
     * gets sorting plus an add button routed to onClick. Recents reuses the add button as a
     * clear-all icon that opens the clear dialog. User playlists get sorting plus the more menu.
     */
    @Override
    public void initTitleBar(View rootView) {
        super.initTitleBar(rootView);
        titleBar.setVisibility(View.VISIBLE);
        titleText.setText(defaultTitle);
        if (isFavoritesMode) {
            initSortButton(rootView, false);
            addSongButton.setVisibility(View.VISIBLE);
            addSongButton.setOnClickListener(this);
        } else if (isRecentsMode) {
            addSongButton.setImageResource(DrawableIds.ic_delete_all_bar);
            addSongButton.setVisibility(View.VISIBLE);
            addSongButton.setOnClickListener(v -> onBackClick(v));
        } else {
            initSortButton(rootView, false);
            moreMenuButton.setVisibility(View.VISIBLE);
            moreMenuButton.setOnClickListener(this);
        }
    }

    /**
     * Superclass item callback; opens the remove dialog for that single item.
     */
    @Override
    public void notifyItemClicked(AudioItem item, int position) {
        showRemoveDialog(item);
    }

    /**
     * The load is delayed 500 ms when the fragment is not in the resumed state and runs at once
     * otherwise. The query runs off the main thread, and onPlaylistLoaded receives the list on the
     * main thread through the activity's bindToLifecycle transformer.
     */
    @Override
    @SuppressLint("CheckResult")
    public void loadDataInternal(boolean refresh, boolean scrolling) {
        super.loadDataInternal(refresh, scrolling);
        Log.d(TAG, "PlayListFragment loadData ");
        long delayMs = isResumedState ? 0L : 500L;
        Observable.just(this).delay(delayMs, TimeUnit.MILLISECONDS).compose(activity.bindToLifecycle())
                .map(v -> loadAudioList(v)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(audioItems -> onPlaylistLoaded(audioItems));
    }

    /**
     * Puts the same audio_amount count into a Bundle and a TrackData and reports one show event,
     * for favorites or recents only. Example: favorites with 12 songs reports favorite_list_show_p
     * with audio_amount 12.
     */
    public void logPlaylistShown() {
        Bundle params = new Bundle();
        params.putInt("audio_amount", allItems.size());
        String eventTypeName = "";
        TrackData trackData = new TrackData();
        trackData.add("audio_amount", allItems.size());
        if (isFavoritesMode) {
            eventTypeName = "favorite_list_show_p";
            AnalyticsReporter.reportEvent(trackData, params, eventTypeName, 9324L);
        } else if (isRecentsMode) {
            eventTypeName = "vd_recent_playlist_show_p";
            AnalyticsReporter.reportEvent(trackData, params, eventTypeName, 9324L);
        }
    }

    /**
     * Hands the playing item to the adapter so the list can mark it.
     */
    @Override
    public void onItemChanged(AudioItem item) {
        adapter.setPlayingItem(item);
    }

    //从db读取歌曲列表
    public final ArrayList<AudioItem> queryAudioData() {
        // Picks the helper by listFlag: 32 reads through getCachedAudioItems, 33 through
        // getAllAudioItems, and every other flag reads the user playlist whose id is bucketId
        // narrowed to int. It runs on a background thread from loadAudioList.
        Log.d(TAG, "queryAudioData " + listFlag);
        ArrayList<AudioItem> audioItems;
        if (listFlag == 32) {//读取最近播放列表
            audioItems = AudioRoomDatabaseHelper.getCachedAudioItems();
        } else if (listFlag == 33) {//读取最喜欢列表
            audioItems = AudioRoomDatabaseHelper.getAllAudioItems();
        } else {
            audioItems = AudioRoomDatabaseHelper.getAudioItemsByPlayList((int) bucket.bucketId);
        }
        return audioItems;
    }

    /**
     * 弹窗提示，清空指定列表
     *
     * @param type true：清空最近播放，false：删除歌单
     */
    public final void showClearDialog(boolean type) {
        // The destructive action sits on the negative button and cancel on the positive one. The
        // listener class chosen by type does its work only after confirmation.
        new BaseAlertDialog.AlertBuilder(context)
                .setMessage(type ? StringResources.clear_all_recents :
                        StringResources.delete_playlist)
                .setNegativeButton(type ? StringResources.clear :
                        StringResources.delete, type ? new ClearRecentsListener() : new DeletePlaylistListener())
                .setPositiveButton(StringResources.cancel, null)
                .create().show();
    }

    //更多按点击处理
    public final void openSongSheet(String sourceTag, AudioItem item, int opsition) {
        // Opens the per-song sheet activity through activityLauncher with the song, listFlag and
        // cached playlists, and builds a MediaActionMenu whose callback applies the outcome here.
        // onRenamed updates the row, schedules a reload and updates the current item. onDeleted
        // removes the row at the position captured when the sheet opened, so it assumes allItems
        // has not been reordered in between.
        Intent intent = new Intent();
        intent.putExtra("data", item);
        intent.putExtra("list_flag", this.listFlag);
        // The cast requires the view model's playlist list to be an ArrayList or null.
        intent.putExtra("display_data_list", (ArrayList) viewModel.getPlayLists().getValue());
        intent.putExtra("is_multi_page", true);
        intent.setClass(activity, AudioSheetDialogActivity.class);
        activityLauncher.launch(intent);
        playbackListener = new MediaActionMenu(getContext(), item, this.listFlag);
        playbackListener.setAudioMode(true);
        playbackListener.setCallback(new MediaActionMenu.OperationCallback() {
            @Override
            public void onRenamed(String newItemName, String newPath) {
                onItemInfoChanged(item, newItemName, newPath);
                scheduleRefresh();
                handleCurrentItemUpdate(item, newPath);
            }

            @Override
            public void onDeleted() {
                allItems.remove(opsition);
                adapter.notifyDataSetChanged();
                updateEmptyState();
                Log.d(TAG, "deleteSuccess");
            }
        });

    }

    /**
     * When the fragment stops being visible, it reloads the list and calls reportOrderClick with
     * FALSE.
     */
    @Override
    public void onVisibleChanged(boolean visible) {
        if (!visible) {
            loadData(false);
            AnalyticsReporter.reportOrderClick(listFlag, Boolean.FALSE);
        }
    }

    //显示更多菜单
    public final void showMoreMenu() {
        // The menu is anchored to moreMenuButton. Add-to-list is hidden when allItems is empty.
        // Favorites hides rename and delete-playlist, and the null checks tolerate a menu resource
        // without those entries.
        PopupMenu popupMenu = new PopupMenu(context, moreMenuButton);
        popupMenu.inflate(MenuRes.playlist_more_menu);
        MenuItem menuItem = popupMenu.getMenu().findItem(IdRes2.add_for_list);
        if (allItems.size() == 0) {
            menuItem.setVisible(false);
        }
        if (isFavoritesMode) {
            MenuItem itemRename = popupMenu.getMenu().findItem(IdRes2.rename);
            if (itemRename != null) {
                itemRename.setVisible(false);
            }
            MenuItem itemRemove = popupMenu.getMenu().findItem(IdRes2.remove_playlsit);
            if (itemRemove != null) {
                itemRemove.setVisible(false);
            }
        }
        popupMenu.setOnMenuItemClickListener(item -> onPlaylistMenuItemClick(item));
        popupMenu.show();
    }

    //点击更多处理
    private boolean onPlaylistMenuItemClick(MenuItem item2) {
        // Dispatches on menu id. remove_song opens the add/remove screen in remove mode; rename
        // shows a rename dialog whose success updates the title; remove_playlsit asks to delete
        // the list; add_for_list opens the add screen. It always returns false.
        if (item2.getItemId() == IdRes2.remove_song) {
            showAddSongsDialog(false, null);
            AnalyticsReporter.reportAction(null, "vd_remove_song", 932460000083L);
        } else if (item2.getItemId() == IdRes2.rename) {
            PlayListOperateUtils utils = new PlayListOperateUtils(context);
            utils.setListener(new PlayListOperateUtils.PlayListListener() {
                @Override
                public void onPlayListRenamed(PlayList newPl) {
                    defaultTitle = newPl.name;
                    titleText.setText(defaultTitle);
                }
            });
            utils.setSelectedPlayList(playList);
            utils.showRenameDialog();
        } else if (item2.getItemId() == IdRes2.remove_playlsit) {
            showClearDialog(false);
            AnalyticsReporter.reportAction(null, "vd_delete_list", 932460000084L);
        } else if (item2.getItemId() == IdRes2.add_for_list) {
            showAddSongsDialog(true, "vd_add_song_Icon");
            AnalyticsReporter.reportAction(null, "vd_add_song_Icon", 932460000081L);
        }
        return false;
    }

    /**
     * Opens the add/remove fragment, with isMultiMode passed as add mode (true) or remove mode
     * (false). It receives a shallow clone of allItems, so list edits there leave this fragment's
     * list unchanged while the AudioItem objects are shared. It also receives the playlist id as
     * int, its name, listFlag and the source string, which is null for removal.
     */
    public void showAddSongsDialog(boolean isMultiMode, String source) {
        PlayListAddRemoveFragment fragment = (PlayListAddRemoveFragment) new PlayListAddRemoveFragment().setAddMode(isMultiMode).attachTo(activity);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("fragment_data_bean", (ArrayList) allItems.clone());
        bundle.putInt("fragment_playlist_id", (int) bucket.bucketId);
        bundle.putString("fragment_playlist_name", this.bucket.parentName);
        bundle.putInt("list_flag", listFlag);
        bundle.putString("action", source);
        fragment.setArguments(bundle);
        FragmentsUtils.showFragment(fragment, true, true);
    }

    /**
     * Applies only in recents mode with hasLoaded unset: the clear-all button is shown when at
     * least one song exists and hidden when the list is empty.
     */
    public final void updateActionButton() {
        if (isRecentsMode && !hasLoaded) {
            boolean enabled = allItems.size() != 0;
            addSongButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shared click handler for title-bar buttons, debounced like item taps. The add icon and the
     * add text both open the add screen, with a source string that depends on the mode. The more
     * icon opens the playlist menu.
     */
    @Override
    public void onClick(final View view) {
        if (isClickTooFrequent()) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (view.getId() == IdRes2.iv_add_song) {
            showAddSongsDialog(true, "vd_favorite_moreadd_cl");
            if (isFavoritesMode) {
                AnalyticsReporter.reportAction(null, "vd_favorite_moreadd_cl", 9324L);
            }
        } else if (view.getId() == IdRes2.add_play_list_tv) {
            if (isFavoritesMode) {
                showAddSongsDialog(true, "vd_favorite_add_cl");
                AnalyticsReporter.reportAction(null, "vd_favorite_add_cl", 9324L);
            } else {
                showAddSongsDialog(true, "vd_add_song_text");
                AnalyticsReporter.reportAction(null, "vd_add_song_text", 932460000082L);
            }
        } else if (view.getId() == IdRes2.menu_more) {
            showMoreMenu();
            AnalyticsReporter.reportAction(null, "vd_nsonglist_list_more_cl", 9324L);
        }
    }

    /**
     * Rebuilds the stack adapter after the superclass handles the new screen type.
     */
    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE screenType) {
        super.onScreenTypeChanged(screenType);
        updateStackAdapter();
    }

    /**
     * Sends a fold page-show event only when the page is active, resumed and visible, and only for
     * favorites or recents.
     */
    @Override
    public void onScreenShown(BaseConstant.SCREEN_TYPE screenType) {
        super.onScreenShown(screenType);
        if (isPageActive && isResumedState && isVisibleToUser) {
            if (isFavoritesMode) {
                FoldMarkPointUtils.sendFoldChangePageShow(screenType, "favorite_list_show");
            } else if (isRecentsMode) {
                FoldMarkPointUtils.sendFoldChangePageShow(screenType, "vd_recent_playlist_show");
            }
        }
    }

    /**
     * Called from onResume and onHiddenChanged; it reports the show event for the built-in lists
     * when the page is active and the visibility argument is true.
     */
    public void reportShowEvent(boolean isVisibleToUser) {
        if (isPageActive && isVisibleToUser) {
            if (isFavoritesMode) {
                FoldMarkPointUtils.sendClickEventBoth(screenType, null, "favorite_list_show", 9324L);
            } else if (isRecentsMode) {
                FoldMarkPointUtils.sendClickEventBoth(screenType, null, "vd_recent_playlist_show", 9324L);
            }
        }
    }

    /**
     * Confirm action of the clear-recents dialog, deleting all normal rows in one DAO call.
     * subscribeOn affects the whole chain regardless of its position, so the map placed before
     * compose still runs on io. The deleted-row count is discarded, and nothing here reloads the
     * list.
     */
    public class ClearRecentsListener implements DialogInterface.OnClickListener {
        public static void ignoreCount(Integer integer) throws Exception {
        }

        @Override
        @SuppressLint("CheckResult")
        public void onClick(DialogInterface dialog, int which) {
            Observable.just(PlayListFragment.this)
                    .map(v -> countRecents(v))
                    .compose(activity.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(i -> ignoreCount(i));
        }

        private Integer countRecents(PlayListFragment v) throws Exception {
            AudioRoomDatabase db = AudioRoomDatabase.getInstance(getContext());
            Integer rows = db.playListMediaDao().deleteNormalItems();
            return rows;
        }
    }

    /**
     * Confirm action of the delete-playlist dialog. On io it deletes the playlist's membership
     * rows and then its playlist record, both by bucketId narrowed to int. On the main thread it
     * pops the top fragment, leaving this screen.
     */
    public class DeletePlaylistListener implements DialogInterface.OnClickListener {

        @Override
        @SuppressLint("CheckResult")
        public void onClick(DialogInterface dialog, int which) {
            Observable.just(bucket.bucketId)
                    .map(o -> deletePlaylistAndCount(o))
                    .compose(activity.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> onPlaylistDeleted(result));
        }

        /**
         * The emitted Long is ignored and the id is read again from bucket. onPlaylistDeleted pops
         * the fragment whatever count deleteById returns.
         */
        private Integer deletePlaylistAndCount(Long o) throws Exception {
            AudioRoomDatabase db = AudioRoomDatabase.getInstance(context);
            db.playListMediaDao().deleteByPlaylistId((int) bucket.bucketId);
            return AudioRoomDatabase.getInstance(context).playListDao().deleteById((int) bucket.bucketId);
        }

        private void onPlaylistDeleted(Integer count) throws Exception {
            FragmentsUtils.removeTopFragment(activity);
        }
    }

    /**
     * Reads the arguments and fixes the mode for the fragment's lifetime. listFlag starts at 30
     * and is overwritten from the bundle. Bundle.getInt returns 0 for a missing key, so such a
     * bundle acts like a user playlist in most branches but skips the checks that require flag 30.
     * Favorites also schedules a refresh immediately; user playlists also reload in onResume.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler3 = new Handler();
        screenType = ScreenTypeUtils.getScreenType(context);
        lastNightMode = ScreenTypeUtils.isFoldScreen(context);

        Bundle bundle = getArguments();
        bucket = new MediaBucket();
        listFlag = 30;//用户歌单
        if (bundle != null) {
            bucket.setBucketId(bundle.getLong("bucket_fragment_buicket_id"));
            bucket.setParentPath(bundle.getString("bucket_fragment_buicket_path"));
            defaultTitle = bundle.getString("bucket_fragment_buicket_name");
            bucket.setParentName(defaultTitle);
            listFlag = bundle.getInt("list_flag");
        }

        isRecentsMode = listFlag == 32;
        isFavoritesMode = listFlag == 33;
        isBuiltInList = isRecentsMode || isFavoritesMode;

        // Only user playlists get a PlayList object, with the bucket id narrowed to int.
        if (!isBuiltInList) {
            playList = new PlayList(defaultTitle);
            playList.id = (int) bucket.bucketId;
        }

        Log.d(TAG, "mListFlag:" + listFlag + "," + this);
        if (isRecentsMode) {
            viewModel.getRecentsLiveData().observe(this, it -> onRecentsChanged((List) it));
        } else if (isFavoritesMode) {
            scheduleRefresh();
            viewModel.getFavoritesLiveData().observe(this, it -> onFavoritesChanged((List) it));
        } else {
            viewModel.getDataRefreshedLiveData().observe(this, it -> onDataRefreshed((Boolean) it));
        }
    }

    /**
     * Every data-refresh signal for user playlists schedules a reload; the Boolean value is not
     * inspected.
     */
    private void onDataRefreshed(Boolean it) {
        scheduleRefresh();
    }

    /**
     * Keeps the superclass-built view in rootView, which initTitleBar, onDataChanged and
     * setEditMode read later.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    /**
     * Cancels a pending remove-dialog re-show so it cannot run after the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler3 != null) {
            handler3.removeCallbacks(pendingRemoveRunnable);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        reportShowEvent(!hidden);
    }

    /**
     * Marks that the next configuration change must rebuild an open remove dialog even when the
     * fold state is unchanged.
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        needsRefresh = true;
    }

    /**
     * Recents never registers with WeakObserverHub in onResume, so only the other modes unregister
     * here; the play-item listener is removed in every mode, mirroring onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause:" + listFlag);
        if (!isRecentsMode) {
            WeakObserverHub.getInstance().removeListener(this);
        }
        MusicPlayManager.getInstance().removeItemListener(this);
    }

    /**
     * Only user playlists (flag 30) reload on every resume; the built-in lists rely on their
     * live-data observers.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume:" + listFlag);
        if (listFlag == 30) {
            loadData(false);
        }

        if (!isRecentsMode) {
            WeakObserverHub.getInstance().addListener(this);
        }
        MusicPlayManager.getInstance().addItemListener(this);
        reportShowEvent(true);
    }

    /**
     * The adapter is created before initTitleBar and setupListeners so listener wiring has a
     * target. Favorites gets the pull refresh layout matching its layout resource; other lists get
     * the overscroll effect.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new AudioItemAdapter(context);
        getResources().getDimensionPixelOffset(DimenRes.audio_file_operate_views_height);
        initTitleBar(view);
        listRecyclerView = (RecyclerView) view.findViewById(IdRes2.rv_main_fragment);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(context);
        listRecyclerView.setLayoutManager(layoutManager);
        listRecyclerView.setAdapter(adapter);
        setupListeners();
        if (isFavoritesMode) {
            initRefreshLayout(view, listRecyclerView);
        } else {
            OverScrollDecorHelper.setUpOverScroll(listRecyclerView, 0);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * An open remove dialog is dismissed and re-shown 500 ms later through pendingRemoveRunnable
     * when the fold state differs from lastNightMode or needsRefresh is set. Any earlier pending
     * re-show is removed first, so only one runs. lastNightMode is updated only in this branch, so
     * a fold change with no dialog showing keeps the old value.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean newNightMode = ScreenTypeUtils.isFoldScreen(context);
        if (lastNightMode != newNightMode || needsRefresh) {
            if (removeDialog != null && removeDialog.isShowing()) {
                removeDialog.dismiss();
                lastNightMode = ScreenTypeUtils.isFoldScreen(context);
                if (handler3 != null) {
                    handler3.removeCallbacks(pendingRemoveRunnable);
                    handler3.postDelayed(pendingRemoveRunnable, 500L);
                }
            }
        }
    }

    /**
     * Action 1 opens the sheet activity for all selected items through startActivity, 0 shares the
     * selection, and 2 opens the remove dialog with a null item, which means bulk removal.
     */
    @Override
    public void onBottomBarAction(int actionId) {
        switch (actionId) {
            case 1://更多
                Intent intent = new Intent();
                intent.putExtra("data_list",
                        adapter.getSelectedItems());
                intent.putExtra("isImage", false);
                intent.putExtra("list_flag", this.listFlag);
                intent.putExtra("display_data_list", (ArrayList) viewModel.getPlayLists().getValue());
                intent.putExtra("is_multi_page", false);
                intent.setClass(activity, AudioSheetDialogActivity.class);
                startActivity(intent);
                break;
            case 0://分享
                footBar.shareSelectedItems(false);
                AnalyticsReporter.reportAction(null, "vd_mul_share_cl", 932460000041L);
                break;
            case 2://删除
                showRemoveDialog(null);
                AnalyticsReporter.reportAction(null, "vd_mul_del_cl", 932460000040L);
                break;
        }
    }

    /**
     * Builds the mode-specific remove dialog; the selection is captured when the dialog is built,
     * not when Remove is pressed. On Remove, a null target shows a progress dialog and runs the
     * mode's bulk pipeline. A non-null target runs the single-item pipeline and clears
     * selectedItem. The progress dialog is therefore dismissed only by a bulk handler.
     */
    public void showRemoveDialog(AudioItem selectedItem) {
        this.selectedItem = selectedItem;
        int stringId = isFavoritesMode ? StringResources.remove_from_favorites :
                isRecentsMode ? StringResources.remove_from_recents
                        : StringResources.remove_from_playlist;
        ArrayList selected = adapter.getSelectedItems();
        removeDialog = new BaseAlertDialog.AlertBuilder(context)
                .setMessage(stringId)
                .setNegativeButton(StringResources.remove, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PlayListFragment.this.selectedItem == null) {
                            ProgressDialogBuilder dialogBuilder = new ProgressDialogBuilder(context);
                            dialogBuilder.setMessage(context.getResources().getString(StringIds.delete_progress));
                            progressDialog = dialogBuilder.show();
                        }
                        if (isRecentsMode) {
                            if (PlayListFragment.this.selectedItem == null) {
                                deleteRecentSongsAsync(selected);
                            } else {
                                deleteRecentSongAsync(PlayListFragment.this.selectedItem);
                                PlayListFragment.this.selectedItem = null;
                            }
                        } else if (isFavoritesMode) {
                            if (PlayListFragment.this.selectedItem == null) {
                                deleteFavoriteSongsAsync(selected);
                            } else {
                                deleteFavoriteSongAsync(PlayListFragment.this.selectedItem);
                                PlayListFragment.this.selectedItem = null;
                            }
                        } else {
                            if (PlayListFragment.this.selectedItem == null) {
                                addSongsToPlaylistAsync(selected);
                            } else {
                                addSongToPlaylistAsync(PlayListFragment.this.selectedItem);
                                PlayListFragment.this.selectedItem = null;
                            }
                        }
                    }
                }).setPositiveButton(StringIds.cancel, null).create();
        removeDialog.show();
    }

    /**
     * Converts the item to PlayAudioData, tags it with listFlag, title and source, and requests
     * autoplay. Only user playlists also get the playlist id. The data is then published on the
     * launch_audio_player_activity event.
     */
    public final void openAudioPlayer(AudioItem item, String sourceFlag) {
        PlayAudioData audioData = PlayAudioData.convertToPlayAudioData(item);
        if (audioData != null) {
            audioData.listFlag = listFlag;
            audioData.autoPlay = true;
            audioData.folderName = defaultTitle;
            audioData.sourceAction = sourceFlag;
            if (!isBuiltInList) {
                audioData.playListId = bucket.bucketId;
            }
        }
        Log.d(TAG, "startOpenVideo " + audioData);
        LiveEventCache.getInstance().publish("launch_audio_player_activity", audioData);
    }

    public int getFragmentType() {
        return 1;
    }

}
