package com.transsion.sniffer_load;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaStoreProvider;
import com.transsion.privacy.MarkPointUtil;
import com.transsion.utils.BaseConstant;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import app.analytics2.ChannelUtils;
import app.res.AppHolder;

/**
 * Download manager (issue 13, jobs 4 and 5): the manager screen opens on its two lists; a video
 * that a download left in the download folder shows in the downloaded list.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerListsTest {

    @BeforeClass
    public static void useAppChannel() {
        // the build's channel (a gp build), read once when FeatureUtils loads
        ChannelUtils.setChannel("gp");
    }

    @Test
    public void aFinishedDownloadIsListedAsDownloaded() throws Exception {
        // what the app's Application does at start
        AppHolder.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        MarkPointUtil.initAnalytics(RuntimeEnvironment.getApplication(), "channel_gp", 9324, 2, true, true);
        MediaStoreProvider store = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        // a finished download: an MP4 (moov/mvhd, 5 s) in the download folder, scanned
        BaseConstant.videoDirectory.mkdirs();
        File file = new File(BaseConstant.videoDirectory, "clip.mp4");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(36);
            out.writeBytes("moov");
            out.writeInt(28);
            out.writeBytes("mvhd");
            out.writeInt(0);
            out.writeLong(0);
            out.writeInt(1000);
            out.writeInt(5000);
        }
        Uri uri = store.addFile(file);
        ContentValues path = new ContentValues();
        path.put("relative_path", BaseConstant.downloadRelativePath);
        store.update(uri, path, null, null);

        DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        RecyclerView downloaded = activity.findViewById(R.id.recycleview_loaded);
        RecyclerView downloading = activity.findViewById(R.id.recycleview_loadding);
        for (int i = 0; i < 200 && downloaded.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, downloaded.getAdapter().getItemCount());
        assertEquals(0, downloading.getAdapter().getItemCount());
        downloaded.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        downloaded.layout(0, 0, 1080, 1920);
        assertEquals(1, downloaded.getChildCount());
    }
}
