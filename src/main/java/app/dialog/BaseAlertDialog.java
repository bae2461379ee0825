/*
 * Builds alert-style dialogs in two steps: AlertBuilder records title, message, buttons, list
 * items, custom view and listeners in a DialogParams object, and create() hands those params to
 * the dialog's AlertController before setting cancel behaviour and listeners on the dialog. The
 * dialog forwards title and button lookups to that same controller and lets it install the content
 * in onCreate. Theme ids go through resolveTheme, so a value that is not a full resource id falls
 * back to the default alert style. On foldable devices the window width is changed once the
 * content is installed.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.ArrayRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import resources.anim.DimenIds;
import resources.anim.StyleIds;
import device.DeviceFeatures;

public class BaseAlertDialog extends Dialog {
   /**
    * Field initializers run after the Dialog constructor, so getContext and getWindow already
    * return the dialog's context and window here.
    */
   public AlertController controller = new AlertController(this.getContext(), this, this.getWindow());

   public BaseAlertDialog(Context context, int themeResId) {
      // The theme is resolved before the super call, so a style id of 0 gives the dialog the
      // default alert style.
      super(context, getThemeResId(context, themeResId));
   }

   public static int getThemeResId(Context context, int themeResId) {
      return resolveTheme(context, themeResId);
   }

   public static AlertController getController(BaseAlertDialog dialog) {
      return dialog.controller;
   }

   /**
    * Example: AlertBuilder(context) passes 0, which is below the threshold and maps to
    * StyleIds.OS_Dialog_Alert_Base; a style id taken from resources is at or above it and is
    * returned unchanged.
    */
   public static int resolveTheme(Context context, int themeResId) {
      // Values below 0x01000000 are not real theme ids, so the default alert theme is used
      if (themeResId >= 16777216) {
         return themeResId;
      }

      return StyleIds.OS_Dialog_Alert_Base;
   }

   public Button getButton(int whichButton) {
      return this.controller.getButton(whichButton);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The controller installs its content only after the base onCreate has run, and the width
      // change below then works on a window that already holds that content.
      this.controller.installContent();
      // The fold width applies when the device is foldable and either unfolded or in landscape; a
      // folded device held in portrait keeps the width from the theme.
      if (DeviceFeatures.isFoldable(this.getContext()) && (!DeviceFeatures.isFolded(this.getContext()) || DeviceFeatures.isLandscape(this.getContext()))) {
         WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
         layoutParams.width = this.getContext().getResources().getDimensionPixelSize(DimenIds.os_dialog_fold_width);
         this.getWindow().setAttributes(layoutParams);
      }

   }

   @Override
   public void setTitle(CharSequence title) {
      this.controller.setTitle(title);
   }

   /**
    * The builder creates its BaseAlertDialog in the constructor, so repeated create or show calls
    * on one builder return the same dialog instance.
    */
   public static class AlertBuilder {
      public final DialogParams params;
      public BaseAlertDialog dialog;

      public AlertBuilder(Context context) {
         this(context, 0);
      }

      public AlertBuilder(Context context, int styleId) {
         // params.context wraps the caller's context in the resolved theme, so texts, icons and
         // arrays read through it follow the dialog's style; the same themed context then creates
         // the dialog.
         this.params = new DialogParams(new ContextThemeWrapper(context, BaseAlertDialog.getThemeResId(context, styleId)));
         this.dialog = new BaseAlertDialog(this.params.context, BaseAlertDialog.getThemeResId(context, styleId));
      }

      public BaseAlertDialog create() {
         // apply runs before the other settings, so by the time needsSoftInput is asked below the
         // controller has already received the params.
         this.params.apply(BaseAlertDialog.getController(this.dialog));
         this.dialog.setCancelable(this.params.cancelable);
         this.dialog.setCanceledOnTouchOutside(this.params.canceledOnTouchOutside);
         // Cancel and dismiss listeners are set even when null, which clears any listener already
         // on the dialog; with skipDialogListeners set, the dialog's listeners are left alone.
         if (!this.params.skipDialogListeners) {
            this.dialog.setOnCancelListener(this.params.onCancelListener);
            this.dialog.setOnDismissListener(this.params.onDismissListener);
         }

         // Unlike cancel and dismiss, a null key listener is not passed on, so a key listener set
         // on the dialog earlier stays in place.
         if (this.params.onKeyListener != null) {
            this.dialog.setOnKeyListener(this.params.onKeyListener);
         }

         DeviceFeatures.applyDialogSettings(this.params.context, this.dialog, this.params.cancelable, this.params.canceledOnTouchOutside, BaseAlertDialog.getController(this.dialog).needsSoftInput());
         return this.dialog;
      }

      public Context getContext2() {
         return this.params.context;
      }

      public BaseAlertDialog.AlertBuilder setDialogFlag(boolean flag) {
         this.params.dialogFlag = flag;
         return this;
      }

      public BaseAlertDialog.AlertBuilder setCancelable(boolean cancelable) {
         this.params.cancelable = cancelable;
         return this;
      }

      public BaseAlertDialog.AlertBuilder setCanceledOnTouchOutside(boolean cancel) {
         this.params.canceledOnTouchOutside = cancel;
         return this;
      }

      public BaseAlertDialog.AlertBuilder setIcon(int iconId) {
         this.params.icon = ContextCompat.getDrawable(this.params.context, iconId);
         return this;
      }

      public BaseAlertDialog.AlertBuilder setIcon(Drawable icon) {
         this.params.icon = icon;
         return this;
      }

      public void setFullWidth(boolean fullWidth) {
         this.params.fullWidth = fullWidth;
      }

      public BaseAlertDialog.AlertBuilder setMessage(@StringRes int messageId) {
         this.params.message = this.params.context.getText(messageId);
         return this;
      }

      public BaseAlertDialog.AlertBuilder setMessage(CharSequence message) {
         this.params.message = message;
         return this;
      }

      public BaseAlertDialog.AlertBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
         this.params.items = items;
         this.params.checkedItems = checkedItems;
         this.params.multiChoiceListener = listener;
         this.params.isMultiChoice = true;
         return this;
      }

      public BaseAlertDialog.AlertBuilder setPositiveButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
         this.params.positiveButtonText = this.params.context.getText(textId);
         this.params.positiveButtonListener = listener;
         return this;
      }

      public BaseAlertDialog.AlertBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
         this.params.positiveButtonText = text;
         this.params.positiveButtonListener = listener;
         return this;
      }

      public BaseAlertDialog.AlertBuilder setAnimation(int animationId) {
         this.params.animation = animationId;
         return this;
      }

      public BaseAlertDialog.AlertBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
         this.params.onKeyListener = onKeyListener;
         return this;
      }

      public BaseAlertDialog.AlertBuilder setNegativeButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
         this.params.negativeButtonText = this.params.context.getText(textId);
         this.params.negativeButtonListener = listener;
         return this;
      }

      public BaseAlertDialog.AlertBuilder setNegativeButton(@StringRes int textId, boolean isShow, DialogInterface.OnClickListener listener) {
         this.params.negativeButtonText = this.params.context.getText(textId);
         this.params.negativeButtonListener = listener;
         this.params.negativeButtonShown = isShow;
         return this;
      }

      public BaseAlertDialog.AlertBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
         this.params.negativeButtonText = text;
         this.params.negativeButtonListener = listener;
         return this;
      }

      /**
       * The array is loaded now through the themed resources; checkedItem is stored as given and
       * is not compared with the array length.
       */
      public BaseAlertDialog.AlertBuilder setSingleChoiceItems(@ArrayRes int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
         this.params.items = this.params.context.getResources().getTextArray(itemsId);
         this.params.checkedItem = checkedItem;
         this.params.singleChoiceListener = listener;
         this.params.isSingleChoice = true;
         return this;
      }

      public BaseAlertDialog.AlertBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
         this.params.items = items;
         this.params.checkedItem = checkedItem;
         this.params.singleChoiceListener = listener;
         this.params.isSingleChoice = true;
         return this;
      }

      public BaseAlertDialog.AlertBuilder setTitle3(@StringRes int titleId) {
         this.params.title = this.params.context.getText(titleId);
         return this;
      }

      public BaseAlertDialog.AlertBuilder setTitle2(CharSequence title) {
         this.params.title = title;
         return this;
      }

      /**
       * setViewLayout and setView clear each other's value, so only the later of the two calls
       * defines the custom content.
       */
      public BaseAlertDialog.AlertBuilder setViewLayout(int layoutResId) {
         this.params.view = null;
         this.params.viewLayoutResId = layoutResId;
         return this;
      }

      public BaseAlertDialog.AlertBuilder setView(View view) {
         this.params.view = view;
         this.params.viewLayoutResId = 0;
         return this;
      }

      public BaseAlertDialog show() {
         BaseAlertDialog alertDialog = this.create();
         alertDialog.show();
         return alertDialog;
      }
   }
}
