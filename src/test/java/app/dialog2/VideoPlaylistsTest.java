/*
 * The tests drive the playlist pages, a video's more sheet and the played-videos page under
 * Robolectric, then check both what those fragments show and what the Room database holds. setUp
 * seeds a content provider with two scanned MP4s and then builds the host activity; closeDatabase
 * drops the shared database instance after each test. Helpers find the topmost app fragment, read
 * playlists back with raw SQL inside io, tap entries of a page's popup menu, and search view trees
 * for a view of a given type. Each test then waits with await until the asynchronous loads and
 * writes it triggered have settled.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static app.dialog2.VideoListsTest.await;
import static app.dialog2.VideoListsTest.io;
import static app.dialog2.VideoListsTest.names;
import static app.dialog2.VideoListsTest.row;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaStoreProvider;
import com.transsion.dbdata.beans.PlayerStates;
import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.dbdata.beans.media.PlayVideoData;
import com.transsion.dbdata.database.VideoPlayList;
import com.transsion.dbdata.database.VideoRoomDatabase;
import com.transsion.magicvideo.activities.VideoSheetDialogActivity;
import com.transsion.magicvideo.widgets.VideoPlayListAddBucketView;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.privacy.MarkPointUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.db.helper.VideoDbHelper;
import app.db.helper.VideoRoomDatabaseHelper;
import app.dialog.BaseAlertDialog;
import app.res.AppHolder;
import app.resources3.StringResources;
import app.resources3.ViewIds;
import app.video.VideoPlayListViewModel;
import app.video.play.TestVideos;

/**
 * Video playlists (create, fill, rename, remove from, delete) and the played-videos history, over
 * videos in the MediaStore stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaylistsTest {
    /**
     * The Robolectric application, shared by the provider set-up, the database queries and the
     * resource strings the assertions compare against.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private MediaStoreProvider store;
    private File movies;
    private BaseActivity activity;

    @Before
    public void setUp() throws Exception {
        // As MainApp does at start.
        AppHolder.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        MarkPointUtil.initAnalytics(context, "channel_gp", 9324, 2, false, true);
        // Registered under its authority, so content-resolver queries such as
        // VideoDbHelper.queryItemByPath in the tests reach this provider.
        store = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        movies = new File(context.getExternalFilesDir(null), "Movies");
        // The two videos differ in length and age: old_trip is 90 s long and modified at 1000 s;
        // new_party is 30 s long and modified at 3000 s. Tests tell them apart by the name prefix.
        video("old_trip.mp4", 90000, 1000);
        video("new_party.mp4", 30000, 3000);
        // Built only after both videos are in the store.
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void closeDatabase() {
        // Closing and then nulling the static singleton makes the next test's getInstance open a
        // new database, so no instance or rows carry over between tests.
        if (VideoRoomDatabase.instance != null) VideoRoomDatabase.instance.close();
        VideoRoomDatabase.instance = null;
    }

    /** An MP4 whose moov/mvhd gives its duration, scanned as on a device. */
    private void video(String name, int durationMs, long modifiedSec) throws Exception {
        // Creates the Movies folder on the first call; later calls find it already there.
        movies.mkdirs();
        File file = new File(movies, name);
        TestVideos.writeMp4(file, durationMs, 0);
        // setLastModified takes milliseconds, so 3000 s becomes 3,000,000 ms.
        file.setLastModified(modifiedSec * 1000);
        store.addFile(file);
    }

    /**
     * commitNow adds the fragment synchronously, so the caller can use its views and fields as
     * soon as this returns.
     */
    private <T extends Fragment> T show(T fragment) {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T top() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i > 0; i--) {
            // Glide adds a fragment of its own to the window; pages are the app's.
            if (fragments.get(i) instanceof app.ui.BaseFragment) return (T) fragments.get(i);
        }
        return (T) fragments.get(0);
    }

    /**
     * Reads names straight from the video_playlist table, so assertions see what is stored rather
     * than what a page displays.
     */
    private List<String> playlists() throws Exception {
        return io(() -> {
            List<String> names = new ArrayList<>();
            // try-with-resources closes the cursor even if reading a row throws.
            try (Cursor c = VideoRoomDatabase.getInstance(context).query("SELECT name FROM video_playlist", null)) {
                while (c.moveToNext()) names.add(c.getString(0));
            }
            return names;
        });
    }

    /**
     * Only id and name are filled; other fields keep their defaults, and the playlists page works
     * out the video counts itself.
     */
    private List<VideoPlayList> storedPlaylists() throws Exception {
        return io(() -> {
            List<VideoPlayList> lists = new ArrayList<>();
            try (Cursor c = VideoRoomDatabase.getInstance(context).query("SELECT id, name FROM video_playlist", null)) {
                while (c.moveToNext()) {
                    VideoPlayList list = new VideoPlayList();
                    list.id = c.getInt(0);
                    list.name = c.getString(1);
                    lists.add(list);
                }
            }
            return lists;
        });
    }

    /** Taps the playlist's more button and the given entry of its menu. */
    private static void menu(VideoPlayListFragment list, int itemId) {
        // Zeroing lastClickTime means the time stored by an earlier tap in the same test never
        // carries over into this one.
        list.lastClickTime = 0;
        list.moreMenuButton.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        // Runs the main-looper work the menu entry posted, so any dialog or fragment it opens
        // exists when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search in child order; returns the first EditText found, or null when the tree
     * holds none.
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
    public void playlistIsCreatedFilledRenamedEmptiedAndDeleted() throws Exception {
        // The main activity hands the sheets the playlists (none yet).
        activity.getViewModel(VideoPlayListViewModel.class).getPlayListsData().setValue(new ArrayList<>());
        VideoPlaylistFoldersFragment home = show(new VideoPlaylistFoldersFragment().withActivity(activity));
        home.headerView.findViewById(ViewIds.ll_add_new_playList).performClick();
        // A blank name is refused and the dialog stays.
        home.playlistCreator.dialogBuilder.getInputEditText().setText("  ");
        // BUTTON_NEGATIVE is the confirm button in this dialog: with only spaces it is disabled,
        // while the cancel button stays enabled.
        assertFalse(home.playlistCreator.inputDialog.getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled());
        assertTrue(home.playlistCreator.inputDialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // performClick still runs the listener of a disabled button, which answers with the
        // empty_text toast and keeps the dialog open.
        home.playlistCreator.inputDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(StringResources.empty_text), ShadowToast.getTextOfLatestToast());
        assertTrue(home.playlistCreator.inputDialog.isShowing());
        home.playlistCreator.dialogBuilder.getInputEditText().setText("Trips");
        home.playlistCreator.inputDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // The new playlist opens the picker of videos to put in it: all of them.
        await(() -> top() instanceof PlaylistOperateFragment && ((PlaylistOperateFragment) top()).adapter.getData().size() == 2);
        PlaylistOperateFragment picker = top();
        // titleCheckBox selects every row, and addRemoveButton then adds the selection to the new
        // playlist.
        picker.titleCheckBox.performClick();
        picker.addRemoveButton.performClick();
        await(() -> top() instanceof VideoPlayListFragment && names(((VideoPlayListFragment) top()).adapter.getData()).size() == 2);
        VideoPlayListFragment list = top();
        assertEquals(Arrays.asList("Trips"), playlists());
        assertEquals("Trips", list.titleText.getText().toString());
        // bucketId holds the new playlist's row id, narrowed to int for the database helper and
        // DAO calls below.
        int trips = (int) list.mediaBucket.bucketId;
        // The main activity hands the page the playlists again when they change; the page counts
        // their videos.
        activity.getViewModel(VideoPlayListViewModel.class).getPlayListsData().setValue(storedPlaylists());
        // One playlist, counted by the page itself as holding two videos.
        await(() -> home.dataList.size() == 1 && ((VideoPlayList) home.dataList.get(0)).count == 2);

        // A second playlist under a taken name is refused.
        home.showPlaylistCreator();
        home.playlistCreator.dialogBuilder.getInputEditText().setText("Trips");
        home.playlistCreator.inputDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The duplicate name gets the playlists_has toast, and the table still holds a single row.
        assertEquals(context.getString(StringResources.playlists_has), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Trips"), playlists());

        menu(list, ViewIds.rename);
        BaseAlertDialog rename = (BaseAlertDialog) ShadowDialog.getLatestDialog();
        // The rename dialog's text field is found by walking its decor view.
        editText(rename.getWindow().getDecorView()).setText("Road");
        rename.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> "Road".equals(list.titleText.getText().toString()));
        // playlists() throws a checked exception, so the condition catches it and returns false to
        // keep waiting.
        await(() -> {
            try {
                return playlists().equals(Arrays.asList("Road"));
            } catch (Exception e) {
                return false;
            }
        });

        // Remove songs: the first one is picked and removed.
        menu(list, ViewIds.remove_song);
        // The remover lists the playlist's two videos; row 0 is selected and removed.
        await(() -> top() instanceof PlaylistOperateFragment && ((PlaylistOperateFragment) top()).adapter.getData().size() == 2);
        PlaylistOperateFragment remover = top();
        row(remover.recyclerView, 0).performClick();
        remover.addRemoveButton.performClick();
        await(() -> top() == list && names(list.adapter.getData()).size() == 1);
        // The database agrees with the page: one video is left in the playlist.
        assertEquals(1, io(() -> VideoRoomDatabaseHelper.getVideosByPlayList(trips)).size());

        // The menu id is used as spelled; the confirmation dialog that follows is accepted with
        // its negative button.
        menu(list, ViewIds.remove_playlsit);
        ((BaseAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> !list.isAdded());
        assertTrue(playlists().isEmpty());
        // Deleting the playlist also leaves no media rows linked to its id.
        assertTrue(io(() -> VideoRoomDatabase.getInstance(context).videoPlayListMediaDao().getMediaIdsByPlaylist(trips)).isEmpty());
    }

    @Test
    public void historyShowsPlayedVideosWithTheirPositionsAndClears() throws Exception {
        // Each video gets a play record with its own position: 5000 ms for old_trip and 7000 ms
        // for new_party.
        for (String name : new String[]{"old_trip.mp4", "new_party.mp4"}) {
            MediaItem item = io(() -> VideoDbHelper.queryItemByPath(context.getContentResolver(),
                    new File(movies, name).getAbsolutePath(), false));
            PlayerStates states = new PlayerStates();
            states.currentPosition = name.startsWith("old") ? 5000 : 7000;
            states.state = 3;
            io(() -> {
                VideoRoomDatabaseHelper.recordVideoStates(context, PlayVideoData.convertToPlayVideoData(item), item, states);
                return null;
            });
            // Keeps the two recordings at least 5 ms apart on the clock.
            Thread.sleep(5);
        }
        VideosFragment history = show(VideosFragment.newInstance(1).withActivity(activity));
        await(() -> names(history.adapter.getData()).size() == 2);
        for (Object item : history.adapter.getData()) {
            MediaItem video = (MediaItem) item;
            // Each listed video carries the position recorded for it, matched by name prefix.
            assertEquals(video.displayName.startsWith("old") ? 5000 : 7000, video.playPosition);
        }

        // Clear histories, confirmed.
        history.moreMenuButton.performClick();
        ((BaseAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> history.adapter.getData().isEmpty());
        // Clearing empties the stored records as well as the list.
        assertTrue(io(() -> VideoRoomDatabase.getInstance(context).videoRecordDao().getAllRecords()).isEmpty());
    }

    /**
     * Generic form of editText: returns the first view in depth-first order that is an instance of
     * type, or null.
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

    /** A playlist stored as the playlists page makes one. */
    private VideoPlayList playlist(String name) throws Exception {
        VideoPlayList list = new VideoPlayList();
        list.name = name;
        // insert returns a boxed Long row id; unboxing to long and then narrowing to int stores it
        // as the list's id, so row 1 gives id 1.
        list.id = (int) (long) io(() -> VideoRoomDatabase.getInstance(context).videoPlayListDao().insert(list));
        return list;
    }

    /** The playlist's page, as tapping it on the playlists page opens it. */
    private VideoPlayListFragment open(VideoPlayList playlist) {
        Bundle bundle = new Bundle();
        // The keys are spelled exactly as the page reads them.
        bundle.putLong("bucket_fragment_buicket_id", playlist.id);
        bundle.putString("bucket_fragment_buicket_name", playlist.name);
        VideoPlayListFragment page = new VideoPlayListFragment().withActivity(activity);
        page.setListFlag(bundle, 30);
        return show(page);
    }

    @Test
    public void itemSheetAndTheAddScreenAddEachVideoOnce() throws Exception {
        VideoPlayList trips = playlist("Trips");
        MediaItem party = io(() -> VideoDbHelper.queryItemByPath(context.getContentResolver(),
                new File(movies, "new_party.mp4").getAbsolutePath(), false));
        // The video's more sheet, its "add to playlist" entry (first row), then the playlist.
        for (int i = 0; i < 2; i++) {
            Intent intent = new Intent(context, VideoSheetDialogActivity.class).putExtra("data", party)
                    .putExtra("list_flag", 2).putParcelableArrayListExtra("display_data_list", new ArrayList<>(Arrays.asList(trips)));
            VideoSheetDialogActivity sheet = Robolectric.buildActivity(VideoSheetDialogActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The first row of the sheet's list is the "add to playlist" entry.
            row(find(sheet.getWindow().getDecorView(), RecyclerView.class), 0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            VideoPlayListAddBucketView page = find(sheet.getWindow().getDecorView(), VideoPlayListAddBucketView.class);
            // Opening the create dialog only checks that its confirm button starts disabled; the
            // test then picks the existing playlist instead of creating one.
            page.createListView.performClick();
            assertFalse(page.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled());
            assertTrue(page.dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
            row(page.recyclerView, 0).performClick();
            // Either the sheet closes after adding or a toast reports the outcome; both passes
            // wait on this.
            await(() -> sheet.isFinishing() || ShadowToast.shownToastCount() > 0);
        }
        // The second time it was there already.
        assertEquals(context.getString(StringResources.video_existed), ShadowToast.getTextOfLatestToast());
        // Despite two attempts, the playlist links the video exactly once.
        assertEquals(Arrays.asList(party.id), io(() -> VideoRoomDatabase.getInstance(context).videoPlayListMediaDao().getMediaIdsByPlaylist(trips.id)));

        // The playlist's own "add" screen offers only the videos not in it yet.
        VideoPlayListFragment list = open(trips);
        await(() -> names(list.adapter.getData()).size() == 1);
        menu(list, ViewIds.add_for_list);
        // Only old_trip is offered, because new_party is already in the playlist.
        await(() -> top() instanceof PlaylistOperateFragment && ((PlaylistOperateFragment) top()).adapter.getData().size() == 1);
        PlaylistOperateFragment picker = top();
        assertEquals(Arrays.asList("old_trip.mp4"), names(picker.adapter.getData()));
        picker.titleCheckBox.performClick();
        picker.addRemoveButton.performClick();
        await(() -> top() == list && names(list.adapter.getData()).size() == 2);
        // After adding the remaining video, the playlist holds both.
        assertEquals(2, io(() -> VideoRoomDatabase.getInstance(context).videoPlayListMediaDao().getMediaIdsByPlaylist(trips.id)).size());
    }
}
