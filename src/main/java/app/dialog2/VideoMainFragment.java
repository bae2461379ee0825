/*
 * Fragment that hosts a three-page pager (a VideosFragment, a VideoPlaylistFoldersFragment and a
 * FoldersFragment), a horizontal strip of recently played videos above it, and a toolbar whose
 * buttons open the theme screen, search, sorting and a list/grid switch. Selection changes on the
 * first page arrive through selectionListener, and onSortChanged then disables or dims the
 * toolbar, tabs, pager and history strip. History rows are queried on an io thread and shown on
 * the main thread whenever data loads or the play-record LiveData changes. Views are bound in
 * onViewCreated, which depends on tabTitles and historyAdapter created earlier in onCreate.
 */
package app.dialog2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.transsion.athena.data.TrackData;
import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.dbdata.beans.media.PlayVideoData;
import com.transsion.dbdata.database.VideoRecord;
import com.transsion.effectengine.bounceeffect.IOverScrollDecor;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;
import com.transsion.magicvideo.activities.VideoPlayerActivityInner;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.utils.BaseConstant;
import com.transsion.widgets.CustomOsTabLayout;
import com.transsion.widgets.RtlViewPager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.media.adapter.FragmentTitlePagerAdapter;
import app.media.adapter3.HistoryAdapter;
import app.ui.BaseFragment;
import app.ui.SortableListFragment;
import app.analytics2.AnalyticsReporter;
import app.analytics2.FoldMarkPointUtils;
import app.analytics2.VideoPrefs;
import app.resources3.DrawableIds;
import app.resources3.LayoutIds;
import app.resources3.MiscRes;
import app.resources3.StringResources;
import app.resources3.ViewIds;
import app.util3.ActivityOverlayLauncher;
import app.util3.FragmentsUtils;
import app.util3.ScreenTypeUtils;
import app.common.FileNameUtils;
import app.db.helper.VideoDbHelper;
import app.db.helper.VideoRoomDatabaseHelper;
import app.video.VideoPlayListViewModel;
import app.video.play.VideoPlayManager;
import livedata.cache.LiveEventCache;
import recycler.BaseRecyclerAdapter;

public class VideoMainFragment extends SortableListFragment {
    public CustomOsTabLayout tabLayout;
    public RtlViewPager viewPager;

    public FragmentTitlePagerAdapter adapter;

    /**
     * True while the list page is in selection mode; set only in onSortChanged, and read to pick
     * the title text and to ignore history clicks.
     */
    public boolean inSelection;
    public String[] tabTitles;
    public List<Fragment> fragments;
    /**
     * Page index and pixel offset from the previous onPageScrolled call, compared with the next
     * call to tell swipe direction for analytics.
     */
    public int lastPage, lastOffset;

    public RecyclerView historyList;
    public HistoryAdapter historyAdapter;
    public View historyView;
    public ImageView layoutSwitchButton;
    public ImageView themeButton;
    public ImageView moreButton;
    public ImageView searchButton;
    public ImageView backButton;
    public TextView titleView;
    public View menuTabLayout;
    //drag top
    public ConstraintLayout dragAnimationView;
    public boolean editMode;
    public VideoPlayListViewModel historyViewModel;
    /**
     * Copy of the last history rows shown; its size decides whether history analytics events are
     * sent.
     */
    public ArrayList history = new ArrayList<>();
    /**
     * Receives selection changes from the first page. Title example: in selection with 0 items it
     * shows none_select, 1 item uses item and 3 items use items formatted with 3; outside
     * selection the title goes back to the video string.
     */
    public OnSortChangeListener selectionListener = new OnSortChangeListener() {
        @Override
        public void onListChanged(ArrayList list, boolean checked, boolean checkable) {
            if (sortListener != null) {
                sortListener.onListChanged(list, checked, checkable);
            }
            int size = list.size();

            titleCheckBox.setChecked(checked);
            if (!inSelection) {
                titleView.setText(getContext().getString(StringResources.video));
            } else {
                titleView.setText(size == 0 ? context.getString(StringResources.none_select) : context.getString(size > 1 ? StringResources.items : StringResources.item, size));
            }
        }

        @Override
        public void onSortUpdated(boolean sortEnable, int mode, boolean reverseOrder) {
            // The update is applied as a selection change with reverseOrder always true, whatever
            // value arrived.
            onSortChanged(sortEnable, mode, true);
        }
    };

    private void applyOverScroll(IOverScrollDecor decor) {
        setupOverScroll(decor);
    }

    /**
     * Opens a VideosFragment built with argument 1, attached to the drag animation root, through
     * FragmentsUtils.
     */
    private void openMoreHistory(View view) {
        VideosFragment fragment = (VideosFragment) VideosFragment.newInstance(1).withActivity(getBaseActivity());

        fragment.setRootLayout(dragAnimationView);

        FragmentsUtils.showFragment(fragment, true, true);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.video_fragment_main_new;
    }

    @Override
    public void refresh() {
        Log.d("VideoMainFragment", "refresh");
    }

    @Override
    public void onParentHiddenChanged(boolean configChange) {
        super.onParentHiddenChanged(configChange);
        if (fragments != null && fragments.size() != 0) {
            int realPosition = getRealPosition(viewPager.getCurrentItem());
            ((BaseFragment) fragments.get(realPosition)).setPageVisible(!configChange);
            // When the flag is false the current page is marked visible and the first page reloads
            // its grid setting; true only hides the current page.
            if (!configChange)
                ((VideosFragment) fragments.get(0)).reloadGridSetting();
        }
    }

    /**
     * Maps a pager position to an index in fragments, mirroring it when the layout is
     * right-to-left. With three pages in RTL, position 0 maps to 2 and 2 maps to 0; left-to-right
     * positions pass through.
     */
    public final int getRealPosition(int position) {
        int count = adapter.getCount();
        return FileNameUtils.isRtl() ? (count - position - 1) : position;
    }

    /**
     * Page order is fixed: index 0 is the video page, which alone gets the selection listener and
     * drag root and which other code reads via fragments.get(0) and logical index 0; pages 0 and 2
     * share the app bar layouts, and all three share one over-scroll listener.
     */
    public final void setupPages() {
        overScrollListener = decor -> applyOverScroll(decor);
        fragments = new ArrayList<>();
        VideosBaseFragment videoFragement = VideosFragment.newInstance(2);
        videoFragement = (VideosBaseFragment) videoFragement.withActivity((BaseActivity) getActivity());
        videoFragement.setOverScrollListener(overScrollListener);
        videoFragement.setSortListener(selectionListener);

        videoFragement.setAppBarLayouts(appBarLayout, collapsingToolbar);
        videoFragement.setRootLayout(dragAnimationView);
        fragments.add(videoFragement);
        SortableListFragment fragment = new VideoPlaylistFoldersFragment();
        fragment = (VideosBaseFragment) fragment.withActivity((BaseActivity) getActivity());
        fragment.setOverScrollListener(overScrollListener);
        fragments.add(fragment);
        VideosBaseFragment fragment2 = new FoldersFragment();
        fragment2 = (VideosBaseFragment) fragment2.withActivity((BaseActivity) getActivity());
        fragment2.setOverScrollListener(overScrollListener);
        fragment2.setAppBarLayouts(appBarLayout, collapsingToolbar);
        fragments.add(fragment2);
        adapter = new FragmentTitlePagerAdapter(
                getFragmentManager(), fragments, tabTitles);
        // An offscreen limit equal to the page count keeps all three fragments alive while
        // swiping.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Trace: lastPage 0 and position 1 reports (0, true); position back to 0 from 1
                // reports (0, false); same position with both offsets 0 reports (1, true) only
                // when position is 2, else (1, false).
                if (lastPage < position) {
                    AnalyticsReporter.reportTabSlip(0, true);
                } else if (lastPage > position) {
                    AnalyticsReporter.reportTabSlip(0, false);

                } else {
                    if (lastOffset == 0 && positionOffsetPixels == 0) {
                        if (position == 2) {
                            AnalyticsReporter.reportTabSlip(1, true);
                        } else {
                            AnalyticsReporter.reportTabSlip(1, false);
                        }
                    }
                }

                // Stored after the comparison so the next callback compares against this one.
                lastOffset = positionOffsetPixels;
                lastPage = position;
            }

            @Override
            public void onPageSelected(int position) {
                // The menu row shows only when the logical first page is selected, in either
                // layout direction.
                menuTabLayout.setVisibility(getRealPosition(position) == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        OverScrollDecorHelper.setUpOverScroll((RtlViewPager) viewPager);
    }

    /**
     * historyAdapter comes from onCreate and must exist before this runs. The list scrolls
     * horizontally, a drag start reports an analytics action, and item clicks go to
     * onHistoryItemClick.
     */
    public final void setupHistory(View view) {
        historyView = view.findViewById(ViewIds.top_history_view);
        moreButton = view.findViewById(ViewIds.iv_more);
        moreButton.setOnClickListener(view1 -> openMoreHistory(view1));
        historyList = view.findViewById(ViewIds.rv_history);
        historyList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        historyList.setAdapter(historyAdapter);
        historyList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    AnalyticsReporter.reportSimpleAction("vd_history_slip");
                }
            }
        });

        historyAdapter.setOnItemClickListener((adapter, view1, position) -> {
            onHistoryItemClick(adapter, view1, position);
        });
    }

    private void onHistoryItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        // Throttles clicks; the timestamp is updated before the selection check, so an ignored
        // click in selection mode still restarts the throttle window.
        if (isClickTooFrequent()) return;
        lastClickTime = System.currentTimeMillis();
        MediaItem data = (MediaItem) adapter.getData().get(position);
        if (inSelection) return;
        // Indices 0 to 4 open the video and report its 1-based position with the list size, for
        // example the third item reports 3; any later index opens a VideosFragment built with
        // argument 1.
        if (position < 5) {
            AnalyticsReporter.reportHistoryClick(position + 1, adapter.getData().size());
            openVideo(data);
        } else {
            Fragment videosFragment = VideosFragment.newInstance(1).withActivity(getBaseActivity());

            FragmentsUtils.showFragment((VideosFragment) videosFragment, true, true);
        }
    }

    public final void setupTabs(View view) {
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setCustomStyleEnabled(true);
    }

    public final void observeSearchMode() {
        // Each value on the channel must be a non-null Boolean: anything else fails the cast, and
        // null fails unboxing in setEditMode.
        LiveEventCache.getInstance().getChannel("search_video_audio_mode").observe(this,
                mode -> setEditMode((Boolean) mode));
    }

    private void setEditMode(Boolean mode) {
        editMode = mode;
        updateTitleVisibility();
    }

    @SuppressLint("CheckResult")
    public void loadHistoryData() {
        // Queries the formats JSON from VideoDbHelper on an io thread, bound to the activity
        // lifecycle, and reports it on the main thread; errors go to logError.
        Observable.just(activity).compose(activity.bindToLifecycle()).map(VideoDbHelper::getFormatsJson).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(dataJson -> reportVideoFormat(dataJson),
                throwable -> logError(throwable));
    }

    /**
     * Error consumer for loadHistoryData; giving subscribe an error handler keeps RxJava from
     * raising an unhandled-error exception.
     */
    public static void logError(Throwable throwable) throws Exception {
    }

    public static void reportVideoFormat(String dataJson) throws Exception {
        // The same JSON goes under vd_format into both the TrackData and the Bundle handed to
        // reportEvent.
        TrackData trackData = new TrackData();
        Bundle bundle = new Bundle();
        trackData.add("vd_format", dataJson);
        bundle.putString("vd_format", dataJson);
        AnalyticsReporter.reportEvent(trackData, bundle, "vd_video_file", 932460000064L);
    }

    public final void openVideo(MediaItem mediaItem) {
        PlayVideoData data = PlayVideoData.convertToPlayVideoData(mediaItem);
        if (data != null) {
            data.setShowPicInPic(true);
            data.setNeedRecordVideoStates(true);
            data.listFlag = 1;
            // Resumes from the manager's stored position only when this item is the one it
            // currently holds and that position is nonzero; otherwise the converted data's own
            // position stays.
            if (mediaItem.equals(VideoPlayManager.getInstance().getCurrentItem())) {
                int historyPlayPosition = VideoPlayManager.getInstance().getPlayPosition();
                if (historyPlayPosition != 0)
                    data.playPosition = historyPlayPosition;
            }
        }
        Log.d("VideoMainFragment", "startOpenVideo " + data);
        // Picture-in-picture needs both the manager's setting and overlay permission; otherwise
        // the full player activity starts.
        if (VideoPlayManager.getInstance().isPipEnabled() && activity.canDrawOverlays()) {
            VideoPlayManager.getInstance().startPip(data);
        } else {
            VideoPlayerActivityInner.startPlayer(activity, data);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadDataInternal(boolean reloadUI, boolean fromOnResume) {
        super.loadDataInternal(reloadUI, fromOnResume);
        // Runs queryHistory on an io thread and showHistory on the main thread, tied to the
        // activity lifecycle; onCreate's record observer calls this on every record change.
        Observable.just(this).compose(activity.bindToLifecycle()).map(input -> queryHistory(input)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(videoItemList -> showHistory(videoItemList));
    }

    private ArrayList queryHistory(VideoMainFragment input) throws Exception {
        return VideoRoomDatabaseHelper.queryVideoStatesWithFlag(context, false, 5, true);
    }

    private void showHistory(ArrayList videoItemList) throws Exception {
        // history is refilled rather than replaced, so any reference to the list stays valid; the
        // strip hides when no rows came back.
        history.clear();
        history.addAll(videoItemList);
        historyAdapter.setNewData(videoItemList);
        historyView.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tabTitles and historyAdapter are created here because onViewCreated, which runs later,
        // passes them to the pager adapter and history list.
        tabTitles = getResources().getStringArray(MiscRes.video_tab_list);
        historyAdapter = new HistoryAdapter(context);
        historyViewModel = getViewModel(VideoPlayListViewModel.class);
        // Every change of the play records re-queries history; the record count is only logged.
        historyViewModel.getRecords().observe(this, new Observer<List<VideoRecord>>() {
            @Override
            public void onChanged(List<VideoRecord> records) {
                Log.d("VideoMainFragment", "VideoRecordLiveData onChanged " + records.size());
                loadDataInternal(false, true);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        scheduleLoad();
    }

    public final void updateLayoutIcon() {
        if (layoutSwitchButton != null) {
            // The grid preference defaults to false; with grid on the button shows
            // ic_tab_list_switch, otherwise ic_tab_grid_switch.
            boolean isGridLayout = VideoPrefs.getBooleanSetting(context, "video_adapter_grid_type", false);
            layoutSwitchButton.setImageResource(isGridLayout ? DrawableIds.ic_tab_list_switch : DrawableIds.ic_tab_grid_switch);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dragAnimationView = view.findViewById(ViewIds.cl_drag_animation_view);
        tabLayout = view.findViewById(ViewIds.tab_layout);
        viewPager = view.findViewById(ViewIds.show_video_pager);
        themeButton = view.findViewById(ViewIds.iv_theme_menu);
        themeButton.setOnClickListener(this::onClick);
        searchButton = view.findViewById(ViewIds.iv_search);
        searchButton.setOnClickListener(this::onClick);
        appBarLayout = view.findViewById(ViewIds.app_bar);
        collapsingToolbar = view.findViewById(ViewIds.toolbar_layout);
        titleCheckBox = view.findViewById(ViewIds.title_bar_checkBox);
        backButton = view.findViewById(ViewIds.title_bar_back);
        backButton.setOnClickListener(this::onClick);
        Toolbar toolbar = view.findViewById(ViewIds.toolbar);
        titleView = view.findViewById(ViewIds.tv_title);
        menuTabLayout = view.findViewById(ViewIds.menu_tab_layout);
        layoutSwitchButton = view.findViewById(ViewIds.iv_switch_layout);
        layoutSwitchButton.setOnClickListener(this::onClick);
        LinearLayout layout = view.findViewById(ViewIds.layout);
        sortButton = view.findViewById(ViewIds.iv_sort);
        sortButton.setOnClickListener(this::onClick);
        // Order matters: setupPages uses the pager, app bar, toolbar layout and drag view found
        // above; setupTabs needs the pager adapter set by setupPages; afterViewCreated runs last.
        setupPages();
        setupTabs(view);
        setupHistory(view);
        updateLayoutIcon();
        observeSearchMode();
        super.afterViewCreated(view, savedInstanceState);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Guards calls made before setupPages has built the page list.
        if (fragments == null || fragments.size() == 0)
            return;
        BaseFragment fragment =
                (BaseFragment) fragments.get(getRealPosition(viewPager.getCurrentItem()));
        fragment.setPageVisible(isVisibleToUser);
    }

    @Override
    public void onClick(View view) {
        // Each id is tested separately rather than with else-if. The theme button starts an
        // activity by class name through the overlay launcher and reports skin_cl.
        if (view.getId() == ViewIds.iv_theme_menu) {
            Intent intent = new Intent();
            intent.setClassName(context,
                    "com.transsion.tools.activities.SkinsActivity");
            ActivityOverlayLauncher.startActivityOverlay(intent, context);
            AnalyticsReporter.reportSimpleAction("skin_cl");
        }

        if (view.getId() == ViewIds.iv_search) {
            if (selectListener != null)
                selectListener.onSelected(1);
        }
        if (view.getId() == ViewIds.title_bar_back) {
            // Leaves selection mode with mode 2 and reverse order, then clears the current page's
            // selected items.
            onSortChanged(false, 2, true);
            ((VideosFragment) fragments.get(getRealPosition(viewPager.getCurrentItem()))).clearSelectedItems();
        }
        if (view.getId() == ViewIds.iv_sort) {
            View anchor;
            // On a fold screen in multi-window mode the popup is anchored to the search button
            // instead of the sort button.
            if (ScreenTypeUtils.isFoldScreen(context) && getBaseActivity().isInMultiWindowMode()) {
                anchor = searchButton;
            } else {
                anchor = sortButton;
            }
            showSortPopup(anchor, true);
        }
        if (view.getId() == ViewIds.iv_switch_layout) {
            // The layout switch always acts on the first page, whatever tab is current, then
            // refreshes the icon from the preference.
            if (fragments.size() > 0) {
                Fragment f = fragments.get(0);
                VideosFragment videoFragment = (VideosFragment) f;
                videoFragment.toggleGridMode();

                videoFragment.trackListExposure();
                updateLayoutIcon();
            }
        }
    }

    public final void updateTitleVisibility() {
        searchButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
        themeButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
        titleView.setVisibility(editMode ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSortChanged(boolean selectionMode, int mode, boolean reverseOrder) {
        super.onSortChanged(selectionMode, mode, reverseOrder);
        inSelection = selectionMode;
        searchButton.setVisibility(selectionMode ? View.GONE : View.VISIBLE);
        themeButton.setVisibility(selectionMode ? View.GONE : View.VISIBLE);
        viewPager.setCanScroll(!selectionMode);
        tabLayout.setTabChildEnable(!selectionMode);
        historyView.setAlpha(selectionMode ? 0.3f : 1);
        menuTabLayout.setAlpha(selectionMode ? 0.6f : 1);
        layoutSwitchButton.setEnabled(!selectionMode);
        sortButton.setEnabled(!selectionMode);
        // A new manager is needed on each call because canScrollHorizontally captures the current
        // selectionMode value.
        historyList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return !selectionMode;
            }
        });
        moreButton.setEnabled(!selectionMode);
        backButton.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        if (sortListener != null) {
            sortListener.onSortUpdated(selectionMode, mode, reverseOrder);
        }
        // Leaving selection turns off edit mode on the current page and restores the video title.
        if (!selectionMode) {
            ((VideosFragment) fragments.get(getRealPosition(viewPager.getCurrentItem()))).setEditMode(false);
            titleView.setText(getResources().getString(StringResources.video));
        }
        titleCheckBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        // A fresh listener is set on each call; a click applies the checkbox's new checked state
        // to select or clear all items on the current page.
        titleCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((VideosFragment) fragments.get(getRealPosition(viewPager.getCurrentItem()))).selectAll(titleCheckBox.isChecked());
            }
        });
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        FoldMarkPointUtils.sendClickEventBoth(screenType, null, "vd_page_show", 9324L);

    }

    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE screenType) {
        super.onScreenTypeChanged(screenType);
        // Events are sent only while the page is active and not hidden; the history event also
        // needs a non-empty history list.
        if (!isPageActive || isHidden())
            return;
        FoldMarkPointUtils.sendFoldChangePageShow(screenType, "vd_page_show");
        if (history.size() != 0) {
            FoldMarkPointUtils.sendFoldChangePageShow(screenType, "vd_tab_history");
        }
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        // Runs only when active, visible and user-visible; the history check uses rows from the
        // last showHistory, since the format query here is asynchronous.
        if (isPageActive && visible && isVisibleToUser) {
            loadHistoryData();
            if (history.size() != 0) {
                FoldMarkPointUtils.sendClickEvent(screenType, "vd_tab_history");
            }
        }
    }
}
