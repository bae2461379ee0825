/*
 * Shows a layout as a bottom sheet and passes the sheet's lifecycle events back to the caller. The
 * launcher only holds settings. show() creates a LauncherSheet, gives it a reference back to the
 * launcher and adds it to the activity's fragment manager under the tag. From then on the sheet
 * reads the launcher's fields at each step: the layout when inflating, the width and ShowCallback
 * on its first start, and the dismiss listener when it closes.
 */
package app.util3;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.ui.SniffDownloadSheet;

/**
 * Shows a layout as a bottom sheet over a FragmentActivity, under a fragment tag. Once the sheet
 * is up, ShowCallback.onShow gets the sheet and its dialog to bind the views. A width greater
 * than 0 limits the sheet's width (on wide screens).
 */
public class BottomSheetLauncher {
    public interface ShowCallback {
        void onShow(SniffDownloadSheet fragment, Dialog dialog);
    }

    public final Context context;
    public final String tag;
    public final int layoutId;
    /**
     * A value of 0, which the four-argument constructor passes, or anything below it keeps the
     * dialog's own width; only a positive value is written to the window's layout params.
     */
    public final int width;
    public final ShowCallback callback;
    public DialogInterface.OnDismissListener dismissListener;
    public SniffDownloadSheet.OnSheetListener sheetListener;

    public BottomSheetLauncher(Context context, String tag, int layoutId, ShowCallback callback) {
        this(context, tag, layoutId, 0, callback);
    }

    public BottomSheetLauncher(Context context, String tag, int layoutId, int width, ShowCallback callback) {
        this.context = context;
        this.tag = tag;
        this.layoutId = layoutId;
        this.width = width;
        this.callback = callback;
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    public void setSheetListener(SniffDownloadSheet.OnSheetListener listener) {
        sheetListener = listener;
    }

    public LauncherSheet show() {
        LauncherSheet sheet = new LauncherSheet();
        sheet.launcher = this;
        // The context must be a FragmentActivity; any other context makes this cast throw
        // ClassCastException.
        sheet.show(((FragmentActivity) context).getSupportFragmentManager(), tag);
        return sheet;
    }

    public static class LauncherSheet extends SniffDownloadSheet {
        public BottomSheetLauncher launcher;
        /**
         * onStart runs again each time the sheet returns to the foreground, so this flag keeps the
         * width change and onShow to the first run only.
         */
        public boolean shown;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            if (launcher == null) {
                // Recreated by the system without its launcher: nothing to show.
                dismissAllowingStateLoss();
                return null;
            }
            // attachToRoot is false because the dialog fragment places the returned view in its
            // dialog itself.
            return inflater.inflate(launcher.layoutId, container, false);
        }

        @Override
        public void onStart() {
            super.onStart();
            Dialog dialog = getDialog();
            if (launcher == null || dialog == null || shown) {
                return;
            }
            shown = true;
            // The window can be null, so the width is applied only when one exists.
            if (launcher.width > 0 && dialog.getWindow() != null) {
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = launcher.width;
                dialog.getWindow().setAttributes(lp);
            }
            if (launcher.callback != null) {
                launcher.callback.onShow(this, dialog);
            }
        }

        @Override
        public void onDismiss(@NonNull DialogInterface dialog) {
            super.onDismiss(dialog);
            // The listener is read at dismiss time, so one set with setDismissListener after
            // show() is still called.
            if (launcher != null && launcher.dismissListener != null) {
                launcher.dismissListener.onDismiss(dialog);
            }
        }
    }
}
