package review;

import android.app.Activity;

import com.transsion.playercommon.data.CloudVersionControl;
import com.transsion.playercommon.utils.UpdateUtils;

import app.dialog.BaseAlertDialog;
import app.res.StringIds;

/**
 * The update prompt at start: the new version, its description and size, with "Update now"
 * (opens the store for the channel) and "Not update".
 */
public class ReviewRequester {
    public final Callback callback;

    public ReviewRequester(Callback callback) {
        this.callback = callback;
    }

    /**
     * Shows nothing without a newer version. The callback hears of every dismissal, by either
     * button or by Back.
     */
    public BaseAlertDialog show(Activity activity, CloudVersionControl control) {
        if (control == null || activity.isFinishing()) {
            return null;
        }
        String message = control.getVersionDesAll() == null ? "" : control.getVersionDesAll();
        if (control.fileSize != null) {
            message = message + "\n" + activity.getString(StringIds.version_size, control.fileSize);
        }
        BaseAlertDialog dialog = new BaseAlertDialog.AlertBuilder(activity)
                .setTitle2(activity.getString(StringIds.find_new_version, control.getVersionName()))
                .setMessage(message)
                .setPositiveButton(StringIds.update_now, (d, which) -> UpdateUtils.openStore(activity))
                .setNegativeButton(StringIds.not_update, null)
                .create();
        dialog.setOnDismissListener(d -> {
            if (callback != null) {
                callback.onDismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    public interface Callback {
        void onDismiss();
    }
}
