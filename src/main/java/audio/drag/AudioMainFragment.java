/*
 * Shows three audio pages in a pager, with a tab strip and a toolbar. The main layout sits in a
 * ViewStub that is inflated late. onViewCreated posts postInit, which runs right away when the
 * page is visible and after 800 ms otherwise. inflateLayout then wires the toolbar buttons to
 * onClick, builds the pages and tabs, and subscribes to the search-mode channel. Edit (selection)
 * mode runs through onSortChanged, which switches the toolbar and locks paging, and through
 * selectionListener, which the first page reports to. The title then shows the number of selected
 * items. Show and hide changes are forwarded to the current page.
 */
package audio.drag;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.media.adapter.FragmentTitlePagerAdapter;
import app.ui.BaseFragment;
import app.ui.SortableListFragment;
import com.transsion.audio.fragments.AudioBaseFragment;
import com.transsion.audio.fragments.AudioFoldersFragment;
import com.transsion.audio.fragments.AudiosFragment;
import com.transsion.audio.fragments.PlayListFoldersFragment;
import com.transsion.effectengine.bounceeffect.IOverScrollDecor;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.utils.BaseConstant;
import com.transsion.widgets.CustomOsTabLayout;
import com.transsion.widgets.RtlViewPager;

import java.util.ArrayList;
import java.util.List;

import livedata.cache.LiveEventCache;
import app.analytics2.AnalyticsReporter;
import app.analytics2.FoldMarkPointUtils;
import app.resources2.ArrayRes;
import app.resources2.IdRes2;
import resources.LayoutRes;
import app.resources2.StringResources;
import app.util3.ActivityOverlayLauncher;

/**
 * 音频播放主界面
 */
public class AudioMainFragment extends SortableListFragment {

    private static final String TAG = "AudioMainFragment";

    /**
     * Set in onCreateView and cleared in onDestroyView. inflateLayout does nothing while it is
     * null.
     */
    public View rootView;
    /**
     * Non-null once the stub has been inflated, which guards against inflating twice.
     */
    public View inflatedView;
    public CustomOsTabLayout tabLayout;
    public com.transsion.widgets.RtlViewPager viewPager;
    /**
     * List index matches the pager position: 0 is the song list, 1 is the playlist folders and 2
     * is the audio folders. Null until setupPager runs.
     */
    public List<Fragment> fragments;
    public FragmentTitlePagerAdapter pagerAdapter;
    public String[] tabTitles;
    /**
     * Main-looper handler that runs the delayed postInit. Its pending callbacks are dropped in
     * onDestroyView.
     */
    public Handler handler;
    public ImageView themeMenuIcon;
    public ImageView searchIcon;
    public TextView titleView;
    public ImageView backIcon;
    public CheckBox selectAllCheckBox;
    /**
     * Set by onSortChanged. selectionListener reads it to choose between the plain title and the
     * selection count.
     */
    public boolean selectMode;
    public boolean searchMode;
    public ConstraintLayout dragAnimationView;

    public AudioMainFragment() {
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.audio_fragment_main;
    }

    @Override
    public void refresh() {
        Log.d(TAG, "refresh");
    }

    /**
     * Runs only once per view: it returns when the stub is already inflated or the view is gone.
     * Views must be looked up before setupPager, which uses viewPager, sortButton and
     * dragAnimationView.
     */
    public final void inflateLayout() {
        if (inflatedView != null || rootView == null) {
            return;
        }
        ViewStub viewStub = (ViewStub) rootView.findViewById(
                IdRes2.audio_fragment_main_layout);
        View inflated = viewStub.inflate();
        inflatedView = inflated;
        tabLayout = inflated.findViewById(IdRes2.tab_layout);
        viewPager = inflated.findViewById(IdRes2.show_audio_pager);
        backIcon = inflated.findViewById(IdRes2.title_bar_back);
        backIcon.setOnClickListener(AudioMainFragment.this::onClick);
        selectAllCheckBox = inflated.findViewById(IdRes2.title_bar_checkBox);
        themeMenuIcon = inflated.findViewById(IdRes2.iv_theme_menu);
        themeMenuIcon.setOnClickListener(AudioMainFragment.this::onClick);
        searchIcon = inflated.findViewById(IdRes2.iv_search);
        searchIcon.setOnClickListener(AudioMainFragment.this::onClick);
        titleView = inflated.findViewById(IdRes2.tv_title);
        sortButton = inflated.findViewById(IdRes2.iv_sort);
        sortButton.setOnClickListener(AudioMainFragment.this::onClick);
        LinearLayout audioLayout = inflated.findViewById(IdRes2.layout);

        // Looked up on rootView rather than on the inflated stub, and assigned before setupPager
        // hands it to the first page.
        dragAnimationView = rootView.findViewById(IdRes2.cl_drag_animation_view);

        setupPager();
        setupTabs(inflated);
        observeSearchMode();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The pages only exist after the delayed inflation. A hide or show before then has nothing
        // to forward.
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        BaseFragment audioBaseFragment =
         (BaseFragment) fragments.get(viewPager.getCurrentItem());
        audioBaseFragment.setPageVisible(!hidden);
    }

    /**
     * When pages already exist, they are removed with a synchronous commit, so the old fragments
     * are gone before the new adapter adds fresh ones.
     */
    public final void setupPager() {
        overScrollListener = AudioMainFragment.this::bindScrollDecor;
        if (fragments != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            for (Fragment oldPage : fragments) {
                if (oldPage.isAdded()) {
                    transaction.remove(oldPage);
                }
            }
            transaction.commitNowAllowingStateLoss();
        }
        fragments = new ArrayList();
        // Only this first page receives the sort listener and the drag root layout, so selection
        // and edit-mode updates come from page 0.
        AudioBaseFragment audioTuneFragment = (AudioBaseFragment) AudiosFragment.newInstance(21)
                .attachActivity((BaseActivity) getActivity());
        audioTuneFragment.setOverScrollListener(overScrollListener);
        audioTuneFragment.setPageVisible(pageVisible);
        audioTuneFragment.setSortListener(selectionListener);
        audioTuneFragment.setRootLayout(dragAnimationView);
        fragments.add(audioTuneFragment);
        AudioBaseFragment audioListFragment = (AudioBaseFragment) new PlayListFoldersFragment()
                .attachActivity((BaseActivity) getActivity());
        audioListFragment.setOverScrollListener(overScrollListener);
        fragments.add(audioListFragment);
        AudioBaseFragment audioFolderTuneFrament = (AudioBaseFragment) AudioFoldersFragment.newInstance(27)
                .attachActivity((BaseActivity) getActivity());
        audioFolderTuneFrament.setOverScrollListener(overScrollListener);
        fragments.add(audioFolderTuneFrament);

        pagerAdapter = new FragmentTitlePagerAdapter(
                getFragmentManager(), fragments, tabTitles);
        // The offscreen limit equals the page count (3), so the pager keeps every page alive
        // instead of destroying pages that go off screen.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The sort button is shown only on page 0 and hidden on the other two.
                sortButton.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });
    }

    public final void setupTabs(View inflated) {
        // Tab labels come from the adapter, which was given tabTitles in setupPager.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setCustomStyleEnabled(true);
    }

    public final void observeSearchMode() {
       // Bound to the view lifecycle owner, so events stop once the view is destroyed.
       LiveEventCache.getInstance().getChannel("search_video_audio_mode")
              .observe(getViewLifecycleOwner(), o -> onSearchModeChanged((Boolean) o));
    }

    public final void updateToolbarVisibility() {
        searchIcon.setVisibility(searchMode ? View.GONE : View.VISIBLE);
        themeMenuIcon.setVisibility(searchMode ? View.GONE : View.VISIBLE);
        titleView.setVisibility(searchMode ? View.GONE : View.VISIBLE);
    }

    /**
     * Stores the flag and then refreshes the toolbar. In search mode, search, theme menu and title
     * are hidden.
     */
    private void onSearchModeChanged(Boolean searchModeEnable) {
        searchMode = searchModeEnable;
        updateToolbarVisibility();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Ids that match none of the four branches are
        // ignored.
        if (v.getId() == IdRes2.iv_theme_menu) {
            Intent intent = new Intent();
            // Opens the skins screen by class name through the overlay launcher, then reports the
            // click.
            intent.setClassName(context,
                    "com.transsion.tools.activities.SkinsActivity");
            ActivityOverlayLauncher.startActivityOverlay(intent, context);
            AnalyticsReporter.reportAction(null,
                    "skin_cl", 9324L);
        } else if (v.getId() == IdRes2.iv_search) {
            // Does nothing when no select listener is set.
            if (selectListener != null) {
                selectListener.onSelected(2);
            }
        } else if (v.getId() == IdRes2.title_bar_back) {
            // Back leaves edit mode through onSortChanged, then clears the current page's
            // selection.
            this.onSortChanged(false, 21, false);
            AudiosFragment audiosFragment =
                    (AudiosFragment) fragments.get(viewPager.getCurrentItem());
            audiosFragment.clearSelection();
        } else if (v.getId() == IdRes2.iv_sort) {
            showSortPopup(sortButton, false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded in onCreate, before setupPager passes the titles to the adapter.
        tabTitles = getResources().getStringArray(ArrayRes.audio_tab_list);
        handler = new Handler(Looper.getMainLooper());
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
        // Clearing these makes a later inflateLayout call return early. Removing the handler
        // callbacks stops a pending postInit from running without a view.
        rootView = null;
        inflatedView = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Inflate the main layout right away when visible, otherwise after a delay.
        handler.postDelayed(this::postInit, pageVisible ? 0 : 800);
        super.setupViews(view, savedInstanceState);
    }

    private void postInit() {
        inflateLayout();
    }

    private void bindScrollDecor(IOverScrollDecor overScrollDecor) {
        setupOverScroll(overScrollDecor);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Read into a local once, so the null check and the call use the same listener.
        BaseFragment.OnPrepareListViewListener prepareListViewListener = this.prepareListViewListener;
        if (prepareListViewListener != null) {
            prepareListViewListener.onPrepare(isVisibleToUser);
        }
        // Same guard as onHiddenChanged: nothing to forward until the pages exist.
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        BaseFragment audioBaseFragment =
                (BaseFragment) fragments.get(viewPager.getCurrentItem());
        audioBaseFragment.setPageVisible(isVisibleToUser);
    }

    @Override
    public void onSortChanged(boolean editMode,
                              int sortOrder, boolean hideCursor) {
        // Updates the toolbar for editMode and notifies the outer sortListener. When leaving edit
        // mode, it resets the current page and restores the title.
        super.onSortChanged(editMode, sortOrder, hideCursor);
        this.selectMode = editMode;
        searchIcon.setVisibility(editMode ? View.GONE : View.VISIBLE);
        // Sorting is disabled while items are being selected.
        sortButton.setEnabled(editMode ? false : true);
        themeMenuIcon.setVisibility(editMode ? View.GONE : View.VISIBLE);
        // Paging and tab taps are locked in edit mode, so the selection stays on one page.
        viewPager.setCanScroll(!editMode);
        tabLayout.setTabChildEnable(!editMode);
        backIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (sortListener != null) {
            sortListener.onSortUpdated(editMode, sortOrder, hideCursor);
        }
        if (!editMode) {
            AudiosFragment audiosFragment =
                    (AudiosFragment) fragments.get(viewPager.getCurrentItem());
            audiosFragment.setEditMode(false);
            titleView.setText(getResources().getString(StringResources.music));
        }
        selectAllCheckBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Set again on every call. The new listener replaces the old one, so repeated calls do not
        // stack handlers.
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AudiosFragment audiosFragment =
                        (AudiosFragment) fragments.get(viewPager.getCurrentItem());
                audiosFragment.setSelectAll(selectAllCheckBox.isChecked());
            }
        });
    }

    /**
     * Handed to the first page in setupPager. It forwards changes to the outer sortListener first,
     * then updates the checkbox and the title.
     */
    public SortableListFragment.OnSortChangeListener selectionListener =
            new SortableListFragment.OnSortChangeListener() {

        @Override
        public void onListChanged(ArrayList selection,
                                  boolean allSelected, boolean changed) {
            if (sortListener != null) {
                sortListener.onListChanged(selection, allSelected, changed);
            }
            int numSelected = selection.size();
            selectAllCheckBox.setChecked(allSelected);
            if (!selectMode) {
                titleView.setText(getResources().getString(StringResources.music));
            } else {
                // Example: 0 selected shows none_select, 1 uses the item string with 1, and 3 uses
                // items with 3.
                titleView.setText(numSelected == 0
                        ? context.getString(StringResources.none_select)
                        : context.getString(
                        numSelected > 1 ? StringResources.items : StringResources.item, numSelected));
            }
        }

        @Override
        public void onSortUpdated(boolean editMode, int sortOrder, boolean hideCursor) {
            // A page that starts or ends edit mode reaches the toolbar here through onSortChanged.
            onSortChanged(editMode, sortOrder, hideCursor);
        }
    };

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        // Reports the show event together with the current screen type each time the fragment is
        // shown.
        FoldMarkPointUtils.sendClickEventBoth(AudioMainFragment.this.currentScreenType, null,
                "vd_audio_show", 9324L);
    }

    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE screenType) {
        super.onScreenTypeChanged(screenType);
        // The fold-change show event is sent only when the page is visible and the fragment is not
        // hidden.
        if (pageVisible && !isHidden()) {
            FoldMarkPointUtils.sendFoldChangePageShow(screenType,
                    "vd_audio_show");
        }
    }
}
