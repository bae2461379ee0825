/*
 * Starts the launcher activity in a simulated Android runtime and checks the main screen end to
 * end. The tests cover the tab pages and their titles, the privacy consent and the media
 * permission request that follows it, and dropping the Music tab for a country listed by a content
 * provider. They also cover the update prompt served by a local HTTP config server, the review
 * attempt on back, search, the download guide sheet, how select mode affects the tab bar, and
 * renaming through the system write request. Every test goes through start(), whose idle loop
 * gives background work real time to post results to the main looper.
 */
package com.transsion.magicmovie.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.providers.media.MediaStoreProvider;
import com.transsion.audio.fragments.AudiosFragment;
import com.transsion.audio.activities.AudioPlayerActivityInner;
import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.magicvideo.activities.VideoPlayerActivity;
import com.transsion.magicvideo.core.MainApp;
import com.transsion.playercommon.utils.UpdateUtils;
import com.transsion.playercommon.widgets.SearchFileView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.analytics2.VideoPrefs;
import app.converter.ToolsFragment;
import app.music.TestSongs;
import app.dialog.BaseAlertDialog;
import app.dialog2.VideoMainFragment;
import app.dialog2.VideosFragment;
import app.download.DownloadMainFragment;
import app.resource.ViewIds;
import app.resources.DownloadGuideFragment;
import app.ui.BaseFragment;
import app.ui.TestScreens;
import app.util3.BottomSheetLauncher;
import app.util3.GlobalIntState;
import app.util3.RemoteConfigUtil;
import app.video.play.TestVideos;
import audio.drag.AudioMainFragment;
import livedata.cache.LiveEventCache;
import osfeature.ConfigServer;
import player.main.PlayerMainFragment;
import privacy.gdpr.IdRes2;
import tracking.EventTracker;

/**
 * The launcher as the host starts it through the app's own Application: the main screen with its
 * four tabs, and the privacy consent on first start; the Music tab's select mode hiding the tab
 * bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class VideoPlayerMainActivityTest {
    /**
     * Both granted up front and compared with the permissions the activity requests after consent,
     * so the order must match the activity's request order, because assertArrayEquals checks
     * order.
     */
    private static final String[] MEDIA = {Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO};

    /**
     * Content provider registered anew before each test; the search test adds files to it so the
     * app's media queries find them.
     */
    private MediaStoreProvider store;

    @Before
    public void setUp() {
        // Registering under the provider's authority sends the app's resolver queries for that
        // authority to this in-process instance.
        store = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        // As in a fresh process: the first tab shows, no search is open.
        GlobalIntState.value = 0;
        // Both values are static, so without this reset they could still hold what an earlier test
        // in the same JVM left there.
        LiveEventCache.getInstance().channels.clear();
    }

    /**
     * Thirty rounds of a 10 ms sleep followed by draining the main looper give background threads
     * at least 300 ms of real time, and anything they post to the main thread runs within the same
     * call.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private VideoPlayerMainActivity start() throws InterruptedException {
        // TRSplashActivity must be a subclass of VideoPlayerMainActivity for this assignment to
        // compile, so the activity the host launches is itself the main screen.
        VideoPlayerMainActivity activity =
                Robolectric.buildActivity(com.transsion.vishaplayer.activity.TRSplashActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void mainScreenShowsFourTabsAndATapShowsItsPage() throws Exception {
        // Permissions are granted before start so the consent and permission flows don't interrupt
        // the main screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEDIA);
        VideoPlayerMainActivity activity = start();
        PlayerMainFragment main = activity.getFileFragment();
        List<Class<?>> pages = new ArrayList<>();
        // Only the page classes are compared, in tab order, so the assertion fails on a missing,
        // extra or reordered tab.
        for (BaseFragment f : main.tabFragments) pages.add(f.getClass());
        // No remote-config provider here: the Music tab stays.
        assertEquals(Arrays.asList(VideoMainFragment.class, AudioMainFragment.class, DownloadMainFragment.class,
                ToolsFragment.class), pages);
        TabOperationBar bar = activity.tabBar;
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bar.itemContainer.getChildCount(); i++) {
            // Each child of the item container is cast to TextView; a child of any other type
            // would end the test with a ClassCastException.
            titles.add(((TextView) bar.itemContainer.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("Video", "Music", "Download", "Tools"), titles);
        // The Video page's title bar with its theme, search and sort icons, then the Music page's.
        VideoMainFragment video = (VideoMainFragment) main.tabFragments.get(0);
        TestScreens.assertTappable(video.titleView, video.themeButton, video.searchButton, video.sortButton);
        // Child 1 is the Music tab, matching the title order checked above.
        bar.itemContainer.getChildAt(1).performClick();
        AudioMainFragment music = (AudioMainFragment) main.tabFragments.get(1);
        // The Music page's views are only touched after its fragments list is set.
        TestSongs.waitFor(() -> music.fragments != null);
        TestScreens.assertTappable(music.titleView, music.themeMenuIcon, music.searchIcon, music.sortButton);
        music.sortButton.performClick();
        assertTrue(music.sortPopup.isShowing());
        music.sortPopup.dismiss();

        // Child 3 is Tools; the pager must land on page 3 and that page's view must be visible on
        // screen, not just attached.
        bar.itemContainer.getChildAt(3).performClick();
        idle();
        assertEquals(3, main.contentPager.getCurrentItem());
        assertTrue(main.tabFragments.get(3).getView().isShown());
    }

    @Test
    public void firstStartAsksConsentAndAgreeStoresItAndAsksForStorage() throws Exception {
        VideoPlayerMainActivity activity = start();
        // The consent fragment lives in the platform fragment manager, not the support one, under
        // this tag.
        PrivacyDialogFragment privacy = (PrivacyDialogFragment) activity.getFragmentManager().findFragmentByTag("privacy_fragment_tag");
        Dialog dialog = privacy.getDialog();
        assertTrue(dialog.isShowing());
        // No permission was granted and no consent given, so tracking must still be off while the
        // dialog shows.
        assertFalse(EventTracker.isEnable());

        // Agreeing must store the consent, enable tracking and then request both media
        // permissions, as the next asserts check in that order.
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

    /** The maker's remote-config provider, excluding Kenya from the Music tab. */
    public static class RemoteConfig extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers any query with one column named after the uri's last path segment and a
            // single row holding "ke", whatever key is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{uri.getLastPathSegment()});
            // Matches the network country set by the test, so the Music tab's country check finds
            // a match.
            cursor.addRow(new Object[]{"ke"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining methods are no-ops because the app only reads from this provider.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void musicTabIsLeftOutInACountryTheRemoteConfigExcludes() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEDIA);
        // Sets the device's network country to the same code the provider returns.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkCountryIso("ke");
        // The provider is registered under the authority the app queries, so fetchRemoteConfig
        // below reads from it.
        Robolectric.setupContentProvider(RemoteConfig.class, "com.hoffnung.cloudControl.RemoteConfigProvider");
        // as the Application does at start (off the main thread)
        MainApp.fetchRemoteConfig(RuntimeEnvironment.getApplication());
        try {
            VideoPlayerMainActivity activity = start();
            List<Class<?>> pages = new ArrayList<>();
            for (BaseFragment f : activity.getFileFragment().tabFragments) pages.add(f.getClass());
            // Without Music the remaining pages keep their order, and the tab bar drops to three
            // items.
            assertEquals(Arrays.asList(VideoMainFragment.class, DownloadMainFragment.class, ToolsFragment.class), pages);
            assertEquals(3, activity.tabBar.itemContainer.getChildCount());
        } finally {
            // The fetch fills a static collection, and it is cleared even when an assert fails so
            // later tests see the Music tab again.
            RemoteConfigUtil.disabledCountries.clear();
        }
    }

    @Test
    public void newerVersionOnTheUpdateServerBringsThePromptAndTheServerIsAskedOnceADay() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEDIA);
        // Holds the JSON the config server serves; it is marked for deletion when the JVM exits.
        File config = File.createTempFile("update-config", ".json");
        config.deleteOnExit();
        // The served versionCode is the installed version code plus one, so the update check
        // always sees a newer version.
        Files.write(config.toPath(), ("{\"version\":2,\"configs\":{\"" + com.transsion.utils.BaseConstant.gpUpdateControlKey
                + "\":{\"versionCode\":" + (UpdateUtils.getVersionCode(RuntimeEnvironment.getApplication()) + 1)
                + ",\"versionName\":\"9.9\",\"popCycle\":1,\"popTimes\":3}}}").getBytes(StandardCharsets.UTF_8));
        ConfigServer server = new ConfigServer(0, config);
        server.start();
        // The app reads its config URL from this system property, which points it at the local
        // server.
        System.setProperty(ConfigServer.URL_PROPERTY, server.getUrl());
        // The debug flag is static and is set to false before each start.
        MainApp.isDebugBuild = false;
        // The app's code reads the real clock, the framework's DateUtils Robolectric's (from 1970): align them.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        try {
            start();
            // A prompt must appear, and the check must have stored today's date as the last query
            // time.
            BaseAlertDialog prompt = updatePrompt();
            assertTrue(UpdateUtils.isToday(UpdateUtils.getLastQueryTime(RuntimeEnvironment.getApplication())));
            prompt.dismiss();

            // Later the same day, in a new process, with no server to reach: the stored answer shows.
            System.setProperty(ConfigServer.URL_PROPERTY, "http://127.0.0.1:9" + ConfigServer.PATH);
            MainApp.isDebugBuild = false;
            start();
            // getShownDialogs still lists the dismissed prompt, but isShowing filters it out, so a
            // different instance here means the stored answer raised a new prompt without reaching
            // a server.
            assertTrue(updatePrompt() != prompt);
        } finally {
            // The property and the server are cleaned up even when an assert fails, so other tests
            // don't use a dead URL.
            System.clearProperty(ConfigServer.URL_PROPERTY);
            server.stop();
        }
    }

    /** The update prompt, once the check at start has answered (over the network: up to 5 s). */
    private static BaseAlertDialog updatePrompt() throws InterruptedException {
        // Twenty rounds of idle(), each at least 30 × 10 ms, allow at least 6000 ms, which covers
        // a network answer that takes up to 5 s.
        for (int i = 0; i < 20; i++) {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Only a dialog still showing counts, since the shown-dialog list also keeps
                // dismissed ones.
                if (d instanceof BaseAlertDialog && d.isShowing()) return (BaseAlertDialog) d;
            }
            idle();
        }
        // Reached only when no BaseAlertDialog was showing in any round.
        throw new AssertionError("no update prompt");
    }

    @Test
    public void backAWeekAfterTheLastReviewAsksForAReviewAndExitsWhenPlayDoesNotAnswer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEDIA);
        // Sets the last review time to 8 days earlier, 8 × 24 × 3,600,000 = 691,200,000 ms, so
        // more than a week has passed.
        VideoPrefs.putLongSetting(RuntimeEnvironment.getApplication(), "start_record_launch_review_time",
                System.currentTimeMillis() - 8 * 24 * 3600_000L);
        VideoPlayerMainActivity activity = start();
        // Clears logs from start so the check below sees only what the back press logged.
        ShadowLog.clear();
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
        // The message must match the activity's log text character for character under this tag.
        assertTrue(ShadowLog.getLogsForTag("VideoPlayerMain_Activity").stream()
                .anyMatch(l -> l.msg.equals("markGpReview isLaunchReview:false,resultonFailure")));
    }

    @Test
    public void searchFindsVideosAndSongsByNameAndATapPlaysThem() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEDIA);
        // The test files go in the app's own external files dir, and each is registered with the
        // media store provider.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        for (String name : new String[]{"Holiday trip.mp4", "Holiday song.wav", "Other.mp4"}) {
            File file = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // 64 zero bytes are enough for a file to exist and be indexed by name.
                out.write(new byte[64]);
            }
            store.addFile(file);
        }
        VideoPlayerMainActivity activity = start();
        PlayerMainFragment main = activity.getFileFragment();

        // Opens search from the Video tab's own search icon; the Music tab uses an id from a
        // different resource class further down.
        main.tabFragments.get(0).getView().findViewById(app.resources3.ViewIds.iv_search).performClick();
        SearchFileView search = main.searchFileView;
        search.searchBar.getEditText().setText("holiday");
        idle();
        // "holiday" matches both Holiday files, but only one result shows, so the Video tab's
        // search finds only the video and leaves out the .wav.
        assertEquals(1, search.resultList.getAdapter().getItemCount());
        search.resultList.getChildAt(0).performClick();
        Intent played = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), played.getComponent().getClassName());

        // Closes the search bar before switching tabs, so the Music search opens fresh.
        search.searchBar.backView.performClick();
        activity.tabBar.itemContainer.getChildAt(1).performClick();
        idle();
        main.tabFragments.get(1).getView().findViewById(app.resources2.IdRes2.iv_search).performClick();
        search.searchBar.getEditText().setText("holiday");
        idle();
        // On the Music tab the same query again gives one result, this time the song.
        assertEquals(1, search.resultList.getAdapter().getItemCount());
        search.resultList.getChildAt(0).performClick();
        idle();
        played = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioPlayerActivityInner.class.getName(), played.getComponent().getClassName());
    }

    @Test
    public void downloadTabShowsTheGuideSheetOnceAndItsButtonOpensTheGuide() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEDIA);
        VideoPlayerMainActivity activity = start();
        // Child 2 is the Download tab; its first show adds the guide sheet under
        // download_guide_tag.
        activity.tabBar.itemContainer.getChildAt(2).performClick();
        idle();
        BottomSheetLauncher.LauncherSheet sheet = (BottomSheetLauncher.LauncherSheet)
                activity.getSupportFragmentManager().findFragmentByTag("download_guide_tag");
        sheet.getDialog().findViewById(ViewIds.btn_dialog_download_detail).performClick();
        idle();
        // The sheet must be removed and the guide fragment added to the support fragment manager.
        assertFalse(sheet.isAdded());
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DownloadGuideFragment));

        // once only: back from the guide, to another tab and to Download again
        activity.onBackPressed();
        activity.tabBar.itemContainer.getChildAt(0).performClick();
        activity.tabBar.itemContainer.getChildAt(2).performClick();
        idle();
        // No new sheet is added on the second visit, so the shown state persists within the run.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("download_guide_tag"));
    }

    @Test
    public void musicSelectModeHidesTheTabBarUntilItEnds() throws Exception {
        TestSongs songs = new TestSongs();
        // Adds one audio file to the test media, which is why allItems is awaited at size 1.
        songs.song("chorus.wav", "Queen");
        shadowOf(songs.app).grantPermissions(MEDIA);
        VideoPlayerMainActivity activity = start();
        activity.tabBar.itemContainer.getChildAt(1).performClick();
        idle();
        AudioMainFragment music = (AudioMainFragment) activity.getFileFragment().tabFragments.get(1);
        TestSongs.waitFor(() -> music.fragments != null);
        AudiosFragment all = (AudiosFragment) music.fragments.get(0);
        TestSongs.waitFor(() -> all.allItems.size() == 1);
        // The delta of 0 requires the alpha to be exactly 1 or 0.
        assertEquals(1f, activity.tabBar.getAlpha(), 0f);

        // On a phone the select mode's foot bar takes the tab bar's place: the tab bar turns
        // transparent, and comes back when select mode ends.
        all.setEditMode(true);
        // The alpha change is applied through the looper, so it is drained before each check.
        idle();
        assertEquals(0f, activity.tabBar.getAlpha(), 0f);
        all.setEditMode(false);
        idle();
        assertEquals(1f, activity.tabBar.getAlpha(), 0f);
        TestSongs.reset();
    }

    @Test
    public void videoTabItemSheetRenamesThroughTheWriteRequest() throws Exception {
        TestVideos videos = new TestVideos();
        // The second argument is the duration in ms, as the player tests compare it with
        // getDuration, so this is a 30 s video.
        videos.video("party.mp4", 30000);
        shadowOf(videos.app).grantPermissions(MEDIA);
        VideoPlayerMainActivity activity = start();
        VideoMainFragment tab = (VideoMainFragment) activity.getFileFragment().tabFragments.get(0);
        TestSongs.waitFor(() -> tab.fragments != null);
        VideosFragment all = (VideosFragment) tab.fragments.get(0);
        TestVideos.await(() -> named(all, "party.mp4"));

        // The row's more sheet answers rename (2); the rename sheet takes the new name.
        all.lastClickTime = 0;
        // The list is measured and laid out at an exact 1080 × 1920 so its rows exist as child
        // views that can be clicked.
        all.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        all.recyclerView.layout(0, 0, 1080, 1920);
        // The one video's row follows its date header.
        all.recyclerView.getChildAt(1).findViewById(app.resources3.ViewIds.iv_bucket_fragment_item_more).performClick();
        // The more sheet is launched for a result; its intent carries the item under "data".
        Intent sheet = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Feeds the sheet's answer back with the same item as out_data, as the sheet itself would
        // return it.
        shadowOf(activity).receiveResult(sheet, Activity.RESULT_OK, new Intent().putExtra("item_click_data", 2)
                .putExtra("out_data", (MediaItem) sheet.getParcelableExtra("data")));
        idle();
        // The rename dialog is a support fragment with this tag; its EditText and confirm button
        // are found in its view.
        View rename = activity.getSupportFragmentManager().findFragmentByTag("rename_dialog_fragment_tag").getView();
        ((EditText) rename.findViewById(app.res.IdRes2.rename_edit_text)).setText("holiday");
        rename.findViewById(app.res.IdRes2.rename_confirm).performClick();
        idle();

        // The system's write consent, answered to the activity, reaches the list (a page of the
        // activity's own fragment manager): the file and its row are renamed.
        assertEquals(1238, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        // Only an OK answer to request code 1238 lets the rename go ahead; the list then updates
        // off the main thread, so it is awaited.
        shadowOf(activity).callOnActivityResult(1238, Activity.RESULT_OK, null);
        // The typed "holiday" is saved as "holiday.mp4", so the extension is kept from the old
        // name.
        TestVideos.await(() -> named(all, "holiday.mp4"));
        assertTrue(new File(videos.dir, "holiday.mp4").exists());
        assertFalse(new File(videos.dir, "party.mp4").exists());
    }

    private static boolean named(VideosFragment list, String name) {
        // Every adapter entry is cast to MediaItem, date headers included, and matched on
        // displayName.
        return list.adapter.getData().stream().anyMatch(i -> name.equals(((MediaItem) i).displayName));
    }
}
