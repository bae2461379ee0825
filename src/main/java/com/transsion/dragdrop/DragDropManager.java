/*
 * Declares constants and static and instance entry points for a drag-and-drop service: a broadcast
 * action name for drag state, off and on status values of 0 and 1, and a flag bit. Every method
 * body here throws a RuntimeException when called, including the private constructor, so
 * instance() never returns an object.
 */
package com.transsion.dragdrop;

import android.content.Context;

public class DragDropManager {
    public static final String TAG = "os.dragdrop";
    public static final String ACTION_DRAG_STATE = "tran.intent.action.DRAG_STATE";
    public static final int VALUE_DRAGDROP_OFF = 0;
    public static final int VALUE_DRAGDROP_ON = 1;
    /**
     * 1 << 28 equals 0x10000000, a single bit that can be ORed with other flag bits without
     * overlapping lower ones.
     */
    public static final int DRAG_FLAG_UPDATE = 1 << 28;

    private DragDropManager() {
        throw new RuntimeException("Stub!");
    }

    public static DragDropManager instance() {
        throw new RuntimeException("Stub!");
    }

    public static boolean isSupportedDragDrop() {
        throw new RuntimeException("Stub!");
    }

    public static boolean isSupportedUpdateClipData(int flags) {
        throw new RuntimeException("Stub!");
    }

    public static boolean isDragDropStatus(Context context) {
        throw new RuntimeException("Stub!");
    }

    public static int getDragDropStatus(Context context) {
        throw new RuntimeException("Stub!");
    }

    public float[] getDragDropLocation() {
        throw new RuntimeException("Stub!");
    }

    public String getDragDropPkg() {
        throw new RuntimeException("Stub!");
    }
}
