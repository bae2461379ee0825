/*
 * Shows a list or grid of videos whose source depends on listFlag: with 2 it queries the video
 * table, with 1 the playback-record database, and otherwise the MediaBucket built from the
 * fragment arguments. loadDataInternal runs queryVideos off the main thread, strips HLS segment
 * entries, and onVideosLoaded then refills dataList and rebinds the adapter on the main thread.
 * gridMode is persisted under the video_adapter_grid_type setting and drives the span count,
 * padding, switch icons and which checkbox view is read during selection. While hasLoaded is true,
 * taps toggle selection and start a drag; otherwise a tap plays the video and the more icon opens
 * a sheet dialog. Page shows, layout switches and menu opens are reported to analytics.
 */
package app.dialog2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.transsion.athena.data.TrackData;
import com.transsion.dbdata.beans.media.MediaBucket;
import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.dbdata.beans.media.PlayVideoData;
import com.transsion.dbdata.database.VideoRecord;
import com.transsion.dbdata.database.VideoRoomDatabase;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;
import com.transsion.magicvideo.activities.VideoPlayerActivityInner;
import com.transsion.magicvideo.activities.VideoSheetDialogActivity;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.playercommon.utils.TimeFormatUtils;
import com.transsion.playercommon.widgets.AppFootActionBar;
import com.transsion.playercommon.widgets.VideoMainRecyclerView;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.CustomGridLayoutManager;
import com.transsion.utils.DensityUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.analytics2.AnalyticsReporter;
import app.analytics2.AudioSortUtils;
import app.analytics2.FoldMarkPointUtils;
import app.analytics2.HlsSegmentFilter;
import app.analytics2.VideoPrefs;
import app.db.helper.VideoDbHelper;
import app.db.helper.VideoRoomDatabaseHelper;
import app.dialog.BaseAlertDialog;
import app.media.adapter3.BucketDateAdapter;
import app.media.player.MediaActionMenu;
import app.res.StringIds;
import app.resources3.DimenIds;
import app.resources3.DrawableIds;
import app.resources3.LayoutIds;
import app.resources3.StringResources;
import app.resources3.ViewIds;
import app.util3.AppUtils;
import app.util3.ScreenTypeUtils;
import app.video.play.VideoPlayManager;
import livedata.cache.LiveEventCache;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import recycler.BaseRecyclerAdapter;

/**
 * dataList, adapter, recyclerView, listFlag, hasLoaded, lastClickTime and the title views are used
 * here without being declared, so they come from VideoDragFragment.
 */
public class VideosFragment extends VideoDragFragment {
    /**
     * Built in onCreate from the bucket_fragment_* arguments. queryVideos reads it for any
     * listFlag other than 1 or 2, and startPlayVideo copies its bucketId into the play data.
     */
    public MediaBucket mediaBucket;
    /**
     * True for the thumbnail grid and false for the single-column list. initRecyclerView reads it
     * from preferences, but forces false when listFlag is 1.
     */
    public boolean gridMode = false;
    /**
     * A single manager serves both modes. updateLayoutManager changes only its span count and
     * span-size lookup.
     */
    public CustomGridLayoutManager gridLayoutManager;
    /**
     * onCreate sets this for listFlag 2 or 3. It chooses both the pull-damping layout and the
     * refresh-style over-scroll setup, so it must be set before getLayoutId runs.
     */
    public boolean usePullDamping = false;
    /**
     * updateEmptyState applies marginTop to marginView only while dataList is non-empty, and only
     * if both marginView and marginParams are non-null.
     */
    public int marginTop;
    public View marginView;
    public RelativeLayout.LayoutParams marginParams;

    public VideosFragment() {
    }

    // Static entry points used from the anonymous callbacks below
    public static void reloadListOnRecordChange(VideosFragment fragment) {
        // Called from the VideoRecord observer registered in onCreate, so every change to the
        // records list schedules a fresh load.
        fragment.scheduleLoad();
    }

    /**
     * Called from the rename callback in showMoreDialog, before the renamed item itself is
     * refreshed.
     */
    public static void reloadAdapterOnDialogDone(VideosFragment fragment) {
        fragment.scheduleRefresh();
    }

    /**
     * Handles taps on child views inside a row. In selection mode (hasLoaded) the tap counts as a
     * check change with uncheck true, and it also starts a drag of the row's view, which is looked
     * up through the layout manager.
     */
    private void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
        // Both conditions must hold to return, so the throttle is skipped while hasLoaded is true
        // and rapid taps still toggle items.
        if (isClickTooFrequent() && !hasLoaded) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        MediaItem data = (MediaItem) adapter.q().get(position);

        if (hasLoaded) {
            // Passing true makes onItemCheckChanged hand selectItem the checkbox's current state
            // unchanged, whereas onItemClick passes false and hands over its negation.
            onItemCheckChanged(adapter, view, position, true);
            onItemDragStarted(data, recyclerView.getLayoutManager().findViewByPosition(position));
            return;
        }
        // Time items have no more icon, so outside selection mode they ignore child clicks.
        if (data.isTimeItem) {
            return;
        }

        // Only the more icon opens the sheet. Other child views do nothing outside selection mode.
        if (view.getId() == ViewIds.iv_bucket_fragment_item_more) {
            showMoreDialog("file_operate_menu_tag", data, position, AnalyticsReporter.getAmoreClickName(listFlag));
        }
    }

    /**
     * Unlike child clicks, a whole-row click is always throttled, even in selection mode.
     */
    private void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        if (isClickTooFrequent()) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        MediaItem data = (MediaItem) adapter.q().get(position);
        if (hasLoaded) {
            onItemCheckChanged(adapter, view, position, false);
            onItemDragStarted(data, view);
        } else if (!data.isTimeItem) {
            // Records the tapped position on the item before it is converted for playback.
            data.setSelectedPos(position);
            // The history list reports the relative age of the played item. If formatRelativeDate
            // returns exactly the localized today string, the value is "today"; the yesterday
            // string gives "yesterday"; anything else gives "past"; and a ParseException gives an
            // empty string.
            if (listFlag == 1) {
                String dateType;
                try {
                    // The formatted date is compared with the localized resource strings, so the
                    // bucket depends on both calls producing identical text for the current
                    // locale.
                    if (TimeFormatUtils.formatRelativeDate(context, data.dateModified).equals(getResources().getString(StringIds.today))) {
                        dateType = "today";
                    } else if (TimeFormatUtils.formatRelativeDate(context, data.dateModified).equals(getResources().getString(StringIds.yesterday))) {
                        dateType = "yesterday";
                    } else {
                        dateType = "past";
                    }
                } catch (ParseException e) {
                    dateType = "";
                    e.printStackTrace();
                }
                AnalyticsReporter.reportHistoryMorePlay(dateType);
            } else {
                // Other lists report which layout was used, "thumbnail" for grid or "list",
                // together with listFlag.
                AnalyticsReporter.reportListVideoClick(gridMode ? "thumbnail" : "list", listFlag);
            }

            startPlayVideo(data);
        }
    }

    private void onBackButtonClick(View view) {
        activity.onBackPressed();
    }

    /**
     * Throttled like row clicks. The analytics value reflects gridMode after toggleGridMode, which
     * stays unchanged if the preference commit failed.
     */
    private void onSwitchLayoutClick(View view) {
        if (isClickTooFrequent())
            return;

        lastClickTime = System.currentTimeMillis();
        toggleGridMode();
        AnalyticsReporter.reportListShow(gridMode ? "thumbnail" : "list", listFlag);

    }

    /**
     * initTitleBar wires this up only for listFlag 1. The records are cleared only after the
     * dialog's clear button calls onClearConfirmed.
     */
    private void onClearAllClick(View view) {
        showClearDialog(StringResources.clear_all_histories, StringResources.clear);
        AnalyticsReporter.reportAction(null, "vd_clear_his_cl", 932460000035L);
    }

    /**
     * Runs inside the map step of loadDataInternal, off the main thread. The flag passed in is
     * loadDataInternal's force: true caps listFlag 1 and 2 at 20 items, false uses
     * Integer.MAX_VALUE, and the MediaBucket path ignores it.
     */
    private ArrayList loadVideos(boolean notifyWhenDone, VideosFragment fragment) throws Exception {
        ArrayList list = fragment.queryVideos(notifyWhenDone);
        // HLS segment entries are filtered out before refreshSelectedCount sees the list.
        HlsSegmentFilter.filterHlsSegments(list);
        fragment.refreshSelectedCount(list);
        return list;
    }

    /**
     * Main-thread half of loadDataInternal. dataList is refilled before setNewData, so the
     * adapter, the span lookup and canScrollVertically all index the same items.
     */
    private void onVideosLoaded(ArrayList list) throws Exception {
        dataList.clear();
        dataList.addAll(list);
        adapter.setNewData(dataList);
        adapter.refreshVideoItems();
        // The lookup is rebuilt after each load. In grid mode each time item takes the whole row
        // and each video takes one cell. With 4 columns, [time, v, v, v, v, v] gives a row holding
        // only the time item, then a row of four videos, then a row with one video.
        if (gridMode) {
            // The span count is captured when the lookup is created, so a change of mode or screen
            // must replace the lookup; updateLayoutManager does this.
            int spanCount = getSpanCount();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return ((MediaItem) dataList.get(position)).isTimeItem ? spanCount : 1;
                }
            });
        }
        updateEmptyState();
        // Refreshes excludedCount from the raw loaded list, which has the same items as dataList
        // at this point.
        countTimeItems(list);
        // An empty result while in selection mode clears the adapter's selection and the title
        // checkbox, so no stale checked state is left showing.
        if (list.isEmpty() && hasLoaded) {
            adapter.selectAll(false);
            titleCheckBox.setChecked(false);
        }
        updateSelectAllState();
        trackFileManagerShow(dataList);
        // The list-show event is sent only while the page is both active and visible.
        if (isPageActive && isVisibleToUser) {
            trackListShow();
        }
    }

    /**
     * Runs the VideoRecord DAO's deleteAllRecords call and returns its Integer result. This is the
     * work queryHistoryAndUpdate performs on the IO scheduler once the clear-history dialog is
     * confirmed.
     */
    private Integer queryHistoryCount(VideosFragment fragment)
            throws Exception {
        return VideoRoomDatabase.getInstance(getContext())
                .videoRecordDao()
                .deleteAllRecords();
    }

    public static void onHistoryCountLoaded(Integer count) throws Exception {
    }

    /**
     * The Boolean value is ignored. Any event on the bottom_delete_menu channel only re-evaluates
     * the foot bar's enabled state.
     */
    private void onBottomDeleteMenuChanged(Boolean show) {
        updateFootEnable();
    }

    /**
     * Bound to the dialog's negative button, which carries the clear label passed to
     * showClearDialog.
     */
    private void onClearConfirmed(DialogInterface dialog, int which) {
        queryHistoryAndUpdate();
    }

    /**
     * Stores only list_flag, which onCreate reads back. The bucket_fragment_* keys are left unset,
     * so onCreate gets Bundle defaults for them: 0, false or null.
     */
    public static VideosFragment newInstance(int listFlag) {
        VideosFragment fragment = new VideosFragment();
        Bundle b = new Bundle();
        b.putInt("list_flag", listFlag);
        fragment.setArguments(b);
        return fragment;
    }
    /**
     * getSpanCount switches between 3 and 4 depending on isFoldScreen, so after a screen-type
     * change grid mode rebuilds the layout. Any delete dialog of the last MediaActionMenu that is
     * still showing is also dismissed.
     */
    public final void hideDialogs() {
        if (gridMode) {
            updateLayoutManager();
            refreshStackState();
        }
        if (playbackListener != null) {
            Dialog bottomDialog = playbackListener.getDeleteDialog();
            if (bottomDialog != null && bottomDialog.isShowing()) {
                bottomDialog.dismiss();
            }
        }
    }

    /**
     * Rebuilds only when the stored value differs from gridMode. Unlike initRecyclerView, it does
     * not force list mode for listFlag 1. notifyItemRangeChanged rebinds every row so each one
     * switches to the other item layout.
     */
    public void reloadGridSetting() {
        boolean newGridMode = VideoPrefs.getBooleanSetting(context, "video_adapter_grid_type", false);
        if (gridMode != newGridMode) {
            gridMode = newGridMode;
            updateSwitchIcon();
            updateRecyclerPadding();
            updateLayoutManager();
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    }

    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE screenType) {
        super.onScreenTypeChanged(screenType);
        hideDialogs();
    }

    /**
     * Grid mode gets a 17 dp horizontal inset on each side through DensityUtil.dpToPx; list mode
     * gets none. The top and bottom padding are always 0.
     */
    public final void updateRecyclerPadding() {
        if (recyclerView != null) {
            int padding = gridMode ? DensityUtil.dpToPx(activity, 17.0F) : 0;
            recyclerView.setPadding(padding, 0, padding, 0);
        }
    }

    /**
     * Relies on usePullDamping, which onCreate sets before the view is created.
     */
    @Override
    public int getLayoutId() {
        return usePullDamping ? LayoutIds.videos_fragment_pull_damping : LayoutIds.videos_fragment;
    }

    /**
     * Shows the list-switch icon while in grid mode and the grid-switch icon otherwise, which is
     * the mode a tap would switch to.
     */
    public final void updateSwitchIcon() {
        if (ivOperationAlt != null) {
            ivOperationAlt.setImageResource(gridMode ? DrawableIds.ic_tab_list_switch : DrawableIds.ic_tab_grid_switch);
        }
    }

    @Override
    public void onSelectAll(boolean notify) {
        super.onSelectAll(notify);
        if (!notify) {
            updateFootEnable();
        } else {
            setupStackView(rootView);
        }
    }

    /**
     * The ViewStub can be inflated only once because it leaves the hierarchy after inflating, so
     * the null check keeps this method from inflating it a second time.
     */
    @Override
    public void initFootActionBar() {
        if (footActionBar == null) {
            ViewStub viewStub = rootView.findViewById(ViewIds.bottom_action_bar);
            footActionBar = (AppFootActionBar) viewStub.inflate();
            footActionBar.setOnFootOptBarClickListener(this::onFootOptBarClick);
            footActionBar.setListFlag(listFlag);
        }
    }

    /**
     * listFlag 2 gets no title bar, so titleText, titleCheckBox and the other title views stay
     * unset in that case.
     */
    @Override
    public void initTitleBar(View view) {
        if (listFlag == 2) {
            return;
        }

        ViewStub viewStub = view.findViewById(ViewIds.title_bar);
        View titleBar = viewStub.inflate();
        titleText = titleBar.findViewById(ViewIds.title_bar_title);
        titleBackButton = titleBar.findViewById(ViewIds.title_bar_back);
        titleBackButton.setOnClickListener(v -> onBackButtonClick(v));
        titleCheckBox = titleBar.findViewById(ViewIds.title_bar_checkBox);
        moreMenuButton = titleBar.findViewById(ViewIds.menu_more);
        ivAddAction = titleBar.findViewById(ViewIds.iv_switch_layout);
        // gridMode is already final here because onViewCreated calls initRecyclerView before
        // initTitleBar.
        ivAddAction.setImageResource(gridMode ? DrawableIds.ic_list_switch : DrawableIds.ic_grid_switch);
        ivAddAction.setVisibility(View.VISIBLE);
        ivAddAction.setOnClickListener(v -> onSwitchLayoutClick(v));
        setTitleBackVisible(titleBar, true);
        // For the history list, the layout switch is hidden and the more button becomes a
        // clear-all action with its own icon.
        if (listFlag == 1) {
            listName = getResources().getString(StringResources.history_list);
            titleText.setText(listName);
            ivAddAction.setVisibility(View.GONE);
            moreMenuButton.setImageResource(DrawableIds.ic_delete_all_bar);
            moreMenuButton.setOnClickListener(v -> onClearAllClick(v));
        } else {
            // Other lists show the bucket name that onCreate read from the arguments, which may be
            // null when the fragment was built through newInstance.
            titleText.setText(listName);
        }
    }

    /**
     * Sets excludedCount to the number of time items. For example, [time, v, v, time, v] gives 2.
     * The parameter shadows the dataList field.
     */
    public void countTimeItems(List<MediaItem> dataList) {
        excludedCount = 0;
        for (MediaItem data : dataList) {
            if (data.isTimeItem) {
                excludedCount++;
            }
        }
    }

    public int getSpanCount() {
        // Grid mode uses 3 columns when isFoldScreen is true and 4 otherwise. List mode always
        // uses 1.
        return gridMode ? ScreenTypeUtils.isFoldScreen(activity) ? 3 : 4 : 1;
    }

    /**
     * Hands the adapter two callbacks, forwarding to onItemClick and onItemChildClick, and then
     * sets up the recycler's own listeners. The adapter must already exist, so this runs after
     * initRecyclerView.
     */
    public final void bindAdapterListeners() {
        adapter.Z((adapter, view, position) -> onItemClick(adapter, view, position));
        adapter.X((adapter, view, position) -> onItemChildClick(adapter, view, position));
        setupRecyclerListeners();
    }

    /**
     * The pull-damping layouts get the refresh-and-over-scroll setup; the others get a plain
     * over-scroll effect with argument 0.
     */
    public final void setupOverScroll(View view) {
        if (usePullDamping) {
            setupRefreshAndOverScroll(view, recyclerView);
        } else {
            OverScrollDecorHelper.setUpOverScroll(recyclerView, 0);
        }
    }

    public void initRecyclerView(View rootView) {
        recyclerView = (VideoMainRecyclerView) rootView.findViewById(ViewIds.rv_main_fragment);
        adapter = new BucketDateAdapter(context);
        adapter.setDisplayMode(listFlag);
        // gridMode is decided before the manager is built, so the first span count is already
        // correct: 3 or 4 for grid, 1 for list.
        gridMode = listFlag != 1 && VideoPrefs.getBooleanSetting(context, "video_adapter_grid_type", false);
        gridLayoutManager = new CustomGridLayoutManager(getContext(), getSpanCount()) {
            @Override
            public boolean canScrollVertically() {
                // An empty list cannot scroll vertically, so the empty state does not move under a
                // drag.
                if (dataList.size() == 0) {
                    return false;
                }
                return super.canScrollVertically();
            }
        };
        updateRecyclerPadding();
        updateLayoutManager();
        viewMode = adapter.getViewType();
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadDataInternal(boolean force, boolean wait) {
        super.loadDataInternal(force, wait);
        Observable.just(this)
                .delay(isPageActive ? 0L : 500L, TimeUnit.MILLISECONDS)
                .compose(activity.bindToLifecycle())
                .map((f) -> loadVideos(force, this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> onVideosLoaded((ArrayList) list));
    }

    @Override
    public void onItemChanged(MediaItem data) {
        // Marks the given item as current in the adapter.
        adapter.setCurrentItem(data);
    }

    @Override
    public void onChanged2(boolean refresh) {
        // Reloads and reports an order change only when refresh is true and the list is not the
        // history list.
        if (refresh && listFlag != 1) {
            scheduleLoad();
            AnalyticsReporter.reportOrderClick(listFlag, Boolean.TRUE);
        }
    }

    @Override
    public void onClick(View v) {
        if (isClickTooFrequent())
            return;

        lastClickTime = System.currentTimeMillis();

    }

    @Override
    public void onCreate(@Nullable Bundle b) {
        super.onCreate(b);

        // listFlag comes only from the arguments here, so a fragment created without arguments
        // keeps the inherited default.
        Bundle args = getArguments();
        if (args != null) {
            listFlag = args.getInt("list_flag");
        }
        mediaBucket = new MediaBucket();
        if (args != null) {
            mediaBucket.setBucketId(args.getLong("bucket_fragment_buicket_id"));
            mediaBucket.fromInternal = args.getBoolean("bucket_fragment_is_internet");
            listName = args.getString("bucket_fragment_buicket_name");
            mediaBucket.setVirtualFolder(args.getBoolean("bucket_fragment_buicket_isVirtual"));
            mediaBucket.setVirtualFolderMatchName(args.getString("bucket_fragment_buicket_virtual_match_name"));
        }
        // Every list except listFlag 30 observes the records LiveData with this fragment as owner,
        // and each emission triggers a reload.
        if (listFlag != 30) {
            viewModel.getRecords().observe(this, new Observer<List<VideoRecord>>() {
                @Override
                public void onChanged(List<VideoRecord> videoRecords) {
                    Log.d("VideosFragment", "VideoRecordLiveData onChanged " + videoRecords.size());
                    reloadListOnRecordChange(VideosFragment.this);
                }
            });

        }
        if (listFlag == 3) {
            FoldMarkPointUtils.sendClickEventBoth(this.screenType, null, "vd_filemg_ep", 932460000004L);
        }
        // Must be set here because getLayoutId, called later during view creation, reads it.
        usePullDamping = listFlag == 2 || listFlag == 3;
    }

    @Override
    public @Nullable View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            @Nullable Bundle b) {
        // rootView is kept for initFootActionBar and onSelectAll, which look up views through it
        // after creation.
        return rootView = super.onCreateView(inflater, root, b);
    }

    @Override
    public void onDestroyView() {
        // Removes the screen-type callback registered under the "VideosFragment" tag, then removes
        // the sticky observer of the bottom_delete_menu channel that onViewCreated observes.
        super.onDestroyView();
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).removeScreenTypeCallback("VideosFragment");
        }
        LiveEventCache.getInstance().getChannel("bottom_delete_menu").removeStickyObserver();
    }

    @Override
    public void onPause() {
        super.onPause();
        registerListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        unregisterListeners();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle b) {
        super.onSaveInstanceState(b);
        b.putInt("list_flag", listFlag);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle b) {
        super.onViewCreated(v, b);
        // screenType is set before the other setup steps, which read it for fold-state analytics.
        screenType = ScreenTypeUtils.getScreenType(context);

        // Order matters: initRecyclerView creates the adapter and sets gridMode,
        // bindAdapterListeners needs that adapter, and initTitleBar reads gridMode for its icon.
        initRecyclerView(v);
        bindAdapterListeners();
        getResources().getDimensionPixelOffset(DimenIds.file_operate_views_height);

        AppUtils.hasSecBoxActivity(context);
        setupOverScroll(v);
        initTitleBar(v);
        LiveEventCache.getInstance().getChannel("bottom_delete_menu").observe(this, val -> onBottomDeleteMenuChanged((Boolean) val));
        // afterViewCreated runs last, once the recycler, adapter and title bar exist.
        super.afterViewCreated(v, b);
    }

    /**
     * The amount is written both to the Bundle and to TrackData. Only listFlag 1 and 2 report an
     * event; other lists build the data and send nothing.
     */
    public void trackListShow() {
        Bundle bundle = new Bundle();
        bundle.putInt("video_amount", dataList.size());
        TrackData trackData = new TrackData();
        trackData.add("video_amount", dataList.size());
        if (listFlag == 1) {
            AnalyticsReporter.reportEvent(trackData, bundle, "vd_playback_history_page_show_p", 9324L);
        } else if (listFlag == 2) {
            AnalyticsReporter.reportEvent(trackData, bundle, "vd_all_video_show_p", 9324L);
        }
    }

    /**
     * File-manager pages only (listFlag 3). Item sizes are summed into a long and formatted for
     * display. num goes into the Bundle as a string and into TrackData as an int.
     */
    public final void trackFileManagerShow(ArrayList<MediaItem> dataList) {
        Log.d("VideosFragment", ":::::::" + listFlag);
        if (listFlag != 3) return;
        int num = dataList.size();
        long size = 0;
        for (int i = 0; i < num; i++) {
            size = size + dataList.get(i).size;
        }
        Bundle bundle = new Bundle();
        TrackData trackData = new TrackData();
        bundle.putString("name", listName);
        bundle.putString("num", num + "");
        bundle.putString("size", Formatter.formatFileSize(context, size));
        trackData.add("name", listName);
        trackData.add("num", num);
        trackData.add("size", Formatter.formatFileSize(context, size));
        AnalyticsReporter.reportEvent(trackData, bundle, "vd_filemg_ep_p", 9324L);
    }

    public void trackListExposure() {
        AnalyticsReporter.reportListShow(gridMode ? "thumbnail" : "list", listFlag);
    }

    /**
     * Only the history list performs the clear. No delay is applied here, so the map that runs
     * queryHistoryCount executes on the IO scheduler.
     */
    public void queryHistoryAndUpdate() {
        if (listFlag == 1) {
            Observable.just(this)
                    .map((f) -> queryHistoryCount(VideosFragment.this))
                    .compose(activity.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(i -> onHistoryCountLoaded((Integer) i));
        }
    }

    @Override
    public void onItemCheckChanged(BaseRecyclerAdapter adapter, View view, int position, boolean uncheck) {
        // An empty adapter list returns early, so the position lookup below never runs against it.
        if (adapter.q().size() == 0) {
            return;
        }
        MediaItem data = (MediaItem) adapter.q().get(position);
        // Grid rows use a separate checkbox id. Time items keep the list checkbox id in both
        // modes. The second argument to selectItem is the checkbox state when uncheck is true and
        // its negation when uncheck is false.
        CheckBox checkBox = gridMode && !data.isTimeItem
                ? view.findViewById(ViewIds.iv_bucket_fragment_checkBox_grid) : view.findViewById(ViewIds.iv_bucket_fragment_checkBox);
        ((BucketDateAdapter) adapter).selectItem(data, uncheck == checkBox.isChecked(), position);
    }

    /**
     * With total true, listFlag 2 and 1 return at most 20 items; false passes Integer.MAX_VALUE as
     * the limit. Other flags always return everything from the bucket.
     */
    public final ArrayList<MediaItem> queryVideos(boolean total) {
        if (listFlag == 2) {
            return VideoDbHelper.queryVideoItems(context, AudioSortUtils.isDefaultListType(),
                    total ? 20 : Integer.MAX_VALUE);
        } else if (listFlag == 1) {
            return VideoRoomDatabaseHelper.queryVideoStatesWithFlag(context, true, total
                    ? 20 : Integer.MAX_VALUE, true);
        } else {
            return mediaBucket.queryAll();
        }
    }

    /**
     * The destructive action sits on the negative button, and the positive button is cancel with
     * no listener.
     */
    public void showClearDialog(int msgRes, int btnRes) {
        BaseAlertDialog.AlertBuilder builder = new BaseAlertDialog.AlertBuilder(context);
        BaseAlertDialog dialog = builder
                .setMessage(msgRes)
                .setNegativeButton(btnRes, (dialog1, which) -> onClearConfirmed(dialog1, which))
                .setPositiveButton(StringResources.cancel, null)
                .create();
        dialog.show();
    }

    @Override
    public void onScreenShown(BaseConstant.SCREEN_TYPE screenType) {
        super.onScreenShown(screenType);
        // Fold-change page shows are sent only when the fragment is resumed, active and visible,
        // with a different event name for each of listFlag 3, 2 and 1.
        if (isResumedState && isPageActive && isVisibleToUser) {
            switch (listFlag) {
                case 3:
                    FoldMarkPointUtils.sendFoldChangePageShow(screenType, "vd_filemg_ep");
                    break;
                case 2:
                    FoldMarkPointUtils.sendFoldChangePageShow(screenType, "vd_all_video_show");
                    break;
                case 1:
                    FoldMarkPointUtils.sendFoldChangePageShow(screenType, "vd_history_more");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void updateEmptyState() {
        super.updateEmptyState();
        // The top margin drops to 0 when the list is empty and returns to marginTop once items
        // exist.
        if (marginView != null && marginParams != null) {
            marginParams.topMargin = dataList.size() == 0 ? 0 :
                    marginTop;
            marginView.setLayoutParams(marginParams);
        }
    }

    /**
     * Launches the sheet activity with the item, listFlag and the current playlist value, then
     * builds a MediaActionMenu whose callbacks update this list. onDeleted uses the position
     * captured when the sheet was opened.
     */
    public final void showMoreDialog(String tag, MediaItem data, int position, String from) {
        Log.d("VideosFragment", "showListDialogFragment " + tag);

        Intent intent = new Intent();
        intent.putExtra("data", data);
        intent.putExtra("isImage", false);
        intent.putExtra("list_flag", listFlag);
        ArrayList<MediaItem> originalDataList = (ArrayList) viewModel.getPlayListsData().getValue();
        intent.putExtra("display_data_list", originalDataList);

        intent.setClass(activity, VideoSheetDialogActivity.class);
        activityLauncher.launch(intent);

        // The menu is kept in playbackListener so hideDialogs can dismiss its delete dialog later.
        playbackListener = new MediaActionMenu(activity, data, listFlag);
        playbackListener.setCallback(new MediaActionMenu.OperationCallback() {
            @Override
            public void onRenamed(String oldPath, String newPath) {
                reloadAdapterOnDialogDone(VideosFragment.this);
                refreshItemAfterChange(data, newPath);
            }

            @Override
            public void onDeleted() {
                adapter.P(position);
                updateEmptyState();
            }

            @Override
            public void onHide() {
                onSelectionCleared();
            }

        });
        Bundle bundle = new Bundle();
        TrackData trackData = new TrackData();
        // The size is converted through toMegabytes before it goes into both the Bundle and
        // TrackData.
        double size = AnalyticsReporter.toMegabytes(data.size);
        bundle.putString("from", from);
        bundle.putString("name", data.displayName);
        bundle.putDouble("vd_size", size);
        bundle.putLong("vd_length", data.duration);
        bundle.putString("listName", listName);
        bundle.putString("vd_format", data.mineType);
        trackData.add("from", from);
        trackData.add("name", data.displayName);
        trackData.add("vd_size", size);
        trackData.add("vd_length", data.duration);
        trackData.add("listName", listName);
        trackData.add("vd_format", data.mineType);
        AnalyticsReporter.reportEvent(trackData, bundle, "vd_vmore_show", 9324L);
    }

    @Override
    public void onVisibleChanged(boolean screenChange) {
        super.onVisibleChanged(screenChange);
        // The all-videos list reports its show only when the visibility change came from a screen
        // change while resumed and visible.
        if (isResumedState && screenChange && isVisibleToUser) {
            if (listFlag == 2) {
                trackListShow();
                FoldMarkPointUtils.sendClickEventBoth(this.screenType, null, "vd_all_video_show", 9324L);
            }
        }
    }

    /**
     * A playback position is carried over only when the tapped item equals the one
     * VideoPlayManager holds and that position is non-zero, so playing a different video starts
     * from its default position.
     */
    public final void startPlayVideo(MediaItem data) {
        PlayVideoData videoInfo = PlayVideoData.convertToPlayVideoData(data);
        if (videoInfo != null) {
            videoInfo.setShowPicInPic(true);
            videoInfo.setNeedRecordVideoStates(true);
            videoInfo.folderName = listName;
            videoInfo.listFlag = listFlag;
            videoInfo.bucketId = mediaBucket.bucketId;
            if (data.equals(VideoPlayManager.getInstance().getCurrentItem())) {
                int playPos = VideoPlayManager.getInstance().getPlayPosition();
                if (playPos != 0) {
                    videoInfo.playPosition = playPos;
                }
            }
        }
        Log.d("VideosFragment", "startOpenVideo " + videoInfo);
        // Picture-in-picture is used only when it is enabled and the activity can draw overlays;
        // otherwise the full player activity starts.
        if (VideoPlayManager.getInstance().isPipEnabled() && activity.canDrawOverlays()) {
            VideoPlayManager.getInstance().startPip(videoInfo);
        } else {
            VideoPlayerActivityInner.startPlayer(activity, videoInfo);
        }
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        // Only the history list sends this event when the fragment is shown.
        if (listFlag == 1) {
            FoldMarkPointUtils.sendClickEventBoth(this.screenType, null, "vd_history_more", 9324L);
        }
    }

    public void toggleGridMode() {
        // gridMode flips only if committing the new setting succeeds. Both switch icons are
        // updated after the relayout. Rows are rebound in every case, even when the commit fails.
        if (VideoPrefs.commitBooleanSetting(context, "video_adapter_grid_type", !gridMode)) {
            gridMode = !gridMode;
            updateRecyclerPadding();
            updateLayoutManager();
            refreshStackState();
            if (ivAddAction != null) {
                ivAddAction.setImageResource(gridMode ? DrawableIds.ic_list_switch : DrawableIds.ic_grid_switch);
            }
            updateSwitchIcon();
        }
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    /**
     * Does nothing until the adapter exists. Setting the adapter again makes the recycler recreate
     * its rows with the new mode's item layout, and the span lookup is replaced with either the
     * time-item lookup or the default one. Example: grid mode with spanCount 4 gives time items 4
     * spans and videos 1. Item animation is enabled only in list mode.
     */
    public final void updateLayoutManager() {
        if (adapter != null) {
            int spanCount = getSpanCount();
            adapter.setGridMode(gridMode);
            recyclerView.setAdapter(adapter);
            gridLayoutManager.setSpanCount(spanCount);
            if (gridMode) {
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return ((MediaItem) dataList.get(position)).isTimeItem ? spanCount : 1;
                    }
                });
            } else {
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.DefaultSpanSizeLookup());
            }
            recyclerView.setRecyclerItemAnimator(!gridMode);
            recyclerView.setLayoutManager(gridLayoutManager);
        }
    }

    @Override
    public int getPageType() {
        return 1;
    }
}
