/*
 * Drives BaseAlertDialog and InputDialog in a Robolectric activity by clicking their buttons and
 * reading their views. Showing and clicking post work to the main looper, so each test idles the
 * main looper before checking the window or the recorded clicks. The button listeners append the
 * which value they receive to a shared list that the assertions compare.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import resources.anim.ViewIds;

/**
 * The shared alert dialog: title, message and buttons shown; a button reports its click and closes
 * the dialog; an input dialog hands back its text and keeps OK off while the field is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseAlertDialogTest {
    private Activity activity;
    /**
     * The which values passed to the button listeners, in click order.
     */
    private final List<Integer> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void alertShowsTitleMessageAndButtons() {
        BaseAlertDialog dialog = new BaseAlertDialog.AlertBuilder(activity)
                .setTitle2("Delete file")
                .setMessage("The file will be removed.")
                .setPositiveButton("Delete", (d, which) -> clicks.add(which))
                .setNegativeButton("Cancel", (d, which) -> clicks.add(which))
                .show();
        // Runs what showing posted, so the title and message views are filled.
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.getWindow().getDecorView();
        assertEquals("Delete file", ((TextView) root.findViewById(ViewIds.text_title)).getText().toString());
        assertEquals("The file will be removed.", ((TextView) root.findViewById(ViewIds.text_message)).getText().toString());
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Delete", positive.getText().toString());
        assertEquals(View.VISIBLE, positive.getVisibility());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // No neutral button was set, so it is hidden rather than shown empty.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());

        positive.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A single click reports BUTTON_POSITIVE once, and with the default flag it also dismisses
        // the dialog.
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dialogFlagOffKeepsDialogOpenAfterClick() {
        BaseAlertDialog dialog = new BaseAlertDialog.AlertBuilder(activity)
                .setTitle2("Info")
                .setDialogFlag(false)
                .setNegativeButton("Got it", (d, which) -> clicks.add(which))
                .show();
        shadowOf(Looper.getMainLooper()).idle();

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(DialogInterface.BUTTON_NEGATIVE), clicks);
        // With the flag off, the click is still reported but the dialog stays open.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void inputDialogHandsBackTextAndDisablesOkWhileEmpty() {
        List<String> texts = new ArrayList<>();
        // Save is the negative button and receives the typed text. OK has no listener; its enabled
        // state only follows whether the field is empty.
        InputDialog input = new InputDialog(activity)
                .setNegativeButton("Save", texts::add)
                .setPositiveButton("OK", null);
        input.setInput("", "Name", null);
        BaseAlertDialog dialog = input.create();
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        Button ok = input.getButton(DialogInterface.BUTTON_POSITIVE);

        input.getInputEditText().setText("My list");
        // The enabled state changes with each text change directly, with no looper idling in
        // between.
        assertTrue(ok.isEnabled());
        input.getInputEditText().setText("");
        assertFalse(ok.isEnabled());

        input.getInputEditText().setText("Road trip");
        // The negative button hands the field's current text to its listener.
        input.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Road trip"), texts);
    }
}
