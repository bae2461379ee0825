/*
 * Tests VideoProvider's caller check and its row addressing under Robolectric, against the same
 * Room database the app uses. Each test first picks a caller with callFrom, which installs that
 * package under the current calling uid and sets it as the provider's calling attribution source.
 * Every later query, insert, update or delete is checked against that caller. The position helper
 * reads one row back through the provider, so it is subject to the same check. After each test the
 * static database instance is closed and cleared, so every test starts from an empty database.
 */
package com.transsion.magicvideo.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.AttributionSource;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;

import com.transsion.dbdata.database.VideoRoomDatabase;

import app.res.AppHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class VideoProviderTest {
    private VideoProvider provider;

    @Before
    public void setUp() {
        // As MainApp does at start.
        AppHolder.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        // The provider is created only after AppHolder.init, so it starts in the same order as in
        // the running app.
        provider = Robolectric.setupContentProvider(VideoProvider.class, VideoProvider.AUTHORITY);
    }

    @After
    public void closeDatabase() {
        // Closing and then nulling the static instance keeps one test's rows from reaching the
        // next test.
        if (VideoRoomDatabase.instance != null) VideoRoomDatabase.instance.close();
        VideoRoomDatabase.instance = null;
    }

    /** What the binder transport does before it hands a call from that (installed) package to the provider. */
    private void callFrom(String packageName) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The installed package and the attribution source both use Binder.getCallingUid(), so the
        // uid and package name the provider sees agree; in a local test this is the test process's
        // own uid.
        info.applicationInfo.uid = Binder.getCallingUid();
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // setCallingAttributionSource is not public API, so it is reached by reflection. Each call
        // replaces the previous caller, which means the most recent callFrom decides who is
        // calling.
        Method set = ContentProvider.class.getDeclaredMethod("setCallingAttributionSource", AttributionSource.class);
        set.setAccessible(true);
        set.invoke(provider, new AttributionSource.Builder(Binder.getCallingUid()).setPackageName(packageName).build());
    }

    private static ContentValues state(String data, long position) {
        ContentValues values = new ContentValues();
        values.put("_data", data);
        values.put("position", position);
        return values;
    }

    private long position(String data) {
        try (Cursor cursor = provider.query(VideoProvider.VIDEO_STATES_URI, new String[]{"position"}, "_data=?", new String[]{data}, null)) {
            // Returns -1 when no row matches, so a test can assert that a row is gone; an existing
            // row returns its stored position.
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
    }

    @Test
    public void assistantReadsAndChangesHistoryAndSubtitles() throws Exception {
        callFrom("com.transsion.kolun.assistant");
        provider.insert(VideoProvider.VIDEO_STATES_URI, state("7", 1000));
        provider.insert(VideoProvider.VIDEO_STATES_URI, state("/movies/a.mp4", 2000));
        assertEquals(1000, position("7"));

        // content://authority/1/7 addresses the row whose _data is 7; the caller's own selection is kept.
        Uri row = Uri.parse("content://" + VideoProvider.AUTHORITY + "/1/7");
        ContentValues update = new ContentValues();
        update.put("position", 5000);
        // The row URI narrows the update to _data "7", and the caller's "position > 500" selection
        // still applies. That row's position of 1000 passes the check, so exactly one row changes,
        // and the row holding 2000 is left alone.
        assertEquals(1, provider.update(row, update, "position > ?", new String[]{"500"}));
        assertEquals(5000, position("7"));
        assertEquals(2000, position("/movies/a.mp4"));
        assertEquals(1, provider.delete(row, null, null));
        assertEquals(-1, position("7"));

        ContentValues subtitle = new ContentValues();
        subtitle.put("_id", 12);
        subtitle.put("subtitle_path", "/movies/a.srt");
        provider.insert(VideoProvider.SUBTITLE_RECORD_URI, subtitle);
        // The subtitle record is read back by its _id of 12 as a string argument, confirming the
        // insert stored the path under that id.
        try (Cursor cursor = provider.query(VideoProvider.SUBTITLE_RECORD_URI, new String[]{"subtitle_path"}, "_id=?", new String[]{"12"}, null)) {
            cursor.moveToFirst();
            assertEquals("/movies/a.srt", cursor.getString(0));
        }
    }

    @Test
    public void otherCallersAreRefused() throws Exception {
        callFrom("com.transsion.magicshow");
        provider.insert(VideoProvider.VIDEO_STATES_URI, state("/movies/a.mp4", 2000));

        callFrom("com.example.other");
        // A caller outside the allowed packages gets null from query and insert and 0 from delete
        // and update, rather than an exception.
        assertNull(provider.query(VideoProvider.VIDEO_STATES_URI, null, null, null, null));
        assertNull(provider.insert(VideoProvider.VIDEO_STATES_URI, state("/movies/b.mp4", 1)));
        assertEquals(0, provider.delete(VideoProvider.VIDEO_STATES_URI, null, null));
        assertEquals(0, provider.update(VideoProvider.VIDEO_STATES_URI, state("/movies/a.mp4", 0), null, null));

        // Switching back to an allowed caller and reading 2000 shows the refused delete and update
        // really left the row untouched.
        callFrom("com.transsion.magicshow");
        assertEquals(2000, position("/movies/a.mp4"));
    }
}
