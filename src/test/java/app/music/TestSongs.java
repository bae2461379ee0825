package app.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.android.providers.media.MediaStoreProvider;
import com.transsion.audio.service.MusicService;
import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dbdata.beans.media.PlayAudioData;
import com.transsion.privacy.MarkPointUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.db.helper.AudioDbHelper;
import app.res.AppHolder;
import playlist.AudioPlaylistManager;

/**
 * Songs for the music tests: WAV files in the MediaStore stand-in, each playable for a minute
 * by Robolectric's MediaPlayer, and the music service bound as the app binds it.
 */
public final class TestSongs {
    public final Application app = RuntimeEnvironment.getApplication();
    public final MusicService service;
    private final MediaStoreProvider store;

    public TestSongs() {
        // As MainApp.onCreate does first.
        AppHolder.init(app, new Handler(Looper.getMainLooper()));
        MarkPointUtil.initAnalytics(app, "channel_gp", 9324, 2, false, true);
        // The player's cover turns without end while a song plays: its frames run only as the
        // test moves the clock, instead of idling moving the clock to the song's end.
        ShadowChoreographer.setPaused(true);
        newManager();
        store = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class);
        service = controller.get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(null));
        controller.create();
    }

    /** A song by artist in the music folder, as the media scanner records it. */
    public AudioItem song(String name, String artist) throws IOException {
        File dir = new File(app.getExternalFilesDir(null), "Music");
        dir.mkdirs();
        File file = new File(dir, name);
        // A WAV header for one second of 8 kHz mono 8-bit sound, then the samples.
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + 8000).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(8000);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(new byte[8000]);
        }
        Uri uri = store.addFile(file);
        ContentValues values = new ContentValues();
        values.put("artist", artist);
        app.getContentResolver().update(uri, values, null, null);
        // The player opens a song by its content uri, or by its path (PlayAudioData.playUri).
        ShadowMediaPlayer.MediaInfo oneMinute = new ShadowMediaPlayer.MediaInfo(60_000, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), oneMinute);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), oneMinute);
        return AudioDbHelper.queryAudioItem(app.getContentResolver(), (int) ContentUris.parseId(uri));
    }

    /** What a song row hands on when tapped in the all-songs list (AudiosFragment.playAudio). */
    public static PlayAudioData tapped(AudioItem song) {
        PlayAudioData data = PlayAudioData.convertToPlayAudioData(song);
        data.listFlag = 21;
        data.isFromAppInternal = true;
        return data;
    }

    /** Plays the first song with the whole list as its queue, as the player screen does for a tap. */
    public MusicPlayManager play(AudioItem song, int listSize) throws InterruptedException {
        MusicPlayManager manager = MusicPlayManager.getInstance();
        awaitInit();
        PlayAudioData tapped = tapped(song);
        // AudioPlayerFragment.onViewCreated
        manager.setCurrentItem(PlayAudioData.convertToPlayAudioItem(tapped));
        manager.playAudioData(tapped);
        waitFor(() -> manager.getPlayQueue().getItems().size() == listSize);
        idle(100);
        return manager;
    }

    private static boolean initChecked;
    private static final MusicPlayManager.PlayItemListener INIT_CHECKED = item -> initChecked = true;

    /** A new player, as the service's start makes it; its init checks the stored song in the background. */
    public static MusicPlayManager newManager() {
        MusicPlayManager manager = MusicPlayManager.getInstance();
        manager.addItemListener(INIT_CHECKED);
        // addItemListener reports the current item at once; init's check reports after it.
        initChecked = false;
        return manager;
    }

    /** Waits until init has checked the song stored by an earlier run; nothing is stored, so it ends with none. */
    public static void awaitInit() throws InterruptedException {
        waitFor(() -> initChecked);
    }

    /** Runs the main looper while background work (media store, Room) finishes, until done. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle(10);
            Thread.sleep(10);
        }
        idle(10);
    }

    /** Lets background work started so far (covers, queries) finish and deliver its results. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            idle(20);
            Thread.sleep(10);
        }
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The next test starts with a fresh player, as a fresh process would. */
    public static void reset() {
        MusicPlayManager.instance = null;
        AudioPlaylistManager.instance = null;
    }
}
