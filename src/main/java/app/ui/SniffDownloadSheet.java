package app.ui;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet of the sniffer's download dialogs; BottomSheetLauncher shows its layouts in one
 * (BottomSheetLauncher.LauncherSheet) and hands it to ShowCallback.onShow.
 */
public class SniffDownloadSheet extends BottomSheetDialogFragment {

    /**
     * Listener of a download sheet, set with BottomSheetLauncher.setSheetListener.
     */
    public interface OnSheetListener {
    }
}
