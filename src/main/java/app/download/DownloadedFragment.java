/*
 * Shows the downloaded media list and a line comparing the size of the video directory with the
 * free storage. Downloaded items arrive through an observer on the activity-scoped
 * DownloadViewModel; each update refills dataList, updates the adapter and empty view, and
 * re-measures the size off the main thread. Tapping a row plays a video or opens an image, and the
 * more button opens VideoSheetDialogActivity, whose result is handled by a MediaActionMenu built
 * for that same item. Edit mode shows a lazily inflated foot bar; after a bar operation finishes,
 * a one-second delayed runnable leaves edit mode and reloads the list. Play-list observers rebuild
 * the display list on an io thread.
 */
package app.download;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.format.Formatter;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import app.resources.MediaUtils;
import app.resources.ResIdMain;
import app.resources.ResLayout;
import app.resources.StringRes2;

import app.resources3.DimenIds;
import app.resources3.ViewIds;
import app.resources3.StringResources;

import app.util3.AppUtils;
import app.util3.ScreenTypeUtils;

import app.analytics2.AnalyticsReporter;
import app.analytics2.FoldMarkPointUtils;

import common.ImageOpener;

import app.dialog2.VideoDragFragment;

import app.media.adapter3.BucketDateAdapter;

import app.media.player.MediaActionMenu;

import app.sniff.viewmodel.DownloadViewModel;

import app.ui.SortableListFragment;

import app.db.helper.VideoRoomDatabaseHelper;

import app.video.play.VideoPlayManager;

import livedata.cache.LiveEventCache;

import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.dbdata.beans.media.PlayVideoData;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;
import com.transsion.magicvideo.activities.VideoPlayerActivityInner;
import com.transsion.magicvideo.activities.VideoSheetDialogActivity;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.playercommon.widgets.AppFootActionBar;
import com.transsion.playercommon.widgets.VideoMainRecyclerView;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.CustomGridLayoutManager;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import recycler.BaseRecyclerAdapter;

/**
 * 下载视频Tab
 */
public class DownloadedFragment extends VideoDragFragment {

    /**
     * Single-column grid set up in onViewCreated; the subclass only delegates vertical scrolling
     * to the default.
     */
    public CustomGridLayoutManager layoutManager;
    /**
     * Holds the size text built by showDownloadSize; it is INVISIBLE in edit mode so the row keeps
     * its space.
     */
    public TextView sizeInfoView;


    /**
     * Obtained from the host activity's store in onViewCreated, so it is null until then and is
     * shared with other users of the same activity.
     */
    public DownloadViewModel viewModel2;
    /**
     * Item whose more button was tapped most recently.
     */
    public MediaItem moreItem;

    /**
     * Created in onCreate, so the runnables it posts run on the main thread; its pending callbacks
     * are removed in onDestroyView.
     */
    public Handler handler5;
    /**
     * Reset to false each time refreshRunnable runs.
     */
    public boolean refreshPending;
    // Reloads the downloaded list shortly after the page resumes.
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            requestMediaReload(DownloadedFragment.this);
            // The reload is only requested here; the list itself changes later through the
            // viewModel2 observer.
            refreshPending = false;
        }
    };

    // Leaves edit mode and reloads once a foot bar operation has finished.
    public Runnable exitEditRunnable = new Runnable() {
        @Override
        public void run() {
            setEditMode(false);
            requestMediaReload(DownloadedFragment.this);
            // Both accessors read sortListener, so the call is made only when a sort listener is
            // set, and it receives the current list flag.
            if (getStatusCallback(DownloadedFragment.this) != null) {
                getStatusCallbackAlt(DownloadedFragment.this)
                    .onSortUpdated(false, getListFlagAlt(DownloadedFragment.this), true);
            }
        }
    };

    /**
     * The launcher is registered during construction because the AndroidX result API requires
     * registration before the fragment starts; every result goes to handleSheetResult.
     */
    public DownloadedFragment() {
        activityLauncher3 = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> this.handleSheetResult(result));
    }

    /**
     * The force flag is ignored; every call goes to reloadMedia, which needs viewModel2 from
     * onViewCreated.
     */
    @Override
    public void loadData(boolean force) {
        reloadMedia();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the main thread, so this handler posts its runnables to the main
        // looper.
        handler5 = new Handler();
        // Set before the view exists, so the foot bar, sheet intents and played videos all carry
        // this flag.
        listFlag = 35;
        // Both observers are tied to the fragment rather than the view, and both lead to
        // reloadPlayList, so a change to either source rebuilds the display list.
        viewModel.getPlayLists().observe(this, list -> this.onPrimaryListChanged(list));
        viewModel.getPlayListMedia().observe(this, list -> this.onSecondaryListChanged(list));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept because showEmptyView, setEditMode and initFootActionBar inflate
        // ViewStubs from it later.
        rootView = inflater.inflate(ResLayout.fragment_downloaded, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewModel2 != null) {
            viewModel2.removeObservers(getActivity());
        }
        if (handler5 != null) {
            // Clearing both runnables keeps a pending reload or edit-mode exit from running
            // against a destroyed view.
            handler5.removeCallbacks(refreshRunnable);
            handler5.removeCallbacks(exitEditRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (handler5 != null) {
            // Removing before posting keeps only one pending reload, so several resumes within 200
            // ms cause one reload.
            handler5.removeCallbacks(refreshRunnable);
            handler5.postDelayed(refreshRunnable, 200);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        screenType = ScreenTypeUtils.getScreenType(context);
        AppUtils.hasSecBoxActivity(context);
        getResources().getDimensionPixelOffset(DimenIds.file_operate_views_height);
        recyclerView = view.findViewById(ResIdMain.recycleview_loaded);
        sizeInfoView = view.findViewById(ResIdMain.tv_size_info);
        layoutManager = new CustomGridLayoutManager(getContext(), 1) {
            @Override
            public boolean canScrollVertically() {
                return super.canScrollVertically();
            }
        };
        adapter = new BucketDateAdapter(getContext());
        adapter.setDisplayMode(2);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        OverScrollDecorHelper.setUpOverScroll(recyclerView, 0);

        // The context is cast to ViewModelStoreOwner, so the host must be an activity that
        // implements it; NewInstanceFactory builds the view model with its no-argument
        // constructor.
        viewModel2 = new ViewModelProvider((ViewModelStoreOwner) getContext(), new ViewModelProvider.NewInstanceFactory())
            .get(DownloadViewModel.class);
        viewModel2.observeDownloadedItems(getViewLifecycleOwner(), new Observer<List<MediaItem>>() {
            @Override
            public void onChanged(List<MediaItem> list) {
                // A null list is counted as 0 items and treated as empty: the empty view shows and
                // dataList stays cleared.
                AnalyticsReporter.reportIntEvent("dl_manager_downloaded_show_p", "video_amount", list == null ? 0 : list.size());
                boolean isEmpty = list == null || list.size() == 0;
                showEmptyView(isEmpty);
                // All three accessors return the same dataList, so this clears and refills it in
                // place; an update with 3 items leaves exactly those 3.
                getItemListA(DownloadedFragment.this).clear();
                if (list != null) {
                    getItemListB(DownloadedFragment.this).addAll(list);
                }
                getAdapterAlt(DownloadedFragment.this).W(getItemListC(DownloadedFragment.this));
                // The size is re-measured after every update, because downloads or deletions
                // change the directory size.
                triggerRefreshDownloadSize(DownloadedFragment.this);
            }
        });
        DownloadViewModel downloadViewModel = this.viewModel2;
        // Initial load; results arrive through the observer registered just above.
        downloadViewModel.loadItems((BaseActivity) this.getActivity());

        adapter.Z((adp, view1, index) -> this.onItemClick(adp, view1, index));

        // Child clicks run only when the fragment is not busy, or when hasLoaded is set even if it
        // is busy; the click time is recorded before acting.
        adapter.X(
            new BaseRecyclerAdapter.f() {
                @Override
                public void a(BaseRecyclerAdapter adapter, View view, int position) {
                    if (!isBusy(DownloadedFragment.this) || isEditing(DownloadedFragment.this)) {
                        setLastClickTime(DownloadedFragment.this, System.currentTimeMillis());
                        MediaItem item = (MediaItem) adapter.q().get(position);
                        // In select mode the tapped item is toggled with fromChild true, then
                        // onItemDragStarted gets the row view found by the layout manager for that
                        // position.
                        if (isSelectMode(DownloadedFragment.this)) {
                            selectItem(DownloadedFragment.this, adapter, view, position, true);
                            View itemView = getRecyclerView(DownloadedFragment.this).getLayoutManager().findViewByPosition(position);
                            applyItemSelection(DownloadedFragment.this, item, itemView);
                        } else {
                            // Outside select mode only the more button is handled; clicks on any
                            // other child view are ignored.
                            if (view.getId() == ViewIds.iv_bucket_fragment_item_more) {
                                setMoreItem(DownloadedFragment.this, item);
                                showFileOperateMenu(DownloadedFragment.this, "file_operate_menu_tag", item, position, AnalyticsReporter.getAmoreClickName(getListFlag(DownloadedFragment.this)));
                            }
                        }
                    }
                }
            }
        );
        // The size is measured once here so the line shows text before the first list update
        // arrives.
        refreshDownloadSize();
        setupRecyclerListeners();
    }

    public final void reloadMedia() {
        viewModel2.loadItems((BaseActivity) getActivity());
    }

    public final void refreshDownloadSize() {
        // The size is read on an io thread and shown on the main thread; bindToLifecycle on the
        // host activity ends the chain with the activity's lifecycle, and context must be a
        // BaseActivity for the cast.
        Observable.just(this).compose(((BaseActivity) context).bindToLifecycle()).map(fragment -> queryDownloadSize(fragment)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(size -> this.showDownloadSize(size));
    }

    public static Long queryDownloadSize(DownloadedFragment fragment) throws Exception {
        // The fragment argument is not read; the result is the size of the shared video directory.
        return MediaUtils.getFileSize(BaseConstant.videoDirectory);
    }

    private void showDownloadSize(Long size) throws Exception {
        // Spaces are stripped so the text matches the formatted string exactly, for example "1.5
        // GB" becomes "1.5GB" before it goes into the template.
        String downloadSize = Formatter.formatFileSize(getContext(), size).replace(" ", "");
        String srcSize = Formatter.formatFileSize(getContext(), MediaUtils.getAvailableBytes()).replace(" ", "");
        String format = getResources().getString(StringRes2.download_size_info, downloadSize, srcSize);
        SpannableString spannable = new SpannableString(format);
        // indexOf finds the first match, so if both size strings are equal, both spans cover the
        // same range.
        int downloadStart = format.indexOf(downloadSize);
        int srcStart = format.indexOf(srcSize);
        spannable.setSpan(new StyleSpan(1), downloadStart, downloadStart + downloadSize.length(), 17);
        spannable.setSpan(new StyleSpan(1), srcStart, srcStart + srcSize.length(), 17);

        // The text is only set when the view exists, since sizeInfoView is looked up in
        // onViewCreated.
        if (sizeInfoView != null) {
            sizeInfoView.setText(spannable);
        }
    }

    private void scheduleDelayedRefresh() {
        // Each finished foot bar operation restarts the one-second delay, so operations that
        // finish close together lead to a single exit from edit mode.
        if (handler5 != null) {
            handler5.removeCallbacks(exitEditRunnable);
            handler5.postDelayed(exitEditRunnable, 1000L);
        }
    }

    @Override
    public void refreshItemAfterChange(MediaItem item, String name) {
        // The name and item are not read; any rename leads to a full reload of the list.
        reloadMedia();
    }

    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE type) {
        super.onScreenTypeChanged(type);
        // A screen type change also closes an open delete dialog from the last action menu.
        dismissSheet();
    }

    @Override
    public void onScreenShown(BaseConstant.SCREEN_TYPE type) {
        super.onScreenShown(type);
        // The page-show event is sent only while the page is visible, resumed and active at once.
        if (isVisibleToUser && isResumedState && isPageActive) {
            FoldMarkPointUtils.sendFoldChangePageShow(type, "dl_manager_show");
        }
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if (isVisibleToUser && visible) {
            FoldMarkPointUtils.sendClickEvent(screenType, "dl_manager_downloaded_show");
        }
    }

    public final void reloadPlayList() {
        // The value is read on the main thread before the chain starts, so the io work uses this
        // snapshot even if the live data changes meanwhile.
        ArrayList value = (ArrayList) viewModel.getPlayLists().getValue();

        // On success the refreshed list is posted into getPlayListsData on the main thread; on
        // failure the error is only logged.
        Observable.just(this).compose(activity.bindToLifecycle()).map(fragment -> buildPlayList(value, fragment)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(playItems -> this.updateDisplayList(playItems), err -> logLoadError(err));
    }

    public static ArrayList buildPlayList(ArrayList originList, DownloadedFragment fragment2) throws Exception {
        // The fragment argument is not read; the database helper builds the refreshed list from
        // the given one.
        return VideoRoomDatabaseHelper.refreshVideoPlayLists(originList);
    }

    private void updateDisplayList(ArrayList list) throws Exception {
        viewModel.getPlayListsData().setValue(list);
    }

    public static void logLoadError(Throwable throwable) throws Exception {
        Log.w("DownloadedFragment", "loadPlayListList " + throwable);
    }
    /**
     * Results from the sheet it launches reach handleSheetResult, which relies on playbackListener
     * built in showFileOperateSheet.
     */
    public ActivityResultLauncher<Intent> activityLauncher3;

    private void handleSheetResult(ActivityResult result) {
        // -1 is Activity.RESULT_OK, so a cancelled or dismissed sheet does nothing. An action code
        // of 5 is handled here as a delete of the returned item. Any other code goes to the
        // playbackListener that showFileOperateSheet built for the same item.
        if (result.getResultCode() == -1) {
            Intent intent = result.getData();
            // A missing action extra reads as 0, which is not 5, so it is passed to
            // playbackListener.
            int actionType = intent.getIntExtra("item_click_data", 0);
            MediaItem outItem = intent.getParcelableExtra("out_data");
            if (actionType == 5) {
                onItemDeleted(outItem, actionType);
                AnalyticsReporter.reportTypeEvent("video", "vd_vmore_del_cl", 9324L);
            } else {
                // playbackListener is the menu built by the latest showFileOperateSheet, so the
                // action applies to the item that sheet was opened for.
                playbackListener.onMenuItemClick(actionType, "video", true);
            }
        }
    }

    /**
     * The sheet gets the item, its image flag, the list flag and the current display list; launch
     * returns before the sheet answers, so playbackListener is already replaced when the result
     * comes back.
     */
    public final void showFileOperateSheet(String tag, MediaItem item, int position, String analyticsData) {
        Intent intent = new Intent();
        intent.putExtra("data", item);
        intent.putExtra("isImage", item.isImage);
        intent.putExtra("list_flag", listFlag);
        intent.putExtra("display_data_list", (ArrayList) viewModel.getPlayListsData().getValue());
        intent.setClass(this.activity, VideoSheetDialogActivity.class);
        this.activityLauncher3.launch(intent);
        this.playbackListener = new MediaActionMenu(this.getContext(), item, this.listFlag);
        this.playbackListener.setCallback(new MediaActionMenu.OperationCallback() {
            @Override
            public void onRenamed(String newTitle, String newUri) {
                // After a rename, scheduleRefresh runs first and then the list is reloaded.
                resetSelection(DownloadedFragment.this);
                DownloadedFragment.this.refreshItemAfterChange(item, newUri);
            }

            @Override
            public void onDeleted() {
                // position is the index captured when the sheet opened, so this removal expects
                // dataList to be unchanged since then.
                getItemList(DownloadedFragment.this).remove(position);
                getAdapter(DownloadedFragment.this).notifyDataSetChanged();
                onItemRemoved(DownloadedFragment.this);
            }

            @Override
            public void onHide() {
                // onSelectionCleared has an empty body in this class, so hiding does nothing here.
                onSelectionCleared();
            }
        });
    }

    public void showEmptyView(boolean isEmpty) {
        int visibility;
        // A ViewStub can be inflated only once, so inflation happens only while emptyView is still
        // null, and only when rootView exists.
        if (emptyView == null && rootView != null) {
            ViewStub stub = rootView.findViewById(ResIdMain.main_empty_view);
            View view = stub.inflate();
            emptyView = view;
            loadingAnimation = view.findViewById(ViewIds.lottie_no_videos_view);
            loadingAnimation.setImageAssetsFolder(getResources().getString(StringResources.video_empty_image_data));
            if (emptyView != null) {
                // The bottom padding depends on whether the activity is in multi-window mode at
                // the time of first inflation.
                emptyView.setPadding(0, 0, 0, activity.isInMultiWindowMode() ? emptyImgMarginBottomMultiWindow : emptyImgMarginBottom);
            }
        }
        if (emptyView != null) {
            visibility = isEmpty ? View.VISIBLE : View.GONE;
            emptyView.setVisibility(visibility);
        }
        if (loadingAnimation != null) {
            if (isEmpty) {
                // The animation plays only while the empty view is shown and pauses once items
                // exist.
                loadingAnimation.playAnimation();
            } else {
                loadingAnimation.pauseAnimation();
            }
        }
        // The view model is marked busy whenever the list has items and not busy when it is empty.
        viewModel2.setBusy(!isEmpty);
    }

    public final void playVideo(MediaItem item) {
        AnalyticsReporter.reportSimpleAction("dl_manager_downloaded_video_cl");
        // A null conversion ends playback without any further step.
        PlayVideoData videoData = PlayVideoData.convertToPlayVideoData(item);
        if (videoData != null) {
            videoData.setShowPicInPic(true);
            videoData.setNeedRecordVideoStates(true);
            videoData.folderName = listName;
            videoData.listFlag = listFlag;

        }
        if (videoData == null) {
            return;
        }
        // When the item is the one the player already holds, playback resumes from its last
        // position; a position of 0 keeps the default.
        if (item.equals(VideoPlayManager.getInstance().getCurrentItem())) {
            int pos = VideoPlayManager.getInstance().getPlayPosition();
            if (pos != 0) {
                videoData.playPosition = pos;
            }
        }
        // Picture-in-picture is used only when it is enabled and the activity can draw overlays;
        // otherwise the full player activity starts.
        if (VideoPlayManager.getInstance().isPipEnabled() && activity.canDrawOverlays()) {
            VideoPlayManager.getInstance().startPip(videoData);
        } else {
            VideoPlayerActivityInner.startPlayer(activity, videoData);
        }
    }

    @Override
    public void onSelectionCleared() {
    }

    public final void dismissSheet() {
        // The stack state is refreshed before any open delete dialog from the last action menu is
        // dismissed.
        refreshStackState();
        if (playbackListener != null) {
            Dialog dialog = playbackListener.getDeleteDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void setEditMode(final boolean enable) {
        super.setEditMode(enable);
        // Leaving edit mode ends the selection; entering it sets up the stack view on rootView.
        if (!enable) {
            onSelectionEnded();
        } else {
            setupStackView(rootView);
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The foot bar is inflated on first use, then shown only in edit mode.
                initFootActionBar();
                getFootBar(DownloadedFragment.this).setVisibility(enable ? View.VISIBLE : View.GONE);
                // Both accessors read selectedItems; the bar's actions are enabled only when at
                // least one item is checked.
                boolean hasSelection = (getCheckedItems(DownloadedFragment.this) != null && getCheckedItemsAlt(DownloadedFragment.this).size() > 0);
                getFootBarAlt(DownloadedFragment.this).setAllEnable(hasSelection);
                getSizeInfoView(DownloadedFragment.this).setVisibility(enable ? View.INVISIBLE : View.VISIBLE);
                // The edit state is published so other listeners can follow the change.
                LiveEventCache.getInstance().publish("flat_screen_enter_edit", enable);
            }
        });
    }

    /**
     * Static accessors from here on let the anonymous listeners and runnables reach fields and
     * methods of the fragment.
     */
    public static int getListFlag(DownloadedFragment fragment) {
        return fragment.listFlag;
    }

    public static SortableListFragment.OnSortChangeListener getStatusCallback(DownloadedFragment fragment) {
        return fragment.sortListener;
    }

    /**
     * Delegates to scheduleRefresh from the base class.
     */
    public static void resetSelection(DownloadedFragment fragment) {
        fragment.scheduleRefresh();
    }

    public static ArrayList getItemList(DownloadedFragment fragment) {
        return fragment.dataList;
    }

    public static BucketDateAdapter getAdapter(DownloadedFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Delegates to updateEmptyState after an item has been removed from dataList.
     */
    public static void onItemRemoved(DownloadedFragment fragment) {
        fragment.updateEmptyState();
    }

    public static void showFileOperateMenu(DownloadedFragment fragment, String tag, MediaItem item, int index, String analyticsData) {
        fragment.showFileOperateSheet(tag, item, index, analyticsData);
    }

    public static AppFootActionBar getFootBar(DownloadedFragment fragment) {
        return fragment.footActionBar;
    }

    public static ArrayList getCheckedItems(DownloadedFragment fragment) {
        return fragment.selectedItems;
    }

    public static ArrayList getCheckedItemsAlt(DownloadedFragment fragment) {
        return fragment.selectedItems;
    }

    public static AppFootActionBar getFootBarAlt(DownloadedFragment fragment) {
        return fragment.footActionBar;
    }

    public static TextView getSizeInfoView(DownloadedFragment fragment) {
        return fragment.sizeInfoView;
    }

    /**
     * The base setEditMode calls this just before it reads the foot bar, so the bar is bound here.
     */
    @Override
    public void onDataChanged() {
        initFootActionBar();
    }

    @Override
    public void initFootActionBar() {
        // The bar comes from a ViewStub, so it is inflated and wired only once; later calls keep
        // the existing instance.
        if (footActionBar == null) {
            ViewStub stub = rootView.findViewById(ViewIds.bottom_action_bar);
            footActionBar = (AppFootActionBar) stub.inflate();
            footActionBar.setListFlag(listFlag);
            footActionBar.setOnFootOptBarClickListener(this::onFootOptBarClick);
            // A finished bar operation leads, through scheduleDelayedRefresh, to exitEditRunnable
            // one second later.
            footActionBar.setOperateFinishListener(() -> DownloadedFragment.this.scheduleDelayedRefresh());
        }
    }

    @Override
    public void onFootOptBarClick(int index) {
        onFootActionSelected(index);
    }

    private void onPrimaryListChanged(List list) {
        reloadPlayList();
    }

    private void onSecondaryListChanged(List list) {
        reloadPlayList();
    }

    private void onItemClick(BaseRecyclerAdapter adp, View v, int index) {
        // Clicks are ignored while busy; showEmptyView marks the view model busy, while this reads
        // the fragment's own flag.
        if (!isBusy) {
            lastClickTime = System.currentTimeMillis();
            MediaItem item = (MediaItem) adp.q().get(index);
            // When hasLoaded is set, a tap toggles selection with fromChild false instead of
            // opening the item.
            if (hasLoaded) {
                onItemCheckChanged(adp, v, index, false);
                onItemDragStarted(item, v);
            } else {
                // The tapped index is stored on the item before it is opened.
                item.setSelectedPos(index);
                AnalyticsReporter.getListClickName(listFlag);
                if (item.isImage) {
                    AnalyticsReporter.reportSimpleAction("dl_manager_downloaded_image_cl");
                    ImageOpener.open(getContext(), item.uri);
                } else {
                    playVideo(item);
                }
            }
        }
    }

    /**
     * Static accessors from here on serve the anonymous listeners and runnables of this fragment.
     */
    public static void requestMediaReload(DownloadedFragment fragment) {
        fragment.reloadMedia();
    }

    public static boolean isBusy(DownloadedFragment fragment) {
        return fragment.isBusy;
    }

    public static boolean isEditing(DownloadedFragment fragment) {
        // isEditing and isSelectMode both read hasLoaded.
        return fragment.hasLoaded;
    }

    public static long setLastClickTime(DownloadedFragment fragment, long time) {
        fragment.lastClickTime = time;
        return time;
    }

    public static boolean isSelectMode(DownloadedFragment fragment) {
        return fragment.hasLoaded;
    }

    public static void selectItem(DownloadedFragment fragment, BaseRecyclerAdapter adapter, View view, int position, boolean fromChild) {
        fragment.onItemCheckChanged(adapter, view, position, fromChild);
    }

    public static VideoMainRecyclerView getRecyclerView(DownloadedFragment fragment) {
        return fragment.recyclerView;
    }

    public static void applyItemSelection(DownloadedFragment fragment, MediaItem item, View view) {
        fragment.onItemDragStarted(item, view);
    }

    public static MediaItem setMoreItem(DownloadedFragment fragment, MediaItem item) {
        fragment.moreItem = item;
        return item;
    }

    public static int getListFlagAlt(DownloadedFragment fragment) {
        return fragment.listFlag;
    }

    public static SortableListFragment.OnSortChangeListener getStatusCallbackAlt(DownloadedFragment fragment) {
        return fragment.sortListener;
    }

    public static ArrayList getItemListA(DownloadedFragment fragment) {
        return fragment.dataList;
    }

    public static ArrayList getItemListB(DownloadedFragment fragment) {
        return fragment.dataList;
    }

    public static ArrayList getItemListC(DownloadedFragment fragment) {
        return fragment.dataList;
    }

    public static BucketDateAdapter getAdapterAlt(DownloadedFragment fragment) {
        return fragment.adapter;
    }

    public static void triggerRefreshDownloadSize(DownloadedFragment fragment) {
        fragment.refreshDownloadSize();
    }

    public final void onFootActionSelected(int index) {
        // The bar receives the adapter's current selection before adjustIndex turns the tapped
        // index into an action type.
        if (!isBusy) {
            footActionBar.setSelectItems(adapter.getSelectedItems());
            int actionType = footActionBar.adjustIndex(index);
            switch (actionType) {
                case 1:
                    onSelectionCleared();
                    footActionBar.handleAction(actionType, true);
                    break;
                case 2:
                    Intent intent = new Intent();
                    intent.putExtra("data_list", adapter.getSelectedItems());
                    intent.putExtra("isImage", false);
                    intent.putExtra("list_flag", listFlag);
                    intent.putExtra("display_data_list", (ArrayList) viewModel.getPlayListsData().getValue());
                    intent.setClass(activity, VideoSheetDialogActivity.class);
                    // This sheet starts with startActivity rather than the launcher, so its result
                    // does not reach handleSheetResult.
                    startActivity(intent);
                    break;
                case 3:
                    // For list flag 30 this only calls onRefresh2; otherwise a batch
                    // MediaActionMenu is built for the selection and handed to the bar before the
                    // pre-delete.
                    if (listFlag == 30) {
                        onRefresh2();
                    } else {
                        playbackListener = new MediaActionMenu(context, adapter.getSelectedItems(), listFlag, true);
                        footActionBar.setFileOperateUtils(playbackListener);
                        footActionBar.preDeleteItemsWithFlag(0, adapter.getSelectedItems(), true, true);
                    }
                    // The selection is cleared after either branch of this action.
                    clearSelectedItems();
                    break;
                default:
                    footActionBar.handleAction(actionType, true);
                    break;
            }
        }
    }
}
