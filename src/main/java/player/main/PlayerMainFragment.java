/*
 * Hosts the main player screen as a pager of child tabs (video, an optional audio tab, download
 * and tools), with a search panel that is inflated on first use and a download guide bottom sheet.
 * onCreate reads the remote flag that drops the audio tab and the stored guide flag. onViewCreated
 * then derives the download tab position from that flag before setupTabs builds the list in the
 * same order. Child list tabs report selection, sort and loading state through one shared
 * callback, and onBackPressed relies on that state to leave search or select mode. Chosen items
 * are converted to play data and handed to the video player, to picture-in-picture, or to an event
 * published for the audio player.
 */
package player.main;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.dbdata.beans.media.PlayAudioData;
import com.transsion.dbdata.beans.media.PlayVideoData;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;
import com.transsion.magicvideo.activities.VideoPlayerActivityInner;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.playercommon.widgets.SearchFileView;
import com.transsion.utils.BaseConstant;
import com.transsion.widgets.RtlViewPager;

import app.media.adapter.FragmentListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.resource.ViewIds;
import app.resource.LayoutIds;
import app.resource.PlayerAttrs;

import app.ui.BaseFragment;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import app.ui.SortableListFragment;

import app.analytics2.AnalyticsReporter;
import app.analytics2.VideoPrefs;

import app.download.DownloadMainFragment;

import audio.drag.AudioMainFragment;

import app.util3.BottomSheetLauncher;
import app.util3.FragmentsUtils;
import app.util3.GlobalIntState;
import app.util3.RemoteConfigUtil;

import app.converter.ToolsFragment;

import app.viewmodel.SettingsViewModel;

import app.dialog2.VideoMainFragment;

import com.transsion.utils.DensityUtil;

import app.resources.DownloadGuideFragment;

import livedata.cache.LiveEventCache;

import app.video.play.VideoPlayManager;

public class PlayerMainFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    public RtlViewPager contentPager;
    public FragmentListPagerAdapter pagerAdapter;
    public View rootView;
    public boolean selectMode;
    public boolean loading;
    public View emptyView;
    public SearchFileView searchFileView;
    /**
     * Starts at 0 and is changed only by onPageSelected; selectTab compares the requested index
     * with it to decide whether to report a tab click.
     */
    public int currentPage = 0;
    public boolean searchActive;
    public boolean hasSearchView;
    public SettingsViewModel dataModel;
    /**
     * Set in onCreate from remote config; when true no audio tab is built, so download moves to
     * index 1 and tools to index 2.
     */
    public boolean compactLayout;
    public int dialogWidth;
    public int dialogHeight;
    /**
     * Computed in onViewCreated before setupTabs and must equal the download fragment's position
     * in tabFragments, because onBackPressed, onPageSelected and onPageScrollStateChanged look
     * that entry up by this index.
     */
    public int downloadTabIndex;
    /**
     * Read from preferences with a default of true, and cleared both here and in preferences when
     * the guide is shown, so later visits to the download tab skip it.
     */
    public boolean showDownloadGuide;

    /**
     * List order fixes the pager positions: video, audio (only without compactLayout), download,
     * tools.
     */
    public List<BaseFragment> tabFragments;
    /**
     * Last count reported through onSortUpdated; onBackPressed hands it back to the child when
     * select mode is left.
     */
    public int selectionCount;
    /**
     * Given to the video and audio tabs, so their select events open the search panel for the
     * reported type.
     */
    public SortableListFragment.OnSelectListener tabSwitchListener = this::onTabChanged;
    /**
     * Shared by the video, audio and download tabs; the tools tab gets no listener.
     */
    public SortableListFragment.OnSortChangeListener childCallback = new SortableListFragment.OnSortChangeListener() {
        @Override
        public void onListChanged(ArrayList items, boolean selectMode, boolean loading) {
            // Loaded items go straight to the activity and are not kept in this fragment.
            getPagerActivity(PlayerMainFragment.this).onItemsLoaded(items, selectMode, loading);
        }

        @Override
        public void onSortUpdated(boolean selectMode, int count, boolean loading) {
            // Count, loading and select mode are stored here before the activity is told, because
            // onBackPressed reads them later.
            setSelectionCount(PlayerMainFragment.this, count);
            PlayerMainFragment.this.loading = loading;
            PlayerMainFragment.this.selectMode = selectMode;
            if (PlayerMainFragment.this.hasSearchView) {
                PlayerMainFragment.this.emptyView.setVisibility(selectMode ? View.GONE : View.VISIBLE);
            }
            getHostActivity(PlayerMainFragment.this).onSystemBarsChanged(selectMode, count, loading);
        }

        @Override
        public void onDefaultChanged(boolean selectMode) {
            // Only select mode changes here; the count and loading flag keep their last values.
            PlayerMainFragment.this.selectMode = selectMode;
        }
    };

    public void setupViews() {
    }

    private void onTabChanged(int type) {
        // The type is passed unchanged to both the search panel and analytics.
        showSearchView(type);
        AnalyticsReporter.reportSearchClick(type);
    }

    @Override
    public boolean onBackPressed() {
        if (searchFileView != null && searchFileView.getVisibility() == View.VISIBLE) {
            searchFileView.setVisibility(View.GONE);
            setSearchActive(false);
            return true;
        }
        // The download tab ends its own edit mode through exitEditMode rather than the generic
        // onSortChanged path below.
        if (selectMode && contentPager.getCurrentItem() == downloadTabIndex) {
            DownloadMainFragment f = (DownloadMainFragment) tabFragments.get(contentPager.getCurrentItem());
            f.exitEditMode();
            return true;
        }
        if (selectMode) {
            if (activity != null) {
                activity.setFootBarVisible(false);
            }
            SortableListFragment f = (SortableListFragment) tabFragments.get(contentPager.getCurrentItem());
            // Reports select mode off while keeping the last known count and loading flag.
            f.onSortChanged(false, selectionCount, loading);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE newScreenType) {
        super.onScreenTypeChanged(newScreenType);
        // The field is also assigned here, and the dialog size is recomputed so the next guide
        // sheet uses the new dimensions.
        this.screenType = newScreenType;
        updateDialogSize();
    }

    public void setSearchActive(boolean active) {
        this.searchActive = active;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.player_fragment_main;
    }

    public final void setupTabs() {
        tabFragments = new ArrayList<>();
        // Each child is attached to the activity before it is added; the download tab gets only
        // the sort listener.
        BaseFragment f = new VideoMainFragment().attachActivity(activity);
        VideoMainFragment video = (VideoMainFragment) f;
        video.setSelectListener(tabSwitchListener);
        video.setSortListener(childCallback);
        tabFragments.add(f);

        if (!compactLayout) {
            f = new AudioMainFragment().attachActivity(activity);
            AudioMainFragment music = (AudioMainFragment) f;
            music.setSelectListener(tabSwitchListener);
            music.setSortListener(childCallback);
            f.setScreenLayout(screenLayout);
            tabFragments.add(f);
        }

        //下载
        f = new DownloadMainFragment().attachActivity(activity);
        tabFragments.add(f);
        SortableListFragment download = (SortableListFragment) f;
        download.setSortListener(childCallback);

        f = new ToolsFragment().attachActivity(activity);
        tabFragments.add(f);

        pagerAdapter = new FragmentListPagerAdapter(activity.getSupportFragmentManager());
        pagerAdapter.setFragments(tabFragments);
        // A limit equal to the tab count keeps every tab page alive in the ViewPager, so switching
        // tabs does not recreate them.
        contentPager.setOffscreenPageLimit(pagerAdapter.getCount());
        contentPager.setAdapter(pagerAdapter);
        // The listener is added only after this call, so the initial jump does not reach
        // onPageSelected: currentPage stays 0 and no guide is shown at startup.
        contentPager.setCurrentItem(GlobalIntState.value);
        contentPager.addOnPageChangeListener(this);

        // Tells the activity which page the pager actually opened on.
        activity.onLayoutChanged(contentPager.getCurrentItem());
        updateDialogSize();
        OverScrollDecorHelper.setUpOverScroll(contentPager);
    }

    public final void initViewModel() {
        dataModel = getViewModel(SettingsViewModel.class);
    }

    public final void reportTabClick(int type) {
        String key;
        // Without the music tab, the tabs after the video tab move one place to the left
        switch (type) {
            // Example: with compactLayout true, type 1 is the download tab and gives
            // "vd_download_tab_cl"; with it false, type 1 is audio and gives "vd_audio_tab_cl".
            case 1:
                key = compactLayout ? "vd_download_tab_cl" : "vd_audio_tab_cl";
                break;
            case 2:
                key = compactLayout ? "vd_more_tab_cl" : "vd_download_tab_cl";
                break;
            // Type 3 exists only when the audio tab is present, where it is the tools tab.
            case 3:
                key = "vd_more_tab_cl";
                break;
            // Covers type 0 and any other value.
            default:
                key = "vd_video_tab_cl";
                break;
        }
        AnalyticsReporter.reportAction(null, key, 9324L);
    }

    public void selectTab(int index) {
        // The click is reported before switching. It is still reported when contentPager is null.
        if (currentPage != index) {
            reportTabClick(index);
        }
        if (contentPager != null) {
            // The false argument switches without the scroll animation.
            contentPager.setCurrentItem(index, false);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        currentPage = i;
        // Both conditions are needed, so the guide appears only on the download tab and only while
        // the flag is still set.
        if (i == downloadTabIndex && showDownloadGuide) {
            showDownloadGuideDialog();
        }
    }

    public final void updateDialogSize() {
        // Values are in dp and are converted to pixels in bindDownloadGuide: both open screen
        // types get 306, every other type gets 216, and the height is always 36.
        if (screenType == BaseConstant.SCREEN_TYPE.OPEN_PORT) {
            dialogWidth = 306;
        } else if (screenType == BaseConstant.SCREEN_TYPE.OPEN_LAND) {
            dialogWidth = 306;
        } else {
            dialogWidth = 216;
        }
        dialogHeight = 36;
    }

    public void showDownloadGuideDialog() {
        // The flag is cleared before the sheet is built, so another selection of the download tab
        // cannot queue a second guide.
        showDownloadGuide = false;
        VideoPrefs.putBooleanSetting(context, "need_download_guide", false);
        new BottomSheetLauncher(context, "download_guide_tag", LayoutIds.dialog_for_download_guide, this::bindDownloadGuide).show();
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        ((DownloadMainFragment) tabFragments.get(downloadTabIndex)).setFromSource(-1);
    }

    @Override
    public void onTabStateChanged(int index, boolean selected) {
    }

    public void notifyChildFragment(boolean selectMode, int selectedCount, boolean loading) {
        // The entry at the current page is cast to SortableListFragment, so the current page must
        // be a list tab when this is called.
        int index = contentPager.getCurrentItem();
        SortableListFragment f = (SortableListFragment) tabFragments.get(index);
        f.onSortChanged(selectMode, selectedCount, loading);
    }

    /**
     * The static helpers below let the anonymous callbacks reach the outer instance's members.
     */
    private static void openVideoItem(PlayerMainFragment host, MediaItem item, int listFlag) {
        host.playVideo(item, listFlag);
    }

    private static void openAudioItem(PlayerMainFragment host, AudioItem item) {
        host.playAudio(item);
    }

    private static BaseActivity getPagerActivity(PlayerMainFragment fragment) {
        return fragment.activity;
    }

    private static BaseActivity getHostActivity(PlayerMainFragment fragment) {
        return fragment.activity;
    }

    /**
     * Returns the stored count, but the caller in onSortUpdated ignores the result.
     */
    private static int setSelectionCount(PlayerMainFragment fragment, int selectionCount) {
        fragment.selectionCount = selectionCount;
        return selectionCount;
    }

    public final void playAudio(AudioItem item) {
        // If conversion yields null the two fields are skipped, and the event is still published
        // with null.
        PlayAudioData playAudioData = PlayAudioData.convertToPlayAudioData(item);
        if (playAudioData != null) {
            playAudioData.listFlag = 21;
            playAudioData.autoPlay = true;
        }
        Log.d("PlayerMainFragment", "startOpenAudio " + playAudioData);
        // The audio player is opened by whichever subscriber listens on this key, not by this
        // fragment.
        LiveEventCache.getInstance().publish("launch_audio_player_activity", playAudioData);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(PlayerAttrs.OsBgPrimary, typedValue, true);
        // Must be set here, before onViewCreated uses it for downloadTabIndex and setupTabs.
        compactLayout = RemoteConfigUtil.isMusicTabDisabled();
        showDownloadGuide = VideoPrefs.getBooleanSetting(context, "need_download_guide", true);
        initViewModel();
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
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are dropped with the view, and searchFileView is nulled so the next
        // showSearchView inflates a new panel.
        rootView = null;
        if (searchFileView != null) {
            searchFileView.clearEmptyAnimation();
        }
        searchFileView = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Guards calls that arrive before setupTabs has built the list.
        if (tabFragments == null || tabFragments.size() == 0) {
            return;
        }
        // The parent's hidden state is passed only to the page currently shown.
        tabFragments.get(contentPager.getCurrentItem()).onParentHiddenChanged(hidden);
        // Publishes visibility as the inverse of hidden.
        dataModel.fragmentVisible.setValue(!hidden);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (searchFileView != null) {
            searchFileView.refreshEmptyView(isInMultiWindowMode);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (searchFileView != null) {
            // Each time the fragment starts, an existing search panel refreshes its results.
            searchFileView.refreshSearch();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentPager = view.findViewById(ViewIds.show_content_pager);
        // Swiping is turned off, so pages change only through selectTab.
        contentPager.setCanScroll(false);
        // Example: with compactLayout false the order video, audio, download, tools puts download
        // at index 2.
        downloadTabIndex = compactLayout ? 1 : 2;
        setupTabs();
        setupViews();
        // Base view setup runs after the tabs exist.
        super.onViewCreatedBase(view, savedInstanceState);
    }

    public static void onDownloadGuideClosed(Dialog d, View v) {
        if (d != null) {
            d.dismiss();
        }
        // The close action is reported whether or not a dialog was passed.
        AnalyticsReporter.reportAction(null, "guide_dl_popup_close_cl", 9324L);
    }

    private void onDownloadGuideConfirmed(Dialog d, View v) {
        if (d != null) {
            d.dismiss();
        }
        // Opens the guide screen as a fragment on the current activity after the sheet is
        // dismissed.
        DownloadGuideFragment fragment = (DownloadGuideFragment) new DownloadGuideFragment().attachActivity((BaseActivity) getActivity());
        FragmentsUtils.showFragment(fragment, true, true);
        AnalyticsReporter.reportAction(null, "guide_dl_popup_check_cl", 9324L);
    }

    public final void playVideo(MediaItem item, int listFlag) {
        // Null items are ignored.
        if (item == null) {
            return;
        }
        PlayVideoData playData = PlayVideoData.convertToPlayVideoData(item);
        // A finished video restarts from 0; otherwise the position from the conversion is kept.
        if (item.isPlayComplete) {
            playData.playPosition = 0;
        }
        playData.setShowPicInPic(true);
        playData.setNeedRecordVideoStates(true);
        playData.setForceResetPlay(true);
        playData.listFlag = listFlag;
        // Picture-in-picture is used only when the manager enables it and the activity can draw
        // overlays; otherwise the full player activity starts.
        if (VideoPlayManager.getInstance().isPipEnabled() && activity.canDrawOverlays()) {
            VideoPlayManager.getInstance().startPip(playData);
        } else {
            VideoPlayerActivityInner.startPlayer(activity, playData);
        }
    }

    @Override
    public void updateScreenType(BaseConstant.SCREEN_TYPE currentScreenType) {
        super.updateScreenType(currentScreenType);
        if (searchFileView != null && searchFileView.getVisibility() == View.VISIBLE) {
            // Reapplies the stored search state and records the panel shown for the new screen
            // type.
            setSearchActive(searchActive);
            searchFileView.trackShow(currentScreenType);
        }
    }

    public void showSearchView(int order) {
        if (searchFileView == null) {
            // On the first call the stub inflates into the panel, and from then on the field is
            // reused. The multi-window state, keyboard and callback are set up only on that first
            // inflation.
            ViewStub searchStub = rootView.findViewById(ViewIds.search_file_layout);
            searchFileView = (SearchFileView) searchStub.inflate();
            searchFileView.refreshEmptyView(activity.isInMultiWindowMode());
            searchFileView.toggleKeyboard(true);
            searchFileView.setSearchType(order);
            searchFileView.setSearchSelectCallBack(new SearchFileView.SearchSelectCallback() {
                @Override
                public void onBack() {
                    setSearchActive(false);
                }

                @Override
                public void onVideoClick(MediaItem item) {
                    openAudioItem(PlayerMainFragment.this, (AudioItem) item);
                }

                @Override
                public void onAudioClick(MediaItem item) {
                    openVideoItem(PlayerMainFragment.this, item, 2);
                }
            });
        } else {
            // Later calls only reshow the panel and change its search type.
            searchFileView.setVisibility(View.VISIBLE);
            searchFileView.setSearchType(order);
        }
        setSearchActive(true);
    }

    public void bindDownloadGuide(BottomSheetDialogFragment f, Dialog dialog) {
        AnalyticsReporter.reportAction(null, "guide_dl_popup_show", 9324L);
        // The button is assumed to exist in the dialog layout, while the close icon below is
        // optional.
        Button button = dialog.findViewById(ViewIds.btn_dialog_download_detail);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
        // Example: on a screen type that is not open, 216 dp by 36 dp is converted to pixels for
        // the current density.
        layoutParams.width = DensityUtil.dpToPx(context, dialogWidth);
        layoutParams.height = DensityUtil.dpToPx(context, dialogHeight);
        button.setLayoutParams(layoutParams);
        button.setOnClickListener(v -> onDownloadGuideConfirmed(dialog, v));
        ImageView closeIv = dialog.findViewById(ViewIds.imv_close);
        if (closeIv != null) {
            closeIv.setOnClickListener(v -> onDownloadGuideClosed(dialog, v));
        }
    }
}
