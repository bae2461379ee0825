/*
 * A vertical group of SortItem children that allows a single choice, used to pick the sort key and
 * direction for the video or audio list. A hierarchy listener attaches one shared selection
 * listener to each added SortItem. When an item is toggled, the group deselects the previous item,
 * saves the key and direction to prefs and AudioSortUtils, and notifies WeakObserverHub, analytics
 * and the SortChangeListener. setIsSortVideo chooses the media type and marks the saved item, so
 * it has to run after the children exist.
 */
package com.transsion.playercommon.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics2.AnalyticsReporter;
import app.analytics2.AudioSortUtils;
import app.analytics2.VideoPrefs;
import app.media.player.WeakObserverHub;

public class SortGroup extends LinearLayout {

    public Context context;
    public SortChangeListener selectedChangeListener;

    public boolean isSortVideo;
    /**
     * The saved reverse flag, passed to the matching item as its direction.
     */
    public boolean sortBy;
    public int sortValue;

    public ChildChangeForwarder hierarchyForwarder;
    /**
     * Id of the selected item, or -1 until an item has been selected.
     */
    public int selectedId = -1;
    public SortItem.SelectedChangeListener itemSelectListener;

    public SortGroup(@NonNull Context context) {
        this(context, null);
    }

    public SortGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initGroup(context);
    }

    public final void initGroup(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        itemSelectListener = new ItemSelectionListener();
        // The super setter is used because the override below only stores a delegate; the
        // forwarder is installed in the constructor, before any XML children are added.
        super.setOnHierarchyChangeListener(hierarchyForwarder = new ChildChangeForwarder());
    }

    /**
     * Every child is cast to SortItem, so the group must hold only SortItems. The first child
     * whose value equals sortValue is selected with the saved direction; if none matches,
     * selectedId stays as it was.
     */
    public final void selectSavedItem() {
        for (int i = 0; i < getChildCount(); i++) {
            SortItem item = (SortItem) getChildAt(i);
            if (item != null && item.getValue() == sortValue) {
                item.setSelected(true, sortBy);
                selectedId = item.getId();
                break;
            }
        }
    }

    /**
     * ItemSelectionListener passes the newly tapped item's id here, so selectedId becomes the
     * current item.
     */
    public final void saveSort(@IdRes int oldSelectedId, int sortValue, boolean newSelected) {
        selectedId = oldSelectedId;
        VideoPrefs.putIntSetting(context,
                isSortVideo ? "video_pref_sort_name" : "audio_pref_sort_name", sortValue);
        VideoPrefs.putBooleanSetting(context,
                isSortVideo ? "video_pref_sort_by" : "audio_pref_sort_by", newSelected);
        if (isSortVideo) {
            AudioSortUtils.setVideoSortReverse(newSelected);
            AudioSortUtils.setListType(sortValue);
        } else {
            AudioSortUtils.setSortReverse(newSelected);
            AudioSortUtils.setSortKind(sortValue);
        }
        // Observers are notified only after the prefs and AudioSortUtils hold the new order.
        WeakObserverHub.getInstance().notifyListeners(isSortVideo);
        AnalyticsReporter.reportListOrderClick(isSortVideo);
        if (selectedChangeListener != null) {
            selectedChangeListener.onSortChanged(this, selectedId, sortValue);
        }
    }

    public final void setItemSelected(int id, boolean isSelect) {
        View view = findViewById(id);
        // Ids that do not resolve to a SortItem are ignored, and a deselected item's direction is
        // reset to false.
        if (view == null || !(view instanceof SortItem)) return;
        ((SortItem) view).setSelected(isSelect, false);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setIsSortVideo(boolean isSortVideo) {
        this.isSortVideo = isSortVideo;
        // Defaults are false for direction and 0 for the sort key when nothing has been saved for
        // this media type.
        sortBy = VideoPrefs.getBooleanSetting(context,
                isSortVideo ? "video_pref_sort_by" : "audio_pref_sort_by", false);
        sortValue = VideoPrefs.getIntSetting(context,
                isSortVideo ? "video_pref_sort_name" : "audio_pref_sort_name", 0);

        selectSavedItem();
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // An outside listener is stored as the delegate, so the forwarder still wires up items and
        // then passes each event on.
        hierarchyForwarder.delegate = listener;
    }

    public void setOnSelectedChangeListener(SortChangeListener listener) {
        selectedChangeListener = listener;
    }

    public interface SortChangeListener {
        void onSortChanged(SortGroup sortGroup, @IdRes int oldSortId, int newSortValue);
    }

    public class ItemSelectionListener implements SortItem.SelectedChangeListener {

        @Override
        public void onSelectedChanged(SortItem item, boolean isSelected, boolean newReverse) {
            // Tapping the already selected item skips the deselect and only saves its flipped
            // direction.
            if (selectedId != item.getId()) {
                setItemSelected(selectedId, false);
            }
            int newId = item.getId();
            saveSort(newId, item.getValue(), newReverse);
        }
    }

    public class ChildChangeForwarder implements OnHierarchyChangeListener {

        public OnHierarchyChangeListener delegate;

        @Override
        public void onChildViewAdded(View parent, View child) {
            // Only direct SortItem children are wired. A generated id is needed because selection
            // is tracked by view id.
            if (parent == SortGroup.this && child instanceof SortItem) {
                if (child.getId() == View.NO_ID) {
                    // Generate and set a new ID
                    child.setId(View.generateViewId());
                }
                ((SortItem) child).setOnSelectedChangeListener(itemSelectListener);
            }
            if (delegate != null) delegate.onChildViewAdded(parent, child);
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            // A removed item loses its listener, so it no longer reports to this group.
            if (parent == SortGroup.this && child instanceof SortItem) {
                ((SortItem) child).setOnSelectedChangeListener(null);
            }
            if (delegate != null) delegate.onChildViewRemoved(parent, child);
        }
    }
}
