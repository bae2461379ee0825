/*
 * Shows a selectable list of audio items and applies the selection to a playlist. In add mode
 * (isPlaylistTarget) it inserts the chosen items; otherwise it removes them from the playlist or,
 * when the list flag is 33, from favorites. The caller must set the modes through setModes or
 * setAddMode before onCreate runs, because onCreate and onViewCreated read isPlaylistTarget to
 * pick the list source and the button text. Each resume reloads the items on an io thread and
 * hands them to onDataLoaded on the main thread, while the selection count drives the title, the
 * select-all box and whether the button is enabled. Pressing the button runs applyPlaylistChanges
 * off the main thread behind a progress dialog, then onSaveFinished signals the shared view model
 * and either opens the playlist page or closes this one.
 */
package com.transsion.audio.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dbdata.database.AudioRoomDatabase;
import com.transsion.dbdata.database.PlayList;
import com.transsion.dbdata.database.PlayListMedia;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.CustomLinearLayoutManager;
import com.transsion.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import app.media.adapter2.AudioItemAdapter;
import app.analytics2.FoldMarkPointUtils;
import app.analytics2.PlayListMediaFactory;
import recycler.BaseRecyclerAdapter;
import app.database.PlayListMediaDao;
import app.db.helper.AudioDbHelper;
import app.db.helper.AudioRoomDatabaseHelper;
import app.dialog.BaseAlertDialog;
import app.dialog.ProgressDialogBuilder;
import app.res.AppHolder;
import app.res.StringIds;
import app.resources2.DrawableIds;
import app.resources2.IdRes2;
import resources.LayoutIds;
import app.resources2.StringResources;
import app.ui.BaseFragment;
import app.util3.FragmentsUtils;
import viewmodel.AudioViewModel;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PlayListAddRemoveFragment extends AudioBaseFragment {

    public String bucketName;
    /**
     * Playlist row id from the arguments; used for inserts and removals, and stored as a long when
     * opening the playlist page.
     */
    public int playlistId;

    /**
     * True for add mode; false means the selected items are removed. Set only through setModes.
     */
    public boolean isPlaylistTarget;
    /**
     * True when list_flag equals 33; applyPlaylistChanges checks it before isPlaylistTarget, so
     * favorites always go through saveMediaItems.
     */
    public boolean isFavoritesList;
    /**
     * When true, a finished save opens the new playlist's page instead of only closing this
     * fragment.
     */
    public boolean isNewPlaylistFlow;
    public Button addRemoveButton;

    /**
     * Adapter position the list is scrolled to once it is first attached in onViewCreated.
     */
    public int selectPosition;
    /**
     * Shallow copy of the argument list, kept apart from allItems because after onCreate allItems
     * is the argument list itself, which onDataLoaded clears and refills; add mode queries its
     * items with this copy.
     */
    public ArrayList<AudioItem> originalItems = new ArrayList<>();

    public RecyclerView recyclerView;
    /**
     * Scoped to the host activity in onCreate, so any ViewModelProvider on the same activity
     * returns this same instance.
     */
    public AudioViewModel playListViewModel;

    @Override
    public void updateSelectedCount(int count) {
        // The title reads none_select at zero, the singular item string at one and the plural
        // items string above one. The select-all box is checked only when a non-zero count equals
        // allItems.size(): with 5 items, 5 selected checks it and 3 leaves it clear, and with an
        // empty list and count 0 the first branch keeps it clear.
        super.updateSelectedCount(count);
        selectedCount = count;
        if (selectedCount == 0) {
            titleText.setText(getContext().getString(StringResources.none_select));
        } else {
            titleText.setText(selectedCount > 1 ? getContext().getString(StringResources.items, selectedCount) : getContext().getString(StringResources.item, selectedCount));
        }
        if (selectedCount == 0) {
            titleCheckBox.setChecked(false);
        }else if (selectedCount == allItems.size()) {
            titleCheckBox.setChecked(true);
        } else {
            titleCheckBox.setChecked(false);
        }
        // The button stays disabled with nothing selected, so its click can't start a save of an
        // empty selection.
        addRemoveButton.setEnabled(selectedCount != 0);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.playlist_add_remove_fragment;
    }

    @Override
    public void initTitleBar(View rootView) {
        super.initTitleBar(rootView);
        titleCheckBox.setVisibility(View.VISIBLE);
        titleCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects or clears every row to match the box's checked state as read when the
                // click is handled.
                adapter.selectAll(titleCheckBox.isChecked());
            }
        });
        // The back button shows a close icon on this page.
        titleBackButton.setImageResource(DrawableIds.ic_close);
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadDataInternal(boolean force, boolean onResumeRefresh) {
        Log.d("PlayListAddRemoveFragment", "PlayListAddRemoveFragment loadData " + listFlag);
        // Runs refreshAvailableItems on an io thread and delivers the list to onDataLoaded on the
        // main thread; bindToLifecycle ties the chain to the host activity's lifecycle.
        Observable.just(this)
                .compose(activity.bindToLifecycle())
                .map(f -> loadItemsAsync(f))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(a -> onDataLoaded(a));

    }

    private ArrayList loadItemsAsync(PlayListAddRemoveFragment f) throws Exception{
        ArrayList<AudioItem> audioItems = refreshAvailableItems();
        return audioItems;
    }

    /**
     * Refills allItems in place instead of replacing it. With an empty result the selection and
     * the box are cleared and the box is made unclickable, so select-all can't act on an empty
     * list.
     */
    private void onDataLoaded(ArrayList<AudioItem> audioItems) throws Exception {
        allItems.clear();
        allItems.addAll(audioItems);
        adapter.setData(allItems);
        Log.d("PlayListAddRemoveFragment", "loadData " + allItems.size() + "," + audioItems.isEmpty());
        if (audioItems.isEmpty()) {
            adapter.selectAll(false);
            titleCheckBox.setChecked(false);
        }
        titleCheckBox.setClickable(!audioItems.isEmpty());
        handleSelectAllCheck();
        updateEmptyState();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already true while the base class's onCreate
        // runs.
        selectModePending = true;
        super.onCreate(savedInstanceState);
        adapter = new AudioItemAdapter(context);
        showAddToPlaylist = true;
        Bundle args = getArguments();
        if (args != null) {
            selectPosition = args.getInt("fragment_select_position");
            adapter.setData(allItems);
            playlistId = args.getInt("fragment_playlist_id");
            bucketName = args.getString("fragment_playlist_name");
            listFlag = args.getInt("list_flag");
            // 33 is the flag the playlist page gives its built-in favorites entry.
            isFavoritesList = listFlag == 33;
            ArrayList items = args.getParcelableArrayList("fragment_data_bean");
            if (items != null && !items.isEmpty()) {
                originalItems = (ArrayList) items.clone();
            }
            // From here allItems is the argument list itself, the same object onDataLoaded later
            // clears and refills.
            allItems = items;
            // In add mode the adapter keeps the list set above until the first load fills it; in
            // remove mode it shows the passed items right away.
            if (!isPlaylistTarget) {
                adapter.setData(items);
            }
        }
        adapter.setSelectionMode(true);
        adapter.setSelectionChangeListener(this);
        playListViewModel = new ViewModelProvider(
                ((ViewModelStoreOwner) getContext()), new ViewModelProvider
                .AndroidViewModelFactory(AppHolder.getApplication())).get(AudioViewModel.class);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar(view);
        recyclerView = (RecyclerView) view.findViewById(IdRes2.rv_main_fragment);
        // set layoutManager for recyclerView
        final CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        OverScrollDecorHelper.setUpOverScroll(recyclerView, 0);
        // set adapter for recyclerView
        recyclerView.setAdapter(adapter);
        // selectPosition was read from the arguments in onCreate, which runs before this.
        recyclerView.scrollToPosition(selectPosition);
        bindAdapterListeners();
        addRemoveButton = view.findViewById(IdRes2.add_remove_to_playlist);
        addRemoveButton.setOnClickListener(this);
        // In add mode the button keeps the text from the layout.
        if (!isPlaylistTarget) {
            addRemoveButton.setText(isFavoritesList ? StringResources.remove_favorites
                    : StringResources.remove);
        }
        // Applies the margins for the current screenType now that the button exists;
        // onScreenTypeChanged repeats this later.
        updateButtonLayout(screenType);
        FoldMarkPointUtils.sendClickEventBoth(screenType, null, "vd_add_audio_page_to_playlist_show", 932460000118L);
        // Starts with nothing selected: the title shows none_select, the box is clear and the
        // button is disabled.
        updateSelectedCount(0);
        // Paired with setAudioSortFlag(false) in onDestroy.
        setAudioSortFlag(true);
    }

    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE screenType) {
        super.onScreenTypeChanged(screenType);
        updateButtonLayout(screenType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made elsewhere appear when returning to this page.
        loadData(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setAudioSortFlag(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes2.add_remove_to_playlist) {
            // The dialog is created on the main thread before the work starts and is closed in
            // onSaveFinished.
            BaseAlertDialog alertDialog = createProgressDialog(isPlaylistTarget);
            // applyPlaylistChanges runs on an io thread so the database work stays off the main
            // thread; the result comes back on the main thread.
            Observable.just(this)
                    .compose(activity.bindToLifecycle())
                    .map(f -> applyPlaylistChanges(f))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(a -> onSaveFinished(alertDialog, a));
        }
    }

    /**
     * Favorites are checked first, so with list flag 33 saveMediaItems handles both modes.
     * Otherwise add mode adds the selection to playlistId, and remove mode looks up the matching
     * playlist media row ids.
     */
    private long[] applyPlaylistChanges(PlayListAddRemoveFragment f) throws Exception{
        if (isFavoritesList) {
            ArrayList<AudioItem> selectedItems = adapter.getSelectedItems();
            long[] ids = saveMediaItems(selectedItems);
            return ids;
        }

        if (isPlaylistTarget) {
            long[] ids = AudioRoomDatabaseHelper.addAudiosToPlayList(playlistId, bucketName, adapter.getSelectedItems());
            return ids;
        } else {
            List<PlayList> lists = playListViewModel.getPlayLists().getValue();
            if (null != lists) {
                for (PlayList l : lists) {
                    if (l.id == playlistId) {
                        // Clear the playlist's uri when one of the removed items matches it
                        for (AudioItem item : (ArrayList<AudioItem>) adapter.getSelectedItems()) {
                            // The break ends only the inner loop, so later entries in lists with
                            // the same id are still checked.
                            if (l.uri != null && TextUtils.equals(item.data, l.uri.toString())) {
                                l.uri = null;
                                break;
                            }
                        }
                    }
                }
            }
            long[] ids = AudioRoomDatabaseHelper.getPlayListMediaRowIds(playlistId, adapter.getSelectedItems());
            return ids;
        }
    }

    /**
     * ids is not read here: every completed save dismisses the dialog, signals the shared view
     * model and then navigates.
     */
    private void onSaveFinished(BaseAlertDialog alertDialog, long[] ids) throws Exception {
        dismissDialog(alertDialog);
        playListViewModel.notifyPlayListChanged(true);
        if (isNewPlaylistFlow) {
            openBucketFragment();
        } else {
            FragmentsUtils.removeTopFragment((BaseActivity) context);
        }
    }

    /**
     * In add mode it builds one PlayListMedia per selected item and inserts them all with a single
     * insertAll after the loop. In remove mode it deletes the favorite row for each item's media
     * id, one at a time. An empty selection inserts an empty list or deletes nothing, and the
     * returned array is always the single value 0.
     */
    public final long[] saveMediaItems(ArrayList<AudioItem> selectedItems) {
        AudioRoomDatabase roomDatabase = AudioRoomDatabase.getInstance(AppHolder.getApplication());
        PlayListMediaDao audioAlbumDao = roomDatabase.playListMediaDao();
        ArrayList<PlayListMedia> playListMedias = new ArrayList<>();
        for (AudioItem i : selectedItems) {
            if (isPlaylistTarget) {
                PlayListMedia playListMedia = PlayListMediaFactory.createPlayListMedia(playlistId, "",
                		i.data, i.id, 2, 0, System.currentTimeMillis());
                playListMedias.add(playListMedia);
            } else {
                audioAlbumDao.deleteFavoriteByMediaId(i.id);
            }
        }
        if (isPlaylistTarget) {
            audioAlbumDao.insertAll(playListMedias);
        }
        return new long[]{0L};
    }

    public final void dismissDialog(BaseAlertDialog alertDialog) {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * A row tap and a long press both toggle the row through onItemCheckClick with false; only a
     * click on the row's checkbox child passes true.
     */
    public final void bindAdapterListeners() {
        adapter.setOnItemClickListener((a, b, c) -> onItemClicked(a, b, c));
        adapter.setOnItemLongClickListener((a, b, c) -> onItemLongClicked(a, b, c));
        adapter.setOnItemChildClickListener((a, b, c) -> onCheckBoxClicked(a, b, c));
    }

    private void onItemClicked(BaseRecyclerAdapter adapter, View childView, int position) {
        onItemCheckClick(adapter, childView, position, false);
    }

    private boolean onItemLongClicked(BaseRecyclerAdapter adapter, View view, int position) {
        onItemCheckClick(adapter, view, position, false);
        // Returning true consumes the long press.
        return true;
    }

    private void onCheckBoxClicked(BaseRecyclerAdapter adapter, View childView, int position) {
        if (childView.getId() == IdRes2.iv_bucket_fragment_checkBox) {
            onItemCheckClick(adapter, childView, position, true);
        }
    }

    /**
     * Add mode queries items by originalItems, favorites mode takes getAllAudioItems, and remove
     * mode takes the items already in playlistId.
     */
    public ArrayList<AudioItem> fetchAvailableItems() {
        ArrayList<AudioItem> audioItems;

        if (isPlaylistTarget) {
            audioItems = AudioDbHelper.queryAudioItems(context, originalItems);
        } else if (isFavoritesList) {
            audioItems = AudioRoomDatabaseHelper.getAllAudioItems();
        } else {
            audioItems = AudioRoomDatabaseHelper.getAudioItemsByPlayList(playlistId);
        }
        return audioItems;
    }

    /**
     * selectedCount is recounted only when the new list's size differs from lastListSize and the
     * selection is partial and non-empty. Example: lastListSize is 10, a reload returns 8 items
     * and 3 were selected; if one selected item is gone, the loop counts 2 and lastListSize
     * becomes 8. A full or empty selection, or an unchanged size, leaves both values as they were.
     * Runs on the io thread through loadItemsAsync.
     */
    public final ArrayList<AudioItem> refreshAvailableItems() {
        ArrayList<AudioItem> audioItems = fetchAvailableItems();
        selectedItems = adapter.getSelectedItems();
        if (audioItems != null && lastListSize != audioItems.size() && selectedItems.size() != audioItems.size() && selectedItems.size() != 0) {
            Log.d("PlayListAddRemoveFragment", "checkSelectCount");
            lastListSize = audioItems.size();
            selectedCount = 0;
            for (AudioItem i:audioItems){
                if (selectedItems.contains(i)){
                    selectedCount ++;
                }
            }
        }
        return audioItems;
    }

    /**
     * The null check covers screen-type changes that arrive before onViewCreated finds the button.
     * Side margins are 100dp in OPEN_PORT, 127dp in OPEN_LAND and 72dp otherwise, with 10dp above
     * and 30dp below; the button spans the full width and sits at the parent's bottom.
     */
    public final void updateButtonLayout(BaseConstant.SCREEN_TYPE screenType) {
        if (addRemoveButton != null) {
            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (screenType == BaseConstant.SCREEN_TYPE.OPEN_PORT) {
                layout.setMargins(DensityUtil.dpToPx(context, 100.0F), DensityUtil.dpToPx(context, 10.0F),
                        DensityUtil.dpToPx(context, 100.0F), DensityUtil.dpToPx(context, 30.0F));
            } else if (screenType == BaseConstant.SCREEN_TYPE.OPEN_LAND) {
                layout.setMargins(DensityUtil.dpToPx(context, 127.0F), DensityUtil.dpToPx(context, 10.0F),
                        DensityUtil.dpToPx(context, 127.0F), DensityUtil.dpToPx(context, 30.0F));
            } else {
                layout.setMargins(DensityUtil.dpToPx(context, 72.0F), DensityUtil.dpToPx(context, 10.0F),
                        DensityUtil.dpToPx(context, 72.0F), DensityUtil.dpToPx(context, 30.0F));
            }
            layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addRemoveButton.setLayoutParams(layout);
        }
    }

    public BaseFragment setAddMode(boolean isPlaylistTarget) {
        return setModes(isPlaylistTarget, false);
    }

    /**
     * Returns this so it can be chained with attachTo, as the playlist page does with
     * setModes(true, true).
     */
    public BaseFragment setModes(boolean isPlaylistTarget, boolean isNewPlaylistFlow) {
        this.isPlaylistTarget = isPlaylistTarget;
        this.isNewPlaylistFlow = isNewPlaylistFlow;
        return this;
    }

    /**
     * target true shows the is_adding message and false shows delete_progress; the dialog is
     * already showing when it is returned.
     */
    public final BaseAlertDialog createProgressDialog(boolean target) {
        ProgressDialogBuilder builder = new ProgressDialogBuilder(context);
        builder.setMessage(context.getResources().getString(target ? StringResources.is_adding : StringIds.delete_progress));
        return builder.show();
    }

    /**
     * Opens the page of the playlist just filled with list flag 30, the flag the playlist page
     * uses for its stored playlists.
     */
    public final void openBucketFragment() {
        Bundle extra = new Bundle();
        extra.putLong("bucket_fragment_buicket_id", playlistId);
        extra.putString("bucket_fragment_buicket_name", bucketName);
        PlayListFragment fragment = (PlayListFragment) new PlayListFragment().attachTo(getHostActivity());
        fragment.setListFlag(extra, 30);
        FragmentsUtils.switchFragment(fragment, true, true, false);
    }

    public void onStateChanged(int state) {

    }

    @Override
    public void onScreenShown(BaseConstant.SCREEN_TYPE fold) {
        super.onScreenShown(fold);
        // The page-show event is sent only while the fragment is attached, active and visible.
        if (isAttachedState && isPageActive && isVisibleToUser) {
            FoldMarkPointUtils.sendFoldChangePageShow(fold, "vd_add_audio_page_to_playlist_show");
        }
    }
}
