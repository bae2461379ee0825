/*
 * Wraps an AlertBuilder around an inflated layout holding one text field, and keeps the field, its
 * counter, the error line and the positive button in step as the user types. The constructor
 * inflates the view and attaches a CountTextWatcher; setInputWithLimit can add a second watcher
 * and a MaxLengthFilter. Both nested helpers hold the dialog only weakly and read its state
 * through the static accessors. create() builds the dialog, can focus the field and raise the
 * keyboard once after layout, and routes dismissal to onDismissed, which undoes that setup so the
 * instance can be created again.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.transsion.widgetslib.widget.editext.ExtendedEditText;
import com.transsion.widgetslib.widget.editext.OSMaterialEditText;

import java.lang.ref.WeakReference;

import resources.anim.ColorIds;
import resources.anim.LayoutIds;
import resources.anim.StringIds;
import resources.anim.ViewIds;

public class InputDialog implements View.OnFocusChangeListener {
   public BaseAlertDialog.AlertBuilder builder;
   public ExtendedEditText inputEditText;
   public View contentView;
   public String maxTipText;
   /**
    * When true, create leaves the builder's dismiss listener in place and onDismissed is never
    * called.
    */
   public boolean dismissDisabled;
   public int errorColor;
   public int hintColor;
   public int fillColor;
   public boolean autoShowKeyboard;
   public boolean confirmEnabled;
   /**
    * Guards the layout listener so focus and keyboard are requested once per showing; onDismissed
    * sets it back to false.
    */
   public boolean focusRequested;
   public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
   public DialogInterface.OnDismissListener dismissListener;
   public TextView numberText;
   public TextView errorText;
   public View underlineView;
   public Context context;
   public OSMaterialEditText inputLayout;

   public InputDialog(Context context) {
      this.context = context;
      this.builder = new BaseAlertDialog.AlertBuilder(context);
      this.confirmEnabled = true;
      this.builder.setFullWidth(true);
      this.errorColor = ContextCompat.getColor(this.context, ColorIds.os_red_basic_color);
      this.hintColor = ContextCompat.getColor(this.context, ColorIds.os_gray_secondary_color);
      this.fillColor = ContextCompat.getColor(this.context, ColorIds.os_fill_primary_color);
      // initViews reads its views from contentView, so inflation has to come first.
      if (this.contentView == null) {
         this.inflateView();
      }

      this.initViews();
      new InputDialog.FocusHandler(this.inputEditText);
   }

   /**
    * These static accessors let the nested watcher and filter classes read the dialog's fields
    * through their weak references.
    */
   public static ExtendedEditText getEditText(InputDialog dialog) {
      return dialog.inputEditText;
   }

   public static boolean isFocusRequested(InputDialog dialog) {
      return dialog.focusRequested;
   }

   public static boolean setFocusRequested(InputDialog dialog, boolean focusRequested) {
      dialog.focusRequested = focusRequested;
      return focusRequested;
   }

   public static Context getContext(InputDialog dialog) {
      return dialog.context;
   }

   public static int getHintColor(InputDialog dialog) {
      return dialog.hintColor;
   }

   public static int getFillColor(InputDialog dialog) {
      return dialog.fillColor;
   }

   public static TextView getNumberText(InputDialog dialog) {
      return dialog.numberText;
   }

   public static TextView getErrorText(InputDialog dialog) {
      return dialog.errorText;
   }

   public static String getMaxTipText(InputDialog dialog) {
      return dialog.maxTipText;
   }

   public InputDialog setAutoShowKeyboard(boolean autoShowKeyboard) {
      this.autoShowKeyboard = autoShowKeyboard;
      return this;
   }

   public void addTextChangedListener(TextWatcher textWatcher) {
      this.inputEditText.addTextChangedListener(textWatcher);
   }

   public InputDialog setMessage(@StringRes int titleId) {
      this.builder.setTitle3(titleId);
      return this;
   }

   /**
    * Posting defers the measurement until after layout, when the field has a real width; an empty
    * or null hint leaves the current hint as it is.
    */
   public final void setHintEllipsized(final CharSequence hint) {
      if (this.inputEditText != null) {
         if (!TextUtils.isEmpty(hint)) {
            this.inputEditText.post(new Runnable() {
               @Override
               public void run() {
                  // Example: a field 600 px wide with 24 px padding on each side leaves 552 px,
                  // and a hint wider than that is cut at the end with an ellipsis.
                  int width = InputDialog.this.inputEditText.getWidth() - InputDialog.this.inputEditText.getPaddingStart() - InputDialog.this.inputEditText.getPaddingEnd();
                  String ellipsizedHint = TextUtils.ellipsize(hint, InputDialog.this.inputEditText.getPaint(), (float)width, TextUtils.TruncateAt.END).toString();
                  InputDialog.this.inputEditText.setHint(ellipsizedHint);
               }
            });
         }

      }
   }

   public final void inflateView() {
      LayoutInflater inflater = LayoutInflater.from(this.context);
      this.contentView = inflater.inflate(LayoutIds.os_input_dialog_layout, null);
      this.builder.setView(this.contentView);
   }

   public BaseAlertDialog create() {
      BaseAlertDialog dialog = this.builder.create();
      // 16 is SOFT_INPUT_ADJUST_RESIZE, so the window resizes to stay above the keyboard.
      dialog.getWindow().setSoftInputMode(16);
      if (this.autoShowKeyboard && this.inputEditText != null) {
         if (this.inputEditText.getText().length() != 0) {
            this.inputEditText.setSelection(this.inputEditText.getText().length());
         }

         // Global layout callbacks fire on every layout pass, including the first one after show,
         // so focus is requested only once the field is laid out on screen.
         this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
               if (!InputDialog.this.focusRequested) {
                  InputDialog.this.focusRequested = true;
                  InputDialog.this.inputEditText.requestFocus();
                  InputDialog.this.inputEditText.postDelayed(new Runnable() {
                     @Override
                     public void run() {
                        InputMethodManager inputMethodManager = (InputMethodManager)InputDialog.this.context.getSystemService("input_method");
                        inputMethodManager.showSoftInput(InputDialog.this.inputEditText, 0);
                     }
                  }, 200L);
               }
            }
         };
         this.inputEditText.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
      }

      if (!this.dismissDisabled) {
         // A dialog holds a single dismiss listener, so this replaces the one builder.create set
         // from params; dismissListener is then called from onDismissed instead.
         dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
               InputDialog.this.onDismissed(dialog);
            }
         });
      }

      return dialog;
   }

   public void onDismissed(DialogInterface dialog) {
      // Removing the layout listener stops later layout passes from calling back into this object;
      // with focusRequested reset at the end, the next create registers a fresh listener that can
      // fire again.
      if (this.layoutListener != null && this.inputEditText != null && this.inputEditText.getViewTreeObserver() != null) {
         this.inputEditText.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
         this.layoutListener = null;
      }

      if (this.dismissListener != null) {
         this.dismissListener.onDismiss(dialog);
      }

      if (this.inputEditText != null) {
         this.inputEditText.a();
      }

      this.focusRequested = false;
   }

   public Button getButton(int whichButton) {
      return this.builder.dialog.getButton(whichButton);
   }

   public boolean isConfirmEnabled() {
      return this.confirmEnabled;
   }

   public EditText getInputEditText() {
      return this.inputEditText;
   }

   /**
    * The positive button is enabled only while text is present, and only
    * while confirmEnabled is true. Otherwise its state is left to the caller.
    */
   @Override
   public void onFocusChange(View view, boolean hasFocus) {
      if (this.underlineView != null) {
         this.underlineView.setBackgroundColor(hasFocus ? this.fillColor : this.hintColor);
      }

      if (this.getButton(DialogInterface.BUTTON_POSITIVE) != null && this.confirmEnabled) {
         boolean hasText = this.inputEditText.getText().toString().length() > 0;
         this.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(hasText);
      }

   }

   public final void initViews() {
      this.inputLayout = (OSMaterialEditText)this.contentView.findViewById(ViewIds.input_edit_text);
      this.inputLayout.setRootPaddingRelative(0, 0, 0, 0);
      this.inputEditText = this.inputLayout.getEditText();
      this.inputEditText.setOnFocusChangeListener(this);
      // With a maxLength of 0 this watcher never writes the counter, since no length is below 0
      // and the equal branch excludes 0; it only drives the positive button and clears the error.
      this.inputEditText.addTextChangedListener(new InputDialog.CountTextWatcher(this, 0));
      this.maxTipText = this.context.getString(StringIds.os_dialog_input_tip_max);
   }

   public InputDialog setDialogCancelable(boolean cancelable) {
      this.builder.setDialogFlag(cancelable);
      return this;
   }

   public InputDialog setErrorText(CharSequence text) {
      this.errorText = (TextView)this.contentView.findViewById(ViewIds.error_text);
      this.errorText.setText(text);
      // Empty or null text hides the error line and restores the hint colour; any other text shows
      // it in the error colour, and setErrorVisible passes the same state to the wrapper.
      if (TextUtils.isEmpty(text)) {
         this.errorText.setVisibility(View.GONE);
         if (this.underlineView != null) {
            this.underlineView.setBackgroundColor(this.hintColor);
         }
      } else {
         this.errorText.setVisibility(View.VISIBLE);
         if (this.underlineView != null) {
            this.underlineView.setBackgroundColor(this.errorColor);
         }
      }

      boolean hasError;
      if (!TextUtils.isEmpty(text)) {
         hasError = true;
      } else {
         hasError = false;
      }

      this.setErrorVisible(hasError);
      return this;
   }

   public InputDialog setNegativeButton(@StringRes int textId, final OnConfirmListener listener) {
      return this.setNegativeButton(getContext(this).getText(textId), listener);
   }

   public InputDialog setNegativeButton(CharSequence text, final OnConfirmListener listener) {
      this.builder.setNegativeButton(text, new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            if (listener != null) {
               listener.onConfirm(InputDialog.this.inputEditText.getText().toString());
            }

         }
      });
      return this;
   }

   public InputDialog setInput(CharSequence content, CharSequence hint, InputDialog.OnInputReadyListener listener) {
      this.inputEditText.setText(content);
      this.setHintEllipsized(hint);
      if (listener != null) {
         listener.onInputReady(this.inputEditText);
      }

      return this;
   }

   public InputDialog setInputWithLimit(CharSequence content, CharSequence hint, final int maxCount, final InputDialog.OnInputAttachedListener listener) {
      this.inputEditText.setText(content);
      this.setHintEllipsized(hint);
      this.numberText = (TextView)this.contentView.findViewById(ViewIds.num_text);
      // This watcher is added beside the one from initViews, so both run on each change: the first
      // with a limit of 0, this one with maxCount.
      this.inputEditText.addTextChangedListener(new InputDialog.CountTextWatcher(this, maxCount));
      if (maxCount == 0) {
         this.numberText.setVisibility(View.GONE);
      } else {
         this.numberText.setVisibility(View.VISIBLE);
         // setFilters replaces every filter the field had before with this single one.
         this.inputEditText.setFilters(new InputFilter[]{new InputDialog.MaxLengthFilter(this, maxCount)});
      }

      // content must be non-null here because toString is called on it. Example with maxCount 5:
      // "hi" keeps its text and shows "2/5"; "hello world" is cut to "hello" and shows "5/5". With
      // maxCount 0 the text stays whole and the hidden counter gets "2/0" for "hi".
      if (maxCount == 0 || content.toString().length() < maxCount) {
         this.inputEditText.setText(content);
         this.numberText.setText(String.format("%d", content.toString().length()) + "/" + String.format("%d", maxCount));
      } else {
         this.numberText.setText(String.format("%d", maxCount) + "/" + String.format("%d", maxCount));
         this.inputEditText.setText(content.toString().substring(0, maxCount));
      }

      if (listener != null) {
         listener.onInputAttached(this.inputEditText, this.numberText);
      }

      return this;
   }

   public InputDialog setConfirmEnabled(boolean enabled) {
      this.confirmEnabled = enabled;
      return this;
   }

   public InputDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
      return this.setPositiveButton(getContext(this).getText(textId), listener);
   }

   public InputDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
      this.builder.setPositiveButton(text, listener);
      return this;
   }

   public void setErrorVisible(boolean visible) {
      if (this.inputLayout != null) {
         this.inputLayout.c(visible);
      }

   }

   public static class CountTextWatcher implements TextWatcher {
      /**
       * A weak reference, so the watcher, which the field holds, does not keep the dialog alive.
       */
      public WeakReference<InputDialog> inputRef;
      public int maxLength;

      public CountTextWatcher(InputDialog input, int maxLength) {
         if (input != null) {
            this.inputRef = new WeakReference<>(input);
            this.maxLength = maxLength;
            int hintColor = InputDialog.getHintColor(input);
            int fillColor = InputDialog.getFillColor(input);
         }

      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      @SuppressLint({"DefaultLocale"})
      public void afterTextChanged(Editable editable) {
         InputDialog input = this.inputRef.get();
         if (input != null) {
            // The positive button follows the text only while confirmEnabled is true; otherwise
            // this watcher leaves its state alone.
            boolean enabled = editable.toString().length() > 0;
            if (input.getButton(DialogInterface.BUTTON_POSITIVE) != null && input.isConfirmEnabled()) {
               input.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(enabled);
            }

            // The counter is rewritten only while visible. Example with maxLength 10: 7 characters
            // show "7/10", 10 show "10/10", and a length above 10 leaves the previous counter text
            // unchanged.
            if (InputDialog.getNumberText(input) != null && InputDialog.getNumberText(input).getVisibility() == View.VISIBLE) {
               int length = editable.length();
               if (length < this.maxLength) {
                  InputDialog.getNumberText(input).setText(String.format("%d", length) + "/" + String.format("%d", this.maxLength));
               } else if (length == this.maxLength && length != 0) {
                  InputDialog.getNumberText(input).setText(String.format("%d", this.maxLength) + "/" + String.format("%d", this.maxLength));
               }
            }

            if (InputDialog.getErrorText(input) != null && InputDialog.getErrorText(input).getVisibility() == View.VISIBLE) {
               // Any edit clears a visible error, and setErrorText also resets the underline
               // colour and the wrapper's error state.
               input.setErrorText("");
            }

         }
      }
   }

   public static class MaxLengthFilter extends InputFilter.LengthFilter {
      public int maxLength;
      public Toast toast;
      public WeakReference<InputDialog> inputRef;

      public MaxLengthFilter(InputDialog inputDialog, int length) {
         super(length);
         if (inputDialog != null) {
            this.inputRef = new WeakReference<>(inputDialog);
            this.maxLength = length;
         }

      }

      @Override
      public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dStart, int dEnd) {
         // LengthFilter returns null when the input fits unchanged and a shortened or empty
         // sequence when it must trim, so a non-null result means characters were dropped.
         CharSequence filtered = super.filter(source, start, end, dest, dStart, dEnd);
         if (dest == null) {
            return filtered;
         } else {
            int length = dest.length();
            InputDialog input = this.inputRef.get();
            // The tip needs both dropped characters and a field already at the limit. Example with
            // a limit of 5: typing into "hello" yields an empty result and shows the tip; pasting
            // "xyz" into "hell" keeps "x" and shows nothing, because the field held only 4.
            if (input != null && length >= this.maxLength && length != 0 && filtered != null) {
               String tipMax = InputDialog.getMaxTipText(input);
               if (tipMax != null && !tipMax.isEmpty()) {
                  // One toast is made per filter and shown again on later hits rather than
                  // creating a new one each time.
                  if (this.toast == null) {
                     this.toast = Toast.makeText(InputDialog.getContext(input), tipMax, Toast.LENGTH_LONG);
                  }

                  this.toast.show();
               }
            }

            return filtered;
         }
      }
   }

   public interface OnInputAttachedListener {
      void onInputAttached(EditText editText, TextView numberText);
   }

   /**
    * Called by setInput with the field after its text is set and the hint update is queued.
    */
   public interface OnInputReadyListener {
      void onInputReady(EditText editText);
   }

   public static class FocusHandler extends Handler {
      public FocusHandler(EditText editText) {
         super(Looper.getMainLooper());
         WeakReference<EditText> editTextRef = new WeakReference<>(editText);
      }
   }

   /**
    * Receives the field's current text as a String when the negative button is clicked.
    */
   public interface OnConfirmListener {
      void onConfirm(String text);
   }
}
