/*
 * Lets the user pick one recent video and convert it to audio. On every resume the list is read
 * from the database on an io thread with the init flag, and read again without it when that first
 * result has 20 or more videos. The convert button is enabled only while a video is selected and
 * starts a VideoConvertAudioHelper with this fragment as its callback. The result is posted to
 * AppHolder's handler, and on success a toast and a convert_success event are sent and the page is
 * removed.
 */
package app.converter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.res.StringIds;
import app.res.AppHolder;

import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.CustomLinearLayoutManager;

import java.util.ArrayList;

import app.res3.IdRes2;
import app.res3.LayoutRes2;
import app.res3.StringRes2;

import app.util3.FragmentsUtils;
import app.util3.ClickThrottleListener;

import app.resources3.ViewIds;

import app.common.ToastUtils;

import app.dialog2.VideosBaseFragment;

import app.analytics2.FoldMarkPointUtils;

import com.transsion.magicvideo.widgets.VideoConvertAudioHelper;

import skins.ui.SelectVideoAdapter;

import app.media.player.WeakObserverHub;

import livedata.cache.LiveEventCache;

import app.db.helper.VideoDbHelper;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import recycler.BaseRecyclerAdapter;

public class SelectVideoFragment extends VideosBaseFragment implements VideoConvertAudioHelper.ExportCallback  {

    public SelectVideoAdapter adapter4;

    public RecyclerView recyclerView;

    public Button convertButton;

    /**
     * The single chosen video, or null when nothing is selected; it drives the button state and
     * the conversion.
     */
    public MediaItem selectedVideo;

    /**
     * Helper for the current conversion; it is replaced on each convert click and released in
     * onDestroy.
     */
    public VideoConvertAudioHelper videoPicker;

    @Override
    public void onScreenConfigChanged(BaseConstant.SCREEN_TYPE screenType) {
        super.onScreenConfigChanged(screenType);
        updateButtonLayout(screenType);
    }

    /**
     * Row taps and radio-button taps both end in onItemCheckChanged, differing only in whether the
     * checkbox has already toggled.
     */
    public final void bindAdapterListeners() {
        this.adapter4.Z((adapter, view, position) -> onVideoItemClick(adapter, view, position));
        this.adapter4.X((adapter, view, position) -> onVideoRadioClick(adapter, view, position));
    }

    /**
     * Same margins as the audio list's button: 100 dp sides in OPEN_PORT, 127 dp in OPEN_LAND and
     * 72 dp otherwise, with 10 dp top and 30 dp bottom, kept at the parent's bottom.
     */
    public final void updateButtonLayout(BaseConstant.SCREEN_TYPE screenType) {
        if (convertButton != null) {
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            if (screenType == BaseConstant.SCREEN_TYPE.OPEN_PORT) {
                buttonParams.setMargins(com.transsion.utils.DensityUtil.dpToPx(context, 100),
                        com.transsion.utils.DensityUtil.dpToPx(context, 10),
                        com.transsion.utils.DensityUtil.dpToPx(context, 100),
                        com.transsion.utils.DensityUtil.dpToPx(context, 30)
                );
            } else if (screenType == BaseConstant.SCREEN_TYPE.OPEN_LAND) {
                buttonParams.setMargins(com.transsion.utils.DensityUtil.dpToPx(context, 127),
                        com.transsion.utils.DensityUtil.dpToPx(context, 10),
                        com.transsion.utils.DensityUtil.dpToPx(context, 127),
                        com.transsion.utils.DensityUtil.dpToPx(context, 30)
                );
            } else {
                buttonParams.setMargins(com.transsion.utils.DensityUtil.dpToPx(context, 72),
                        com.transsion.utils.DensityUtil.dpToPx(context, 10),
                        com.transsion.utils.DensityUtil.dpToPx(context, 72),
                        com.transsion.utils.DensityUtil.dpToPx(context, 30)
                );
            }
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            convertButton.setLayoutParams(buttonParams);
        }
    }

    /**
     * Static bridge used by the convert button's click listener.
     */
    public static void refreshVideoPicker(SelectVideoFragment fragment) {
        fragment.openVideoPicker();
    }

    @SuppressLint("CheckResult")
    public final void openVideoPicker() {
        // A click with no selected video does nothing.
        if (selectedVideo == null) {
            return;
        }
        // A new helper, named for this page, is made on every click. The listener is set right
        // after conversion starts, and results arrive through onExportFinished.
        videoPicker = new VideoConvertAudioHelper(context, "SelectVideoFragment");
        videoPicker.convertToMp3(selectedVideo);
        videoPicker.setListener(this);
    }

    public final void updateButtonEnabled() {
        if (convertButton != null) {
            convertButton.setEnabled(selectedVideo != null);
        }
    }

    @Override
    public void initTitleBar(View v) {
        super.initTitleBar(v);
        this.titleText.setText(StringIds.select_video_converter);
        setTitleBackVisible(v, true);
    }

    @Override
    public void loadData(boolean init) {
        super.loadData(init);
        // The query runs on the io thread and the result is applied on the main thread, with the
        // chain tied to the activity's lifecycle.
        Observable.just(this)
                .compose(this.activity.bindToLifecycle())
                .map((fragment) -> loadVideos(init, fragment))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((items) -> onVideosLoaded(init, (ArrayList<MediaItem>) items));
    }

    private void onVideoItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        onItemCheckChanged(adapter, view, position, false);
    }

    private void onVideoRadioClick(BaseRecyclerAdapter adapter, View view, int position) {
        // Only taps on the radio button itself count here.
        if (view.getId() == IdRes2.iv_tool_radioButton) {
            onItemCheckChanged(adapter, view, position, true);
        }
    }

    @Override
    public void onVisibleChanged(boolean isHide) {
        if(isHide) {
            loadData(false);
        }
    }

    @Override
    public void onExportFinished(int status) {
        // The result is handled through a post to AppHolder's handler rather than inside the
        // helper's callback.
        AppHolder.getHandler().post(() -> onConvertResult(status));
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Created here so bindAdapterListeners in onViewCreated can register on it.
        adapter4 = new SelectVideoAdapter();
        rootView = inflater.inflate(LayoutRes2.select_videos_fragment, container, false);


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onResume and releases any conversion helper.
        WeakObserverHub.getInstance().removeListener(this);
        if (videoPicker != null) {
            videoPicker.release();
            videoPicker = null;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPicker != null) {
            videoPicker.setConvertPaused(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPicker != null) {
            videoPicker.setConvertPaused(true);
        }
        // Every resume reloads, starting with the init query, and onVideosLoaded chains the full
        // query when needed.
        loadData(true);
        WeakObserverHub.getInstance().addListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        bindAdapterListeners();

        recyclerView = (RecyclerView) root.findViewById(ViewIds.rv_main_fragment);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this.context);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(adapter4);

        convertButton = root.findViewById(IdRes2.bt_converter);

        // Clicks go through ClickThrottleListener and reach onThrottledClick.
        convertButton.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                refreshVideoPicker(SelectVideoFragment.this);
            }
        });
        OverScrollDecorHelper.setUpOverScroll(this.recyclerView, 0);
        this.initTitleBar(root);
        // The button is found above, so updateButtonLayout sees it as non-null here.
        updateButtonLayout(currentScreenType);
        FoldMarkPointUtils.sendClickEventBoth(currentScreenType, null, "go_to_mp3_add_video_page", 932460000122L);
    }

    private void onConvertResult(int status) {
        // Status 0 shows the success toast, publishes convert_success (which the audio list
        // observes to blink its rows) and pops this page. Status 2 pops it with no toast or event,
        // and any other status leaves the page open.
        if (status == 0||status == 2) {
            if (status == 0) {
                ToastUtils.show(getResources().getText(StringRes2.convert_success));
                LiveEventCache.getInstance().publish("convert_success", true);
            }
            FragmentsUtils.removeTopFragment((BaseActivity) context);
        }
    }

    private ArrayList loadVideos(boolean init, SelectVideoFragment fragment) throws Exception {
        // The init flag is passed to the query unchanged; this runs on the io thread.
        return VideoDbHelper.queryRecentVideos(context, init);
    }

    private void onVideosLoaded(boolean init, ArrayList<MediaItem> items) throws Exception {
        // Example: an init load returning 20 items starts a second load with init false at once.
        // The 20 items are still applied below and are later replaced by the full result. An init
        // load of 19 or fewer items ends here.
        if (init&&items.size()>=20){
            loadData(false);
        }
        // dataList is refilled in place and handed to the adapter again.
        dataList.clear();
        dataList.addAll(items);
        adapter4.W(dataList);
        updateEmptyState();
    }

    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE screenType) {
        super.onScreenTypeChanged(screenType);
        if (pageActive && pageVisible && pageResumed) {
            FoldMarkPointUtils.sendFoldChangePageShow(screenType, "go_to_mp3_add_video_page");
        }
    }


    @Override
    public void onItemCheckChanged(BaseRecyclerAdapter adapter, View view, int position, boolean changed) {
        // An empty list has nothing to select, and get(position) could not succeed.
        if (adapter.q().size() == 0) {
            return;
        }
        MediaItem moreClicked = (MediaItem) adapter.q().get(position);
        CheckBox radioButton = (CheckBox) view.findViewById(IdRes2.iv_tool_radioButton);
        boolean isSelected = radioButton.isChecked();
        // A row click toggles the selection; a click on the radio button has already toggled it
        if (!changed) {
            isSelected = !isSelected;
        }

        // Only one video is kept: selecting a row replaces any previous choice, and unchecking
        // clears it. Example: a row click on an unchecked row sets selectedVideo to that item, and
        // a second click finds it checked, flips to false, clears selectedVideo and disables the
        // button.
        selectedVideo = isSelected ? moreClicked : null;

        // Passes the new selection, possibly null, to the adapter with the row position.
        adapter4.selectItem(selectedVideo, position);
        updateButtonEnabled();
    }

}
