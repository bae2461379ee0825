/*
 * Connects an m3u8 downloader to the Progress-based task model: each task owns one DownloadRecord,
 * and start, pause, moveToWaiting and remove forward to M3u8Downloader. The downloader reports
 * back through the shared static globalListener, whose callbacks call dispatchTaskStatus. That
 * method finds the task by the record's URL, copies the record's state into the task's Progress
 * through fillProgress, and routes the resulting status to a post method. The post methods set
 * speed and status on Progress and notify the registered listeners on the UI thread. A first error
 * with code 5001 instead calls retryWithNewUrl, which asks the sniff server for a new URL and
 * restarts the task, and a finish reaches listeners only after a media scan of the file.
 */
package app.download2;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.transsion.videodownloader.model.DownloadRecord;

import app.resources.MediaUtils;

import app.resources.StringRes2;

import com.lzy.okgo.model.Progress;
import com.transsion.dbdata.beans.sniff.SniffGetResultReqBean;
import com.transsion.dbdata.beans.sniff.SniffMarkPointBean;
import com.transsion.dbdata.beans.sniff.SniffResultBean;
import com.transsion.playercommon.vishaapis.APIService;
import com.transsion.playercommon.vishaapis.APIServiceManager;
import com.transsion.retrofit.callback.RequestCallback;
import com.transsion.retrofit.callback.RetryCallbackWithDirectData;
import com.transsion.retrofit.reponse.BaseResponse;
import com.transsion.sniffer_load.data.M3u8Extra;
import com.transsion.sniffer_load.data.SniffDataManager;
import com.transsion.sniffer_load.sniffservice.SniffMarkPointer;
import com.transsion.utils.BaseConstant;

import app.res.AppHolder;

import com.lzy.okgo.utils.HttpUtils;

import com.lzy.okgo.utils.OkLogger;



import com.blankj.utilcode.util.StringUtils;

import executor.BackgroundExecutor;

import retrofit2.Call;

import com.lzy.okgo.OkGo;

import app.common.ToastUtils;

import com.transsion.videodownloader.VideoDownloadManager;

import com.transsion.videodownloader.listener.DownloadListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import com.blankj.utilcode.util.LogUtils;

public class M3u8DownloadTask extends NewDownloadTask {

    static {
        new HashMap<>();
    }

    /**
     * Set by retryWithNewUrl and never reset here, so after one retry a later 5001 error on this
     * task goes to postError.
     */
    public boolean urlForbidden = false;

    // Forwards every state change of the m3u8 downloader to the matching task
    public static DownloadListener globalListener = new DownloadListener() {
        @Override
        public void onDownloadDefault(DownloadRecord downloadInfo) {
            LogUtils.vTag("visha_M3U8DownloadTask", "onDownloadDefault", downloadInfo.getUrl());
            super.onDownloadDefault(downloadInfo);
            dispatchTaskStatus(downloadInfo);
        }

        @Override
        public void onDownloadError(DownloadRecord downloadInfo) {
            LogUtils.eTag("visha_M3U8DownloadTask", "onDownloadError", downloadInfo.getErrorCode());
            super.onDownloadError(downloadInfo);
            dispatchTaskStatus(downloadInfo);
        }

        @Override
        public void onDownloadPause(DownloadRecord downloadInfo) {
            LogUtils.vTag("visha_M3U8DownloadTask", "onDownloadPause", downloadInfo.getUrl());
            super.onDownloadPause(downloadInfo);
            dispatchTaskStatus(downloadInfo);
        }

        @Override
        public void onDownloadPending(DownloadRecord downloadInfo) {
            LogUtils.vTag("visha_M3U8DownloadTask", "onDownloadPending", downloadInfo.getUrl());
            super.onDownloadPending(downloadInfo);
            dispatchTaskStatus(downloadInfo);
        }

        @Override
        public void onDownloadPrepare(DownloadRecord downloadInfo) {
            LogUtils.vTag("visha_M3U8DownloadTask", "onDownloadPrepare", downloadInfo.getUrl());
            super.onDownloadPrepare(downloadInfo);
            // A record already marked paused is not dispatched, so prepare, start and progress
            // events that arrive after a pause don't overwrite the pause the task has posted.
            if (downloadInfo.isPaused()) {
                return;
            }
            dispatchTaskStatus(downloadInfo);
        }

        @Override
        public void onDownloadProgress(DownloadRecord downloadInfo) {
            super.onDownloadProgress(downloadInfo);
            if (downloadInfo.isPaused()) {
                return;
            }
            dispatchTaskStatus(downloadInfo);
        }

        @Override
        public void onDownloadStart(DownloadRecord downloadInfo) {
            LogUtils.dTag("visha_M3U8DownloadTask", "onDownloadStart", downloadInfo.getUrl());
            super.onDownloadStart(downloadInfo);
            if (downloadInfo.isPaused()) {
                return;
            }
            dispatchTaskStatus(downloadInfo);
        }

        @Override
        public void onDownloadSuccess(DownloadRecord downloadInfo) {
            LogUtils.vTag("visha_M3U8DownloadTask", "onDownloadSuccess", downloadInfo.getUrl(), downloadInfo.getSaveDir());
            super.onDownloadSuccess(downloadInfo);
            dispatchTaskStatus(downloadInfo);
        }

        @Override
        public void onHlsMergeFailed(DownloadRecord downloadInfo, Exception e) {
            LogUtils.eTag("visha_M3U8DownloadTask", "onHLSMergeFailed:" + downloadInfo.getUrl(), "error:" + e.getMessage());
            // Dispatches the record's state, then sends a sniff marker with the merge-failure code
            // and the record URL.
            dispatchTaskStatus(downloadInfo);
            SniffMarkPointer.markPointSniffAsync(new SniffMarkPointBean.Builder()
                    .setCode(SniffMarkPointer.ENUM_SNIFF_MARKPOINT.CODE_SEVER_2014.code)
                    .setMsg(SniffMarkPointer.ENUM_SNIFF_MARKPOINT.CODE_SEVER_2014.msg)
                    .setMainUrl(downloadInfo.getUrl())
                    .setEventName("dl_brower_sniff")
                    .Build());
        }

        @Override
        public void onHlsMergeSuccess(DownloadRecord downloadInfo) {
            LogUtils.vTag("visha_M3U8DownloadTask", "onHLSMergeSuccess", downloadInfo.getUrl(), downloadInfo.getSaveDir(), downloadInfo.getFilePath(), BaseConstant.videoDirectoryPath, downloadInfo.getFileName());
            super.onHlsMergeSuccess(downloadInfo);
            dispatchTaskStatus(downloadInfo);
            // Same as the failure path, but with the merge-success marker code.
            SniffMarkPointer.markPointSniffAsync(new SniffMarkPointBean.Builder()
                    .setCode(SniffMarkPointer.ENUM_SNIFF_MARKPOINT.CODE_SEVER_2013.code)
                    .setMsg(SniffMarkPointer.ENUM_SNIFF_MARKPOINT.CODE_SEVER_2013.msg)
                    .setMainUrl(downloadInfo.getUrl())
                    .setEventName("dl_brower_sniff")
                    .Build());
        }
    };

    /**
     * Runs for every downloader event: updateProgress sets the status from the record, and the
     * branches below pick the post method for that status.
     */
    public static void dispatchTaskStatus(DownloadRecord downloadInfo) {
        // Only the task whose URL matches the record is updated, and nothing happens when none is
        // found; the cast expects a task found for an m3u8 record to be an M3u8DownloadTask.
        M3u8DownloadTask currentTask = (M3u8DownloadTask) DownloadManager.findTask(downloadInfo.getUrl(), true);
        if (currentTask != null) {
            currentTask.updateProgress(downloadInfo);
            // For example, a record in state 7 becomes PAUSE in fillProgress and goes to postPause
            // with the keepFiles the task stored in pauseTask, or to postWaiting2 if the task is
            // queued.
            if (currentTask.progress.status == Progress.LOADING) {
                currentTask.postProgress(currentTask.progress);
            } else if (currentTask.progress.status == Progress.WAITING) {
                currentTask.postWaiting2(currentTask.progress);
            } else if (currentTask.progress.status == Progress.PAUSE) {
                currentTask.postPause(currentTask.progress, currentTask.keepFiles);
            } else if (currentTask.progress.status == Progress.ERROR) {
                // URL forbidden: ask the server once for a fresh download URL
                if (downloadInfo.getErrorCode() == 5001 && !currentTask.urlForbidden) {
                    // First 5001 error: urlForbidden is false, so retryWithNewUrl runs and sets
                    // it; a second 5001 error on the same task falls to postError.
                    LogUtils.eTag("visha_M3U8DownloadTask", "download_task_failed:" + currentTask.progress.url, "error：" + downloadInfo.getErrorCode());
                    currentTask.retryWithNewUrl();
                } else {
                    currentTask.postError(currentTask.progress, new Throwable("donwload failde,errorcode:" + downloadInfo.getErrorCode()));
                }
            } else if (currentTask.progress.status == Progress.FINISH) {
                // The finished file path comes from the record, and postOnFinish holds back the
                // listeners until the media scan completes.
                currentTask.postOnFinish(currentTask.progress, new File(downloadInfo.getFilePath()));
            } else if (currentTask.progress.status == Progress.NONE) {
                // Any state that fillProgress does not map becomes NONE and is posted as a start.
                currentTask.postStart(currentTask.progress);
            }
        }
    }

    /**
     * The downloader's record for this task; every downloader call and save uses it, and
     * retryWithNewUrl rewrites its URL.
     */
    public final DownloadRecord task;

    /**
     * Read by dispatchTaskStatus when the downloader later reports a pause, so the posted status
     * keeps the choice made in pauseTask.
     */
    public volatile boolean keepFiles = false;
    /**
     * Set when a background fetch is submitted and never cleared, so fetchExtraIfNeeded submits at
     * most one fetch per task.
     */
    public boolean imageFetching = false;
    /**
     * True from moveToWaiting until the next start, pauseTask or remove. While it is set, pauses
     * are reported as waiting.
     */
    public boolean queued = false;

    /**
     * Builds a fresh record from the Progress fields through createTask.
     */
    public M3u8DownloadTask(Progress progress) {
        super(progress);
        task = createTask(progress);
        setM3u8Task(true);
    }

    /**
     * Uses the given record as is instead of building one.
     */
    public M3u8DownloadTask(Progress progress, DownloadRecord downloadInfo) {
        super(progress);
        task = downloadInfo;
        setM3u8Task(true);
    }

    /**
     * Static entry to postError, used both by this task and from the server callback inside
     * retryWithNewUrl.
     */
    public static void failTask(M3u8DownloadTask task, Progress progress, Throwable throwable) {
        task.postError(progress, throwable);
    }

    /**
     * Each listener gets onProgress before onError, so it sees the final Progress first; postError
     * calls this on the UI thread.
     */
    private void notifyError(Progress progress) {
        for (com.lzy.okserver.download.DownloadListener listener : listeners.values()) {
            ((com.lzy.okserver.download.DownloadListener) listener).onProgress(progress);
            ((com.lzy.okserver.download.DownloadListener) listener).onError(progress);
        }
    }

    /**
     * Called on the UI thread from onScanCompleted; each listener gets onProgress and then
     * onFinish with the file.
     */
    private void notifyFinished(Progress progress, File file) {
        for (com.lzy.okserver.download.DownloadListener listener : listeners.values()) {
            ((com.lzy.okserver.download.DownloadListener) listener).onProgress(progress);
            ((com.lzy.okserver.download.DownloadListener) listener).onFinish(file, progress);
        }
    }

    /**
     * Called from the media scanner's callback: shows the finish toast, then moves to the UI
     * thread to notify the listeners.
     */
    private void onScanCompleted(Progress progress, File file, String path, Uri uri) {
        ToastUtils.showShort(StringRes2.download_status_finish);
        Log.i("visha_M3U8DownloadTask", "m3u8 onScanCompleted:" + path);
        HttpUtils.runOnUiThread(() -> notifyFinished(progress, file));
    }

    /**
     * The listeners are cleared after onRemove, so a removed task notifies no one afterwards.
     */
    private void notifyRemoved(Progress progress, boolean b) {
        for (com.lzy.okserver.download.DownloadListener listener : listeners.values()) {
            listener.onRemove(progress, b);
        }
        listeners.clear();
    }

    /**
     * Runs on a background thread. Size and cover go into both Progress and the record, and save
     * then stores the record with them. Nothing changes if no extra is known for the URL.
     */
    private void fetchM3u8Extra(Progress progress) {
        // Looks up the extra by the current URL, which retryWithNewUrl may have replaced.
        M3u8Extra m3u8Extra = SniffDataManager.getM3u8Extra(progress.url);
        if (m3u8Extra != null) {
            progress.imgUrl = m3u8Extra.getImg();
            progress.totalSize = m3u8Extra.getSize();
            task.setTotalSize(m3u8Extra.getSize());
            task.setCoverUrl(m3u8Extra.getImg());
            // The listeners get onInfoUpdated on the UI thread, while save runs on this background
            // thread.
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (com.lzy.okserver.download.DownloadListener listener : listeners.values()) {
                        listener.onInfoUpdated(progress);
                    }
                }
            });
            save();
        }
    }

    /**
     * Static so it can fill any Progress; it does nothing when either argument is null.
     */
    public static void fillProgress(Progress progress, DownloadRecord downloadInfo) {
        if (downloadInfo != null && progress != null) {
            // map the downloader's task state onto the Progress status
            switch (downloadInfo.getTaskState()) {
                // For example, state 5 gives LOADING, 8 gives ERROR, and 4 falls to the default,
                // NONE.
                case 3:
                case 5:
                    progress.status = Progress.LOADING;
                    break;
                case 7:
                    progress.status = Progress.PAUSE;
                    break;
                case 6:
                case 8:
                case 10:
                    progress.status = Progress.ERROR;
                    break;
                case 9:
                    progress.status = Progress.FINISH;
                    break;
                default:
                    progress.status = Progress.NONE;
                    break;
            }

            progress.currentSize = downloadInfo.getDownloadSize();
            progress.speed = (long) downloadInfo.getSpeed();
            progress.fraction = downloadInfo.getPercent();
            // The record's total size replaces the Progress value, including one set earlier by
            // fetchM3u8Extra.
            progress.totalSize = downloadInfo.getTotalSize();

            LogUtils.vTag("visha_M3U8DownloadTask", "vidoeTask:" + downloadInfo.toString(), "progress:" + progress.toString());
        }
    }

    /**
     * Marks the Progress as failed with the given cause, then notifies the listeners on the UI
     * thread.
     */
    private void postError(Progress progress, Throwable throwable1) {
        progress.speed = 0;
        progress.status = Progress.ERROR;
        progress.exception = throwable1;
        HttpUtils.runOnUiThread(() -> notifyError(progress));
    }

    private void postRemoved(Progress progress, boolean b) {
        HttpUtils.runOnUiThread(() -> notifyRemoved(progress, b));
    }

    /**
     * Resets the status to NONE, which start accepts, sends onStart on the UI thread, and then
     * starts the cover fetch if one is needed.
     */
    private void postStart(Progress progress) {
        progress.speed = 0;
        progress.status = Progress.NONE;
        LogUtils.dTag("visha_M3U8DownloadTask", "postOnStart:" + progress.status);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (com.lzy.okserver.download.DownloadListener listener : listeners.values()) {
                    listener.onStart(progress);
                }
            }
        });
        fetchExtraIfNeeded(progress);
    }

    /**
     * Works like postStart but sets WAITING and sends onWaiting; postPause also routes here while
     * the task is queued.
     */
    private void postWaiting2(Progress progress) {
        progress.speed = 0;
        progress.status = Progress.WAITING;
        LogUtils.dTag("visha_M3U8DownloadTask", "postWaiting", Progress.WAITING);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (com.lzy.okserver.download.DownloadListener listener : listeners.values()) {
                    listener.onWaiting(progress);
                }
            }
        });
        fetchExtraIfNeeded(progress);
    }

    /**
     * Copies URL, size, cover, sniff id and file name from Progress; the file name also becomes
     * the record's title.
     */
    public DownloadRecord createTask(Progress progress) {
        DownloadRecord downloadInfo = new DownloadRecord(progress.url);
        downloadInfo.setTotalSize(progress.totalSize);
        downloadInfo.setCoverUrl(progress.imgUrl);
        downloadInfo.setFileName(progress.fileName);
        downloadInfo.setTitle(progress.fileName);
        downloadInfo.setSniffId(progress.sniffId);
        return downloadInfo;
    }

    /**
     * Called on the first 5001 error; the flag set here keeps a second one from retrying.
     */
    public final void retryWithNewUrl() {
        urlForbidden = true;
        // A new URL can only come from the sniffId, so without one no request is made and the
        // error is posted.
        progress.url = "";
        if (!TextUtils.isEmpty(progress.sniffId) && TextUtils.isEmpty(progress.url)) {
            LogUtils.dTag("visha_M3U8DownloadTask", "task_failed_url_forbid,request_new_download_url_sniff_url:" + progress.sniffId);
            SniffGetResultReqBean reqBean = new SniffGetResultReqBean();
            reqBean.setSniffUrl(progress.sniffId);
            // Start time for the elapsed milliseconds reported in both the success and the failure
            // marker.
            long time = System.currentTimeMillis();
            Call<BaseResponse<List<SniffResultBean>>> call = APIServiceManager.getInstance().getApi(APIService.class).getSniffResultFromServer(reqBean);
            // Passes the call, 3 and 1000L to the retrying callback, which reports through the
            // listener below.
            call.enqueue(new RetryCallbackWithDirectData<>(call, 3, 1000L, new RequestCallback.OnRequestDataListener<List<SniffResultBean>>() {
                @Override
                public void returnDataSuccess(List<SniffResultBean> list) {
                    // The first result with at least one video swaps in its first video's URL,
                    // request, user agent and cookie, in the record too, then restarts the task.
                    // If no result has a video, the URL stays empty and an error is posted.
                    for (SniffResultBean sniffResultBean : list) {
                        if (sniffResultBean.getVideoList() == null || sniffResultBean.getVideoList().size() == 0) {
                            continue;
                        }
                        SniffResultBean.Video video = sniffResultBean.getVideoList().get(0);
                        M3u8DownloadTask.this.progress.url = video.getUrl();
                        M3u8DownloadTask.this.progress.request = OkGo.get(video.getUrl());
                        M3u8DownloadTask.this.progress.uaAgent = sniffResultBean.userAgent;
                        M3u8DownloadTask.this.progress.cookie = sniffResultBean.cookie;
                        task.setUrl(video.getUrl());
                        LogUtils.dTag("visha_M3U8DownloadTask", "request_new_download_url:" + video.getUrl());
                        M3u8DownloadTask.this.start();
                        break;
                    }
                    if (TextUtils.isEmpty(M3u8DownloadTask.this.progress.url)) {
                        failTask(M3u8DownloadTask.this, M3u8DownloadTask.this.progress, new Throwable("poll sniff data is failed!"));
                    }
                    // The success marker is sent whether or not a new URL was found.
                    SniffMarkPointer.markPointSniffAsync(new SniffMarkPointBean.Builder()
                            .setCode(SniffMarkPointer.ENUM_SNIFF_MARKPOINT.CODE_SEVER_2011.code)
                            .setMsg(SniffMarkPointer.ENUM_SNIFF_MARKPOINT.CODE_SEVER_2011.msg)
                            .setMainUrl(M3u8DownloadTask.this.progress.sniffId)
                            .setDuration((int) (System.currentTimeMillis() - time))
                            .setEventName("dl_brower_sniff")
                            .Build());
                }

                @Override
                public void returnDataFailed(String s, String s1) {
                    // A failed request posts the error at once and sends the failure marker with
                    // the elapsed time.
                    M3u8DownloadTask.failTask(M3u8DownloadTask.this, M3u8DownloadTask.this.progress, new Throwable("poll sniff data is failed!"));
                    SniffMarkPointer.markPointSniffAsync(new SniffMarkPointBean.Builder()
                            .setCode(SniffMarkPointer.ENUM_SNIFF_MARKPOINT.CODE_SEVER_2012.code)
                            .setMsg(SniffMarkPointer.ENUM_SNIFF_MARKPOINT.CODE_SEVER_2012.msg)
                            .setMainUrl(M3u8DownloadTask.this.progress.sniffId)
                            .setDuration((int) (System.currentTimeMillis() - time))
                            .setEventName("dl_brower_sniff")
                            .Build());
                }
            }));
        } else {
            // Without a sniffId the error is posted at once, with code 5001 in its message.
            failTask(this, progress, new Throwable("donwload failde,errorcode:5001"));
        }
    }

    /**
     * Runs only while Progress has no cover image and no fetch has been submitted; the flag is set
     * before submitting, so repeated start or waiting posts submit once.
     */
    public void fetchExtraIfNeeded(Progress progress) {
        if (StringUtils.isEmpty(progress.imgUrl) && !imageFetching) {
            imageFetching = true;
            BackgroundExecutor.execute(() -> fetchM3u8Extra(progress));
        }
    }

    /**
     * Refreshes this task's Progress from the record; the status set here decides which branch
     * dispatchTaskStatus takes.
     */
    public final void updateProgress(DownloadRecord downloadInfo) {
        fillProgress(this.progress, downloadInfo);
    }

    @Override
    public void pause() {
        // A plain pause passes false, so it posts PAUSE rather than status 6.
        pauseTask(false);
    }

    @Override
    public void pauseTask(boolean keepFiles) {
        // Clearing queued first makes postPause report a pause, not waiting.
        queued = false;
        this.keepFiles = keepFiles;
        M3u8Downloader.getInstance().pauseDownload(task);
        // The pause is posted at once, without waiting for the downloader; a later pause callback
        // from it goes through dispatchTaskStatus.
        postPause(progress, keepFiles);
    }

    @Override
    public void postProgress(Progress progress) {
        // Sends only onProgress; status and speed stay as fillProgress last set them.
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (com.lzy.okserver.download.DownloadListener listener : listeners.values()) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    /**
     * The scan reads the file's path, so the file must not be null here.
     */
    public void postOnFinish(Progress progress, File file) {
        Log.i("visha_M3U8DownloadTask", "postOnFinish:" + (file == null ? "null" : file.getAbsolutePath()));
        progress.speed = 0;
        progress.fraction = 1.0f;
        progress.status = Progress.FINISH;
        // Listeners hear of the finish only once the file's scan completes.
        MediaScannerConnection.scanFile(AppHolder.getApplication(), new String[]{file.getAbsolutePath()}, new String[]{MediaUtils.normalizeExtension(progress.mimeType)},
                (path, uri) -> onScanCompleted(progress, file, path, uri));
    }

    @Override
    public void postPauseDefault(Progress progress) {
        // The default pause never keeps files, so the status ends as PAUSE unless the task is
        // queued.
        postPause(progress, false);
    }

    @Override
    public void postPause(Progress progress, boolean keepFls) {
        // While queued by moveToWaiting, a pause is shown as waiting. This includes the pause the
        // downloader reports for moveToWaiting's own pauseDownload.
        if (queued) {
            postWaiting2(progress);
            return;
        } else {
            progress.speed = 0;
            // Status 6 marks a pause with keepFiles set, and start accepts it alongside PAUSE.
            progress.status = keepFls ? 6 : Progress.PAUSE;
            Log.i("visha_M3U8DownloadTask", "postPause-----" + progress.status);
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (com.lzy.okserver.download.DownloadListener listener : listeners.values()) {
                        listener.onPause(progress);
                    }
                }
            });
        }
    }

    @Override
    public void remove(boolean isDeleteFile) {
        // Cleared first so the pause below is posted as a pause, not as waiting.
        queued = false;
        // Captured before pause() changes the status, so listeners learn whether the task was
        // running (NONE or LOADING) when it was removed.
        boolean isDownloading = ((progress.status == Progress.NONE) | (progress.status == Progress.LOADING));
        pause();
        // The record is deleted after pausing, with isDeleteFile passed on as the storage-clearing
        // flag.
        M3u8Downloader.getInstance().deleteTask(task, isDeleteFile);
        postRemoved(progress, isDownloading);
    }

    @Override
    public NewDownloadTask save() {
        // Stores the record, not the Progress, through the video download manager.
        VideoDownloadManager.getInstance().saveDownloadInfo(task);
        return this;
    }

    @Override
    public void start() {
        // Clears queued so that later pauses are reported as pauses.
        queued = false;
        // Accepted states include WAITING from moveToWaiting and 6 from a pause that kept files;
        // LOADING and FINISH, for instance, only log a warning.
        if (progress.status == Progress.NONE || progress.status == Progress.PAUSE ||
                progress.status == Progress.ERROR || progress.status == Progress.WAITING ||
                progress.status == 6) {

            // postStart sets NONE and notifies onStart before the downloader starts, and the
            // record's speed factor is reset to 1.0f.
            postStart(progress);
            task.setSpeedFactor(1.0f);
            M3u8Downloader.getInstance().startDownload(task);
        } else
            OkLogger.warn("the task with tag " + progress.tag + " is already in the download queue, current task status is " + progress.status);
    }

    @Override
    public void moveToWaiting() {
        // Puts the task back in line: the download is paused and waiting is posted directly, and
        // start later clears queued.
        queued = true;
        M3u8Downloader.getInstance().pauseDownload(task);
        postWaiting2(progress);
    }

}
