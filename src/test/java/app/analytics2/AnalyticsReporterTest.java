/*
 * Checks that the analytics switch gates reporting. With it off, a startup-guide report leaves no
 * tracker log. With it on, one report gives exactly one tracker line carrying its queue and screen
 * type, plus a matching Firebase log. Reports are seen through Robolectric's captured logs.
 */
package app.analytics2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.transsion.privacy.MarkPointUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import analytics2.AnalyticsManager;
import com.transsion.utils.BaseConstant;

/**
 * Reports go through MarkPointUtil to both analytics services once the user has agreed, and to
 * none before.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsReporterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        MarkPointUtil.initAnalytics(context, "channel_gp", 9324, 2, true, true);
        // Cleared after init, so any lines logged while analytics starts up cannot match the
        // assertions.
        ShadowLog.clear();
    }

    private static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void eventsAreSentOnlyWhileAnalyticsIsEnabled() {
        AnalyticsManager.getInstance().setEnabled(false);
        AnalyticsReporter.reportStartupGuideShow(1);
        assertTrue(logged("EventTracker").stream().noneMatch(m -> m.contains("guide_startup_show")));

        AnalyticsManager.getInstance().setEnabled(true);
        // This path is expected to log the queue as page_queue=2 and the open-port screen type as
        // open_port.
        FoldMarkPointUtils.sendGuideStartupShow(BaseConstant.SCREEN_TYPE.OPEN_PORT, 2);
        List<String> athena = logged("EventTracker").stream().filter(m -> m.contains("guide_startup_show")).collect(Collectors.toList());
        assertEquals(1, athena.size());
        assertTrue(athena.get(0), athena.get(0).contains("page_queue=2") && athena.get(0).contains("screen_type=open_port"));
        assertTrue(logged("FirebaseAnalytics").stream().anyMatch(m -> m.contains("guide_startup_show")));
    }
}
