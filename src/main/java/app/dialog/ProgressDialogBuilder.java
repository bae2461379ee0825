/*
 * Builds a non-cancellable alert dialog around a progress bar, a percentage label and an optional
 * message, using AlertBuilder for the window and buttons. The views are inflated in the
 * constructor, setProgress and setMessage write to them directly, and create hands the assembled
 * builder to AlertBuilder.create.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.StringRes;

import java.util.Locale;

import resources.anim.DimenIds;
import resources.anim.LayoutIds;
import resources.anim.ViewIds;
import com.transsion.utils.DensityUtil;
import device.DeviceFeatures;

public class ProgressDialogBuilder {
   public BaseAlertDialog.AlertBuilder builder;
   public int maxProgress;
   public TextView percentText;
   public TextView messageText;
   public View contentView;
   public Context context;
   public ProgressBar progressBar;
   public LinearLayout introLayout;
   public boolean showPercent;
   public boolean showIntro;

   public ProgressDialogBuilder(Context context) {
      // Fixed at 100 here; setProgress clamps against it and divides by it.
      this.maxProgress = 100;
      this.showPercent = false;
      this.showIntro = false;
      this.context = context;
      this.builder = new BaseAlertDialog.AlertBuilder(context);
      this.setCanceledOnTouchOutside(false);
      this.setCancelable(false);
      this.builder.setAnimation(DensityUtil.dpToPx(this.context, 16));
      if (this.contentView == null) {
         this.initViews();
      }

   }

   public BaseAlertDialog create() {
      if (this.showPercent) {
         this.percentText.setVisibility(0);
      }

      BaseAlertDialog dialog = this.builder.create();
      // 0 leaves every soft input setting unspecified, unlike the resize mode the input dialog
      // requests.
      dialog.getWindow().setSoftInputMode(0);
      return dialog;
   }

   public final void updateIntroPadding() {
      // The intro block gets its top padding only when a message is visible and showIntro is set.
      if (this.messageText.getVisibility() == 0 && this.showIntro) {
         this.introLayout.setPadding(0, (int)this.context.getResources().getDimension(DimenIds.os_progress_intro_padding_top), 0, 0);
      }

   }

   public final void initViews() {
      LayoutInflater inflater = LayoutInflater.from(this.context);
      this.contentView = inflater.inflate(LayoutIds.os_dialog_progress, null);
      this.progressBar = (ProgressBar)this.contentView.findViewById(ViewIds.dialog_progress_bar);
      this.percentText = (TextView)this.contentView.findViewById(ViewIds.dialog_progress_tv);
      this.messageText = (TextView)this.contentView.findViewById(ViewIds.text_progress_message);
      this.introLayout = (LinearLayout)this.contentView.findViewById(ViewIds.ll_intro);
      if (this.showPercent) {
         this.percentText.setVisibility(0);
      }

      this.builder.setView(this.contentView);
   }

   public ProgressDialogBuilder setCancelable(boolean flag) {
      this.builder.setCancelable(flag);
      return this;
   }

   public ProgressDialogBuilder setCanceledOnTouchOutside(boolean flag) {
      this.builder.setCanceledOnTouchOutside(flag);
      return this;
   }

   public ProgressDialogBuilder setNegativeButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
      return this.setNegativeButton(this.context.getText(textId), listener);
   }

   public ProgressDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
      this.builder.setPositiveButton(text, listener);
      return this;
   }

   public ProgressDialogBuilder setProgress(int progress) {
      if (this.contentView == null) {
         this.initViews();
      }

      // Example: progress 37 sets the bar to 37 and the label to 37; progress 150 is clamped to
      // 100; values below 0 are not clamped, so -5 gives -5.
      this.progressBar.setProgress(Math.min(progress, this.maxProgress));
      String language = this.context.getResources().getConfiguration().locale.getLanguage();
      int percentage = (int)Math.floor((float)Math.min(progress, this.maxProgress) / (float)this.maxProgress * 100.0F);
      // Turkish and Arabic put the percent sign before the number
      if (!"tr".equals(language) && !"ar".equals(language)) {
         // Other right-to-left locales also put the sign first.
         if (DeviceFeatures.isRtlLocale()) {
            // 0 is LAYOUT_DIRECTION_LTR, so the percent sign stays on the left even inside a
            // right-to-left layout.
            this.percentText.setLayoutDirection(0);
            this.percentText.setText(String.format(Locale.getDefault(), "%%%d", percentage));
         } else {
            this.percentText.setText(String.format(Locale.getDefault(), "%d%%", percentage));
         }
      } else {
         this.percentText.setLayoutDirection(0);
         this.percentText.setText(String.format(Locale.getDefault(), "%%%d", percentage));
      }

      return this;
   }

   public ProgressDialogBuilder setMessage(@StringRes int message) {
      if (this.messageText != null) {
         // The message is made visible before updateIntroPadding runs, because that method pads
         // only when the message view is visible.
         this.messageText.setVisibility(0);
         this.messageText.setText(this.context.getText(message));
      }

      this.updateIntroPadding();
      return this;
   }

   public ProgressDialogBuilder setMessage(CharSequence message) {
      if (this.messageText != null) {
         this.messageText.setVisibility(0);
         this.messageText.setText(message);
      }

      this.updateIntroPadding();
      return this;
   }

   /**
    * create runs first, so a pending showPercent takes effect before the dialog appears.
    */
   public BaseAlertDialog show() {
      BaseAlertDialog dialog = this.create();
      dialog.show();
      return dialog;
   }
}
