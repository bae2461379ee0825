/*
 * A footer action bar whose items depend on listFlag and on whether the device offers a hide
 * action. init records hasHideAction, sets icons and applies the themed footer background.
 * setListFlag rebuilds the icon and label arrays and passes copies to applyIconsAndTitles.
 * adjustIndex and setAllEnable follow the same flag and hide-action rules to shift positions and
 * to count items.
 */
package com.transsion.playercommon.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import app.res.AttrRes;
import app.res.StringIds;
import app.util3.AppUtils;

import java.util.Arrays;

public class NewAppFootActionBar extends AppFootActionBar {
    public boolean hasHideAction;
    public int[] itemIds;
    public int[] itemLabelIds;

    public NewAppFootActionBar(Context context) {
        super(context);
    }

    public NewAppFootActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int adjustIndex(int id) {
        // Without a hide action, any id above 0 is shifted up by one, e.g. 2 becomes 3, and 0 is
        // unchanged. With a hide action, the shift happens only when listFlag is 21.
        if (hasHideAction) {
            if (listFlag == 21 && id > 0) {
                return ++id;
            } else {
                return id;
            }
        }
        return id > 0 ? ++id : id;
    }

    @Override
    public void init(Context context) {
        this.context = context;
        // hasHideAction must be set before buildIconsAndTitles runs, because it selects the
        // four-item layout.
        hasHideAction = AppUtils.hasSecBoxActivity(context);
        initIcons();
        TypedValue typedValue = new TypedValue();
        // resolveAttribute with resolveRefs true leaves the theme's footer background resource id
        // in typedValue.resourceId.
        this.context.getTheme().resolveAttribute(AttrRes.foot_bar_background, typedValue, true);
        setContainerBackgroundNoOverlay(typedValue.resourceId);
    }

    @Override
    public void setAllEnable(boolean b) {
        setItemEnabled(0, b);
        // Hide action with any listFlag but 21 means four items (0–3); otherwise three.
        if (hasHideAction && listFlag != 21) {
            setItemEnabled(1, b);
            setItemEnabled(2, b);
            setItemEnabled(3, b);
        } else {
            setItemEnabled(1, b);
            setItemEnabled(2, b);
        }
    }

    @Override
    public void setListFlag(int listFlag) {
        this.listFlag = listFlag;
        buildIconsAndTitles();
        // Arrays.copyOf passes fresh arrays, so a later rebuild of itemIds or itemLabelIds does
        // not alter what was already applied.
        this.applyIconsAndTitles(Arrays.copyOf(itemIds, itemIds.length), Arrays.copyOf(itemLabelIds, itemLabelIds.length));
    }

    @Override
    public void buildIconsAndTitles() {
        // Flag 21 gives three items even when a hide action exists. Inside this branch listFlag
        // equals 21, so isRemove is false and the third slot is delete.
        if (listFlag == 21) {
            final boolean isRemove = listFlag == 33;
            itemIds = new int[]{shareIcon, addSongIcon, isRemove ? removeIcon : deleteIcon};
            itemLabelIds = new int[]{StringIds.share, StringIds.add_to, isRemove ? StringIds.remove_favorites : StringIds.delete};
        } else if (hasHideAction) {
            // Four items with hide second, which matches setAllEnable enabling positions 0 to 3.
            itemIds = new int[]{shareIcon, hideIcon, addSongIcon, deleteIcon};
            itemLabelIds = new int[]{StringIds.share, StringIds.hide, StringIds.add_to, StringIds.delete};
        } else {
            itemIds = new int[]{shareIcon, addSongIcon, deleteIcon};
            itemLabelIds = new int[]{StringIds.share, StringIds.add_to, StringIds.delete};
        }
    }
}
