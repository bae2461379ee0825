/*
 * Remuxes a file by copying each selected track sample by sample into a new container, so the
 * output keeps the source's encoding. convert sets up the extractor, muxer, buffer and track index
 * map, which are the shared state the copy loop reads. release clears them, after which
 * transferSamples returns false at once. Progress goes to the ProgressListener once per whole
 * percent and as 1.0 at the end, and failures in setup or copying go to onError and return false.
 * The finished and cancelled flags are volatile so that another thread can stop the loop, which
 * checks them before every sample.
 */
package com.transsion.playercommon.utils;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;

import app.util3.ProgressListener;

/**
 * Copies the audio (and, if asked, video) track of a media file into a new file without
 * re-encoding: MediaExtractor reads the samples, MediaMuxer writes them. convert() sets both up
 * and runs transferSamples(true); setFinished(true) pauses the copy (it returns false with the
 * output kept open), transferSamples(false) goes on from there, cancel() stops it and reports
 * onCancel.
 */
public class VideoConvertUtils {
    private static final String TAG = "VideoConvertUtils";
    /**
     * Buffer size used when no selected track states KEY_MAX_INPUT_SIZE.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;

    public ProgressListener listener;
    public MediaExtractor extractor;
    public MediaMuxer muxer;
    /**
     * Maps each extractor track index to the muxer track index added for it.
     */
    public HashMap<Integer, Integer> indexMap = new HashMap<>();
    public ByteBuffer buffer;
    public MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    public long startUs;
    /**
     * End of the copied span in µs, or -1 for no end.
     */
    public long endUs;
    /**
     * Longest duration among the selected tracks; progress uses it when there is no end.
     */
    public long durationUs;
    /**
     * -1 never matches a real percent, so the first sample always reports.
     */
    public int lastPercent = -1;
    public volatile boolean finished;
    public volatile boolean cancelled;

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return finished;
    }

    public void cancel() {
        cancelled = true;
        // finished is set too, so isFinished turns true; the loop checks cancelled first, so it
        // reports a cancel and not a pause.
        finished = true;
    }

    /**
     * startMs/endMs of -1 take the whole file. The mime type of the source picks the container:
     * WebM for webm sources, MPEG-4 otherwise.
     */
    public Boolean convert(String mimeType, String srcPath, String dstPath, int startMs, int endMs,
                           boolean useAudio, boolean useVideo) {
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(srcPath);
            File parent = new File(dstPath).getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            int format = mimeType != null && mimeType.contains("webm")
                    ? MediaMuxer.OutputFormat.MUXER_OUTPUT_WEBM : MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4;
            muxer = new MediaMuxer(dstPath, format);
            int bufferSize = -1;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                // With both useAudio and useVideo set, every audio and video track is copied;
                // other tracks, such as subtitles, never are.
                boolean selected = mime != null && ((useAudio && mime.startsWith("audio/")) || (useVideo && mime.startsWith("video/")));
                if (!selected) {
                    continue;
                }
                extractor.selectTrack(i);
                indexMap.put(i, muxer.addTrack(trackFormat));
                if (trackFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, trackFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
                if (trackFormat.containsKey(MediaFormat.KEY_DURATION)) {
                    durationUs = Math.max(durationUs, trackFormat.getLong(MediaFormat.KEY_DURATION));
                }
            }
            // Finding no matching track is a setup error; the message says audio whenever useAudio
            // is set, even if video was also asked for.
            if (indexMap.isEmpty()) {
                throw new IllegalArgumentException("no " + (useAudio ? "audio" : "video") + " track in " + srcPath);
            }
            // The largest stated input size among the selected tracks, so that any sample fits.
            buffer = ByteBuffer.allocate(bufferSize > 0 ? bufferSize : DEFAULT_BUFFER_SIZE);
            // Example: startMs 1500 gives 1,500,000 µs; 0 or -1 starts at 0.
            startUs = startMs > 0 ? startMs * 1000L : 0;
            endUs = endMs > 0 ? endMs * 1000L : -1;
            if (startUs > 0) {
                // The closest sync sample may lie before startUs, so the first samples can come
                // before the start; reportProgress clamps those to 0.
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            }
        } catch (Exception e) {
            Log.e(TAG, "convert setup failed " + e);
            // Any partly built extractor or muxer is released before the error is reported.
            release();
            if (listener != null) {
                listener.onError(e);
            }
            return false;
        }
        return transferSamples(true);
    }

    /**
     * Copies samples until the end (true), a pause (false, output kept open for the next call),
     * a cancel or an error (false, output released).
     */
    public Boolean transferSamples(boolean start) {
        if (extractor == null || muxer == null) {
            return false;
        }
        try {
            if (start) {
                // A muxer can only be started once, so a paused copy continues with start set to
                // false.
                muxer.start();
            }
            while (true) {
                if (cancelled) {
                    release();
                    finished = true;
                    if (listener != null) {
                        listener.onCancel();
                    }
                    return false;
                }
                // A pause keeps the extractor and muxer open; finished must be set back to false
                // before transferSamples(false), or that call returns false again at once.
                if (finished) {
                    Log.d(TAG, "transferSamples paused");
                    return false;
                }
                bufferInfo.offset = 0;
                bufferInfo.size = extractor.readSampleData(buffer, 0);
                // A negative size means the extractor has no more samples.
                if (bufferInfo.size < 0) {
                    break;
                }
                bufferInfo.presentationTimeUs = extractor.getSampleTime();
                // The first sample past endUs ends the copy and is not written.
                if (endUs > 0 && bufferInfo.presentationTimeUs > endUs) {
                    break;
                }
                bufferInfo.flags = extractor.getSampleFlags();
                int trackIndex = extractor.getSampleTrackIndex();
                // Only selected tracks give samples, so the map has an entry for each of them.
                muxer.writeSampleData(indexMap.get(trackIndex), buffer, bufferInfo);
                reportProgress(bufferInfo.presentationTimeUs);
                extractor.advance();
            }
            // stop finishes the file; only after it is everything released and 1.0 reported.
            muxer.stop();
            release();
            if (listener != null) {
                listener.onProgress(1.0);
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "transferSamples failed " + e);
            release();
            if (listener != null) {
                listener.onError(e);
            }
            return false;
        }
    }

    /**
     * Reports the part of the span done, once per whole percent.
     */
    public void reportProgress(long timeUs) {
        // Example: with startUs 0, durationUs 10,000,000 and no end, a sample at 2,345,000 µs
        // gives 0.2345 and percent 23, which is sent only if the last percent differs.
        long spanUs = (endUs > 0 ? endUs : durationUs) - startUs;
        // A span of 0 or less, as when no duration is known and no end is set, reports nothing
        // here.
        if (listener == null || spanUs <= 0) {
            return;
        }
        double progress = Math.min(1.0, Math.max(0.0, (timeUs - startUs) / (double) spanUs));
        int percent = (int) (progress * 100);
        if (percent != lastPercent) {
            lastPercent = percent;
            listener.onProgress(progress);
        }
    }

    public void release() {
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        if (muxer != null) {
            try {
                muxer.release();
            } catch (Exception e) {
                Log.e(TAG, "release muxer " + e);
            }
            // Errors from releasing the muxer are logged, so the field is still cleared.
            muxer = null;
        }
    }
}
