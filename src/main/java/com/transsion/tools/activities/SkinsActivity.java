/*
 * Shows a grid of the built-in skins and opens a preview for the chosen one. onCreate sets up a
 * ThemeManager that recreates the activity when the theme is rebuilt, inflates the title bar and
 * then builds the list. The grid uses two columns on a fold screen and three otherwise, and it is
 * rebuilt on screen-type changes. A tap writes back the stored theme and launches
 * SkinsPreviewActivity with the whole menu list and the tapped index. A RESULT_OK result for that
 * request closes this screen too.
 */
package com.transsion.tools.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import recycler.BaseRecyclerAdapter;

import app.analytics2.AnalyticsReporter;
import app.analytics2.FoldMarkPointUtils;
import app.analytics2.VideoPrefs;
import app.res.StringIds;
import app.res3.DrawableIds;
import app.res3.IdRes2;
import app.res3.LayoutRes2;
import app.res3.StringRes2;
import app.util3.ActivityOverlayLauncher;
import app.util3.ScreenTypeUtils;

import com.transsion.dbdata.beans.ThemeData;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.tools.beans.SkinsMenu;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.CustomGridLayoutManager;
import com.transsion.utils.DensityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import skins.ui.SkinsMenuAdapter;

import theme.ThemeListener;
import theme.ThemeManager;

public class SkinsActivity extends BaseActivity {
    /**
     * Shared by the click, back, configuration and destroy paths. The listener added in onCreate
     * is removed again in onDestroy.
     */
    public ThemeManager themeManager;
    public RecyclerView skinsRecycler;
    public CustomGridLayoutManager gridLayoutManager;
    public SkinsMenuAdapter skinsAdapter;
    public SkinsMenuAdapter.SkinsItemDecoration itemDecoration;
    /**
     * skinMenus is the list given to the adapter and sent to the preview. pendingMenus is only
     * filled by buildSkinMenus and then copied into it.
     */
    public final List<SkinsMenu> skinMenus = new ArrayList<>();
    public final List<SkinsMenu> pendingMenus = new ArrayList<>();
    /**
     * Holds the last seen screenHeightDp, so the theme is refreshed only when the height actually
     * changes.
     */
    public int lastScreenHeight;
    public final ThemeListener themeListener = new ThemeListener() {
        @Override
        public void onThemeRecreate() {
            recreate();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.skin_fragment);
        setOsWindowBackground();
        skinsRecycler = findViewById(IdRes2.rv_skins_list);
        themeManager = new ThemeManager().init();
        themeManager.addListener(themeListener);
        // The stored skin is applied before the title bar and list are built.
        if (themeManager.isSkinChanged()) {
            themeManager.applySkin();
        }
        setupTitleBar();
        setupList();
        // This runs after setOsWindowBackground and view setup, so the navigation bar takes
        // whatever status bar color is in effect at that point.
        getWindow().setNavigationBarColor(getWindow().getStatusBarColor());
        lastScreenHeight = getResources().getConfiguration().screenHeightDp;
    }

    public final void setupList() {
        // This choice must agree with updateSpanForScreen, which applies the same two-versus-three
        // rule from currentScreenType.
        int spanCount = ScreenTypeUtils.isFoldScreen(this) ? 2 : 3;
        setSpanCount(spanCount);
        OverScrollDecorHelper.setUpOverScroll(skinsRecycler, 0);
        buildSkinMenus();
        skinsAdapter = new SkinsMenuAdapter(this);
        skinsAdapter.setOnItemClickListener(this::onSkinItemClick);
        skinsAdapter.setData(skinMenus);
        skinsRecycler.setAdapter(skinsAdapter);
    }

    public final void setupTitleBar() {
        View titleBar = ((ViewStub) findViewById(IdRes2.title_bar)).inflate();
        TextView titleTv = titleBar.findViewById(IdRes2.title_bar_title);
        ImageView backBtn = titleBar.findViewById(IdRes2.title_bar_back);
        backBtn.setOnClickListener(this::onBackClick);
        titleTv.setText(getResources().getString(StringRes2.themes));
    }

    /**
     * Builds a fresh layout manager on each call and swaps the item decoration. Without removing
     * the old decoration first, each span change would stack another set of spacing offsets.
     */
    public final void setSpanCount(int spanCount) {
        if (skinsRecycler == null) return;
        gridLayoutManager = new CustomGridLayoutManager(getBaseContext(), spanCount) {
            @Override
            public boolean canScrollVertically() {
                return super.canScrollVertically();
            }
        };
        skinsRecycler.setLayoutManager(gridLayoutManager);
        if (itemDecoration != null) {
            skinsRecycler.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new SkinsMenuAdapter.SkinsItemDecoration(spanCount, DensityUtil.dpToPx(this, 10.0F));
        skinsRecycler.addItemDecoration(itemDecoration);
    }

    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE screenType) {
        super.onScreenTypeChanged(screenType);
        updateSpanForScreen();
        FoldMarkPointUtils.sendFoldChangePageShow(screenType, "skin_all_list_page_show");
    }

    public final void updateSpanForScreen() {
        if (skinsRecycler == null) return;
        // Example: any screen type other than FOLD gives 3 columns and FOLD gives 2. The adapter
        // then rebinds all items for the new widths.
        if (currentScreenType != BaseConstant.SCREEN_TYPE.FOLD) {
            setSpanCount(3);
        } else {
            setSpanCount(2);
        }
        if (skinsAdapter != null) {
            skinsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void onSkinItemClick(BaseRecyclerAdapter adapter, View v, int position) {
        // The tapped SkinsMenu comes from the view's tag, not from the position, and only its name
        // is used, for the analytics report.
        SkinsMenu menu = (SkinsMenu) v.getTag();
        // The stored theme is read and written back through themeManager before the preview opens.
        final ThemeData themeData = (ThemeData) VideoPrefs.getObjectSetting(getBaseContext(), "skin_theme");
        themeManager.saveTheme(themeData);
        Intent preIt = new Intent(this, SkinsPreviewActivity.class);
        Bundle bundle = new Bundle();
        // The menu list travels as a Serializable inside a nested bundle under the same skin_list
        // key as the extra. SkinsPreviewActivity reads that nested bundle and passes it to its
        // fragment.
        bundle.putSerializable("skin_list", (Serializable) skinMenus);
        bundle.putInt("skin_index", position);
        preIt.putExtra("skin_list", bundle);
        ActivityOverlayLauncher.startActivityForResultOverlay(preIt, 2021, this);
        AnalyticsReporter.reportAction(menu.name, "skin_cover_cl", 932460000124L);
    }


    private void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2021 is the request code used for the preview launch. Only a RESULT_OK reply closes the
        // list; any other result leaves it open.
        if (requestCode == 2021 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Auto exit is switched off after the superclass has handled the back navigation.
        super.onBackPressed();
        if (themeManager != null) {
            themeManager.setAutoExit(false);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int currentHeight = newConfig.screenHeightDp;
        // Only a change in screenHeightDp triggers a refresh, and only while the theme manager
        // reports itself enabled. Other configuration changes, such as a width change alone, are
        // ignored here.
        if (lastScreenHeight != currentHeight) {
            lastScreenHeight = currentHeight;
            if (themeManager.isEnabled()) {
                themeManager.refresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (themeManager != null) {
            themeManager.removeListener(themeListener);
        }
        // Removes this activity as a screen-type callback from the base class.
        removeScreenTypeCallback(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        System.currentTimeMillis();
        FoldMarkPointUtils.sendClickEventBoth(currentScreenType, null, "skin_all_list_page_show", 932460000119L);
    }

    @Override
    public void setThemeWindowBackground(Bitmap bitmap) {
        setOsWindowBackground();
    }

    public final void buildSkinMenus() {

        // Each menu passes the same drawable twice, followed by a display string and a name
        // string. The order here is the grid order and decides the index sent to the preview.
        SkinsMenu defMenu = new SkinsMenu(DrawableIds.icon_skin_default, DrawableIds.icon_skin_default,
                getResources().getString(StringRes2.default_skin), getResources().getString(StringIds.default_skin_name));
        pendingMenus.add(defMenu);

        SkinsMenu starryMenu = new SkinsMenu(DrawableIds.icon_skin_starry, DrawableIds.icon_skin_starry,
                getResources().getString(StringRes2.skin_starry), getResources().getString(StringIds.skin_starry_name));
        pendingMenus.add(starryMenu);

        SkinsMenu femenu = new SkinsMenu(DrawableIds.icon_skin_feather, DrawableIds.icon_skin_feather,
                getResources().getString(StringRes2.skin_feather), getResources().getString(StringIds.skin_feather_name));
        pendingMenus.add(femenu);

        SkinsMenu metmenu = new SkinsMenu(DrawableIds.icon_skin_metal, DrawableIds.icon_skin_metal,
                getResources().getString(StringRes2.skin_metal), getResources().getString(StringIds.skin_metal_name));
        pendingMenus.add(metmenu);

        SkinsMenu spmenu = new SkinsMenu(DrawableIds.icon_skin_sphere, DrawableIds.icon_skin_sphere,
                getResources().getString(StringRes2.skin_sphere), getResources().getString(StringIds.skin_sphere_name));
        pendingMenus.add(spmenu);

        SkinsMenu jfmenu = new SkinsMenu(DrawableIds.icon_skin_jellyfish, DrawableIds.icon_skin_jellyfish,
                getResources().getString(StringRes2.skin_jellyfish), getResources().getString(StringIds.skin_jellyfish_name));
        pendingMenus.add(jfmenu);

       SkinsMenu gradmenuu = new SkinsMenu(DrawableIds.icon_skin_gradient, DrawableIds.icon_skin_gradient,
                getResources().getString(StringRes2.skin_gradient), getResources().getString(StringIds.skin_gradient_name));
        pendingMenus.add(gradmenuu);

        SkinsMenu samoyed = new SkinsMenu(DrawableIds.icon_skin_samoyed, DrawableIds.icon_skin_samoyed,
                getResources().getString(StringRes2.skin_samoyed), getResources().getString(StringIds.skin_samoyed_name));
        pendingMenus.add(samoyed);

        SkinsMenu house = new SkinsMenu(DrawableIds.icon_skin_household, DrawableIds.icon_skin_household,
                getResources().getString(StringRes2.skin_household), getResources().getString(StringIds.skin_household_name));
        pendingMenus.add(house);

        // Menus are appended, not replaced, so a second call would duplicate every entry in both
        // lists.
        skinMenus.addAll(pendingMenus);

    }


}
