/*
 * Shows a centred dialog from a fixed layout that is not cancelled by touches outside it, sized to
 * a caller-given width in dp and 477 dp high, and wires its close and experience buttons.
 * Listeners set before show replace the default handlers; the default close handler dismisses the
 * dialog and reports a close click, while the default experience handler does nothing. show
 * returns early when the context fails the Preconditions check or a dialog is already showing, so
 * repeated calls do not stack dialogs.
 */
package app.media;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.EventBase;
import app.analytics.PopupEvents;
import app.resources3.ColorIds;
import app.resources3.LayoutIds;
import app.resources3.StyleIds;
import app.resources3.ViewIds;
import com.transsion.utils.DensityUtil;

import checks.Preconditions;

public class PlayerFeatureDialog {
    public Dialog dialog;

    /**
     * These are read only inside show, so they must be set before it; changing them later does not
     * affect a dialog already on screen.
     */
    public View.OnClickListener onCloseClickListener;
    public View.OnClickListener onExperienceClickListener;

    public boolean featureEnabled = false;

    public boolean isFeatureEnabled() {
        return featureEnabled;
    }

    public void setFeatureEnabled(boolean featureEnabled) {
        this.featureEnabled = featureEnabled;
    }

    public void setOnCloseClickListener(View.OnClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
    }

    public void setOnExperienceClickListener(View.OnClickListener onExperienceClickListener) {
        this.onExperienceClickListener = onExperienceClickListener;
    }

    public void dismiss2() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show(Context context, int layerWidth) {
        if (Preconditions.isInvalid(context)) return;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        EventBase.status = 0;
        PopupEvents.reportShow();
        dialog = new android.app.Dialog(context, StyleIds.player_dialog);
        dialog.setContentView(LayoutIds.dialog_player_new_feature);
        // The window attributes are changed after show, and the content view is set before it.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);


        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // layerWidth is in dp and is converted to pixels for the window's display, the same
            // way as the fixed 477 dp height.
            params.width = DensityUtil.dpToPx(window.getContext(), layerWidth);
            params.height = DensityUtil.dpToPx(window.getContext(), 477.0F);
            window.setBackgroundDrawableResource(ColorIds.transparent);
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);
        }

        // The null checks let a layout without this view show without crashing.
        ImageView ivClose = dialog.findViewById(ViewIds.iv_close);
        if (ivClose != null) {
            if (onCloseClickListener != null) ivClose.setOnClickListener(onCloseClickListener);
            else ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at click time, so the handler dismisses whichever dialog is
                    // currently stored.
                    getDialog(PlayerFeatureDialog.this).dismiss();
                    PopupEvents.reportCloseClick();
                }
            });
        }

        TextView tvExperience = dialog.findViewById(ViewIds.btn_to_experience_new_feature);
        if (tvExperience != null) {
            if (onExperienceClickListener != null)
                tvExperience.setOnClickListener(onExperienceClickListener);
            else tvExperience.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    public static Dialog getDialog(final PlayerFeatureDialog instance) {
        return instance.dialog;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
