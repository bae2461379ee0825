/*
 * Drives a video list screen: it shows the list, switches it into a multi-select edit mode, and
 * runs actions on the chosen items through a foot action bar. A content observer on the MediaStore
 * video tables and a pull-to-refresh handler both lead to reloads. The pull-to-refresh handler
 * also counts videos before and after a media scan and reports the two counts. Selection flows
 * from the adapter callbacks into updateSelectedCount, which keeps the title text, the header
 * checkbox, the foot bar and sortListener in step. hasLoaded doubles as the edit-mode flag that
 * most of these steps check, and listFlag picks per-list behaviour: 1 and 30 get special delete
 * handling, and 2 skips the fragment's own foot bar.
 */
package app.dialog2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.effectengine.bounceeffect.IOverScrollListener;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;
import com.transsion.magicvideo.activities.VideoSheetDialogActivity;
import com.transsion.playercommon.widgets.AppFootActionBar;
import com.transsion.playercommon.widgets.VideoMainRecyclerView;
import com.transsion.utils.BaseConstant;
import com.transsion.widgets.CustomSwipeRefreshLayout;
import com.transsion.widgetslib.widget.FootOperationBar;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.ui.SortableListFragment;
import app.db.helper.VideoDbHelper;
import app.analytics2.AnalyticsReporter;
import app.resources3.DrawableIds;
import app.resources3.StringResources;
import app.resources3.ViewIds;
import app.common.FeatureFlags;
import app.media.adapter3.BucketDateAdapter;
import app.media.player.MediaActionMenu;
import app.media.player.WeakObserverHub;
import app.video.VideoPlayListViewModel;
import app.video.play.VideoPlayManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import recycler.BaseRecyclerAdapter;

public class VideosBaseFragment extends SortableListFragment
        implements VideoPlayManager.ItemChangeListener,
        WeakObserverHub.Observer2, BucketDateAdapter.SelectionCountListener,
        FootOperationBar.n {
    public BucketDateAdapter adapter;
    /**
     * Number of selected items, last set through updateSelectedCount or recounted in
     * refreshSelectedCount.
     */
    public int selectCount;
    /**
     * List size seen at the last recount, so refreshSelectedCount recounts only after the list
     * size changes.
     */
    public int lastListSize;
    public TextView tvAction;
    public ImageView ivAddAction;
    public ImageView ivOperation;
    public ImageView ivOperationAlt;
    /**
     * While true, foot bar clicks are ignored and updateFootEnable leaves the bar as it is.
     */
    public boolean isBusy;
    public String listName;
    public boolean isMultiWindow;
    public VideoPlayListViewModel viewModel;
    public ArrayList dataList = new ArrayList<>();
    /**
     * Defaults to 2, the main tab's list, which per initFootActionBar uses the activity's bar
     * instead of footActionBar.
     */
    public int listFlag = 2;
    public AppFootActionBar footActionBar;
    /**
     * Cached size of the empty-state animation, measured once in updateEmptyLayout and reused as
     * its full-size baseline.
     */
    public int contentWidth;
    public int contentHeight;
    public DisplayMetrics displayMetrics;
    /**
     * Registered in onResume and unregistered in onPause, so media changes schedule a refresh only
     * while the fragment is resumed.
     */
    public final ContentObserver mediaObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            scheduleRefresh();
        }
    };

    /**
     * Subtracted from dataList.size() to get the number of selectable items, e.g. 20 items with 2
     * excluded means 18 selected counts as all.
     */
    public int excludedCount;
    public ArrayList<MediaItem> selectedItems = new ArrayList<>();

    /**
     * Registered at field initialisation, because the activity result API requires registration
     * before the fragment is created; results go to handleActivityResult.
     */
    public ActivityResultLauncher<Intent> activityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> handleActivityResult(result)
    );
    public boolean isSelectAllChecked = false;
    public View selectAllView;
    public View emptyView;
    public View rootView;

    /**
     * Removes this fragment from VideoPlayManager's item listeners and, unless listFlag is 1, from
     * the WeakObserverHub.
     */
    public void registerListeners() {
        VideoPlayManager.getInstance().removeItemListener(this);
        if (listFlag != 1) {
            WeakObserverHub.getInstance().removeListener(this);
        }
    }

    /**
     * Schedules a load, then adds this fragment as a VideoPlayManager item listener and, unless
     * listFlag is 1, as a WeakObserverHub listener.
     */
    public void unregisterListeners() {
        scheduleLoad();
        VideoPlayManager.getInstance().addItemListener(this);
        if (listFlag != 1) {
            WeakObserverHub.getInstance().addListener(this);
        }
    }

    @Override
    public void onItemChanged(MediaItem item) {
    }

    @Override
    public void onChanged2(boolean isVideo) {
    }

    @Override
    public void onClick(View v) {

    }


    public void inflateEmptyView() {
        // The ViewStub can be inflated only once, so the null check keeps a later call from
        // inflating it again; the check on rootView also skips the call before a view exists or
        // after onDestroyView.
        if (emptyView == null && rootView != null) {
            emptyView = ((ViewStub) rootView.findViewById(ViewIds.main_empty_view)).inflate();
            loadingAnimation = emptyView.findViewById(ViewIds.lottie_no_videos_view);
            loadingAnimation.setImageAssetsFolder(getResources().getString(StringResources.video_empty_image_data));
            // Applies the current padding and multi-window sizing to the newly inflated view.
            updateEmptyLayout();
            if (listFlag == 1) {
                TextView textView = (TextView) emptyView.findViewById(ViewIds.text_no_videos);
            }
        }
    }


    public void setupRefreshAndOverScroll(View rootView, VideoMainRecyclerView recyclerView) {
        swipeRefreshLayout = rootView.findViewById(ViewIds.pull_damping_layout);
        // Layouts without the pull layout get neither refresh nor over-scroll handling.
        if (swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setOnRefreshListener(new CustomSwipeRefreshLayout.j() {
            @Override
            public void onRefresh() {
                Log.d("VideosBaseFragment", "onRefresh " + listFlag);
                // Starts counting the videos on an io thread; the result becomes the count before
                // the scan.
                startScanAll();
                // Arms scheduleMediaCountRefresh, which runs only while isPaused is true.
                isPaused = true;
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse(BaseConstant.externalStorageUri)));
                // After one second the spinner stops and the videos are counted again, so the
                // count can be compared with the one before the scan.
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        scheduleMediaCountRefresh();
                    }
                }, 1000);
            }
        });

        // With an external overScrollListener, the decor is built with the extra true flag and
        // handed to that listener; otherwise it gets an empty listener of its own.
        if (overScrollListener != null) {
            overScrollDecor = OverScrollDecorHelper.setUpOverScroll(recyclerView, 0, true);
            overScrollListener.onOverScroll(overScrollDecor);
        } else {
            overScrollDecor = OverScrollDecorHelper.setUpOverScroll(recyclerView, 0);
            if (overScrollDecor != null) {
                overScrollDecor.setOverScrollListener(new IOverScrollListener() {
                    @Override
                    public void onOverScrollUpdated(float displacement) {
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dimensions are loaded before the view model is fetched.
        initDimens();
        viewModel = getViewModel(VideoPlayListViewModel.class);
    }


    /**
     * The kind of page: 0 here, 1 for the lists of videos and folders.
     */
    public int getPageType() {
        return 0;
    }

    /**
     * Binds the list's own foot bar. The main tab's list (listFlag 2) uses the activity's bar.
     */
    public void initFootActionBar() {
    }

    @Override
    public void onViewsInitialized(View view, @Nullable Bundle savedInstanceState) {
        super.onViewsInitialized(view, savedInstanceState);
        // setEditMode dereferences footActionBar for every listFlag but 2, so it is bound here.
        if (listFlag != 2) {
            initFootActionBar();
        }
    }

    @Override
    public void onDestroyView() {
        // Drops view references so a later view inflates a fresh empty view, and so
        // updateFootEnable skips the released foot bar.
        super.onDestroyView();
        emptyView = null;
        rootView = null;
        footActionBar = null;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isMultiWindow) {
        super.onMultiWindowModeChanged(isMultiWindow);
        // Stored for the delayed resize in updateEmptyLayout, which runs next.
        this.isMultiWindow = isMultiWindow;
        updateEmptyLayout();
    }

    @Override
    public void onPause() {
        super.onPause();
        context.getContentResolver().unregisterContentObserver(mediaObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The true flag also covers descendant URIs, so changes to single videos notify
        // mediaObserver as well.
        context.getContentResolver().registerContentObserver(
                android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true,
                mediaObserver);
        context.getContentResolver().registerContentObserver(
                android.provider.MediaStore.Video.Media.INTERNAL_CONTENT_URI, true,
                mediaObserver);
    }

    public void scheduleMediaCountRefresh() {
        // Runs once per pull-to-refresh: onRefresh sets isPaused and this resets it, so repeat
        // calls do nothing until the next pull.
        if (isPaused) {
            isPaused = false;

            // Waits 500 ms so the scan has time to update the count, counts on io, and reports the
            // count on the main thread; bindToLifecycle ends the chain with the host activity.
            Observable.just(dataList)
                    .delay(500, TimeUnit.MILLISECONDS)
                    .compose(hostActivity.bindToLifecycle())
                    .map(list -> queryMediaCountOnRefresh(list))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(count -> {
                        markPointMediaScan(count);
                    });
        }
    }

    // After a short delay, reloads the renamed item by its new path in the background
    public void refreshItemAfterChange(MediaItem tag, String newPath) {
        MediaItem currentItem = VideoPlayManager.getInstance().getCurrentItem();
        // Acts only when the changed item is the one VideoPlayManager is playing, matched by id;
        // FeatureFlags is set to false on every path, whether there is a match, a success or an
        // error.
        if (tag != null && currentItem != null && (currentItem.id == tag.id)) {
            // The 350 ms delay gives the media database time to index the new path before it is
            // queried.
            Observable.just(this)
                    .delay(350, TimeUnit.MILLISECONDS)
                    .compose(hostActivity.bindToLifecycle())
                    .map(target -> loadMediaItem(newPath, target))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(queryItem -> {
                        updateMediaItem(currentItem, newPath, queryItem);
                    }, e -> onRenameError(e));
        } else {
            FeatureFlags.setEnabled(false);
        }
    }

    /**
     * Looks up the item by its new path through VideoDbHelper; target is not used.
     */
    private MediaItem loadMediaItem(String newPath, VideosBaseFragment target) throws Exception {
        return VideoDbHelper.queryItemByPath(context.getContentResolver(), newPath,
                false);
    }

    /**
     * Copies the new id and path into the playing item in place and sets it as the current item
     * again, so the player holds the renamed entry.
     */
    public static void updateMediaItem(MediaItem currentItem, String newPath, MediaItem queryItem) throws Exception {
        currentItem.id = queryItem.id;
        currentItem.data = newPath;
        VideoPlayManager.getInstance().setCurrentItem(currentItem);
        FeatureFlags.setEnabled(false);
    }

    public static void onRenameError(Throwable e) throws Exception {
        FeatureFlags.setEnabled(false);
    }

    @Override
    public boolean onBackPressed() {
        // hasLoaded mirrors edit mode here, so Back first leaves edit mode and reports the event
        // as handled.
        if (hasLoaded) {
            setEditMode(false);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void refresh() {
        Log.d("VideosBaseFragment", "refresh");
        loadData(false);
    }

    /**
     * Switches every piece of selection UI at once; each view is null-checked because layouts
     * differ, but adapter and, for listFlag other than 2, footActionBar must be bound already.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void setEditMode(boolean editMode) {
        super.setEditMode(editMode);
        // hasLoaded is the edit-mode flag read by onBackPressed, updateSelectAllState,
        // setSelectAllChecked and updateEmptyState.
        hasLoaded = editMode;
        setAudioSortFlag(editMode);
        if (listFlag != 2) {
            onDataChanged();
            footActionBar.showWithAnim(hasLoaded);
            if (editMode) {
                // The bar is animated in first and made visible 150 ms later; on leaving, it is
                // hidden at once.
                footActionBar.postDelayed(() -> resetFootBar(), 150);
            } else {
                footActionBar.setVisibility(View.GONE);
            }
        }
        // Entering edit mode always starts with nothing selected.
        if (editMode) {
            adapter.selectAll(false);
        }
        adapter.setSelectionMode(hasLoaded);
        adapter.notifyDataSetChanged();
        // The sort listener is told only on entering edit mode.
        if (sortListener != null && editMode) {
            sortListener.onSortUpdated(true, listFlag, true);
        }
        if (tvAction != null) {
            // Header actions are disabled while selecting, and the select-all view is also dimmed
            // to 40 percent.
            tvAction.setEnabled(!editMode);
        }
        if (selectAllView != null) {
            selectAllView.setEnabled(!editMode);
            selectAllView.setAlpha(editMode ? 0.4f : 1f);
        }
        if (ivOperation != null) {
            ivOperation.setEnabled(!editMode);
        }
        if (titleCheckBox != null) {
            titleCheckBox.setChecked(false);
            titleCheckBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
            // The header checkbox selects or clears every item at once.
            titleCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.selectAll(titleCheckBox.isChecked());
                }
            });
        }
        if (sortButton != null) {
            sortButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
        }
        if (titleBackButton != null) {
            titleBackButton.setImageResource(editMode ? DrawableIds.ic_close : backIconResId);
            // The listener is set again on each call, so editMode in it always holds the latest
            // state: close leaves edit mode, otherwise the press goes to the host activity.
            titleBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        setEditMode(false);
                    } else {
                        hostActivity.onBackPressed();
                    }
                }
            });
        }
        if (ivAddAction != null && listFlag != 1) {
            ivAddAction.setVisibility(editMode ? View.GONE : View.VISIBLE);
        }
        // Leaving edit mode puts the list name back in place of the selection count.
        if (titleText != null && !editMode) {
            titleText.setText(listName);
        }
        if (ivOperationAlt != null) {
            ivOperationAlt.setEnabled(!editMode);
        }
    }

    private void resetFootBar() {
        footActionBar.setVisibility(View.VISIBLE);
    }

    public void clearSelectedItems() {
        adapter.endSelection();
    }

    public void onSelectionCleared() {

    }

    /**
     * Once the list has changed size, keeps only the selected items that are still in allDataList.
     * For example, with 3 of 12 selected and 2 of them removed from a new 10-item list,
     * selectCount becomes 1 and the adapter's selection shrinks to match.
     */
    public void refreshSelectedCount(ArrayList<MediaItem> allDataList) {
        selectedItems = adapter.getSelectedItems();
        // Skips null lists, unchanged sizes, an empty selection and a selection the size of the
        // whole list.
        if (allDataList != null && lastListSize != allDataList.size() && (selectedItems.size() != allDataList.size()) && selectedItems.size() != 0) {
            lastListSize = allDataList.size();
            selectCount = 0;
            ArrayList<MediaItem> selected = new ArrayList<>();
            for (MediaItem item : allDataList) {
                if (selectedItems.contains(item)) {
                    selectCount++;
                    selected.add(item);
                }
            }
            adapter.setSelectedItems(selected);
            Log.d("VideosBaseFragment", "checkSelectCount " + lastListSize + "," + selectCount + ":::::" + selected.size());
        }
    }

    /**
     * In edit mode or while busy, a checked header selects all again, which includes newly loaded
     * items; otherwise the stored count is applied again.
     */
    public void updateSelectAllState() {
        if (hasLoaded || isBusy) {
            if (titleCheckBox != null && titleCheckBox.isChecked()) {
                adapter.selectAll(true);
            } else {
                updateSelectedCount(selectCount);
            }
        }
    }


    @Override
    public void onSelectAllChanged(boolean isSelectedAll) {
        // Select-all counts only selectable items, e.g. 20 items with 2 excluded gives 18.
        updateSelectedCount(isSelectedAll ? dataList.size() - excludedCount : 0);
    }

    public void onItemDeleted(MediaItem deletedItem, int requestCode) {
        // Passes the request code to the current action menu, if one has been made.
        if (playbackListener != null) {
            playbackListener.onMenuItemClick(requestCode, "video", true);
        }
    }

    @Override
    public void j(boolean isDetailMode) {

    }

    @Override
    public void onSelectedCountChanged(int count) {
        updateSelectedCount(count);
    }

    /**
     * The parameter is mapped to an action by footActionBar.adjustIndex. List type 1 always uses
     * action 3, and action 2 opens the playlist sheet.
     */
    @Override
    public void onFootOptBarClick(int currentYear) {
        if (isBusy) {
            return;
        }
        // The bar gets the current selection and is told to leave edit mode when its action
        // finishes.
        footActionBar.setSelectItems(adapter.getSelectedItems());
        footActionBar.setOperateFinishListener(VideosBaseFragment.this::exitSelectMode);
        int operationType = footActionBar.adjustIndex(currentYear);
        if (listFlag == 1) {
            operationType = 3;
        }
        switch (operationType) {
            case 3:
                Log.d("VideosBaseFragment", "::::::::::" + listFlag);
                // Action 3 builds an action menu over the selection and starts a delete through
                // the bar; list type 30 calls onRefresh2 instead.
                if (listFlag != 30) {
                    playbackListener = new MediaActionMenu(context, adapter.getSelectedItems(), listFlag, true);
                    footActionBar.setFileOperateUtils(playbackListener);
                    footActionBar.preDeleteItems(0, adapter.getSelectedItems(), true);
                } else {
                    onRefresh2();
                }
                AnalyticsReporter.reportAction(null, "vd_mul_del_cl", 932460000040L);
                break;
            case 2:
                Intent intent = new Intent();
                // The sheet receives the selected items, the list type and the current playlists;
                // its result comes back through activityLauncher.
                intent.putExtra("data_list", adapter.getSelectedItems());
                intent.putExtra("isImage", false);
                intent.putExtra("list_flag", listFlag);
                intent.putExtra("display_data_list", (ArrayList) viewModel.getPlayListsData().getValue());
                intent.setClass(hostActivity, VideoSheetDialogActivity.class);
                activityLauncher.launch(intent);
                AnalyticsReporter.reportAction(null, "vd_mul_addlist_cl", 9324L);
                break;
            default:
                footActionBar.handleAction(operationType, true);
                break;
        }
    }

    public void selectAll(boolean select) {
        adapter.selectAll(select);
    }

    // With useCurrentState the checkbox state is taken as is, otherwise it is toggled
    public void onItemCheckChanged(BaseRecyclerAdapter baseAdapter, View view, int position, boolean useCurrentState) {
        // Stops when q() has size zero, before the lookup by position.
        if (baseAdapter.q().size() == 0) {
            return;
        }
        MediaItem item = (MediaItem) baseAdapter.q().get(position);
        CheckBox checkBox = (CheckBox) view.findViewById(ViewIds.iv_bucket_fragment_checkBox);
        BucketDateAdapter bucketAdapter = (BucketDateAdapter) baseAdapter;
        boolean checked = checkBox.isChecked();
        if (!useCurrentState) {
            checked = !checked;
        }
        bucketAdapter.selectItem(item, checked, position);
    }

    /**
     * Stores the flag and, in edit mode, tells the sort listener whether all selectable items are
     * selected, then updates the foot bar.
     */
    public void setSelectAllChecked(boolean isSelectAllChecked) {
        this.isSelectAllChecked = isSelectAllChecked;
        if (hasLoaded) {
            if (sortListener != null) {
                ArrayList list = adapter.getSelectedItems();
                sortListener.onListChanged(list, selectCount != 0 && selectCount == dataList.size() - excludedCount, this.isSelectAllChecked);
            }
            updateFootEnable();
        }
    }

    /**
     * The empty view is inflated only when first needed; the animation runs only while the list is
     * empty.
     */
    public void updateEmptyState() {
        boolean isEmpty = dataList.size() == 0;
        if (isEmpty) {
            inflateEmptyView();
        }
        if (loadingAnimation != null) {
            if (isEmpty) {
                loadingAnimation.playAnimation();
            } else {
                loadingAnimation.pauseAnimation();
            }
        }
        if (emptyView != null) {
            emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
        // Header controls follow emptiness only outside edit mode, so the layout that setEditMode
        // set stays as it is.
        if (ivOperation != null && !hasLoaded) {
            ivOperation.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
        if (ivAddAction != null && !hasLoaded && listFlag != 1) {
            ivAddAction.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
        if (ivOperationAlt != null && !hasLoaded) {
            ivOperationAlt.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
        if (sortButton != null && !hasLoaded) {
            sortButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
        if (tvAction != null && !hasLoaded) {
            tvAction.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Single place that syncs the selection UI: title text, header checkbox, foot bar and sort
     * listener.
     */
    public void updateSelectedCount(int selected) {
        selectCount = selected;
        if (titleText != null) {
            if (selectCount == 0) {
                // The title shows a "none selected" text at zero, otherwise a singular or plural
                // string formatted with the count.
                titleText.setText(getContext().getString(StringResources.none_select));
            } else {
                titleText.setText(getContext().getString(selectCount > 1 ? StringResources.items : StringResources.item, selectCount));
            }
        }
        if (titleCheckBox != null) {
            // Checked only when every selectable item is selected, and never at zero.
            titleCheckBox.setChecked(selectCount != 0 && selectCount == dataList.size() - excludedCount);
        }
        updateFootEnable();
        if (sortListener != null) {
            sortListener.onListChanged(adapter.getSelectedItems(), selectCount != 0 && selectCount == dataList.size() - excludedCount, isSelectAllChecked);
        }
    }

    public final void updateFootEnable() {
        if (!isBusy && footActionBar != null) {
            // Actions are enabled only with at least one item selected and isSelectAllChecked
            // false.
            footActionBar.setAllEnable(selectCount != 0 && !isSelectAllChecked);
        }
    }

    public final void updateEmptyLayout() {
        if (emptyView != null) {
            // The bottom padding uses a separate value in multi-window mode.
            emptyView.setPadding(0, 0, 0, hostActivity.isInMultiWindowMode() ? emptyImgMarginBottomMultiWindow : emptyImgMarginBottom);
        }
        if (loadingAnimation != null) {
            LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Delayed by 100 ms so the animation view has been laid out and reports a real size.
            loadingAnimation.postDelayed(new Runnable() {
                @Override
                public void run() {
                    displayMetrics = new DisplayMetrics();
                    hostActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    // The first measured size is cached, so a later shrink is not measured as the
                    // new full size.
                    if (contentWidth == 0 && contentHeight == 0) {
                        contentWidth = loadingAnimation.getWidth();
                        contentHeight = loadingAnimation.getHeight();
                    }
                    // In multi-window mode on a display under 1500 pixels tall, the view becomes a
                    // square 0.6 times contentHeight on each side, e.g. 400 gives 240 by 240.
                    if (isMultiWindow && displayMetrics.heightPixels < 1500) {
                        frameLayoutParams.width = (int) (contentHeight * 0.6);
                        frameLayoutParams.height = (int) (contentHeight * 0.6);
                    } else {
                        frameLayoutParams.width = contentWidth;
                        frameLayoutParams.height = contentHeight;
                    }
                    loadingAnimation.setLayoutParams(frameLayoutParams);
                }
            }, 100);

        }
    }


    /**
     * Counts all videos on an io thread and stores the count on the main thread as the count
     * before a scan.
     */
    public final void startScanAll() {
        Observable.just(dataList)
                .compose(hostActivity.bindToLifecycle())
                .map(list -> queryMediaCount(list))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> storeMediaCount(count));
    }

    private Integer queryMediaCount(ArrayList list) throws Exception {
        return VideoDbHelper.countAllVideos(context.getContentResolver());
    }

    private void storeMediaCount(Integer count) throws Exception {
        mediaCount = count;
    }

    /**
     * Counts all videos again after the scan; the list argument is not used.
     */
    private Integer queryMediaCountOnRefresh(ArrayList list) throws Exception {
        return VideoDbHelper.countAllVideos(context.getContentResolver());
    }

    private void markPointMediaScan(Integer count) throws Exception {
        Log.d("VideosBaseFragment", "markPointMediaScan " + mediaCount + "," + count + ",mListFlag:" + listFlag);
        // Reports the list type with the counts before and after the scan.
        AnalyticsReporter.reportRefreshByType(listFlag, mediaCount, count);
    }

    private void handleActivityResult(ActivityResult result) {
        // Only RESULT_OK results are handled; code 5 goes to onItemDeleted and is reported, and
        // any other code goes to the action menu.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            int i = data.getIntExtra("item_click_data", 0);
            MediaItem mediaItem = data.getParcelableExtra("out_data");
            if (i == 5) {
                onItemDeleted(mediaItem, i);
                AnalyticsReporter.reportTypeEvent("video", "vd_vmore_del_cl", 9324L);
            } else {
                playbackListener.onMenuItemClick(i, "video", true);
            }
        }
    }

    /**
     * Given to the foot bar as its finish callback, so a completed operation leaves edit mode.
     */
    private void exitSelectMode() {
        setEditMode(false);
    }
}
