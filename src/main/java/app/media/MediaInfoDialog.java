/*
 * Builds and shows a details dialog for a media item. It inflates a layout holding a RecyclerView,
 * fills a list of InfoBean rows with one row per known field, and shows the result through
 * BaseAlertDialog.AlertBuilder. The built dialog is kept in the static dialog field so that
 * dismissDialog can close it later. openConvertActivity separately launches a converter activity
 * by class name through ActivityOverlayLauncher.
 */
package app.media;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

import app.analytics2.AnalyticsReporter;
import app.dialog.BaseAlertDialog;
import app.media.player.MediaActionMenu;
import app.res.IdRes2;
import app.res.LayoutRes2;
import app.res.StringIds;
import app.util3.ActivityOverlayLauncher;

import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.playercommon.utils.TimeFormatUtils;
import com.transsion.utils.CustomLinearLayoutManager;

import model.InfoBean;

import java.util.ArrayList;
import java.util.List;

public class MediaInfoDialog {
    /**
     * Each showInfo call overwrites this reference, so dismissDialog reaches only the most
     * recently shown dialog.
     */
    public static BaseAlertDialog dialog;

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The parameter shadows the static field, so this dismisses the dialog whose button was
     * clicked.
     */
    public static void onDismissClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void openConvertActivity(Context context) {
        Intent intent = new Intent();
        // setClassName with a Context takes that context's package, so the activity must belong to
        // the caller's package.
        intent.setClassName(context, "com.transsion.tools.activities.ConvertActivity");
        ActivityOverlayLauncher.startActivityOverlay(intent, context);
    }

    public static void showInfo(Context context, MediaItem mediaItem) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.dialog_details, null);
        RecyclerView recyclerView = view.findViewById(IdRes2.rv_bucket_fragment_info);
        BaseRecyclerAdapter<InfoBean, ViewHolder> mAdapter = new MediaActionMenu.InfoAdapter(LayoutRes2.item_bucket_fragment_info);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(context));
        recyclerView.setAdapter(mAdapter);
        List<InfoBean> mData = new ArrayList<>();
        // A null item returns after the view is built but before any dialog is shown, so nothing
        // appears and no event is reported.
        if (mediaItem == null) {
            return;
        }

        if (mediaItem.displayName != null) {
            InfoBean name = new InfoBean(StringIds.name, mediaItem.displayName);
            name.setSelected(true);
            mData.add(name);
        }

        if (mediaItem instanceof AudioItem) {
            final String artistName = ((AudioItem) mediaItem).artistName;
            if (artistName != null) {
                final InfoBean singerInfo = new InfoBean(StringIds.singer, artistName);
                singerInfo.setSelected(true);
                mData.add(singerInfo);
            }
        }
        if (mediaItem.mineType != null) {
            mData.add(new InfoBean(StringIds.type, mediaItem.mineType));
        }
        // Zero counts as unknown for duration, size and date, so a 0-byte file, for example, gets
        // no size row.
        if (mediaItem.duration != 0) {
            mData.add(new InfoBean(StringIds.duration, TimeFormatUtils.formatDuration(mediaItem.duration)));
        }
        if (mediaItem.size != 0) {
            mData.add(new InfoBean(StringIds.size, Formatter.formatFileSize(context, mediaItem.size)));
        }
        if (mediaItem.dateModified != 0) {
            mData.add(new InfoBean(StringIds.date, TimeFormatUtils.formatDay(mediaItem.dateModified)));
        }

        if (mediaItem.data != null) {
            // Keeps the parent folder: "/sdcard/Movies/a.mp4" gives "/sdcard/Movies", a path with
            // no slash is kept whole, and "/a.mp4" gives an empty string.
            int lastIndex = mediaItem.data.lastIndexOf("/");
            String path = mediaItem.data.substring(0, lastIndex == -1 ? mediaItem.data.length() : lastIndex);
            final InfoBean pathInfo = new InfoBean(StringIds.path, path);
            pathInfo.setSelected(true);
            mData.add(pathInfo);
        }

        // The rows are set before the dialog is built, so the list is already filled when it first
        // appears.
        mAdapter.setData(mData);

        dialog = new BaseAlertDialog.AlertBuilder(context)
                .setTitle3(StringIds.info)
                .setView(view)
                .setNegativeButton(StringIds.got_it, (dialog1, which) -> onDismissClick(dialog1, which))
                .setDialogFlag(true)
                .show();

        // Reported only after the dialog has been shown.
        AnalyticsReporter.reportActionNoTrack(null, "video_info");
    }
}
