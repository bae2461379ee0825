/*
 * Activity with no layout that removes the dynamic shortcut whose id is "short_cut_id", writes -1
 * under "resume_count" in the package-named preferences, and finishes at once. The removal is also
 * exposed as a static method so it can be called with any Context.
 */
package com.transsion.magicvideo.activities;

import android.content.Context;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import java.util.Collections;
import java.util.List;

public class ShortcutRemoveActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        removeDynamicShortcut(this);

        // Private preferences file named after the package; apply writes the -1 asynchronously, so
        // finish does not wait for it.
        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .putInt("resume_count", -1)
                .apply();

        finish();
    }


    public static void removeDynamicShortcut(Context context) {

        List<ShortcutInfoCompat> shortcutInfoList = ShortcutManagerCompat.getDynamicShortcuts(context);

        // If there are no dynamic shortcuts, nothing is disabled or removed.
        if (shortcutInfoList.isEmpty()) {
            return;
        }
        // ShortcutManager exists only from API 25 (N_MR1), so older devices use the compat call
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(SHORTCUT_SERVICE);
            for (ShortcutInfoCompat shortcut : shortcutInfoList) {
                if (!"short_cut_id".equals(shortcut.getId())) {
                    continue;
                }
                List<String> skip = Collections.singletonList("short_cut_id");
                try {
                    // The shortcut is disabled and then removed; any exception is swallowed so the
                    // activity still finishes, and the loop stops after the first match.
                    shortcutManager.disableShortcuts(skip);
                    shortcutManager.removeDynamicShortcuts(skip);
                } catch (Exception ignored) {
                }
                break;
            }
        } else {
            for (ShortcutInfoCompat shortcut : shortcutInfoList) {
                if ("short_cut_id".equals(shortcut.getId())) {
                    // On this path, one matching shortcut causes every dynamic shortcut to be
                    // removed, not just the matching one.
                    ShortcutManagerCompat.removeAllDynamicShortcuts(context);
                    break;
                }
            }
        }
    }
}
