/*
 * Plays a video, opens the subtitle picker from the player's settings panel, and checks the
 * picker's listing. The picker lists the video's folder with only folders and subtitle files, lets
 * the user step into a subfolder with the breadcrumbs following, and finishes with RESULT_OK when
 * a file is tapped. That result is then handed back to the player, whose manager must hold the
 * file as its only subtitle track, selected. names() and tap() read and click the picker page's
 * list by file name.
 */
package com.transsion.magicvideo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.playercommon.data.MediaFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.analytics2.ChannelUtils;
import app.dialog2.SubtitleSearchFragment;
import app.resources3.ViewIds;
import app.subtitle.SubtitleItem;
import app.video.play.TestVideos;
import app.video.play.VideoPlayManager;

/**
 * The player's settings panel opens SubtitleActivity, which lists the playing video's
 * folder (folders and subtitle files only), walks into a folder with the breadcrumbs following, and
 * the chosen file becomes a subtitle track of the playing video.
 */
@RunWith(RobolectricTestRunner.class)
public class SubtitleActivityTest {

    /**
     * Sorted with natural String order (the null comparator), so the assertions don't depend on
     * the order the listing comes in.
     */
    private static List<String> names(SubtitleSearchFragment page) {
        List<String> names = new ArrayList<>();
        for (MediaFile file : page.subtitleItems) names.add(file.getFile().getName());
        names.sort(null);
        return names;
    }

    /**
     * Lays the list out at an exact 1080 × 1920 so view holders exist, then clicks every row whose
     * file name matches.
     */
    private static void tap(SubtitleSearchFragment page, String name) {
        RecyclerView list = page.subtitleList;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < page.subtitleItems.size(); i++) {
            if (page.subtitleItems.get(i).getFile().getName().equals(name)) {
                // Returns null for a row that was not laid out; the few files here all fit on one
                // screen.
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
    }

    @Test
    public void chosenSubtitleFileIsAddedToThePlayingVideo() throws Exception {
        TestVideos videos = new TestVideos();
        // The "gp" channel is set before the player starts, as VideoPlayerActivityTest does for
        // its tests.
        ChannelUtils.setChannel("gp");
        Uri uri = videos.video("a.mp4", 600_000);
        File subs = new File(videos.dir, "subs");
        subs.mkdirs();
        // The folder holds a.mp4, a.srt, notes.txt and the subs folder, so the listing must leave
        // out the video and the .txt file.
        for (File file : new File[]{new File(videos.dir, "a.srt"), new File(videos.dir, "notes.txt"), new File(subs, "a.en.ass")}) {
            assertTrue(file.createNewFile());
        }
        shadowOf(videos.app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        videos.createService();
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/mp4")).setup().get();
        VideoPlayManager manager = VideoPlayManager.getInstance();
        // The player's state is only read once playback runs with the 600,000 ms duration set
        // above.
        TestVideos.await(() -> manager.isPlaying() && manager.getDuration() == 600_000);

        // The player's settings panel offers the picker for the playing video.
        VideoPlayerActivityTest.openSettingsPanel(player).findViewById(ViewIds.tv_select_local_subtitle).performClick();
        Intent pick = shadowOf(player).getNextStartedActivity();
        // The picker intent carries the playing video's absolute path, which is the folder it
        // lists.
        assertEquals(new File(videos.dir, "a.mp4").getAbsolutePath(), pick.getStringExtra("subtitle_media_path"));
        // The picker is started from the intent the player recorded, exactly as the player built
        // it.
        SubtitleActivity activity = Robolectric.buildActivity(SubtitleActivity.class, pick).setup().get();
        SubtitleSearchFragment page = activity.subtitleController;
        // Two entries are expected: a.srt and the subs folder.
        TestVideos.await(() -> page.subtitleAdapter.getData().size() == 2);
        assertEquals(Arrays.asList("a.srt", "subs"), names(page));
        List<?> crumbs = page.pathNavigation.pathSegments;
        // The last breadcrumb is the listed folder's name.
        assertEquals("Movies", crumbs.get(crumbs.size() - 1));

        tap(page, "subs");
        TestVideos.await(() -> names(page).equals(Arrays.asList("a.en.ass")));
        assertEquals("subs", page.pathNavigation.pathSegments.get(page.pathNavigation.pathSegments.size() - 1));
        tap(page, "a.en.ass");
        // Tapping a file, not a folder, finishes the picker.
        assertTrue(activity.isFinishing());
        ShadowActivity result = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, result.getResultCode());

        // The player takes the result, and the engine adds the track.
        shadowOf(player).receiveResult(pick, result.getResultCode(), result.getResultIntent());
        // Gives the engine half a second to load the track before the list is read.
        TestVideos.idle(500);
        ArrayList<?> tracks = manager.getSubtitles();
        assertEquals(1, tracks.size());
        // The track stores the file's absolute path, including the subfolder.
        assertEquals(new File(subs, "a.en.ass").getAbsolutePath(), ((SubtitleItem) tracks.get(0)).path);
        assertTrue(((SubtitleItem) tracks.get(0)).selected);
    }
}
