/*
 * Shows the update and about fragments in a plain activity and checks what they display and
 * launch. The update page reads its version name, description and size from the static cloud
 * version control in the remote config util. That value is set before the page is shown and
 * cleared in teardown, so no other test sees it. Its button should open the store page for the
 * app's own package. The about page's privacy row should start the in-app web page action with the
 * privacy link and title strings.
 */
package app.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.playercommon.data.CloudVersionControl;
import com.transsion.privacy.MarkPointUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.fragment.app.Fragment;

import app.res3.IdRes2;
import app.res3.StringRes2;
import app.util3.RemoteConfigUtil;

/**
 * The update page shows the server's version, description and size and its button opens the
 * store; the about page opens its privacy link in the in-app web page.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsPagesTest {

    @Before
    public void setUp() {
        // What the Application does at start: analytics on before any page reports.
        MarkPointUtil.initAnalytics(RuntimeEnvironment.getApplication(), "channel_gp", 9324, 2, false, true);
    }

    @After
    public void tearDown() {
        RemoteConfigUtil.cloudVersionControl = null;
    }

    private BaseActivity show(Fragment fragment) {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void updatePage_showsServerVersion_buttonOpensStore() {
        CloudVersionControl control = new CloudVersionControl();
        control.versionName = "9.9";
        control.versionDes = "Faster start";
        control.fileSize = "25MB";
        // Must be set before the fragment is shown, since the checks below expect its texts on
        // screen.
        RemoteConfigUtil.cloudVersionControl = control;
        UpdateFragment fragment = new UpdateFragment();
        BaseActivity activity = show(fragment);
        fragment.attachActivity(activity);

        // The current-version line is expected to show the installed version name, 1.0.69.
        assertEquals(activity.getString(StringRes2.current_version, "1.0.69"),
                ((TextView) activity.findViewById(IdRes2.tv_version)).getText().toString());
        assertTrue(((TextView) activity.findViewById(IdRes2.tv_new_version)).getText().toString().contains("9.9"));
        assertEquals("Faster start", ((TextView) activity.findViewById(IdRes2.tv_des)).getText().toString());
        assertTrue(((TextView) activity.findViewById(IdRes2.tv_size)).getText().toString().contains("25MB"));

        activity.findViewById(IdRes2.tv_update).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link ends with the activity's own package name, so it always points at this
        // app's page.
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), store.getDataString());
    }

    @Test
    public void aboutPage_privacyRowOpensWebPage() {
        AboutUsFragment fragment = new AboutUsFragment();
        BaseActivity activity = show(fragment);

        activity.findViewById(IdRes2.ll_privacy).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.transsion.sniffer_load.open_html_url", web.getAction());
        assertEquals(activity.getString(StringRes2.visha_gdpr_default_privacy_link), web.getStringExtra("web_url"));
        assertEquals(activity.getString(StringRes2.privacy_policy), web.getStringExtra("title"));
    }
}
