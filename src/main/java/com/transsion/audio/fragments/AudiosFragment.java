/*
 * Shows a list of audio items and lets the user play, select, drag or open a per-item action
 * sheet. The list is either every audio item (list flag 21) or one bucket given through the
 * arguments. onCreate reads the arguments, picks the layout variant and registers a local
 * broadcast receiver, and onViewCreated builds the adapter and recycler. onResume reloads the data
 * and adds playback listeners, which onPause removes. loadDataInternal queries off the main
 * thread, loadAudios moves a renamed item's album entry to its new id, and onAudiosLoaded fills
 * allItems and the adapter on the main thread.
 */
package com.transsion.audio.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.transsion.athena.data.TrackData;
import com.transsion.audio.activities.AudioSheetDialogActivity;
import com.transsion.audio.widgets.AudioAppFootActionBar;
import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dbdata.beans.media.MediaBucket;
import com.transsion.dbdata.beans.media.PlayAudioData;
import com.transsion.dbdata.database.AudioAlbum;
import com.transsion.dbdata.database.AudioRoomDatabase;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.media.player.MediaActionMenu;
import app.media.player.WeakObserverHub;
import app.media.adapter2.AudioItemAdapter;
import resources.DimenRes;
import app.resources2.IdRes2;
import resources.LayoutRes;
import app.analytics2.AnalyticsReporter;
import app.analytics2.AudioSortUtils;
import app.analytics2.FoldMarkPointUtils;
import app.analytics2.VideoPrefs;
import app.music.MusicPlayManager;
import app.db.helper.AudioDbHelper;
import app.util3.AppUtils;
import app.util3.ScreenTypeUtils;
import livedata.cache.LiveEventCache;
import playlist.AudioPlaylistManager;
import recycler.BaseRecyclerAdapter;
import audio.drag.AudioDragFragment;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AudiosFragment extends AudioDragFragment {
    /**
     * Bucket whose id, path and name come from the arguments in onCreate; for list flag 22 its
     * parentPath goes into the folder play report, and for flags other than 21 queryAudioData asks
     * it for the list.
     */
    public MediaBucket bucket;
    /**
     * True for list flags 21 and 22; it is set in onCreate before the view exists, so
     * getLayoutResId and setupOverScroll can choose the pull-damping layout and the refresh
     * layout.
     */
    public boolean isSpecialList;
    public CustomReceiver receiver;
    public IntentFilter receiverFilter;

    /**
     * Path reported by the last rename; loadAudios compares each loaded item's data against it.
     */
    public String selectedPath = null;
    public AudioItem selectedItem = null;
    public View headerView;
    public RelativeLayout.LayoutParams headerLayoutParams;
    public int headerMargin;
    /**
     * Registered in the constructor because result launchers must be registered before the
     * fragment is created; its results go to onItemActivityResult.
     */
    public ActivityResultLauncher<Intent> activityLauncher2;

    public AudiosFragment() {
        activityLauncher2 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onItemActivityResult(result));
    }

    /**
     * Only RESULT_OK results act. Action id 5 goes through notifyItemClicked plus a delete report;
     * every other id goes to the playbackListener built in showOperateMenu.
     */
    private void onItemActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent dataParcel = result.getData();
            // A missing extra yields 0, which falls through to the playbackListener branch.
            int clickActionId = dataParcel.getIntExtra("item_click_data", 0);
            AudioItem parcableExtra = dataParcel.getParcelableExtra("out_data");
            if (clickActionId == 5) {
                notifyItemClicked(parcableExtra, clickActionId);
                AnalyticsReporter.reportTypeEvent("audio", "vd_vmore_del_cl", 9324);
            } else {
                playbackListener.onMenuItemClick(clickActionId, "audio", false);
            }
        }
    }

    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE type) {
        super.onScreenTypeChanged(type);
        // A delete dialog left over from the previous screen type is dismissed before the stack
        // adapter is refreshed.
        if (playbackListener != null) {
            Dialog dialog = playbackListener.getDeleteDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        updateStackAdapter();
    }

    private void onDeleteMenuChanged(Boolean o) {
        // Any value on the bottom_delete_menu channel, true or false, clears the selection.
        onClearRequested();
    }

    @Override
    public void onItemChanged(AudioItem audioItem) {
        adapter.setPlayingItem(audioItem);
    }

    @Override
    public void onItemInfoChanged(final AudioItem item, final String title, final String path) {
        super.onItemInfoChanged(item, title, path);
        // Saved so the next loadAudios can move the renamed item's album entry to the item found
        // at this path.
        selectedPath = path;
        selectedItem = item;
    }

    @Override
    public void onChanged2(boolean flag) {
        // Only a false flag acts: the adapter's current data is re-sorted with AudioSortUtils and
        // set back, without a new query.
        if (!flag) {
            adapter.setData(AudioSortUtils.sortAudioList(adapter.getData()));
            AnalyticsReporter.reportOrderClick(listFlag, false);
        }
    }

    @Override
    public void setEditMode(boolean editMode) {
        super.setEditMode(editMode);
        // Leaving edit mode clears the selections; entering it prepares the stack view under
        // rootView.
        if (!editMode) {
            onClearRequested();
        } else {
            initStackView(rootView);
        }
    }

    public class CustomReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs for the local broadcast action registered in registerReceiver2.
            playFirstAudio();
        }
    }

    @Override
    public int getLayoutResId() {
        return isSpecialList ? LayoutRes .audios_fragment_pull_damping : LayoutRes.audios_fragment;
    }

    /**
     * Only list_flag goes into the arguments, so the bucket id, path and name read in onCreate
     * keep the Bundle defaults of 0 and null.
     */
    public static AudiosFragment newInstance(int listFlag) {
        AudiosFragment fgmt = new AudiosFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("list_flag", listFlag);
        fgmt.setArguments(bundle);
        return fgmt;
    }

    @Override
    public void refresh() {
        Log.d("AudiosFragment", "refresh " + listFlag);
        loadData(false);
    }


    @Override
    public void onVisibleChanged(boolean visibleToUser) {
        // Reports only for the all-audio list (flag 21), and only when the fragment is resumed,
        // visible and on the active page.
        if (isResumedState && listFlag == 21 && visibleToUser) {
            if (isPageActive) {
                reportAudioAmount();
                FoldMarkPointUtils.sendClickEventBoth(screenType, null, "vd_all_audio_show", 932460000057L);
            }
        }
    }

    public final void bindListeners() {
        // Row clicks play the item or toggle its selection; clicks on a row's child views go to
        // onItemLongClick.
        adapter.setOnItemClickListener((baseAdapter, view, position) -> this.onItemClick(baseAdapter, view, position));
        adapter.setOnItemChildClickListener((baseAdapter, view, position) -> this.onItemLongClick(baseAdapter, view, position));
        initListeners();
    }

    private void onItemClick(BaseRecyclerAdapter baseAdapter, View view, int position) {
        // A click within 150 ms of the last one is ignored when hasLoaded is true, and within 500
        // ms otherwise; for example, a second tap 200 ms later passes in the first case and is
        // dropped in the second.
        long interval = hasLoaded ? 150 : 500;
        if (AppUtils.isWithinInterval(lastClickTime, interval)) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        AudioItem item = (AudioItem) baseAdapter.getData().get(position);
        // When hasLoaded is false the tap plays the item; when it is true the tap toggles the
        // item's check state and updates the drag view instead.
        if (!hasLoaded) {
            item.setSelectedPos(position);
            if (listFlag == 22) {
                AnalyticsReporter.reportFolderPlay(baseAdapter.getData().size(), bucket.parentPath);
            }
            playAudio(item, AnalyticsReporter.getListClickName(listFlag));
        } else {
            onItemCheckClick(baseAdapter, view, position, false);
            onItemDrag(item, view);
        }

    }

    private void onItemLongClick(BaseRecyclerAdapter baseAdapter, View view, int position) {
        // The frequency check blocks only when hasLoaded is false; in the other mode every child
        // click gets through.
        if (isClickTooFrequent() && !hasLoaded) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        AudioItem item = (AudioItem) baseAdapter.getData().get(position);
        if (!hasLoaded) {
            int itemId = view.getId();
            // Only the more button opens the action sheet; other child views do nothing here.
            if (itemId == IdRes2.iv_item_more) {
                showOperateMenu("file_operate_menu_tag", item, position);
                AnalyticsReporter.getAmoreClickName(listFlag);
            }
        } else {
            onItemCheckClick(baseAdapter, view, position, true);
            // The drag view is looked up by position through the layout manager rather than taken
            // from the child view that was clicked.
            onItemDrag(item, listRecyclerView.getLayoutManager().findViewByPosition(position));
        }
    }

    public final void playAudio(AudioItem audioItem, String sourceAction) {
        PlayAudioData data = PlayAudioData.convertToPlayAudioData(audioItem);
        // The fields are filled only if the conversion returns data, but the launch event is
        // published in either case.
        if (data != null) {
            data.listFlag = listFlag;
            data.autoPlay = true;
            data.folderName = defaultTitle;
            data.sourceAction = sourceAction;
        }
        LiveEventCache.getInstance().publish("launch_audio_player_activity", data);
    }

    @Override
    public void onDataChanged() {
        // A ViewStub can be inflated only once, so the foot bar is created on the first data
        // change and reused after that.
        if (footBar == null) {
            ViewStub bottomViewStub = rootView.findViewById(IdRes2.bottom_audio_action_bar);
            footBar = (AudioAppFootActionBar) bottomViewStub.inflate();
            footBar.setOnFootOptBarClickListener(this::onFootOptBarClick);
            footBar.setListFlag(listFlag);
        }
    }

    /**
     * Plays the adapter's item at position 0 directly through MusicPlayManager instead of
     * publishing a launch event; the analytics action is sent even when the conversion returns
     * null.
     */
    public void playFirstAudio() {
        AudioItem item = adapter.getItem(0);
        PlayAudioData data = PlayAudioData.convertToPlayAudioData(item);
        AnalyticsReporter.reportSimpleAction("vd_miniplayer_none");
        if (data != null) {
            data.listFlag = listFlag;
            data.autoPlay = true;
            data.folderName = defaultTitle;
            data.sourceAction = AnalyticsReporter.getListClickName(listFlag);

            MusicPlayManager.getInstance().bindMusicService(context);
            // The repeat mode comes from the audio_play_repeat_mode setting, defaulting to 1, and
            // is set before the item starts.
            AudioPlaylistManager.getInstance().setRepeatMode(VideoPrefs.getIntSetting(getContext(), "audio_play_repeat_mode", 1));
            MusicPlayManager.getInstance().setCurrentItem(item);
            MusicPlayManager.getInstance().playAudioData(data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        bucket = new MediaBucket();
        // Flag 21 is the default only when there are no arguments; with arguments but no
        // list_flag, getInt returns 0.
        listFlag = 21;
        if (arguments != null) {
            bucket.setBucketId(arguments.getLong("bucket_fragment_buicket_id"));
            bucket.setParentPath(arguments.getString("bucket_fragment_buicket_path"));
            defaultTitle = arguments.getString("bucket_fragment_buicket_name");
            bucket.setParentName(defaultTitle);
            listFlag = arguments.getInt("list_flag");
            useDragAnimationView = arguments.getBoolean("audio_drop_animation_by_itself");
        }
        isSpecialList = listFlag == 21 || listFlag == 22;
        Log.d("AudiosFragment", "mListFlag:" + listFlag + "," + this);
        // The receiver registered here is unregistered again in onDestroy.
        registerReceiver2();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        screenType = ScreenTypeUtils.getScreenType(context);
        adapter = new AudioItemAdapter(context);
        initTitleBar(view);
        int paddingBottom = getResources().getDimensionPixelOffset(DimenRes.audio_file_operate_views_height);
        listRecyclerView = view.findViewById(IdRes2.rv_main_fragment);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(context);
        listRecyclerView.setLayoutManager(linearLayoutManager);
        listRecyclerView.setAdapter(adapter);
        // The listeners need the adapter, so bindListeners must come after the adapter is created
        // and attached above.
        bindListeners();
        setupOverScroll(view);
        // The observer is tied to this fragment's view lifecycle, and onDestroy clears the channel.
        LiveEventCache.getInstance().getChannel("bottom_delete_menu")
                .observe(getViewLifecycleOwner(), o ->  this.onDeleteMenuChanged((Boolean) o));
        super.onViewCreated(view, savedInstanceState);
    }

    public final void setupOverScroll(View view) {
        if (isSpecialList) {
            // Special lists get the pull-to-refresh layout; all others get only an over-scroll
            // bounce effect.
            initRefreshLayout(view, listRecyclerView);
        } else {
            OverScrollDecorHelper.setUpOverScroll(listRecyclerView, 0);
        }
    }

    public final void registerReceiver2() {
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("com.transsion.visha.music.firstclick");
        receiver = new CustomReceiver();
        LocalBroadcastManager
                .getInstance(context)
                .registerReceiver(receiver, receiverFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        LiveEventCache.getInstance().getChannel("bottom_delete_menu").removeStickyObserver();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("AudiosFragment", "onPause:" + listFlag);
        // Removes the playback listeners added in onResume, so the list stops receiving item
        // updates while paused.
        WeakObserverHub.getInstance().removeListener(this);
        MusicPlayManager.getInstance().removeItemListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("AudiosFragment", "onResume:" + listFlag);
        // Each resume reloads the list, so changes made elsewhere show up on return.
        loadData(false);
        WeakObserverHub.getInstance().addListener(this);
        MusicPlayManager.getInstance().addItemListener(this);
    }

    @Override
    public void onClick(View v) {
        // onClick only records the time used by the click throttle and does nothing else.
        if (isClickTooFrequent()) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("AudiosFragment", "onStop:" + listFlag);
    }

    @Override
    public void initTitleBar(View view) {
        super.initTitleBar(view);
        // The all-audio list (flag 21) keeps the base title bar; every other list shows the bucket
        // title and a sort button.
        if (listFlag != 21) {
            titleBar.setVisibility(View.VISIBLE);
            titleText.setText(defaultTitle);
            initSortButton(view, false);
        }
    }

    public final void showOperateMenu(String menuTag, final AudioItem item, final int position) {
        Intent intent = new Intent();
        intent.putExtra("data", item);
        intent.putExtra("isImage", false);
        intent.putExtra("list_flag", listFlag);
        // Passes the view model's current playlists to the sheet as a raw ArrayList extra.
        intent.putExtra("display_data_list", (ArrayList) viewModel.getPlayLists().getValue());
        intent.putExtra("is_multi_page", true);
        intent.setClass(activity, AudioSheetDialogActivity.class);
        // The sheet is launched before playbackListener is assigned. Its result arrives later,
        // after the assignment, and onItemActivityResult uses that playbackListener.
        activityLauncher2.launch(intent);
        // Each call builds a new MediaActionMenu for this item and position, replacing the
        // previous one.
        playbackListener = new MediaActionMenu(getContext(), item, listFlag);
        playbackListener.setAudioMode(true);
        playbackListener.setCallback(new MediaActionMenu.OperationCallback() {
            @Override
            public void onRenamed(String oldTitle, String newPath) {
                onItemInfoChanged(item, oldTitle, newPath);
                // After a rename a reload is scheduled, and loadAudios then uses selectedItem and
                // selectedPath to move the album entry.
                refreshAfterChange(AudiosFragment.this);
                handleCurrentItemUpdate(item, newPath);
            }

            @Override
            public void onDeleted() {
                // Removes by the position captured when the menu was opened.
                allItems.remove(position);
                adapter.notifyDataSetChanged();
                updateEmptyState();
                Log.d("AudiosFragment", "deleteSuccess");
            }
        });

    }

    @SuppressLint("CheckResult")
    @Override
    public void loadDataInternal(boolean useCachedData, boolean initViews) {
        Log.d("AudiosFragment", "AudiosFragment loadData ");
        super.loadDataInternal(useCachedData, initViews);
        // Waits 500 ms when the fragment is not visible and 0 ms otherwise. After the delay the
        // query runs off the main thread, the result is handled on the main thread, and the chain
        // is bound to the activity's lifecycle. Errors are only logged.
        Observable.just(this)
                .delay(isVisibleToUser ? 0 : 500, TimeUnit.MILLISECONDS)
                .compose(activity.bindToLifecycle())
                .map(o -> loadAudios(o))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(audiosFragment -> onAudiosLoaded(audiosFragment),
                        throwable -> Log.e("AudiosFragment", "loadData failed", throwable));

    }

    private List loadAudios(AudiosFragment o) throws Exception {
        List sourceList = queryAudioData();
        // With no pending rename, or no list, the selections are updated and the list is returned
        // unchanged.
        if (selectedItem == null || sourceList == null) {
            updateSelectedItems(sourceList);
            return sourceList;
        }
        // After a rename, move the saved album entry to the item now found at the new path
        AudioAlbum audioAlbum = AudioRoomDatabase.getInstance(context).audioAlbumDao().getById(selectedItem.id);
        if (audioAlbum != null) {
            for (Object mediaItem : sourceList) {
                AudioItem audioItem = (AudioItem) mediaItem;
                // A match writes the album entry back under the new item's id, and selectedItem
                // and selectedPath stay set on this path.
                if (TextUtils.equals(audioItem.data, selectedPath)) {
                    audioAlbum.id = audioItem.id;
                    AudioRoomDatabase.getInstance(context).audioAlbumDao().insert(audioAlbum);
                    updateSelectedItems(sourceList);
                    return sourceList;
                }
            }
        }
        // When no album entry exists, or no item has the new path, the rename state is cleared.
        selectedItem = null;
        selectedPath = null;
        updateSelectedItems(sourceList);
        return sourceList;
    }

    private void onAudiosLoaded(List audios) throws Exception {
        // allItems is replaced as a whole and then handed to the adapter itself; the empty state
        // is refreshed, and the amount report is sent only when the fragment is visible and on the
        // active page.
        allItems.clear();
        allItems.addAll(audios);
        adapter.setPlayingItem(MusicPlayManager.getInstance().getCurrentItem());
        adapter.setData(allItems);
        updateEmptyState();
        if (isVisibleToUser && isPageActive) {
            reportAudioAmount();
        }
        handleSelectAllCheck();
    }

    public final void reportAudioAmount() {
        if (listFlag == 21) {
            Bundle bundle = new Bundle();
            TrackData data = new TrackData();
            // The count goes into the Bundle as a string and into TrackData as a number; 37 items
            // give "37" and 37.
            bundle.putString("audio_amount", "" + allItems.size());
            data.add("audio_amount", allItems.size());
            AnalyticsReporter.reportEvent(data, bundle, "vd_all_audio_show_p", 9324);
        }
    }

    public final ArrayList<AudioItem> queryAudioData() {
        Log.d("AudiosFragment", "queryAudioData " + listFlag);
        // For the all-audio list the result is also posted to the view model and to the have_audio
        // channel; postValue is used because this runs off the main thread.
        if (listFlag == 21) {
            ArrayList<AudioItem> audioItems = AudioDbHelper.queryAllAudio(context, false);
            viewModel.getAudioListLiveData().postValue(audioItems);
            LiveEventCache.getInstance().getChannel("have_audio").postValue(true);
            return audioItems;
        } else {
            // Other flags delegate to the bucket's query with the same flag.
            return bucket.queryAllMusic(listFlag);
        }
    }


    @Override
    public void onScreenShown(BaseConstant.SCREEN_TYPE currentScreenType) {
        super.onScreenShown(currentScreenType);
        if (isResumedState && isVisibleToUser && isPageActive) {
            if (listFlag == 21) {
                FoldMarkPointUtils.sendFoldChangePageShow(currentScreenType, "vd_all_audio_show");
            }
        }
    }

    public int getPageType() {
        return 1;
    }

    public static void refreshAfterChange(AudiosFragment audiosFragment) {
        // Schedules a refresh instead of loading at once.
        audiosFragment.scheduleRefresh();
    }

    @Override
    public void onItemCheckClick(BaseRecyclerAdapter baseAdapter, View view, int position, boolean fromLongClick) {
        // A stale position past the end of the data is ignored.
        if (baseAdapter.getData().size() <= position) {
            return;
        }
        AudioItem mediaItem = (AudioItem) baseAdapter.getData().get(position);
        CheckBox checkBox = view.findViewById(IdRes2.iv_bucket_fragment_checkBox);
        boolean checked = false;
        // For a child click the checkbox's current state is used as it is; for a row click it is
        // inverted, so an unchecked row becomes checked.
        if (fromLongClick) {
            checked = checkBox.isChecked();
        } else {
            checked = !checkBox.isChecked();
        }
        adapter.selectItem(mediaItem, checked, position);
        updateStackAdapter();
    }

    @Override
    public void updateEmptyState() {
        super.updateEmptyState();

        if (headerView != null && headerLayoutParams != null) {
            // The header sits flush at the top when the list is empty and uses headerMargin
            // otherwise.
            headerLayoutParams.topMargin = allItems.size() == 0 ? 0 : headerMargin;
            headerView.setLayoutParams(headerLayoutParams);
        }
    }

}
