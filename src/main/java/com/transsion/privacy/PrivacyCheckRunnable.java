/*
 * Second step of the privacy flow, run on the main thread with the version check result. It
 * disables analytics and shows the privacy fragment when an update is pending or no agreement is
 * stored, and otherwise enables analytics. Either way it stops the worker thread.
 */
package com.transsion.privacy;

import com.transsion.transsion_gdpr.PrivacyDialogs;

import analytics2.AnalyticsManager;

public class PrivacyCheckRunnable implements Runnable {
    public final boolean updateNeeded;
    public final PrivacyFlowRunnable flow;

    public PrivacyCheckRunnable(PrivacyFlowRunnable flow, boolean updateNeeded) {
        this.flow = flow;
        this.updateNeeded = updateNeeded;
    }


    @Override
    public void run() {
        if (updateNeeded || !MarkPointUtil.isPrivacyAgreed(flow.context)) {
            AnalyticsManager.getInstance().setEnabled(false);
            AnalyticsManager.getInstance().reset();
            // The default listener is installed only when none is set, so a callback from
            // setGdprCallback is not replaced.
            if (PrivacyDialogs.getListener() == null) {
                PrivacyDialogs.setListener(new MarkPointUtil.AgreeCallbackAdapter());
            }
            PrivacyDialogs.showPrivacyFragment(flow.manager, flow.showDialog, flow.callback);
        } else {
            AnalyticsManager.getInstance().setEnabled(true);
        }
        // quitSafely lets the worker thread finish any queued work and then end, since its single
        // task is done.
        flow.thread.quitSafely();
    }
}
