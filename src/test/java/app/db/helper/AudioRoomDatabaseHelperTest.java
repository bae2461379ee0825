/*
 * Exercises AudioRoomDatabaseHelper and the AudioRoomDatabase DAOs over two WAV files: favourites,
 * recently played songs, a user playlist and converted-audio rows. Each test opens and ends with
 * the database singleton closed and cleared, so no Room state carries from one test to the next.
 * The songs themselves come from AudioDbHelper queries on the same MediaStore provider. Database
 * calls go through TestMedia.io, so they run on a worker thread and the test blocks for their
 * results.
 */
package app.db.helper;

import static app.db.helper.TestMedia.io;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dbdata.database.AudioRoomDatabase;
import com.transsion.dbdata.database.ConvertAudio;
import com.transsion.dbdata.database.PlayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioRoomDatabaseHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private TestMedia media;
    private AudioItem one;
    private AudioItem two;

    @Before
    public void setUp() throws Exception {
        // Closes any instance a previous test class left open, before the songs are queried.
        closeDatabase();
        media = new TestMedia(new File(context.getExternalFilesDir(null), "Music"));
        media.song(media.dir, "one.wav", 2, 1000);
        media.song(media.dir, "two.wav", 3, 2000);
        ArrayList<AudioItem> songs = io(() -> AudioDbHelper.queryAllAudio(context, false));
        // The default order is newest modified first, so two.wav (2000 s) is at index 0 and
        // one.wav (1000 s) is at index 1.
        one = songs.get(1);
        two = songs.get(0);
    }

    @After
    public void closeDatabase() {
        if (AudioRoomDatabase.instance != null) AudioRoomDatabase.instance.close();
        AudioRoomDatabase.instance = null;
    }

    private static List<String> names(List<AudioItem> items) {
        List<String> names = new ArrayList<>();
        for (AudioItem item : items) names.add(item.displayName);
        return names;
    }

    /** setAudioFavorite writes later, on BackgroundExecutor: wait until the row is (or is not) there. */
    private void favourite(AudioItem item, boolean favourite) throws Exception {
        AudioRoomDatabaseHelper.setAudioFavorite(item, favourite);
        // Polls up to 200 times with 10 ms between tries, about two seconds in all. On a timeout
        // it returns quietly, and the caller's next assertion reports the failure.
        for (int i = 0; i < 200; i++) {
            if (io(() -> AudioRoomDatabase.getInstance(context).playListMediaDao().getFavoriteMediaIds()).contains(item.id) == favourite) return;
            Thread.sleep(10);
        }
    }

    @Test
    public void favouritesAreAddedListedAndRemoved() throws Exception {
        favourite(one, true);
        favourite(two, true);
        // Both favourites are listed, two.wav ahead of one.wav.
        assertEquals(Arrays.asList("two.wav", "one.wav"), names(io(AudioRoomDatabaseHelper::getAllAudioItems)));

        // Unfavouriting waits until the id has left the favourite ids before the list is read.
        favourite(one, false);
        assertEquals(Arrays.asList("two.wav"), names(io(AudioRoomDatabaseHelper::getAllAudioItems)));
    }

    @Test
    public void recentsKeepTheLastPlayFirstAndAreCleared() throws Exception {
        io(() -> AudioRoomDatabaseHelper.recordAudioPlay(one));
        // The pauses give each play a distinct time, so the last-played order is decided.
        Thread.sleep(5);
        io(() -> AudioRoomDatabaseHelper.recordAudioPlay(two));
        Thread.sleep(5);
        io(() -> AudioRoomDatabaseHelper.recordAudioPlay(one));
        // one.wav, played last, leads. Its second play updates the same row, so each song appears
        // once and play_count reaches 2.
        assertEquals(Arrays.asList("one.wav", "two.wav"), names(io(AudioRoomDatabaseHelper::getCachedAudioItems)));
        assertEquals(2, io(() -> AudioRoomDatabase.getInstance(context).playListMediaDao().getNormalByMediaId(one.id)).play_count);

        // "Remove from recents" and "clear all recents" in PlayListFragment
        io(() -> AudioRoomDatabase.getInstance(context).playListMediaDao().deleteNormalByMediaId(two.id));
        // Once two.wav's recent row is deleted, only one.wav is left; deleteNormalItems then
        // empties the list.
        assertEquals(Arrays.asList("one.wav"), names(io(AudioRoomDatabaseHelper::getCachedAudioItems)));
        io(() -> AudioRoomDatabase.getInstance(context).playListMediaDao().deleteNormalItems());
        assertEquals(0, io(AudioRoomDatabaseHelper::getCachedAudioItems).size());
    }

    @Test
    public void userPlaylistIsFilledEmptiedAndDeletedWithItsSongs() throws Exception {
        AudioRoomDatabase db = io(() -> AudioRoomDatabase.getInstance(context));
        PlayList playList = new PlayList("Road");
        playList.setup_time = System.currentTimeMillis();
        // insert returns the new row id as a Long, unboxed and narrowed to the int the helpers
        // take.
        int id = (int) (long) io(() -> db.playListDao().insert(playList));
        io(() -> AudioRoomDatabaseHelper.addAudiosToPlayList(id, "Road", new ArrayList<>(Arrays.asList(one, two))));
        assertEquals(2, io(() -> AudioRoomDatabaseHelper.getAudioItemsByPlayList(id)).size());

        // "Remove songs" in PlayListAddRemoveFragment
        io(() -> AudioRoomDatabaseHelper.getPlayListMediaRowIds(id, new ArrayList<>(Arrays.asList(two))));
        // After getPlayListMediaRowIds is called with two.wav, the playlist holds only one.wav.
        assertEquals(Arrays.asList("one.wav"), names(io(() -> AudioRoomDatabaseHelper.getAudioItemsByPlayList(id))));

        // "Delete" of a song: the file and its MediaStore row go
        context.getContentResolver().delete(one.getUri(), null, null);
        // refreshPlayListCount receives the PlayList object, so the object is given the inserted
        // row id first.
        playList.id = id;
        // one.wav no longer has a MediaStore row, so the recount leaves it out and the playlist
        // counts 0.
        assertEquals(0, (int) io(() -> AudioRoomDatabaseHelper.refreshPlayListCount(playList, id)));

        // "Delete playlist" in PlayListFragment
        io(() -> AudioRoomDatabaseHelper.addAudiosToPlayList(id, "Road", new ArrayList<>(Arrays.asList(two))));
        // two.wav is added back so the deletion has a song row to remove. The playlist's media
        // rows are deleted before the playlist row.
        io(() -> {
            db.playListMediaDao().deleteByPlaylistId(id);
            return db.playListDao().deleteById(id);
        });
        assertEquals(0, io(() -> db.playListMediaDao().getByPlaylistId(id)).size());
        // After the deletion by playlist id, two.wav has no playlist rows anywhere.
        assertEquals(0, io(() -> db.playListMediaDao().getByMediaId(two.id)).size());
    }

    @Test
    public void convertedAudioRowsAreListedRenamedAndDroppedWhenAllAreGone() throws Exception {
        AudioRoomDatabase db = io(() -> AudioRoomDatabase.getInstance(context));
        io(() -> db.convertAudioDao().insert(new ConvertAudio(one.id, one.data, 1)));
        // Both rows have existing files, so the converter listing below returns 2.
        io(() -> db.convertAudioDao().insert(new ConvertAudio(two.id, two.data, 2)));
        // AudioConverterFragment's list
        assertEquals(2, io(() -> AudioDbHelper.queryConvertItems(context, AudioRoomDatabaseHelper.getAllPlayLists(), Integer.MAX_VALUE)).size());

        // two.wav is renamed on disk to three.wav and registered again under the new path.
        File renamed = new File(new File(two.data).getParentFile(), "three.wav");
        assertTrue(new File(two.data).renameTo(renamed));
        media.store.addFile(renamed);
        // The converted row is afterwards found under the media id the renamed path resolves to,
        // and it holds the new path.
        assertTrue(io(() -> AudioRoomDatabaseHelper.updateConvertAudioPath(context, two, renamed.getPath())));
        assertEquals(renamed.getPath(), io(() -> db.convertAudioDao().getByMediaId(
                AudioDbHelper.queryAudioByPath(context.getContentResolver(), renamed.getPath(), false).id)).data);

        new File(one.data).delete();
        renamed.delete();
        // With both files gone from disk the listing leaves both out, and afterwards the table
        // holds no media ids.
        assertEquals(0, io(() -> AudioDbHelper.queryConvertItems(context, AudioRoomDatabaseHelper.getAllPlayLists(), Integer.MAX_VALUE)).size());
        assertEquals(0, io(() -> db.convertAudioDao().getAllMediaIds()).size());
    }
}
