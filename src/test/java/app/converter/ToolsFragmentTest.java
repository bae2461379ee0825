/*
 * Exercises the Tools tab hosted in a plain activity. Rows are checked by the activity or fragment
 * they open. The update row is checked first offline, then against a local config server whose
 * version is not newer than the installed one. The feedback row's red dot is checked, and so is
 * the private-folder row, which shows only when an external package with a matching activity is
 * installed. Teardown clears the server URL property, stops the server and zeroes the last
 * update-check time, so one test's check does not carry into the next.
 */
package app.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.playercommon.utils.UpdateUtils;
import com.transsion.privacy.MarkPointUtil;
import com.transsion.tools.activities.SkinsActivity;
import com.transsion.utils.BaseConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import app.res.AppHolder;
import app.res3.IdRes2;
import app.res3.StringRes2;
import osfeature.ConfigServer;

/**
 * The Tools tab: the theme row opens the skins screen, the video-to-MP3 row the converted-audio
 * list and the about row the about page; check update offline and with the installed version on
 * the server; the feedback row and its red dot; the private-folder row.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsFragmentTest {

    @Before
    public void setUp() {
        MarkPointUtil.initAnalytics(RuntimeEnvironment.getApplication(), "channel_gp", 9324, 2, false, true);
        AppHolder.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
    }

    /**
     * Only the update test starts a server, so teardown checks for null.
     */
    private ConfigServer server;

    @After
    public void tearDown() {
        System.clearProperty(ConfigServer.URL_PROPERTY);
        if (server != null) server.stop();
        UpdateUtils.lastCheckTime = 0;
    }

    /**
     * Hosts a new tools fragment in a new activity; commitNow means the rows exist on return.
     */
    private BaseActivity showTools() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ToolsFragment tools = new ToolsFragment();
        tools.attachActivity(activity);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tools).commitNow();
        return activity;
    }

    private String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * The last fragment in the manager's list is the most recently added, showing which page a row
     * opened.
     */
    private Fragment topFragment(BaseActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    @Test
    public void rowsOpenTheirScreens() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ToolsFragment tools = new ToolsFragment();
        tools.attachActivity(activity);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tools).commitNow();

        // The theme row starts an activity; the next two rows add fragments, which needs the main
        // looper idled before checking.
        activity.findViewById(IdRes2.ll_theme).performClick();
        Intent skins = shadowOf(activity).getNextStartedActivity();
        assertEquals(SkinsActivity.class.getName(), skins.getComponent().getClassName());

        activity.findViewById(IdRes2.fl_video_to_mp3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(topFragment(activity) instanceof AudioConverterFragment);

        // The about row's click is delivered by calling the fragment's own click listener with
        // that row.
        tools.clickListener.onClick(activity.findViewById(IdRes2.ll_about_us));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(topFragment(activity) instanceof AboutUsFragment);
    }

    @Test
    public void checkUpdate_offlineToasts_installedVersionIsNewest() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        // The active network is kept so it can be restored for the online half of the test.
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, tapping the update row only shows the no-network toast.
        shadowOf(network).setActiveNetworkInfo(null);
        BaseActivity activity = showTools();
        activity.findViewById(IdRes2.ll_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(string(StringRes2.no_network), ShadowToast.getTextOfLatestToast());

        shadowOf(network).setActiveNetworkInfo(online);
        File config = File.createTempFile("update-config", ".json");
        config.deleteOnExit();
        // The server offers version code 10069. The expected answer is the "already newest" toast,
        // with the tools fragment still on top rather than an update page.
        String json = "{\"version\":2,\"configs\":{\"" + BaseConstant.gpUpdateControlKey + "\":{\"versionCode\":10069,"
                + "\"versionName\":\"9.9\",\"versionDes\":\"x\",\"fileSize\":\"1MB\",\"popCycle\":1,\"popTimes\":3}}}";
        Files.write(config.toPath(), json.getBytes(StandardCharsets.UTF_8));
        server = new ConfigServer(0, config);
        server.start();
        // The app finds the config server through this system property, which teardown clears.
        System.setProperty(ConfigServer.URL_PROPERTY, server.getUrl());
        activity.findViewById(IdRes2.ll_update).performClick();
        String newest = string(StringRes2.update_is_newest);
        // The check completes in the background, so this polls up to 200 rounds of 20 ms, idling
        // the main looper, until the newest toast shows.
        for (int i = 0; i < 200 && !newest.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(newest, ShadowToast.getTextOfLatestToast());
        assertTrue(topFragment(activity) instanceof ToolsFragment);
    }

    @Test
    public void feedbackOpensItsPage_andItsDotStaysOff() {
        BaseActivity activity = showTools();
        TextView feedback = activity.findViewById(IdRes2.tv_feedback);
        // Index 2 of the compound drawables is the right-hand one: the red dot shows before the
        // first tap.
        assertTrue(feedback.getCompoundDrawables()[2] != null);

        activity.findViewById(IdRes2.ll_feedback).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.transsion.sniffer_load.open_html_url", web.getAction());
        assertEquals("https://feedback.example/help", web.getStringExtra("web_url"));
        // The dot is gone after the tap, and a fresh tools screen shows none either, so this state
        // outlives the fragment.
        assertEquals(null, feedback.getCompoundDrawables()[2]);

        TextView again = showTools().findViewById(IdRes2.tv_feedback);
        assertEquals(null, again.getCompoundDrawables()[2]);
    }

    @Test
    public void privateFolderRowShowsOnlyWithTheExternalApp() {
        // Without the external package, the row is hidden.
        assertEquals(View.GONE, showTools().findViewById(IdRes2.ll_hide).getVisibility());

        PackageInfo xhide = new PackageInfo();
        xhide.packageName = "com.xui.xhide";
        xhide.applicationInfo = new ApplicationInfo();
        xhide.applicationInfo.packageName = "com.xui.xhide";
        xhide.applicationInfo.nonLocalizedLabel = "XHide";
        // The row needs the package installed and its activity registered; its text is taken from
        // the application's label.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(xhide);
        ComponentName secBox = new ComponentName("com.xui.xhide", "com.xui.xhide.SecBoxActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(secBox);

        BaseActivity activity = showTools();
        assertEquals(View.VISIBLE, activity.findViewById(IdRes2.ll_hide).getVisibility());
        assertEquals("XHide", ((TextView) activity.findViewById(IdRes2.tv_hide)).getText().toString());
        activity.findViewById(IdRes2.ll_hide).performClick();
        // Tapping the row starts that package's activity by explicit component.
        assertEquals(secBox, shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
