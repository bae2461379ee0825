/*
 * Lists the user's video playlists in one column, with an add-playlist header and an animated
 * empty view, and opens playlist screens from list taps. Data arrives from the view model's
 * playlist LiveData through playlistObserver. updatePlaylists copies it into playlists under that
 * list's own lock and schedules a load. loadDataInternal snapshots the list on an io thread and
 * refreshes it through the database helper. onPlaylistsLoaded then replaces dataList and the
 * adapter data on the main thread, reports the show event and updates the empty animation. The
 * create-playlist dialog shares playlists with VideoPlayListOperator; after a fold or multi-window
 * configuration change it is dismissed and reopened through the handler.
 */
package app.dialog2;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.transsion.athena.data.TrackData;
import com.transsion.dbdata.database.VideoPlayList;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;
import com.transsion.magicvideo.data.VideoBucket;
import com.transsion.magicvideo.utils.VideoPlayListOperator;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.playercommon.widgets.VideoMainRecyclerView;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.CustomGridLayoutManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.analytics2.AnalyticsReporter;
import app.analytics2.FoldMarkPointUtils;
import app.db.helper.VideoRoomDatabaseHelper;
import app.media.adapter3.VideoPlayListAdapter;
import app.media.player.WeakObserverHub;
import app.resources3.DimenResources;
import app.resources3.LayoutIds;
import app.resources3.StringResources;
import app.resources3.ViewIds;
import app.ui.SortableListFragment;
import app.util3.FragmentsUtils;
import app.util3.ScreenTypeUtils;
import app.video.play.VideoPlayManager;

import skins.ui.SkinsMenuAdapter.SkinsItemDecoration;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import recycler.BaseRecyclerAdapter;
import io.reactivex.schedulers.Schedulers;

public class VideoPlaylistFoldersFragment extends VideosBaseFragment {

    /**
     * Latest list from the view model. Access is synchronized on the list itself because the main
     * thread replaces its contents while the io thread copies it. The same instance is handed to
     * the playlist operator.
     */
    public ArrayList<VideoPlayList> playlists;
    public Handler handler;
    public VideoPlayListOperator playlistCreator;
    public VideoMainRecyclerView recyclerView;
    public CustomGridLayoutManager gridLayoutManager;
    public VideoPlayListAdapter playlistAdapter;
    public View emptyView;
    public View headerView;
    /**
     * Fold-screen state recorded in onCreate and on each dialog dismiss; onConfigurationChanged
     * compares it with the current state.
     */
    public boolean wasTabletLayout;
    /**
     * Set by a multi-window change so that the next configuration change dismisses and reopens the
     * dialog even if the fold state has not changed.
     */
    public boolean pendingRefresh = false;

    /**
     * Restores the operator's typed text and its validity before showing the dialog again, so
     * input survives the dismiss-and-reopen cycle. It is posted 500 ms after a dismiss.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            playlistCreator.setInputText(playlistCreator.inputText);
            playlistCreator.setInputValid(playlistCreator.isInputValid());
            showPlaylistCreator();
        }
    };

    public VideoPlaylistFoldersFragment() {
        playlists = new ArrayList<>();
    }
    /**
     * Registered with the activity as lifecycle owner in onCreate and removed in onDestroy.
     */
    public Observer<List<VideoPlayList>> playlistObserver = list -> {
        onMediaItemsChanged(list);
    };


    @Override
    public int getLayoutId() {
        return LayoutIds.playlist_folders_fragment;
    }

    /**
     * Only logs; actual loading goes through scheduleLoad.
     */
    @Override
    public void refresh() {
        Log.d("VideoPlayListFoldersFragment", "refresh");
    }

    /**
     * Reads the tapped item from the adapter's data at the given position, opens its playlist
     * screen, then reports the click with the playlist name in both the Bundle and the TrackData.
     */
    private void onPlaylistItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        Log.d("VideoPlayListFoldersFragment", "setOnItemClickListener position:" + position + "," + adapter.getItemViewType(position)
                + ",273,819,1365");
        VideoPlayList item = (VideoPlayList) adapter.getData().get(position);
        openPlaylistBucket(item);
        Bundle bundle = new Bundle();
        TrackData trackData = new TrackData();
        bundle.putString("nplaylist_name", item.name);
        trackData.add("nplaylist_name", item.name);
        AnalyticsReporter.reportEvent(trackData, bundle, "vd_nplaylist_cl", 9324L);
    }

    /**
     * Child clicks open the playlist only when the clicked view is iv_more; any other child view
     * is ignored.
     */
    private void onPlaylistItemMore(BaseRecyclerAdapter adapter, View view, int position) {
        VideoPlayList item = (VideoPlayList) adapter.getData().get(position);
        if (view.getId() == ViewIds.iv_more) {
            openPlaylistBucket(item);
        }
    }

    /**
     * The copy is taken under the lock so the database refresh works on a stable snapshot while
     * the main thread may replace playlists. The result is whatever the helper returns for that
     * snapshot.
     */
    private ArrayList fetchPlaylists(BaseActivity baseActivity) throws Exception {
        ArrayList<VideoPlayList> snapshot;
        synchronized (playlists) {
            snapshot = new ArrayList<>(playlists);
        }
        return VideoRoomDatabaseHelper.refreshVideoPlayLists(snapshot);
    }

    /**
     * Runs on the main thread. dataList is cleared and refilled before being given to the adapter,
     * so the adapter always shows exactly the last loaded result. The show event is reported only
     * when the page is resumed and visible to the user. The empty animation is updated in every
     * case.
     */
    private void onPlaylistsLoaded(ArrayList arrayList) throws Exception {
        dataList.clear();
        dataList.addAll(arrayList);
        playlistAdapter.setNewData(dataList);
        if (isResumedState && isVisibleToUser) {
            reloadPlaylists();
        }
        updateEmptyState();
        Log.w("VideoPlayListFoldersFragment", "loadData " + dataList.size());
    }

    /**
     * A failed load is only logged; dataList and the adapter keep their previous contents.
     */
    public static void onLoadError(Throwable th) throws Exception {
        Log.w("VideoPlayListFoldersFragment", "loadData " + th);
    }

    /**
     * A single VideoBucket is reused for all rows. Each row overwrites its count and name and is
     * serialised to JSON at once, so each string holds that row's values. For example, two
     * playlists give nplaylist_amount 2 and two JSON strings under single. Returns TRUE only to
     * give the map step a value.
     */
    private Boolean reportPlaylistShow(VideoPlaylistFoldersFragment videoPlayListFoldersFragment) throws Exception {
        Bundle bundle = new Bundle();
        TrackData trackData = new TrackData();
        bundle.putInt("nplaylist_amount", this.dataList.size());
        trackData.add("nplaylist_amount", this.dataList.size());
        ArrayList<String> arrayList = new ArrayList<>();
        VideoBucket videoBucket = new VideoBucket();
        Gson gson = new Gson();
        Iterator it = this.dataList.iterator();
        while (it.hasNext()) {
            VideoPlayList videoPlayList = (VideoPlayList) it.next();
            videoBucket.setCnt(videoPlayList.count);
            videoBucket.setNplaylist_name(videoPlayList.name);
            arrayList.add(gson.toJson(videoBucket));
        }
        bundle.putStringArrayList("single", arrayList);
        trackData.add("single", bundle);
        AnalyticsReporter.reportEvent(trackData, bundle, "vd_playlist_show_p", 9324L);
        return Boolean.TRUE;
    }


    private void onMediaItemsChanged(List list) {
        Log.i("VideoPlayListFoldersFragment", "getIsMediaItemChange-->VideosBaseFragment=" + list.size() + "\n data===" + list);
        updatePlaylists(list);
    }

    private void onAddPlaylistClick(View view) {
        showPlaylistCreator();
    }

    /**
     * The operator is created lazily with the shared playlists list and then reused. The listener
     * is attached again on every show before the dialog opens, and each show reports an action.
     */
    public final void showPlaylistCreator() {
        if (playlistCreator == null) {
            this.playlistCreator = new VideoPlayListOperator(context, playlists);
        }
        playlistCreator.setListener(playlistCreatedCallback);
        playlistCreator.showCreateDialog();
        AnalyticsReporter.reportAction(null, "vd_creating_text_for_a_play_list", 932460000080L);

    }

    /**
     * Acts only while the dialog is showing. It records the fold state so the next configuration
     * change compares against it. Pending reopens are removed before posting, so repeated
     * dismissals leave exactly one reopen queued, 500 ms later.
     */
    public final void dismissPlaylistCreator() {
        if (playlistCreator != null && playlistCreator.isDialogShowing()) {
            playlistCreator.dismissInputDialog();
            wasTabletLayout = ScreenTypeUtils.isFoldScreen(context);
            if (handler != null) {
                handler.removeCallbacks(refreshRunnable);
                handler.postDelayed(refreshRunnable, 500);
            }
        }
    }

    public final void bindListeners() {
        playlistAdapter.setOnItemClickListener((adapter, view, position) -> {
            onPlaylistItemClick(adapter, view, position);
        });
        playlistAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onPlaylistItemMore(adapter, view, position);
        });
    }

    /**
     * Replaces the shared list under its lock, then schedules a load instead of updating the
     * adapter directly.
     */
    public void updatePlaylists(List<VideoPlayList> list) {
        Log.i("VideoPlayListFoldersFragment", "getIsMediaItemChange-->VideoPlayListFoldersFragment=" + list.size() + "\n data===" + list);
        synchronized (playlists) {
            playlists.clear();
            playlists.addAll(list);
        }
        scheduleLoad();
    }

    /**
     * Only builds and sends the playlist show event, on the main thread and bound to the activity
     * lifecycle; it does not fetch data.
     */
    public void reloadPlaylists() {
        Observable.just(this).compose(getBaseActivity().bindToLifecycle()).map(in -> reportPlaylistShow(in)).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * Inflated once per view hierarchy; onDestroyView nulls it so a new view gets a fresh one. The
     * Lottie asset folder comes from a string resource, and the view becomes the adapter's empty
     * view.
     */
    public final void ensureEmptyView() {
        if (this.emptyView == null) {
            this.emptyView = LayoutInflater.from(getContext()).inflate(LayoutIds.main_empty_view, this.recyclerView, false);
            loadingAnimation = this.emptyView.findViewById(ViewIds.lottie_no_videos_view);
            this.loadingAnimation.setImageAssetsFolder(getResources().getString(StringResources.video_empty_image_data));
            this.playlistAdapter.setEmptyView(this.emptyView);
        }
    }

    /**
     * A newly created playlist opens its edit screen straight away and reports the addition.
     */
    public VideoPlayListOperator.OnPlayListChangeListener playlistCreatedCallback = new VideoPlayListOperator.OnPlayListChangeListener() {
        @Override
        public void onPlayListAdded(VideoPlayList videoPlaylist) {
            openPlaylistDetail(videoPlaylist);
            AnalyticsReporter.reportAction(null, "vd_add_playlist_s", 9324L);
        }

    };

    /**
     * The header is inflated once per view hierarchy, but it is set on the adapter on every call.
     */
    public void ensureHeaderView() {
        if (headerView == null) {
            headerView = LayoutInflater.from(getContext()).inflate(LayoutIds.add_playlist_header, recyclerView, false);
            headerView.findViewById(ViewIds.ll_add_new_playList).setOnClickListener(view -> onAddPlaylistClick(view));
        }
        Log.d("VideoPlayListFoldersFragment", "setHeaderView " + headerView);
        playlistAdapter.setHeaderView(headerView);
    }

    public final void updateEmptyState() {
        // Does nothing until loadingAnimation exists. An empty list and a non-empty list call
        // different methods on it.
        boolean flag = this.dataList.size() == 0;
        LottieAnimationView animView = loadingAnimation;
        if (animView != null) {
            if (flag) {
                animView.playAnimation();
            } else {
                animView.pauseAnimation();
            }
        }
    }

    /**
     * Passes a clone of dataList, so the new screen gets its own list object; the clone holds the
     * same playlist instances. The id and name of the new playlist are added to the arguments
     * before the screen is shown.
     */
    public final void openPlaylistDetail(VideoPlayList videoPlaylist) {
        PlaylistOperateFragment operateFragment = (PlaylistOperateFragment) new PlaylistOperateFragment().setModeFlags(true, true).attachActivity(activity);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("fragment_data_bean", (ArrayList) this.dataList.clone());
        bundle.putInt("fragment_playlist_id", videoPlaylist.id);
        bundle.putString("fragment_playlist_name", videoPlaylist.name);
        operateFragment.setArguments(bundle);
        FragmentsUtils.showFragment(operateFragment, true, true);
    }

    /**
     * A null playlist is logged and nothing opens. Otherwise the id and name go into a Bundle
     * under the keys as spelled, and that Bundle is passed to the list fragment through
     * setListFlag.
     */
    public final void openPlaylistBucket(VideoPlayList videoBucket) {
        if (videoBucket == null) {
            Log.e("VideoPlayListFoldersFragment", "startShowPlaylist failed");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("bucket_fragment_buicket_id", videoBucket.id);
        bundle.putString("bucket_fragment_buicket_name", videoBucket.name);
        SortableListFragment playListFragment = (VideoPlayListFragment) new VideoPlayListFragment().attachActivity(getBaseActivity());
        playListFragment.setListFlag(bundle, 30);
        FragmentsUtils.showFragment(playListFragment, true, true);
    }

    @Override
    @SuppressLint("CheckResult")
    public void loadDataInternal(boolean immediate, boolean showLoading) {
        super.loadDataInternal(immediate, showLoading);
        Observable.just(activity)
                .delay(isResumedState ? 0 : 500, TimeUnit.MILLISECONDS)
                .compose(activity.bindToLifecycle())
                .map(in -> fetchPlaylists(in))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ret -> onPlaylistsLoaded(ret), ex -> onLoadError(ex));
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            scheduleLoad();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Runs before super. A change in fold state, or a pending multi-window change, dismisses
        // the dialog, and the dismiss queues its reopen. The pending flag is cleared either way.
        boolean tabletLayout = ScreenTypeUtils.isFoldScreen(context);
        if (wasTabletLayout != tabletLayout || pendingRefresh) {
            dismissPlaylistCreator();
            pendingRefresh = false;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so it posts to the main thread's looper; refreshRunnable runs
        // there.
        handler = new Handler();
        wasTabletLayout = ScreenTypeUtils.isFoldScreen(context);
        playlistAdapter = new VideoPlayListAdapter(context);
        // The adapter is created here rather than in onViewCreated, so it and its loaded data
        // outlive view recreation.
        playlistAdapter.setHeaderAndEmpty(true);
        viewModel.getPlayListsData().observe(activity, playlistObserver);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewModel.getPlayListsData().removeObserver(playlistObserver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these makes ensureHeaderView and ensureEmptyView inflate new views for the next
        // view hierarchy. Removing refreshRunnable stops a queued reopen from running without a
        // view.
        this.headerView = null;
        this.emptyView = null;
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Only marks the change; the dialog is handled on the next configuration change.
        pendingRefresh = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches this fragment from the item listeners of VideoPlayManager and WeakObserverHub
        // while paused.
        VideoPlayManager.getInstance().removeItemListener(this);
        WeakObserverHub.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        unregisterListeners();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(ViewIds.rv_main_fragment);
        this.gridLayoutManager = new CustomGridLayoutManager(getContext(), 2);
        // created but never attached to the list
        new SkinsItemDecoration(2, getResources().getDimensionPixelOffset(DimenResources.video_operate_views_padding)) {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                    @NonNull RecyclerView.State state) {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                // the header row gets no spacing
                if (273 == parent.getAdapter().getItemViewType(childAdapterPosition)) {
                    return;
                }
                childAdapterPosition++;
                applyOffsets(outRect, childAdapterPosition);
            }
        };
        // The grid manager is created with two spans, but this sets one, so playlists show in a
        // single column.
        gridLayoutManager.setSpanCount(1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(playlistAdapter);

        // The header and empty views need the adapter and list set up above; the listeners are
        // bound after them.
        ensureHeaderView();
        ensureEmptyView();
        bindListeners();
        // The over-scroll decor is kept, and it is passed to overScrollListener when one is set.
        this.overScrollDecor = OverScrollDecorHelper.setUpOverScroll(recyclerView, 0, true);
        if (this.overScrollListener != null) {
            this.overScrollListener.onOverScroll(this.overScrollDecor);
        }
        super.afterViewCreated(view, savedInstanceState);

    }

    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE screenType) {
        super.onScreenTypeChanged(screenType);
        // Reports the fold change only while the page is active, resumed and visible to the user.
        if (isPageActive && isResumedState && isVisibleToUser) {
            FoldMarkPointUtils.sendFoldChangePageShow(screenType, "vd_playlist_show");
        }
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        // Does not call super. Whenever the page is active and visible to the user, it sends the
        // show event and a click event for the playlist page.
        if (isPageActive && visible && isVisibleToUser) {
            reloadPlaylists();
            FoldMarkPointUtils.sendClickEventBoth(screenType, null, "vd_playlist_show", 9324L);
        }

    }


}
