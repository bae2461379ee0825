/*
 * Exercises BasePermissionActivity's start-up permission flow through ListActivity, a subclass
 * that only counts onPermissionReady calls. Each test builds the activity after initialising
 * analytics. Robolectric records the permission request but never answers it, so the test calls
 * onRequestPermissionsResult by hand with code 128. Grants are checked through the count and the
 * absence of a dialog. Denials are checked through permissionDialog's title and buttons, then the
 * finishing state or the intent started for result.
 */
package com.transsion.playercommon.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.analytics2.ChannelUtils;
import app.dialog.BaseAlertDialog;
import app.res.IdRes2;

import com.transsion.privacy.MarkPointUtil;

/**
 * Storage permission on start (the app's "gp" channel asks for the media permissions): the
 * request is made, a grant leads to onPermissionReady once, a denial shows the explanation dialog
 * whose Cancel closes the screen and whose Go opens the permission settings.
 */
@RunWith(RobolectricTestRunner.class)
public class BasePermissionActivityTest {
    /**
     * The two permissions in the order the request must list them; assertArrayEquals also checks
     * that order.
     */
    private static final String[] MEDIA = {Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO};

    public static class ListActivity extends BasePermissionActivity {
        public int readyCount;

        @Override
        public void onPermissionReady() {
            // A count rather than a flag lets the tests tell one call from two.
            readyCount++;
        }
    }

    @BeforeClass
    public static void useAppChannel() {
        ChannelUtils.setChannel("gp");
    }

    private ListActivity start() {
        // As the application does at start (MainApp.initSdks).
        MarkPointUtil.initAnalytics(org.robolectric.RuntimeEnvironment.getApplication(), "channel_gp", 9324, 2, false, true);
        return Robolectric.buildActivity(ListActivity.class).setup().get();
    }

    @Test
    public void mediaPermissionRequestedThenGranted() {
        ListActivity activity = start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(128, request.requestCode);
        assertArrayEquals(MEDIA, request.requestedPermissions);

        // The grant is recorded in the shadow application before the result arrives, so any check
        // of the current permission state inside the callback also sees it granted.
        shadowOf(activity.getApplication()).grantPermissions(MEDIA);
        activity.onRequestPermissionsResult(128, MEDIA, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The repeated result checks that onPermissionReady still runs only once, as the
        // readyCount of 1 below requires.
        activity.onRequestPermissionsResult(128, MEDIA, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertEquals(1, activity.readyCount);
        // Null means no dialog was shown at all during the granted flow.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deniedShowsExplanationAndCancelCloses() {
        ListActivity activity = start();
        activity.onRequestPermissionsResult(128, MEDIA, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Idling lets a dialog posted to the main looper be shown before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();

        BaseAlertDialog dialog = activity.permissionDialog;
        assertTrue(dialog.isShowing());
        View content = dialog.getWindow().getDecorView();
        assertEquals(activity.getString(res.StringIds.permission_video_image_title),
                ((TextView) content.findViewById(IdRes2.title)).getText().toString());
        // title_1 must be visible in the denial dialog, as well as the title.
        assertEquals(View.VISIBLE, content.findViewById(IdRes2.title_1).getVisibility());
        assertEquals(0, activity.readyCount);

        // The negative button acts as Cancel. After its click the activity is finishing, and
        // onPermissionReady never ran.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedThenGoOpensPermissionSettings() {
        ListActivity activity = start();
        activity.onRequestPermissionsResult(128, MEDIA, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        activity.permissionDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The settings request carries this action, request code 19001 and the package name under
        // the extra "packagename". The activity stays open while the settings screen is up.
        assertEquals("com.android.setting.ACTION_GET_PERMISSION_DETAILS", started.intent.getAction());
        assertEquals(19001, started.requestCode);
        assertEquals(activity.getPackageName(), started.intent.getStringExtra("packagename"));
        assertFalse(activity.isFinishing());
    }
}
