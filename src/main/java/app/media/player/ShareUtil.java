/*
 * Starts the system share chooser for one or several media URIs and grants receivers read access
 * to them. If starting the chooser throws, a failure toast is shown and the error is logged
 * instead.
 */
package app.media.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

import app.common.ToastUtils;
import app.res.StringIds;
import app.util.LogTags;

public class ShareUtil {

    public static void shareSingle(String mimeType, Uri uri, Context context) {
        Intent shareData = new Intent();
        // ACTION_SEND carries the URI in EXTRA_STREAM; mimeType decides which apps the chooser
        // lists.
        shareData.setAction(Intent.ACTION_SEND);
        shareData.setType(mimeType);
        shareData.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            shareData.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(shareData, context.getResources().getString(StringIds.send_file)));
        } catch (Exception exception) {
            ToastUtils.showToast(StringIds.share_failed);
            Log.e(LogTags.TAG, "Cannot find any activity", exception);
        }
    }

    /**
     * Same as shareSingle, but with ACTION_SEND_MULTIPLE and a URI list; a single mimeType covers
     * every item in the list.
     */
    public static void shareMultiple(String mimeType, ArrayList<Uri> uris, Context context) {
        Intent shareData = new Intent();
        shareData.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareData.setType(mimeType);
        shareData.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        try {
            shareData.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(shareData, context.getResources().getString(StringIds.send_file)));
        } catch (Exception exception) {
            ToastUtils.showToast(StringIds.share_failed);
            Log.e(LogTags.TAG, "Cannot find any activity", exception);
        }
    }
}
