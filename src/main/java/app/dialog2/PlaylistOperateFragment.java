/*
 * Lets the user check videos and then either add them to a playlist or remove them from it,
 * depending on flags set through setShowAll or setModeFlags before onCreate reads them. onCreate
 * reads the playlist id, the name and a list of items from the arguments. It also creates a
 * BucketDateAdapter in selection mode and gets the activity-scoped VideoPlayListViewModel.
 * onResume then loads the list on an io thread through queryVideoList. Each check change flows
 * through the adapter's count listener into updateSelectedCount, which sets the title, the
 * select-all box and whether the button is enabled. The action button and the delete confirmation
 * write to the database on an io thread, then mark the view model as loading and leave the screen.
 */
package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.playercommon.widgets.VideoMainRecyclerView;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.CustomLinearLayoutManager;
import com.transsion.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Iterator;

import recycler.BaseRecyclerAdapter;

import app.ui.BaseFragment;
import app.ui.SortableListFragment;

import app.db.helper.VideoDbHelper;
import app.db.helper.VideoRoomDatabaseHelper;

import app.dialog.BaseAlertDialog;
import app.dialog.ProgressDialogBuilder;

import app.resources3.DrawableIds;
import app.resources3.LayoutIds;
import app.resources3.StringResources;
import app.resources3.ViewIds;

import app.util3.FragmentsUtils;

import app.media.adapter3.BucketDateAdapter;

import app.res.AppHolder;
import app.res.StringIds;

import app.video.VideoPlayListViewModel;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PlaylistOperateFragment extends VideosBaseFragment {
    /**
     * Copy of the item list passed in the arguments. When isInternal is set, these items are left
     * out of the query; otherwise they seed the adapter.
     */
    public ArrayList<MediaItem> selectedItems2 = new ArrayList<>();
    public Button addRemoveButton;
    /**
     * playlistId and bucketId both come from the same argument key, fragment_playlist_id.
     */
    public int playlistId;
    public int selectPosition;
    public int bucketId;
    public boolean isInternal;
    public String playlistName;
    public VideoPlayListViewModel viewModel5;
    public boolean isAddMode;
    public VideoMainRecyclerView recyclerView;
    public BaseAlertDialog progressDialog;

    @Override
    public void onFootOptBarClick(int selectCount) {
        super.onFootOptBarClick(selectCount);

    }

    /**
     * Runs on the main thread after the removal and requires progressDialog to be set, which
     * onRefresh2 does before starting the write. The view model is marked loading before the top
     * fragment is removed.
     */
    private void onAddFinished(Boolean result)throws Exception {
        progressDialog.dismiss();
        if (viewModel5 != null)
            viewModel5.setLoading(true);
        FragmentsUtils.removeTopFragment((BaseActivity) hostContext);
    }

    /**
     * Removes the given items from the playlist; emitted is the same list object as selectedItems.
     * Returning true gives map a non-null value to emit.
     */
    private Boolean saveItemsToPlaylist(ArrayList selectedItems, ArrayList emitted)
            throws Exception {
        VideoRoomDatabaseHelper.removeVideosFromPlayList(playlistId, selectedItems);
        return true;
    }

    /**
     * A tap and a long press both toggle the row with a final argument of false; only the checkbox
     * child click passes true.
     */
    private void onItemClick(BaseRecyclerAdapter adapter, View v, int position) {
        onItemCheckChanged(adapter, v, position, false);

    }

    private boolean onItemLongClick(BaseRecyclerAdapter adapter, View v, int position) {
        onItemCheckChanged(adapter, v, position, false);
        // Returning true marks the long press as handled.
        return true;
    }

    private void onCheckBoxClick(BaseRecyclerAdapter adapter, View v, int position) {
        // Child clicks from any other view in the row are ignored.
        if (v.getId() == ViewIds.iv_bucket_fragment_checkBox) {
            onItemCheckChanged(adapter, v, position, true);
        }
    }

    private ArrayList queryItems(boolean isBgRefresh, PlaylistOperateFragment ref) throws Exception {
        return ref.queryVideoList(isBgRefresh);
    }

    private void onItemsLoaded(ArrayList list) throws Exception {
        dataList.clear();
        dataList.addAll(list);
        adapter.setData(dataList);
        // An empty result clears any selection and unchecks the title box. The box stays
        // unclickable until rows exist, so select-all cannot mark an empty list.
        if (list.isEmpty()) {
            adapter.selectAll(false);
            titleCheckBox.setChecked(false);
        }
        titleCheckBox.setClickable(!list.isEmpty());
        updateSelectAllState();
        updateEmptyState();
    }

    @Override
    public void onScreenChanged(BaseConstant.SCREEN_TYPE screenType) {
        super.onScreenChanged(screenType);
        updateButtonMargins(screenType);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.video_playlist_add_remove_fragment;
    }

    /**
     * Rebuilds the button's layout params each time. Side margins are 100 dp for open portrait,
     * 127 dp for open landscape and 72 dp otherwise, with 10 dp on top and 30 dp at the bottom.
     * Rule 12 is RelativeLayout.ALIGN_PARENT_BOTTOM, which pins the button to the bottom. The null
     * check covers calls from onScreenChanged before onViewCreated has found the button.
     */
    public final void updateButtonMargins(BaseConstant.SCREEN_TYPE screenType) {
        if (this.addRemoveButton != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (screenType == BaseConstant.SCREEN_TYPE.OPEN_PORT) {
                layoutParams.setMargins(DensityUtil.dpToPx(this.hostContext, 100.0f), DensityUtil.dpToPx(this.hostContext, 10.0f), DensityUtil.dpToPx(this.hostContext, 100.0f), DensityUtil.dpToPx(this.hostContext, 30.0f));
            } else if (screenType == BaseConstant.SCREEN_TYPE.OPEN_LAND) {
                layoutParams.setMargins(DensityUtil.dpToPx(this.hostContext, 127.0f), DensityUtil.dpToPx(this.hostContext, 10.0f), DensityUtil.dpToPx(this.hostContext, 127.0f), DensityUtil.dpToPx(this.hostContext, 30.0f));
            } else {
                layoutParams.setMargins(DensityUtil.dpToPx(this.hostContext, 72.0f), DensityUtil.dpToPx(this.hostContext, 10.0f), DensityUtil.dpToPx(this.hostContext, 72.0f), DensityUtil.dpToPx(this.hostContext, 30.0f));
            }
            layoutParams.addRule(12);
            this.addRemoveButton.setLayoutParams(layoutParams);
        }
    }

    public final void addItemsToPlaylist(ArrayList<MediaItem> selectedItems) {
        // The write runs as saveItemsToPlaylist on an io thread bound to the host activity's
        // lifecycle, and completion goes to onAddFinished on the main thread.
        Observable.just(selectedItems)
                .compose(((BaseActivity) hostContext).bindToLifecycle())
                .map(emitted -> saveItemsToPlaylist(selectedItems, emitted))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> onAddFinished(aBoolean));
    }

    public final void setupListeners() {
        adapter.setOnItemClickListener((clickedAdapter, v, position) -> onItemClick(clickedAdapter, v, position));
        adapter.setOnItemLongClickListener((clickedAdapter, v, position) -> onItemLongClick(clickedAdapter, v, position));
        adapter.setOnItemChildClickListener((clickedAdapter, v, position) -> onCheckBoxClick(clickedAdapter, v, position));
    }

    /**
     * Internal mode adds the selection to the named playlist; otherwise it is removed from the
     * playlist. The returned ids are not used by onIdsLoaded.
     */
    private long[] queryPlaylistIds(PlaylistOperateFragment ref)throws Exception {
        return isInternal ? VideoRoomDatabaseHelper.addVideosToPlayList(ref.playlistId, ref.playlistName,
                ref.adapter.getSelectedItems()) : VideoRoomDatabaseHelper.removeVideosFromPlayList(ref.playlistId, ref.adapter.getSelectedItems());
    }


    /**
     * Runs on the main thread after the playlist write. In add mode it opens the playlist screen;
     * otherwise it pops this fragment.
     */
    private void onIdsLoaded(long[] ids ) throws Exception {
        viewModel5.setLoading(true);
        if (isAddMode) {
            openAddDialog();
        } else {
            FragmentsUtils.removeTopFragment((BaseActivity) hostContext);
        }
    }

    @Override
    public void initTitleBar(View view) {
        super.initTitleBar(view);
        titleCheckBox.setVisibility(View.VISIBLE);
        // The listener reads the box after the click has toggled it, so the adapter selects every
        // row when the box becomes checked and clears the selection when it becomes unchecked.
        titleCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlaylistOperateFragment.this.adapter.selectAll(PlaylistOperateFragment.this.titleCheckBox.isChecked());
            }
        });
        titleBackButton.setImageResource(DrawableIds.ic_close);
    }

    /**
     * Runs on an io thread from loadDataInternal. When isInternal is set, it loads all videos
     * except those in selectedItems2; otherwise it loads the playlist's own videos.
     */
    public final ArrayList<MediaItem> queryVideoList(boolean isBgRefresh) {
        ArrayList videos;
        if (isInternal) {
            videos = VideoDbHelper.loadItemsExcluding(hostContext, selectedItems2);
        } else {
            videos = VideoRoomDatabaseHelper.getVideosByPlayList(playlistId);
        }
        Log.d("VideoPlayListOperateFragment", "queryVideoData " + lastListSize + "," + videos.size());
        selectedItems = adapter.getSelectedItems();
        // Recounts the selection only when the list size changed and the selection is neither
        // empty nor the same size as the new list. Example: lastListSize is 10, the query returns
        // 8 rows, and 3 items are checked, 2 of them still present; lastListSize becomes 8 and
        // selectCount becomes 2.
        if (lastListSize != videos.size() && selectedItems.size() != videos.size() && selectedItems.size() != 0) {
            lastListSize = videos.size();
            int selectsCount = 0;
            Iterator it = videos.iterator();
            while (it.hasNext()) {
                if (selectedItems.contains((MediaItem) it.next())) {
                    selectsCount++;
                }
            }
            selectCount = selectsCount;
            Log.d("VideoPlayListOperateFragment", "checkSelectCount " + lastListSize + "," + selectCount);
        }
        return videos;
    }

    /**
     * setShowAll turns add mode off. setModeFlags sets both flags and returns this for chaining.
     * Either must run before onCreate, which reads isInternal.
     */
    public BaseFragment setShowAll(boolean isShowAll) {
        return setModeFlags(isShowAll, false);
    }

    public BaseFragment setModeFlags(boolean isShowAll, boolean isInNormalMode) {
        this.isInternal = isShowAll;
        this.isAddMode = isInNormalMode;
        return this;
    }

    /**
     * Opens a playlist list for this bucketId and playlistName with list flag 30, replacing the
     * current fragment through switchFragment.
     */
    public final void openAddDialog() {
        Bundle bundle = new Bundle();
        bundle.putLong("bucket_fragment_buicket_id", this.bucketId);
        bundle.putString("bucket_fragment_buicket_name", this.playlistName);
        SortableListFragment fragment = (VideoPlayListFragment) new VideoPlayListFragment().setHostActivity(getBaseActivity());
        fragment.setListFlag(bundle, 30);
        FragmentsUtils.switchFragment(fragment, true, true, false);
    }

    @Override
    public void onSelectedCountChanged(int selectCount) {
        this.updateSelectedCount(selectCount);
    }

    @Override
    public void loadDataInternal(boolean isBgRefresh, boolean manual) {
        super.loadDataInternal(isBgRefresh, manual);
        Observable.just(this)
                .compose(hostActivity.bindToLifecycle())
                .map(fragment -> queryItems(isBgRefresh, fragment))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> onItemsLoaded(list));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.add_remove_to_playlist) {
            Observable.just(this)
                    .compose(hostActivity.bindToLifecycle())
                    .map(fragment -> queryPlaylistIds(fragment))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ids -> onIdsLoaded(ids));
        }
    }

    @Override
    public void onSelectAllChanged(final boolean isSelect) {
        Log.d("VideoPlayListOperateFragment", "callSelectAll " + isSelect);
        // Select-all counts every row except the excludedCount ones, and clearing reports zero.
        // Example: 12 rows with 2 excluded gives 10.
        updateSelectedCount(Integer.valueOf(isSelect ? dataList.size() - excludedCount : 0));
    }

    @Override
    public void onRefresh2() {
        // The selection is captured when the dialog opens, so the items written are those checked
        // at that moment. The message uses the plural text when more than one item is checked.
        final ArrayList<MediaItem> selectedItems = adapter.getSelectedItems();
        new BaseAlertDialog.AlertBuilder(hostContext)
                .setMessage(selectedItems.size() > 1 ? StringResources.remove_videos_new : StringResources.remove_video_new)
                .setNegativeButton(StringResources.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Context context = PlaylistOperateFragment.this.hostContext;
                        ProgressDialogBuilder progressDialogBuilder = new ProgressDialogBuilder(context);
                        progressDialogBuilder.setMessage(PlaylistOperateFragment.this.hostContext.getResources().getString(StringIds.delete_progress));
                        // The progress dialog is assigned before the write starts, so
                        // onAddFinished can dismiss it.
                        PlaylistOperateFragment.this.progressDialog = progressDialogBuilder.show();
                        PlaylistOperateFragment.this.addItemsToPlaylist(selectedItems);
                    }
                })
                .setPositiveButton(StringIds.cancel, null)
                .create().show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        isBusy = true;
        super.onCreate(savedInstanceState);
        // The adapter is created here, before the view exists, so the selection setup below and
        // the wiring in onViewCreated can use it.
        adapter = new BucketDateAdapter(hostContext);
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectPosition = bundle.getInt("fragment_select_position");
            playlistId = bundle.getInt("fragment_playlist_id");
            ArrayList arrayList = bundle.getParcelableArrayList("fragment_data_bean");
            // selectedItems2 becomes a shallow clone only for a non-empty list; a missing or empty
            // list leaves the default empty list. dataList becomes the argument list itself, and
            // lastListSize starts at its size so queryVideoList can detect later size changes.
            if (arrayList != null && !arrayList.isEmpty()) {
                selectedItems2 = (ArrayList) arrayList.clone();
            }
            if (arrayList != null) {
                dataList = arrayList;
                lastListSize = arrayList.size();
            }
            playlistName = bundle.getString("fragment_playlist_name");
            bucketId = bundle.getInt("fragment_playlist_id");
            // Only in remove mode does the adapter show the passed-in items at once, so isInternal
            // must already be set when onCreate runs.
            if (!isInternal)
                adapter.setData((ArrayList) selectedItems2);
        }
        // The view model is scoped to the host activity, so any other holder that uses that
        // activity as owner shares the loading flag set here.
        viewModel5 = new ViewModelProvider(hostActivity,
                new ViewModelProvider.AndroidViewModelFactory(AppHolder.getApplication())).get(VideoPlayListViewModel.class);
        adapter.setSelectionMode(true);
        adapter.setCountListener(this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the sort flag that onViewCreated sets to true.
        setVideoSortFlag(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list reflects changes made while the screen was away.
        loadData(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar(view);
        recyclerView = (VideoMainRecyclerView) view.findViewById(ViewIds.rv_main_fragment);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(hostContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Scrolls to the position passed as fragment_select_position once the adapter is attached.
        recyclerView.scrollToPosition(selectPosition);
        OverScrollDecorHelper.setUpOverScroll(recyclerView, 0);
        setupListeners();
        addRemoveButton = (Button) view.findViewById(ViewIds.add_remove_to_playlist);
        addRemoveButton.setOnClickListener(this);
        // In add mode the button keeps its layout text; in remove mode it reads remove.
        if (!this.isInternal) {
            addRemoveButton.setText(StringResources.remove);
        }
        updateButtonMargins(currentScreenType);
        // Starts at zero selected, so the title shows the none-selected text and the button is
        // disabled.
        updateSelectedCount(0);
        setVideoSortFlag(true);
    }

    @Override
    public void updateSelectedCount(int selectCount) {
        super.updateSelectedCount(selectCount);
        this.selectCount = selectCount;
        Log.d("VideoPlayListOperateFragment", "setTitle " + this.selectCount);
        boolean allSelected = false;
        // The title text is updated only while attached to a context, but the checkbox and button
        // are always updated. titleCheckBox and addRemoveButton must therefore already be set, as
        // onViewCreated does before its first call. Example: with 5 rows and excludedCount 1, a
        // count of 4 checks the box; a count of 0 never checks it and disables the button.
        if (getContext() != null) {
            if (selectCount == 0) {
                titleText.setText(getContext().getString(StringResources.none_select));
            } else {
                titleText.setText(getContext().getString(selectCount > 1 ? StringResources.items : StringResources.item, new Object[]{Integer.valueOf(selectCount)}));
            }
        }
        CheckBox checkBox = titleCheckBox;
        if (selectCount != 0 && selectCount == (dataList.size() - excludedCount)) {
            allSelected = true;
        }
        checkBox.setChecked(allSelected);
        Button button = addRemoveButton;
        boolean hasSelection = selectCount != 0;
        button.setEnabled(hasSelection);
    }


}
