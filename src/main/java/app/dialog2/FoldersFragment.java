/*
 * Shows the device's video folders as a one-column list and opens a folder's videos when a row is
 * tapped. onCreate seeds dataList from MediaBucketCache so rows can appear before any query
 * finishes. onViewCreated builds adapter5 over that same list and wires the recycler view.
 * loadDataInternal re-queries buckets on an io thread, and onFoldersLoaded swaps the results into
 * dataList, the adapter and the cache on the main thread. Folder-list analytics are sent after a
 * load only while the page is active and resumed, and again from onVisibleChanged.
 */
package app.dialog2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.transsion.athena.data.TrackData;
import com.transsion.dbdata.beans.media.MediaBucket;
import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.magicvideo.data.VideoBucket;
import com.transsion.playercommon.widgets.VideoMainRecyclerView;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.CustomGridLayoutManager;

import java.util.ArrayList;

import recycler.BaseRecyclerAdapter;

import app.storage.StorageInfo;

import app.ui.SortableListFragment;

import app.analytics2.AnalyticsReporter;
import app.analytics2.FoldMarkPointUtils;

import app.resources3.LayoutIds;
import app.resources3.ViewIds;

import app.util3.MediaBucketCache;
import app.util3.FragmentsUtils;

import app.media.adapter3.MainAdapter;

import app.db.helper.VideoDbHelper;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FoldersFragment extends VideosBaseFragment {
    public VideoMainRecyclerView recyclerView;
    public MainAdapter adapter5;
    public CustomGridLayoutManager layoutManager;

    /**
     * The clicked row's view carries its MediaBucket as its tag. This opens a VideosFragment for
     * that bucket and then logs the click twice, once as TrackData and once as a Bundle event.
     */
    private void onFolderItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        MediaBucket mediaBucket = (MediaBucket) view.getTag();
        // The keys are kept exactly as spelled; the new fragment receives this bundle with flag 3
        // through setListFlag.
        Bundle bundle = new Bundle();
        bundle.putBoolean("bucket_fragment_is_internet", mediaBucket.fromInternal);
        bundle.putLong("bucket_fragment_buicket_id", mediaBucket.bucketId);
        bundle.putString("bucket_fragment_buicket_name", mediaBucket.getParentName());
        bundle.putString("bucket_fragment_buicket_virtual_match_name", mediaBucket.getVirtualFolderMatchName());
        bundle.putBoolean("bucket_fragment_buicket_isVirtual", mediaBucket.isVirtualFolder());
        SortableListFragment fragment = (VideosFragment) new VideosFragment().setHostActivity(getBaseActivity());
        fragment.setListFlag(bundle, 3);
        FragmentsUtils.showFragment(fragment, true, true);
        TrackData trackData = new TrackData();
        trackData.add("num", mediaBucket.count + "");
        trackData.add("path", mediaBucket.parentPath);
        trackData.add("name", mediaBucket.parentName);
        trackData.add("flag_label", mediaBucket.isLabelFolder ? "yes" : "no");
        trackData.add("flag_virtual_folder", mediaBucket.isVirtualFolder ? "yes" : "no");
        AnalyticsReporter.uploadTrackData(trackData, "vd_foldermg_cl", 932460000001L);
        // In this Bundle, appending "" turns a null path or name into the text "null", whereas the
        // TrackData above receives the raw field values.
        Bundle param = new Bundle();
        param.putString("num", mediaBucket.count + "");
        param.putString("path", mediaBucket.parentPath + "");
        param.putString("name", mediaBucket.parentName + "");
        param.putString("flag_label", mediaBucket.isLabelFolder ? "yes" : "no");
        param.putString("flag_virtual_folder", mediaBucket.isVirtualFolder ? "yes" : "no");
        AnalyticsReporter.reportBundle(param, "vd_foldermanager_cl");
    }


    public void initRecyclerView(View view) {
        recyclerView = (VideoMainRecyclerView) view.findViewById(ViewIds.rv_main_fragment);
        // Vertical scrolling is turned off while dataList is empty, so an empty list cannot be
        // dragged; otherwise the grid's own rule applies.
        layoutManager = new CustomGridLayoutManager(getContext(), 1) {
            @Override
            public boolean canScrollVertically() {
                if (dataList.size() == 0) {

                    return false;
                }
                return super.canScrollVertically();
            }
        };
        // adapter5 must exist before this call; onViewCreated creates it first. One span: one
        // folder a row.
        adapter5.setViewType(1);
        layoutManager.setSpanCount(1);

        recyclerView.setLayoutManager(layoutManager);

    }


    @SuppressLint("CheckResult")
    public void reportFolderStats() {
        // Both subscribeOn and observeOn use the main thread, so buildFolderStats runs on the UI
        // thread; bindToLifecycle ties the chain to the host activity's lifecycle.
        Observable.just(this)
                .compose(getBaseActivity().bindToLifecycle())
                .map(fragment -> buildFolderStats(fragment))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Reports the folder count plus one JSON string per folder holding its count and name.
     * Example: with two folders of 3 and 5 videos, folder_amount is 2 and "single" holds two
     * Gson-built VideoBucket strings. Returning true gives map a non-null value to emit.
     */
    private Boolean buildFolderStats(FoldersFragment ref) throws Exception {
        Bundle params = new Bundle();
        TrackData data = new TrackData();
        params.putInt("folder_amount", ref.dataList.size());
        data.add("folder_amount", ref.dataList.size());
        ArrayList<String> str_usage_amount = new ArrayList<>();
        // The cast requires every entry in dataList to be a MediaBucket.
        for (MediaBucket temp : (ArrayList<MediaBucket>) ref.dataList) {
            VideoBucket vi = new VideoBucket();
            vi.setCnt(temp.getCount());
            vi.setFolder_name(temp.getParentName());
            str_usage_amount.add(new Gson().toJson(vi));
        }
        params.putStringArrayList("single", str_usage_amount);
        // The whole params Bundle, including its folder_amount entry, is nested into the TrackData
        // under "single".
        data.add("single", params);
        AnalyticsReporter.reportEvent(data, params, "vd_video_folder_in_show_p", 9324L);
        return true;
    }

    @SuppressLint("CheckResult")
    public final void loadFolderSummary() {
        // The storage query runs on an io thread, and the result is reported on the main thread
        // while the host activity's lifecycle allows it.
        Observable.just(dataList)
                .compose(hostActivity.bindToLifecycle())
                .map(list -> queryFolderSummary(list))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(summary -> reportFolderSummary(summary));
    }

    private StorageInfo queryFolderSummary(ArrayList list) throws Exception {
        return VideoDbHelper.getStorageStats(hostContext, false);
    }


    /**
     * Static, so it needs no fragment state. It sends the video count and total size both as a
     * Bundle event and as TrackData, under different keys: videos_count or v_num, and videos_size
     * or size.
     */
    public static void reportFolderSummary(StorageInfo summary) throws Exception {
        Bundle params = new Bundle();
        TrackData data = new TrackData();
        params.putString("videos_count", summary.getCount());
        params.putString("videos_size", summary.getSize());
        data.add("v_num", summary.getCount());
        data.add("size", summary.getSize());
        AnalyticsReporter.reportBundle(params, "vd_foldermanager");
        AnalyticsReporter.uploadTrackData(data, "vd_folermg_ep", 932460000002L);
    }


    @Override
    @SuppressLint("CheckResult")
    public void loadDataInternal(final boolean isBGRefresh, boolean manual) {
        super.loadDataInternal(isBGRefresh, manual);
        // super.loadDataInternal runs first. The bucket query then takes the host activity as
        // input on an io thread, and results return to onFoldersLoaded on the main thread.
        Observable.just(hostActivity)
                .compose(hostActivity.bindToLifecycle())
                .map(VideoDbHelper::queryBuckets)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(buckets -> onFoldersLoaded(buckets));
    }

    /**
     * dataList is cleared and refilled rather than replaced, so adapter5, which holds this same
     * list, and the scroll check in initRecyclerView keep seeing the current contents. The buckets
     * also go into MediaBucketCache, so a newly created fragment can show them at once in
     * onCreate.
     */
    private void onFoldersLoaded(ArrayList buckets)throws Exception {
        dataList.clear();
        dataList.addAll(buckets);
        adapter5.setData(dataList);
        adapter5.playCurrentItem();
        MediaBucketCache.setBuckets(buckets);
        Log.d("FoldersFragment", "loadData:" + buckets.size() + ", " + this);
        updateEmptyState();
        Log.d("FoldersFragment", "markPointVisiable11" + isPageActive);
        // Stats are sent only when the page is both active and resumed, so a reload while the page
        // is hidden sends no show events.
        if (isPageActive && isResumedState) {
            reportFolderStats();
            loadFolderSummary();
        }
    }


    @Override
    public void onItemChanged(MediaItem item) {
        adapter5.setPlayingItem(item);
    }

    @Override
    public void onChanged2(boolean isActive) {
        // A reload is triggered only when the state becomes active; becoming inactive does
        // nothing.
        if (isActive) {
            loadData(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listFlag = 8;
        // The cached buckets let the first layout show folders before loadDataInternal returns.
        dataList.clear();
        dataList.addAll(MediaBucketCache.getBuckets());
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // recyclerView is assigned inside initRecyclerView, so setupRefreshAndOverScroll,
        // setAdapter and the click listener must come after it; afterViewCreated runs last, once
        // the list is wired.
        adapter5 = new MainAdapter(hostContext);
        adapter5.setData(dataList);
        rootView = view;
        initRecyclerView(view);
        setupRefreshAndOverScroll(view, recyclerView);
        recyclerView.setAdapter(adapter5);
        setItemClickListener();
        super.afterViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
    }

    public final void setItemClickListener() {
        adapter5.setOnItemClickListener((clickedAdapter, v, position) -> onFolderItemClick(clickedAdapter, v, position));
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.folders_fragment;
    }


    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE screenType) {
        super.onScreenTypeChanged(screenType);
        // The fold-change page event is sent only when the page is visible, active and resumed.
        if (isVisibleToUser && isPageActive && isResumedState)
            FoldMarkPointUtils.sendFoldChangePageShow(screenType, "vd_video_folder_in_show");
    }


    @Override
    public void updateEmptyState() {
        super.updateEmptyState();
    }

    @Override
    public int getPageType() {
        return 1;
    }

    @Override
    public void onVisibleChanged(boolean isVisibleToUser) {
        // Requires both the stored isVisibleToUser field and the new value to be true, and the
        // resumed state, before it sends the summary, the stats and a fold show event.
        if (this.isVisibleToUser && isVisibleToUser) {
            if (isResumedState) {
                loadFolderSummary();
                reportFolderStats();
                FoldMarkPointUtils.sendClickEventBoth(currentScreenType, null, "vd_video_folder_in_show", 9324L);
            }
        }
    }

}
