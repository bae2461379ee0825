/*
 * Holds an AlertBuilder's choices as public mutable fields until apply copies them onto an
 * AlertController. Each optional field is passed only when it is set, in this order: title, icon
 * and message, then the buttons, the choice list and the custom view. The divider width and the
 * dismiss-on-click flag are passed on every call, even when they still hold their defaults.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * What an AlertBuilder collects before the dialog is made; apply hands it to the dialog's
 * AlertController. dialogFlag says whether a button click dismisses the dialog by itself.
 */
public class DialogParams {
    public final Context context;
    public CharSequence title;
    public Drawable icon;
    public CharSequence message;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    /**
     * Lets a builder hide the negative button without clearing its text.
     */
    public boolean negativeButtonShown = true;
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    public boolean dialogFlag = true;
    public boolean fullWidth;
    public int animation;
    public boolean skipDialogListeners;
    public DialogInterface.OnCancelListener onCancelListener;
    public DialogInterface.OnDismissListener onDismissListener;
    public DialogInterface.OnKeyListener onKeyListener;
    public CharSequence[] items;
    public boolean[] checkedItems;
    /**
     * -1 means no item is checked; it is passed on as it is.
     */
    public int checkedItem = -1;
    public boolean isMultiChoice;
    public boolean isSingleChoice;
    public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
    public DialogInterface.OnClickListener singleChoiceListener;
    public View view;
    public int viewLayoutResId;

    public DialogParams(Context context) {
        this.context = context;
    }

    public void apply(AlertController controller) {
        if (title != null) {
            controller.setTitle(title);
        }
        if (icon != null) {
            controller.setIcon(icon);
        }
        if (message != null) {
            controller.setMessage(message);
        }
        if (positiveButtonText != null) {
            controller.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonListener, null);
        }
        if (negativeButtonText != null && negativeButtonShown) {
            controller.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeButtonListener, null);
        }
        // Items with neither choice flag set are not passed, since there is no plain-list branch.
        if (items != null) {
            if (isMultiChoice) {
                controller.setMultiChoiceItems(items, checkedItems, multiChoiceListener);
            } else if (isSingleChoice) {
                controller.setSingleChoiceItems(items, singleChoiceListener);
                controller.setCheckedItem(checkedItem);
            }
        }
        // Either a View or a layout id is enough; both values are passed on together.
        if (view != null || viewLayoutResId != 0) {
            controller.setCustomView(viewLayoutResId, view);
        }
        if (animation != 0) {
            // A nonzero animation value is passed to setBottomMargin; 0 leaves the margin alone.
            controller.setBottomMargin(animation);
        }
        controller.setFullDividerMargin(fullWidth);
        controller.setDismissOnClick(dialogFlag);
    }
}
