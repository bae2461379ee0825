/*
 * Shows the playlist home page: a list of playlists under a header with a create-new entry and a
 * four-item grid for favorites, recently played, albums and artists. Playlists arrive through the
 * view model's LiveData and are copied into playlists by setPlaylists. loadDataInternal then
 * copies them into allItems under a lock that reportPlaylistStats also takes while reading them on
 * a worker thread. Creating a playlist goes through a lazily built PlayListOperateUtils dialog,
 * whose listener opens PlayListAddRemoveFragment in add mode for the new playlist. If that dialog
 * is open when the fold state or multi-window mode changes, it is dismissed and reopened after a
 * 500 ms delay through refreshHandler.
 */
package com.transsion.audio.fragments;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.transsion.athena.data.TrackData;
import com.transsion.audio.data.AudioBucket;
import com.transsion.dbdata.database.PlayList;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.CustomGridLayoutManager;
import com.transsion.utils.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import app.media.adapter2.PlayListBucketAdapter;
import app.analytics2.AnalyticsReporter;
import app.analytics2.FoldMarkPointUtils;
import recycler.BaseRecyclerAdapter;
import app.media.adapter.SettingsMenuAdapter;
import model.Bounds;
import app.music.MusicPlayManager;
import app.playlist.PlayListOperateUtils;
import app.resources2.DrawableIds;
import app.resources2.IdRes2;
import resources.LayoutIds;
import app.resources2.StringResources;
import app.util3.FragmentsUtils;
import app.util3.ScreenTypeUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PlayListFoldersFragment extends AudioBaseFragment {

    /**
     * Latest playlists from the view model; loadDataInternal copies them into allItems, which the
     * adapter and the stats report read.
     */
    public ArrayList<PlayList> playlists = new ArrayList<>();
    public RecyclerView recyclerView;

    public View headerView;
    public View emptyView2;

    /**
     * Number of empty loads in a row, kept by updateEmptyState2.
     */
    public int emptyCount = 0;
    /**
     * The two built-in entries are not part of playlists. They are reached only through the header
     * grid, and their flags 32 and 33 pass unchanged through showPlaylistSongs.
     */
    public PlayList recentPlaylist;
    public PlayList favoritePlaylist;
    /**
     * Fold-screen state taken in onCreate and compared in onConfigurationChanged; after that it is
     * updated only when a create dialog was open.
     */
    public boolean isLandscape;

    public PlayListBucketAdapter playlistAdapter;

    public int getPageType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.audio_folders_fragment;
    }

    public PlayListFoldersFragment() {
        playlists = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshHandler = new Handler();
        isLandscape = ScreenTypeUtils.isFoldScreen(context);
        // 28 marks this page and is passed as list_flag to PlayListAddRemoveFragment, where only
        // 33 selects favorites mode.
        this.listFlag = 28;
        playlistAdapter = new PlayListBucketAdapter(context);
        playlistAdapter.setHeaderAndEmpty(true);
        recentPlaylist = new PlayList(getResources().getString(StringResources.recently_played));
        recentPlaylist.listFlag = 32;
        favoritePlaylist = new PlayList(getResources().getString(StringResources.favorites));
        favoritePlaylist.listFlag = 33;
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
        recyclerView = (RecyclerView) view.findViewById(IdRes2.rv_main_fragment);
        // set layoutManager for recyclerView
        final CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // set adapter for recyclerView
        recyclerView.setAdapter(playlistAdapter);
        setupHeaderView();
        setupEmptyView();
        bindListListeners();
        overScrollDecor = OverScrollDecorHelper.setUpOverScroll(recyclerView, 0);
        // Each emission goes through onPlaylistsLoaded and setPlaylists into scheduleLoad;
        // observing with the view's lifecycle owner ends the observation when the view is
        // destroyed.
        viewModel.getLiveData().observe(getViewLifecycleOwner(), data -> {
            onPlaylistsLoaded((List) data);
        });
        super.initViews(view, savedInstanceState);
    }

    /**
     * Acts only while the create dialog is showing. It dismisses the dialog, updates isLandscape
     * and posts refreshRunnable 500 ms later. Removing any pending post first means rapid changes
     * reopen the dialog only once.
     */
    public final void refreshOnConfigChange() {
        if (the_playlistLoader != null && the_playlistLoader.isAlertDialogShowing()) {
            the_playlistLoader.dismissAlertDialog();
            isLandscape = ScreenTypeUtils.isFoldScreen(context);
            if(refreshHandler!=null){
				refreshHandler.removeCallbacks(refreshRunnable);
				refreshHandler.postDelayed(refreshRunnable, 500L);
			}
        }
    }

    public PlayListOperateUtils the_playlistLoader;
    public Handler refreshHandler;
    /**
     * Writes back the helper's current input text and confirm state, then shows the create dialog
     * again through onCreatePlaylistRequested, which also reports the create-icon event.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            the_playlistLoader.setInputText(the_playlistLoader.getInputText());
            the_playlistLoader.setConfirmEnabled(the_playlistLoader.isConfirmEnabled());
            onCreatePlaylistRequested();
        }
    };

    @SuppressLint("CheckResult")
    @Override
    public void loadDataInternal(boolean force, boolean onResumeRefresh) {
        super.loadDataInternal(force, onResumeRefresh);
        // The lock stops reportPlaylistStats, which iterates allItems on a worker thread under the
        // same lock, from seeing the list half rebuilt.
        synchronized (allItems) {
            allItems.clear();
            allItems.addAll(playlists);
        }
        playlistAdapter.setData(allItems);
        updateEmptyState2();
        // Stats are reported only while the page is active and visible.
        if (isPageActive && isVisibleToUser) {
            reloadPlaylistStats();
        }
    }

    // Plays the empty animation only on the first empty load in a row
    public final void updateEmptyState2() {
        // Example: loads of sizes 0, 0, 3, 0 give emptyCount 1, 2, 0, 1. That calls playAnimation()
        // on the first and fourth loads, skips the second and calls pauseAnimation() on the third.
        boolean isEmpty = allItems.size() == 0;
        if (isEmpty) {
            this.emptyCount++;
        } else {
            this.emptyCount = 0;
        }
        int emptyCount = this.emptyCount;
        if (emptyCount > 1) {
            return;
        }
        LottieAnimationView view = loadingAnimation;
        if (view != null) {
            if (isEmpty && emptyCount == 1) {
                view.playAnimation();
            } else {
                view.pauseAnimation();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Any click this fragment receives as a listener opens the create dialog and reports the
        // action.
        showCreateDialog();
        AnalyticsReporter.reportAction(null, "vd_creating_text_for_a_play_list", 932460000080L);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Makes the next onConfigurationChanged call refreshOnConfigChange even if the fold state
        // is unchanged.
        configChanged = true;
    }

    public boolean configChanged = false;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        boolean foldscreen = ScreenTypeUtils.isFoldScreen(context);
        // Example: if isLandscape was false and isFoldScreen now returns true, an open create
        // dialog is reopened and configChanged is cleared.
        if (isLandscape != foldscreen || configChanged) {
            refreshOnConfigChange();
            configChanged = false;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume schedules a reload. The item listener added here is removed in onPause, so
        // it is registered only while the page is resumed.
        scheduleLoad();
        MusicPlayManager.getInstance().addItemListener(this);
    }

    @Override
    public void onVisibleChanged(boolean isVisibleToUser) {
        // Reports stats and the page event only when the page is attached, visible and resumed at
        // once.
        if (isAttachedState && isVisibleToUser && isResumedState) {
            reloadPlaylistStats();
            FoldMarkPointUtils.sendClickEventBoth(screenType, null, "vd_play_list_page", 932460000078L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MusicPlayManager.getInstance().removeItemListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void refresh() {
        Log.d("PlayListFoldersFragment", "refresh");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The header is taken out of its parent and both views are dropped, so setupHeaderView and
        // setupEmptyView inflate new ones for the next view. Pending refreshRunnable posts are
        // cancelled so none runs after the view is gone.
        if (headerView != null && headerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) headerView.getParent()).removeView(headerView);
        }
        headerView = null;
        emptyView2 = null;
        if(refreshHandler!=null)
			refreshHandler.removeCallbacks(refreshRunnable);
    }

    public final void bindListListeners() {
        playlistAdapter.setOnItemClickListener((a, b, c) -> onPlaylistClicked(a, b, c));
        playlistAdapter.setOnItemChildClickListener((a, b, c) -> onPlaylistMenuClicked(a, b, c));
    }

    private void onPlaylistClicked(BaseRecyclerAdapter adapter, View childView, int position) {
        // Opens the tapped playlist and reports its name.
        PlayList playlist = (PlayList) adapter.getData().get(position);
        showPlaylistSongs(playlist);
        reportPlaylistOpened(playlist);
    }

    private void onPlaylistMenuClicked(BaseRecyclerAdapter adapter, View childView, int position) {
        PlayList playList = (PlayList) adapter.getData().get(position);
        // Only the more icon opens the songs page; other child clicks do nothing.
        if (childView.getId() == IdRes2.iv_more) {
            showPlaylistSongs(playList);
        }
    }

    /**
     * Reports the playlist count and one JSON string per playlist. The single AudioBucket is
     * reused, but each toJson call serializes it at that moment, so each string holds its own
     * playlist. For example, playlists (3, A) and (5, B) give nplaylist_amount 2 and two strings
     * with cnt 3 and 5. The same bundle goes into trackData under single and is also passed to
     * reportEvent.
     */
    private Boolean reportPlaylistStats(PlayListFoldersFragment f) throws Exception{
        Bundle bundle = new Bundle();
        TrackData trackData = new TrackData();
        ArrayList<String> jsonLists = new ArrayList<>();
        AudioBucket audioBucket = new AudioBucket();
        Gson jsonConverter = new Gson();
        synchronized (allItems) {
        bundle.putInt("nplaylist_amount", allItems.size());
        trackData.add("nplaylist_amount", allItems.size());
        for (PlayList p : (ArrayList<PlayList>) allItems) {
            audioBucket.setCnt(p.count);
            audioBucket.setNplaylist_name(p.name);
            jsonLists.add(jsonConverter.toJson(audioBucket));
        }
        }
        bundle.putStringArrayList("single", jsonLists);
        trackData.add("single", bundle);
        AnalyticsReporter.reportEvent(trackData, bundle, "vd_play_list_page_p", 9324L);
        return Boolean.TRUE;
    }

    public final void reportPlaylistOpened(PlayList playList) {
        TrackData trackData = new TrackData();
        trackData.add("nsonglist_name", playList.name);
        Bundle bundle = new Bundle();
        bundle.putString("nsonglist_name", playList.name);
        AnalyticsReporter.reportEvent(trackData, bundle, "vd_nsonglist_cl", 9324L);
    }

    private void onPlaylistsLoaded(List p) {
        Log.i("PlayListFoldersFragment", "mAudioPlayListViewModel-->PlayListFoldersFragment==" + p.size());
        setPlaylists(p);
    }

    /**
     * Copies the caller's list into playlists; allItems changes only once scheduleLoad leads to
     * loadDataInternal.
     */
    public void setPlaylists(List<PlayList> playlistsByCount) {
        playlists.clear();
        playlists.addAll(playlistsByCount);
        scheduleLoad();
    }

    public void reloadPlaylistStats() {
        // Runs on a new thread, bound to the host activity's lifecycle; a failure is only logged.
        Observable.just(this)
                .compose(getHostActivity().bindToLifecycle())
                .map(f3 -> reportPlaylistStats(f3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                }, throwable -> Log.e("PlayListFoldersFragment", "reloadPlaylistStats failed", throwable));
    }

    public final void showCreateDialog() {
        // The helper is built once and reused, while the listener is set again on each call.
        if (the_playlistLoader == null) {
            the_playlistLoader = new PlayListOperateUtils(context);
        }
        the_playlistLoader.setListener(createListener);
        the_playlistLoader.showNewPlayListDialog();
    }

    public PlayListOperateUtils.PlayListListener createListener = new PlayListOperateUtils.PlayListListener() {
        @Override
        public void onPlayListAdded(PlayList item) {
            showPlaylistDetail(item, "vd_create_a_play_list_Icon_s");
            AnalyticsReporter.reportAction(null, "vd_create_a_play_list_Icon_s", 9324L);
        }
    };

    public final void showPlaylistDetail(PlayList item, String action) {
        // setModes(true, true) is applied before the arguments are set and before the fragment is
        // created, so the new page starts in add mode and opens the playlist page after saving. It
        // receives a shallow copy of allItems as its data bean and list flag 28, so its favorites
        // mode stays off.
        PlayListAddRemoveFragment fragment = (PlayListAddRemoveFragment) new PlayListAddRemoveFragment().setModes(true, true).attachTo(activity);
        Bundle args = new Bundle();
        args.putParcelableArrayList("fragment_data_bean", (ArrayList) allItems.clone());
        args.putInt("fragment_playlist_id", item.id);
        args.putString("fragment_playlist_name", item.name);
        args.putInt("list_flag", listFlag);
        args.putString("action", action);

        fragment.setArguments(args);
        FragmentsUtils.showFragment(fragment, true, true);
    }

    public final void onCreatePlaylistRequested() {
        showCreateDialog();
        AnalyticsReporter.reportAction(null, "vd_create_a_play_list_Icon", 932460000079L);
    }

    public final void setupEmptyView() {
        // Inflated once per view; the loadingAnimation set here is what updateEmptyState2 plays
        // and pauses.
        if (emptyView2 == null) {
            emptyView2 = LayoutInflater.from(getContext()).inflate(LayoutIds.list_empty_view, recyclerView, false);
            loadingAnimation = emptyView2.findViewById(IdRes2.lottie_no_audios_view);
            loadingAnimation.setImageAssetsFolder(this.getResources().getString(StringResources.audio_empty_image_data));
            playlistAdapter.setEmptyView(emptyView2);
        }
    }

    public void setupHeaderView() {
        // The header is inflated once per view, but it is added to the adapter on every call.
        if (headerView == null) {
            headerView = LayoutInflater.from(getContext()).inflate(LayoutIds.playlist_header_view, recyclerView, false);
            View addPlayList = headerView.findViewById(IdRes2.ll_add_new_playList);
            addPlayList.setOnClickListener(v -> onAddNewClicked(v));
            RecyclerView menuView = headerView.findViewById(IdRes2.rv_playlist_menu);
            // Four columns hold the four menu entries; nested scrolling is off so the grid doesn't
            // scroll separately inside the outer list.
            CustomGridLayoutManager manager = new CustomGridLayoutManager(context, 4);
            SettingsMenuAdapter menuAdapter = new SettingsMenuAdapter(LayoutIds.playlist_header_menu_item);
            menuView.setLayoutManager(manager);
            menuView.setAdapter(menuAdapter);
            menuView.setNestedScrollingEnabled(false);
            List<Bounds> menuList = new ArrayList<>();
            new Bounds();
            // The third Bounds argument is the id that onHeaderMenuClicked switches on through its
            // height field: 1 favorites, 2 recently played, 3 albums, 4 artists.
            menuList.add(new Bounds(DrawableIds.ic_favourite_list, StringResources.favorites, 1));
            menuList.add(new Bounds(DrawableIds.ic_recent, StringResources.recently_played, 2));
            menuList.add(new Bounds(DrawableIds.ic_album, StringResources.albums, 3));
            menuList.add(new Bounds(DrawableIds.ic_airst, StringResources.artists, 4));
            menuAdapter.setData(menuList);
            menuAdapter.setOnItemClickListener((a, b, c) -> onHeaderMenuClicked(a, b, c));
        }
        playlistAdapter.addHeaderView(headerView);
    }

    private void onAddNewClicked(View childView) {
        onCreatePlaylistRequested();
    }

    private void onHeaderMenuClicked(BaseRecyclerAdapter adapter, View childView, int position) {
        Bounds item = (Bounds) adapter.getData().get(position);
        Log.d("PlayListFoldersFragment", "setOnItemClickListener " + item.height);
        // Ids outside 1 to 4 match no case and do nothing.
        switch (item.height) {
            case 1:
                //favorite
                showPlaylistSongs(favoritePlaylist);
                AnalyticsReporter.reportAction(null, "audio_favorite_list_entry_cl", 932460000128L);
                break;
            case 2:
                //recently
                showPlaylistSongs(recentPlaylist);
                AnalyticsReporter.reportAction(null, "audio_recent_playlist_entry_cl", 932460000127L);
                break;
            case 3:
                //albums
                openAlbumList(25);
                break;
            case 4:
                openArtistList(26);
                break;
        }
    }

    /**
     * Artists open FoldersFragment with flag 26.
     */
    public final void openArtistList(int listFlag1) {
        FragmentsUtils.showFragment((FoldersFragment) FoldersFragment.newInstance(listFlag1)
                .attachTo(getHostActivity()), true, true);
        AnalyticsReporter.reportAction(null, "vd_artist_entry_cl", 9324L);
    }

    /**
     * Albums open AudioFoldersFragment with flag 25.
     */
    public final void openAlbumList(int listFlag1) {
        FragmentsUtils.showFragment((AudioFoldersFragment) AudioFoldersFragment.newInstance(listFlag1).
                attachTo(getHostActivity()), true, true);
        AnalyticsReporter.reportAction(null, "vd_album_entry_cl", 9324L);
    }

    public final void showPlaylistSongs(PlayList playlist) {
        if (playlist == null) {
            Log.e("PlayListFoldersFragment", "startShowPlaylist failed");
            return;
        }
        Bundle extra = new Bundle();
        extra.putLong("bucket_fragment_buicket_id", playlist.id);
        extra.putString("bucket_fragment_buicket_name", playlist.name);
        PlayListFragment fragment = (PlayListFragment) new PlayListFragment().attachTo(getHostActivity());
        // Entries with list flag 0 open with flag 30; the built-in entries keep their own, so
        // recently played opens with 32 and favorites with 33.
        int listFlag2 = playlist.listFlag == 0 ? 30 : playlist.listFlag;
        fragment.setListFlag(extra, listFlag2);
        FragmentsUtils.showFragment(fragment, true, true);
    }

    @Override
    public void onScreenShown(BaseConstant.SCREEN_TYPE screenType) {
        super.onScreenShown(screenType);

        // The fold page-show event is sent only while the page is attached, active and visible.
        if (isAttachedState && isPageActive && isVisibleToUser) {
            FoldMarkPointUtils.sendFoldChangePageShow(screenType, "vd_play_list_page");
        }
    }
}
