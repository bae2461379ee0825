/*
 * Shows one playlist's videos and handles removing items, adding or removing songs through a
 * picker page, renaming, and deleting the whole playlist. Database work runs on the io scheduler
 * and results come back on the main thread, bound to the host activity's lifecycle. Each change
 * ends by setting the view model's loading flag, and dataObserver answers any change of that flag
 * by calling scheduleLoad. loadDataInternal then reads the playlist's videos and refills dataList
 * and the adapter. The playlist field and the observer are set up in onCreate, and the observer is
 * removed in onDestroy.
 */
package app.dialog2;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.dbdata.database.VideoPlayList;
import com.transsion.dbdata.database.VideoRoomDatabase;
import com.transsion.magicvideo.utils.VideoPlayListOperator;
import com.transsion.playercommon.activities.BaseActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.db.helper.VideoRoomDatabaseHelper;
import app.dialog.BaseAlertDialog;
import app.dialog.ProgressDialogBuilder;
import app.res.AppHolder;
import app.res.StringIds;
import app.resources3.MenuRes;
import app.resources3.StringResources;
import app.resources3.ViewIds;
import app.analytics2.AnalyticsReporter;
import app.util3.FragmentsUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Shows the videos of one playlist, identified by mediaBucket.bucketId. That id is cast to int
 * everywhere here, so it must fit in an int.
 */
public class VideoPlayListFragment extends VideosFragment {
    /**
     * Built in onCreate from listName and the bucket id, and handed to the rename dialog and to
     * removeFromPlaylist.
     */
    public VideoPlayList playlist;
    /**
     * Set when the bulk-removal confirm button is pressed, and dismissed in onPlaylistItemsRemoved
     * once the rows are gone.
     */
    public BaseAlertDialog progressDialog;
    /**
     * Watches the view model's loading data and ignores the value it carries, so every change
     * leads to a reload.
     */
    public Observer<Boolean> dataObserver = this::onLiveDataChanged;

    @Override
    public int getPageType() {
        return 1;
    }

    private Boolean deleteFromDatabase(MediaItem item, MediaItem itemd) throws Exception {
        // Deletes only the link between this playlist and item.id; itemd, the value emitted by the
        // stream, is not used.
        VideoRoomDatabase.getInstance(AppHolder.getApplication()).videoPlayListMediaDao().deleteByPlaylistAndMedia((int) mediaBucket.bucketId, item.id);
        return Boolean.TRUE;
    }

    private void onItemsDeleted(Boolean updated) throws Exception {
        // Setting the loading flag is what gets the list reloaded, through dataObserver.
        viewModel.setLoading(true);
    }

    private Boolean removeFromPlaylist(ArrayList<MediaItem> item, ArrayList<MediaItem> itemd) throws Exception {
        // Uses playlist.id, which onCreate set from the same bucket id.
        VideoRoomDatabaseHelper.removeVideosFromPlayList(playlist.id, item);
        return Boolean.TRUE;
    }

    private void onPlaylistItemsRemoved(Boolean updated) throws Exception {
        // progressDialog must have been shown first, which onRefresh2's confirm handler does
        // before it calls deleteItems.
        progressDialog.dismiss();
        if (viewModel != null) {
            viewModel.setLoading(true);
        }
        setEditMode(false);
    }

    private ArrayList<MediaItem> loadItems(VideoPlayListFragment r) throws Exception {
        ArrayList<MediaItem> items = VideoRoomDatabaseHelper.getVideosByPlayList((int) mediaBucket.bucketId);
        // Runs on the io thread with the freshly read list, before the adapter sees it.
        refreshSelectedCount(items);
        return items;
    }

    private void onItemsLoaded(ArrayList<MediaItem> items) throws Exception {
        // The contents are replaced in place, so dataList stays the same list object that the span
        // lookup below reads.
        dataList.clear();
        dataList.addAll(items);
        adapter.setNewData(dataList);
        if (gridMode) {
            int span = getSpanCount();
            // In grid mode a time item fills a whole row and a video fills one cell. With a span
            // count of 3, a time header takes 3 cells and each video takes 1. The span count is
            // captured at load time.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    MediaItem item = (MediaItem) dataList.get(position);
                    return item.isTimeItem ? span : 1;
                }
            });
        }
        countTimeItems(items);
        Log.d("VideoPlayListFragment", "loadData " + dataList.size());
        updateSelectAllState();
        updateEmptyState();
    }

    private void onLiveDataChanged(Boolean v) {
        // The value is ignored, so setting loading to true or to false both reload.
        scheduleLoad();
    }

    private Integer deleteAndCountItems(Long bucketId) throws Exception {
        // The media links are deleted before the playlist row itself. The count returned by
        // deleteById goes to onPlaylistDeleted, which does not use it.
        VideoRoomDatabase.getInstance(hostContext).videoPlayListMediaDao().deleteByPlaylist((int) mediaBucket.bucketId);
        return VideoRoomDatabase.getInstance(hostContext).videoPlayListDao().deleteById((int) mediaBucket.bucketId);
    }

    private void onPlaylistDeleted(Integer count) throws Exception {
        // Pops this page, since its playlist no longer exists.
        FragmentsUtils.removeTopFragment(hostActivity);
    }

    private boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.remove_song) {
            // Opens the picker with showAll false, whereas add_for_list passes true.
            showVideoPicker(false);
            AnalyticsReporter.reportAction(null, "vd_remove_song", 932460000083L);
        } else if (item.getItemId() == ViewIds.rename) {
            // The cast assumes the view model's playlist data holds an ArrayList.
            ArrayList<VideoPlayList> lists = (ArrayList<VideoPlayList>) viewModel.getPlayListsData().getValue();
            VideoPlayListOperator operator = new VideoPlayListOperator(hostContext, lists);
            operator.setListener(new VideoPlayListOperator.OnPlayListChangeListener() {
                @Override
                public void onPlayListRemoved(VideoPlayList list) {
                    // Updates the shown title; the operator has already renamed playlist itself.
                    listName = list.name;
                    titleText.setText(listName);
                }
            });
            operator.setCurrentPlayList(playlist);
            operator.showRenameDialog();
        } else if (item.getItemId() == ViewIds.remove_playlsit) {
            showClearDialog(StringResources.delete_playlist, StringResources.delete);
            AnalyticsReporter.reportAction(null, "vd_nplaylist_list_del_cl", 9324L);
        } else if (item.getItemId() == ViewIds.add_for_list) {
            showVideoPicker(true);
            AnalyticsReporter.reportAction(null, "vd_nplaylist_list_moreadd_cl", 9324L);
        }
        // Returns false for every item, including the ones handled above.
        return false;
    }

    @Override
    public void setEditMode(boolean updateDataSet) {
        super.setEditMode(updateDataSet);
        if (moreMenuButton != null) {
            // The more-menu button is hidden while edit mode is on and shown again when it is off.
            moreMenuButton.setVisibility(updateDataSet ? View.GONE : View.VISIBLE);
        }
    }

    public final void showVideoPicker(boolean showAll) {
        PlaylistOperateFragment operateFragment = (PlaylistOperateFragment) new PlaylistOperateFragment().setShowAll(showAll).setHostActivity(hostActivity);
        Bundle arguments = new Bundle();
        // The clone is a shallow copy, so later changes to dataList do not change the list passed
        // to the picker. The items must be Parcelable.
        arguments.putParcelableArrayList("fragment_data_bean", (ArrayList<? extends Parcelable>) dataList.clone());
        arguments.putInt("fragment_playlist_id", (int) mediaBucket.bucketId);
        arguments.putString("fragment_playlist_name", mediaBucket.parentName);
        operateFragment.setArguments(arguments);
        FragmentsUtils.showFragment(operateFragment, true, true);
    }

    public final void deleteItem(MediaItem item) {
        // hostContext must be a BaseActivity, or the cast throws. The delete runs on io, then
        // onItemsDeleted runs on the main thread.
        Observable.just(item).compose(((BaseActivity) hostContext).bindToLifecycle()).map(i -> deleteFromDatabase(item, i)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onItemsDeleted);
    }

    public final void deleteItems(ArrayList<MediaItem> selectionItems) {
        Observable.just(selectionItems).compose(((BaseActivity) hostContext).bindToLifecycle()).map(i -> removeFromPlaylist(selectionItems, i)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onPlaylistItemsRemoved);
    }

    @Override
    public void initTitleBar(View view) {
        super.initTitleBar(view);
        // Clicks on the more-menu button go to onClick, which opens showMoreMenu.
        moreMenuButton.setVisibility(View.VISIBLE);
        moreMenuButton.setOnClickListener(this);
    }

    @Override
    public void onItemDeleted(MediaItem item, int position) {
        // A swipe or delete action asks for confirmation first, and only the dialog's remove
        // button calls deleteItem.
        showRemoveDialog(item);
    }

    @Override
    public void inflateEmptyView() {
        super.inflateEmptyView();
        if (emptyView != null) {
            TextView textView = emptyView.findViewById(ViewIds.add_video_tv);
            // The empty view's add button goes through onClick, which opens the picker with
            // showAll true.
            textView.setOnClickListener(this);
            textView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadDataInternal(boolean fromDB, boolean fromReceiver) {
        Log.d("VideoPlayListFragment", "VideoPlayListFragment loadData ");
        // The delay is 0 ms once the view exists and 500 ms before that. Both flags are ignored.
        Observable.just(this).delay(isPageActive ? 0L : 500L, TimeUnit.MILLISECONDS).compose(hostActivity.bindToLifecycle()).map(this::loadItems).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onItemsLoaded);
    }

    public final void showMoreMenu() {
        PopupMenu menu = new PopupMenu(hostContext, moreMenuButton);
        menu.inflate(MenuRes.playlist_more_menu);
        MenuItem addForListItem = menu.getMenu().findItem(ViewIds.add_for_list);
        // "Add" is hidden in the menu when the playlist is empty, because the empty view has its
        // own add button.
        if (dataList.size() == 0) {
            addForListItem.setVisible(false);
        }
        if (addForListItem != null) {
            addForListItem.setTitle(StringResources.add_new_video);
        }
        menu.setOnMenuItemClickListener(i -> onMenuItemSelected(i));
        menu.show();
    }

    public void showRemoveDialog(final MediaItem item) {
        int message = StringResources.remove_from_playlist;
        new BaseAlertDialog.AlertBuilder(hostContext)
                .setMessage(message)
                .setNegativeButton(StringResources.remove, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteItem(item);
                    }
                }).setPositiveButton(StringIds.cancel, null).create().show();
    }

    @Override
    public void onClick(View v) {
        if (isClickTooFrequent()) {
            return;
        }
        // The time is recorded only for clicks that get past the frequency check.
        lastClickTime = System.currentTimeMillis();
        if (v.getId() == ViewIds.add_video_tv) {
            showVideoPicker(true);
            AnalyticsReporter.reportAction(null, "vd_nplaylist_list_add_cl", 9324L);
        } else if (v.getId() == ViewIds.menu_more) {
            showMoreMenu();
            AnalyticsReporter.reportAction(null, "vd_nplaylist_list_more_cl", 9324L);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the superclass's
        // onCreate runs.
        listFlag = 30;
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The parent name set here is what showVideoPicker later sends to the picker.
            mediaBucket.setParentName(listName);
        }

        // Built after super.onCreate, because listName and mediaBucket are read only once it has run.
        playlist = new VideoPlayList();
        playlist.name = listName;
        playlist.id = (int) mediaBucket.bucketId;

        // Observed with the host activity as owner, so the observer would outlive this fragment if
        // onDestroy did not remove it.
        viewModel.getLoading().observe(hostActivity, dataObserver);
        scheduleLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewModel.getLoading().removeObserver(dataObserver);
    }

    @Override
    public void onRefresh2() {
        // The selection is read once, when the dialog is built. Later selection changes do not
        // affect what is removed.
        ArrayList<MediaItem> selectionItems = adapter.getSelectedItems();
        BaseAlertDialog.AlertBuilder builder = new BaseAlertDialog.AlertBuilder(hostContext);
        final int message = StringResources.remove_from_playlist;
        int title = StringResources.remove;
        builder.setMessage(message).setNegativeButton(title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ProgressDialogBuilder builder = new ProgressDialogBuilder(hostContext);
                builder.setMessage(hostContext.getResources().getString(StringIds.delete_progress));
                // Kept in a field so that onPlaylistItemsRemoved can dismiss it after the
                // background removal.
                progressDialog = builder.show();
                deleteItems(selectionItems);
            }
        }).setPositiveButton(StringIds.cancel, null).create().show();
    }

    @Override
    public void queryHistoryAndUpdate() {
        // Deletes the whole playlist and its links on io, then closes the page on the main thread.
        Observable.just(mediaBucket.bucketId)
                .map(this::deleteAndCountItems)
                .compose(hostActivity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPlaylistDeleted);
    }
}
