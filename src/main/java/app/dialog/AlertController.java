/*
 * Builds a prompt dialog inside a supplied Window, anchored to the bottom of the screen. Callers
 * first record content through the setters: title, message, list, custom view, check box and
 * buttons. installContent then sets the inflated container as the window content and runs
 * setupLayout, which arranges those pieces in a RelativeLayout panel and then calls setupButtons.
 * Button clicks go through one shared listener that sends a copy of the stored Message and posts a
 * dismiss request to DialogHandler. Selection state lives in the controller's checkedItem and
 * checkedItems fields, which ChoiceAdapter reads and writes through a weak reference. Setters that
 * inflate new containers must run before installContent, because setupLayout only places the
 * containers that exist when it runs.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.effectengine.bounceeffect.IOverScrollDecor;
import com.transsion.effectengine.bounceeffect.IOverScrollListener;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;
import com.transsion.widgetslib.view.damping.DampingLayout;
import com.transsion.widgetslib.view.damping.OSScrollbarLayout;
import com.transsion.widgetslib.widget.timepicker.OSDateTimePicker;

import listener.OnPrepareListViewListener;
import resources.anim.ColorIds;
import resources.anim.DimenIds;
import resources.anim.LayoutIds;
import resources.anim.StyleIds;
import resources.anim.ViewIds;
import drawable.ChevronDrawables;
import drawable.DrawableHelper;
import ui.adapter.BaseItemAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The setters inflate their views against panel without attaching them, so the views get the
 * panel's layout params type. setupLayout alone decides where each view goes and in what order.
 */
public final class AlertController {
    public final Context context;
    public final LayoutInflater inflater;
    public final DialogInterface dialog;
    public final Window window;
    public final Handler handler;
    /**
     * Root view inflated in the constructor. setupLayout fills its panel and buttonPanel children.
     */
    public final FrameLayout container;
    /**
     * Holds the title, message, list wrapper and custom view, positioned by RelativeLayout rules.
     * Its bottom margin reserves the room that the buttons occupy.
     */
    public final RelativeLayout panel;
    public final LinearLayout buttonPanel;
    public Drawable icon;
    public LinearLayout titleContainer;
    public DampingLayout messageContainer;
    public FrameLayout customViewContainer;
    /**
     * Holds either a ListView or a RecyclerView, so callers check the type with instanceof.
     * setupLayout adds this view's parent wrapper to the panel, not the list itself.
     */
    public View listView;
    public CharSequence positiveText;
    public CharSequence negativeText;
    public CharSequence neutralText;
    /**
     * Applied only when the dialog has no buttons at all. With buttons, setupButtons computes its
     * own margin instead.
     */
    public int bottomMargin;
    public boolean buttonsVertical = false;
    /**
     * When true, the positive button gets the alert text colour in setupButtons.
     */
    public boolean alertPositive;
    /**
     * Initial enabled state of the positive button when there is no check box. While it is false,
     * refreshPositiveState drives the button from the list selection.
     */
    public boolean positiveEnabled = true;
    /**
     * The click handler sends copies of these messages, so each stored message can be reused on
     * every click.
     */
    public Message positiveMessage;
    public Message negativeMessage;
    public Message neutralMessage;
    public boolean dismissOnClick = true;
    /**
     * These flags are set only by setButton with non-empty text. setupButtons hides every button
     * whose flag is false.
     */
    public boolean hasPositive;
    public boolean hasNegative;
    public boolean hasNeutral;
    public Button negativeButton;
    public Button positiveButton;
    public Button neutralButton;
    public CheckedTextView checkBox;
    /**
     * Besides switching the margin formula in setupButtons, this also makes needsSoftInput return
     * true.
     */
    public boolean fullDividerMargin = false;
    /**
     * Natural height of the custom view, measured when it is set. The post-layout check in
     * setupLayout compares against it to detect that the view was squeezed.
     */
    public int customViewHeight;
    /**
     * Holds the last ChoiceAdapter passed through createRecyclerView, and stays null for
     * ListView-based lists.
     */
    public ChoiceAdapter mAdapter;
    /**
     * Multi-choice state, indexed by adapter position. ChoiceAdapter toggles entries in this array
     * directly.
     */
    public boolean[] checkedItems;

    /**
     * Single-choice selection, where -1 means nothing is selected. With -1 in single mode,
     * refreshPositiveState disables the positive button.
     */
    public int checkedItem = -1;

    // Sends the message bound to the clicked button, then dismisses the dialog if requested.
    public final View.OnClickListener buttonHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the message of the clicked button is used. A button whose message is null still
            // dismisses the dialog when dismissOnClick is set.
            Message tempMessage = null;
            if (v == positiveButton && positiveMessage != null) {
                // Message.obtain copies the message, because a message that has been sent is
                // recycled by its queue after dispatch. Without the copy, the stored message could
                // not be sent again.
                tempMessage = Message.obtain(positiveMessage);
            } else if (v == negativeButton && negativeMessage != null) {
                tempMessage = Message.obtain(negativeMessage);
            } else if (v == neutralButton && neutralMessage != null) {
                tempMessage = Message.obtain(neutralMessage);
            }

            if (tempMessage != null) {
                tempMessage.sendToTarget();
            }

            if (dismissOnClick) {
                // The what value 1 is the dismiss code that DialogHandler handles. When the button
                // message targets this same handler, it was queued first, so the click callback
                // runs before the dismiss.
                handler.obtainMessage(1, dialog).sendToTarget();
            }
        }
    };

    /**
     * Searches the tree depth-first and returns true on the first view that reports itself as a
     * text editor. The root is tested whatever its visibility, but children that are not VISIBLE
     * are skipped together with their subtrees. For example, a FrameLayout whose only visible
     * child is an EditText returns true, while a GONE EditText is ignored.
     */
    public static boolean containsTextEditor(View view) {
        if (view.onCheckIsTextEditor()) {
            return true;
        }
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup parent = (ViewGroup) view;
        int childCount = parent.getChildCount();
        // Walks the children from last to first. A match returns immediately, otherwise the loop
        // steps down until index 0 has been checked.
        while (childCount > 0) {
            int childCount2 = childCount - 1;
            View child = parent.getChildAt(childCount2);
            if (child.getVisibility() != View.VISIBLE || !containsTextEditor(child)) {
                childCount = childCount2;
            } else {
                return true;
            }
        }
        return false;
    }

    public AlertController(Context context, DialogInterface dialog, Window window) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;
        this.handler = new DialogHandler(dialog);
        this.inflater = LayoutInflater.from(this.context);
        // FEATURE_NO_TITLE has to be requested before any content view is set, which is why this
        // happens here and not in installContent.
        window.requestFeature(1);
        // Gravity.BOTTOM anchors the dialog window to the bottom edge of the screen.
        window.setGravity(80);
        this.container = (FrameLayout) this.inflater.inflate(LayoutIds.os_prompt_dialog_container, null);
        // Touches that reach the container itself, and that no child handles, are consumed here
        // and go no further.
        this.container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        this.panel = (RelativeLayout) this.container.findViewById(ViewIds.mContainer);
        this.buttonPanel = (LinearLayout) this.container.findViewById(ViewIds.btnLayout);
    }

    /**
     * Call this once, after all the content setters, because setupLayout only sees the containers
     * created by then.
     */
    public void installContent() {
        window.setContentView(container);
        window.setWindowAnimations(StyleIds.OsInputDialogAnimStyle);
        setupLayout();
    }

    /**
     * Casts the layout params to FrameLayout.LayoutParams, which holds because panel sits inside
     * the FrameLayout container. setupButtons calls this when there are no buttons.
     */
    public final void applyBottomMargin() {
        ((FrameLayout.LayoutParams) this.panel.getLayoutParams()).setMargins(0, 0, 0, this.bottomMargin);
    }

    /**
     * Only a ListView is handed to the listener. A RecyclerView list is skipped silently.
     */
    public void prepareListView(OnPrepareListViewListener listener) {
        View view = this.listView;
        if (view instanceof ListView) {
            listener.onPrepareListView((ListView) view);
        }
    }

    public void setDismissOnClick(boolean dismiss) {
        this.dismissOnClick = dismiss;
    }

    public void onFocusChanged(boolean hasFocus) {
    }

    public void onVisibilityChanged(boolean isShow) {
    }

    public void onDialogChanged(boolean isShow) {
    }

    /**
     * Empty or null text ignores the call entirely, so that button stays hidden. When no message
     * is given, one is built with what set to the button id and obj set to the listener, which is
     * the shape DialogHandler decodes. The ids are -1 for positive, -2 for negative and -3 for
     * neutral, and any other id throws. Calling again replaces the earlier text and message.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (msg == null && listener != null) {
            msg = this.handler.obtainMessage(whichButton, listener);
        }
        if (whichButton != -3) {
            if (whichButton != -2) {
                if (whichButton == -1) {
                    this.positiveText = text;
                    this.positiveMessage = msg;
                    this.hasPositive = true;
                    return;
                }
                throw new IllegalArgumentException("Button does not exist");
            }
            this.negativeText = text;
            this.negativeMessage = msg;
            this.hasNegative = true;
            return;
        }
        this.neutralText = text;
        this.neutralMessage = msg;
        this.hasNeutral = true;
    }

    public void setButtonsVertical(boolean buttonsVertical2) {
        this.buttonsVertical = buttonsVertical2;
    }

    /**
     * For a ListView, this also marks the row checked and scrolls to it. For a RecyclerView, only
     * the field changes: ChoiceAdapter reads it at bind time, and no change notification is sent
     * here.
     */
    public void setCheckedItem(int checkedItem2) {
        this.checkedItem = checkedItem2;
        View view = this.listView;
        if (view instanceof ListView) {
            ListView lv = (ListView) view;
            lv.setItemChecked(checkedItem2, true);
            lv.setSelection(checkedItem2);
        }
    }

    public void setIcon(Drawable icon2) {
        // The update is skipped only when both the old and the new icon are null. On the first
        // call, the title container is inflated on demand.
        if (this.icon != icon2 || icon2 != null) {
            if (this.titleContainer == null) {
                this.titleContainer = (LinearLayout) this.inflater.inflate(LayoutIds.os_prompt_dialog_title, this.panel, false);
            }
            applyIcon(icon2);
            this.icon = icon2;
        }
    }

    /**
     * Requires titleContainer to be non-null, which setIcon guarantees before calling this.
     */
    public final void applyIcon(Drawable icon2) {
        ImageView iconView = (ImageView) this.titleContainer.findViewById(ViewIds.iconImg);
        if (iconView != null) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(icon2);
        }
    }

    public void setPositiveAlert(boolean positiveAlert) {
        this.alertPositive = positiveAlert;
    }

    public void setFullDividerMargin(boolean fullDividerMargin2) {
        this.fullDividerMargin = fullDividerMargin2;
    }

    /**
     * Reads every remaining row from the cursor's current position into the label list. Any
     * exception while reading is printed and leaves the list unset. The adapter uses mode 0, so
     * rows show no check indicator and each click dismisses the dialog.
     */
    public void setCursorItems(Cursor cursor, String column, DialogInterface.OnClickListener listener) {
        try {
            List<CharSequence> data = new ArrayList<>();
            while (cursor.moveToNext()) {
                data.add(cursor.getString(cursor.getColumnIndex(column)));
            }
            setRecyclerItems(new ChoiceAdapter(data), listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A row click calls the listener and then dismisses. Without a listener, a click does nothing.
     */
    public void setListItems(ListAdapter adapter, final DialogInterface.OnClickListener listener) {
        this.listView = createListView(adapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onClick(dialog, position);
                    dialog.dismiss();
                }
            }
        });
    }

    public void setRecyclerItems(RecyclerView.Adapter<?> adapter, final DialogInterface.OnClickListener listener) {
        this.listView = createRecyclerView(adapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onClick(dialog, position);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Arrays.asList wraps the caller's array, so the adapter reads that same array.
     */
    public void setItems(CharSequence[] items2, DialogInterface.OnClickListener listener) {
        setRecyclerItems(new ChoiceAdapter(Arrays.asList(items2)), listener);
    }

    // While the positive button is not always enabled, it is enabled only once some item is checked.
    public final void refreshPositiveState() {
        if (!this.positiveEnabled && this.positiveButton != null && this.listView != null) {
            if (this.mAdapter != null) {
                // In single mode, a selection of index 0 or above enables the button. Otherwise
                // the button is enabled when at least one checkedItems entry is true.
                this.positiveButton.setEnabled(this.mAdapter.choiceMode == 1 ? this.checkedItem >= 0 : this.mAdapter.getCheckedCount() > 0);
            } else if (this.listView instanceof ListView) {
                this.positiveButton.setEnabled(((ListView) this.listView).getCheckedItemCount() > 0);
            }
        }
    }

    /**
     * Each call inflates a fresh message container that replaces any earlier one. Empty text keeps
     * the previous container.
     */
    public void setMessage(CharSequence message) {
        if (!TextUtils.isEmpty(message)) {
            this.messageContainer = (DampingLayout) this.inflater.inflate(LayoutIds.os_prompt_dialog_message, this.panel, false);
            ((TextView) this.messageContainer.findViewById(ViewIds.text_message)).setText(message);
        }
    }

    /**
     * A row counts as checked only when the flag column holds exactly 1. For example, flags 1, 0
     * and 2 become true, false and false. checkedItems is sized to the number of rows read.
     */
    public void setMultiChoiceCursorItems(Cursor cursor, String labelColumn, String isCheckedColumn, DialogInterface.OnMultiChoiceClickListener listener) {
        try {
            List<CharSequence> data = new ArrayList<>();
            List<Boolean> checks = new ArrayList<>();
            while (cursor.moveToNext()) {
                data.add(cursor.getString(cursor.getColumnIndex(labelColumn)));
                checks.add(cursor.getInt(cursor.getColumnIndex(isCheckedColumn)) == 1);
            }
            this.checkedItems = new boolean[checks.size()];
            for (int i = 0; i < checks.size(); i++) {
                this.checkedItems[i] = checks.get(i);
            }
            setMultiChoiceRecyclerItems(new ChoiceAdapter(data, 2), listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A click toggles the row through the adapter, but only when checkedItems exists. Next it
     * refreshes the positive button, and last it reports the new state. The toggle has to come
     * first so that both the button and the listener see the updated count.
     */
    public final void setMultiChoiceRecyclerItems(RecyclerView.Adapter<?> adapter, final DialogInterface.OnMultiChoiceClickListener listener) {
        this.listView = createRecyclerView(adapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null && listView != null && mAdapter != null) {
                    if (checkedItems != null) {
                        mAdapter.setItemChecked(position);
                    }
                    refreshPositiveState();
                    listener.onClick(dialog, position, mAdapter.isItemChecked(position));
                }
            }
        });
    }

    /**
     * initCheckedItems has to run before the adapter is created, because the adapter reads
     * checkedItems when rows are bound.
     */
    public void setMultiChoiceItems(CharSequence[] items2, boolean[] checkedItems2, DialogInterface.OnMultiChoiceClickListener listener) {
        initCheckedItems(items2, checkedItems2);
        setMultiChoiceRecyclerItems(new ChoiceAdapter(Arrays.asList(items2), 2), listener);
    }

    public void setBottomMargin(int margin) {
        this.bottomMargin = margin;
    }

    public void setPositiveEnabled(boolean enabled) {
        this.positiveEnabled = enabled;
    }

    /**
     * Goes through setCustomView, so it replaces any custom view set earlier. From then on,
     * setupButtons enables the positive button from the check state, and each click flips the
     * state, updates the button, and calls the listener with which set to 0.
     */
    public void setCheckBox(CharSequence text, boolean checked, final DialogInterface.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            setCustomView(LayoutIds.os_prompt_dialog_singlechecked, null);
            if (this.customViewContainer != null) {
                this.checkBox = (CheckedTextView) this.customViewContainer.findViewById(ViewIds.text_choice);
                this.checkBox.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableHelper.getMultiChoiceDrawable(this.context), (Drawable) null, (Drawable) null, (Drawable) null);
                CheckedTextView checkedTextView = this.checkBox;
                if (checkedTextView != null) {
                    checkedTextView.setText(text);
                    this.checkBox.setChecked(checked);
                    this.checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertController.this.checkBox.setChecked(!AlertController.this.checkBox.isChecked());
                            if (AlertController.this.positiveButton != null) {
                                AlertController.this.positiveButton.setEnabled(AlertController.this.checkBox.isChecked());
                            }
                            if (listener != null) {
                                listener.onClick(dialog, 0);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Reads the labels the same way as setCursorItems, but uses single-choice mode, so a click
     * selects the row and does not dismiss the dialog.
     */
    public void setSingleChoiceCursorItems(Cursor cursor, String labelColumn, DialogInterface.OnClickListener listener) {
        try {
            List<CharSequence> data = new ArrayList<>();
            while (cursor.moveToNext()) {
                data.add(cursor.getString(cursor.getColumnIndex(labelColumn)));
            }
            setSingleChoiceRecyclerItems(new ChoiceAdapter(data, 1), listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The list is put in ListView.CHOICE_MODE_SINGLE (value 1), so the ListView tracks the checked
     * row itself. refreshPositiveState then reads getCheckedItemCount when mAdapter is null.
     */
    public void setSingleChoiceListItems(ListAdapter adapter, final DialogInterface.OnClickListener listener) {
        View createListView = createListView(adapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onClick(dialog, position);
                }
                refreshPositiveState();
            }
        });
        this.listView = createListView;
        if (createListView instanceof ListView) {
            ((ListView) createListView).setChoiceMode(1);
        }
    }

    /**
     * The listener runs before setItemChecked, so during the callback checkedItem still holds the
     * previous selection. refreshPositiveState runs after it, so the button sees the new
     * selection.
     */
    public void setSingleChoiceRecyclerItems(RecyclerView.Adapter<?> adapter, final DialogInterface.OnClickListener listener) {
        this.listView = createRecyclerView(adapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onClick(dialog, position);
                }
                if (mAdapter != null) {
                    mAdapter.setItemChecked(position);
                }
                refreshPositiveState();
            }
        });
    }

    public void setSingleChoiceItems(CharSequence[] items2, DialogInterface.OnClickListener listener) {
        setSingleChoiceRecyclerItems(new ChoiceAdapter(Arrays.asList(items2), 1), listener);
    }

    /**
     * When a title container already exists, the text is set as given, so an empty title clears
     * the text. Otherwise the call goes to setTitleText, which ignores empty titles.
     */
    public void setTitle(CharSequence title) {
        LinearLayout linearLayout = this.titleContainer;
        if (linearLayout != null) {
            ((TextView) linearLayout.findViewById(ViewIds.text_title)).setText(title);
        } else {
            setTitleText(title);
        }
    }

    public void setTitleText(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            if (this.titleContainer == null) {
                this.titleContainer = (LinearLayout) this.inflater.inflate(LayoutIds.os_prompt_dialog_title, this.panel, false);
            }
            ((TextView) this.titleContainer.findViewById(ViewIds.text_title)).setText(title);
        }
    }

    /**
     * Shows the secondary title view inside the same title container, in the tertiary text colour.
     * Empty text leaves that view as it is.
     */
    public void setTopTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            if (this.titleContainer == null) {
                this.titleContainer = (LinearLayout) this.inflater.inflate(LayoutIds.os_prompt_dialog_title, this.panel, false);
            }
            TextView tv = (TextView) this.titleContainer.findViewById(ViewIds.text_top_title);
            tv.setTextColor(ContextCompat.getColor(this.context, ColorIds.os_text_tertiary_color));
            tv.setVisibility(View.VISIBLE);
            tv.setText(title);
        }
    }

    /**
     * A non-zero layout id takes precedence over the view argument. If both are absent, nothing
     * changes. Each call inflates a new wrapper that replaces the previous custom view.
     */
    public void setCustomView(int layoutResId, View view) {
        if (layoutResId != 0 || view != null) {
            this.customViewContainer = (FrameLayout) this.inflater.inflate(LayoutIds.os_prompt_dialog_view, this.panel, false);
            if (layoutResId != 0) {
                this.customViewContainer.addView(this.inflater.inflate(layoutResId, this.customViewContainer, false));
            } else {
                this.customViewContainer.addView(view);
            }
            // A freshly inflated wrapper has not been measured yet, so this usually reads 0.
            // measure(0, 0) then passes UNSPECIFIED for both dimensions, which yields the natural
            // height.
            this.customViewHeight = this.customViewContainer.getMeasuredHeight();
            if (this.customViewHeight == 0) {
                this.customViewContainer.measure(0, 0);
                this.customViewHeight = this.customViewContainer.getMeasuredHeight();
            }
        }
    }

    /**
     * hasView tells whether a custom view exists, which also guarantees that customViewContainer
     * is non-null before it is searched.
     */
    public final void setupButtons(boolean hasView) {
        int heightLayout;
        if (this.hasPositive || this.hasNegative || this.hasNeutral) {
            // With no text editor in the custom view, a divider is added and FLAG_ALT_FOCUSABLE_IM
            // (value 131072) is set on the window. If a text editor is present, neither happens,
            // and the buttons are forced into the horizontal layout.
            if (!hasView || !containsTextEditor(this.customViewContainer)) {
                LinearLayout linearLayout = this.buttonPanel;
                linearLayout.addView(this.inflater.inflate(LayoutIds.os_dialog_horizontal_divider, linearLayout, false));
                this.window.setFlags(131072, 131072);
            } else {
                this.buttonsVertical = false;
            }
            View view = this.inflater.inflate(this.buttonsVertical ? LayoutIds.os_prompt_dialog_buttons_vertical : LayoutIds.os_prompt_dialog_buttons_horizontal, this.buttonPanel, false);
            // Both button layouts use the same three ids, so the lookups work for either
            // orientation.
            this.positiveButton = (Button) view.findViewById(ViewIds.btn_positive);
            if (this.hasPositive) {
                this.positiveButton.setText(this.positiveText);
                this.positiveButton.setOnClickListener(this.buttonHandler);
                CheckedTextView checkedTextView = this.checkBox;
                // A check box overrides positiveEnabled: the positive button then starts enabled
                // only if the box is checked.
                if (checkedTextView != null) {
                    this.positiveButton.setEnabled(checkedTextView.isChecked());
                } else {
                    this.positiveButton.setEnabled(this.positiveEnabled);
                }
                if (this.alertPositive) {
                    this.positiveButton.setTextColor(ContextCompat.getColor(this.context, ColorIds.os_dialog_positive_btn_alert_color));
                }
            } else {
                this.positiveButton.setVisibility(View.GONE);
            }
            this.negativeButton = (Button) view.findViewById(ViewIds.btn_negative);
            if (this.hasNegative) {
                this.negativeButton.setText(this.negativeText);
                this.negativeButton.setOnClickListener(this.buttonHandler);
            } else {
                this.negativeButton.setVisibility(View.GONE);
            }
            this.neutralButton = (Button) view.findViewById(ViewIds.btn_neutral);
            if (this.hasNeutral) {
                this.neutralButton.setText(this.neutralText);
                this.neutralButton.setOnClickListener(this.buttonHandler);
            } else {
                this.neutralButton.setVisibility(View.GONE);
            }
            this.buttonPanel.addView(view);
            if (this.panel != null) {
                int dialogBtnHeight = (int) this.context.getResources().getDimension(DimenIds.os_dialog_button_height);
                if (this.buttonsVertical) {
                    // In the vertical layout, the buttons stack, so the height is multiplied by
                    // the number of buttons present. For example, with positive and negative
                    // present and a button height h, the result is 2h. The horizontal layout keeps
                    // h whatever the count.
                    dialogBtnHeight = (((this.hasPositive ? 1 : 0) * dialogBtnHeight) + ((this.hasNegative ? 1 : 0) * dialogBtnHeight)) + (dialogBtnHeight * (this.hasNeutral ? 1 : 0));
                }
                // The bottom margin equals the button height plus a divider gap, so the panel ends
                // above the button area. The gap is always the list-sized dimension when
                // fullDividerMargin is set, and otherwise depends on whether a list exists.
                if (this.fullDividerMargin) {
                    ((FrameLayout.LayoutParams) this.panel.getLayoutParams()).setMargins(0, 0, 0, (int) (dialogBtnHeight + this.context.getResources().getDimension(DimenIds.os_dialog_divider_margin_10)));
                } else {
                    RelativeLayout relativeLayout = this.panel;
                    if (this.listView != null) {
                        heightLayout = DimenIds.os_dialog_divider_margin_10;
                    } else {
                        heightLayout = DimenIds.os_dialog_divider_margin;
                    }
                    ((FrameLayout.LayoutParams) relativeLayout.getLayoutParams()).setMargins(0, 0, 0, ((int) this.context.getResources().getDimension(heightLayout)) + dialogBtnHeight);
                }
            }
        } else {
            // Without any buttons, only the caller's bottomMargin is applied.
            applyBottomMargin();
        }
    }

    /**
     * Clears both panels first, so running this again rebuilds the layout from the current fields
     * and does not duplicate views. The title is added last and is positioned by rules, not by the
     * order it was added.
     */
    public final void setupLayout() {
        boolean useDamp;
        boolean hasContent;
        boolean hasCustomView;
        this.panel.removeAllViews();
        this.buttonPanel.removeAllViews();
        boolean useTitle = this.titleContainer != null;
        if (this.messageContainer != null) {
            useDamp = true;
        } else {
            useDamp = false;
        }
        if (this.customViewContainer != null) {
            hasCustomView = true;
        } else {
            hasCustomView = false;
        }
        if (this.listView != null) {
            hasContent = true;
        } else {
            hasContent = false;
        }
        if (useTitle) {
            this.titleContainer.setBackgroundColor(ContextCompat.getColor(this.context, ColorIds.os_altitude_secondary_color));
            // Gives the title a fixed id, so the BELOW rules created by createBelowTitleParams can
            // resolve against it.
            this.titleContainer.setId(ViewIds.os_module_dialog_damping_layout_title);
        }
        if (useDamp) {
            if (useTitle) {
                // Padding depends on the neighbours: with a title, the message gets top padding;
                // with only a custom view below it, the message gets bottom padding; alone, it
                // gets none.
                this.messageContainer.setPadding(0, (int) this.context.getResources().getDimension(DimenIds.os_dialog_message_padding_top), 0, 0);
            } else if (hasCustomView) {
                this.messageContainer.setPadding(0, 0, 0, (int) this.context.getResources().getDimension(DimenIds.os_dialog_message_padding_top));
            } else {
                this.messageContainer.setPadding(0, 0, 0, 0);
            }
            if (useTitle) {
                this.panel.addView(this.messageContainer, createBelowTitleParams());
            } else {
                this.panel.addView(this.messageContainer);
            }
        }
        // A message takes precedence over a list: when both are set, the list wrapper is never
        // added to the panel.
        if (hasContent && !useDamp) {
            ViewGroup parent = (ViewGroup) this.listView.getParent();
            if (useTitle) {
                this.panel.addView(parent, createBelowTitleParams());
            } else {
                this.panel.addView(parent);
            }
        }
        if (hasContent && useTitle) {
            TextView tv = getTitleView();
            if (tv != null) {
                tv.setPaddingRelative((int) this.context.getResources().getDimension(DimenIds.os_dialog_padding_left_right), 0, (int) this.context.getResources().getDimension(DimenIds.os_dialog_title_padding_end), (int) this.context.getResources().getDimension(DimenIds.os_dialog_title_padding_bottom));
            }
        }
        // A list without a title uses the full panel height, so the panel's own padding is
        // removed.
        if (hasContent && !useTitle) {
            this.panel.setPadding(0, 0, 0, 0);
        }
        if (hasCustomView) {
            if (useDamp) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.messageContainer.getLayoutParams();
                // Sets the message to wrap its content height (value -2), so the custom view
                // placed below it keeps room.
                params.height = -2;
                this.messageContainer.setLayoutParams(params);
            } else if (hasContent) {
                // The custom view is placed BELOW the list wrapper (rule 3) only when that wrapper
                // is actually in the panel, which is the case whenever no message exists.
                if (this.panel.indexOfChild((ViewGroup) this.listView.getParent()) != -1) {
                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) this.customViewContainer.getLayoutParams();
                    params2.height = -2;
                    params2.addRule(3, ViewIds.os_damp_list_view_parent);
                    this.customViewContainer.setLayoutParams(params2);
                }
            } else if (containsDatePicker(this.customViewContainer) && this.titleContainer != null) {
                TextView titleTv = (TextView) this.titleContainer.findViewById(ViewIds.text_title);
                if (titleTv != null) {
                    titleTv.setTextSize(0, this.context.getResources().getDimension(DimenIds.os_body_font));
                    int padding = this.context.getResources().getDimensionPixelSize(DimenIds.os_dialog_padding_left_right);
                    titleTv.setPaddingRelative(padding, 0, (int) (((float) padding) / 1.5f), 0);
                }
            }
            if (useDamp) {
                this.customViewContainer.setBackgroundColor(ContextCompat.getColor(this.context, ColorIds.os_altitude_secondary_color));
                // Placed below the view with the content id, using createBelowContentParams.
                this.panel.addView(this.customViewContainer, createBelowContentParams());
            } else if (hasContent) {
                final ViewGroup parent2 = (ViewGroup) this.listView.getParent();
                // Once laid out, pin the custom view to the bottom if the list or the custom view got squeezed.
                parent2.post(new Runnable() {
                    @Override
                    public void run() {
                        if (parent2.getHeight() < listView.getHeight() || (AlertController.this.customViewHeight > 0 && AlertController.this.customViewContainer.getHeight() < AlertController.this.customViewHeight)) {
                            RelativeLayout.LayoutParams cParams = (RelativeLayout.LayoutParams) customViewContainer.getLayoutParams();
                            cParams.removeRule(3);
                            cParams.addRule(12);
                            customViewContainer.setLayoutParams(cParams);
                            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) parent2.getLayoutParams();
                            cParams.removeRule(3);
                            mParams.addRule(3, ViewIds.os_module_dialog_damping_layout_title);
                            mParams.addRule(2, ViewIds.os_module_dialog_custom_view);
                            parent2.setLayoutParams(mParams);
                        }
                    }
                });
                this.customViewContainer.setBackgroundColor(ContextCompat.getColor(this.context, ColorIds.os_altitude_secondary_color));
                this.panel.addView(this.customViewContainer);
            } else {
                // A custom view with no message and no list goes directly below the title.
                this.panel.addView(this.customViewContainer, createBelowTitleParams());
            }
        }
        // The title is added only once, checked with indexOfChild, and is pinned to the top of the
        // panel.
        if (useTitle && this.panel.indexOfChild(this.titleContainer) == -1) {
            this.panel.addView(this.titleContainer, createTitleParams());
        }
        setupButtons(hasCustomView);
    }

    /**
     * Normalises the checked flags to the number of items. A null array gives all false entries.
     * An array of the same length is used as is, so toggles write into the caller's array. A
     * different length is copied into a new array, padded with false or cut short. For example, 3
     * items with flags [true] give [true, false, false].
     */
    public final void initCheckedItems(CharSequence[] itemsTemp, boolean[] checkedItemsTemp) {
        if (checkedItemsTemp == null) {
            this.checkedItems = new boolean[itemsTemp.length];
        } else if (itemsTemp.length == checkedItemsTemp.length) {
            this.checkedItems = checkedItemsTemp;
        } else {
            this.checkedItems = new boolean[itemsTemp.length];
            for (int i = 0; i < itemsTemp.length; i++) {
                this.checkedItems[i] = i >= checkedItemsTemp.length ? false : checkedItemsTemp[i];
            }
        }
    }

    public final View createListView(ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        // The layout is inflated against panel only to get the right layout params, and is not
        // attached. The ListView inside it is returned, and its parent is the wrapper that
        // setupLayout later adds.
        ListView lv = (ListView) this.inflater.inflate(LayoutIds.os_prompt_dialog_list_compat, this.panel, false).findViewById(ViewIds.os_damp_list_view_compat);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(listener);
        lv.setDivider((Drawable) null);
        return lv;
    }

    /**
     * The RecyclerView uses a vertical LinearLayoutManager (orientation 1). The click listener is
     * attached only to BaseItemAdapter instances. A ChoiceAdapter is also stored in mAdapter and
     * linked back to this controller, so it can read and write the selection fields.
     */
    public final RecyclerView createRecyclerView(RecyclerView.Adapter<?> adapter, AdapterView.OnItemClickListener listener) {
        View container2 = this.inflater.inflate(LayoutIds.os_prompt_dialog_list, this.panel, false);
        RecyclerView lv = (RecyclerView) container2.findViewById(ViewIds.os_damp_list_view);
        lv.setLayoutManager(new LinearLayoutManager(this.context, 1, false));
        lv.setItemAnimator(new DefaultItemAnimator());
        if (adapter instanceof BaseItemAdapter) {
            ((BaseItemAdapter) adapter).setOnItemClickListener(listener);
            if (adapter instanceof ChoiceAdapter) {
                this.mAdapter = (ChoiceAdapter) adapter;
                this.mAdapter.attachDialog(this);
            }
        }
        lv.setAdapter(adapter);
        // Adds over-scroll bounce to the list. When the wrapper is a scrollbar layout and the
        // decoration was created, that layout's y position follows each over-scroll distance.
        final IOverScrollDecor decor = OverScrollDecorHelper.setUpOverScroll(lv, 0, false);
        View osScrollBar = container2.findViewById(ViewIds.os_damp_list_view_parent);
        if ((osScrollBar instanceof OSScrollbarLayout) && decor != null) {
            final OSScrollbarLayout osScrollbarLayout = (OSScrollbarLayout) osScrollBar;
            osScrollbarLayout.setOverScrollView(lv);
            decor.setOverScrollListener(new IOverScrollListener() {
                @Override
                public void onOverScrollUpdated(float distance) {
                    osScrollbarLayout.y(distance);
                }
            });
        }
        return lv;
    }

    /**
     * Returns null for any unknown id, and also for every id before setupButtons has created the
     * buttons.
     */
    public Button getButton(int whichButton) {
        if (whichButton != -3) {
            if (whichButton != -2) {
                if (whichButton != -1) {
                    return null;
                }
                return this.positiveButton;
            }
            return this.negativeButton;
        }
        return this.neutralButton;
    }

    public final RelativeLayout.LayoutParams createBelowTitleParams() {
        // MATCH_PARENT width (-1) and WRAP_CONTENT height (-2), with rule 3 (BELOW) pointing at
        // the title id.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        params.addRule(3, ViewIds.os_module_dialog_damping_layout_title);
        return params;
    }

    public final RelativeLayout.LayoutParams createBelowContentParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        params.addRule(3, ViewIds.os_module_dialog_damping_layout_content);
        return params;
    }

    public final RelativeLayout.LayoutParams createTitleParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        // Rule 10 (ALIGN_PARENT_TOP) pins the title to the top of the panel.
        params.addRule(10);
        return params;
    }

    public TextView getTitleView() {
        LinearLayout linearLayout = this.titleContainer;
        if (linearLayout != null) {
            return (TextView) linearLayout.findViewById(ViewIds.text_title);
        }
        return null;
    }

    // Looks for a visible date/time picker anywhere in the view tree.
    public final boolean containsDatePicker(View view) {
        // Unlike containsTextEditor, the root must itself be VISIBLE to count as a picker.
        // Invisible children are skipped, and the children are scanned from last to first.
        if (view.getVisibility() == View.VISIBLE && view instanceof OSDateTimePicker) {
            return true;
        }
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup parent = (ViewGroup) view;
        int childCount = parent.getChildCount();
        while (childCount > 0) {
            childCount--;
            View child = parent.getChildAt(childCount);
            if (child.getVisibility() == View.VISIBLE && containsDatePicker(child)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when fullDividerMargin is set, or when a text editor is found in the panel tree
     * or in the custom view tree.
     */
    public boolean needsSoftInput() {
        if (!this.fullDividerMargin) {
            RelativeLayout relativeLayout = this.panel;
            if (relativeLayout == null || !containsTextEditor(relativeLayout)) {
                FrameLayout frameLayout = this.customViewContainer;
                if (frameLayout == null || !containsTextEditor(frameLayout)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Holds the dialog only weakly, so pending messages do not keep a dismissed dialog in memory.
     */
    public static final class DialogHandler extends Handler {
        public final WeakReference<DialogInterface> dialogRef;

        public DialogHandler(DialogInterface dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // For button codes -1 to -3, obj must be the OnClickListener, which is called with
                // the dialog; the dialog is null if it has already been collected. For code 1, obj
                // is the dialog itself, so the dismiss does not depend on the weak reference. Any
                // exception, such as a wrong obj type, is printed.
                if (msg.what == -3 || msg.what == -2 || msg.what == -1) {
                    ((DialogInterface.OnClickListener) msg.obj).onClick(this.dialogRef.get(), msg.what);
                } else if (msg.what == 1) {
                    ((DialogInterface) msg.obj).dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * choiceMode 0 shows plain rows, 1 single choice and 2 multi-choice. The adapter holds no
     * selection of its own: it reads it from the attached controller, and once that reference is
     * gone, every row renders unchecked.
     */
    public static final class ChoiceAdapter extends BaseItemAdapter<CharSequence, ListItemViewHolder> {
        public final int choiceMode;
        public WeakReference<AlertController> dialogRef;

        public ChoiceAdapter(List<CharSequence> data) {
            this(data, 0);
        }

        public ChoiceAdapter(List<CharSequence> data, int mode) {
            super(data);
            this.choiceMode = mode;
        }

        public void attachDialog(AlertController dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        /**
         * Counts the true entries in the controller's checkedItems. It returns 0 when no
         * controller is attached or the array is null.
         */
        public int getCheckedCount() {
            int count = 0;
            WeakReference<AlertController> weakReference = this.dialogRef;
            if (weakReference != null && weakReference.get() != null && this.dialogRef.get().checkedItems != null) {
                for (boolean checked : this.dialogRef.get().checkedItems) {
                    if (checked) {
                        count++;
                    }
                }
            }
            return count;
        }

        /**
         * Positions outside the array return false instead of throwing.
         */
        public boolean isItemChecked(int position) {
            WeakReference<AlertController> weakReference = this.dialogRef;
            if (weakReference == null || weakReference.get() == null || this.dialogRef.get().checkedItems == null) {
                return false;
            }
            boolean[] checkedItems = this.dialogRef.get().checkedItems;
            return position >= 0 && position < checkedItems.length && checkedItems[position];
        }

        @Override
        @NonNull
        public ListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ListItemViewHolder holder = new ListItemViewHolder(parent);
            // Rows are clickable only when a click listener was set before the view holder is
            // created.
            holder.setClickable(onItemClickListener != null);
            holder.setIndicatorType(this.choiceMode);
            return holder;
        }

        @Override
        public void bindItem(@NonNull ListItemViewHolder holder, int position, CharSequence item) {
            ListItemViewHolder.getCheckedTextView(holder).setText(items.get(position));
            WeakReference<AlertController> weakReference = this.dialogRef;
            if (weakReference != null && weakReference.get() != null) {
                int i = this.choiceMode;
                // In single mode, a row is checked exactly when its position equals checkedItem.
                // In multi mode, the row's checkedItems entry decides.
                if (i == 1) {
                    boolean checked = false;
                    if (this.dialogRef.get().checkedItem == position) {
                        checked = true;
                    }
                    ListItemViewHolder.getCheckedTextView(holder).setChecked(checked);
                } else if (i == 2) {
                    boolean[] checkedItems = this.dialogRef.get().checkedItems;
                    ListItemViewHolder.getCheckedTextView(holder).setChecked(checkedItems != null && checkedItems[position]);
                }
            }
        }

        /**
         * Negative positions are ignored. In single mode, the previously checked row and the new
         * row are both notified, so both are rebound. For example, with checkedItem 2, tapping row
         * 4 rebinds rows 2 and 4 and sets checkedItem to 4. A position beyond the item count
         * leaves the selection unchanged.
         */
        public void setItemChecked(int position) {
            WeakReference<AlertController> weakReference = this.dialogRef;
            if (weakReference != null && weakReference.get() != null && position >= 0) {
                int count = getItemCount();
                if (this.choiceMode == 1) {
                    int i = this.dialogRef.get().checkedItem;
                    if (i >= 0 && i < count) {
                        notifyItemChanged(this.dialogRef.get().checkedItem, position < this.items.size() ? this.items.get(position) : null);
                    }
                    if (position < count) {
                        this.dialogRef.get().checkedItem = position;
                        notifyItemChanged(this.dialogRef.get().checkedItem, position < this.items.size() ? this.items.get(position) : null);
                    }
                } else if (this.choiceMode == 2) {
                    boolean[] checkedItems = this.dialogRef.get().checkedItems;
                    // In multi mode, the entry at this position is flipped and only that row is
                    // notified.
                    if (checkedItems != null && checkedItems.length <= count) {
                        checkedItems[position] = !checkedItems[position];
                        notifyItemChanged(position, position < this.items.size() ? this.items.get(position) : null);
                    }
                }
            }
        }
    }

    public static final class ListItemViewHolder extends BaseItemAdapter.BaseViewHolder {
        /**
         * Field initialisers run after the super constructor, so itemView already exists when this
         * lookup runs.
         */
        public final CheckedTextView tv_choice_item = (CheckedTextView) itemView.findViewById(ViewIds.text_list_item_compat);
        public final Context context;

        public ListItemViewHolder(ViewGroup parent) {
            super(parent, LayoutIds.os_prompt_dialog_list_item_compat);
            context = parent.getContext();
        }

        public static CheckedTextView getCheckedTextView(ListItemViewHolder holder) {
            return holder.tv_choice_item;
        }

        /**
         * Mode 1 gets the single-choice drawable and mode 2 the multi-choice drawable, both placed
         * at the end of the row. Mode 0 gets no indicator.
         */
        public void setIndicatorType(int choiceMode) {
            Drawable indicator = null;
            if (choiceMode == 1) {
                indicator = ChevronDrawables.getSingleChoiceDrawable(context);
            } else if (choiceMode == 2) {
                indicator = DrawableHelper.getMultiChoiceDrawable(context);
            }
            if (indicator != null) {
                tv_choice_item.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, indicator, null);
            }
        }
    }

}
