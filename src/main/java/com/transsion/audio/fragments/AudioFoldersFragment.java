/*
 * Shows a list of audio buckets in a RecyclerView. A flag from the arguments chooses albums (25),
 * artists (26) or folders (27). onCreate reads the flag and builds the adapter, and onViewCreated
 * wires the list, overscroll, click listeners and title bar. loadDataInternal queries the buckets
 * on an IO thread and hands them to onBucketsLoaded on the main thread, which refills allItems,
 * updates the adapter and reports a list-show analytics event for folders or albums. Tapping a
 * bucket opens an AudiosFragment for it and reports a click event. The playback item listener is
 * added in onResume and removed in onPause.
 */
package com.transsion.audio.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.transsion.athena.data.TrackData;
import com.transsion.audio.data.AudioBucket;
import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dbdata.beans.media.MediaBucket;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.CustomGridLayoutManager;
import com.transsion.utils.CustomLinearLayoutManager;
import com.transsion.utils.DensityUtil;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.ui.SortableListFragment;

import app.resources2.IdRes2;
import resources.LayoutRes;
import app.resources2.StringResources;

import app.util3.FragmentsUtils;
import app.util3.ScreenTypeUtils;

import app.analytics2.AnalyticsReporter;
import app.analytics2.FoldMarkPointUtils;

import app.db.helper.AudioDbHelper;
import app.media.adapter2.AudioBucketAdapter;
import app.music.MusicPlayManager;

import recycler.BaseRecyclerAdapter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AudioFoldersFragment extends AudioBaseFragment {

    public RecyclerView recyclerView;
    public AudioBucketAdapter adapter2;
    /**
     * Set in onCreate and true for folders and albums; it picks both the layout resource and
     * whether a refresh layout or a plain overscroll decor is used.
     */
    public boolean isPullDamping;
    /**
     * Replaced with a new instance on every setupGridLayout call for the album list.
     */
    public CustomGridLayoutManager gridLayoutManager;

    /**
     * The flag is stored under "list_flag" and read back in onCreate; a fragment created without
     * arguments falls back to the folder flag 27.
     */
    public static AudioFoldersFragment newInstance(int listFlag) {
        AudioFoldersFragment fragment = new AudioFoldersFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("list_flag", listFlag);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Rebuilds the grid so the column count follows the fold state; for non-album lists
     * setupGridLayout returns without changes.
     */
    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE type) {
        super.onScreenTypeChanged(type);
        setupGridLayout();
    }

    @Override
    public void initTitleBar(View rootView) {
        // Only albums and artists get a visible title bar with their own title; the folder list
        // leaves the title bar as the base class set it.
        if (listFlag == 25
                || listFlag == 26) {
            super.initTitleBar(rootView);
            titleBar.setVisibility(View.VISIBLE);
            titleText.setText(
                    listFlag == 25 ? StringResources.albums : StringResources.artists);
        }
    }

    @Override
    public int getLayoutId() {
        // Reads isPullDamping, which onCreate derives from the list flag.
        return isPullDamping ? LayoutRes.audio_folders_fragment_pull_damping : LayoutRes.audio_folders_fragment;
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadDataInternal(boolean empty, boolean showLoading) {
        super.loadDataInternal(empty, showLoading);
        // A page not visible to the user waits 500 ms before querying, a visible one queries at
        // once; bindToLifecycle ties the chain to the activity lifecycle, the map runs on the IO
        // scheduler and the result is delivered on the main thread.
        Observable.just(activity)
                .delay(isVisibleToUser ? 0L : 500L, TimeUnit.MILLISECONDS)
                .compose(activity.bindToLifecycle())
                .map(baseActivity -> loadBuckets(baseActivity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBucketsLoaded);
    }

    @Override
    public void onItemChanged(AudioItem playingAudio) {
        // Passes the now-playing item to the adapter; this only arrives between onResume and
        // onPause, while the listener is registered.
        adapter2.setPlayingItem(playingAudio);
    }

    @Override
    public void onChanged2(boolean empty) {
        // An empty change does not trigger a reload; any other change reloads the list.
        if (!empty) {
            loadData(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // list flag: 25 albums, 26 artists, 27 folders (default)
        listFlag = 27;
        // Arguments, when present, override the default folder flag.
        Bundle arguments = getArguments();
        if (arguments != null) {
            listFlag = arguments.getInt("list_flag");
        }
        adapter2 = new AudioBucketAdapter(context);
        adapter2.setListFlag(listFlag);
        // Artists (26) get false here, so they use the plain layout and the overscroll decor
        // instead of the refresh layout.
        isPullDamping = listFlag == 27 || listFlag == 25;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        this.rootView = rootView;
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (listFlag == 25) {//专辑列表不走onUserVisibleChanged 单独处理
            // Keeps isVisibleToUser in step with the hidden state, since loadDataInternal and
            // onBucketsLoaded read it.
            isVisibleToUser = !hidden;
            // The album show event is sent each time the album page becomes unhidden, in addition
            // to the one sent from onViewCreated.
            if (!hidden) {
                FoldMarkPointUtils.sendClickEventBoth(screenType,
                        null,
                        "vd_albumlist_show",
                        9324L);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with addItemListener in onResume so the fragment gets playback changes only while
        // resumed.
        MusicPlayManager.getInstance().removeItemListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData(false);
        MusicPlayManager.getInstance().addItemListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The RecyclerView must be looked up first, because setupRecyclerView, setupOverScroll and
        // setupGridLayout all use it.
        recyclerView = view.findViewById(IdRes2.rv_main_fragment);
        setupRecyclerView();
        setupOverScroll(view);
        setListeners();
        initTitleBar(view);
        // Sends the album show event once when the view is built, since the album list does not go
        // through onUserVisibleChanged.
        if (listFlag == 25) {//专辑列表不走onUserVisibleChanged 单独处理
            FoldMarkPointUtils.sendClickEventBoth(screenType,
                    null,
                    "vd_albumlist_show",
                    9324L);
        }
        // Runs after the list, listeners and title bar are set up.
        super.afterViewCreated(view, savedInstanceState);
    }

    @Override
    public void onScreenShown(BaseConstant.SCREEN_TYPE type) {
        super.onScreenShown(type);
        // Fold page-show events need the page active, visible and in landscape; only folders and
        // albums send one, artists send nothing.
        if (isPageActive && isVisibleToUser && isLandscape) {
            switch (listFlag) {
                case 27:
                    FoldMarkPointUtils.sendFoldChangePageShow(type, "vd_audio_folder_show");
                    break;
                case 25:
                    FoldMarkPointUtils.sendFoldChangePageShow(type, "vd_albumlist_show");
                    break;
            }
        }
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        // Inactive pages ignore visibility changes; for folders, becoming visible reports the
        // folder-list event from the current allItems and a click event.
        if (!isPageActive) return;
        if (listFlag == 27  && visible) { //  文件夹列表页可见
            loadFolderList();
            FoldMarkPointUtils.sendClickEventBoth(screenType,
                    null,
                    "vd_audio_folder_show",
                    932460000059L);
        }
    }

    public int getPageType() {
        return 1;
    }

    /**
     * Clears allItems before adding the new result, so the list only holds the latest query and no
     * duplicates build up across reloads.
     */
    private void onBucketsLoaded(ArrayList<MediaBucket> mediaBuckets) throws Exception {
        this.allItems.clear();
        this.allItems.addAll(mediaBuckets);
        adapter2.setData(allItems);
        adapter2.verifyPlayingItem();

        Bundle bundle = new Bundle();
        TrackData data = new TrackData();
        bundle.putString("main_floder_count", allItems.size() + "");
        data.add("num", allItems.size());
        // Runs after allItems is refilled so the empty state reflects the new count.
        updateEmptyState();

        // The folder show event needs the page visible, while the album show event is sent on
        // every load; artists report nothing here.
        if (listFlag == 27) {
            if (isVisibleToUser) {
                loadFolderList();
            }
        } else if (listFlag == 25) {
            loadAlbumList();
        }
    }

    /**
     * Runs on the IO thread from loadDataInternal and queries by the current list flag.
     */
    private ArrayList<MediaBucket> loadBuckets(BaseActivity activity) throws Exception {
        return AudioDbHelper.queryBuckets(context, listFlag);
    }

    private void onBucketClick(BaseRecyclerAdapter adapter, View view, int pos) {
        // The bucket is taken from the clicked view's tag rather than from the position.
        MediaBucket bucket = (MediaBucket) view.getTag();
        openBucket(bucket);
        trackBucketClick(bucket);
    }

    private void onBucketMoreClick(BaseRecyclerAdapter adapter, View view, int i) {
        // Here the bucket is looked up by position in the adapter's items, and only a click on the
        // more icon opens it.
        MediaBucket bucket = (MediaBucket) adapter.getItems().get(i);
        if (view.getId() == IdRes2.iv_more) {
            openBucket(bucket);
        }
    }

    public final void openBucket(MediaBucket bucket) {
        // Passes the bucket id, name and path to the audio list under the bundle keys that
        // fragment reads.
        Bundle data = new Bundle();
        data.putLong("bucket_fragment_buicket_id", bucket.bucketId);
        data.putString("bucket_fragment_buicket_name", bucket.getParentName());
        data.putString("bucket_fragment_buicket_path", bucket.getParentPath());
        data.putBoolean("audio_drop_animation_by_itself", true);

        SortableListFragment frag = (AudiosFragment) new AudiosFragment().attachTo(getBaseActivity());
        // the folder list opens its audios with flag 22
        frag.setListFlag(data, listFlag == 27 ? 22 : listFlag);
        FragmentsUtils.showFragment(frag, true, true);
    }

    @Override
    public void refresh() {
        Log.d("FoldersFragment", "refresh");
        loadData(false);
    }

    public final void setListeners() {
        adapter2.setOnItemClickListener(this::onBucketClick);
        adapter2.setOnItemChildClickListener(this::onBucketMoreClick);
    }

    public final void setupOverScroll(View rootView) {
        // Folders and albums use the refresh layout; artists get an overscroll decor on the
        // RecyclerView.
        if (isPullDamping) {
            initRefreshLayout(rootView, recyclerView);
        } else {
            OverScrollDecorHelper.setUpOverScroll(recyclerView, 0);
        }
    }

    public void setupRecyclerView() {
        // Albums use a grid; artists and folders use a single-column linear list, and the adapter
        // is attached after the layout manager is set.
        if (listFlag == 25) {
            setupGridLayout();
        } else {
            CustomLinearLayoutManager customLinearLayoutManager =
                    new CustomLinearLayoutManager(context);
            recyclerView.setLayoutManager(customLinearLayoutManager);
        }
        recyclerView.setAdapter(adapter2);
    }

    public final void trackBucketClick(MediaBucket bucket) {
        TrackData data = new TrackData();
        Bundle bundle = new Bundle();
        // Albums report only the album name; folders and artists report name, count and path under
        // folder keys, with the count stringified, e.g. 12 becomes "12".
        if (listFlag == 25) {
            data.add("album_name", bucket.parentName);
            bundle.putString("album_name", bucket.parentName);
            AnalyticsReporter.reportEvent(data, bundle, "vd_albumlist_album_cl",
                    9324L);
        } else {
            data.add("folder_name", bucket.parentName);
            bundle.putString("folder_name", bucket.parentName);

            data.add("audio_amount", bucket.count + "");
            data.add("audio_path", bucket.parentPath);

            bundle.putString("audio_amount", bucket.count + "");
            bundle.putString("audio_path", bucket.parentPath + "");

            AnalyticsReporter.reportEvent(data, bundle,
                    "vd_audio_foldermg_cl", 9324L);
        }
    }

    public void loadAlbumList() {
        // Runs trackAlbumListShow on the main thread, bound to the activity lifecycle; its true
        // result is only there to fit map and is discarded.
        Observable.just(this)
                .compose(getBaseActivity().bindToLifecycle())
                .map(fragment -> trackAlbumListShow(fragment))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public void loadFolderList() {
        // Same chain as loadAlbumList but builds the folder-list event.
        Observable.just(this)
                .compose(getBaseActivity().bindToLifecycle())
                .map(fragment -> trackFolderListShow(fragment))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Reuses one AudioBucket and serialises it to JSON on each pass, so each string captures that
     * bucket's count and name; three albums give three JSON strings in "single".
     */
    private Boolean trackAlbumListShow(AudioFoldersFragment audioFoldersFragment) throws Exception {
        Bundle bundle = new Bundle();
        TrackData data = new TrackData();
        bundle.putInt("album_amount", allItems.size());
        data.add("album_amount", allItems.size());

        ArrayList<String> arrayList = new ArrayList<>();
        AudioBucket audioBucket = new AudioBucket();
        Gson gson = new Gson();

        for (MediaBucket mediaBucket : (ArrayList<MediaBucket>) allItems) {
            audioBucket.setCnt(mediaBucket.count);
            audioBucket.setAlbum_name(mediaBucket.parentName);
            arrayList.add(gson.toJson(audioBucket));
        }
        bundle.putStringArrayList("single", arrayList);
        // The bundle, including the JSON list, is also nested into the track data under "single".
        data.add("single", bundle);
        AnalyticsReporter.reportEvent(data, bundle, "vd_albumlist_show_p",
                9324L);
        return true;
    }

    /**
     * Mirrors trackAlbumListShow but fills the playlist-name field and uses folder keys and event
     * name.
     */
    private Boolean trackFolderListShow(AudioFoldersFragment audioFoldersFragment)
            throws Exception {
        Bundle bundle = new Bundle();
        TrackData data = new TrackData();
        bundle.putInt("folder_amount", allItems.size());
        data.add("folder_amount", allItems.size());

        ArrayList<String> arrayList = new ArrayList<>();
        AudioBucket audioBucket = new AudioBucket();
        Gson gson = new Gson();

        for (MediaBucket mediaBucket : (ArrayList<MediaBucket>) allItems) {
            audioBucket.setCnt(mediaBucket.count);
            // Folder names go into the playlist-name field of AudioBucket, not the album-name
            // field.
            audioBucket.setNplaylist_name(mediaBucket.parentName);
            arrayList.add(gson.toJson(audioBucket));
        }
        bundle.putStringArrayList("single", arrayList);
        data.add("single", bundle);
        AnalyticsReporter.reportEvent(data, bundle, "vd_audio_folder_show_p",
                9324L);
        return true;
    }

    public final void setupGridLayout() {
        if (listFlag == 25) {
            // Can be reached from onScreenTypeChanged before onViewCreated has found the
            // RecyclerView, so it returns when there is none yet.
            if (recyclerView == null) return;
            boolean fold = ScreenTypeUtils.isFoldScreen(activity);
            // 17 dp of horizontal padding on each side; 2 columns on a fold screen, 3 otherwise.
            int paddingHorizontal = DensityUtil.dpToPx(activity, 17.0F);
            recyclerView.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
            recyclerView.setAdapter(adapter2);
            int columnCount = fold ? 2 : 3;
            // Vertical scrolling is switched off while allItems is empty, so an empty album grid
            // does not scroll.
            gridLayoutManager = new CustomGridLayoutManager(getContext(), columnCount) {
                @Override
                public boolean canScrollVertically() {
                    //设置是否可以垂直滚动的开关
                    if (allItems.size() == 0) {
                        return false;
                    }
                    return super.canScrollVertically();
                }
            };
            gridLayoutManager.setSpanCount(columnCount);

            recyclerView.setLayoutManager(gridLayoutManager);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
