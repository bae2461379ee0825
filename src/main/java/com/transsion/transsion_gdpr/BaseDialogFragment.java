/*
 * Base class for framework dialog fragments that lets each subclass build its dialog while knowing
 * whether the activity is in multi-window mode. It also replaces any fragment already shown under
 * the same tag. onCreateDialog calls createDialog and keeps the result in currentDialog, and show
 * commits the add with state loss allowed.
 */
package com.transsion.transsion_gdpr;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public abstract class BaseDialogFragment extends DialogFragment {

    public Dialog currentDialog;

    /**
     * Called on each onCreateDialog; the flag is false below API 24 or when the fragment has no
     * activity.
     */
    public abstract Dialog createDialog(boolean isInMultiWindowMode);

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Activity activity = getActivity();
            if (activity != null) {
                currentDialog = createDialog(activity.isInMultiWindowMode());
            } else {
                currentDialog = createDialog(false);
            }
        } else {
            currentDialog = createDialog(false);
        }
        return currentDialog;
    }

    @NonNull
    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            Fragment fragment = manager.findFragmentByTag(tag);
            // Removing the old fragment and adding this one in a single transaction keeps at most
            // one dialog per tag.
            FragmentTransaction transaction = manager.beginTransaction();
            if (fragment != null) {
                transaction.remove(fragment);
            }
            transaction.add(this, tag);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and later the commit runs synchronously and is skipped once the
                // manager is destroyed; older versions queue the commit instead.
                if (!manager.isDestroyed()) {
                    transaction.commitNowAllowingStateLoss();
                }
            } else {
                transaction.commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            // The fragment manager may refuse the commit; the dialog is then simply not shown.
        }
    }

}
