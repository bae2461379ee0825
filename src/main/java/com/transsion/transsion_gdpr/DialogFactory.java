/*
 * Builds themed Android dialogs through a mutable Builder whose fields build() applies in a fixed
 * order: position for the new style, content, outside-touch cancel, full width, explicit gravity,
 * then window type. The dialog it returns wraps each cancel or dismiss listener in a
 * weak-reference adapter, so the dialog does not keep the listener alive. Whoever registers a
 * listener must hold it elsewhere, or its callback silently stops once the listener is collected.
 */
package com.transsion.transsion_gdpr;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import gdpr.MediaLoader;
import privacy.gdpr.StyleRes;

public class DialogFactory {

  /**
   * Entry point; the context given here is used later to construct the dialog and to read the
   * orientation in build().
   */
  public static Builder builder(Context context) {
    Builder builder = new Builder();
    builder.context = context;
    return builder;
  }

  public static class Builder {
    public Context context;
    /**
     * When set, this wins over view in build(); if both are null the dialog gets no content view.
     */
    public Integer layoutResId;

    /**
     * Boxed so that null means the dialog's default outside-touch behaviour is left untouched.
     */
    public Boolean canceledOnTouchOutside;
    public View view;

    public boolean fullWidth;
    public Integer gravity;
    public boolean systemWindow;
    /**
     * Passed to the dialog constructor in build(); callers may replace it before building.
     */
    public Integer themeResId = StyleRes.host_dialog;

    public Builder setCanceledOnTouchOutside(Boolean canceledOnTouchOutside) {
      this.canceledOnTouchOutside = canceledOnTouchOutside;
      return this;
    }

    public Builder setView(View view) {
      this.view = view;
      return this;
    }

    public final void applyGravity(Dialog dialog, int gravity) {
      Window window = dialog.getWindow();
      window.setGravity(gravity);
    }

    public Builder setFullWidth() {
      fullWidth = true;
      return this;
    }

    /**
     * Clears the decor view's padding so that the MATCH_PARENT width reaches the window edges,
     * while the height stays as tall as the content.
     */
    public final void applyFullWidth(Dialog dialog) {
      Window window = dialog.getWindow();
      window.getDecorView().setPadding(0, 0, 0, 0);
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      window.setAttributes(layoutParams);
    }

    public Dialog build() {
      Dialog tipDialog = new ListenerWrappingDialog(context, themeResId);
      // With the new style, landscape centers the window and any other orientation docks it at the
      // bottom; a non-null gravity field applied further down overrides either choice.
      if (MediaLoader.isNewStyle()) {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
          tipDialog.getWindow().setGravity(Gravity.CENTER);
        } else {
          tipDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
      }
      if (layoutResId != null) {
        tipDialog.setContentView(layoutResId);
      } else if (this.view != null) {
        tipDialog.setContentView(view);
      }
      if (canceledOnTouchOutside != null) {
        tipDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
      }
      // Full width is applied only in the old style, so setFullWidth() has no effect when
      // isNewStyle() is true.
      if (fullWidth) {
        if (!MediaLoader.isNewStyle()) {
          applyFullWidth(tipDialog);
        }
      }
      if (gravity != null) {
        applyGravity(tipDialog, gravity);
      }
      // From API 26 (O) overlay windows use TYPE_APPLICATION_OVERLAY; older releases fall back to
      // TYPE_SYSTEM_ERROR.
      if (systemWindow) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          tipDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
          tipDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
        }
      }
      return tipDialog;
    }
  }

  public static class ListenerWrappingDialog extends Dialog {
    public ListenerWrappingDialog(@NonNull Context context,
        int themeResId) {
      super(context, themeResId);
    }

    /**
     * Every listener, including null, is stored behind a wrapper, so the dialog holds it only
     * weakly.
     */
    @Override public void setOnCancelListener(@Nullable OnCancelListener listener) {
      super.setOnCancelListener(new WeakCancelListener(listener));
    }

    @Override public void setOnDismissListener(@Nullable OnDismissListener listener) {
      super.setOnDismissListener(new WeakDismissListener(listener));
    }
  }

  public static class WeakDismissListener implements DialogInterface.OnDismissListener {
    public final WeakReference<DialogInterface.OnDismissListener> listenerRef;

    public WeakDismissListener(DialogInterface.OnDismissListener listener) {
      listenerRef = new WeakReference<>(listener);
    }

    /**
     * Forwards only while the listener is still reachable; after collection, or when null was
     * registered, the dismissal is ignored.
     */
    @Override public void onDismiss(DialogInterface dialog) {
      DialogInterface.OnDismissListener listener = listenerRef.get();
      if (listener != null) {
        listener.onDismiss(dialog);
      }
    }
  }

  public static class WeakCancelListener implements DialogInterface.OnCancelListener {
    public final WeakReference<DialogInterface.OnCancelListener> listenerRef;

    public WeakCancelListener(DialogInterface.OnCancelListener listener) {
      listenerRef = new WeakReference<>(listener);
    }

    @Override public void onCancel(DialogInterface dialog) {
      DialogInterface.OnCancelListener listener = listenerRef.get();
      if (listener != null) {
        listener.onCancel(dialog);
      }
    }
  }
}
