/*
 * Declares a BroadcastReceiver for drag state, with five int state codes from 0 to 4 and a nested
 * callback interface that takes a package name and an int status. Its constructors and methods,
 * onReceive included, all throw a RuntimeException when called.
 */
package com.transsion.dragdrop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DragStateListener extends BroadcastReceiver {
    public static final int DRAG_STATE_UNKNOWN = 0;
    public static final int DRAG_STATE_ACCEPTABLE = 1;
    public static final int DRAG_STATE_UNACCEPTABLE = 2;
    public static final int DRAG_STATE_ENDED = 3;
    public static final int DRAG_STATE_APP_INNER = 4;

    public DragStateListener(Context context, DrawShadowListener listener) {
        throw new RuntimeException("Stub!");
    }

    public DragStateListener(Context context, boolean isKeyguard) {
        throw new RuntimeException("Stub!");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        throw new RuntimeException("Stub!");
    }

    public static String intToStr(int state) {
        throw new RuntimeException("Stub!");
    }

    public void setListener(DrawShadowListener listener) {
        throw new RuntimeException("Stub!");
    }

    /**
     * Callback type passed to the first constructor or to setListener.
     */
    public interface DrawShadowListener {
        void onUpdateDrawShadow(String pkg, int status);
    }
}
