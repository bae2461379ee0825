/*
 * Opens the song sheet activity on its add-to-playlist page and drives it against the app's Room
 * database. open builds the sheet from an intent carrying the song, a list flag and the playlists
 * to show, then finds the AudioPlayListAddBucketView in its window; row lays out that page's list
 * to reach a row. Database reads go through io on a new thread, since Room by default refuses
 * queries on the main thread. await alternates short sleeps with main-looper idling until a
 * background write becomes visible. The rows come from the intent, so a test inserts a playlist
 * first and passes that record with its new id.
 */
package com.transsion.audio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.transsion.audio.widgets.AudioPlayListAddBucketView;
import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dbdata.database.AudioRoomDatabase;
import com.transsion.dbdata.database.PlayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import app.res.AppHolder;
import app.resources2.StringResources;

/**
 * A song's sheet on its "add to playlist" page: a tapped playlist gets the song once, and "new
 * playlist" creates one named by the user holding the song.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioSheetDialogActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The first constructor value, 7, is the media id that the playlists are expected to hold
     * after the tap.
     */
    private final AudioItem song = new AudioItem(7, 1L, "anthem.wav", "Queen", "Rock");

    @Before
    public void setUp() {
        // Initialised before every test, ahead of any sheet being built, with a handler on the
        // main looper.
        AppHolder.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        song.data = "/sdcard/Music/Rock/anthem.wav";
    }

    /**
     * Runs the call on a new thread and blocks until it ends; a failure comes back wrapped in
     * ExecutionException. The main looper is not idled meanwhile, so the call must not wait on
     * main-thread work.
     */
    private static <T> T io(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        return task.get();
    }

    /**
     * Up to 100 rounds of a 20 ms sleep plus 100 ms of main-looper time, which is about 2 seconds
     * real and 10 seconds of looper time. If the condition still fails after that, the test fails
     * with "timed out".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The sheet as a list's "add to playlist" opens it: the song and the playlists shown. */
    private AudioPlayListAddBucketView open(ArrayList<PlayList> playLists) {
        // The playlists are sent as a parcelable list, so the rows the sheet shows carry the ids
        // set before open.
        Intent intent = new Intent(context, AudioSheetDialogActivity.class)
                .putExtra("data", song)
                .putExtra("list_flag", 21)
                .putParcelableArrayListExtra("display_data_list", playLists);
        AudioSheetDialogActivity sheet = Robolectric.buildActivity(AudioSheetDialogActivity.class, intent).setup().get();
        // Idling after setup lets posted work run, so the page exists in the window before find
        // searches it.
        shadowOf(Looper.getMainLooper()).idle();
        // The page is found by type; if the sheet did not show that page, find returns null and
        // the caller's first use throws.
        return find(sheet.getWindow().getDecorView(), AudioPlayListAddBucketView.class);
    }

    /**
     * Depth-first search of the view tree that returns the first view of the type, the root
     * included; null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Measures exactly 1080 by 1920 and lays out so that the list binds holders for visible rows.
     * A position off screen or past the item count gives a null holder, and itemView then throws.
     */
    private static View row(AudioPlayListAddBucketView page, int position) {
        page.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.recyclerView.layout(0, 0, 1080, 1920);
        return page.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Media ids stored for the playlist, read through the DAO on a background thread.
     */
    private List<Integer> songsOf(int playListId) throws Exception {
        return io(() -> AudioRoomDatabase.getInstance(context).playListMediaDao().getMediaIdsByPlaylistId(playListId));
    }

    @Test
    public void tappedPlaylistGetsTheSongOnce() throws Exception {
        // The local record carries the name shown in the row. Its id comes from inserting a
        // separate equal record, and the long row id is narrowed to int.
        PlayList road = new PlayList("Road trip");
        road.id = (int) (long) io(() -> AudioRoomDatabase.getInstance(context).playListDao().insert(new PlayList("Road trip")));
        ArrayList<PlayList> playLists = new ArrayList<>();
        playLists.add(road);

        AudioPlayListAddBucketView page = open(playLists);
        // The tap writes on a background thread, so the test polls until the playlist is non-empty
        // rather than reading once.
        row(page, 0).performClick();
        await(() -> !songsOfQuiet(road.id).isEmpty());
        assertEquals(List.of(7), songsOf(road.id));

        // Added again from a new sheet: nothing new, and the user is told so.
        AudioPlayListAddBucketView again = open(playLists);
        row(again, 0).performClick();
        // The duplicate check ends in a toast posted to the main looper, so await idles until one
        // has been shown.
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(context.getString(StringResources.song_existed), ShadowToast.getTextOfLatestToast());
        // Still exactly one id, so the second tap added no row.
        assertEquals(List.of(7), songsOf(road.id));
    }

    @Test
    public void newPlaylistIsCreatedWithTheSong() throws Exception {
        AudioPlayListAddBucketView page = open(new ArrayList<>());
        // Tapping create opens a name dialog; idling lets it show before its EditText is searched
        // for in the latest dialog's window.
        page.createNewListView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText name = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
        name.setText("Gym");
        // The negative button of the sheet's dialog confirms the name.
        page.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The created playlist is expected to have id 1 and, once written, to hold the song.
        await(() -> !songsOfQuiet(1).isEmpty());
        assertEquals(List.of(7), songsOf(1));
    }

    /**
     * Wraps songsOf's checked exception in IllegalStateException so that the read can be used
     * inside a BooleanSupplier.
     */
    private List<Integer> songsOfQuiet(int playListId) {
        try {
            return songsOf(playListId);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
