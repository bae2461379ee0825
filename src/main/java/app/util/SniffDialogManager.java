/*
 * Lazily created singleton that shows a bottom sheet for sniffed multi-resolution downloads and
 * wires the sheet's close button once it appears. dismissListener and downloadCallback are read
 * when showDownloadDialog runs, so assign them first.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import app.analytics2.AnalyticsReporter;
import app.resources3.LayoutIds;
import app.resources3.ViewIds;
import app.ui.SniffDownloadSheet;
import app.util3.BottomSheetLauncher;
import app.download2.NewDownloadTask;

public class SniffDialogManager {

  /**
   * Volatile so the double-checked creation in getInstance publishes a fully built instance.
   */
  public static volatile SniffDialogManager instance;
  public DialogInterface.OnDismissListener dismissListener = null;
  public SniffDownloadSheet.OnSheetListener downloadCallback = null;
  public NewDownloadTask task;

  public static NewDownloadTask getTaskOf(SniffDialogManager manager) {
    return manager.task;
  }

  /**
   * The second null check inside the lock stops two racing threads from each creating an instance.
   */
  public static SniffDialogManager getInstance() {
    if (instance == null) {
      synchronized (SniffDialogManager.class) {
        if (instance == null) {
          instance = new SniffDialogManager();
        }
      }
    }
    return instance;
  }

  public NewDownloadTask getTask() {
    return task;
  }

  public void showDownloadDialog(final Context context) {
    int layout = LayoutIds.dialog_for_sniff_multi_resolution_download;
    final BottomSheetLauncher launcher = new BottomSheetLauncher(context, "download_tag", layout,
        new BottomSheetLauncher.ShowCallback() {
          @Override
          public void onShow(SniffDownloadSheet dialogFragment, final Dialog dialog) {
            // The task is read when the sheet appears, not when showDownloadDialog was called.
            bindCloseListener(dialogFragment, dialog, context, getTaskOf(SniffDialogManager.this));

          }
        });
    // Hands over the listener fields as they are at this call.
    launcher.setDismissListener(dismissListener);
    launcher.setSheetListener(downloadCallback);
    launcher.show();
  }

  public void bindCloseListener(final SniffDownloadSheet dialogFragment, final Dialog dialog, Context context, NewDownloadTask task) {
    // Assumes the sheet layout contains close_btn as an ImageView.
    ImageView closeBtn = (ImageView) dialog.findViewById(ViewIds.close_btn);
    closeBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Reports the close action before dismissing.
        AnalyticsReporter.reportAction(null, "dl_brower_rp_vpage_close_cl", 9324L);
        dialog.dismiss();
      }
    });
    // Binding cannot complete past this point; this always throws a NullPointerException.
    throw null;
  }

}
