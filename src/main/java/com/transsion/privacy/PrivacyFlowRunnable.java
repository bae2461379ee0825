/*
 * First step of the privacy flow, run on the worker thread that handlePrivacyFlow creates. It does
 * the blocking provider query for the remote version, then posts a PrivacyCheckRunnable with the
 * result to the main-thread handler. Its fields carry the dialog arguments and the worker thread
 * through to that step.
 */
package com.transsion.privacy;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.transsion.transsion_gdpr.PrivacyDialogs;

/**
 * 弹窗任务
 */
public final class PrivacyFlowRunnable implements Runnable {
    public final FragmentManager manager;
    public final boolean showDialog;
    public final PrivacyDialogs.PrivacyTexts callback;
    public final HandlerThread thread;
    /**
     * Main-looper handler supplied as uiHandler; it is not the worker thread's handler.
     */
    public final Handler handler;
    public final Context context;

    public PrivacyFlowRunnable(Context context, Handler uiHandler, FragmentManager manager, boolean showDialog, PrivacyDialogs.PrivacyTexts callback, HandlerThread thread) {
        this.context = context;
        this.handler = uiHandler;
        this.manager = manager;
        this.showDialog = showDialog;
        this.callback = callback;
        this.thread = thread;
    }

    @Override
    public void run() {
        // This may clear the stored agreement and save the new version before the main-thread step
        // reads isPrivacyAgreed.
        boolean shouldUpdate = MarkPointUtil.isPrivacyUpdateNeeded(context);
        PrivacyCheckRunnable checkerRunnable = new PrivacyCheckRunnable(this, shouldUpdate);
        handler.post(checkerRunnable);
    }
}
