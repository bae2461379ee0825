/*
 * Keeps one shared registry of download tasks keyed by tag, plus two tag queues: activeTags for
 * running tasks and pendingTags for waiting ones. Entry points create or reuse a task and then
 * either start it, when fewer than DownloadSettings.simultaneousDownloadMode tags are active, or
 * move it to waiting and append it to pending. Each task carries a StatusListener whose error,
 * finish and remove callbacks drop tags and call startNextTask, so a freed slot goes to the next
 * pending tag. Network callbacks and a preference listener restart, stop or rebalance the queues.
 * loadTasks rebuilds the map on a background thread from saved progress rows and m3u8 records,
 * sorted by date, and then sets loaded and notifies count listeners.
 */
package app.download2;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import app.analytics2.AnalyticsReporter;
import app.analytics2.VideoPrefs;
import app.common.ToastUtils;
import app.download.settings.DownloadSettings;
import app.network.NetworkChangeCallback;
import app.network.NetworkChangeListener;
import app.res.AppHolder;
import app.resources.StringRes2;

import com.transsion.videodownloader.model.DownloadRecord;


import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.transsion.magicvideo.core.MainApp;
import com.transsion.utils.BaseConstant;

import com.lzy.okgo.utils.IOUtils;

import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import executor.BackgroundExecutor;

import com.lzy.okgo.OkGo;

import com.transsion.videodownloader.listener.ListenerKey;
import com.blankj.utilcode.util.LogUtils;

public class DownloadManager {

    public static final String TAG = "visha_" + DownloadManager.class.getSimpleName();

    /**
     * Drops the tag from both queues but leaves the task in the map, so it stays listed without
     * holding a slot; StatusListener.onError uses this once its retries are spent.
     */
    public void forgetTag(String tag) {
        activeTags.remove(tag);
        pendingTags.remove(tag);
    }

    public static String getTag(){
        return TAG;
    }

    /*对外提供的下载入口*/
    public static void startDownload(DownloadItem downloadItem, boolean startImmediately) {
        // Either key already being in the map counts as a duplicate: a toast is shown and nothing
        // is started or queued.
        if (getTask(downloadItem.videoUrl) != null || getTask(downloadItem.sniffId) != null) {
            ToastUtils.show(StringRes2.photo_video_loaded);
            return;
        }
        startDownloadTask(downloadItem, startImmediately, false);
    }

    /**
     * ConcurrentLinkedQueue accepts duplicates, so removing first keeps each tag in the queue at
     * most once and moves an existing tag to the tail. add on this queue always returns true.
     */
    public static boolean addToPending(String tag) {
        getInstance().getPendingTags().remove(tag);
        return getInstance().getPendingTags().add(tag);
    }

    /**
     * Same remove-then-add as addToPending, so the tag becomes the newest active entry; the head
     * of activeTags is always the oldest started tag.
     */
    public static boolean addToActive(String tag) {
        getInstance().getActiveTags().remove(tag);
        return getInstance().getActiveTags().add(tag);
    }

    /**
     * Goes through addTask, so count listeners fire only when the tag was not yet a key.
     */
    public static void putTask(String tag, NewDownloadTask task){
        getInstance().addTask(tag, task);
    }

    /**
     * Attaches or reuses the task, then starts it only when startImmediately is set and a slot is
     * free; otherwise it goes through moveToWaiting and to the tail of the pending queue. The
     * active count is read before this task's tag is added, so with a limit of 3 and 2 active, the
     * task becomes the third active one.
     */
    public static void startDownloadTask(DownloadItem downloadItem, boolean startImmediately, boolean forced) {
        String tag;
        int activeTaskCount;
        NewDownloadTask task;
        task = attachTask(downloadItem, forced);
        tag = task.progress.tag;
        // The StatusListener routes this task's error, finish and remove events back into the
        // queue handling below.
        task.addListener(new StatusListener());
        //如果下载数满了，就加入等待列表
        activeTaskCount = getInstance().getActiveTags().size();
        if (startImmediately && activeTaskCount < DownloadSettings.simultaneousDownloadMode) {
            LogUtils.dTag(TAG, "startDownload1:" + activeTaskCount + " " + DownloadSettings.simultaneousDownloadMode);
            task.start();
            addToActive(tag);
        } else {
            LogUtils.dTag(TAG, "startDownload2:" + activeTaskCount + " " + DownloadSettings.simultaneousDownloadMode);
            task.moveToWaiting();
            addToPending(tag);
        }
    }

    /**
     * The startNow path ignores the limit check and may push the oldest active task back to
     * pending; the other path puts the task at the tail of pending.
     */
    public static void startOrQueue(NewDownloadTask task, boolean startNow) {
        if (startNow) {
            getInstance().startTaskNow(task);
        } else {
            task.moveToWaiting();
            addToPending(task.progress.tag);
        }
    }

    /**
     * The lookup uses the video URL, but the task is stored under its progress.tag, which is the
     * key every other method uses. The client flag is copied from the latest item even for a
     * reused task, and onError uses it to choose the failure event.
     */
    public static NewDownloadTask attachTask(DownloadItem downloadItem, boolean forced) {
        NewDownloadTask task;
        task = getTask(downloadItem.getVideoUrl());
        if (task == null) {
            task = createTask(downloadItem);
        }
        putTask(task.progress.tag, task);
        task.progress.isClient = downloadItem.client;
        LogUtils.dTag(TAG, " request_putMapTask" + downloadItem);
        return task;
    }

    /**
     * Turns an m3u8 record into a Progress that starts out paused (status 3). tag and url both
     * come from the record URL, so the map key equals the URL. A null record yields a Progress
     * with default fields.
     */
    public static Progress toProgress(DownloadRecord downloadRecord) {
        Progress result;
        result = new Progress();
        if (downloadRecord != null) {
            result.status = 3;
            result.currentSize = downloadRecord.getDownloadSize();
            result.speed = (long) downloadRecord.getSpeed();
            result.fraction = downloadRecord.getPercent();
            result.totalSize = downloadRecord.getTotalSize();
            result.date = downloadRecord.getDate();
            result.tag = downloadRecord.getUrl();
            result.fileName = downloadRecord.getFileName();
            result.url = downloadRecord.getUrl();
            result.imgUrl = downloadRecord.getCoverUrl();
            result.sniffId = downloadRecord.getSniffId();

        }
        return result;
    }


    /**
     * A plain map lookup; the sniffId check in startDownload matches only if some task was stored
     * under that value as its tag.
     */
    public static NewDownloadTask getTask(String tag) {
        return getInstance().getTasks().get(tag);
    }

    /**
     * Pauses the task and removes its tag from both queues, while the task stays in the map;
     * startNextTask then hands the freed slot to the next pending tag.
     */
    public void deleteTask(NewDownloadTask task) {
        //找到下一个下载
        task.pause();
        activeTags.remove(task.progress.tag);
        pendingTags.remove(task.progress.tag);
        startNextTask();
    }

    public void addTask(String tag, NewDownloadTask task) {
        boolean null_pre;
        // put replaces any previous task under the tag. A first put of tag A notifies listeners; a
        // second put of A does not, because the count is unchanged.
        null_pre = tasks.put(tag, task) == null;

        if (null_pre) {
            notifyCountChanged();
        }


    }

    /**
     * Rebuilds both queues from the map in its insertion order. Paused (3) and finished (5) tasks
     * are left out. The first simultaneousDownloadMode tasks start and the rest are reset to
     * pending. Returns true only if at least one task started.
     */
    public boolean startQueue() {
        int count 	       = 0;
        boolean  started     = false;
        // Both queues are rebuilt from scratch, so the order from before this call is lost and the
        // order of the map decides the new one.
        pendingTags.clear();
        activeTags.clear();
        for (NewDownloadTask task : tasks.values()) {
            if (task == null ||
                    task.progress.status == 3 ||
                    task.progress.status == 5) {
                continue;
            }

            // count counts only tasks started in this pass. With a limit of 2 and 5 eligible
            // tasks, the first 2 in map order start and the other 3 wait.
            if (count < DownloadSettings.simultaneousDownloadMode) {
                task.start();
                if (activeTags != null) {
                    activeTags.add(task.progress.tag);
                }
                count++;
                started = true;
            } else {
                task.moveToWaiting();
                if (activeTags != null) {
                    pendingTags.add(task.progress.tag);
                }
            }
        }
        return started;
    }


    /**
     * Notifies listeners even when nothing was removed. The returned task, or null, lets
     * removeTask decide whether to try its fallback key.
     */
    public NewDownloadTask removeTaskByTag(String tag) {
        NewDownloadTask result;
        result = tasks.remove(tag);
        notifyCountChanged();
        return result;
    }

    /**
     * The tag leaves both queues and the map before task.remove(true) runs. Unlike deleteTask,
     * this method does not call startNextTask itself.
     */
    public void cancelTask(NewDownloadTask task) {
        activeTags.remove(task.progress.tag);
        pendingTags.remove(task.progress.tag);
        removeTaskByTag(task.progress.tag);
        task.remove(true);
    }

    /**
     * Receives the total number of tasks in the map after each change that notifyCountChanged
     * reports.
     */
    public interface CountListener {
        void onCountChanged(int count);
    }

    /**
     * Keyed by a caller-chosen string, so adding again under the same key replaces the earlier
     * listener.
     */
    public Map<String, CountListener> countListeners = new HashMap<>();

    public void removeListener(String key) {
        countListeners.remove(key);
    }

    public void addListener(String key, CountListener listener) {
        countListeners.put(key, listener);
    }


    /**
     * A change to the limit key rebalances the queues to the current setting. A change to the
     * mobile-data key acts only when connected over cellular: enabling resumes the queue and
     * disabling pauses everything with fromNet set. On other networks the change is ignored here.
     */
    public static SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = (sharedPreferences, key) -> {
        if ("simultaneous_download_mode".equals(key)) {
            adjustConcurrency(getInstance(), DownloadSettings.simultaneousDownloadMode);
            return;
        }
        if ("allow_mobile_data".equals(key)) {
            if (NetworkChangeCallback.isNetworkConnected(AppHolder.getApplication()) && NetworkChangeCallback.isCellularType(MainApp.networkType)) {
                if (DownloadSettings.allowMobileData) {
                    getInstance().restartQueued();
                } else {
                    getInstance().stopAll(true);
                }
            }
        }
    };

    /**
     * Unlike startQueue, this skips only finished tasks (5), so paused tasks (3), such as those
     * stopped by stopAll(true), are started again. It returns no result.
     */
    public void restartQueued() {
        int count 	       = 0;
        pendingTags.clear();
        activeTags.clear();
        for (NewDownloadTask task : tasks.values()) {
            if (task == null || task.progress.status == 5) {
                continue;
            }
            if (count < DownloadSettings.simultaneousDownloadMode) {
                task.start();
                activeTags.add(task.progress.tag);
                count++;
            } else {
                task.moveToWaiting();
                pendingTags.add(task.progress.tag);
            }
        }
    }

    /**
     * Polls pending until it finds a tag that still has a task; tags whose task was removed are
     * discarded. At most one tag is handled per call. When the limit is still reached, the polled
     * tag goes back to the tail, so with a limit of 2 and 2 active, head tag A is polled and
     * re-appended.
     */
    public void startNextTask() {
        String nextTag;
        NewDownloadTask nextTask;
        int activeCount;

        while (true) {
            nextTag = pendingTags.poll();
            if (nextTag == null) break;

            nextTask = getTask(nextTag);
            if (nextTask == null) continue;

            //如果下载数满了，就加入等待列表
            activeCount = getInstance().getActiveTags().size();
            if (activeCount < DownloadSettings.simultaneousDownloadMode) {
                LogUtils.dTag(TAG, "startNextTask:" + activeCount + " " + DownloadSettings.simultaneousDownloadMode);
                nextTask.start();
                addToActive(nextTag);
            } else {
                LogUtils.dTag(TAG, "startNextTask:" + activeCount + " " + DownloadSettings.simultaneousDownloadMode);
                nextTask.moveToWaiting();
                addToPending(nextTag);
            }
            Log.i(TAG, "startNextTask:" + nextTask.progress);
            break;
        }
    }

    /**
     * Starts the task no matter how many are running, then restores the limit by evicting the
     * oldest active tag. With a limit of 2 and active [A, B], starting C gives [A, B, C]; the size
     * 3 exceeds 2, so A moves to waiting and to the tail of pending.
     */
    public void startTaskNow(NewDownloadTask next) {
        next.start();
        addToActive(next.progress.tag);
        pendingTags.remove(next.progress.tag);

        if (activeTags.size() > DownloadSettings.simultaneousDownloadMode) {
            String activeTag = activeTags.poll();
            NewDownloadTask activeTask = getTask(activeTag);
            if (activeTask != null) {
                activeTask.moveToWaiting();
                addToPending(activeTag);
            }
        }
    }

    /**
     * The task moves to waiting and the tail of pending. The tag is removed from active even when
     * no task exists for it.
     */
    public void pauseTask(String tag) {
        NewDownloadTask task = getTask(tag);
        if (task != null) {
            task.moveToWaiting();
            addToPending(task.progress.tag);
        }
        activeTags.remove(tag);
    }

    public static void adjustConcurrency(DownloadManager downloadManager, int newLimit) {
        downloadManager.applyConcurrencyLimit(newLimit);
    }

    /**
     * Lowering the limit pauses the oldest active tags first: with 3 active and a new limit of 1,
     * the two at the head move to pending. Raising it calls startNextTask once per new slot, and
     * each call may start nothing if pending is empty.
     */
    public final void applyConcurrencyLimit(int newLimit) {
        int currentSize = activeTags.size();
        if (newLimit < currentSize) {
            int numToStop = currentSize - newLimit;
            for (int i = 0; i < numToStop; i++) {
                pauseTask(activeTags.poll());
            }
        } else if (newLimit > currentSize) {
            int numToStart = newLimit - currentSize;
            for (int i = 0; i < numToStart; i++) {
                startNextTask();
            }
        }
    }

    /**
     * Returns the live queue, not a copy; the static helpers above change it through this getter.
     */
    public ConcurrentLinkedQueue<String>  getActiveTags() {
        return activeTags;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public int getTaskCount() {
        return tasks.size();
    }

    public Map<String, NewDownloadTask> getTasks() {
        return tasks;
    }

    public OkDownload getDownloader(){
        return downloader;
    }

    public ConcurrentLinkedQueue<String>  getPendingTags() {
        return pendingTags;
    }

    /**
     * Besides the in-memory map, this checks the OkGo download database for a row keyed by the
     * URL.
     */
    public boolean hasTask(String url) {
        return tasks.containsKey(url) || com.lzy.okgo.db.DownloadManager.getInstance().get(url) != null;
    }

    /**
     * Each task receives its own instance, so retryCount is per listener. The first error takes it
     * from 2 to 1 and retries, the second from 1 to 0 and retries, and the third takes it to -1
     * and reports the failure.
     */
    public static class StatusListener extends DownloadListener {
        public StatusListener() {
            super("StatusDownloadListener");
        }

        public int retryCount = 2;

        @Override
        public void onError(Progress progress) {

            // Errors from tasks that are no longer active, such as ones already paused or
            // forgotten, are ignored and use no retry.
            if (!DownloadManager.getInstance().getActiveTags().contains(progress.tag)) {
                return;
            }
            // The counter is decremented even when no task is found; in that case the method falls
            // through to the failure path.
            if (--retryCount >= 0) {
                NewDownloadTask task = getTask(progress.tag);
                if (task != null) {
                    task.start();
                    LogUtils.iTag(getTag(), "download error, retry:" + progress.url);
                    return;
                }
            }
            // An empty message is reported when the progress carries no exception.
            String message = progress.exception != null ? progress.exception.getMessage() : "";
            AnalyticsReporter.reportStringEvent("dl_manager_downloading_error",
                    "error_code", message);
            LogUtils.iTag(TAG, "a task is onError " + progress.exception);
            // The client flag copied in attachTask chooses between the two failure events.
            if (progress.isClient) {
                AnalyticsReporter.reportMessage("dl_manager_downloading_cfail", message, progress.url);
            } else {
                AnalyticsReporter.reportMessage("dl_manager_downloading_sfail", message, progress.url);
            }
            // The failed task keeps its map entry but frees its slot, and the next pending tag is
            // started.
            DownloadManager.getInstance().forgetTag(progress.tag);
            DownloadManager.getInstance().startNextTask();
        }

        @Override
        public void onStart(Progress progress) {
            LogUtils.iTag(getTag(), "task_start:" + progress.toString());
        }

        @Override
        public void onRemove(Progress progress, boolean justUpdate) {
            LogUtils.iTag(getTag(), "task_removed:" + progress.status + " needStartNext:" + justUpdate);
            // The next pending task is started only when justUpdate is true.
            if (justUpdate) {
                DownloadManager.getInstance().startNextTask();
            }
        }


        @Override
        public void onFinish(File file, Progress progress) {
            LogUtils.iTag(getTag(), "task_finish：" + progress.toString());
            // removeTask falls back to the sniffId when the tag is not a key. The freed slot is
            // filled, and then the OkGo database row for the tag is removed.
            removeTask(progress.tag, progress.sniffId);
            DownloadManager.getInstance().startNextTask();
            com.lzy.okgo.db.DownloadManager.getInstance().remove(progress.tag);

        }

        @Override
        public void onProgress(Progress progress) {
        }
    }

    /**
     * 移除任务；按 tag 找不到任务时改用 sniffUrl
     *
     * @param tag      当前的标识
     * @param sniffUrl 备用标识
     */
    public static void removeTask(String tag, String sniffUrl) {
        // When the tag misses, removeTaskByTag runs twice, so count listeners are notified twice.
        NewDownloadTask t = getInstance().removeTaskByTag(tag);
        if (null == t) {
            getInstance().removeTaskByTag(sniffUrl);
            getInstance().activeTags.remove(sniffUrl);
            getInstance().pendingTags.remove(sniffUrl);
        } else {
            getInstance().activeTags.remove(tag);
            getInstance().pendingTags.remove(tag);
        }

    }

    /**
     * fromNet false separates a user pause from a pause caused by the network.
     */
    public void pauseAll() {
        stopAll(false);
    }

    public void stopAll(boolean fromNet) {
        // Both queues are cleared first, so after this startNextTask finds nothing until
        // startQueue or restartQueued rebuilds them.
        pendingTags.clear();
        activeTags.clear();
        for (NewDownloadTask task : tasks.values()) {
            // Skips error (4) and finished (5) tasks, going by the status labels used in
            // loadTasks.
            if (task == null || task.progress.status == 4 || task.progress.status == 5) {
                continue;
            }
            task.pauseTask(fromNet);
        }

    }

    /**
     * Lets the anonymous network listener in the constructor read the active queue of its
     * enclosing instance.
     */
    public static ConcurrentLinkedQueue<String> activeTagsOf(DownloadManager downloadManager) {
        return downloadManager.activeTags;
    }

    /**
     * Wraps each Progress in a new task that carries a StatusListener. The map is not touched; the
     * caller decides where the tasks go.
     */
    public static List<NewDownloadTask> toTasks(List<Progress> progresses) {
        List<NewDownloadTask> tasks;
        NewDownloadTask task;
        tasks = new ArrayList<>();
        for (Progress progress : progresses) {
            task = new NewDownloadTask(progress);
            task.addListener(new StatusListener());
            tasks.add(task);
        }
        return tasks;
    }

    /**
     * Runs once, through InstanceHolder, so the network and preference listeners exist only after
     * the first getInstance call. It also makes sure the video directory exists before any task
     * writes there.
     */
    public DownloadManager() {
        downloadPath = BaseConstant.videoDirectoryPath;
        IOUtils.ensureDirectory(downloadPath);
        downloader = new OkDownload();
        tasks = Collections.synchronizedMap(new LinkedHashMap<>());
        registerPreferenceListener();
        MainApp.registerListener(TAG, new NetworkChangeListener() {
            @Override
            public void onWifi() {
                // Resumes every task that is neither paused nor finished, up to the limit.
                startQueue();
            }

            @Override
            public void onMobile() {
                LogUtils.iTag(getTag(), "onMobile:" + DownloadSettings.allowMobileData);
                if (!DownloadSettings.allowMobileData) {
                    stopAll(true);
                } else {
                    // The queue restarts only when nothing is active, and the toast appears only
                    // if startQueue actually started a task.
                    if (activeTagsOf(DownloadManager.this).size() == 0 && startQueue()) {
                        ToastUtils.show(StringRes2.download_by_mobile_net);
                    }
                }
            }

            @Override
            public void onDisconnect() {
                LogUtils.iTag(getTag(), "onDisconnect");
                // Stops only when mobile data is not allowed, with fromNet false.
                if (!DownloadSettings.allowMobileData) {
                    stopAll(false);
                }
            }

            @Override
            public void onUnknownNetwork() {
                LogUtils.iTag(getTag(), "unknowNet");
            }
        });
        M3u8Downloader.getInstance().init(AppHolder.getApplication());
        M3u8Downloader.getInstance().addListener(M3u8DownloadTask.globalListener);
    }


    /**
     * FIFO of tags waiting for a slot; startNextTask takes from its head.
     */
    public ConcurrentLinkedQueue<String> pendingTags = new ConcurrentLinkedQueue<>();
    /**
     * Tags in start order, with the oldest at the head, which startTaskNow and
     * applyConcurrencyLimit evict first.
     */
    public ConcurrentLinkedQueue<String> activeTags = new ConcurrentLinkedQueue<>();
    /**
     * A synchronized LinkedHashMap, so iteration follows insertion order, and that order decides
     * which tasks startQueue and restartQueued start first.
     */
    public volatile Map<String, NewDownloadTask> tasks;
    public String downloadPath;
    /**
     * Set once loadTasks has rebuilt the map from the stored records.
     */
    public static volatile boolean loaded;
    public OkDownload downloader;

    public static void registerPreferenceListener() {
        VideoPrefs.registerPreferenceListener(AppHolder.getApplication(), preferenceListener);
    }

    /**
     * Every progress is forced to paused (3), including ones whose task already exists. New tasks
     * go into the map directly and skip addTask, so no count notification is sent.
     */
    public static List<NewDownloadTask> loadProgressTasks(List<Progress> progresses) {
        Map<String, NewDownloadTask> tasks = getInstance().getTasks();
        List<NewDownloadTask> result = new ArrayList<>();
        for (Progress progress : progresses) {
            NewDownloadTask task = tasks.get(progress.tag);
            progress.status = 3;
            if (task == null) {
                task = new NewDownloadTask(progress);
                task.addListener(new StatusListener());
                tasks.put(progress.tag, task);
            }
            result.add(task);
        }
        return result;
    }

    /**
     * On a background thread, rows without a request are skipped and the rest are loaded at once
     * so tag lookups work early. When the m3u8 records arrive, the map is cleared and refilled
     * with fresh tasks sorted by date, oldest first, which then sets the start order.
     */
    public static void loadTasks() {
        BackgroundExecutor.execute(new Runnable() {
            List<Progress> receive;

            @Override
            public void run() {
                List<Progress> progresses = com.lzy.okgo.db.DownloadManager.getInstance().getAll();
                receive = new ArrayList<>();
                for (Progress p : progresses) {
                    if (p.request == null) {
                        Log.i(TAG, "there has a progress request is null!" + p.tag);
                        continue;
                    }
                    receive.add(p);
                }
                //优先添加常规任务
                DownloadManager.loadProgressTasks(receive);
                M3u8Downloader.getInstance().loadRecords(new ListenerKey() {
                    @Override
                    public void onRecordsLoaded(List<DownloadRecord> records) {
                        List<NewDownloadTask> start = DownloadManager.toTasks(receive);
                        List<NewDownloadTask> m3u8Tasks = new ArrayList<>();
                        if (records != null) {
                            for (DownloadRecord record : records) {
                                // Records in task state 9 are left out of the rebuilt list.
                                if (record.getTaskState() == 9) {
                                    continue;
                                }
                                Progress progress = toProgress(record);
                                m3u8Tasks.add(new M3u8DownloadTask(progress, record));
                            }
                        }
                        Comparator<NewDownloadTask> comparator = new Comparator<NewDownloadTask>() {
                            @Override
                            public int compare(NewDownloadTask task1, NewDownloadTask task2) {
                                return Long.compare(task1.progress.date, task2.progress.date);
                            }
                        };

                        DownloadManager.getInstance().getTasks().clear();
                        start.addAll(m3u8Tasks);
                        Collections.sort(start, comparator);
                        // One counter per status; status % 7 keeps the index in 0..6, so a task in
                        // status 5 adds to calc[5].
                        int[] calc = new int[7];
                        for (NewDownloadTask t : start) {
                            if (t instanceof M3u8DownloadTask) {
                                t.addListener(new StatusListener());
                            } else {
                                t.addListener(new StatusListener());
                            }
                            DownloadManager.getInstance().getTasks().put(t.progress.tag, t);

                            calc[t.progress.status % 7]++;
                        }

                        // loaded is set before listeners are notified, so a listener that checks
                        // it sees the rebuilt map.
                        DownloadManager.loaded = true;
                        DownloadManager.getInstance().notifyCountChanged();

                        StringBuilder builder = new StringBuilder();

                        // 按状态序号输出各状态的任务数
                        for (int i = 0; i < calc.length; i++) {
                            switch (i) {
                                case 0:
                                    builder.append("连接中：").append(calc[i]).append(",");
                                    break;
                                case 1:
                                    builder.append("等待中：").append(calc[i]).append(",");
                                    break;
                                case 2:
                                    builder.append("下载中：").append(calc[i]).append(",");
                                    break;
                                case 3:
                                    builder.append("暂停：").append(calc[i]).append(",");
                                    break;
                                case 4:
                                    builder.append("错误：").append(calc[i]).append(",");
                                    break;
                                case 5:
                                    builder.append("完成：").append(calc[i]).append(",");
                                    break;

                                case 6:
                                    builder.append("使用流量暂停：").append(calc[i]).append(",");
                                    break;
                            }
                        }

                        AnalyticsReporter.reportStringEvent("dl_manager_downloading_vdstatus", "status_amount",
                                builder.toString());
                    }
                });
            }
        });
    }

    /**
     * The JVM initializes the holder class only on its first use and only once, so the instance is
     * created lazily and exactly once across threads.
     */
    public static class InstanceHolder {
        public static final DownloadManager instance = new DownloadManager();

        public static DownloadManager get() {
            return instance;
        }
    }

    public static DownloadManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Each listener receives the map size at the moment of its call.
     */
    public void notifyCountChanged() {
        for (CountListener l : countListeners.values()) {
            l.onCountChanged(getTaskCount());
        }
    }

    /**
     * 生成下载任务
     *
     * @param item download item
     */
    public static NewDownloadTask createDownloadTask(DownloadItem item) {
        // Builds a GET request for the video URL, attaches it to the progress from the item and
        // calls save on the new task before returning it.
        String url;
        Progress progress;
        GetRequest request;
        NewDownloadTask task;
        url = item.getVideoUrl();
        request = OkGo.get(url);
        progress = item.toProgress();
        if (request != null) {
            progress.request = request;
        }
        task = new NewDownloadTask(progress);
        task.save();
        LogUtils.dTag(TAG, " getDownloadTask:" + item);
        return task;
    }


    /**
     * Chooses the task type from the URL alone: m3u8 URLs get an M3u8DownloadTask and all others a
     * plain download task.
     */
    public static NewDownloadTask createTask(DownloadItem item) {
        if (M3u8Downloader.isM3u8Url(item.getVideoUrl())) {
            return createM3u8Task(item);
        } else {
            return createDownloadTask(item);
        }
    }

    public static NewDownloadTask createM3u8Task(DownloadItem item) {
        Progress progress;
        NewDownloadTask task_;
        progress = item.toProgress();
        task_ = new M3u8DownloadTask(progress);
        // 目前接收到的所有任务都认为是暂停的
        task_.setStopped(true);
        task_.save();
        LogUtils.dTag(TAG, " getM3U8Task:" + item);
        return task_;
    }

    /**
     * Removes one trailing ".xdl": "clip.mp4.xdl" becomes "clip.mp4", and "clip.mp4" is returned
     * unchanged. Null or empty input yields "".
     */
    public static String removeXdlSuffix(String fileName) {
        if (TextUtils.isEmpty(fileName)) return "";
        String xdl_suffix = ".xdl";
        if (fileName.endsWith(xdl_suffix)) {
            return fileName.substring(0, fileName.length() - xdl_suffix.length());
        } else {
            return fileName;
        }
    }



    public static NewDownloadTask findTask(String url, boolean debug_useless) {
        // First tries the URL as a tag, then scans for a task whose progress.url equals it, which
        // covers tasks stored under a different tag. Any exception during the scan is logged and
        // null is returned.
        NewDownloadTask downloadingTask = DownloadManager.getTask(url);
        if (downloadingTask != null) {
            return downloadingTask;
        }
        Map<String, NewDownloadTask> tasks = getInstance().getTasks();
        try {
            for (NewDownloadTask value : tasks.values()) {
                if (value == null) continue;
                if (TextUtils.equals(value.progress.url, url)) {
                    return value;
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        }
        return null;
    }
}
