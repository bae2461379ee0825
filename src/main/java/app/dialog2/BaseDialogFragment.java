/*
 * DialogFragment base whose show and dismiss swallow exceptions: a failed show falls back to a
 * state-loss-tolerant dismiss, whose own failure is only logged.
 */
package app.dialog2;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class BaseDialogFragment extends DialogFragment {

    /**
     * Dismiss all allow state loss
     */
    public void dismissSafely() {
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("BaseDialogFragment", "<callDismiss> err: " + e.getMessage());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance is not shown as a dialog again.
        setShowsDialog(savedInstanceState == null);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // After onSaveInstanceState a show transaction would throw, and an already added
            // fragment must not be added a second time.
            if (isStateSaved() || isAdded()) {
                return;
            }
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
            dismissSafely();
        }
    }
}
