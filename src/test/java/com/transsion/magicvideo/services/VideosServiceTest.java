/*
 * Drives VideosService's notification actions while two test videos play. TestVideos binds the
 * service, and the test uses the shared VideoPlayManager singleton to start playback and inspect
 * its state. Each action is delivered by calling onStartCommand directly with an intent, then
 * idling for 100 ms so the player can react. The test then checks the manager's playing state, its
 * current item, and whether the notification is still posted.
 */
package com.transsion.magicvideo.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.transsion.dbdata.beans.media.PlayVideoData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.video.play.TestVideos;
import app.video.play.VideoPlayManager;

/**
 * With background play the service keeps the video playing under its notification,
 * whose previous / play-pause / next / exit work (leaving the player and the sleep timer: see
 * VideoPlayerActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class VideosServiceTest {
    private TestVideos videos;
    private VideoPlayManager manager;
    private VideosService service;

    @Before
    public void bindService() {
        videos = new TestVideos();
        service = videos.bindService();
        manager = VideoPlayManager.getInstance();
    }

    /** As a tap in the video list starts it. */
    private void play(Uri uri) throws Exception {
        manager.playVideo(PlayVideoData.convertToPlayVideoData(videos.item(uri)));
        // Playback must be running on this exact uri and a next item must be queued; otherwise the
        // later "next" action has no second video to move to.
        TestVideos.await(() -> manager.isPlaying() && manager.getCurrentMediaItem() != null
                && uri.equals(manager.getCurrentMediaItem().uri) && manager.hasNextItem());
    }

    private void command(String action) {
        // The flags argument is 0 and the start id is 1; only the intent's action selects the
        // behaviour.
        service.onStartCommand(new Intent(action), 0, 1);
        TestVideos.idle(100);
    }

    @Test
    public void notificationControlsBackgroundPlayback() throws Exception {
        Uri first = videos.video("a.mp4", 600_000);
        Uri second = videos.video("b.mp4", 600_000);
        play(first);

        // Leaving the player with background play on.
        service.showPlayingNotification();
        NotificationManager nm = (NotificationManager) videos.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(VideosService.NOTIFICATION_ID));
        // Posting the notification also sets the manager's flag, so the notification and the
        // manager agree that background play is on.
        assertTrue(manager.isNotificationShown());

        command("com.transsion.magicshow.play.pause");
        assertFalse(manager.isPlaying());
        command("com.transsion.magicshow.play.pause");
        assertTrue(manager.isPlaying());

        command("com.transsion.magicshow.next");
        assertEquals(second, manager.getCurrentMediaItem().uri);
        // The test waits until the second video is actually playing before sending "previous", so
        // the step back starts from a settled state.
        TestVideos.await(manager::isPlaying);
        command("com.transsion.magicshow.previous");
        assertEquals(first, manager.getCurrentMediaItem().uri);

        command("com.transsion.magicshow.exit");
        assertFalse(manager.isPlaying());
        // The exit action both stops playback and cancels the notification, so looking it up by
        // its id returns null.
        assertNull(shadowOf(nm).getNotification(VideosService.NOTIFICATION_ID));
    }
}
