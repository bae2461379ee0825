/*
 * Drives VideoConvertAudioHelper under Robolectric. A shadowed MediaExtractor serves registered
 * tracks in place of a one-byte file in the cache directory, so the conversion copies known bytes.
 * setUp makes the Rx io and main-thread schedulers run work inline; one test swaps in a queue it
 * drains by hand. Each test idles the main looper and then checks the output file, the progress
 * dialog, toasts and the media scanner's saved paths. tearDown restores the Rx hooks and clears
 * the extractor's tracks so nothing carries into the next test.
 */
package com.transsion.magicvideo.widgets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;

import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.privacy.MarkPointUtil;
import com.transsion.utils.BaseConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.res.AppHolder;
import app.resources3.StringResources;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Video to MP3: the audio track of the picked video is written under the audio folder and handed
 * to the media scanner; Cancel in the progress dialog removes the partial file; an output file
 * that exists already is refused with its toast.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoConvertAudioHelperTest {
    private BaseActivity activity;

    @Before
    public void setUp() {
        // Analytics and the app holder are set up before the activity is built, with the same
        // arguments the other tests in this set pass.
        MarkPointUtil.initAnalytics(RuntimeEnvironment.getApplication(), "channel_gp", 9324, 2, false, true);
        AppHolder.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        // Trampoline runs io and main-thread work at once on the calling thread, so convertToMp3
        // has finished its copy by the time the test idles the looper.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // setup() takes the activity through create, start and resume, so it can host the helper's
        // dialog.
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The plugin hooks and the extractor's registered tracks are static, so without these
        // resets they would carry over into later tests.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        ShadowMediaExtractor.reset();
    }

    /**
     * Builds a MediaItem for a one-byte .mp4 file. Its content does not matter, because
     * ShadowMediaExtractor returns the registered track for that path instead: one stereo 44.1 kHz
     * AAC track with the bytes 1, 2, 3.
     */
    private MediaItem video(String name) throws Exception {
        File video = new File(activity.getCacheDir(), name + ".mp4");
        Files.write(video.toPath(), new byte[]{0});
        DataSource source = DataSource.toDataSource(video.getAbsolutePath());
        ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), new byte[]{1, 2, 3});
        MediaItem item = new MediaItem();
        item.data = video.getAbsolutePath();
        item.mineType = "video/mp4";
        return item;
    }

    @Test
    public void cancelInTheDialog_removesThePartialFile() throws Exception {
        // The conversion runs on the io scheduler: here a queue the test runs by hand.
        List<Runnable> io = new ArrayList<>();
        // Schedulers.from(io::add) only enqueues each task, so no conversion work runs until the
        // test drains the list. Tasks queued while draining are run by the same loop, because it
        // checks isEmpty on each pass.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io::add));
        VideoConvertAudioHelper helper = new VideoConvertAudioHelper(activity, "SelectVideoFragment");
        helper.convertToMp3(video("party"));
        // Leaving the picker pauses the conversion (SelectVideoFragment.onPause): the part written stays.
        helper.setConvertPaused(false);
        while (!io.isEmpty()) io.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        // After the first drain the output file exists: this is the partial file the cancel must
        // remove.
        File output = new File(helper.outputPath);
        assertTrue(output.exists());

        // Here the progress dialog's positive button acts as Cancel. Idling lets its click handler
        // run before the queued conversion work resumes.
        helper.convertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back in the picker (onResume) the conversion goes on and meets the cancel.
        helper.setConvertPaused(true);
        while (!io.isEmpty()) io.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();

        // Together these show the cancel took effect: the file is deleted, the dialog is closed
        // and the path was never handed to the media scanner.
        assertFalse(output.exists());
        assertFalse(helper.convertDialog.isShowing());
        assertFalse(ShadowMediaScannerConnection.getSavedPaths().contains(helper.outputPath));
    }

    @Test
    public void existingOutputFile_isRefusedWithItsToast() throws Exception {
        // The output is named after the video and the second it starts: taken for the next seconds.
        long now = System.currentTimeMillis();
        // Three consecutive seconds are taken, so the name stays taken even if the clock ticks
        // over once or twice before convertToMp3 builds it. For example, at 12:00:05 the files
        // song_<date>_120005, _120006 and _120007.mp3 all exist.
        for (int s = 0; s < 3; s++) {
            String time = new SimpleDateFormat("_yyyyMMdd_HHmmss").format(new Date(now + s * 1000L));
            File taken = new File(BaseConstant.vishaAudiosDirectory + "/song" + time + ".mp3");
            // mkdirs creates the audio folder if no earlier test made it. Each file holds the
            // single byte 7, so an overwrite would show.
            taken.getParentFile().mkdirs();
            Files.write(taken.toPath(), new byte[]{7});
        }
        VideoConvertAudioHelper helper = new VideoConvertAudioHelper(activity, "SelectVideoFragment");
        helper.convertToMp3(video("song"));
        shadowOf(Looper.getMainLooper()).idle();

        // The refusal comes before any dialog is made, so convertDialog is still null. The file at
        // outputPath still holds only the byte 7, so it was left untouched.
        assertEquals(activity.getString(StringResources.convert_file_already_exist), ShadowToast.getTextOfLatestToast());
        assertNull(helper.convertDialog);
        assertArrayEquals(new byte[]{7}, Files.readAllBytes(new File(helper.outputPath).toPath()));
    }

    @Test
    public void convertToMp3_writesTheAudioUnderTheAudioFolder() throws Exception {
        // Unlike video(), this source has a video track first and the audio track second, so the
        // helper has to pick the audio track rather than track 0.
        File video = new File(activity.getCacheDir(), "holiday.mp4");
        Files.write(video.toPath(), new byte[]{0});
        DataSource source = DataSource.toDataSource(video.getAbsolutePath());
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[]{9, 9});
        byte[] audio = {1, 2, 3, 4};
        ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), audio);
        MediaItem item = new MediaItem();
        item.data = video.getAbsolutePath();
        item.mineType = "video/mp4";

        VideoConvertAudioHelper helper = new VideoConvertAudioHelper(activity, "SelectVideoFragment");
        helper.convertToMp3(item);
        shadowOf(Looper.getMainLooper()).idle();

        File output = new File(helper.outputPath);
        // The name is the video's base name plus an underscore and ends in .mp3, inside
        // VishaAudios. The timestamp in between is not checked because it depends on the clock.
        assertTrue(output.getName().startsWith("holiday_") && output.getName().endsWith(".mp3"));
        assertTrue(output.getParent().endsWith("VishaAudios"));
        // The output equals 1, 2, 3, 4 exactly: the audio bytes are copied and the video track's
        // 9, 9 is left out.
        assertArrayEquals(audio, Files.readAllBytes(output.toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(helper.outputPath));
    }
}
