/*
 * Drives the video screens end to end in Robolectric. VideoMainFragment, VideosFragment and
 * FoldersFragment are shown in an activity over MP4 files written to disk and registered with the
 * MediaStore provider. Loading runs on worker threads and delivers to the main looper, so each
 * test waits with await before reading an adapter. The item sheet is a separate activity: tests
 * capture its start intent and feed back a result code to run share, info, rename, delete and
 * hide. Sort settings and the video database are static, so both are reset after every test.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.providers.media.MediaStoreProvider;
import com.transsion.dbdata.beans.PlayerStates;
import com.transsion.dbdata.beans.media.MediaBucket;
import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.dbdata.beans.media.PlayVideoData;
import com.transsion.dbdata.database.VideoRoomDatabase;
import com.transsion.magicvideo.activities.VideoSheetDialogActivity;
import com.transsion.magicvideo.core.MainApp;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.playercommon.activities.BasePermissionActivity;
import com.transsion.playercommon.widgets.SortGroup;
import com.transsion.playercommon.widgets.SortItem;
import com.transsion.privacy.MarkPointUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import app.analytics2.AudioSortUtils;
import app.db.helper.VideoRoomDatabaseHelper;
import app.dialog.BaseAlertDialog;
import app.res.AppHolder;
import app.res.IdRes2;
import app.res.StringIds;
import app.resources3.DrawableIds;
import app.resources3.StringResources;
import app.resources3.ViewIds;
import app.ui.BottomSheetDialogs;
import app.video.play.TestVideos;

/**
 * The Video tab over a folder of videos in the MediaStore stand-in: the list with the history row,
 * the folders, the sort, pull to refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The provider the files are added to, as the media scanner would.
     */
    private MediaStoreProvider store;
    /**
     * Holds old_trip.mp4 and new_party.mp4, plus any file a test adds.
     */
    private File movies;
    /**
     * The host activity; the consent test replaces it with a BasePermissionActivity.
     */
    private BaseActivity activity;

    @Before
    public void setUp() throws Exception {
        // As MainApp does at start.
        AppHolder.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        MarkPointUtil.initAnalytics(context, "channel_gp", 9324, 2, false, true);
        store = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        movies = new File(context.getExternalFilesDir(null), "Movies");
        // old_trip lasts 90 s, has 3000 bytes and is modified at 1000 s. new_party lasts 30 s, has
        // 1000 bytes and is modified at 3000 s, so a newest-first list shows new_party first.
        video(movies, "old_trip.mp4", 90000, 3000, 1000);
        video(movies, "new_party.mp4", 30000, 1000, 3000);
        // Built after the files are registered, so the first loads already see both videos.
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The sort popup changes these static values, so they are reset for the next test to list
        // by date again.
        AudioSortUtils.setListType(0);
        AudioSortUtils.setVideoSortReverse(false);
        if (VideoRoomDatabase.instance != null) VideoRoomDatabase.instance.close();
        VideoRoomDatabase.instance = null;
    }

    /** An MP4 whose moov/mvhd gives its duration, padded to size bytes, scanned as on a device. */
    private File video(File folder, String name, int durationMs, int size, long modifiedSec) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        TestVideos.writeMp4(file, durationMs, size);
        file.setLastModified(modifiedSec * 1000);
        store.addFile(file);
        return file;
    }

    /** Lets the io threads finish and the main thread take their results, until done. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Runs up to 200 rounds, each a 20 ms real sleep for the worker threads followed by 100 ms
        // of main-looper time for their posted results. The condition is checked before each round
        // and once more at the end.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Runs call on a new thread and blocks for its result, keeping Room work off the main thread.
     */
    static <T> T io(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        return task.get();
    }

    private <T extends Fragment> T show(T fragment) {
        // commitNow attaches the fragment at once, so its views exist when show returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The page the user sees now: the last fragment added to the window. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T top() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Walks back from the newest fragment down to index 1 and returns the first BaseFragment
        // found. Index 0 is returned unchecked when none matches, and an empty list throws.
        for (int i = fragments.size() - 1; i > 0; i--) {
            // Glide adds a fragment of its own to the window; pages are the app's.
            if (fragments.get(i) instanceof app.ui.BaseFragment) return (T) fragments.get(i);
        }
        return (T) fragments.get(0);
    }

    static View row(RecyclerView list, int position) {
        // Measures and lays out at 1080 by 1920 so the RecyclerView binds its rows. For a position
        // of -1, or a row not laid out, there is no view holder and this throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The listed videos' names, date headers left out. */
    static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            // Every entry must be a MediaItem; date headers are MediaItems with isTimeItem set.
            if (!((MediaItem) item).isTimeItem) names.add(((MediaItem) item).displayName);
        }
        return names;
    }

    /**
     * Returns the index in the adapter's data with headers counted, or -1 when no video has that
     * name.
     */
    private static int positionOf(List<?> items, String name) {
        for (int i = 0; i < items.size(); i++) {
            MediaItem item = (MediaItem) items.get(i);
            if (!item.isTimeItem && name.equals(item.displayName)) return i;
        }
        return -1;
    }

    @Test
    public void videoTabListsNewestFirstUnderTheHistoryRowAndSwitchesToGrid() throws Exception {
        // old_trip was played for 5 s.
        MediaItem trip = io(() -> app.db.helper.VideoDbHelper.queryItemByPath(context.getContentResolver(),
                new File(movies, "old_trip.mp4").getAbsolutePath(), false));
        PlayerStates states = new PlayerStates();
        states.currentPosition = 5000;
        // A play at 5000 ms in state 3 gives the history row one entry.
        states.state = 3;
        io(() -> {
            VideoRoomDatabaseHelper.recordVideoStates(context, PlayVideoData.convertToPlayVideoData(trip), trip, states);
            return null;
        });

        VideoMainFragment main = show(new VideoMainFragment().withActivity(activity));
        // The main fragment's first page is the list of all videos.
        VideosFragment all = (VideosFragment) main.fragments.get(0);
        // Waits for both videos and the one history entry, all loaded off the main thread.
        await(() -> all.adapter != null && names(all.adapter.getData()).size() == 2 && main.history.size() == 1);
        // Newest modified first: new_party (3000 s) before old_trip (1000 s).
        assertEquals(Arrays.asList("new_party.mp4", "old_trip.mp4"), names(all.adapter.getData()));
        View party = row(all.recyclerView, positionOf(all.adapter.getData(), "new_party.mp4"));
        assertEquals("new_party.mp4", text(party, ViewIds.tv_main_fragment_item));
        // 30000 ms shows as 00:30.
        assertEquals("00:30", text(party, ViewIds.tv_main_fragment_item_duration));
        // The duration reads on the thumbnail's placeholder.
        int placeholder = ((GradientDrawable) context.getDrawable(DrawableIds.main_fragment_placeholder))
                .getColor().getDefaultColor();
        // The duration text must reach at least 4.5:1 contrast against the placeholder's colour.
        assertTrue(ColorUtils.calculateContrast(
                ((TextView) party.findViewById(ViewIds.tv_main_fragment_item_duration)).getCurrentTextColor(), placeholder) >= 4.5);
        // The expected size text uses the system formatter for 1000 bytes, so it follows the
        // device locale.
        assertEquals(Formatter.formatFileSize(context, 1000), text(party, ViewIds.tv_main_fragment_item_size));
        // The history row is shown because one video has a play record.
        assertEquals(View.VISIBLE, main.historyView.getVisibility());
        assertEquals("old_trip.mp4", ((MediaItem) main.history.get(0)).displayName);

        main.layoutSwitchButton.performClick();
        // One tap switches the list to grid mode.
        assertTrue(all.gridMode);
        // Three columns on a phone (not a foldable).
        assertEquals(3, all.gridLayoutManager.getSpanCount());
        // Back to the list and to the grid again, each laid out with its rows.
        main.layoutSwitchButton.performClick();
        // The second tap goes back to the list; reading a row checks that it binds after the
        // switch.
        assertEquals("new_party.mp4", text(row(all.recyclerView, positionOf(all.adapter.getData(), "new_party.mp4")),
                ViewIds.tv_main_fragment_item));
        main.layoutSwitchButton.performClick();
        assertEquals("00:30", text(row(all.recyclerView, positionOf(all.adapter.getData(), "new_party.mp4")),
                ViewIds.tv_main_fragment_item_duration));
        // After the third tap the grid again uses three columns.
        assertEquals(3, all.gridLayoutManager.getSpanCount());
    }

    @Test
    public void foldersShowTheirCountsAndATapListsThatFolder() throws Exception {
        // A second folder, Download, holding one 10 s video.
        video(new File(context.getExternalFilesDir(null), "Download"), "clip.mp4", 10000, 500, 500);
        FoldersFragment folders = show(new FoldersFragment().withActivity(activity));
        await(() -> folders.dataList.size() == 2);
        // Folder order is not asserted, so the Movies row is found by its name.
        int moviesRow = ((MediaBucket) folders.dataList.get(0)).parentName.equals("Movies") ? 0 : 1;
        assertEquals(2, ((MediaBucket) folders.dataList.get(moviesRow)).count);
        assertEquals(1, ((MediaBucket) folders.dataList.get(1 - moviesRow)).count);

        row(folders.recyclerView, moviesRow).performClick();
        // Tapping the folder opens a VideosFragment on top, and the wait lasts until that list has
        // loaded.
        await(() -> top() instanceof VideosFragment && names(((VideosFragment) top()).adapter.getData()).size() == 2);
        VideosFragment folder = top();
        // The folder list carries flag 3, the same value the selection test passes to newInstance.
        assertEquals(3, folder.listFlag);
        // The title shows the folder's name.
        assertEquals("Movies", folder.titleText.getText().toString());
        assertEquals(Arrays.asList("new_party.mp4", "old_trip.mp4"), names(folder.adapter.getData()));
    }

    @Test
    public void sortByNameReordersTheListAndIsKeptAfterARestart() throws Exception {
        VideoMainFragment main = show(new VideoMainFragment().withActivity(activity));
        VideosFragment all = (VideosFragment) main.fragments.get(0);
        await(() -> all.adapter != null && names(all.adapter.getData()).size() == 2);
        main.sortButton.performClick();
        // The popup holds the sort choices; child 1 is Name.
        SortGroup group = main.sortPopup.getContentView().findViewById(IdRes2.sort_by_group);
        // Name, then again for the other direction.
        ((SortItem) group.getChildAt(1)).performClick();
        // The first tap on Name lists old_trip first, which is name descending. The second tap
        // reverses to ascending, with new_party first.
        await(() -> names(all.adapter.getData()).get(0).equals("old_trip.mp4"));
        ((SortItem) group.getChildAt(1)).performClick();
        await(() -> names(all.adapter.getData()).get(0).equals("new_party.mp4"));

        // A restart: the app reads the saved sort back.
        AudioSortUtils.setListType(0);
        AudioSortUtils.setVideoSortReverse(false);
        // With the static values cleared, only the saved preferences can bring back the name
        // order.
        MainApp.loadPreferences(context);
        VideosFragment again = show(VideosFragment.newInstance(2).withActivity(activity));
        await(() -> names(again.adapter.getData()).size() == 2);
        // The reloaded list keeps name ascending.
        assertEquals(Arrays.asList("new_party.mp4", "old_trip.mp4"), names(again.adapter.getData()));
        assertEquals(1, AudioSortUtils.getListType());
        // Sorted by name, the list starts with a video rather than a date header.
        assertFalse(again.adapter.getData().get(0).isTimeItem);
    }

    @Test
    public void pullToRefreshAsksForAScanAndListsTheNewVideo() throws Exception {
        VideosFragment all = show(VideosFragment.newInstance(2).withActivity(activity));
        await(() -> names(all.adapter.getData()).size() == 2);
        SwipeRefreshLayout pull = all.swipeRefreshLayout;
        // SwipeRefreshLayout keeps its listener in a private field, so it is read by reflection
        // and called as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The refresh's last broadcast asks the scanner to scan files.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());

        // The scanner finds the new file.
        video(movies, "newest.mp4", 20000, 800, 4000);
        // newest.mp4, modified at 4000 s, is the newest, so it is listed first.
        await(() -> names(all.adapter.getData()).size() == 3);
        assertEquals("newest.mp4", names(all.adapter.getData()).get(0));
        // The refreshing spinner turns off after the reload.
        await(() -> !pull.isRefreshing());
    }

    @Test
    public void itemSheetShareSendsTheFileAndInfoListsItsDetails() throws Exception {
        VideosFragment all = show(VideosFragment.newInstance(2).withActivity(activity));
        await(() -> names(all.adapter.getData()).size() == 2);
        row(all.recyclerView, positionOf(all.adapter.getData(), "new_party.mp4"))
                .findViewById(ViewIds.iv_bucket_fragment_item_more).performClick();
        // The more button starts the sheet activity for a result, with the item in its data extra.
        Intent sheet = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VideoSheetDialogActivity.class.getName(), sheet.getComponent().getClassName());
        MediaItem party = sheet.getParcelableExtra("data");
        assertEquals("new_party.mp4", party.displayName);

        // The sheet answers "share" (4): a send intent with the file.
        shadowOf(activity).receiveResult(sheet, Activity.RESULT_OK,
                new Intent().putExtra("item_click_data", 4).putExtra("out_data", party));
        // The started intent is a chooser, and the send intent sits in its EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is the item's content uri, and the type is its MIME type.
        assertEquals(party.getUri(), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("video/mp4", send.getType());

        // "Info" (6): name, type, duration, size, date and folder.
        all.lastClickTime = 0;
        // lastClickTime was zeroed before this second tap on the more button, as sheetAnswers also
        // does.
        row(all.recyclerView, positionOf(all.adapter.getData(), "new_party.mp4"))
                .findViewById(ViewIds.iv_bucket_fragment_item_more).performClick();
        sheet = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(sheet, Activity.RESULT_OK,
                new Intent().putExtra("item_click_data", 6).putExtra("out_data", party));
        // The info dialog lists one detail per row. Each row is laid out before its text is read.
        RecyclerView info = ShadowDialog.getLatestDialog().findViewById(IdRes2.rv_bucket_fragment_info);
        List<String> details = new ArrayList<>();
        for (int i = 0; i < info.getAdapter().getItemCount(); i++) {
            details.add(text(row(info, i), IdRes2.tv_item_bucket_fragment_info_content));
        }
        assertEquals(Arrays.asList("new_party.mp4", "video/mp4", "00:30", Formatter.formatFileSize(context, 1000)),
                details.subList(0, 4));
        // The last detail is the folder's absolute path.
        assertEquals(movies.getAbsolutePath(), details.get(details.size() - 1));
    }

    @Test
    public void longPressSelectsSelectAllCountsAndTheFootBarSharesTheSelection() throws Exception {
        // The Movies folder's list, as a tap on the folder opens it.
        VideosFragment folder = VideosFragment.newInstance(3);
        // The bucket id is the hash of the lower-cased absolute path, as the folder tap passes it.
        folder.getArguments().putLong("bucket_fragment_buicket_id", movies.getAbsolutePath().toLowerCase(java.util.Locale.ROOT).hashCode());
        folder.getArguments().putString("bucket_fragment_buicket_name", "Movies");
        show(folder.withActivity(activity));
        await(() -> names(folder.adapter.getData()).size() == 2);

        // A long press starts selection with old_trip chosen, so the title shows the singular
        // count 1.
        row(folder.recyclerView, positionOf(folder.adapter.getData(), "old_trip.mp4")).performLongClick();
        // hasLoaded is already set when selection starts.
        assertTrue(folder.hasLoaded);
        assertEquals(context.getString(StringResources.item, 1), folder.titleText.getText().toString());
        // The title checkbox selects every video, so the plural string shows 2.
        folder.titleCheckBox.performClick();
        assertEquals(context.getString(StringResources.items, 2), folder.titleText.getText().toString());

        // Share, the foot bar's first action: one send intent with both files.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        // The foot bar is visible once 200 ms of looper time has passed.
        assertEquals(View.VISIBLE, folder.footActionBar.getVisibility());
        // The first foot-bar action is share.
        folder.footActionBar.getChildAt(0).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // Both selected files go as streams in one ACTION_SEND_MULTIPLE intent.
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    /** Opens the more sheet of the named video and gives back the sheet's answer. */
    private void sheetAnswers(VideosFragment list, String name, int code) {
        // Zeroed before each tap on the more button, since one test may open the sheet several
        // times.
        list.lastClickTime = 0;
        row(list.recyclerView, positionOf(list.adapter.getData(), name))
                .findViewById(ViewIds.iv_bucket_fragment_item_more).performClick();
        Intent sheet = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The answer carries the action code and hands back the same item the sheet was given.
        shadowOf(activity).receiveResult(sheet, Activity.RESULT_OK, new Intent().putExtra("item_click_data", code)
                .putExtra("out_data", (MediaItem) sheet.getParcelableExtra("data")));
        // Runs what the result posted, such as the rename sheet or a confirmation dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rename sheet: types the name and confirms. */
    private BottomSheetDialogs.RenameDialog rename(String name) {
        // Finds the rename sheet by its fragment tag, types the name and confirms. The dialog is
        // returned so a caller can check whether it stayed added.
        BottomSheetDialogs.RenameDialog dialog = (BottomSheetDialogs.RenameDialog)
                activity.getSupportFragmentManager().findFragmentByTag("rename_dialog_fragment_tag");
        ((EditText) dialog.getView().findViewById(IdRes2.rename_edit_text)).setText(name);
        dialog.getView().findViewById(IdRes2.rename_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void itemSheetRenamesDeletesAndHidesThroughTheMediaStoreRequests() throws Exception {
        // The main screen's activity asks MediaStore for write/delete consent (API 30+, "gp").
        activity = Robolectric.buildActivity(BasePermissionActivity.class).setup().get();
        // new_party gets a play record, so the rename can be seen to carry over to it.
        MediaItem party = io(() -> app.db.helper.VideoDbHelper.queryItemByPath(context.getContentResolver(),
                new File(movies, "new_party.mp4").getAbsolutePath(), false));
        PlayerStates states = new PlayerStates();
        states.currentPosition = 5000;
        io(() -> {
            VideoRoomDatabaseHelper.recordVideoStates(context, PlayVideoData.convertToPlayVideoData(party), party, states);
            return null;
        });
        VideosFragment all = show(VideosFragment.newInstance(2).withActivity(activity));
        await(() -> names(all.adapter.getData()).size() == 2);

        // Rename (2): an empty name keeps the sheet, a taken one is refused, then the system's
        // write consent renames the file, the list and the played-video record.
        sheetAnswers(all, "new_party.mp4", 2);
        // A blank name is refused and the sheet stays added.
        assertTrue(rename(" ").isAdded());
        // old_trip is already taken in the folder, so nothing is renamed and the exists toast
        // shows.
        rename("old_trip");
        assertEquals(context.getString(StringIds.already_exists, "old_trip"), ShadowToast.getTextOfLatestToast());
        sheetAnswers(all, "new_party.mp4", 2);
        rename("holiday");
        ShadowActivity.IntentSenderRequest write = shadowOf(activity).getLastIntentSenderRequest();
        // A free name asks for write consent with request 1238. The result is then delivered as if
        // the user agreed.
        assertEquals(1238, write.requestCode);
        shadowOf(activity).callOnActivityResult(1238, Activity.RESULT_OK, null);
        File holiday = new File(movies, "holiday.mp4");
        await(() -> names(all.adapter.getData()).contains("holiday.mp4"));
        // The file itself moved from new_party.mp4 to holiday.mp4.
        assertTrue(holiday.exists());
        assertFalse(new File(movies, "new_party.mp4").exists());
        // The record's path is updated off the main thread, so it is polled; a failed read counts
        // as not done yet.
        await(() -> {
            try {
                return holiday.getAbsolutePath().equals(io(() -> VideoRoomDatabase.getInstance(context)
                        .videoRecordDao().getAllRecords()).get(0).data);
            } catch (Exception e) {
                return false;
            }
        });

        // Delete (5), confirmed; the system deletes the file on consent, the app its records.
        sheetAnswers(all, "holiday.mp4", 5);
        ((BaseAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation's negative button confirms the delete, which asks for delete consent
        // with request 1239.
        assertEquals(1239, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        MediaItem renamed = (MediaItem) all.adapter.getData().get(positionOf(all.adapter.getData(), "holiday.mp4"));
        // The MediaStore row is removed here, as the system does on consent, before the result
        // comes back.
        context.getContentResolver().delete(renamed.getUri(), null, null);
        shadowOf(activity).callOnActivityResult(1239, Activity.RESULT_OK, null);
        // The list drops holiday.mp4.
        await(() -> names(all.adapter.getData()).equals(Arrays.asList("old_trip.mp4")));
        assertFalse(holiday.exists());
        // The played-video record goes with the file.
        assertTrue(io(() -> VideoRoomDatabase.getInstance(context).videoRecordDao().getAllRecords()).isEmpty());

        // Hide (1): the external hide app's service gets the video's id and type.
        sheetAnswers(all, "old_trip.mp4", 1);
        // Hide starts another app's service instead of changing this app's data.
        Intent hide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.xui.xhide/com.xui.xhide.shortcut.HideService", hide.getComponent().flattenToString());
        MediaItem trip = (MediaItem) all.adapter.getData().get(positionOf(all.adapter.getData(), "old_trip.mp4"));
        // The service gets int arrays whose first entries are the item's id and the type 31.
        assertEquals(trip.id, hide.getIntArrayExtra("file_id")[0]);
        assertEquals(31, hide.getIntArrayExtra("type")[0]);
    }
}
