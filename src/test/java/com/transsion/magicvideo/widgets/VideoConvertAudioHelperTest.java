package com.transsion.magicvideo.widgets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;

import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.privacy.MarkPointUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import app.res.AppHolder;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Video to MP3: the audio track of the picked video is written under the audio folder and handed
 * to the media scanner.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoConvertAudioHelperTest {
    private BaseActivity activity;

    @Before
    public void setUp() {
        MarkPointUtil.initAnalytics(RuntimeEnvironment.getApplication(), "channel_gp", 9324, 2, false, true);
        AppHolder.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        ShadowMediaExtractor.reset();
    }

    @Test
    public void convertToMp3_writesTheAudioUnderTheAudioFolder() throws Exception {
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
        assertTrue(output.getName().startsWith("holiday_") && output.getName().endsWith(".mp3"));
        assertTrue(output.getParent().endsWith("VishaAudios"));
        assertArrayEquals(audio, Files.readAllBytes(output.toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(helper.outputPath));
    }
}
