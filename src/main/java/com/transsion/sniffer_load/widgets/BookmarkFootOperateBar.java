/*
 * Sets up a two-item foot operation bar with an edit entry and a delete entry. The constructor
 * resolves the themed background and builds parallel icon and label arrays, then hands copies of
 * them to the inherited x. Index 0 is edit and index 1 is delete, and these are the positions the
 * enable methods pass to w.
 */
package com.transsion.sniffer_load.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import app.res.DrawableRes2;
import app.res.StringIds;
import app.res4.AttrIds;

import com.transsion.sniffer_load.data.Bookmark;
import com.transsion.widgetslib.widget.FootOperationBar;

import java.util.ArrayList;
import java.util.Arrays;

public class BookmarkFootOperateBar extends FootOperationBar {
    public ArrayList<Bookmark> selectedItems = new ArrayList<>();
    public int editIconRes;
    public int deleteIconRes;
    public int[] iconResIds;
    public int[] labelResIds;

    public BookmarkFootOperateBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBar(context);
    }

    /**
     * The two arrays are parallel, so entry i pairs iconResIds[i] with labelResIds[i]. initIcons
     * must run first, or the icon slots hold 0.
     */
    public void buildItemArrays() {
        iconResIds = new int[]{
                editIconRes,
                deleteIconRes
        };
        labelResIds = new int[]{
                StringIds.download_bookmark_bottom_edit,
                StringIds.delete};
    }


    public void initIcons() {
        editIconRes = DrawableRes2.ic_bottom_edit;
        deleteIconRes = DrawableRes2.ic_delete;
    }

    public void initBar(Context context) {
        initIcons();
        TypedValue bgValue = new TypedValue();
        // The attribute is resolved with resolveRefs set to true, so resourceId names the final
        // resource rather than another attribute reference.
        context.getTheme().resolveAttribute(
                AttrIds.foot_bar_background,
                bgValue, true);
        setContainerBackgroundNoOverlay(bgValue.resourceId);

        buildItemArrays();
        x(
                Arrays.copyOf(iconResIds, iconResIds.length),
                Arrays.copyOf(labelResIds, labelResIds.length)
        );
    }

    public void setAllEnable(boolean isEnable) {
        w(0,isEnable);
        w(1,isEnable);
    }

    public void setEditEnable(boolean enabled){
        w(0,enabled);
    }

    public void setSelectItems(ArrayList<Bookmark> data){
        selectedItems.clear();
        selectedItems.addAll(data);
    }

}
