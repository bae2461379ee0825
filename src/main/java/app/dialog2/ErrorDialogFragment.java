/*
 * Non-cancelable alert dialog showing one int message with an OK button. The message survives
 * recreation through the saved-state bundle under DIALOG_MESSAGE, while the positive listener is
 * not saved, so a recreated instance forwards OK clicks to nobody. It is shown and looked up under
 * the fixed TAG.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.dialog.BaseAlertDialog;

import app.resources3.StringResources;

public class ErrorDialogFragment extends BaseDialogFragment implements DialogInterface.OnClickListener {
    public static final String TAG = "ErrorDialogFragment";

    private static final String DIALOG_MESSAGE = "dialog:message";

    public int message;
    public DialogInterface.OnClickListener positiveListener;

    public static Fragment findErrorDialog(FragmentManager manager) {
        return manager.findFragmentByTag(TAG);
    }

    public static ErrorDialogFragment create() {
        return new ErrorDialogFragment();
    }

    public int getMessage() {
        return message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button is forwarded; other button ids are ignored.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (positiveListener != null) {
                positiveListener.onClick(dialog, which);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the message only when recreated; a fresh instance keeps the value given to
        // setMessage before showing.
        if (savedInstanceState != null) {
            message = savedInstanceState.getInt(DIALOG_MESSAGE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog ret = new BaseAlertDialog.AlertBuilder(getActivity())
                .setMessage(message)
                .setPositiveButton(StringResources.ok, this)
                .setCancelable(false)
                .create();

        // Returning true from an OnKeyListener consumes the event, so back, search and menu
        // presses never reach the dialog; together with setCancelable(false) this blocks
        // cancelling by keys.
        ret.setOnKeyListener((dialogInterface, keyCode, event) -> isDismissKey(dialogInterface, keyCode, event));

        return ret;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(DIALOG_MESSAGE, message);
    }

    public static boolean isDismissKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH
               || keyCode == KeyEvent.KEYCODE_MENU) {

            return true;
        } else {

            return false;
        }
    }

    /**
     * Returns this so create().setMessage(id).showIn(manager) can be chained; it must be set
     * before onCreateDialog reads it.
     */
    public ErrorDialogFragment setMessage(int message) {
        this.message = message;
        return this;
    }

    public void setPositiveListener(DialogInterface.OnClickListener listener) {
        positiveListener = listener;
    }

    public void showIn(FragmentManager manager) {
        show(manager, TAG);
    }
}
