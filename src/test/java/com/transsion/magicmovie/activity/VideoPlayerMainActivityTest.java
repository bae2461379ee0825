package com.transsion.magicmovie.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.android.providers.media.MediaStoreProvider;
import com.transsion.privacy.MarkPointUtil;
import com.transsion.transsion_gdpr.PrivacyDialogFragment;
import com.transsion.widgets.TabOperationBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.converter.ToolsFragment;
import app.dialog2.VideoMainFragment;
import app.download.DownloadMainFragment;
import app.ui.BaseFragment;
import audio.drag.AudioMainFragment;
import player.main.PlayerMainFragment;
import privacy.gdpr.IdRes2;
import tracking.EventTracker;

/**
 * The launcher as the host starts it through the app's own Application: the main screen with its
 * four tabs, and the privacy consent on first start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class VideoPlayerMainActivityTest {
    private static final String[] MEDIA = {Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO};

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private VideoPlayerMainActivity start() throws InterruptedException {
        VideoPlayerMainActivity activity =
                Robolectric.buildActivity(com.transsion.vishaplayer.activity.TRSplashActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void mainScreenShowsFourTabsAndATapShowsItsPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEDIA);
        VideoPlayerMainActivity activity = start();
        PlayerMainFragment main = activity.getFileFragment();
        List<Class<?>> pages = new ArrayList<>();
        for (BaseFragment f : main.tabFragments) pages.add(f.getClass());
        // No remote-config provider here: the Music tab stays.
        assertEquals(Arrays.asList(VideoMainFragment.class, AudioMainFragment.class, DownloadMainFragment.class,
                ToolsFragment.class), pages);
        TabOperationBar bar = activity.tabBar;
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bar.itemContainer.getChildCount(); i++) {
            titles.add(((TextView) bar.itemContainer.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("Video", "Music", "Download", "Tools"), titles);

        bar.itemContainer.getChildAt(3).performClick();
        idle();
        assertEquals(3, main.contentPager.getCurrentItem());
        assertTrue(main.tabFragments.get(3).getView().isShown());
    }

    @Test
    public void firstStartAsksConsentAndAgreeStoresItAndAsksForStorage() throws Exception {
        VideoPlayerMainActivity activity = start();
        PrivacyDialogFragment privacy = (PrivacyDialogFragment) activity.getFragmentManager().findFragmentByTag("privacy_fragment_tag");
        Dialog dialog = privacy.getDialog();
        assertTrue(dialog.isShowing());
        assertFalse(EventTracker.isEnable());

        dialog.findViewById(IdRes2.mbtnOk).performClick();
        idle();
        assertTrue(MarkPointUtil.isPrivacyAgreed(activity));
        assertTrue(EventTracker.isEnable());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(MEDIA, request.requestedPermissions);

        // after consent, a restart shows no dialog
        VideoPlayerMainActivity again = start();
        assertNull(again.getFragmentManager().findFragmentByTag("privacy_fragment_tag"));
    }
}
