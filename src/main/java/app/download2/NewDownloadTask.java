/*
 * Runs one download as a Runnable on a shared thread pool, keeping all of its state in one
 * Progress object that other threads and the UI also read. When the progress has a sniff id but no
 * url, run() first asks a server for sniff results; the callback fills in the url, size and
 * headers, then either starts an M3u8DownloadTask or calls start() again. Otherwise run() sends a
 * ranged GET from currentSize, checks the response against the local file and copies the body into
 * it while the status stays LOADING. pause(), moveToWaiting() and start() change the status from
 * other threads to end the copy, and the status after the copy picks the post method. Each post
 * method sets the status, notifies listeners on the UI thread and writes the progress row; start()
 * requires the task to be registered with DownloadManager under progress.tag.
 */
package app.download2;

import okhttp3.Response;

import android.content.ContentValues;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.common.ToastUtils;
import app.res.AppHolder;
import app.resources.MediaUtils;
import app.resources.StringRes2;


import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.exception.OkGoException;
import com.lzy.okgo.exception.StorageException;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.transsion.dbdata.beans.sniff.SniffGetResultReqBean;
import com.transsion.dbdata.beans.sniff.SniffMarkPointBean;
import com.transsion.dbdata.beans.sniff.SniffResultBean;
import com.transsion.playercommon.vishaapis.APIService;
import com.transsion.playercommon.vishaapis.APIServiceManager;
import com.transsion.retrofit.callback.RequestCallback;
import com.transsion.retrofit.callback.RetryCallbackWithDirectData;
import com.transsion.retrofit.reponse.BaseResponse;
import com.transsion.sniffer_load.sniffservice.SniffMarkPointer;

import com.lzy.okgo.utils.HttpUtils;
import com.lzy.okgo.utils.IOUtils;
import com.lzy.okgo.utils.OkLogger;

import com.lzy.okserver.download.DownloadListener;

import com.lzy.okserver.task.PriorityRunnable;

import app.common.FileNameUtils;

import com.lzy.okgo.OkGo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.ResponseBody;

import retrofit2.Call;
import com.blankj.utilcode.util.LogUtils;

public class NewDownloadTask implements Runnable{
    /**
     * Shared by the worker thread, the sniff callback and callers of pause(); status changes that
     * must not interleave are done while synchronizing on this object in pauseTask() and
     * copyStream().
     */
    public volatile Progress progress;
    /**
     * Holds the exact runnable last queued by start(), so executor.remove() in pauseTask() and
     * moveToWaiting() can drop it before it runs.
     */
    public PriorityRunnable pendingTask;//runnable as the member of executor
    public ThreadPoolExecutor executor;
    /**
     * Keyed by each listener's tag; the LinkedHashMap keeps registration order, so listeners are
     * notified in the order they were added.
     */
    public volatile Map<Object, DownloadListener> listeners;
    /**
     * Reset in run() just before the sniff request; the sniff mark points report the elapsed
     * milliseconds since then as their duration.
     */
    public long startTime = System.currentTimeMillis();
    /**
     * Passed with retryInterval (milliseconds) to the retry callback of the sniff request.
     */
    public int retryCount = 5;
    public long retryInterval = 1000;

    public boolean stopped = false;
    /**
     * Set by M3u8DownloadTask, whose downloads run on the m3u8 downloader.
     */
    public boolean m3u8Task = false;

    public NewDownloadTask(Progress progress) {
        HttpUtils.checkNotNull(progress, "progress == null");
        this.progress = progress;
        // Every task built here uses the downloader's executor, so tasks share one pool and its
        // priority ordering.
        executor = DownloadManager.getInstance().getDownloader().getExecutor();
        listeners = Collections.synchronizedMap(new LinkedHashMap<Object, DownloadListener>());
    }

    /**
     * Handles the sniff reply that run() requested. Each result with no videos reports an error
     * and a 2012 mark point; each result with videos copies its first video into the progress,
     * starts the download and sends a 2011 mark point.
     */
    public RequestCallback.OnRequestDataListener sniffResultListener =  new RequestCallback.OnRequestDataListener<List<SniffResultBean>>() {
        @Override
        public void returnDataSuccess(List<SniffResultBean> response) {
            LogUtils.dTag("visha_NewDownloadTask","returnDataSuccess");
            // A null reply leaves the status as postOnStart set it, NONE, and notifies no
            // listener.
            if(response == null){
                LogUtils.dTag("visha_NewDownloadTask","but response is empty");
                return;
            }

            for (SniffResultBean result : response) {

                List<SniffResultBean.Video> videos = result.getVideoList();

                if (videos == null || videos.size() == 0) {
                    notifyError(NewDownloadTask.this, progress, new Throwable("poll sniff data is failed!"));
                    SniffMarkPointer.markPointSniffAsync(new SniffMarkPointBean.Builder()
                            .setCode(SniffMarkPointer.ENUM_SNIFF_MARKPOINT.CODE_SEVER_2012.code).setMsg(SniffMarkPointer.ENUM_SNIFF_MARKPOINT.CODE_SEVER_2012.msg).setMainUrl(progress.sniffId)
                            .setDuration((int) (System.currentTimeMillis() - startTime))
                            .setEventName("dl_brower_sniff").Build());
                    // Skips to the next result, so one empty result does not stop the others from
                    // being used.
                    continue;
                }
                //Just download one video
                SniffResultBean.Video video = result.getVideoList().get(0);
                    LogUtils.dTag("visha_NewDownloadTask","returnDataSuccess startDownload");
                    progress.url = video.getUrl();
                    // A null size is stored as -1; run() then replaces any totalSize of zero or
                    // less with the response's content length.
                    progress.totalSize =   video.getSize() == null?-1:video.getSize().longValue();
                    // The request is a plain GET here; run() adds the Range header and the
                    // User-Agent taken from uaAgent just before it executes the request.
                    progress.request = OkGo.get(video.getUrl());
                    progress.uaAgent = result.userAgent;
                    progress.imgUrl = result.resourceCover;
                    progress.cookie = result.cookie;
                    progress.mimeType = video.getMimeTypeString();

                    // An m3u8 url is handed to a new M3u8DownloadTask under the same tag, with a
                    // StatusListener, and started; then the stored progress row for the tag is
                    // deleted, and this task does not download.
                    if(M3u8Downloader.isM3u8Url(video.getUrl())){
                        M3u8DownloadTask m3u8Task = new M3u8DownloadTask(progress);
                        DownloadManager.getInstance().addTask(progress.tag, m3u8Task);
                        m3u8Task.addListener(new DownloadManager.StatusListener());
                        m3u8Task.start();
                        com.lzy.okgo.db.DownloadManager.getInstance().deleteProgress(progress.tag);
                    }else {
                        // Passes start()'s checks because the sniff run returned while the status
                        // was still NONE, as set by postOnStart. The next run has a url, so it
                        // skips the sniff step.
                        start();
                    }

                SniffMarkPointer.markPointSniffAsync(new SniffMarkPointBean.Builder()
                        .setCode(SniffMarkPointer.ENUM_SNIFF_MARKPOINT.CODE_SEVER_2011.code).setMsg(SniffMarkPointer.ENUM_SNIFF_MARKPOINT.CODE_SEVER_2011.msg).setMainUrl(progress.sniffId)
                        .setDuration((int) (System.currentTimeMillis() - startTime))
                        .setEventName("dl_brower_sniff").Build());
            }
        }

        @Override
        public void returnDataFailed(String code, String error) {
            LogUtils.dTag("visha_NewDownloadTask","returnDataFailed:"+error);
            notifyError(NewDownloadTask.this, progress, new Throwable("poll sniff data is failed!"));
        }
    };

    /**
     * start task
     */
    public void start() {//or resume
        // The task must already be registered in DownloadManager under progress.tag, or start()
        // throws.
        if (DownloadManager.getTask(progress.tag) == null) {
            throw new IllegalStateException("you must call NewDownloadTask#save() before NewDownloadTask#start()！");//before start that must save first
        }
        // Only these statuses are queued again. A new PriorityRunnable is made on each call so
        // pauseTask() and moveToWaiting() remove exactly the pending one.
        if (progress.status == Progress.NONE || progress.status == Progress.PAUSE || progress.status == 6 || progress.status == Progress.ERROR || progress.status == Progress.WAITING) {
            // postOnStart sets status NONE before queueing, which is also what lets the sniff
            // callback call start() again.
            postOnStart(progress);
            pendingTask = new PriorityRunnable(progress.priority, this);
            executor.execute(pendingTask);
        } else if (progress.status == Progress.FINISH) {
            if (progress.filePath == null) {
                postOnError(progress, new StorageException(
                        "the file of the task with tag:" + progress.tag + " may be invalid or damaged, please call the method restart() to download again！"));
            } else {
                File file = new File(progress.filePath);
                if (file.exists() && file.length() == progress.totalSize) {
                    Log.i("visha_NewDownloadTask","start check size:postOnFinish");
                    postOnFinish(progress, new File(progress.filePath));
                } else {
                    postOnError(progress, new StorageException("the file "
                            + progress.filePath + " may be invalid or damaged, please call the method restart() to download again！"));
                }
            }

        } else {
            // LOADING, and any status not listed above, only logs a warning.
            OkLogger.warn("the task with tag " + progress.tag + " is already in the download queue, current task status is " + progress.status);
        }
    }

    public void setStopped(boolean pauseStatus) {
        this.stopped = pauseStatus;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void setM3u8Task(boolean m3u8Task) {
        this.m3u8Task = m3u8Task;
    }


    /**
     * pause task
     */
    public void pause() {
        // Pauses with the ordinary PAUSE status rather than status 6.
        pauseTask(false);
    }

    /**
     *
     * @param isImmediatePause whether a waiting task gets status 6 instead of PAUSE
     */
    public void pauseTask(boolean isImmediatePause){
        // Removing the queued runnable first means a run that has not begun never starts; a run
        // already copying is stopped by the status change instead.
        executor.remove(pendingTask);
        // Locks the same object copyStream() locks while switching to LOADING, so a pause cannot
        // be lost between that check and the switch.
        synchronized (progress) {
        if (progress.status == Progress.WAITING || progress.status == Progress.NONE) {
            // A task not yet copying is paused at once and listeners get onPause.
            postPause(progress, isImmediatePause);
        } else if (progress.status == Progress.LOADING) {
            progress.speed = 0;
            // Only the status changes here; the copy loop sees it leave LOADING, returns, and
            // run() then calls postPause itself.
            progress.status = Progress.PAUSE;
        } else {
            OkLogger.warn("only the task with status NONE(0), WAITING(1) or LOADING(2) can pause, current status is " + progress.status);
        }
        }
    }

    /**
     * remove the pending run and mark the task as waiting
     */
    public void moveToWaiting() {
        // If run() is already copying, the WAITING status makes the copy loop return, and run()
        // posts waiting again after it.
        executor.remove(pendingTask);
        postWaiting(progress);
    }

    /**
     * remove task,you can choose whether to delete the file
     */
    public void remove(boolean isDeleteFile) {
        // Read before pause() changes the status, so it reflects the state when remove() was
        // called.
        boolean isNeedPost = progress.status == Progress.NONE || progress.status == Progress.LOADING;
        pause();
        if (isDeleteFile) {
            IOUtils.deleteFile(progress.filePath);
        }

        // The row is deleted before postOnRemove runs its own database update and tells listeners.
        com.lzy.okgo.db.DownloadManager.getInstance().deleteProgress(progress.tag);
        postOnRemove(progress, isNeedPost);
    }

    /**
     * save download infor to database.
     */
    public NewDownloadTask save() {
        // filePath is built only when both folder and fileName are known; otherwise run() derives
        // the name from the response and sets the path then.
        if (!TextUtils.isEmpty(progress.folder) && !TextUtils.isEmpty(progress.fileName)) {
            progress.filePath = new File(progress.folder, progress.fileName).getAbsolutePath();
        }
        com.lzy.okgo.db.DownloadManager.getInstance().saveProgress(progress);
        return this;
    }
    public NewDownloadTask addListener(DownloadListener callback) {
        if (callback != null) {
            // A listener with a tag already present replaces the earlier one; a null callback is
            // ignored.
            listeners.put(callback.tag, callback);
        }
        return this;
    }
    public void removeListener(String tag) {
        HttpUtils.checkNotNull(tag, "tag == null");
        listeners.remove(tag);
    }

    public void run() {
        // The sniff request is sent asynchronously and run() returns at once, leaving the status
        // at NONE; the callback fills in the url so the next run skips this branch.
        if (!TextUtils.isEmpty(progress.sniffId)&&TextUtils.isEmpty(progress.url)) {
            SniffGetResultReqBean bean = new SniffGetResultReqBean();
            bean.setSniffUrl(progress.sniffId);
            startTime = System.currentTimeMillis();
            Call<BaseResponse<List<SniffResultBean>>> call = APIServiceManager.getInstance().getApi(APIService.class).getSniffResultFromServer(bean);
            call.enqueue(new RetryCallbackWithDirectData<>(call, retryCount, retryInterval,sniffResultListener));

            return;
        }
        // currentSize is the resume point: zero for a fresh download, the bytes already written
        // otherwise.
        long downloadLength = progress.currentSize;
        if (downloadLength < 0) {
            postOnError(progress, OkGoException.BREAKPOINT_EXPIRED());
            return;
        }
        // A partial download whose file is gone may already have been renamed: with "a.mp4.xdl"
        // missing but "a.mp4" present, the task finishes with "a.mp4"; otherwise the breakpoint is
        // reported as missing.
        if (downloadLength > 0 && !TextUtils.isEmpty(progress.filePath) && !new File(progress.filePath).exists()) { //判断文件不存在的情况
            if(progress.filePath.endsWith(".xdl")){
                File f = new File(progress.filePath.substring(0,progress.filePath.length()-4));
                if(f.exists()){
                    Log.i("visha_NewDownloadTask","run task check size:postOnFinish");
                    postOnFinish(progress,f);
                    return;
                }
            }
            postOnError(progress, OkGoException.BREAKPOINT_NOT_EXIST());
            return;
        }
        Response response;
        try {
            Request request = progress.request;
            // Asks the server for the rest of the file, for example "bytes=5000-" when 5000 bytes
            // are already on disk.
            request.headers("Range", "bytes=" + downloadLength + "-");
            if(!TextUtils.isEmpty(progress.uaAgent)){
                request.headers("User-Agent", progress.uaAgent);
            }
            response = request.execute();
        } catch (IOException e) {
            postOnError(progress, e);
            return;
        }

        int code = response.code();
        // Any 4xx or 5xx answer closes the response and ends the task with a network error
        // carrying the code.
        if (code >= 400) {
            IOUtils.closeQuietly(response);
            postOnError(progress, HttpException.NET_ERROR(code));
            return;
        }
        // A 200 to a ranged request carries the whole file, so it is written from the start.
        if (code == 200 && downloadLength > 0) {
            downloadLength = 0;
        }
        ResponseBody body = response.body();
        if (body == null) {
            postOnError(progress, new HttpException("response body is null"));
            return;
        }
        Log.i("visha_NewDownloadTask","totalSize:"+progress.totalSize+" body:"+body.contentLength());
        // A size from the sniff reply is kept; only an unknown size takes the body's content
        // length, which itself may be -1.
        if(progress.totalSize<=0){
            progress.totalSize = body.contentLength();
        }

        String filename = progress.fileName;
        if(TextUtils.isEmpty(filename)){
            // With no name set, the name is parsed from the response and url and stored, so a
            // later run reuses it.
            filename = HttpUtils.parseFileName(response,progress.url);
            progress.fileName = filename;
        }

        if (!IOUtils.isFolderAvailable(progress.folder)) {
            IOUtils.closeQuietly(response);
            postOnError(progress, StorageException.NOT_AVAILABLE());
            return;
        }
        File file = null;
        if (TextUtils.isEmpty(progress.filePath)) {
            file = new File(progress.folder, filename);
            progress.filePath = file.getAbsolutePath();
        } else {
            file = new File(progress.filePath);
        }

        // Resuming needs the partial file; if it vanished the breakpoint is treated as expired.
        if (downloadLength > 0 && !file.exists()) {
            IOUtils.closeQuietly(response);
            postOnError(progress, OkGoException.BREAKPOINT_EXPIRED());
            return;
        }
        // A totalSize of -1 means the server sent no length, so there is nothing to exceed.
        if (progress.totalSize >= 0 && downloadLength > progress.totalSize) {
            IOUtils.closeQuietly(response);
            postOnError(progress, OkGoException.BREAKPOINT_EXPIRED());
            return;
        }
        // A fresh start, or a 200 answer that reset the offset, removes any old file so no stale
        // bytes remain past the new data.
        if (downloadLength == 0 && file.exists()) {
            IOUtils.deleteFile(file);
        }

        // All bytes were already written: with totalSize 1000 and 1000 on disk the task finishes
        // without reading the body; a file of another length is an expired breakpoint.
        if (downloadLength == progress.totalSize && downloadLength>0) {
            IOUtils.closeQuietly(response);
            if (file.exists() && downloadLength == file.length()) {
                Log.i("visha_NewDownloadTask","after request check file size:postOnFinish");
                postOnFinish(progress, file);
            } else {
                postOnError(progress, OkGoException.BREAKPOINT_EXPIRED());
            }
            return;
        }

        RandomAccessFile accessFile = null;
        try {
            // Mode "rw" creates the file when missing; currentSize is set to the offset again
            // since a 200 may have reset it to zero.
            accessFile = new RandomAccessFile(file, "rw");
            accessFile.seek(downloadLength);
            progress.currentSize = downloadLength;
        } catch (Exception e) {
            IOUtils.closeQuietly(response);
            postOnError(progress, e);
            return;
        }

        try {
            // The row is saved before copying so the database holds the final path, name and size
            // even if the copy is interrupted.
            com.lzy.okgo.db.DownloadManager.getInstance().saveProgress(progress);
            copyStream(body.byteStream(), accessFile, progress);
        } catch (IOException e) {
            postOnError(progress, e);
            return;
        }

        // After the copy loop, the status explains why it ended. PAUSE or 6 means pause() stopped it.
        // LOADING means the body ran out, so it finishes only if the file length equals totalSize,
        // or whatever its length if that was unknown (-1).
        // WAITING or NONE means moveToWaiting() or start() ran during the copy. Any other status is
        // reported as unknown.
        if (progress.status == Progress.PAUSE || progress.status == 6) {
            postPause(progress, progress.status == 6);
        } else if (progress.status == Progress.LOADING) {
            if (file.length() == progress.totalSize || progress.totalSize == -1) {
                Log.i("visha_NewDownloadTask","read request finish check file size:postOnFinish");
                postOnFinish(progress, file);
            } else {
                postOnError(progress, OkGoException.BREAKPOINT_EXPIRED());
            }
        } else if (progress.status == Progress.WAITING || progress.status == Progress.NONE) {
            postWaiting(progress);
        } else {
            postOnError(progress, OkGoException.UNKNOWN());//未知异常.
        }
    }

    /**
     * Lets the sniff callback report an error through this task's postOnError.
     */
    private void notifyError(NewDownloadTask task, Progress progress, Throwable e){
        task.postOnError(progress,e);
    }

    /** copies the body into the file until it ends or the task leaves LOADING */
    public final void copyStream(InputStream inputStream, RandomAccessFile outputStream, Progress progress) throws IOException {
        if (inputStream == null || outputStream == null)
            return;
        synchronized (progress) {
            if (progress.status == Progress.PAUSE || progress.status == 6) {
                IOUtils.closeQuietly(outputStream);
                IOUtils.closeQuietly(inputStream);
                return;
            }
            progress.status = Progress.LOADING;
        }
        byte[] buffer = new byte[8192];
        BufferedInputStream bis = new BufferedInputStream(inputStream, 8192);
        try {
            int len;
            while ((len = bis.read(buffer, 0, 8192)) != -1) {
                if (progress.status != Progress.LOADING) {
                    return;
                }
                outputStream.write(buffer, 0, len);
                Progress.changeProgress(progress, len, progress.totalSize, new Progress.Action() {
                    @Override
                    public void call(Progress progress) {
                        postProgress(progress);
                    }
                });
            }
        } finally {
            IOUtils.closeQuietly(outputStream);
            IOUtils.closeQuietly(bis);
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Receives the media scan result for a finished download; it shows the finish toast and then
     * notifies listeners on the UI thread, so onFinish reaches listeners only after the scan
     * completes.
     */
    public class ScanListener implements MediaScannerConnection.OnScanCompletedListener {

        private final NewDownloadTask owner;
        private final File file;
        private final Progress progress;

        ScanListener(NewDownloadTask owner,Progress progress,File file){
            this.owner = owner;
            this.progress = progress;
            this.file = file;
        }

        public void onScanCompleted(String path, Uri uri) {
            ToastUtils.show(StringRes2.download_status_finish);
            Log.i("visha_NewDownloadTask","onScanCompleted:"+path);
            HttpUtils.runOnUiThread(new ScanNotifyRunnable(this));
        }

        /**
         * Sends onProgress and then onFinish to each listener; the File passed is the one given to
         * postOnFinish, which is the name before any ".xdl" rename.
         */
        public class ScanNotifyRunnable implements Runnable {
            private final ScanListener scanListener;

            ScanNotifyRunnable(ScanListener scanListener){
                this.scanListener = scanListener;
            }

            public void run() {
                for (DownloadListener listener : scanListener.owner.listeners.values()) {
                    listener.onProgress(scanListener.progress);
                    listener.onFinish(file, scanListener.progress);
                }
            }
        }
    }

    /**
     * The status and exception are set right away on the calling thread, while listeners are told
     * later on the UI thread, onProgress before onError; the row is then updated with the error
     * status.
     */
    public final void postOnError(Progress progress, Throwable e) {
        progress.speed = 0;
        progress.status = Progress.ERROR;
        progress.exception = e;
        Log.i("visha_NewDownloadTask","postOnError-----"+e.getMessage());
        HttpUtils.runOnUiThread(new Runnable() {
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onProgress(progress);
                    listener.onError(progress);
                }
            }
        });
        updateDatabase(progress);
    }

    /**
     * Writes the fields chosen by Progress.buildUpdateContentValues to the row whose tag matches;
     * the logged result is the count of rows updated.
     */
    public final void updateDatabase(Progress progress){
        ContentValues contentValues = Progress.buildUpdateContentValues(progress);
        int result = com.lzy.okgo.db.DownloadManager.getInstance().updateProgress(contentValues, progress.tag);
        Log.i("visha_NewDownloadTask","updateDatabase: result:"+result + " " +progress.tag);
    }

    /**
     * The database is updated before the rename, and again with the new path if restoreName
     * succeeds. The scan uses the name without ".xdl" only if
     * restoreName succeeds; for example, "a.mp4.xdl" is scanned as "a.mp4".
     */
    private void postOnFinish(Progress progress, File file) {
        progress.speed = 0;
        progress.fraction = 1.0f;
        progress.status = Progress.FINISH;
        Log.i("visha_NewDownloadTask","postOnFinish-----"+progress.fileName);
        updateDatabase(progress);
        // The restored path is built by appending the new name to this prefix, and it is used only
        // when restoreName reports success.
        String path = FileNameUtils.getParentPrefix(file);
        String fileName = file.getName();
        String onlyfullname = file.getAbsolutePath();
        if(fileName.endsWith(".xdl")){
            String restoredName = fileName.substring(0,fileName.length()-4);
            if(FileNameUtils.restoreName(file,restoredName)){
                onlyfullname = path + restoredName;
                progress.filePath = onlyfullname;
                updateDatabase(progress);
            }
        }
        // The mime type is normalized before the scan; the ScanListener receives the original file
        // and does the finish notification.
        MediaScannerConnection.scanFile(AppHolder.getApplication(), new String[] { onlyfullname }, new String[] { MediaUtils.normalizeExtension(progress.mimeType) },
                new ScanListener(this,progress,file));
    }

   /**
    * The row is updated before listeners hear onRemove; the listener map is then cleared, so posts
    * made after this reach no listener.
    */
   public final void postOnRemove(Progress progress, boolean isNeedPost) {
       updateDatabase(progress);
       Log.i("visha_NewDownloadTask","postOnRemove-----"+progress.status);
       HttpUtils.runOnUiThread(new Runnable() {
           public void run() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onRemove(progress,isNeedPost);
                }
               listeners.clear();
            }
       });
    }

    /**
     * Status NONE marks a task as queued but not yet copying; pauseTask() and the sniff callback's
     * start() both depend on it.
     */
    public final void postOnStart(Progress progress) {
        progress.speed = 0;
        progress.status = Progress.NONE;
        Log.i("visha_NewDownloadTask","postOnStart-----"+progress.url);
        HttpUtils.runOnUiThread(new Runnable() {
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onStart(progress);
                }
            }
        });
        updateDatabase(progress);
    }

    public void postPause(final Progress progress, boolean isImmediatePause) {
        progress.speed = 0;
        // Status 6 or PAUSE is stored as given, and start() requeues both, so either kind of pause
        // can be resumed.
        progress.status = isImmediatePause ? 6:Progress.PAUSE;
        Log.i("visha_NewDownloadTask","postPause-----"+progress.status);
        HttpUtils.runOnUiThread(new Runnable() {
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onPause(progress);
                }
            }
        });
        updateDatabase(progress);
    }

    /**
     * Same as postPause with isImmediatePause false, giving status PAUSE.
     */
    public void postPauseDefault(Progress progress){
        postPause(progress,false);
    }

    public final void postWaiting(Progress progress) {
        progress.speed = 0;
        // start() accepts WAITING, so a task moved here can be queued again later.
        progress.status = Progress.WAITING;
        Log.i("visha_NewDownloadTask","postWaiting-----"+progress.status);
        HttpUtils.runOnUiThread(new Runnable() {
           public void run() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onWaiting(progress);
                }
           }
        });
        updateDatabase(progress);
    }

    public void postProgress(final Progress progress) {
        // The database is written on the copying thread before listeners hear of the change, so
        // every progress callback also costs one row update.
        updateDatabase(progress);
        LogUtils.v("visha_NewDownloadTask","postLoading-----"+progress.currentSize+" "+progress.totalSize);
        HttpUtils.runOnUiThread(new Runnable() {
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NewDownloadTask that = (NewDownloadTask) o;
        return Objects.equals(progress, that.progress);
    }

    @Override
    public int hashCode() {
        return progress.hashCode();
    }
}
