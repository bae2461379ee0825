package com.transsion.videodownloader;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.transsion.utils.BaseConstant;
import com.transsion.videodownloader.listener.DownloadListener;
import com.transsion.videodownloader.listener.ListenerKey;
import com.transsion.videodownloader.model.DownloadRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import m3u8.M3u8Parser;
import m3u8.M3u8Result;
import m3u8.M3u8Segment;

/**
 * Stand-in for the HLS downloader the app drives (not served): fetches an m3u8 playlist and its
 * segments into a folder under the cache root (segments already there are kept, so a download
 * resumes), then joins them into one file in the app's video folder (BaseConstant.videoDirectory,
 * the folder M3u8DownloadTask has scanned when the join succeeds; the app points downloadDir at
 * its cache, which would keep the file out of the downloaded list). Records are kept as JSON in the
 * cache root, so downloads survive a restart. A 4xx answer is error 5001 (the URL is gone).
 */
public class VideoDownloadManager {
    private static final VideoDownloadManager INSTANCE = new VideoDownloadManager();
    private static final String RECORDS_FILE = "hls_records.json";

    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<ListenerKey> recordCallbacks = ConcurrentHashMap.newKeySet();
    private final Map<String, DownloadRecord> records = new LinkedHashMap<>();
    private final Map<String, DownloadRecord> running = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private DownloadConfig config;
    private ExecutorService executor;
    private final ExecutorService recordExecutor = Executors.newSingleThreadExecutor();

    public static VideoDownloadManager getInstance() {
        return INSTANCE;
    }

    public static class Builder {
        private final DownloadConfig config = new DownloadConfig();

        public Builder(Context context) {
            config.cacheRoot = context.getCacheDir().getPath();
            config.downloadDir = config.cacheRoot;
        }

        public Builder setCacheRoot(String cacheRoot) {
            config.cacheRoot = cacheRoot;
            return this;
        }

        public Builder setDownloadDir(String downloadDir) {
            config.downloadDir = downloadDir;
            return this;
        }

        public Builder setTimeOut(int readTimeOut, int connTimeOut) {
            config.readTimeOut = readTimeOut;
            config.connTimeOut = connTimeOut;
            return this;
        }

        public Builder setConcurrentCount(int count) {
            config.concurrentCount = count;
            return this;
        }

        public Builder setIgnoreCertErrors(boolean ignore) {
            config.ignoreCertErrors = ignore;
            return this;
        }

        public Builder setShouldM3U8Merged(boolean merged) {
            config.shouldM3U8Merged = merged;
            return this;
        }

        public DownloadConfig build() {
            return config;
        }
    }

    public synchronized void initConfig(DownloadConfig downloadConfig) {
        config = downloadConfig;
        executor = Executors.newFixedThreadPool(Math.max(1, downloadConfig.concurrentCount));
        records.clear();
        for (DownloadRecord record : readRecords()) {
            records.put(record.getUrl(), record);
        }
    }

    public void addListener(DownloadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * A callback removed before loadRecords answers is not called.
     */
    public void removeListener(ListenerKey key) {
        recordCallbacks.remove(key);
    }

    public void loadRecords(ListenerKey key) {
        recordCallbacks.add(key);
        recordExecutor.execute(() -> {
            List<DownloadRecord> list;
            synchronized (VideoDownloadManager.this) {
                list = new ArrayList<>(records.values());
            }
            if (recordCallbacks.remove(key)) {
                key.onRecordsLoaded(list);
            }
        });
    }

    public synchronized void saveDownloadInfo(DownloadRecord record) {
        if (record == null || config == null) return;
        // a record whose URL was replaced leaves its old key
        records.entrySet().removeIf(e -> e.getValue() == record && !e.getKey().equals(record.getUrl()));
        records.put(record.getUrl(), record);
        writeRecords();
    }

    public void startDownload(DownloadRecord record) {
        if (record == null) return;
        if (config == null) {
            fail(record, DownloadRecord.ERROR_NETWORK, null);
            return;
        }
        record.setPaused(false);
        if (running.putIfAbsent(record.getUrl(), record) != null) {
            return;
        }
        record.setTaskState(DownloadRecord.PENDING);
        for (DownloadListener l : listeners) l.onDownloadPending(record);
        executor.execute(() -> {
            try {
                download(record);
            } finally {
                running.remove(record.getUrl());
            }
        });
    }

    /**
     * A running download stops after the segment it is on; a queued one stops at once.
     */
    public void pauseDownloadTask(DownloadRecord record) {
        if (record == null) return;
        record.setPaused(true);
        if (!running.containsKey(record.getUrl()) && record.getTaskState() != DownloadRecord.SUCCESS) {
            record.setTaskState(DownloadRecord.PAUSE);
            record.setSpeed(0);
            for (DownloadListener l : listeners) l.onDownloadPause(record);
        }
    }

    public void deleteVideoTask(DownloadRecord record, boolean clearStorage) {
        if (record == null) return;
        record.setPaused(true);
        synchronized (this) {
            records.remove(record.getUrl());
            writeRecords();
        }
        if (clearStorage) {
            deleteTree(segmentDir(record));
            if (record.getFilePath() != null) {
                new File(record.getFilePath()).delete();
            }
        }
    }

    private void download(DownloadRecord record) {
        if (record.isPaused()) {
            pauseNow(record);
            return;
        }
        record.setTaskState(DownloadRecord.PREPARE);
        for (DownloadListener l : listeners) l.onDownloadPrepare(record);
        M3u8Result playlist;
        try {
            playlist = M3u8Parser.parse(record.getUrl(), null, 0);
        } catch (IOException e) {
            fail(record, errorCodeOf(e), e);
            return;
        }
        List<M3u8Segment> segments = playlist.getSegments();
        File dir = segmentDir(record);
        dir.mkdirs();
        record.setSaveDir(dir.getPath());
        record.setSegmentCount(segments.size());
        record.setTaskState(DownloadRecord.START);
        for (DownloadListener l : listeners) l.onDownloadStart(record);

        long size = 0;
        int done = 0;
        long started = System.currentTimeMillis();
        long fetched = 0;
        for (M3u8Segment segment : segments) {
            if (record.isPaused()) {
                pauseNow(record);
                return;
            }
            File file = new File(dir, segment.getIndex() + ".ts");
            if (!file.exists()) {
                try {
                    long length = fetch(segment.getUrl(), file);
                    fetched += length;
                } catch (IOException e) {
                    fail(record, errorCodeOf(e), e);
                    return;
                }
            }
            size += file.length();
            done++;
            long elapsed = Math.max(1, System.currentTimeMillis() - started);
            record.setDownloadSize(size);
            record.setFinishedSegments(done);
            record.setPercent(done * 1.0f / segments.size());
            record.setTotalSize(Math.max(record.getTotalSize(), size * segments.size() / done));
            record.setSpeed(fetched * 1000f / elapsed);
            record.setTaskState(DownloadRecord.DOWNLOADING);
            for (DownloadListener l : listeners) l.onDownloadProgress(record);
        }
        for (DownloadListener l : listeners) l.onDownloadSuccess(record);

        File target = new File(BaseConstant.videoDirectory, outputName(record));
        try {
            merge(dir, segments.size(), target);
        } catch (IOException e) {
            for (DownloadListener l : listeners) l.onHlsMergeFailed(record, e);
            fail(record, DownloadRecord.ERROR_MERGE, e);
            return;
        }
        deleteTree(dir);
        record.setFilePath(target.getPath());
        record.setTotalSize(target.length());
        record.setDownloadSize(target.length());
        record.setPercent(1.0f);
        record.setSpeed(0);
        record.setTaskState(DownloadRecord.SUCCESS);
        saveDownloadInfo(record);
        for (DownloadListener l : listeners) l.onHlsMergeSuccess(record);
    }

    private void pauseNow(DownloadRecord record) {
        record.setTaskState(DownloadRecord.PAUSE);
        record.setSpeed(0);
        saveDownloadInfo(record);
        for (DownloadListener l : listeners) l.onDownloadPause(record);
    }

    private void fail(DownloadRecord record, int code, Exception e) {
        record.setErrorCode(code);
        record.setSpeed(0);
        record.setTaskState(DownloadRecord.ERROR);
        saveDownloadInfo(record);
        for (DownloadListener l : listeners) l.onDownloadError(record);
    }

    private static int errorCodeOf(IOException e) {
        return e instanceof FileNotFoundException ? DownloadRecord.ERROR_FILE_NOT_FOUND : DownloadRecord.ERROR_NETWORK;
    }

    /**
     * Writes to a temporary name first, so a half-fetched segment is fetched again on resume.
     */
    private long fetch(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(config.connTimeOut);
        connection.setReadTimeout(config.readTimeOut);
        try {
            int code = connection.getResponseCode();
            if (code >= 400 && code < 500) {
                throw new FileNotFoundException("segment request failed, code " + code + ": " + url);
            }
            if (code >= 500) {
                throw new IOException("segment request failed, code " + code + ": " + url);
            }
            File tmp = new File(file.getPath() + ".tmp");
            long length;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                length = copy(in, out);
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("can not write " + file);
            }
            return length;
        } finally {
            connection.disconnect();
        }
    }

    private static void merge(File dir, int count, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("can not make " + parent);
        }
        try (OutputStream out = new FileOutputStream(target)) {
            for (int i = 0; i < count; i++) {
                try (InputStream in = new FileInputStream(new File(dir, i + ".ts"))) {
                    copy(in, out);
                }
            }
        }
    }

    private static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
            total += len;
        }
        return total;
    }

    /**
     * The record's file name without the ".xdl" and ".m3u8" endings, as a transport stream.
     */
    private static String outputName(DownloadRecord record) {
        String name = record.getFileName();
        if (name == null || name.isEmpty()) {
            name = String.valueOf(Math.abs(record.getUrl().hashCode()));
        }
        if (name.endsWith(".xdl")) name = name.substring(0, name.length() - 4);
        if (name.endsWith(".m3u8")) name = name.substring(0, name.length() - 5);
        return name.endsWith(".ts") ? name : name + ".ts";
    }

    private File segmentDir(DownloadRecord record) {
        return new File(config.cacheRoot, "hls_" + Integer.toHexString(record.getUrl().hashCode()));
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteTree(child);
        }
        file.delete();
    }

    private List<DownloadRecord> readRecords() {
        File file = new File(config.cacheRoot, RECORDS_FILE);
        if (!file.exists()) return new ArrayList<>();
        try {
            List<DownloadRecord> list = gson.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
                    new TypeToken<List<DownloadRecord>>() {}.getType());
            return list != null ? list : new ArrayList<>();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private void writeRecords() {
        File file = new File(config.cacheRoot, RECORDS_FILE);
        file.getParentFile().mkdirs();
        try {
            Files.write(file.toPath(), gson.toJson(new ArrayList<>(records.values())).getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }
}
