/*
 * Converts a video file's audio track to an MP3 on a background thread while showing a cancellable
 * progress dialog, then registers the new file with the media scanner and a Room table.
 * convertToMp3 builds the output path, creates the converter and dialog, and runs an RxJava chain
 * bound to the activity lifecycle. Progress, cancel and error callbacks are posted to the main
 * handler, and every outcome is meant to end in finishExport, which cleans up, stops screen-type
 * observation and notifies the listener. setConvertPaused pauses the shared converter or resumes
 * it through continueConvert, and a screen-type change rebuilds the dialog with the stored
 * progress.
 */
package com.transsion.magicvideo.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import io.reactivex.Observable;

import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.dbdata.database.AudioRoomDatabase;
import com.transsion.dbdata.database.ConvertAudio;
import com.transsion.magicvideo.activities.VideoConvertAudioSheetDialogActivity;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.playercommon.utils.VideoConvertUtils;
import com.transsion.utils.BaseConstant;

import java.io.File;

import app.dialog.ProgressDialogBuilder;
import app.dialog.BaseAlertDialog;

import app.resources3.StringResources;

import app.util3.ActivityOverlayLauncher;
import app.util3.ProgressListener;

import app.common.FileNameUtils;
import app.common.ToastUtils;

import app.res.AppHolder;
import app.db.helper.AudioDbHelper;
import app.analytics2.AnalyticsReporter;

import callback.ScreenTypeCallback;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VideoConvertAudioHelper {
    /**
     * Static, yet set again in every constructor, so all instances log with the tag of the most
     * recently built helper; onScanCompleted also checks its text to decide whether to show the
     * result sheet.
     */
    public static String TAG;

    /**
     * Percentage from 0 to 100, kept here so a dialog rebuilt after a screen change can restore
     * it.
     */
    public int progress;
    /**
     * Set only by convertToMp3, which must therefore run before scanOutputFile or deleteOutputFile
     * use it.
     */
    public String outputPath;

    public BaseAlertDialog convertDialog;
    public ProgressDialogBuilder convertDialogBuilder;

    public Context context;
    /**
     * Non-null only between convertToMp3 and finishExport; createConvertDialog and continueConvert
     * do nothing while it is null.
     */
    public VideoConvertUtils converter;
    /**
     * Once true, a later finishConvert deletes the output instead of scanning it.
     */
    public boolean released;

    public ExportCallback listener;

    public VideoConvertAudioHelper(Context context, String tag) {
        this.context = context;
        TAG = tag + "_VideoConvertAudioHelper";
        observeFoldScreen();
    }

    public final void observeFoldScreen() {
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            Log.e(TAG, "observeFoldScreen " + this);
            // The callback is registered under this helper as key, which is what
            // unObserveFoldScreen passes to remove it.
            baseActivity.addScreenTypeCallback(VideoConvertAudioHelper.this, false, new ScreenTypeCallback() {
                @Override
                public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE screen_type) {
                    // False keeps the current progress, so the rebuilt dialog continues from the
                    // same value.
                    createConvertDialog(false);
                }
            });
        }
    }

    public void release() {
        Log.e(TAG, "releaseConvertHelper");
        if (convertDialog != null && convertDialog.isShowing()) {
            convertDialog.cancel();
        }
        released = true;
        convertDialog = null;
        // Clearing the builder makes any progress update still posted from the converter skip the
        // dialog.
        convertDialogBuilder = null;
    }

    public void setConvertPaused(boolean resume) {
        Log.e(TAG, "resumeOrPauseVideoConvert " + resume);
        if (resume) {
            continueConvert();
        } else {
            if (converter != null) {
                // Pausing marks the converter finished, so when its running transfer returns
                // false, finishConvert sees isFinished and keeps the partial file for
                // continueConvert.
                converter.setFinished(true);
            }
        }
    }

    private void onScanCompleted(String path, Uri uri) {
        Log.d(TAG, "onScanCompleted path:" + path);
        Log.d(TAG, "onScanCompleted uri:" + (uri == null ? "" : uri.toString()));
        // The row links the MediaStore id found for the new path with the path and the current
        // time.
        int mediaId = AudioDbHelper.queryIdByPath(context.getContentResolver(), path, false);
        long insertId = AudioRoomDatabase.getInstance(AppHolder.getApplication()).convertAudioDao().insert(new ConvertAudio(mediaId, path, System.currentTimeMillis()));
        Log.d(TAG, "onScanCompleted mediaId:" + mediaId + "," + insertId);
        MediaItem data = AudioDbHelper.queryAudioByPath(context.getContentResolver(), path, false);
        // Success is reported before the result sheet opens, and the sheet only opens for helpers
        // whose tag contains "VideoPlayerContentView".
        postFinishExport(0);
        if (TAG.contains("VideoPlayerContentView")) {
            AppHolder.getHandler().post(() -> showConvertResult(data));
        }
    }

    private void showConvertResult(MediaItem item) {
        if (context != null) {
            Log.d(TAG, "onExportCompleted");
            Intent intent = new Intent(context, VideoConvertAudioSheetDialogActivity.class);
            intent.putExtra("data", item);
            ActivityOverlayLauncher.startActivityOverlay(intent, context);
        }
    }

    public final void scanOutputFile() {
        MediaScannerConnection.scanFile(context,
                new String[]{outputPath},
                new String[]{"mp3"}, this::onScanCompleted);
    }

    public final void postFinishExport(int result) {
        AppHolder.getHandler().post(() -> finishExport(result));
    }

    // result: 0 success, 1 cancelled, 2 failed
    private void finishExport(int result) {
        // Failure deletes the partial output and shows a toast, cancellation deletes it silently,
        // and success keeps the file.
        if (result == 2) {
            deleteOutputFile();
            ToastUtils.show(StringResources.convert_fail);
        } else if (result == 1) {
            deleteOutputFile();
        }
        dismissConvertDialog();
        Log.i(TAG, "exportFinally " + result);
        // Dropping the converter turns later dialog rebuilds and resume calls into no-ops.
        converter = null;
        unObserveFoldScreen();
        if (listener != null) {
            listener.onExportFinished(result);
        }
    }

    public void setListener(ExportCallback listener) {
        this.listener = listener;
    }

    public interface ExportCallback {
        void onExportFinished(int result);
    }

    public final void unObserveFoldScreen() {
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            Log.e(TAG, "unObserveFoldScreen " + this);
            baseActivity.removeScreenTypeCallback(VideoConvertAudioHelper.this);
        }
    }

    /**
     * Context must be a BaseActivity here or the cast throws. Work runs off the main thread, and
     * the result is delivered on the thread from AndroidSchedulers.mainThread().
     */
    public final void continueConvert() {
        Log.d(TAG, "continueConvert " + converter);
        if (converter != null) {
            // Clearing the paused flag first lets transferSamples(false) carry on from where the
            // converter stopped.
            converter.setFinished(false);
            Observable.just(VideoConvertAudioHelper.this)
                    .compose(((BaseActivity) context).bindToLifecycle())
                    .map(target -> target.runConvert())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(i -> onContinueResult(i),
                            error -> Log.e(TAG, "continueConvert error", error));
        }
    }

    private void onContinueResult(Boolean result) throws Exception {
        Log.d(TAG, "continueConvert result：" + result);
        finishConvert(result);
    }

    private Boolean runConvert() throws Exception {
        return converter.transferSamples(false);
    }

    public final void finishConvert(boolean result) {
        if (released) {
            deleteOutputFile();
        } else {
            // True means the whole file was written, so it is scanned and later stored in the
            // database.
            if (result) {
                scanOutputFile();
                AnalyticsReporter.reportMp3Export(true);
            } else {
                // A false result while the converter is not marked finished is a real failure, not
                // a pause, so the output is removed and the failure reported.
                if (converter != null && !converter.isFinished()) {
                    deleteOutputFile();
                    AnalyticsReporter.reportMp3Export(false);
                }
            }
        }
    }

    public void convertToMp3(MediaItem item) {
        AnalyticsReporter.reportSimpleAction("video_play_background_tomp3");
        final String data = item.data;
        String inputMimeType = item.mineType;

        // The file name must contain a '/' and a '.'. Otherwise lastIndexOf returns -1 and
        // substring throws. The leading slash is kept: "/sdcard/Movies/clip.mp4" gives
        // "/clip.mp4", then "/clip", which separates it from vishaAudiosDirectory.
        String _name = data.substring(data.lastIndexOf("/"));
        // Example: "/clip.mp4" becomes "/clip"; a name with no '.' makes lastIndexOf return -1 and
        // substring throw.
        String fileName = _name.substring(0, _name.lastIndexOf("."));
        fileName = FileNameUtils.appendTimestamp(fileName, ".mp3");
        outputPath = BaseConstant.vishaAudiosDirectory + fileName;
        // Bails out before a converter or dialog exists, so nothing needs cleanup.
        if (new File(outputPath).exists()) {
            ToastUtils.show(StringResources.convert_file_already_exist);
            return;
        }
        converter = new VideoConvertUtils();
        // True starts the new dialog at zero, not at the previous run's progress.
        createConvertDialog(true);
        converter.setListener(new ProgressListener() {
            @Override
            public void onCancel() {
                postFinishExport(1);
            }

            @Override
            public void onProgress(double d) {
                // Posted to the main handler because the dialog is touched there; for example d =
                // 0.375 gives progress 37, since the cast truncates.
                AppHolder.getHandler().post(() -> updateProgress(d));
            }

            @Override
            public void onError(@NonNull Throwable e) {
                postFinishExport(2);
            }

            private void updateProgress(double d) {
                progress = (int) (d * 100);
                if (convertDialogBuilder != null) {
                    convertDialogBuilder.setProgress(progress);
                }
            }

        });
        Log.d(TAG, "convertToMp3 " + data + "\n" + outputPath);
        Observable.just(context)
                .compose(((BaseActivity) context).bindToLifecycle())
                .map(target -> convertAudio(inputMimeType, data, target))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    onConvertResult(result);
                }, error -> {
                    Log.e(TAG, "convertToMp3 error", error);
                    // The error is already observed on the main thread, so finishExport is called
                    // directly rather than posted.
                    finishExport(2);
                });
    }

    private Boolean convertAudio(String mimeType, final String data, Context target) throws Exception {
        // Writes the converted audio to outputPath and returns whether it completed.
        return converter.convert(mimeType, data, outputPath, -1, -1, true, false);
    }

    private void onConvertResult(Boolean result) throws Exception {
        finishConvert(result);
    }

    public final void createConvertDialog(boolean resetProgress) {
        if (converter == null) {
            return;
        }
        Log.e(TAG, "createConvertDialog init：" + resetProgress);
        // Dismissing the old dialog first keeps a screen change from stacking two dialogs.
        dismissConvertDialog();
        convertDialogBuilder = new ProgressDialogBuilder(context);
        convertDialogBuilder.setMessage(context.getResources().getString(StringResources.converting));
        convertDialogBuilder.setProgress(resetProgress ? 0 : progress);
        // The button only asks the converter to cancel; the outcome arrives later through the
        // listener's onCancel, which posts finishExport(1).
        convertDialogBuilder.setNegativeButton(StringResources.cancel, (d, which) -> cancelConvert(d, which));
        convertDialog = convertDialogBuilder.show();
        convertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.d(TAG, "convertToMp3 onDismiss");
            }
        });
    }

    private void cancelConvert(DialogInterface dialogInterface, int i) {
        converter.cancel();
    }

    public final void dismissConvertDialog() {
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            // Skips dismissing when the activity is destroyed or finishing, so no window calls are
            // made on it.
            if (activity.isDestroyed() || activity.isFinishing()) {
                Log.i(TAG, "dismissConvertDialog activity had destroyed");
                return;
            }
        }
        if (convertDialog != null && convertDialog.isShowing()) {
            convertDialog.dismiss();
        }
    }

    public final void deleteOutputFile() {
        // Relies on outputPath already being set by convertToMp3.
        File file = new File(outputPath);
        if (file.exists()) {
            file.delete();
        }
    }
}
