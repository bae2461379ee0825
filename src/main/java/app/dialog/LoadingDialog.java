/*
 * Shows a centered, non-cancellable loading dialog whose content is a message and an
 * OSLoadingView. LoadingBuilder creates the dialog up front, and setMessageText inflates the
 * content and stores its loading view in a static field that dismiss later clears.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.transsion.widgetslib.view.OSLoadingView;

import resources.anim.ColorIds;
import resources.anim.DrawableIds;
import resources.anim.LayoutIds;
import resources.anim.StringIds;
import resources.anim.StyleIds;
import resources.anim.ViewIds;

public class LoadingDialog extends Dialog {
   /**
    * Static, so a single loading view is tracked for all instances, and each setMessageText call
    * overwrites it.
    */
   public static OSLoadingView loadingView;

   public LoadingDialog(@NonNull Context context, int themeResId) {
      super(context, themeResId);
   }

   public static OSLoadingView getLoadingView() {
      return loadingView;
   }

   public static OSLoadingView setLoadingView(OSLoadingView view) {
      loadingView = view;
      return loadingView;
   }

   @Override
   public void dismiss() {
      super.dismiss();
      // The view in the static field is released on dismiss, whichever dialog stored it.
      if (loadingView != null) {
         loadingView.o();
         loadingView = null;
      }

   }

   public static class LoadingBuilder {
      public LoadingDialog dialog;
      public View contentView;
      public Context context;

      public LoadingBuilder(Context context) {
         this(context, 0);
      }

      public LoadingBuilder(Context context, int themeResId) {
         this.context = context;
         // Same threshold as the alert dialog: ids below 0x01000000, including the default 0, fall
         // back to the loading style.
         if (themeResId >= 16777216) {
            this.dialog = new LoadingDialog(context, themeResId);
         } else {
            this.dialog = new LoadingDialog(context, StyleIds.OS_Dialog_Loading);
         }

         this.dialog.setCancelable(false);
         this.dialog.setCanceledOnTouchOutside(false);
         Window dialogWindow = this.dialog.getWindow();
         // 17 is Gravity.CENTER.
         dialogWindow.setGravity(17);
         this.dialog.setTitle(context.getString(StringIds.os_string_fold_dialog_title_verify));
      }

      public LoadingBuilder setMessage(@StringRes int messageId, boolean masked) {
         return this.setMessageText(this.context.getResources().getString(messageId), masked);
      }

      public LoadingBuilder setMessageText(String message, boolean masked) {
         LayoutInflater inflater = LayoutInflater.from(this.context);
         // The masked flag picks the layout, the dot colour and the window background together.
         this.contentView = inflater.inflate(masked ? LayoutIds.os_dialog_loading_mask : LayoutIds.os_dialog_loading, null, true);
         TextView messageView = (TextView)this.contentView.findViewById(ViewIds.messageTv);
         messageView.setText(message);
         LoadingDialog.setLoadingView((OSLoadingView)this.contentView.findViewById(ViewIds.osLoading));
         LoadingDialog.getLoadingView().setDotColor(masked ? android.R.color.white : ColorIds.os_loading_view_dot_color);
         // -2 is WRAP_CONTENT in both directions, so the dialog sizes to the loading content.
         this.dialog.setContentView(this.contentView, new ViewGroup.LayoutParams(-2, -2));
         this.dialog.getWindow().setBackgroundDrawableResource(masked ? DrawableIds.os_loading_dialog_ims_bg : DrawableIds.os_loading_dialog_bg);
         this.dialog.getWindow().setWindowAnimations(StyleIds.OsInputDialogAnimStyle);
         return this;
      }

      /**
       * If setMessageText was never called, the dialog is shown with no content view set by this
       * builder.
       */
      public LoadingDialog showDialog() {
         if (this.dialog != null) {
            this.dialog.show();
         }

         return this.dialog;
      }
   }
}
