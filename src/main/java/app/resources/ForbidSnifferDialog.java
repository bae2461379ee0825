/*
 * Shows a bottom sheet tagged "sniffer_forbid" that is built from the forbid-sniffer layout and
 * sized by the pixel offset of dialog_390. It displays the given image, and both its confirm and
 * close buttons dismiss it.
 */
package app.resources;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import app.res.DimenRes;
import app.ui.SniffDownloadSheet;
import app.util3.BottomSheetLauncher;

public class ForbidSnifferDialog {
    public static void showForbidSnifferDialog(Context context, int resId) {
        new BottomSheetLauncher(
                context, "sniffer_forbid", ResLayout.dialog_forbid_sniffer,
                context.getResources().getDimensionPixelOffset(DimenRes.dialog_390),
                new BottomSheetLauncher.ShowCallback() {
                    @Override
                    public void onShow(SniffDownloadSheet fragment, Dialog dialog) {
                        ImageView imageView = dialog.findViewById(ResIdMain.iv);
                        // resId must name a drawable, which replaces the layout's own image when
                        // the sheet is shown.
                        imageView.setImageResource(resId);
                        dialog.findViewById(ResIdMain.btn_certain)
                                .setOnClickListener(view -> dialog.dismiss());
                        dialog.findViewById(ResIdMain.close_btn)
                                .setOnClickListener(view -> dialog.dismiss());
                    }
                }).show();
    }
}
