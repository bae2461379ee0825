/*
 * Drives SkinsActivity and SkinsPreviewActivity with Robolectric. The grid is laid out by hand,
 * and the marked skin is found by its outline's stroke width. The preview is built from the intent
 * captured as started for result, and its Confirm is checked through the toast, the "skin_theme"
 * preference and the theme of recreated and new screens. The second test builds the preview
 * directly from an intent holding one remote skin. tearDown resets AppCompat's default night mode,
 * which is process-wide and would otherwise carry into later tests.
 */
package com.transsion.tools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.dbdata.beans.ThemeData;
import com.transsion.playercommon.widgets.RoundFrameLayout;
import com.transsion.privacy.MarkPointUtil;
import com.transsion.tools.beans.SkinsMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import app.analytics2.ChannelUtils;
import app.analytics2.VideoPrefs;
import app.res3.IdRes2;
import app.res3.StringRes2;

/**
 * Skins: the grid of nine skins marks the one in use; a tapped skin opens its preview, whose
 * Confirm saves it; the skins screen comes back in the skin's theme (AppTheme.<name>), and so does
 * a screen started after a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ChannelUtils.setChannel("gp");
        MarkPointUtil.initAnalytics(RuntimeEnvironment.getApplication(), "channel_gp", 9324, 2, false, true);
    }

    @After
    public void tearDown() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /**
     * A 4000 px tall layout gives all nine items a place at once, so
     * findViewHolderForAdapterPosition returns a holder for each position. With a shorter grid,
     * items off screen would have none and marked would fail on null.
     */
    private static RecyclerView grid(SkinsActivity skins) {
        RecyclerView grid = skins.findViewById(IdRes2.rv_skins_list);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        return grid;
    }

    /** The name of the skin drawn with the thick (selected) outline; the others have the thin one. */
    private static String marked(RecyclerView grid) {
        String marked = null;
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View item = grid.findViewHolderForAdapterPosition(i).itemView;
            RoundFrameLayout frame = item.findViewById(IdRes2.fl_skin);
            // A stroke wider than 2 counts as selected. The assertion makes a second marked skin
            // fail the test, and null is returned if none is marked.
            if (frame.strokeWidth > 2) {
                assertEquals(null, marked);
                // The skin's name comes from the SkinsMenu stored as the item view's tag.
                marked = ((SkinsMenu) item.getTag()).name;
            }
        }
        return marked;
    }

    @Test
    public void confirmedSkinIsSavedAndScreensComeBackInIt() {
        ActivityController<SkinsActivity> controller = Robolectric.buildActivity(SkinsActivity.class).setup();
        SkinsActivity skins = controller.get();
        RecyclerView grid = grid(skins);
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals("default", marked(grid));

        // Position 1 is the skin that the later assertions call "starry".
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity.IntentForResult preview = shadowOf(skins).getNextStartedActivityForResult();
        assertEquals(SkinsPreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        // The preview must be started for result with request code 2021.
        assertEquals(2021, preview.requestCode);
        // Robolectric only records started activities, so the preview is built by hand from the
        // captured intent.
        ActivityController<SkinsPreviewActivity> previewController =
                Robolectric.buildActivity(SkinsPreviewActivity.class, preview.intent).setup();
        SkinsPreviewActivity page = previewController.get();
        assertEquals(context.getString(StringRes2.skin_starry_name),
                ((TextView) page.findViewById(IdRes2.title_bar_title)).getText().toString());
        View confirm = page.findViewById(IdRes2.confirm_button);
        assertTrue(confirm.isEnabled());

        confirm.performClick();
        // This lets main-looper work posted up to 300 ms after Confirm run, including the toast
        // and the recreation checked below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(context.getString(StringRes2.change_theme_success), ShadowToast.getTextOfLatestToast());
        // The saved preference holds a ThemeData whose name is the confirmed skin.
        assertEquals("starry", ((ThemeData) VideoPrefs.getObjectSetting(context, "skin_theme")).name);
        // The preview closes on the change; the skins screen is built again in the skin's theme.
        assertTrue(previewController.get().isFinishing());
        // After recreation the controller holds a new activity instance, which assertNotSame
        // checks.
        SkinsActivity recreated = controller.get();
        assertNotSame(skins, recreated);
        assertTrue(recreated.hasSkinTheme);
        assertEquals("starry", marked(grid(recreated)));

        // After a restart a new screen takes the saved skin again.
        SkinsActivity restarted = Robolectric.buildActivity(SkinsActivity.class).setup().get();
        // getIdentifier looks up the style AppTheme.starry and returns 0 if it does not exist, in
        // which case the theme check fails.
        assertTrue(restarted.hasSkinTheme);
        assertEquals(context.getResources().getIdentifier("AppTheme.starry", "style", context.getPackageName()),
                restarted.getThemeResId());
        assertEquals("starry", marked(grid(restarted)));
    }

    @Test
    public void aConfirmedRemoteSkinShowsItsDownloadProgress() {
        // The skin has an empty thumbnail path and a detail path on loopback. The test checks only
        // that a dialog is showing right after Confirm, not the download's result.
        SkinsMenu remote = new SkinsMenu();
        remote.name = "remote";
        remote.thumbnailPath = "";
        remote.detailPath = "http://127.0.0.1:9/skins/remote.zip";
        Bundle skins = new Bundle();
        // The list is wrapped in a Bundle under "skin_list", and that Bundle is itself the intent
        // extra of the same name.
        skins.putSerializable("skin_list", new ArrayList<>(Collections.singletonList(remote)));
        Intent intent = new Intent(context, SkinsPreviewActivity.class).putExtra("skin_list", skins);
        SkinsPreviewActivity page = Robolectric.buildActivity(SkinsPreviewActivity.class, intent).setup().get();

        page.findViewById(IdRes2.confirm_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
