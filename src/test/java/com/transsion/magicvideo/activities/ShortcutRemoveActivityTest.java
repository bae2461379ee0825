/*
 * Checks that creating ShortcutRemoveActivity, run only through onCreate, removes the dynamic
 * shortcut with id short_cut_id and leaves any other. It also checks that the activity writes -1
 * as resume_count in the package-named preferences and finishes itself.
 */
package com.transsion.magicvideo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShortcutRemoveActivityTest {

    /**
     * Dynamic shortcuts need a short label and an intent, so the id doubles as the label and a
     * bare VIEW intent is attached.
     */
    private static ShortcutInfo shortcut(Context context, String id) {
        return new ShortcutInfo.Builder(context, id).setShortLabel(id)
                .setIntent(new Intent(Intent.ACTION_VIEW)).build();
    }

    @Test
    public void removesOnlyThePlayerShortcutAndResetsTheCount() {
        Context context = RuntimeEnvironment.getApplication();
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        manager.addDynamicShortcuts(Arrays.asList(shortcut(context, "short_cut_id"), shortcut(context, "other")));

        // Only create() is called, so all the work must already be done in onCreate.
        ActivityController<ShortcutRemoveActivity> controller = Robolectric.buildActivity(ShortcutRemoveActivity.class).create();

        assertEquals(1, manager.getDynamicShortcuts().size());
        assertEquals("other", manager.getDynamicShortcuts().get(0).getId());
        // The default read is 0, so -1 can only come from a write by the activity.
        assertEquals(-1, context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getInt("resume_count", 0));
        assertTrue(controller.get().isFinishing());
    }
}
