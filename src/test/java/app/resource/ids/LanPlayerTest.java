/*
 * Registers one minute of media for a file uri with ShadowMediaPlayer. It then drives LanPlayer by
 * advancing the main looper's clock: start, pause, seek near the end, and resume until completion.
 * The listener records every status change, plus -1 for each error. Comparing its last entry with
 * getPlayStatus shows that the end was both stored and reported.
 */
package app.resource.ids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.transsion.playercommon.player.IPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** LanPlayer plays a file through the engine, reports duration and position, pauses, seeks and ends. */
@RunWith(RobolectricTestRunner.class)
public class LanPlayerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Integer> statuses = new ArrayList<>();

    private final IPlayer.PlayerStatusListener listener = new IPlayer.PlayerStatusListener() {
        @Override
        public void onPlayStatusChanged(int playStatus) {
            statuses.add(playStatus);
        }

        @Override
        public void onError(int what, int extra) {
            // Errors go into the same list as -1, so an error would show up among the statuses.
            statuses.add(-1);
        }

        @Override
        public void onPlayingChanged(boolean isPlaying, boolean buffering) {
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
        }
    };

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsPausesSeeksAndEnds() throws Exception {
        File file = new File(context.getFilesDir(), "clip.mp4");
        // The file only has to exist. The shadow player takes the duration from the MediaInfo
        // registered under the matching uri, not from the file's contents.
        assertTrue(file.createNewFile());
        Uri uri = Uri.fromFile(file);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        LanPlayer player = new LanPlayer(context);
        player.setPlayerStatusListener(listener);

        player.setDataSourceWithPathIndex(uri, 0, false, 7);
        // Two simulated seconds let prepare and start run, so playback has moved at least 1000 ms.
        idle(2_000);
        assertEquals(3, player.getPlayStatus());
        assertEquals(60_000, player.getDuration());
        assertTrue(player.getCurrentPosition() >= 1_000);

        player.pause(true);
        idle(10);
        // The position is read after a short idle, so the pause has taken effect. The following 2
        // s idle must not move it.
        int paused = player.getCurrentPosition();
        idle(2_000);
        assertEquals(4, player.getPlayStatus());
        assertEquals(paused, player.getCurrentPosition());

        player.seekTo(50_000);
        // No idle is needed here: the position reports the seek target at once.
        assertEquals(50_000, player.getCurrentPosition());
        player.triggerPlayOrPause(true, true);
        // From 50000 to the 60000 end is 10 s of play. The 11 s idle covers that plus a margin, so
        // completion fires.
        idle(11_000);
        assertEquals(6, player.getPlayStatus());
        assertEquals(60_000, player.getCurrentPosition());
        assertEquals(Integer.valueOf(6), statuses.get(statuses.size() - 1));
    }
}
