/*
 * Base activity that makes its content wait for storage access. On each start, if auto-request is
 * on and the privacy or user-experience check passes, it checks all-files access (gesture-nav
 * branch) or media permissions. When access is granted it runs the one-shot onPermissionReady
 * hook. Otherwise it shows a reminder dialog, or issues a runtime request whose denial leads to
 * that dialog. Answers come back through onRequestPermissionsResult and through onActivityResult
 * from the settings screen, and both loop back into requestFilePermission or
 * handlePermissionGranted. The dialog, dismissedFlag and dialogShowCount are state shared by these
 * paths, and dismissedFlag decides whether a dialog dismissal counts as a denial.
 */
package com.transsion.playercommon.activities;

import android.Manifest;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import app.analytics2.AnalyticsReporter;
import app.analytics2.FeatureUtils;
import app.dialog.BaseAlertDialog;
import app.docfile.SafHelper;
import app.res.IdRes2;
import app.res.LayoutRes2;
import res.StringIds;
import app.util3.ActivityOverlayLauncher;
import app.util3.PermissionUtils;

import com.transsion.playercommon.utils.UpdateUtils;
import com.transsion.privacy.MarkPointUtil;
import com.transsion.receiver.MountReceiver;

import media.ShareHost;

import java.util.List;

public class BasePermissionActivity extends BaseActivity implements MountReceiver.MountStateListener, ShareHost {
    /**
     * Request codes for the MediaStore write and delete consent screens; the same numbers come
     * back in onActivityResult and are passed on to dispatchPermissionResult.
     * RxPermissionOSBottomSheetDialog uses identical values.
     */
    public static final int MEDIA_WRITE_CALLBACK_KEY = 1238;
    public static final int MEDIA_DELETE_CALLBACK_KEY = 1239;
    /**
     * Request code for the settings screen opened from the dialog; its result re-runs
     * requestFilePermission, so a grant made in settings is picked up on return.
     */
    private static final int OPEN_SETTING_PERMISSION_REQUEST_CODE = 19001;
    /**
     * Shared instance from MountReceiver.getInstance; registered with this activity as listener in
     * onCreate and released in onDestroy.
     */
    public MountReceiver mountReceiver = null;
    /**
     * Guard so onPermissionReady runs at most once per activity instance, even though
     * requestFilePermission runs on every onStart and after each grant.
     */
    public boolean permissionHandled = false;
    /**
     * Counts how often the 123 result handler has shown the dialog; zero picks the media variant
     * on the first denial when a rationale is still possible.
     */
    public int dialogShowCount = 0;
    public BaseAlertDialog permissionDialog;
    /**
     * When false, onStart no longer asks on its own; retryRequestPermission still can.
     */
    public boolean autoRequestEnabled = true;
    /**
     * Set true just before a dismissal that must not count as a denial (Go button, onDestroy) and
     * reset to false each time a dialog is built; onDialogDismiss reads it.
     */
    public final boolean[] dismissedFlag = {false};

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.d("BasePermissionActivity", "onCreate()");
        mountReceiver = MountReceiver.getInstance(this);
        mountReceiver.register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("BasePermissionActivity", "onStart: " + this);
        // Asks only when enabled and either the privacy agreement or the user-experience setting
        // holds; otherwise the check waits for an explicit call such as retryRequestPermission.
        if (autoRequestEnabled && (MarkPointUtil.isPrivacyAgreed(getApplicationContext())
                || UpdateUtils.isUserExperienceEnabled(getApplicationContext()))) {
            requestFilePermission();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("BasePermissionActivity", "onResume()" + this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("BasePermissionActivity", "onPause()" + this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("BasePermissionActivity", "onStop():" + this);
    }

    @Override
    public void onDestroy() {
        Log.d("BasePermissionActivity", "onDestroy:"+this);
        // Removes both the listener registration and the broadcast registration on this context;
        // onCreate must have run, since mountReceiver is used here without a null check.
        mountReceiver.unregister(this);
        unregisterReceiver(mountReceiver);
        super.onDestroy();
        if (permissionDialog != null && permissionDialog.isShowing()){
            // Marked dismissed before closing so the dialog's dismiss listener does not report a
            // denial for a plain teardown.
            dismissedFlag[0] = true;
            permissionDialog.dismiss();
        }
    }

    /**
     * The gesture-nav branch needs all-files access and goes straight to the dialog when it is
     * missing. The other branch checks media permission and otherwise issues a runtime request:
     * code 128 on API 33+, 123 below. onRequestPermissionsResult answers both codes.
     */
    public void requestFilePermission() {
        Log.i("BasePermissionActivity","requestFilePermission");
        if (FeatureUtils.isGestureNavEnabled) {
            // Granted: a stale reminder dialog is closed before the one-shot ready hook.
            if (Environment.isExternalStorageManager()) {
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                handlePermissionGranted();
            } else {
                showPermissionDialog(true);
            }
        } else {
            if (PermissionUtils.hasMediaPermission(getApplicationContext(), 3)) {
                handlePermissionGranted();
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
            } else {
                // No new system request while the reminder dialog is on screen; the dialog's
                // buttons drive the next step.
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    return;
                }

                if (Build.VERSION.SDK_INT >= 33) {
                    PermissionUtils.requestPermissions2(this, new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO}, 128);
                } else {
                    PermissionUtils.requestPermissions2(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                }
            }
        }
    }

    public final void showPermissionDialog(final boolean needAllFilePermission) {
        Log.d("BasePermissionActivity", "showPermissionDialog" + needAllFilePermission);
        // A fresh dialog starts undismissed, so its later dismissal counts as a denial unless the
        // Go button or onDestroy flags it.
        dismissedFlag[0] = false;
        // Only one reminder dialog is kept; an open one is cancelled before the replacement is
        // built.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.cancel();
        }
        final BaseAlertDialog.AlertBuilder alertBuilder = new BaseAlertDialog.AlertBuilder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(LayoutRes2.dialog_permission_remind, null, false);
        int apiLevel = Build.VERSION.SDK_INT;
        // Below API 30 it shows the media-only title, and gesture-nav gets the all-files title.
        // API 33+ fills a two-section layout, one section for audio and one for video/images. API
        // 30 to 32 without gesture-nav keeps the layout's own text.
        if (apiLevel < 30) {
            ((TextView) view.findViewById(IdRes2.title)).setText(StringIds.permission_only_media_R);
        } else if (FeatureUtils.isGestureNavEnabled) {
            ((TextView) view.findViewById(IdRes2.title)).setText(StringIds.permission_all_file_access);
        } else if (apiLevel >= 33) {
            ((TextView) view.findViewById(IdRes2.title_1)).setText(StringIds.permission_audio_title);
            ((TextView) view.findViewById(IdRes2.title_1)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(IdRes2.content_1)).setText(StringIds.permission_audio_content);
            ((TextView) view.findViewById(IdRes2.content_1)).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(IdRes2.logo_1)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(IdRes2.title)).setText(StringIds.permission_video_image_title);
            ((TextView) view.findViewById(IdRes2.content)).setText(StringIds.permission_video_image_content);
        }

        // The extra description shows only for the all-files variant outside gesture-nav below API
        // 33; for example needAllFilePermission true on API 31 shows it, the same call on API 33
        // hides it.
        if (needAllFilePermission && !FeatureUtils.isGestureNavEnabled && apiLevel < 33) {
            view.findViewById(IdRes2.description).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(IdRes2.description).setVisibility(View.GONE);
        }
        alertBuilder.setView(view);
        // Cancel reports the refusal and then finishes the activity.
        alertBuilder.setNegativeButton(StringIds.cancel, (dialog, id) -> onCancelClick(needAllFilePermission, dialog, id));
        // Back presses and outside taps cannot close the dialog, so it ends only through a button
        // or from code.
        alertBuilder.setCancelable(false);
        alertBuilder.setPositiveButton(StringIds.permission_go, (dialog, id) -> onGoSettingsClick(needAllFilePermission, dialog, id));

        permissionDialog = alertBuilder.create();
        // The listener captures this dialog's own needAllFilePermission value, so each dialog
        // reports its own variant.
        permissionDialog.setOnDismissListener(dialog -> onDialogDismiss(needAllFilePermission, dialog));
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
            // The event name encodes the variant: 2 for the all-files dialog, 1 for the media one.
            AnalyticsReporter.reportAction(null, needAllFilePermission ? "popup_mediafile2" : "popup_mediafile1", 9324L);
        }
    }

    private void onCancelClick(boolean needAllFilePermission, DialogInterface dialog, int id) {
        AnalyticsReporter.reportAction(null, needAllFilePermission ? "popup_mediafile2_n" : "popup_mediafile1_n", 9324L);
        closeActivity();
    }

    private void onGoSettingsClick(boolean needAllFilePermission, DialogInterface dialog, int id) {
        // Leaving for settings is not a denial, so the dismissal that follows this click is
        // flagged in advance.
        dismissedFlag[0] = true;
        // The default target is the custom permission-details action, and gesture-nav swaps in the
        // system all-files access page for this package. Both cases carry the package name as an
        // extra.
        Intent intent = new Intent("com.android.setting.ACTION_GET_PERMISSION_DETAILS");
        if (FeatureUtils.isGestureNavEnabled) {
            intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.setData(Uri.parse("package:" + getPackageName()));
        }
        intent.putExtra("packagename", getPackageName());
        try {
            ActivityOverlayLauncher.launch(intent, OPEN_SETTING_PERMISSION_REQUEST_CODE, this);
        } catch (ActivityNotFoundException e) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            try {
                ActivityOverlayLauncher.launch(intent, OPEN_SETTING_PERMISSION_REQUEST_CODE, this);
            } catch (ActivityNotFoundException exception) {
                Log.e("BasePermissionActivity", exception.getMessage());
            }
        }
        AnalyticsReporter.reportAction(null, needAllFilePermission ? "popup_mediafile2_y" : "popup_mediafile1_y", 9324L);
    }

    private void onDialogDismiss(boolean needAllFilePermission, DialogInterface dialog) {
        // Only the all-files variant reports a denial, and only when the dismissal came from
        // neither the Go button nor onDestroy.
        if (needAllFilePermission && !dismissedFlag[0]) {
            PermissionUtils.onPermissionDenied(getApplicationContext());
        }
    }

    public void closeActivity() {
        finish();
    }

    /**
     * Starts as true. It becomes false only when the READ_EXTERNAL_STORAGE rationale is still
     * shown below API 33, plus the WRITE rationale below API 30, or a VIDEO or AUDIO rationale from API 33. In
     * gesture-nav mode, a missing MANAGE_EXTERNAL_STORAGE rationale keeps it true.
     */
    public final boolean shouldNeverShowPermissionDialog() {
        boolean neverShow = true;
        // Each nested check must pass to reach false. Example: on API 31 outside gesture-nav, a
        // READ rationale alone gives false, because API 30+ skips the WRITE check.
        if (!(FeatureUtils.isGestureNavEnabled && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE))) {
            if (Build.VERSION.SDK_INT >= 30 || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (Build.VERSION.SDK_INT >= 33 || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_VIDEO) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_AUDIO)) {
                            neverShow = false;
                        }
                    } else {
                        neverShow = false;
                    }
                }
            }
        }
        Log.i("BasePermissionActivity", "isNeverShowPermissionDialog=" + neverShow);
        // In the 125 and 128 result handlers, true shows the media dialog and false finishes the
        // activity.
        return neverShow;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123: {
                // Expects the WRITE and READ results in request order; with fewer than two
                // results, as when the request is interrupted, nothing changes.
                if (grantResults.length > 1) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        handlePermissionGranted();
                        if (permissionDialog != null && permissionDialog.isShowing()) {
                            // The dismiss listener is removed first so cancelling the dialog after
                            // a grant is not reported as a denial.
                            permissionDialog.setOnDismissListener(null);
                            permissionDialog.cancel();
                        }
                    } else {
                        boolean showPermissionRequest;
                        // True when the system still reports a rationale for either storage
                        // permission.
                        showPermissionRequest = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                        // The media variant is shown when a rationale is possible and either
                        // isAndroid10Plus is false or this is the first denial; every other case
                        // gets the all-files variant. Example: on Android 10+ a first denial with
                        // rationale shows the media dialog, and a second (count 1) shows the
                        // all-files one.
                        if ((!FeatureUtils.isAndroid10Plus && showPermissionRequest) || (dialogShowCount == 0 && showPermissionRequest)) {
                            showPermissionDialog(false);
                        } else {
                            showPermissionDialog(true);
                        }
                        dialogShowCount++;
                    }
                }
                break;
            }

            case 125: {
                // Single-permission result: a grant proceeds, and a denial shows the media dialog
                // or finishes, depending on shouldNeverShowPermissionDialog.
                if (grantResults.length == 1) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        handlePermissionGranted();
                        if (permissionDialog != null && permissionDialog.isShowing()) {
                            permissionDialog.setOnDismissListener(null);
                            permissionDialog.cancel();
                        }
                    } else if (shouldNeverShowPermissionDialog()) {
                        showPermissionDialog(false);
                    } else {
                        closeActivity();
                    }
                }
                break;
            }
            case 128: {
                // Expects VIDEO and AUDIO results in request order, and both must be granted;
                // unlike 123, this case also forwards to the base class.
                if (grantResults.length == 2) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        handlePermissionGranted();
                        if (permissionDialog != null && permissionDialog.isShowing()) {
                            permissionDialog.setOnDismissListener(null);
                            permissionDialog.cancel();
                        }
                    } else if (shouldNeverShowPermissionDialog()) {
                        showPermissionDialog(false);
                    } else {
                        closeActivity();
                    }
                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void requestMediaWriteOrDelete(List<Uri> uriList, int callbackKey) {
        if (Build.VERSION.SDK_INT >= 30) {
            PendingIntent pendingIntent = null;
            switch (callbackKey) {
                case MEDIA_WRITE_CALLBACK_KEY:
                    pendingIntent = MediaStore.createWriteRequest(getContentResolver(), uriList);
                    break;
                case MEDIA_DELETE_CALLBACK_KEY:
                    pendingIntent = MediaStore.createDeleteRequest(getContentResolver(), uriList);
                    break;
            }
            try {
                startIntentSenderForResult(pendingIntent.getIntentSender(), callbackKey, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every path that confirms access funnels here; the flag turns repeat confirmations into
     * no-ops.
     */
    public void handlePermissionGranted() {
        if (!permissionHandled) {
            permissionHandled = true;
            onPermissionReady();
        }
    }

    /**
     * Hook run once after access is confirmed; empty at this level.
     */
    public void onPermissionReady() {

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Log.i("BasePermissionActivity", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // SafHelper sees the result first, and a result it consumes stops here.
        if (SafHelper.onActivityResult(this, requestCode, resultCode, data)) return;
        switch (requestCode) {
            case MEDIA_WRITE_CALLBACK_KEY:
            case MEDIA_DELETE_CALLBACK_KEY:
                // RESULT_OK means the user allowed the write or delete; any other code, including
                // cancel, is passed on as false.
                dispatchPermissionResult(requestCode, resultCode == RESULT_OK);
                break;
            case OPEN_SETTING_PERMISSION_REQUEST_CODE: {
                // Back from settings: the check runs again. It calls the ready hook if access was
                // granted there, or asks again.
                requestFilePermission();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Mount event callbacks are accepted but ignored at this level.
     */
    @Override
    public void onStorageUnmounted(String path) {

    }

    @Override
    public void onStorageMounted(String path) {

    }

    @Override
    public void onStorageRemoved(String path) {

    }

    @Override
    public void onStorageChanged() {

    }

    /**
     * Re-runs the access check on demand, regardless of autoRequestEnabled.
     */
    public void retryRequestPermission() {
        requestFilePermission();
    }
}
