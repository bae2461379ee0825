/*
 * Exercises the Music tab's fragments over a MediaStoreProvider filled with three generated WAV
 * files, plus the app's Room playlist database. setUp registers the provider, writes Jazz/blue,
 * Rock/anthem and Rock/chorus with chosen lengths, timestamps and artists, and builds a
 * BaseActivity that show() adds fragments to; top() then returns whatever page a tap pushed.
 * Loading and database writes run off the main thread, so tests wait with await, which sleeps and
 * idles the main looper in turn, and read the database through io. After each test, resetSort
 * restores the default sort and closes and clears the database singleton.
 */
package com.transsion.audio.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.providers.media.MediaStoreProvider;
import com.transsion.audio.activities.AudioSheetDialogActivity;
import com.transsion.audio.widgets.AudioPlayListAddBucketView;
import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dbdata.database.AudioRoomDatabase;
import com.transsion.dbdata.database.PlayList;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.playercommon.activities.BasePermissionActivity;
import com.transsion.playercommon.widgets.SortGroup;
import com.transsion.playercommon.widgets.SortItem;
import com.transsion.privacy.MarkPointUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import app.analytics2.AudioSortUtils;
import app.analytics2.ChannelUtils;
import app.analytics2.PlayListMediaFactory;
import app.db.helper.AudioDbHelper;
import app.db.helper.AudioRoomDatabaseHelper;
import app.dialog.BaseAlertDialog;
import app.music.MusicPlayManager;
import app.res.AppHolder;
import app.resources2.ArrayRes;
import app.resources2.IdRes2;
import app.resources2.StringResources;
import app.ui.BottomSheetDialogs;
import app.util3.FragmentsUtils;
import audio.drag.AudioMainFragment;
import model.ItemInfo;
import viewmodel.AudioViewModel;

/**
 * The Music tab's lists on a folder of songs in the MediaStore stand-in: all songs, folders,
 * albums and artists opening their songs, user playlists (create, add, rename, remove, delete),
 * favourites and recently played, the sort, a song's "more" sheet (share, info, rename, delete),
 * the foot bar of select mode (share, add to playlist, delete), and pull to refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioListsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The provider the lists query. song() adds files to it, and the delete steps remove its rows
     * through the content resolver.
     */
    private MediaStoreProvider store;
    /**
     * Host for show(); some tests replace it with a BasePermissionActivity, and top() and sheet()
     * use whichever is current.
     */
    private BaseActivity activity;

    @BeforeClass
    public static void useAppChannel() {
        // Set once, before any test creates a fragment, as the player test does too.
        ChannelUtils.setChannel("gp");
    }

    @Before
    public void setUp() throws Exception {
        // As MainApp.onCreate does before any query.
        AppHolder.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        MarkPointUtil.initAnalytics(context, "channel_gp", 9324, 2, false, true);
        // Registers the provider under its authority, so content resolver queries from the
        // fragments reach it.
        store = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        File music = new File(context.getExternalFilesDir(null), "Music");
        // The modification times give the newest-first order anthem (3000), chorus (2000), blue
        // (1000). The durations are blue 3 s, anthem 1 s and chorus 2 s.
        song(new File(music, "Jazz"), "blue.wav", 3, 1000, "Miles");
        song(new File(music, "Rock"), "anthem.wav", 1, 3000, "Queen");
        song(new File(music, "Rock"), "chorus.wav", 2, 2000, "Queen");
        // setup() takes the activity to resumed, so show() can commit fragments with commitNow.
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void resetSort() {
        // Restores kind 0, not reversed, which is the newest-first order that the other tests
        // expect.
        AudioSortUtils.setSortKind(0);
        AudioSortUtils.setSortReverse(false);
        // Each test starts with empty playlists, as a fresh install does.
        if (AudioRoomDatabase.instance != null) AudioRoomDatabase.instance.close();
        AudioRoomDatabase.instance = null;
    }

    /** A WAV of 8000 bytes a second, registered as the media scanner would, with its artist. */
    private void song(File folder, String name, int seconds, long modifiedSec, String artist) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        // 8000 bytes a second follows from 8000 samples a second of one byte each, in mono; for
        // example, 2 seconds gives 16000 data bytes.
        int data = 8000 * seconds;
        // This is a 44-byte PCM WAV header. The RIFF size is 36 plus the data size because it
        // counts everything after its own 8 bytes. The fmt fields are: chunk size 16, format 1, 1
        // channel, 8000 Hz, byte rate 8000, block align 1 and 8 bits.
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes()).put("fmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(data);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            // Silent samples of the stated length, so the length of the data matches the seconds
            // argument.
            out.write(new byte[data]);
        }
        // Seconds become milliseconds for setLastModified, and the time is set before addFile
        // registers the file.
        file.setLastModified(modifiedSec * 1000);
        Uri uri = store.addFile(file);
        ContentValues values = new ContentValues();
        values.put("artist", artist);
        // The artist id is the name's hash, so both Queen songs share one id and group under one
        // artist.
        values.put("artist_id", artist.hashCode());
        // The artist is written after the insert, through an update on the uri that addFile
        // returned.
        store.update(uri, values, null, null);
    }

    /** Lets the io threads finish and the main thread take their results, until done. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds: about 4 seconds of sleep and 20 seconds of looper time before the
        // "timed out" failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Runs the call on its own thread and blocks for the result, keeping database access off the
     * main thread; failures arrive wrapped in ExecutionException.
     */
    private static <T> T io(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        return task.get();
    }

    private <T extends Fragment> T show(T fragment) {
        // commitNow adds the fragment over the content view and runs its creation at once, so the
        // caller can use its views and fields straight away.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The page the user sees now: the last fragment added to the window. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T top() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // With no fragment added, get(-1) throws IndexOutOfBoundsException.
        return (T) fragments.get(fragments.size() - 1);
    }

    /**
     * Lays the list out at 1080 by 1920 so that holders exist; a position with no bound holder
     * throws NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Casts every item to AudioItem, so a list holding any other type throws ClassCastException.
     */
    private static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) names.add(((AudioItem) item).displayName);
        return names;
    }

    @Test
    public void allSongsShowTitleArtistDurationAndMarkThePlayingOne() throws Exception {
        // Flag 21 gives a list of all three songs across both folders.
        AudiosFragment songs = show(AudiosFragment.newInstance(21));
        await(() -> songs.adapter.getData().size() == 3);

        // Newest first by default.
        assertEquals(Arrays.asList("anthem.wav", "chorus.wav", "blue.wav"), names(songs.adapter.getData()));
        // Row 1 is chorus: its title drops the extension, and 2 s of audio shows as 00:02.
        View second = row(songs.listRecyclerView, 1);
        assertEquals("chorus", text(second, IdRes2.tv_item_name));
        assertEquals("Queen", text(second, IdRes2.tv_item_artist));
        assertEquals("00:02", text(second, IdRes2.tv_item_duration));

        // Marking chorus as the playing item shows the animation layer on its row only; row() lays
        // the list out again before each check.
        MusicPlayManager.getInstance().dispatchItemChanged((AudioItem) songs.adapter.getData().get(1));
        assertEquals(View.VISIBLE, row(songs.listRecyclerView, 1).findViewById(IdRes2.lottie_layer_view).getVisibility());
        assertEquals(View.GONE, row(songs.listRecyclerView, 0).findViewById(IdRes2.lottie_layer_view).getVisibility());
    }

    @Test
    public void musicTabShowsSongsPlaylistsAndFoldersPages() throws Exception {
        AudioMainFragment main = show(new AudioMainFragment());
        shadowOf(Looper.getMainLooper()).idle();
        // Three pages, titled in order by the audio_tab_list string array.
        assertEquals(3, main.pagerAdapter.getCount());
        assertEquals(Arrays.asList(context.getResources().getStringArray(ArrayRes.audio_tab_list)),
                Arrays.asList(main.pagerAdapter.getPageTitle(0), main.pagerAdapter.getPageTitle(1), main.pagerAdapter.getPageTitle(2)));
        assertTrue(main.fragments.get(1) instanceof PlayListFoldersFragment);
        assertTrue(main.fragments.get(2) instanceof AudioFoldersFragment);
        AudiosFragment songs = (AudiosFragment) main.fragments.get(0);
        // The songs page loads on its own; allItems reaching 3 shows that its query finished.
        await(() -> songs.allItems.size() == 3);
        assertEquals(View.VISIBLE, main.sortButton.getVisibility());
        // Moving to the folders page hides the sort button that the songs page shows.
        main.viewPager.setCurrentItem(2);
        AudioFoldersFragment folders = (AudioFoldersFragment) main.fragments.get(2);
        await(() -> folders.allItems.size() == 2);
        assertEquals(View.GONE, main.sortButton.getVisibility());
    }

    @Test
    public void foldersAlbumsAndArtistsOpenTheirSongs() throws Exception {
        AudioFoldersFragment folders = show(AudioFoldersFragment.newInstance(27));
        await(() -> folders.adapter2.getData().size() == 2);
        // Folder order is not asserted, so the Rock row's index is found from the first item's
        // parentName.
        int rock = folders.adapter2.getData().get(0).parentName.equals("Rock") ? 0 : 1;
        row(folders.recyclerView, rock).performClick();
        // The tap pushes a new AudiosFragment; waiting on top() covers both the push and its
        // two-song load.
        await(() -> top() instanceof AudiosFragment && ((AudiosFragment) top()).allItems.size() == 2);
        AudiosFragment rockSongs = top();
        // The pushed list carries flag 22, and its title is the folder name.
        assertEquals(22, rockSongs.listFlag);
        assertEquals("Rock", rockSongs.titleText.getText().toString());
        // Inside the folder, the default order still puts anthem (3000) before chorus (2000).
        assertEquals(Arrays.asList("anthem.wav", "chorus.wav"), names(rockSongs.allItems));

        // Flag 25 reuses AudioFoldersFragment; the opened page keeps flag 25, and its Jazz entry
        // holds only blue.
        AudioFoldersFragment albums = show(AudioFoldersFragment.newInstance(25));
        await(() -> albums.adapter2.getData().size() == 2);
        int jazz = albums.adapter2.getData().get(0).parentName.equals("Jazz") ? 0 : 1;
        row(albums.recyclerView, jazz).performClick();
        await(() -> top() instanceof AudiosFragment && ((AudiosFragment) top()).listFlag == 25
                && ((AudiosFragment) top()).allItems.size() == 1);
        assertEquals(Arrays.asList("blue.wav"), names(((AudiosFragment) top()).allItems));

        // Flag 26 uses FoldersFragment; the Queen entry opens both songs that song() gave that
        // artist.
        FoldersFragment artists = show(FoldersFragment.newInstance(26));
        await(() -> artists.folderAdapter.getData().size() == 2);
        int queen = artists.folderAdapter.getData().get(0).parentName.equals("Queen") ? 0 : 1;
        row(artists.recyclerView, queen).performClick();
        await(() -> top() instanceof AudiosFragment && ((AudiosFragment) top()).listFlag == 26
                && ((AudiosFragment) top()).allItems.size() == 2);
        assertEquals(Arrays.asList("anthem.wav", "chorus.wav"), names(((AudiosFragment) top()).allItems));
    }

    /** The Rock folder's songs, opened from the folder list. */
    private AudiosFragment openRock() throws Exception {
        AudioFoldersFragment folders = show(AudioFoldersFragment.newInstance(27));
        await(() -> folders.adapter2.getData().size() == 2);
        row(folders.recyclerView, folders.adapter2.getData().get(0).parentName.equals("Rock") ? 0 : 1).performClick();
        await(() -> top() instanceof AudiosFragment && ((AudiosFragment) top()).allItems.size() == 2);
        return top();
    }

    @Test
    public void folderSongsSelectModeShowsCountAndFootBar() throws Exception {
        AudiosFragment rock = openRock();

        // Select mode shows the foot bar and the title check box. Tapping the box selects both
        // songs, and the title becomes the items string with 2.
        rock.setEditMode(true);
        assertEquals(View.VISIBLE, rock.footBar.getVisibility());
        assertEquals(View.VISIBLE, rock.titleCheckBox.getVisibility());
        rock.titleCheckBox.performClick();
        assertEquals(2, rock.adapter.getSelectedItems().size());
        assertEquals(context.getString(StringResources.items, 2), rock.titleText.getText().toString());
        // Back leaves select mode first.
        assertTrue(rock.onBackPressed());
        // Because onBackPressed returned true, the fragment handled back itself: the foot bar
        // hides and the title returns to the folder name.
        assertEquals(View.GONE, rock.footBar.getVisibility());
        assertEquals("Rock", rock.titleText.getText().toString());
    }

    @Test
    public void playlistIsCreatedFilledRenamedEmptiedAndDeleted() throws Exception {
        // The main activity hands the playlist screens the playlists (none yet).
        activity.getViewModel(AudioViewModel.class).getMutablePlayListsLiveData().setValue(new ArrayList<>());
        PlayListFoldersFragment home = show(new PlayListFoldersFragment());
        // "Create playlist": name it, then pick its songs.
        home.headerView.findViewById(IdRes2.ll_add_new_playList).performClick();
        home.the_playlistLoader.dialogBuilder.getInputEditText().setText("Road trip");
        // The negative button confirms the name and opens a picker over all three songs.
        home.the_playlistLoader.alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> top() instanceof PlayListAddRemoveFragment && ((PlayListAddRemoveFragment) top()).allItems.size() == 3);
        PlayListAddRemoveFragment picker = top();
        // The title check box selects all three songs; the add button saves them and opens the new
        // playlist.
        picker.titleCheckBox.performClick();
        picker.addRemoveButton.performClick();
        await(() -> top() instanceof PlayListFragment && ((PlayListFragment) top()).allItems.size() == 3);
        PlayListFragment list = top();
        // playlists() reads the table directly, so the name check does not depend on the UI.
        assertEquals(Arrays.asList("Road trip"), playlists());
        // The bucket id is the playlist's database id, kept for querying its media after the page
        // is gone.
        int road = (int) list.bucket.bucketId;
        assertEquals("Road trip", list.titleText.getText().toString());

        // More menu: rename.
        menu(list, IdRes2.rename);
        // The rename dialog is the latest one shown; its EditText is found by walking its window.
        BaseAlertDialog rename = (BaseAlertDialog) ShadowDialog.getLatestDialog();
        editText(rename.getWindow().getDecorView()).setText("Drive");
        rename.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The title changes after the background rename, so the test waits for it before reading
        // the table.
        await(() -> "Drive".equals(list.titleText.getText().toString()));
        assertEquals(Arrays.asList("Drive"), playlists());

        // More menu: remove songs; the first one is picked and removed.
        menu(list, IdRes2.remove_song);
        await(() -> top() instanceof PlayListAddRemoveFragment && ((PlayListAddRemoveFragment) top()).allItems.size() == 3);
        PlayListAddRemoveFragment remover = top();
        // Tapping row 0 marks that song; the button then removes it and returns to the playlist
        // page.
        row(remover.recyclerView, 0).performClick();
        remover.addRemoveButton.performClick();
        await(() -> top() == list && list.allItems.size() == 2);
        // Two songs remain, both on the page and in the database query by playlist id.
        assertEquals(2, io(() -> AudioRoomDatabaseHelper.getAudioItemsByPlayList(road)).size());

        // More menu: delete the playlist; its row and its songs go.
        menu(list, IdRes2.remove_playlsit);
        ((BaseAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The page leaves once the deletion finishes; after that, the table and the playlist's
        // media rows are both empty.
        await(() -> !list.isAdded());
        assertTrue(playlists().isEmpty());
        assertTrue(io(() -> AudioRoomDatabase.getInstance(context).playListMediaDao().getByPlaylistId(road)).isEmpty());
    }

    @Test
    public void favouritesAreAddedAndRemovedAndRecentsCleared() throws Exception {
        activity.getViewModel(AudioViewModel.class).getMutablePlayListsLiveData().setValue(new ArrayList<>());
        PlayListFoldersFragment home = show(new PlayListFoldersFragment());
        // The header's tile list: tile 0 opens a list with flag 33 and tile 1 a list with flag 32,
        // as checked below.
        RecyclerView tiles = home.headerView.findViewById(IdRes2.rv_playlist_menu);
        // Favourites tile, then its add button: one song picked.
        row(tiles, 0).performClick();
        await(() -> top() instanceof PlayListFragment);
        PlayListFragment favourites = top();
        assertEquals(33, favourites.listFlag);
        favourites.addSongButton.performClick();
        await(() -> top() instanceof PlayListAddRemoveFragment && ((PlayListAddRemoveFragment) top()).allItems.size() == 3);
        PlayListAddRemoveFragment picker = top();
        picker.titleCheckBox.performClick();
        picker.addRemoveButton.performClick();
        // All three were picked, so favourites now hold three songs.
        await(() -> top() == favourites && favourites.allItems.size() == 3);
        AudioItem first = (AudioItem) favourites.allItems.get(0);
        // A song's remove dialog cancelled, then the two others checked and removed.
        favourites.showRemoveDialog(first);
        // The positive button cancels here, so first stays in the list.
        favourites.removeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        favourites.setEditMode(true);
        row(favourites.listRecyclerView, 1).performClick();
        // lastClickTime is cleared so that the second tap is not dropped as coming too soon after
        // the first.
        favourites.lastClickTime = 0;
        row(favourites.listRecyclerView, 2).performClick();
        // Foot bar child 2 removes the checked songs; its dialog's negative button confirms.
        favourites.footBar.getChildAt(2).performClick();
        favourites.removeDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> favourites.allItems.size() == 1);
        assertEquals(Arrays.asList(first.displayName), names(favourites.allItems));
        // Removed again through the remove dialog.
        favourites.showRemoveDialog(first);
        favourites.removeDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> favourites.allItems.isEmpty());

        // Recently played: the player records plays (flag 1); listed newest first, then cleared.
        io(() -> {
            // The query runs off the main thread. The last value, 1000 + i, is larger for the
            // second song's record, which is why the list reads chorus, then anthem.
            List<AudioItem> songs = AudioDbHelper.queryAllAudio(context, false);
            for (int i = 0; i < 2; i++) {
                AudioRoomDatabase.getInstance(context).playListMediaDao().insert(
                        PlayListMediaFactory.createMediaWithoutPlaylist(songs.get(i).data, songs.get(i).id, 1, 1, 1000 + i));
            }
            return null;
        });
        // Favourites are popped so the tiles page is on top again before tile 1 is tapped.
        FragmentsUtils.removeTopFragment(activity);
        row(tiles, 1).performClick();
        await(() -> top() instanceof PlayListFragment && ((PlayListFragment) top()).listFlag == 32
                && ((PlayListFragment) top()).allItems.size() == 2);
        PlayListFragment recents = top();
        assertEquals(Arrays.asList("chorus.wav", "anthem.wav"), names(recents.allItems));
        // On this list, the same button asks to clear it, and the dialog's negative button
        // confirms.
        recents.addSongButton.performClick();
        ((BaseAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> recents.allItems.isEmpty());
    }

    /**
     * Names from the playlist table, read with a raw query on a background thread;
     * try-with-resources closes the cursor.
     */
    private List<String> playlists() throws Exception {
        return io(() -> {
            List<String> names = new ArrayList<>();
            try (Cursor c = AudioRoomDatabase.getInstance(context).query("SELECT name FROM playlist", null)) {
                while (c.moveToNext()) names.add(c.getString(0));
            }
            return names;
        });
    }

    /** Taps the playlist's more button and the given entry of its menu. */
    private static void menu(PlayListFragment list, int itemId) {
        // Cleared so that the more button's tap is not dropped as too soon after an earlier one.
        list.lastClickTime = 0;
        list.moreMenuButton.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's views are not clicked; its item listener is called directly with the menu
        // item of that id.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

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
     * Depth-first search for the first EditText in the tree, the root included; null when there is
     * none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void sortOrdersTheSongsByTheChosenKind() throws Exception {
        AudiosFragment songs = show(AudiosFragment.newInstance(21));
        await(() -> songs.adapter.getData().size() == 3);
        // Opens the sort popup anchored on the list; child 1 of its sort group is the name entry.
        songs.showSortPopup(songs.listRecyclerView, false);
        SortGroup group = songs.sortPopup.getContentView().findViewById(app.res.IdRes2.sort_by_group);
        // Name, then again for the other direction.
        ((SortItem) group.getChildAt(1)).performClick();
        // Sorting reloads in the background, so the test waits on the first name. The first tap
        // gives chorus, blue, anthem, and the second tap reverses that to anthem, blue, chorus.
        await(() -> names(songs.adapter.getData()).get(0).equals("chorus.wav"));
        assertEquals(Arrays.asList("chorus.wav", "blue.wav", "anthem.wav"), names(songs.adapter.getData()));
        ((SortItem) group.getChildAt(1)).performClick();
        await(() -> names(songs.adapter.getData()).get(0).equals("anthem.wav"));
        assertEquals(Arrays.asList("anthem.wav", "blue.wav", "chorus.wav"), names(songs.adapter.getData()));
    }

    /** Taps a song's more button and the sheet's entry of that type; the sheet's answer goes back to the list. */
    private void sheet(AudiosFragment songs, String name, int type) {
        // Cleared so that the more button's tap is not dropped as a repeat.
        songs.lastClickTime = 0;
        // The row index comes from the song's place in the adapter, so the sheet opens for that
        // song whatever the current order.
        row(songs.listRecyclerView, names(songs.adapter.getData()).indexOf(name)).findViewById(IdRes2.iv_item_more).performClick();
        // The more button starts the sheet for a result; the sheet activity is then built by hand
        // from the recorded intent.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        AudioSheetDialogActivity sheet = Robolectric.buildActivity(AudioSheetDialogActivity.class, opened.intent).setup().get();
        RecyclerView menu = sheet.findViewById(res.ViewIds.rv_content);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            View entry = row(menu, i);
            // Each entry's tag is an ItemInfo, and only the entry whose getLength equals type is
            // tapped, which sets the sheet's result.
            if (((ItemInfo) entry.getTag()).getLength() == type) entry.performClick();
        }
        // The sheet's result code and intent are handed to the host activity, so the fragment acts
        // on the chosen entry.
        shadowOf(activity).receiveResult(opened.intent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void songSheetSharesShowsInfoRenamesAndDeletes() throws Exception {
        // The main screen is a BasePermissionActivity: on Android 11+ it asks the system before
        // changing media files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        BasePermissionActivity host = Robolectric.buildActivity(BasePermissionActivity.class).setup().get();
        activity = host;
        AudiosFragment songs = show(AudiosFragment.newInstance(21));
        await(() -> songs.adapter.getData().size() == 3);
        // In newest-first order, index 1 is chorus.
        AudioItem chorus = (AudioItem) songs.adapter.getData().get(1);

        // Type 4 starts a chooser whose wrapped intent is a single-song send of chorus's uri.
        sheet(songs, "chorus.wav", 4);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(chorus.getUri(), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Type 6 opens an info dialog; its first four rows are the name, artist, MIME type and
        // duration.
        sheet(songs, "chorus.wav", 6);
        RecyclerView info = ShadowDialog.getLatestDialog().findViewById(app.res.IdRes2.rv_bucket_fragment_info);
        List<String> details = new ArrayList<>();
        for (int i = 0; i < 4; i++) details.add(text(row(info, i), app.res.IdRes2.tv_item_bucket_fragment_info_content));
        assertEquals(Arrays.asList("chorus.wav", "Queen", "audio/x-wav", "00:02"), details);

        // Rename a song kept in a playlist: once the system allows the write, the file, the list
        // and the playlist record take the new name.
        io(() -> AudioRoomDatabase.getInstance(context).playListMediaDao().insert(
                PlayListMediaFactory.createPlayListMedia(1, "Road trip", chorus.data, chorus.id, 0, 0, 1000)));
        // Type 2 opens the rename dialog fragment. Confirming it asks the system for write access
        // with request code 1238, and the test then answers RESULT_OK itself.
        sheet(songs, "chorus.wav", 2);
        BottomSheetDialogs.RenameDialog rename = (BottomSheetDialogs.RenameDialog)
                activity.getSupportFragmentManager().findFragmentByTag("rename_dialog_fragment_tag");
        ((EditText) rename.getView().findViewById(app.res.IdRes2.rename_edit_text)).setText("refrain");
        rename.getView().findViewById(app.res.IdRes2.rename_confirm).performClick();
        assertEquals(1238, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        host.onActivityResult(1238, Activity.RESULT_OK, null);
        await(() -> names(songs.adapter.getData()).contains("refrain.wav"));
        // The new path is the old folder plus refrain.wav; the record inserted above for playlist
        // 1 must end with that path.
        String renamed = new File(new File(chorus.data).getParentFile(), "refrain.wav").getPath();
        assertTrue(new File(renamed).exists());
        await(() -> renamed.equals(recordPath(1)));

        // Delete: the user allows the system's request, which removes the file; the list drops it.
        AudioItem blue = (AudioItem) songs.adapter.getData().get(names(songs.adapter.getData()).indexOf("blue.wav"));
        // Type 5 asks to delete. Its dialog's negative button confirms, and the system request
        // then uses code 1239.
        sheet(songs, "blue.wav", 5);
        ((BaseAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1239, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        // The provider row is removed before the result reaches the host, so the reload finds two
        // songs.
        context.getContentResolver().delete(blue.getUri(), null, null);
        host.onActivityResult(1239, Activity.RESULT_OK, null);
        await(() -> songs.adapter.getData().size() == 2);
        // anthem and refrain remain, in newest-first order.
        assertEquals(Arrays.asList("anthem.wav", "refrain.wav"), names(songs.adapter.getData()));
    }

    @Test
    public void footBarSharesAddsToAPlaylistAndDeletesTheSelection() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        BasePermissionActivity host = Robolectric.buildActivity(BasePermissionActivity.class).setup().get();
        activity = host;
        PlayList road = new PlayList("Road trip");
        // The insert's long row id becomes the record's int id, which the sheet row and songsIn
        // use.
        road.id = (int) (long) io(() -> AudioRoomDatabase.getInstance(context).playListDao().insert(new PlayList("Road trip")));
        // The sheet lists the view model's playlists, so this one playlist is its row 0.
        activity.getViewModel(AudioViewModel.class).getMutablePlayListsLiveData().setValue(new ArrayList<>(Arrays.asList(road)));
        AudiosFragment rock = openRock();
        rock.setEditMode(true);
        rock.titleCheckBox.performClick();
        assertEquals(2, rock.adapter.getSelectedItems().size());

        // Share: one send intent with both songs.
        rock.footBar.getChildAt(0).performClick();
        // The started intent is a wrapper; the send itself is its EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // Add to: the sheet lists the playlists; the tapped one gets both songs.
        rock.footBar.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        AudioSheetDialogActivity sheet = Robolectric.buildActivity(AudioSheetDialogActivity.class, opened).setup().get();
        AudioPlayListAddBucketView page = find(sheet.getWindow().getDecorView(), AudioPlayListAddBucketView.class);
        row(page.recyclerView, 0).performClick();
        // Both songs are written in the background, and the wait ends when the playlist holds two
        // ids.
        await(() -> songsIn(road.id).size() == 2);

        // Delete: the system's request for both files; once allowed (the system removes them),
        // select mode ends and the folder is empty.
        rock.footBar.getChildAt(2).performClick();
        ((BaseAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1239, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        // The selection is still intact at this point, so its songs' rows are removed before the
        // result code arrives.
        for (Object song : rock.adapter.getSelectedItems()) context.getContentResolver().delete(((AudioItem) song).getUri(), null, null);
        host.onActivityResult(1239, Activity.RESULT_OK, null);
        // Both conditions are polled: the list must be empty and no longer marked as loaded.
        await(() -> rock.allItems.isEmpty() && !rock.hasLoaded);
        assertEquals(View.GONE, rock.footBar.getVisibility());
    }

    private List<Integer> songsIn(int playListId) {
        try {
            return io(() -> AudioRoomDatabase.getInstance(context).playListMediaDao().getMediaIdsByPlaylistId(playListId));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void pullToRefreshAsksForAScanAndListsTheNewSong() throws Exception {
        AudiosFragment songs = show(AudiosFragment.newInstance(21));
        await(() -> songs.adapter.getData().size() == 3);
        // SwipeRefreshLayout has no public way to fire its listener, so reflection reads the
        // private mListener field and calls it as a pull would.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is shown first, so that its stopping later shows the refresh has completed.
        songs.swipeRefreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(songs.swipeRefreshLayout)).onRefresh();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The most recent broadcast must be the scan request.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());

        // The scanner finds a new song: it heads the list, and the spinner stops.
        song(new File(context.getExternalFilesDir(null), "Music/Pop"), "dance.wav", 1, 4000, "Abba");
        await(() -> songs.adapter.getData().size() == 4);
        assertEquals("dance.wav", names(songs.adapter.getData()).get(0));
        await(() -> !songs.swipeRefreshLayout.isRefreshing());
    }

    /**
     * Path of the playlist's first media record, read on a background thread; get(0) throws if the
     * playlist has no records.
     */
    private String recordPath(int playListId) {
        try {
            return io(() -> AudioRoomDatabase.getInstance(context).playListMediaDao().getByPlaylistId(playListId).get(0)._data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
