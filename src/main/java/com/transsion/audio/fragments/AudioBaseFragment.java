/*
 * Shows a list of audio items and manages a multi-select edit mode on top of an inherited sortable
 * list fragment. Adapter selection callbacks flow into updateSelectedCount, which updates the
 * title text, the title checkbox, the foot action bar and the sort listener. Foot bar clicks run
 * share, add-to-playlist or delete, and a finish listener then leaves edit mode. Pull-to-refresh
 * counts audio, broadcasts a media scan, counts again and reports both counts. A content observer
 * is registered in onResume and removed in onPause, and an empty-state animation is inflated
 * lazily and sized for multi-window.
 */
package com.transsion.audio.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.audio.activities.AudioSheetDialogActivity;
import com.transsion.audio.widgets.AudioAppFootActionBar;
import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dbdata.database.AudioAlbum;
import com.transsion.dbdata.database.AudioRoomDatabase;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;
import com.transsion.utils.BaseConstant;
import com.transsion.widgetslib.widget.FootOperationBar;

import app.media.adapter2.AudioItemAdapter;
import app.media.player.MediaActionMenu;
import app.media.player.WeakObserverHub;
import app.music.MusicPlayManager;
import app.ui.SortableListFragment;
import app.db.helper.AudioDbHelper;
import app.resources2.DrawableIds;
import app.resources2.IdRes2;
import app.resources2.StringResources;
import app.analytics2.AnalyticsReporter;
import app.common.FeatureFlags;
import viewmodel.AudioViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import recycler.BaseRecyclerAdapter;

/**
 * Fields used here but not declared, such as hasLoaded, titleCheckBox, sortButton, mediaCount,
 * isPaused, context and activity, are inherited from SortableListFragment.
 */
public class AudioBaseFragment extends SortableListFragment implements WeakObserverHub.Observer2,
        MusicPlayManager.PlayItemListener, AudioItemAdapter.SelectionChangeListener, FootOperationBar.n {
    /**
     * Read only by handleSelectAllCheck, where it lets select-all handling run even while
     * hasLoaded is false.
     */
    public boolean selectModePending;
    public AudioViewModel viewModel;
    public AudioAppFootActionBar footBar;
    /**
     * Replaced by the adapter's own list in updateSelectedItems, so it is a snapshot rather than a
     * live view.
     */
    public ArrayList<AudioItem> selectedItems = new ArrayList();
    /**
     * While true, updateFootBar disables every foot bar action even when items are selected.
     */
    public boolean isSelectAllChecked = false;
    public AudioItemAdapter adapter;
    /**
     * Written by updateSelectedCount and recounted by updateSelectedItems when the list shrinks.
     */
    public int selectedCount;
    public TextView headerText;
    public View rootView;
    /**
     * Its size is the threshold for "all selected" and the test for the empty state.
     */
    public ArrayList allItems = new ArrayList();
    /**
     * With the default 21, setEditMode leaves the foot bar untouched; 28, 30, 32 and 33 change the
     * empty view and the delete path.
     */
    public int listFlag = 21;
    public boolean showAddToPlaylist;
    public ImageView actionImage;
    public View emptyView;
    /**
     * emptyWidth and emptyHeight both 0 means the animation has not been measured yet; the first
     * measured size is cached and reused.
     */
    public int emptyWidth;
    public int emptyHeight;
    public DisplayMetrics displayMetrics;
    public boolean isMultiWindow;
    /**
     * Guards updateSelectedItems so a list of unchanged size is not reconciled twice.
     */
    public int lastListSize;
    /**
     * Created at construction, because the AndroidX result API requires registration before the
     * fragment is started.
     */
    public ActivityResultLauncher<Intent> activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            this::onItemActivityResult);
    public String defaultTitle;
    /**
     * Only receives changes between onResume and onPause; each change schedules a refresh.
     */
    public final ContentObserver mediaObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            scheduleRefresh();
        }
    };

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Stored before updateLayoutParams because its delayed runnable reads this field to decide
        // on shrinking.
        isMultiWindow = isInMultiWindowMode;
        updateLayoutParams();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDimens();
        viewModel = getViewModel(AudioViewModel.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        emptyView = null;
        rootView = null;
        footBar = null;
    }

    @Override
    public boolean onBackPressed() {
        // In select mode, back only leaves select mode and consumes the event.
        if (hasLoaded) {
            setEditMode(false);
            return true;
        }
        return super.onBackPressed();
    }


    @Override
    public void setEditMode(final boolean inSelectMode) {
        super.setEditMode(inSelectMode);
        // hasLoaded mirrors select mode. onBackPressed, updateEmptyState, handleSelectAllCheck
        // and setSelectAllState all read it with that meaning.
        hasLoaded = inSelectMode;
        // The foot bar is shown or hidden only for lists whose flag is not 21.
        if (listFlag != 21) {
            onDataChanged();
            footBar.showWithAnim(inSelectMode);
            footBar.setVisibility(inSelectMode ? View.VISIBLE : View.GONE);
        }
        setAudioSortFlag(inSelectMode);
        // Entering select mode starts from an empty selection.
        if (inSelectMode) adapter.selectAll(false);
        adapter.setSelectionMode(hasLoaded);
        adapter.notifyDataSetChanged();
        if (sortListener != null && inSelectMode) {
            sortListener.onSortUpdated(true, listFlag, false);
        }
        if (headerText != null) headerText.setEnabled(!inSelectMode);
        if (actionImage != null) {
            actionImage.setEnabled(!inSelectMode);
        }
        // The checkbox is reset and its listener rebound on every call; a click selects or clears
        // all items according to the state the click just set.
        titleCheckBox.setChecked(false);
        titleCheckBox.setVisibility(inSelectMode ? View.VISIBLE : View.GONE);
        titleCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.selectAll(titleCheckBox.isChecked());
            }
        });
        if (sortButton != null) {
            sortButton.setVisibility(inSelectMode ? View.GONE : View.VISIBLE);
        }
        // The listener captures this call's inSelectMode, so the button closes select mode in
        // select mode and acts as back otherwise until the next setEditMode call rebinds it.
        titleBackButton.setImageResource(inSelectMode ? DrawableIds.ic_close : backIconResId);
        titleBackButton.setOnClickListener(view -> {
            if (inSelectMode) {
                setEditMode(false);
            } else {
                activity.onBackPressed();
            }
        });
        if (titleText != null && !inSelectMode) {
            titleText.setText(defaultTitle);
        }
    }

    public void clearSelection() {
        adapter.notifyClearRequested();
    }

    @Override
    public void onChanged2(boolean fromUser) {

    }

    /**
     * The list argument is ignored; the count comes from the content resolver on the IO thread.
     */
    private Integer queryMediaCount(ArrayList a) throws Exception {
        return AudioDbHelper.countAudio(context.getContentResolver());
    }

    private void setMediaCount(Integer count) throws Exception {
        mediaCount = count;
    }

    /**
     * Stores the audio count before a scan as mediaCount, the baseline later reported by
     * logScanResult; bindToLifecycle ends the stream with the activity's lifecycle.
     */
    public final void loadMediaItems() {
        Observable.just(allItems)
                .compose(activity.bindToLifecycle())
                .map(this::queryMediaCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setMediaCount);
    }

    @Override
    public void onItemChanged(AudioItem item) {

    }

    @Override
    public void onSelectAllChanged(boolean selectAll) {
        // Select-all maps to the full list size, for example 12 items gives 12, and clearing gives
        // 0.
        updateSelectedCount(selectAll ? allItems.size() : 0);
    }

    public void notifyItemClicked(AudioItem item, int menuType) {
        if (playbackListener != null) playbackListener.onMenuItemClick(menuType, "audio", false);
    }

    @Override
    public void onSelectionCountChanged(int count) {
        updateSelectedCount(count);
    }


    /**
     * Keeps only the selected items that are still in the new list. It returns early on null, on
     * the same size as last time, when everything is selected, or when nothing is. Example: 5
     * selected, the list drops from 10 to 8 and 2 selected items disappear, so selectedCount
     * becomes 3 and the adapter receives those 3.
     */
    public void updateSelectedItems(List<AudioItem> audioItems) {
        selectedItems = adapter.getSelectedItems();
        if (audioItems == null) return;
        if (lastListSize == audioItems.size()) return;
        if (selectedItems.size() == audioItems.size()) return;
        if (selectedItems.size() == 0) return;
        // lastListSize is updated only once all guards have passed.
        lastListSize = audioItems.size();
        selectedCount = 0;
        ArrayList<AudioItem> internalItems = new ArrayList<>();
        for (AudioItem item : audioItems) {
            if (selectedItems.contains(item)) {
                selectedCount++;
                internalItems.add(item);
            }
        }
        adapter.replaceSelectedItems(internalItems);
        Log.d("AudioBaseFragment", "checkSelectCount " + lastListSize + "," + selectedCount + ":::::" + internalItems.size());
    }

    public void handleSelectAllCheck() {
        // Checked re-selects all, for example to include items that arrived after select-all;
        // otherwise the title and foot bar are refreshed with the current count.
        if (hasLoaded || selectModePending) {
            if (titleCheckBox.isChecked()) {
                adapter.selectAll(true);
            } else {
                updateSelectedCount(selectedCount);
            }
        }
    }

    @Override
    public void onFootOptBarClick(int actionId) {
        // The foot bar receives the current selection before the action runs, so that the action
        // works on it.
        footBar.setSelectItems(adapter.getSelectedItems());
        onBottomBarAction(actionId);
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Inflates the ViewStub only once; a non-null emptyView marks that it is done, and a null
     * rootView after onDestroyView skips the work.
     */
    public void initEmptyView() {
        if (emptyView != null) return;
        if (rootView == null) return;
        ViewStub viewStub = rootView.findViewById(IdRes2.main_empty_view);
        emptyView = viewStub.inflate();
        loadingAnimation = emptyView.findViewById(IdRes2.lottie_no_audios_view);
        loadingAnimation.setImageAssetsFolder(getResources().getString(StringResources.audio_empty_image_data));
        TextView addToPlaylist = emptyView.findViewById(IdRes2.add_play_list_tv);
        addToPlaylist.setOnClickListener(this);
        // Flag 28 hides the add-to-playlist link, and 30 or 33 shows it unless showAddToPlaylist
        // is set. Other flags keep the layout's default, and clicks go to onClick.
        if (listFlag == 28) {
            addToPlaylist.setVisibility(View.GONE);
        } else if (listFlag == 30 || listFlag == 33) {
            if (!showAddToPlaylist) {
                addToPlaylist.setVisibility(View.VISIBLE);
                addToPlaylist.setText(StringResources.add_to_playlist);
            }
        }
        if (listFlag == 32) {
            TextView tvNoAudio = emptyView.findViewById(IdRes2.text_no_audios);
        }
        updateLayoutParams();
    }

    /**
     * The empty view is inflated only when the list is empty, and the animation plays only while
     * it is visible.
     */
    public void updateEmptyState() {
        final boolean isEmptyState = allItems.size() == 0;

        if (isEmptyState) initEmptyView();

        if (loadingAnimation != null) {
            if (isEmptyState) {
                loadingAnimation.playAnimation();
            } else loadingAnimation.pauseAnimation();
        }

        if (emptyView != null) emptyView.setVisibility(isEmptyState ? View.VISIBLE : View.GONE);

        // The header controls follow the empty state only outside select mode, so select mode
        // keeps their visibility unchanged.
        if (actionImage != null && !hasLoaded) {
            actionImage.setVisibility(isEmptyState ? View.GONE : View.VISIBLE);
        }
        if (sortButton != null && !hasLoaded) {
            sortButton.setVisibility(isEmptyState ? View.GONE : View.VISIBLE);
        }
        if (headerText != null && !hasLoaded) {
            headerText.setVisibility(isEmptyState ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * If the layout has no refresh view, the method returns before the overscroll setup as well.
     */
    public void initRefreshLayout(View rootView, RecyclerView recyclerView) {
        swipeRefreshLayout = rootView.findViewById(IdRes2.pull_damping_layout);
        if (swipeRefreshLayout == null) return;
        swipeRefreshLayout.setOnRefreshListener(() -> {
            Log.d("AudioBaseFragment", "onRefresh " + listFlag);
            loadMediaItems();
            // isPaused marks a refresh in progress, and rescanMedia acts only when it is set.
            isPaused = true;
            // Ask the media scanner to rescan storage before counting again
            context.sendBroadcast(
                    new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse(BaseConstant.externalStorageUri)
                    )
            );
            // After 1000 ms the spinner stops and the post-scan count starts, giving the scan
            // broadcast time to take effect.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    rescanMedia();
                }
            }, 1000L);
        });
        OverScrollDecorHelper.setUpOverScroll(
                recyclerView,
                0);
    }

    /**
     * isPaused is cleared first, making this one-shot per refresh, so a second call without a new
     * pull does nothing.
     */
    public void rescanMedia() {
        if (isPaused) {
            isPaused = false;
            // The extra 500 ms delay further separates the second count from the scan broadcast.
            Observable.just(allItems)
                    .delay(500L, TimeUnit.MILLISECONDS)
                    .compose(activity.bindToLifecycle())
                    .map(this::queryMediaCountAfterScan)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::logScanResult);
        }
    }

    private Integer queryMediaCountAfterScan(ArrayList a) throws Exception {
        return AudioDbHelper.countAudio(context.getContentResolver());
    }

    private void logScanResult(Integer countAfter) throws Exception {
        // Reports the pre-scan count mediaCount and the post-scan count together with listFlag.
        Log.d("AudioBaseFragment", "markPointMediaScan " + mediaCount + "," + countAfter + ",mListFlag:" + listFlag);
        AnalyticsReporter.reportRefreshByType(listFlag, mediaCount, countAfter);
    }

    /**
     * Only RESULT_OK results are handled; a missing click type defaults to 0.
     */
    private void onItemActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = result.getData();
            final int clickType = intent.getIntExtra("item_click_data", 0);
            final AudioItem item = intent.getParcelableExtra("out_data");
            // Type 5 goes through notifyItemClicked and also logs a delete-click event; other
            // types go straight to playbackListener.
            if (clickType == 5) {
                notifyItemClicked(item, clickType);
                AnalyticsReporter.reportTypeEvent("audio", "vd_vmore_del_cl", 9324L);
            } else {
                playbackListener.onMenuItemClick(clickType, "audio", false);
            }
        }
    }

    public void onBottomBarAction(int bottomBarId) {
        // Set before the switch so that a finished share or delete leaves select mode through
        // onOperateFinish.
        footBar.setOperateFinishListener(() -> {
            onOperateFinish();
        });
        switch (bottomBarId) {
            case 0:
                footBar.shareSelectedItems(false);
                AnalyticsReporter.reportAction(null, "vd_mul_share_cl", 932460000041L);
                break;
            case 1:
                Intent intent = new Intent();
                intent.putExtra("data_list", adapter.getSelectedItems());
                intent.putExtra("isImage", false);
                intent.putExtra("list_flag", listFlag);
                intent.putExtra("display_data_list", (ArrayList) viewModel.getPlayLists().getValue());
                intent.putExtra("is_multi_page", false);
                intent.setClass(activity, AudioSheetDialogActivity.class);
                startActivity(intent);
                break;
            // Delete: flags 30, 32 and 33 call onRefresh2. Other flags build a MediaActionMenu
            // over the selection, which also becomes the playbackListener for later menu clicks,
            // and then start the delete. Ids other than 0, 1 and 2 do nothing.
            case 2:
                if (listFlag == 30 || listFlag == 32
                        || listFlag == 33) {
                    onRefresh2();
                } else {
                    playbackListener = new MediaActionMenu(context, adapter.getSelectedItems(), listFlag, true);
                    footBar.setFileOperateUtils(playbackListener);
                    footBar.preDeleteItems(0, adapter.getSelectedItems(), false);
                }
                AnalyticsReporter.reportAction(null, "vd_mul_del_cl", 932460000040L);
                break;
        }
    }

    private void onOperateFinish() {
        setEditMode(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Observes both the external and internal audio tables, descendants included; the single
        // unregister in onPause removes the observer from both.
        context.getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
        context.getContentResolver().registerContentObserver(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, true, mediaObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        context.getContentResolver().unregisterContentObserver(mediaObserver);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateLayoutParams();
    }

    /**
     * The padding depends on the activity's current multi-window state, while shrinking uses the
     * isMultiWindow field set in onMultiWindowModeChanged.
     */
    public final void updateLayoutParams() {
        if (emptyView != null) {
            emptyView.setPadding(0, 0, 0, activity.isInMultiWindowMode() ? emptyImgMarginBottomMultiWindow : emptyImgMarginBottom);
        }
        if (loadingAnimation != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 100 ms delay lets loadingAnimation be laid out before its size is read.
            loadingAnimation.postDelayed(new Runnable() {
                @Override
                public void run() {
                    displayMetrics = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    if (emptyWidth == 0 && emptyHeight == 0) {
                        emptyWidth = loadingAnimation.getWidth();
                        emptyHeight = loadingAnimation.getHeight();
                    }
                    // Shrink the empty animation on short multi-window screens
                    if (isMultiWindow && displayMetrics.heightPixels < 1500) {
                        layoutParams.width = (int) (emptyWidth * 0.4);
                        layoutParams.height = (int) (emptyHeight * 0.4);
                        if (emptyView != null) emptyView.setPadding(0, 0, 0, 0);
                    } else {
                        layoutParams.width = emptyWidth;
                        layoutParams.height = emptyHeight;
                    }
                    loadingAnimation.setLayoutParams(layoutParams);
                }
            }, 100L);
        }
    }

    public void onItemInfoChanged(AudioItem old, String path, String newName) {
    }

    /**
     * Example: 0 shows the none-selected text, 1 the singular string and 3 the plural string
     * filled with 3.
     */
    public void updateSelectedCount(int count) {
        selectedCount = count;
        if (count == 0) {
            titleText.setText(getContext().getString(StringResources.none_select));
        } else {
            titleText.setText(getContext().getString(count > 1 ? StringResources.items : StringResources.item
                    , count));
        }
        // The checkbox is checked only for a nonzero count equal to the list size, so an empty
        // list with count 0 stays unchecked.
        titleCheckBox.setChecked(count != 0 && count == allItems.size());
        updateFootBar();
        if (sortListener != null) {
            sortListener.onListChanged(adapter.getSelectedItems(), count != 0 && count == allItems.size(), isSelectAllChecked);
        }
    }

    public final void updateFootBar() {
        // Enabled only with at least one item selected and select-all not checked.
        if (footBar != null) footBar.setAllEnable(selectedCount != 0 && !isSelectAllChecked);
    }

    /**
     * The flag is always stored, but the listener and foot bar are updated only in select mode.
     */
    public void setSelectAllState(boolean allSelected) {
        isSelectAllChecked = allSelected;
        if (hasLoaded) {
            if (sortListener != null) {
                sortListener.onListChanged(adapter.getSelectedItems(),
                        selectedCount != 0 && selectedCount == allItems.size(), isSelectAllChecked);
            }
            updateFootBar();
        }
    }

    /**
     * Looks up the renamed item by its new path and copies the old item's album image entry to the
     * new id if one exists. It runs on the IO thread.
     */
    private AudioItem updateAlbumItem(String newName, AudioItem baseItem, AudioBaseFragment folderListFragment) throws Exception {
        AudioItem audioItem = AudioDbHelper.queryAudioByPath(context.getContentResolver(), newName, false);
        AudioAlbum audioAlbum = AudioRoomDatabase.getInstance(context).audioAlbumDao().getById(baseItem.id);
        if (audioAlbum != null) {
            AudioRoomDatabase.getInstance(context).audioAlbumDao().insert(new AudioAlbum(audioItem.id, audioAlbum.imgPath));
        }
        return audioItem;
    }

    /**
     * The flag is cleared on both success and error, so the rename ends the same way either way.
     */
    public static void onRenameSuccess(AudioItem item) throws Exception {
        MusicPlayManager.getInstance().notifyPlayItemChanged(item);
        FeatureFlags.setEnabled(false);
    }

    public static void onRenameError(Throwable e) throws Exception {
        FeatureFlags.setEnabled(false);
    }

    /**
     * Acts only when the renamed item is the one currently playing; otherwise the flag is cleared
     * at once. The 350 ms delay comes before the lookup.
     */
    public void handleCurrentItemUpdate(AudioItem oldItem, String newName) {
        AudioItem playItem = MusicPlayManager.getInstance().getCurrentItem();
        if (oldItem == null || playItem == null || playItem.id != oldItem.id) {
            FeatureFlags.setEnabled(false);
            return;
        }
        Observable.just(this)
                .delay(350L, TimeUnit.MILLISECONDS)
                .compose(activity.bindToLifecycle())
                .map(l -> updateAlbumItem(newName, playItem, l))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AudioBaseFragment::onRenameSuccess, AudioBaseFragment::onRenameError);
    }

    public void setSelectAll(boolean selectAll) {
        adapter.selectAll(selectAll);
    }

    /**
     * Positions past the adapter's list are ignored. A normal click passes the inverted checkbox
     * state, while a long click passes the current state unchanged.
     */
    public void onItemCheckClick(BaseRecyclerAdapter adaptor, View view, int position, boolean isLongClick) {
        if (adaptor.q().size() <= position) return;
        final AudioItem item = (AudioItem) adaptor.q().get(position);
        CheckBox checkBox = view.findViewById(IdRes2.iv_bucket_fragment_checkBox);
        boolean isChecked2 = checkBox.isChecked();
        if (!isLongClick) isChecked2 = !isChecked2;
        adapter.selectItem(item, isChecked2, position);
    }
}
