/*
 * Runs the first-start consent flow on a built activity. setUp starts analytics and installs a
 * callback that records "agree" when showPrivacyDialog is called and "cancel" when
 * showAgreementDialog is called. startFlow starts the flow and polls the main looper until the
 * dialog fragment appears. The tests press the dialog's buttons and check the stored consent, the
 * EventTracker state and the callback log. Consent persists across newly built activities, so a
 * later startFlow shows no dialog after OK but shows it again after Cancel.
 */
package com.transsion.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.transsion.transsion_gdpr.PrivacyDialogFragment;
import com.transsion.transsion_gdpr.PrivacyDialogs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import privacy.gdpr.DefaultGdprCallback;
import privacy.gdpr.IdRes2;
import tracking.EventTracker;

/**
 * Privacy consent on first start: the dialog with its two links, Agree / Cancel, and no dialog
 * after consent.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkPointUtilTest {
    /**
     * Records which callback the flow invoked; each test expects exactly one entry for its single
     * decision.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MarkPointUtil.initAnalytics(activity.getApplication(), "channel_gp", 9324, 2, false, true);
        // The overrides only record the call. The tests show that the OK button reaches
        // showPrivacyDialog and the cancel button reaches showAgreementDialog.
        MarkPointUtil.setGdprCallback(new DefaultGdprCallback() {
            @Override
            public void showPrivacyDialog(Activity a) {
                calls.add("agree");
            }

            @Override
            public void showAgreementDialog(Activity a) {
                calls.add("cancel");
            }
        });
    }

    /** Starts the flow as VideoPlayerMainActivity.showGdprNotice does and waits for its decision. */
    private Dialog startFlow() throws InterruptedException {
        FragmentManager fm = activity.getFragmentManager();
        PrivacyDialogs.PrivacyTexts texts = new PrivacyDialogs.PrivacyTexts();
        // Only the content is set; the test later reads it back from the dialog's mWebview view as
        // "notice".
        texts.setContent("notice");
        MarkPointUtil.startPrivacyFlow(activity, fm, true, texts);
        // The dialog is not added synchronously, so this polls up to 200 times, 10 ms apart,
        // idling the main looper each round. When consent is already stored it never appears, and
        // the loop gives up after about 2 s.
        for (int i = 0; i < 200 && !MarkPointUtil.hasGdprDialog(fm); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final pause and idle let the fragment create its dialog before it is fetched; a
        // missing fragment yields null, which the restart check relies on.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        PrivacyDialogFragment f = (PrivacyDialogFragment) fm.findFragmentByTag("privacy_fragment_tag");
        return f == null ? null : f.getDialog();
    }

    @Test
    public void agreeStoresConsentEnablesAnalyticsAndNoDialogAfterRestart() throws Exception {
        Dialog dialog = startFlow();
        assertTrue(dialog.isShowing());
        assertEquals("notice", ((TextView) dialog.findViewById(IdRes2.mWebview)).getText().toString());
        Spanned announcement = (Spanned) ((TextView) dialog.findViewById(IdRes2.tv_announcement)).getText();
        // The announcement text carries two clickable spans, one per link.
        assertEquals(2, announcement.getSpans(0, announcement.length(), ClickableSpan.class).length);
        // Analytics is still off while the dialog waits for a decision.
        assertFalse(EventTracker.isEnable());

        dialog.findViewById(IdRes2.mbtnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Consent is stored and EventTracker enabled only once the OK click has been processed on
        // the main looper.
        assertTrue(MarkPointUtil.isPrivacyAgreed(activity));
        assertTrue(EventTracker.isEnable());
        assertEquals("[agree]", calls.toString());

        // A later start finds the stored consent: no dialog, analytics stays on.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The new activity finds the stored consent, so startFlow runs out its polling and returns
        // null.
        assertEquals(null, startFlow());
        assertTrue(EventTracker.isEnable());
    }

    @Test
    public void cancelKeepsAnalyticsOffAndAsksAgainNextStart() throws Exception {
        Dialog dialog = startFlow();
        dialog.findViewById(IdRes2.mbtnCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MarkPointUtil.isPrivacyAgreed(activity));
        assertFalse(EventTracker.isEnable());
        assertEquals("[cancel]", calls.toString());

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cancel stored no consent, so the next start shows the dialog again.
        assertTrue(startFlow().isShowing());
    }
}
