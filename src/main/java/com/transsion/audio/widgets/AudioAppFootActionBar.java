/*
 * Builds a three-action footer bar (share, add to, and delete or remove) whose icons and labels
 * depend on the current list flag. Setting the flag rebuilds both arrays and hands copies of them
 * to the base bar. init stores the context, sets up the icons and applies a background taken from
 * the theme.
 */
package com.transsion.audio.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import app.res.StringIds;

import com.transsion.playercommon.widgets.AppFootActionBar;

import java.util.Arrays;

import app.resources2.AttrRes;
import app.resources2.DimenRes;
import app.resources2.StringResources;

public class AudioAppFootActionBar extends AppFootActionBar {

    public int[] labelIds;
    public int[] iconIds2;

    public AudioAppFootActionBar(Context context) {
        super(context);
    }


    @Override
    public void buildIconsAndTitles() {
        // In these lists the last action removes the items instead of deleting them
        boolean isInRecyclerBinList = listFlag == 30 || listFlag == 33 || listFlag == 32;
        // The icon and label arrays are index-aligned: slot 0 is share, slot 1 is add, slot 2 is
        // delete or remove, and setAllEnable relies on these three positions.
        iconIds2 = new int[] {shareIcon, addSongIcon, (isInRecyclerBinList ? removeIcon : deleteIcon)};
        labelIds = new int[] {StringIds.share, StringIds.add_to, (isInRecyclerBinList ? StringResources.remove : StringIds.delete)};
    }

    @Override
    public void initIcons() {
        super.initIcons();
        context.getResources().getDimensionPixelOffset(DimenRes.video_setting_window_height);
    }


    @Override
    public void init(Context context) {
        this.context = context;
        initIcons();
        // The theme attribute is resolved with references followed, so the resource id of the
        // final background is what reaches the container.
        TypedValue value = new TypedValue();
        this.context.getTheme()
                .resolveAttribute(AttrRes.foot_bar_background, value, true);
        setContainerBackgroundNoOverlay(value.resourceId);
    }

    @Override
    public void setAllEnable(boolean isEnable) {
        // Covers each of the three slots built in buildIconsAndTitles.
        setItemEnabled(0, isEnable);
        setItemEnabled(2, isEnable);
        setItemEnabled(1, isEnable);
    }

    @Override
    public void setListFlag(int listFlag) {
        this.listFlag = listFlag;
        buildIconsAndTitles();
        // Pass copies so that later rebuilds of the fields do not change arrays already given to
        // setIconsAndTitles.
        int[] icons = Arrays.copyOf(iconIds2, iconIds2.length);
        int[] titles = Arrays.copyOf(labelIds, labelIds.length);
        setIconsAndTitles(icons, titles);
    }

    public AudioAppFootActionBar(Context context, AttributeSet set) {
        super(context, set);
    }

}
