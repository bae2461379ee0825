/*
 * Runs a download manager screen with two pages in a ViewPager and a tab strip: page 0 lists
 * downloaded media and page 1 lists downloading tasks. onViewCreated binds the views, then calls
 * initTitleBar, observeViewModel, initViewPager, trackPageShow and observeEditMode in that order,
 * because the observers and listeners use views bound by the earlier steps. An activity-scoped
 * DownloadViewModel supplies both lists, which decide whether the menu icon shows and what badge
 * tab 1 carries. Edit mode lives in editMode and is switched only through setEditMode, which pages
 * reach through selectionListener or the "edit_mode" event channel.
 */
package app.download;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.viewpager.widget.ViewPager;

import app.resources.AttrIds;
import app.resources.DrawableIds;
import app.resources.MiscRes;
import app.resources.ResIdMain;
import app.resources.ResLayout;
import app.resources.StringRes2;
import app.resources3.DrawableResources;
import app.resources3.StringResources;
import app.resources3.ThemeAttrs;

import app.analytics2.AnalyticsReporter;
import app.analytics2.FoldMarkPointUtils;
import app.download2.NewDownloadTask;
import app.dialog2.VideosBaseFragment;
import app.media.adapter.FragmentTitlePagerAdapter;
import app.sniff.viewmodel.DownloadViewModel;
import app.ui.BaseFragment;
import app.ui.DownloadSettingFragment;
import app.ui.SortableListFragment;
import app.util3.FragmentsUtils;
import livedata.cache.LiveEventCache;

import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.utils.BaseConstant;
import com.transsion.widgets.CustomOsTabLayout;
import com.transsion.widgets.RtlViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 下载管理 fragment
 */
public class DownloadManagerFragment extends BaseFragment {
    public RtlViewPager              viewPager;
    public CustomOsTabLayout           tabLayout;
    public FragmentTitlePagerAdapter pagerAdapter;
    public TextView                  titleView;
    public ImageView                 menuIcon;
    public ImageView                 backIcon;
    public ImageView                 addSongIcon;
    public ImageView                 settingIcon;
    /**
     * Theme back icon id resolved in initViewPager; setEditMode puts it back on backIcon when edit
     * mode ends.
     */
    public int                       backIconRes;
    /**
     * True while the user is selecting items; onBackPressed reads it to leave edit mode instead of
     * leaving the screen.
     */
    public boolean                   editMode;
    public CheckBox                  checkBox;
    /**
     * Default title kept so setEditMode(false) can restore it after onListChanged replaced the
     * title text with a selection count.
     */
    public String                    title;
    public DownloadViewModel         viewModel;
    /**
     * Index 0 is the downloaded page and index 1 the downloading page, matching pager positions,
     * so fragments.get(viewPager.getCurrentItem()) is the visible page and tab 1 is the
     * downloading tab.
     */
    public List<Fragment>            fragments;
    public String[]                  menuTitles;
    public ConstraintLayout          dragAnimationView;
    /**
     * Source tag sent with analytics events; stays "0" unless onCreate finds arguments.
     */
    public String                    from                     = "0";

    /**
     * Stores the source tag under "from" in the arguments, where onCreate reads it back with "0"
     * as the default.
     */
    public static DownloadManagerFragment newInstance(String from) {
        DownloadManagerFragment fragment = new DownloadManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press, so the first press only leaves edit mode and a
        // second press leaves the screen.
        if (editMode) {
            setEditMode(false);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return ResLayout.activity_download_manager;
    }

    @Override
    public <T extends BaseFragment> T attachActivity(BaseActivity activity) {
        return super.attachActivity(activity);
    }

    public final void observeViewModel() {
        // Scopes the view model to the host's ViewModelStore, so the same instance outlives this
        // fragment's view; the cast throws if the context is not a ViewModelStoreOwner.
        viewModel = new ViewModelProvider((ViewModelStoreOwner) getContext(), new ViewModelProvider.NewInstanceFactory()).get(DownloadViewModel.class);
        viewModel.observeDownloadedItems(this, new Observer<List<MediaItem>>() {
            @Override
            public void onChanged(List<MediaItem> mediaItems) {
                // The menu icon is shown only when at least one downloaded item exists; this runs
                // whichever page is selected.
                menuIcon.setVisibility(viewModel.getDownloadedItems() != null && viewModel.getDownloadedItems().size() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        viewModel.refresh();
        viewModel.observeDownloadingTasks(this, new Observer<List<NewDownloadTask>>() {
            @Override
            public void onChanged(List<NewDownloadTask> tasks) {
                if (tasks != null && tasks.size() > 0) {
                    // Tab 1 is the downloading page, so 3 running tasks give a badge of 3 and a
                    // visible menu icon; an empty or null list hides both.
                    tabLayout.setTabBadgeNumber(1, tasks.size());
                    menuIcon.setVisibility(View.VISIBLE);
                } else {
                    tabLayout.setTabBadgeVisible(1, false);
                    menuIcon.setVisibility(View.GONE);
                }
            }
        });
        viewModel.observeEditMode(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // This can only clear the box: a checked box stays checked on true and is
                // unchecked on false or null, while an unchecked box is never checked here.
                if (checkBox.isChecked()) {
                    checkBox.setChecked(Boolean.TRUE.equals(aBoolean));
                }
            }
        });
    }

    public final void observeEditMode() {
        // The observer is bound to this fragment's lifecycle and casts each event value to Boolean
        // before it reaches setEditMode.
        LiveEventCache.getInstance().getChannel("edit_mode").observe(this, val -> onEditModeChanged((Boolean) val));
    }

    private void onEditModeChanged(Boolean open) {
        setEditMode(open);
    }

    private void onBackClicked(View view) {
        // Back goes through the host activity, not this fragment's onBackPressed directly.
        hostActivity.onBackPressed();
    }

    private void onSettingClicked(View view) {
        Bundle bundle = new Bundle();
        String from = null;
        // Without an intent, from stays null and the settings fragment gets a null "from"
        // argument.
        if (getActivity().getIntent() != null) {
            from = getActivity().getIntent().getStringExtra("from");

            String web_start_url = getActivity().getIntent().getStringExtra("web_start_url");

            // A non-empty "web_start_url" extra is handed back as the activity result with code
            // 1243, so the caller receives it when the activity finishes.
            if (!TextUtils.isEmpty(web_start_url)) {
                Intent intent = new Intent();
                intent.putExtra("web_start_url", web_start_url);
                getActivity().setResult(1243, intent);
            }

        }
        bundle.putString("from", from);
        DownloadSettingFragment downloadSettingFragment = DownloadSettingFragment.newInstance(bundle);
        FragmentsUtils.showFragment(downloadSettingFragment.attachActivity((BaseActivity) getActivity()), true, true);
    }

    private void onMenuMoreClicked(View view) {
        // The cast requires every page in fragments to be a VideosBaseFragment.
        AnalyticsReporter.reportSimpleAction("dl_manager_edit_cl");
        ((VideosBaseFragment) fragments.get(viewPager.getCurrentItem())).setEditMode(true);
    }

    public void initTitleBar(View view) {
        titleView = (TextView) view.findViewById(ResIdMain.title_bar_title);
        // The title string is kept in the title field as well as shown, because edit mode
        // overwrites the title text.
        title = getResources().getString(StringRes2.download_manager);
        titleView.setText(title);

        // addSongIcon gets no listener here; setEditMode only ever hides it.
        addSongIcon = view.findViewById(ResIdMain.iv_add_song);

        backIcon = view.findViewById(ResIdMain.title_bar_back);
        backIcon.setOnClickListener(this::onBackClicked);

        settingIcon = view.findViewById(ResIdMain.iv_setting);
        settingIcon.setOnClickListener(this::onSettingClicked);
        settingIcon.setVisibility(View.VISIBLE);

        menuIcon = view.findViewById(ResIdMain.menu_more);
        menuIcon.setImageResource(DrawableIds.ic_download_edit);
        menuIcon.setOnClickListener(this::onMenuMoreClicked);
    }

    public final void trackPageShow() {
        // Sends the show event with the current screen type and the source tag read in onCreate.
        FoldMarkPointUtils.sendFromEvent(currentScreenType, "dl_manager_show", from);
    }

    public final void initViewPager() {
        TypedValue typedValue = new TypedValue();
        hostContext.getTheme().resolveAttribute(AttrIds.os_ic_back, typedValue, true);
        backIconRes = typedValue.resourceId;
        fragments = new ArrayList<>();
        DownloadedFragment downloaded = new DownloadedFragment();
        // Both pages are attached to the host activity and given selectionListener, so their edit
        // and selection changes drive this fragment's title bar; only the downloaded page receives
        // dragAnimationView as its root layout.
        SortableListFragment downloadedFragment = (SortableListFragment) downloaded.attachActivity(hostActivity);
        downloadedFragment.setSortListener(selectionListener);
        downloadedFragment.setRootLayout(dragAnimationView);
        fragments.add(downloadedFragment);
        DownloadingFragment downloading = new DownloadingFragment();
        SortableListFragment downloadingFragment = (SortableListFragment) downloading.attachActivity(hostActivity);
        downloadingFragment.setSortListener(selectionListener);
        fragments.add(downloadingFragment);
        menuTitles = getResources().getStringArray(MiscRes.download_menu);
        pagerAdapter = new FragmentTitlePagerAdapter(getChildFragmentManager(), fragments, menuTitles);
        // A limit equal to the page count, 2 here, keeps both pages alive, so edit and select-all
        // calls through fragments always reach a live page.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setCustomStyleEnabled(true);
        // Enables the downloading tab's badge; the downloading-tasks observer later sets its
        // number or hides it.
        tabLayout.setTabBadgeVisible(1, true);
        TypedValue tabBackgroundTypedValue = new TypedValue();
        hostContext.getTheme().resolveAttribute(ThemeAttrs.tab_bar_background, tabBackgroundTypedValue, true);
        // TypedValue.data holds the resolved value of the theme attribute and is used directly as
        // the color.
        tabLayout.setBackgroundColor(tabBackgroundTypedValue.data);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // On each page switch the menu icon follows the new page's own list: selecting
                // page 1 with zero downloading tasks hides it even if downloaded items exist.
                boolean show = false;
                if (position == 0) {
                    if (viewModel.getDownloadedItems() != null && viewModel.getDownloadedItems().size() > 0) {
                        show = true;
                    }
                } else {
                    if (viewModel.getDownloadingTasks() != null && viewModel.getDownloadingTasks().size() > 0) {
                        show = true;
                    }
                }
                menuIcon.setVisibility(show ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        LiveEventCache.getInstance().getChannel("downloading_delete").observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                // The event value is ignored; only the current downloading-task count decides the
                // icon.
                boolean hasData = false;
                if (viewModel.getDownloadingTasks() != null && viewModel.getDownloadingTasks().size() > 0) {
                    hasData = true;
                }

                menuIcon.setVisibility(hasData ? View.VISIBLE : View.GONE);
            }
        });
    }

    public SortableListFragment.OnSortChangeListener selectionListener = new SortableListFragment.OnSortChangeListener() {
        @Override
        public void onSortUpdated(boolean open, int type, boolean confirm) {
            // Only the open flag is used; type and confirm are ignored.
            setEditMode(open);
        }

        @Override
        public void onListChanged(ArrayList list, boolean selectAll, boolean emptyList) {
            // For example, 0 selected shows the none-select text, 1 uses the singular string with
            // 1, and 5 uses the plural string with 5; the checkbox mirrors selectAll.
            int count = list.size();
            checkBox.setChecked(selectAll);
            if (count == 0) {
                titleView.setText(getString(StringResources.none_select));
            } else {
                titleView.setText(getString(count > 1 ? StringResources.items : StringResources.item, count));
            }
        }
    };

    public void setEditMode(boolean edit) {
        // The checkbox is reset on every mode change so a select-all state never carries over into
        // a new selection.
        checkBox.setChecked(false);
        editMode = edit;
        // Paging and tab taps are locked while editing, so the selection stays on the page where
        // it started.
        viewPager.setCanScroll(!edit);
        tabLayout.setTabChildEnable(!edit);
        addSongIcon.setVisibility(View.GONE);
        settingIcon.setVisibility(edit ? View.GONE : View.VISIBLE);
        checkBox.setVisibility(edit ? View.VISIBLE : View.GONE);
        menuIcon.setVisibility(edit ? View.GONE : View.VISIBLE);
        if (!edit) {
            ((VideosBaseFragment) fragments.get(viewPager.getCurrentItem())).setEditMode(false);
            titleView.setText(title);
        }
        // The listener is set again on every call and acts on whichever page is visible when
        // tapped, using the box's new checked state.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((VideosBaseFragment) fragments.get(viewPager.getCurrentItem())).selectAll(checkBox.isChecked());
            }
        });
        if (backIcon != null) {
            // In edit mode the back icon becomes a close icon that exits edit mode; otherwise the
            // theme icon returns and a tap goes to the host's back handling, with edit captured at
            // the time of this call.
            backIcon.setImageResource(edit ? DrawableResources.ic_close : backIconRes);
            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (edit) {
                        setEditMode(false);
                    } else {
                        hostActivity.onBackPressed();
                    }
                }
            });
        }
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // "0" is used when the key is missing; with no arguments at all, the field keeps its
            // initial "0".
            from = bundle.getString("from", "0");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the "edit_mode" channel that observeEditMode subscribed to once this fragment is
        // destroyed.
        LiveEventCache.getInstance().getChannel("edit_mode").clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These views are bound first because every following init step reads them.
        dragAnimationView = view.findViewById(ResIdMain.cl_drag_animation_view);
        viewPager = (RtlViewPager) view.findViewById(ResIdMain.viewpager);
        tabLayout = (CustomOsTabLayout) view.findViewById(ResIdMain.tab_layout);
        checkBox = view.findViewById(ResIdMain.title_bar_checkBox);
        initTitleBar(view);
        observeViewModel();
        initViewPager();
        trackPageShow();
        observeEditMode();
    }

    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE screenType) {
        super.onScreenTypeChanged(screenType);
        // The fold-change show event is sent only while the page is visible, active and resumed.
        if (pageVisible && pageActive && pageResumed) {
            FoldMarkPointUtils.sendFoldChangePageShow(screenType, "dl_manager_show");
        }
    }

    /**
     * The activity hands a consent result (1238 rename, 1239 delete) only to its own fragments; the
     * pages that asked for it sit in this fragment's manager, so it is passed on to them.
     */
    @Override
    public void onOperationResult(int operation, boolean result) {
        // Every page is cast to BaseFragment, so each entry in fragments must extend it.
        for (Fragment page : fragments) {
            ((BaseFragment) page).onOperationResult(operation, result);
        }
    }
}
