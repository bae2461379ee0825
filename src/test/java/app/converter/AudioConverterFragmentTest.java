/*
 * Sets up one converted MP3: a file in the app's external files folder, a row for it in a
 * MediaStore provider, and a converted-audio record keyed by that row's id. The converted-audio
 * fragment is then shown in a permission activity. The test opens a row's more sheet and answers
 * for it. It renames through the dialog, grants MediaStore consent by delivering the intent-sender
 * result, and checks file, list and record. It then deletes the same way. Database calls go
 * through a separate thread, and waits advance the main looper.
 */
package app.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.android.providers.media.MediaStoreProvider;
import com.transsion.audio.activities.AudioSheetDialogActivity;
import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dbdata.database.AudioRoomDatabase;
import com.transsion.dbdata.database.ConvertAudio;
import com.transsion.playercommon.activities.BasePermissionActivity;
import com.transsion.privacy.MarkPointUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import app.dialog.BaseAlertDialog;
import app.res.AppHolder;
import app.res.IdRes2;
import app.ui.BottomSheetDialogs;

/**
 * The converted-audio list (Tools, Video to MP3): a converted file's "more" sheet renames it
 * (file, list and its converted record) and deletes it (file, list and record).
 */
@RunWith(RobolectricTestRunner.class)
public class AudioConverterFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private BasePermissionActivity activity;
    private AudioConverterFragment list;

    @Before
    public void setUp() throws Exception {
        AppHolder.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        MarkPointUtil.initAnalytics(context, "channel_gp", 9324, 2, false, true);
        MediaStoreProvider store = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        // A file the converter wrote, scanned and recorded (VideoConvertAudioHelper.onScanCompleted).
        File dir = new File(context.getExternalFilesDir(null), "VishaAudios");
        dir.mkdirs();
        File mp3 = new File(dir, "party_20240101_000000.mp3");
        Files.write(mp3.toPath(), new byte[]{1, 2, 3});
        Uri uri = store.addFile(mp3);
        // The provider's row id is the media id the record is keyed by, tying the list row to its
        // record.
        int mediaId = (int) ContentUris.parseId(uri);
        // Database access goes through io, so it runs on its own thread and setup blocks until the
        // insert is done.
        io(() -> AudioRoomDatabase.getInstance(context).convertAudioDao().insert(new ConvertAudio(mediaId, mp3.getPath(), 1)));
        // The main screen's activity asks MediaStore for write/delete consent.
        activity = Robolectric.buildActivity(BasePermissionActivity.class).setup().get();
        // The fragment gets its activity before it is added; commitNow runs the add at once, so
        // the fragment is started when the wait begins.
        list = new AudioConverterFragment().attachActivity(activity);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // The list fills asynchronously, so setup waits for its single row before any test touches
        // it.
        await(() -> list.allItems.size() == 1);
    }

    /**
     * Up to 200 rounds, each sleeping 20 ms and moving the main looper clock 100 ms ahead so
     * delayed posts also run. It fails with "timed out" if the condition never holds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Runs the call on a new thread and blocks for its result. An exception from the call comes
     * back wrapped in an ExecutionException.
     */
    private static <T> T io(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        return task.get();
    }

    private List<Integer> recorded() throws Exception {
        return io(() -> AudioRoomDatabase.getInstance(context).convertAudioDao().getAllMediaIds());
    }

    /**
     * Returns the stored path, or null when no record has that id. Failures are rethrown unchecked
     * so the method can be used inside a BooleanSupplier.
     */
    private String recordedPath(int mediaId) {
        try {
            ConvertAudio row = io(() -> AudioRoomDatabase.getInstance(context).convertAudioDao().getByMediaId(mediaId));
            return row == null ? null : row.data;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the more icon of the first row; the sheet answers with the tapped entry. */
    private void sheetAnswers(int code) {
        // Zeroed before every tap, so a second sheet opened soon after the first is not held back
        // by the fragment's last click time.
        list.lastClickTime = 0;
        // Measuring and laying out the list by hand binds the view holder for position 0, which
        // the lookup below needs.
        list.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.recyclerView.layout(0, 0, 1080, 1920);
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(app.resources2.IdRes2.iv_item_more).performClick();
        // The more icon starts the sheet activity for a result. The test then returns the result
        // itself: the chosen entry code plus the item the sheet was given.
        Intent sheet = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AudioSheetDialogActivity.class.getName(), sheet.getComponent().getClassName());
        shadowOf(activity).receiveResult(sheet, Activity.RESULT_OK, new Intent().putExtra("item_click_data", code)
                .putExtra("out_data", (AudioItem) sheet.getParcelableExtra("data")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void moreSheetRenamesThenDeletesTheConvertedFile() throws Exception {
        File party = new File(((AudioItem) list.allItems.get(0)).data);

        // Answer 2 leads to the rename dialog, which is looked up by its tag next.
        sheetAnswers(2);
        BottomSheetDialogs.RenameDialog rename = (BottomSheetDialogs.RenameDialog)
                activity.getSupportFragmentManager().findFragmentByTag("rename_dialog_fragment_tag");
        ((EditText) rename.getView().findViewById(IdRes2.rename_edit_text)).setText("tune");
        rename.getView().findViewById(IdRes2.rename_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The rename waits on a MediaStore write request; delivering RESULT_OK under its request
        // code grants it.
        shadowOf(activity).callOnActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, null);
        File tune = new File(party.getParent(), "tune.mp3");
        // The row takes the new name asynchronously, and the file on disk has moved by the time it
        // shows.
        await(() -> "tune.mp3".equals(((AudioItem) list.allItems.get(0)).displayName));
        assertTrue(tune.exists());
        assertFalse(party.exists());
        // The record follows the file a moment later (MediaActionMenu.renameAsync).
        int id = ((AudioItem) list.allItems.get(0)).id;
        // The record is updated after the file, so its path is polled rather than read once.
        await(() -> tune.getPath().equals(recordedPath(id)));
        // Still exactly one record, now under the renamed row's id.
        assertEquals(List.of(id), recorded());

        // Answer 5 brings up the delete confirmation, whose negative button is the one that goes
        // ahead.
        sheetAnswers(5);
        ((BaseAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AudioItem item = (AudioItem) list.allItems.get(0);
        // The system deletes the file on the user's consent.
        context.getContentResolver().delete(item.getUri(), null, null);
        shadowOf(activity).callOnActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, null);
        // Once the list is empty, both the file and the record are expected to be gone.
        await(() -> list.allItems.isEmpty());
        assertFalse(tune.exists());
        assertTrue(recorded().isEmpty());
    }
}
