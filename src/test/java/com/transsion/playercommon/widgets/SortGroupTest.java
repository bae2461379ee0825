/*
 * Inflates the sort popup and taps its SortItem children, checking the sort order and list type
 * that the static getters of VideoDbHelper and AudioSortUtils report. A freshly inflated popup
 * must select the stored choice again. Because the choice is read back through those getters and
 * not kept in the views, the later popups see only what the first one saved, and the video and
 * song popups keep separate choices.
 */
package com.transsion.playercommon.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics2.AudioSortUtils;
import app.db.helper.VideoDbHelper;
import app.res.IdRes2;
import app.res.LayoutRes2;

import com.transsion.privacy.MarkPointUtil;

@RunWith(RobolectricTestRunner.class)
public class SortGroupTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startAnalytics() {
        // As MainApp does at start; the sort reports each choice.
        MarkPointUtil.initAnalytics(context, "channel_gp", 9324, 2, false, true);
    }

    /** The sort popup as SortableListFragment shows it. */
    private View popup(boolean video) {
        // Inflated without a parent; setIsSortVideo decides whether the group reads and writes the
        // video choice or the song choice.
        View view = LayoutInflater.from(context).inflate(LayoutRes2.video_sort_item_list, null);
        ((SortGroup) view.findViewById(IdRes2.sort_by_group)).setIsSortVideo(video);
        return view;
    }

    @Test
    public void tapsChooseKindThenFlipDirectionAndTheChoiceIsKept() {
        View view = popup(true);
        SortGroup group = view.findViewById(IdRes2.sort_by_group);
        SortItem byName = (SortItem) group.getChildAt(1);

        // The first tap on an unselected item selects it in descending order, and a second tap on
        // the same item flips it to ascending; the expected strings keep their trailing space.
        byName.performClick();
        assertEquals("_display_name DESC ", VideoDbHelper.getSortOrder());
        byName.performClick();
        assertEquals("_display_name ASC ", VideoDbHelper.getSortOrder());
        ((SortItem) group.getChildAt(3)).performClick();
        // Tapping child 3 moves the selection there: the list type becomes 3 and the name item is
        // deselected.
        assertEquals(3, AudioSortUtils.getListType());
        assertFalse(byName.isSelected());

        // Reopened later: the saved choice is selected again, and the songs' sort is separate.
        SortGroup again = popup(true).findViewById(IdRes2.sort_by_group);
        assertTrue(((SortItem) again.getChildAt(3)).isSelected());
        // After a single tap, reverse stays false, the state the name item had after its first
        // tap, before the flip.
        assertFalse(((SortItem) again.getChildAt(3)).reverse);
        SortGroup songs = popup(false).findViewById(IdRes2.sort_by_group);
        // The song popup is not affected by the video choice and still has child 0 selected.
        assertTrue(((SortItem) songs.getChildAt(0)).isSelected());
        assertFalse(((SortItem) songs.getChildAt(3)).isSelected());
    }
}
