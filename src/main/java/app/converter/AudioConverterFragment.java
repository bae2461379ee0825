/*
 * Lists audio files produced by video-to-audio conversion and lets the user play, rename or delete
 * them, or open SelectVideoFragment to convert another video. loadData reads the list from the
 * database on an io thread and applies it on the main thread. It runs on view creation (init), on
 * every resume, and whenever the activity-scoped ConvertAudioViewModel reports a change. Item taps
 * open the audio player, the more icon opens a sheet plus a MediaActionMenu whose callbacks update
 * the list, and a convert_success event makes the adapter blink. Playback changes reach the
 * adapter only between onResume and onPause, while this fragment is a MusicPlayManager item
 * listener.
 */
package app.converter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.athena.data.TrackData;
import com.transsion.audio.activities.AudioPlayerActivity;
import com.transsion.audio.activities.AudioSheetDialogActivity;
import com.transsion.audio.fragments.AudioBaseFragment;
import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dbdata.beans.media.PlayAudioData;
import com.transsion.dbdata.database.ConvertAudio;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.CustomLinearLayoutManager;
import com.transsion.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import app.media.player.MediaActionMenu;

import app.db.helper.AudioRoomDatabaseHelper;
import app.db.helper.AudioDbHelper;

import app.resources2.DimenRes;

import app.res3.IdRes2;
import app.res3.LayoutRes2;

import app.media.adapter2.AudioItemAdapter;

import app.util3.FragmentsUtils;
import app.util3.AppUtils;

import app.res.StringIds;
import app.res.AppHolder;

import app.analytics2.AnalyticsReporter;
import app.analytics2.FoldMarkPointUtils;

import app.music.MusicPlayManager;

import livedata.cache.LiveEventCache;

import app.viewmodel.ConvertAudioViewModel;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import recycler.BaseRecyclerAdapter;

public class AudioConverterFragment extends AudioBaseFragment {

    public RecyclerView recyclerView;
    /**
     * Created in onCreate with activity scope; its converted-audio LiveData triggers reloads.
     */
    public ConvertAudioViewModel viewModel4;
    public Button selectAndConvertButton;
    // Item taps are throttled to 500 ms, or 150 ms when this is set.
    public boolean shortClickInterval;
    // Where the "more" sheet was opened from.
    public String pageSource = "convert_audio_list";
    // Counts loads started; only the result of the latest one is applied.
    private int loadGeneration;


    @Override
    public void onScreenConfigChanged(BaseConstant.SCREEN_TYPE screenType) {
        super.onScreenConfigChanged(screenType);
        updateButtonLayout(screenType);
        // Closes any delete dialog MediaActionMenu has open when the screen configuration changes.
        MediaActionMenu.dismissDeleteDialog();
    }

    /**
     * Routes the adapter's three callbacks to the tap, selection and more-icon handlers. It is
     * called from onViewCreated, after onCreateView has created the adapter.
     */
    public final void bindAdapterListeners() {
        adapter.Z((adapter, view, position) -> onAudioItemClick(adapter, view, position));
        adapter.b0((adapter, view, position) -> canSelectAudioItem(adapter, view, position));
        adapter.X((adapter, view, position) -> onAudioItemMoreClick(adapter, view, position));
    }

    public final void observeConvertSuccess() {
        // Observed with the view lifecycle as owner, so it stops when the view is destroyed.
        // SelectVideoFragment publishes true here after a successful conversion, which makes the
        // list blink.
        LiveEventCache.getInstance().getChannel("convert_success").observe(this.getViewLifecycleOwner(), (active) -> {
            onConvertStateChanged((Boolean) active);
        });
    }

    /**
     * Runs after every successful load, so each reload reports the page show again with the
     * current item count, both in a Bundle and in TrackData.
     */
    public void trackListPageShown() {
        Bundle params = new Bundle();
        TrackData trackData = new TrackData();
        params.putInt("audio_amount", this.allItems.size());
        trackData.add("audio_amount", this.allItems.size());
        AnalyticsReporter.reportEvent(trackData, params, "to_mp3_list_page_show_p", 9324L);
    }

    @Override
    public AudioConverterFragment attachActivity(BaseActivity activity) {
        return (AudioConverterFragment) super.attachActivity(activity);
    }

    /**
     * Rebuilds the button's layout params for the screen type and keeps it full width at the
     * bottom of its RelativeLayout, with 10 dp top and 30 dp bottom margins. Side margins are 100
     * dp in OPEN_PORT, 127 dp in OPEN_LAND and 72 dp for any other type. Does nothing until
     * onViewCreated has found the button.
     */
    public final void updateButtonLayout(BaseConstant.SCREEN_TYPE screenType) {
        if (selectAndConvertButton != null) {
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            if (screenType == BaseConstant.SCREEN_TYPE.OPEN_PORT) {
                buttonParams.setMargins(DensityUtil.dpToPx(context, 100),
                        DensityUtil.dpToPx(context, 10),
                        DensityUtil.dpToPx(context, 100),
                        DensityUtil.dpToPx(context, 30)
                );
            } else if (screenType == BaseConstant.SCREEN_TYPE.OPEN_LAND) {
                buttonParams.setMargins(DensityUtil.dpToPx(context, 127),
                        DensityUtil.dpToPx(context, 10),
                        DensityUtil.dpToPx(context, 127),
                        DensityUtil.dpToPx(context, 30)
                );
            } else {
                buttonParams.setMargins(DensityUtil.dpToPx(context, 72),
                        DensityUtil.dpToPx(context, 10),
                        DensityUtil.dpToPx(context, 72),
                        DensityUtil.dpToPx(context, 30)
                );
            }
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            selectAndConvertButton.setLayoutParams(buttonParams);
        }
    }

    /**
     * Starts AudioSheetDialogActivity through activityLauncher with the item, the list flag and
     * the whole current display list. At the same time it replaces playbackListener with a
     * MediaActionMenu for that item.
     */
    public final void showAudioMoreSheet(String source, AudioItem item, int position) {
        Intent intent = new Intent();
        intent.putExtra("data", item);
        intent.putExtra("isImage", false);
        intent.putExtra("list_flag", listFlag);
        intent.putExtra("display_data_list", (ArrayList<AudioItem>) this.viewModel.getDisplayList().getValue());
        intent.putExtra("is_multi_page", true);
        intent.setClass(this.activity, AudioSheetDialogActivity.class);
        this.activityLauncher.launch(intent);
        // The menu is built for the same item as the sheet. Its callback keeps this list in step
        // after a rename or delete.
        // Type 31 (converted audio, as openAudioPlayer marks this list) makes a delete drop the
        // file's converted-audio record too.
        playbackListener = new MediaActionMenu(this.getContext(), item, 31);
        playbackListener.setAudioMode(true);
        playbackListener.setCallback(new MediaActionMenu.OperationCallback() {
            @Override
            public void onRenamed(String oldTitle, String newTitle) {
                // A rename reloads the full list, then lets handleCurrentItemUpdate apply the new
                // title to the item.
                refreshAudioList(AudioConverterFragment.this);
                onAudioMoreActionDone(AudioConverterFragment.this, item, newTitle);
            }

            @Override
            public void onDeleted() {
                // Removes the item the sheet was opened for. It then redraws the
                // whole list and updates the empty state.
                getAudioItems(AudioConverterFragment.this).remove(item);
                getAudioAdapter(AudioConverterFragment.this).notifyDataSetChanged();
                notifyAudioListChanged(AudioConverterFragment.this);
            }

            @Override
            public void onHide() {
            }
        });
    }

    /**
     * This method and the static helpers below let the menu callback reach the fragment's loader,
     * list, adapter and empty-state update.
     */
    public static void refreshAudioList(AudioConverterFragment fragment) {
        fragment.loadData(false);
    }

    @Override
    public void initTitleBar(View v) {
        super.initTitleBar(v);
        moreMenuButton.setVisibility(View.VISIBLE);
        titleText.setText(StringIds.convert_to_audio);
    }

    public static void onAudioMoreActionDone(AudioConverterFragment fragment, AudioItem item, String newTitle) {
        fragment.handleCurrentItemUpdate(item, newTitle);
    }

    public static ArrayList getAudioItems(AudioConverterFragment fragment) {
        return fragment.allItems;
    }

    public static AudioItemAdapter getAudioAdapter(AudioConverterFragment fragment) {
        return fragment.adapter;
    }

    public static void notifyAudioListChanged(AudioConverterFragment fragment) {
        fragment.updateEmptyState();
    }

    @Override
    @SuppressLint("CheckResult")
    public void loadData(boolean init) {
        super.loadData(init);
        // Example: onCreateView starts generation 1 (init) and onResume starts generation 2. If
        // the init query finishes last, its result is dropped, so it cannot replace the full list
        // with the shorter one.
        final int generation = ++loadGeneration;
        // bindToLifecycle ties the chain to the activity's lifecycle. The query runs on
        // Schedulers.io() and the result is applied on the main thread, where the list and adapter
        // are changed.
        Observable.just(this)
                .compose(this.activity.bindToLifecycle())
                .map((fragment) -> loadAudioItems(init, fragment))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((items) -> {
                    if (generation == loadGeneration) {
                        onAudioItemsLoaded((ArrayList<AudioItem>) items);
                    }
                }, (error) -> onLoadAudioError(error));
    }

    /**
     * Allows selection for every item.
     */
    public static boolean canSelectAudioItem(BaseRecyclerAdapter adapter, View view, int position) {
        return true;
    }

    private void onConvertStateChanged(Boolean active) {
        // Guards against an event arriving without an adapter; otherwise every row is redrawn with
        // the blink flag.
        if (adapter != null) {
            adapter.setPendingBlink(active);
            adapter.notifyDataSetChanged();
        }
    }

    private void onAudioItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        // Ignore clicks that come too soon after the previous one
        if (AppUtils.isWithinInterval(lastClickTime, shortClickInterval ? 150L : 500L)) {
            return;
        }
        // The time is stamped before the player opens, so the next tap is measured from this one.
        lastClickTime = System.currentTimeMillis();
        AudioItem item = (AudioItem) adapter.q().get(position);
        // Records the tapped position on the item before it is converted for the player.
        item.setSelectedPos(position);
        openAudioPlayer(item);
    }

    private void onAudioItemMoreClick(BaseRecyclerAdapter adapter, View view, int position) {
        // Uses the base class's throttle rather than the 500/150 ms one. The click time is stamped
        // even when the tapped view is not the more icon.
        if (isClickTooFrequent()) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        AudioItem item = (AudioItem) adapter.q().get(position);
        if (view.getId() == app.resources2.IdRes2.iv_item_more) {
            showAudioMoreSheet(pageSource, item, position);
        }
    }

    private ArrayList loadAudioItems(boolean init, AudioConverterFragment fragment) throws Exception {
        // Passes 20 for the first (init) load and Integer.MAX_VALUE otherwise as the last
        // argument, together with all playlists from the audio database. This runs on the io
        // thread.
        return AudioDbHelper.queryConvertItems(context, AudioRoomDatabaseHelper.getAllPlayLists(), init ? 20 : Integer.MAX_VALUE);
    }

    private void onAudioItemsLoaded(ArrayList<AudioItem> items) throws Exception {
        // allItems is refilled in place rather than replaced, since the adapter, the menu
        // callbacks and trackListPageShown all read it.
        allItems.clear();
        allItems.addAll(items);
        adapter.W(allItems);
        updateEmptyState();
        trackListPageShown();
    }

    public static void onLoadAudioError(Throwable throwable) throws Exception {
        Log.e("ConverterFragment", "loadData " + throwable);
    }

    /**
     * When conversion returns data, it is marked with list flag 31, set to auto-play, and given
     * the convert-to-audio title as folder name before the player launches.
     */
    public final void openAudioPlayer(AudioItem item) {
        PlayAudioData playAudioData = PlayAudioData.convertToPlayAudioData(item);
        if (playAudioData != null) {
            playAudioData.listFlag = 31;
            playAudioData.autoPlay = true;
            playAudioData.folderName = context.getText(StringIds.convert_to_audio).toString();
        }
        Log.d("ConverterFragment", "startOpenVideo " + playAudioData);
        AudioPlayerActivity.launch(activity, playAudioData);
    }

    @Override
    public void onItemChanged(AudioItem item) {
        // Called by MusicPlayManager while this fragment is registered (onResume to onPause) and
        // passes the item to the adapter's playing marker.
        adapter.setPlayingItem(item);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == IdRes2.select_and_convert) {
            // Opens the selection page on top of this one; that page publishes convert_success
            // after a successful conversion.
            FragmentsUtils.showFragment(new SelectVideoFragment().attachActivity(activity), true, true);
            AnalyticsReporter.reportAction(null, "mp3_add", 932460000097L);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext() must be a ViewModelStoreOwner, such as the hosting activity. The view model
        // then lives in that owner's store rather than in this fragment's.
        this.viewModel4 = new ViewModelProvider((ViewModelStoreOwner) this.getContext(), new ViewModelProvider.AndroidViewModelFactory(AppHolder.getApplication())).get(ConvertAudioViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The adapter is created before the first load fills it; onViewCreated attaches it to the
        // RecyclerView later. loadData(true) starts here, before the view exists.
        adapter = new AudioItemAdapter(context);
        rootView = inflater.inflate(LayoutRes2.audios_converter_fragment, container, false);
        loadData(true);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Keeps pageVisible in step for onScreenTypeChanged and reports a page show each time the
        // page is shown again.
        pageVisible = !hidden;
        if (!hidden){
            FoldMarkPointUtils.sendClickEventBoth(currentScreenType, null, "to_mp3_list_page_show", 932460000121L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so a paused page gets no playback item changes.
        MusicPlayManager.getInstance().removeItemListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made while away, such as in the player or the more
        // sheet, appear.
        loadData(false);
        MusicPlayManager.getInstance().addItemListener(this);
    }


    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        getResources().getDimensionPixelOffset(DimenRes.audio_file_operate_views_height);
        this.initTitleBar(rootView);

        bindAdapterListeners();
        recyclerView = (RecyclerView) rootView.findViewById(IdRes2.rv_main_fragment);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this.context);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(adapter);

        OverScrollDecorHelper.setUpOverScroll(this.recyclerView, 0);

        // Each change of the converted-audio list reloads from the database instead of using the
        // delivered list, and observation ends with the view.
        viewModel4.getConvertAudios().observe(this.getViewLifecycleOwner(), new Observer<List<ConvertAudio>>() {
            @Override
            public void onChanged(List<ConvertAudio> audioList) {
                loadData(false);
            }
        });

        selectAndConvertButton = rootView.findViewById(IdRes2.select_and_convert);
        selectAndConvertButton.setOnClickListener(this);
        // Applies the margins for the current screen type now, since onScreenConfigChanged only
        // covers later changes.
        updateButtonLayout(currentScreenType);
        observeConvertSuccess();
        FoldMarkPointUtils.sendClickEventBoth(currentScreenType, null, "to_mp3_list_page_show", 932460000121L);
    }

    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE screenType) {
        super.onScreenTypeChanged(screenType);
        // Re-reports the page show for the new screen type only while the page is active, visible
        // and resumed.
        if (pageActive && pageVisible && pageResumed) {
            FoldMarkPointUtils.sendFoldChangePageShow(screenType, "to_mp3_list_page_show");
        }
    }
}
