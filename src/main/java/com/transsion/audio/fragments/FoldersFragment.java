/*
 * Loads the audio buckets for the current list flag off the main thread, shows them in an
 * ArtistListAdapter and sends an analytics report on the loaded buckets. loadDataInternal queries
 * through AudioDbHelper.queryBuckets, and onFoldersLoaded fills allItems and the adapter and then
 * calls loadArtists, which builds the report from that same allItems. Tapping a row, or its more
 * button, opens an AudiosFragment for that bucket. A playing-item listener is added in onResume
 * and removed in onPause.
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
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.media.adapter2.ArtistListAdapter;
import app.db.helper.AudioDbHelper;
import app.music.MusicPlayManager;
import app.analytics2.AnalyticsReporter;
import app.analytics2.FoldMarkPointUtils;
import app.resources2.IdRes2;
import resources.LayoutRes;
import app.resources2.StringResources;
import app.util3.FragmentsUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import recycler.BaseRecyclerAdapter;
import io.reactivex.schedulers.Schedulers;

public class FoldersFragment extends AudioBaseFragment {

    public RecyclerView recyclerView;
    /**
     * Created in onCreate, before the view exists, so onItemChanged and onViewCreated can use it.
     */
    public ArtistListAdapter folderAdapter;

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.audio_folders_fragment_pull_damping;
    }

    public static FoldersFragment newInstance(int listFlag) {
        FoldersFragment f = new FoldersFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("list_flag", listFlag);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onItemChanged(AudioItem mediaItem) {
        folderAdapter.setPlayingItem(mediaItem);
    }

    @Override
    public void onChanged2(boolean isVideoOperateResult) {
        // A true flag skips the reload; a false flag reloads the bucket list.
        if (isVideoOperateResult) {
            return;
        }
        loadData(false);
    }

    @Override
    public void refresh() {
        Log.d("FoldersFragment", "refresh");
        loadData(false);
    }

    private void onFolderClick(BaseRecyclerAdapter baseAdapter, View view, int position) {
        // The row's bucket is read from the view's tag, and only row clicks send the artist click
        // report.
        MediaBucket mediaBucket = (MediaBucket) view.getTag();
        openFolderAudios(mediaBucket);
        reportArtistClick(mediaBucket);
    }

    private void onFolderMoreClick(BaseRecyclerAdapter baseAdapter, View view, int position) {
        MediaBucket mediaBucket = (MediaBucket) baseAdapter.getData().get(position);
        // A child click opens the bucket only for the more button; the bucket comes from the
        // adapter data at that position.
        if (view.getId() == IdRes2.iv_more) {
            openFolderAudios(mediaBucket);
        }
    }

    public final void reportArtistClick(MediaBucket mediaBucket) {
        TrackData trackData = new TrackData();
        trackData.add("artist_name", mediaBucket.parentName);
        Bundle bundle = new Bundle();
        bundle.putString("artist_name", mediaBucket.parentName);
        AnalyticsReporter.reportEvent(trackData, bundle, "vd_artistlist_artist_cl", 9324);
    }

    public final void openFolderAudios(MediaBucket mediaBucket) {
        Bundle bundle = new Bundle();
        // These keys are the ones AudiosFragment.onCreate reads for the bucket id, name and path,
        // and the drop-animation flag there sets useDragAnimationView.
        bundle.putLong("bucket_fragment_buicket_id", mediaBucket.bucketId);
        bundle.putString("bucket_fragment_buicket_name", mediaBucket.getParentName());
        bundle.putString("bucket_fragment_buicket_path", mediaBucket.getParentPath());
        bundle.putBoolean("audio_drop_animation_by_itself", true);
        AudiosFragment audiosFragment = (AudiosFragment) new AudiosFragment().attachActivity(getHostActivity());
        // This fragment's listFlag is handed over together with the bundle.
        audiosFragment.setListFlag(bundle, listFlag);
        FragmentsUtils.showFragment(audiosFragment, true, true);
    }

    public int getPageType() {
        return 1;
    }

    public final void bindListeners() {
        folderAdapter.setOnItemClickListener((baseAdapter, view, position) -> onFolderClick(baseAdapter, view, position));
        folderAdapter.setOnItemChildClickListener((baseAdapter, view, position) -> onFolderMoreClick(baseAdapter, view, position));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, listFlag keeps its inherited value; the adapter receives it right
            // after.
            listFlag = bundle.getInt("list_flag");
        }

        folderAdapter = new ArtistListAdapter(context);
        folderAdapter.setListFlag(listFlag);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(IdRes2.rv_main_fragment);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(folderAdapter);
        // The refresh layout and the listeners are set up after the adapter is attached to the
        // recycler.
        initRefreshLayout(view, recyclerView);
        bindListeners();
        initTitleBar(view);
        FoldMarkPointUtils.sendClickEventBoth(currentScreenType, null, "vd_artistlist_show", 9324);
        super.initViews(view, savedInstanceState);
    }

    /**
     * Runs buildArtistReport on the main thread, bound to the host activity's lifecycle; the
     * result is discarded.
     */
    public void loadArtists() {
        Observable.just(this)
                .compose(getHostActivity().bindToLifecycle())
                .map(fragment -> buildArtistReport(fragment))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData(false);
        MusicPlayManager.getInstance().addItemListener(this);
    }

    @Override
    public void initTitleBar(View view) {
        // Only flags 25 and 26 set up a visible title bar, titled albums for 25 and artists for
        // 26; other flags skip the base initTitleBar as well.
        if (listFlag == 25 ||
                listFlag == 26) {
            super.initTitleBar(view);
            titleBar.setVisibility(View.VISIBLE);
            titleText.setText(listFlag == 25 ? StringResources.albums : StringResources.artists);
        }
    }

    private Boolean buildArtistReport(FoldersFragment fragment) throws Exception {
        Bundle bundle = new Bundle();
        TrackData data = new TrackData();
        bundle.putInt("artist_amount", allItems.size());
        data.add("artist_amount", allItems.size());
        ArrayList<String> arrayList = new ArrayList();
        AudioBucket audioBucket = new AudioBucket();
        Gson gson = new Gson();
        // allItems is treated as a list of MediaBucket, as filled by onFoldersLoaded.
        ArrayList<MediaBucket> items = (ArrayList<MediaBucket>) allItems;
        // One AudioBucket is reused, but Gson serializes it at once, so each string keeps that
        // bucket's count and name. Only cnt and artist_name are set, and Gson leaves null fields
        // out by default. For two buckets with 5 and 3 items, the list gets two strings, one with
        // cnt 5 and one with cnt 3.
        for (MediaBucket bucket : items) {
            audioBucket.setCnt(bucket.count);
            audioBucket.setArtist_name(bucket.parentName);
            arrayList.add(gson.toJson(audioBucket));
        }
        bundle.putStringArrayList("single", arrayList);
        // The bundle holding the count and the string list is also nested into the TrackData under
        // single.
        data.add("single", bundle);
        AnalyticsReporter.reportEvent(data, bundle, "vd_artistlist_show_p", 9324);
        return true;
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadDataInternal(boolean useCachedData, boolean initViews) {
        super.loadDataInternal(useCachedData, initViews);
        // Same pattern as the audio list: a 500 ms delay when the fragment is not visible, the
        // query off the main thread and the result on the main thread.
        Observable.just(activity)
                .delay(isVisibleToUser ? 0 : 500, TimeUnit.MILLISECONDS)
                .compose(activity.bindToLifecycle())
                .map(o -> loadFolders(o))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((folders) -> onFoldersLoaded(folders));
    }

    private ArrayList loadFolders(BaseActivity o) throws Exception {
        // The activity passed through the chain is not used; only listFlag selects the buckets.
        return AudioDbHelper.queryBuckets(context, listFlag);
    }

    private void onFoldersLoaded(ArrayList list) throws Exception {
        allItems.clear();
        allItems.addAll(list);
        folderAdapter.setData(allItems);
        // After new data arrives, the adapter checks again which bucket holds the playing item.
        folderAdapter.verifyPlayingItem();
        Bundle bundle = new Bundle();
        TrackData data = new TrackData();
        bundle.putString("main_floder_count", "" + allItems.size());
        data.add("num", allItems.size());
        updateEmptyState();
        // The artist report is built only after allItems holds the new buckets.
        loadArtists();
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
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Visibility follows the hidden state, so the delay in loadDataInternal and the check in
        // onScreenShown see the current value.
        isVisibleToUser = !hidden;
        if (!hidden) {
            FoldMarkPointUtils.sendClickEventBoth(currentScreenType, null, "vd_artistlist_show", 9324);
        }
    }

    @Override
    public void onScreenShown(BaseConstant.SCREEN_TYPE currentScreenType) {
        super.onScreenShown(currentScreenType);
        if (isResumedState && isVisibleToUser && isPageActive) {
            FoldMarkPointUtils.sendFoldChangePageShow(currentScreenType, "vd_artistlist_show");
        }
    }
}
