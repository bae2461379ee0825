/*
 * Drives the converter against a shadowed media extractor: video() writes a one-byte file and
 * registers a video track and an optional audio track for its path. Each test then calls convert,
 * or the pause and cancel calls, and checks the return value, the output bytes, isFinished and the
 * events the shared listener recorded. The extractor's registered tracks are static and are
 * cleared in tearDown. The events list belongs to the test instance.
 */
package com.transsion.playercommon.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import androidx.annotation.NonNull;
import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.util3.ProgressListener;

/**
 * The audio track of a video goes into the output file; a video without one, a pause and a
 * cancel end as the converter's callers (VideoConvertAudioHelper) expect.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoConvertUtilsTest {
    /**
     * Ordered log of listener callbacks, which the tests check either as a whole or by its last
     * entry; a successful run ends with "progress 1.0".
     */
    private final List<String> events = new ArrayList<>();
    private final File dir = ApplicationProvider.getApplicationContext().getCacheDir();

    /**
     * All converters in a test share this listener, so in the pause test the cancel events land
     * after anything the first converter logged.
     */
    private final ProgressListener listener = new ProgressListener() {
        @Override
        public void onCancel() {
            events.add("cancel");
        }

        @Override
        public void onProgress(double progress) {
            events.add("progress " + progress);
        }

        @Override
        public void onError(@NonNull Throwable e) {
            events.add("error");
        }
    };

    @After
    public void tearDown() {
        // Tracks added through ShadowMediaExtractor are held statically per data source, so
        // without this reset one test's tracks would still be registered in the next.
        ShadowMediaExtractor.reset();
    }

    private String video(String name, boolean withAudio, byte[] audio) throws Exception {
        File file = new File(dir, name);
        // The file only has to exist on disk; the samples the extractor returns come from the
        // registrations keyed by its path below.
        Files.write(file.toPath(), new byte[]{0});
        DataSource source = DataSource.toDataSource(file.getAbsolutePath());
        // The video track is registered first, so when there is an audio track it is not track 0
        // and the converter has to select it rather than take the first track.
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[]{9, 9, 9, 9});
        if (withAudio) {
            ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), audio);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void convert_writesTheAudioTrackOnly() throws Exception {
        byte[] audio = {1, 2, 3, 4, 5, 6, 7, 8};
        String in = video("clip.mp4", true, audio);
        File out = new File(dir, "VishaAudios/clip_20240101_000000.mp3");
        VideoConvertUtils converter = new VideoConvertUtils();
        converter.setListener(listener);

        // On success convert returns true and creates the output file, including its parent
        // folder.
        assertTrue(converter.convert("video/mp4", in, out.getAbsolutePath(), -1, -1, true, false));

        assertTrue(out.exists());
        // The output holds exactly the registered audio samples, with none of the video track's
        // 9s.
        assertArrayEquals(audio, Files.readAllBytes(out.toPath()));
        // Completion is reported as progress 1.0, and it is the last event.
        assertEquals("progress 1.0", events.get(events.size() - 1));
    }

    @Test
    public void convert_videoWithoutAudio_reportsError() throws Exception {
        String in = video("silent.mp4", false, null);
        VideoConvertUtils converter = new VideoConvertUtils();
        converter.setListener(listener);

        // With only a video track there is nothing to extract: convert returns false, and the
        // listener hears onError alone, with no progress or cancel.
        assertFalse(converter.convert("video/mp4", in, new File(dir, "silent.mp3").getAbsolutePath(), -1, -1, true, false));
        assertEquals(List.of("error"), events);
        // After an error isFinished stays false, unlike after cancel below.
        assertFalse(converter.isFinished());
    }

    @Test
    public void pauseThenResume_finishes_cancelReportsCancel() throws Exception {
        String in = video("long.mp4", true, new byte[]{1, 2, 3});
        String out = new File(dir, "long.mp3").getAbsolutePath();
        VideoConvertUtils converter = new VideoConvertUtils();
        converter.setListener(listener);

        // A converter already marked finished returns false from convert without any listener
        // event; after the flag is cleared, transferSamples carries the same converter on to a
        // true result.
        converter.setFinished(true);
        assertFalse(converter.convert("video/mp4", in, out, -1, -1, true, false));
        assertTrue(events.isEmpty());
        converter.setFinished(false);
        assertTrue(converter.transferSamples(false));

        VideoConvertUtils cancelled = new VideoConvertUtils();
        cancelled.setListener(listener);
        // Cancel before convert: convert returns false, onCancel is the last event, and isFinished
        // is then true.
        cancelled.cancel();
        assertFalse(cancelled.convert("video/mp4", in, out, -1, -1, true, false));
        assertEquals("cancel", events.get(events.size() - 1));
        assertTrue(cancelled.isFinished());
    }
}
