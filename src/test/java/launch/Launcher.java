/*
 * Runs as one JUnit method under Robolectric with native graphics. It prepares media and services,
 * builds the starting intent from system properties, then follows up to four activity starts,
 * granting a permission request on the way, before printing and drawing the last activity's
 * window. Scanned media files are registered with Robolectric's MediaPlayer by playable, and
 * services named in the manifest are found with a regular expression and created. settle gives
 * background work time to post to the main looper after each start.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.media.MediaStoreProvider;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start command (see README): starts the app through its own Application and manifest, launches
 * the launcher activity or the one named by -Dlaunch.activity (with -Dlaunch.action, -Dlaunch.data and
 * -Dlaunch.extras=key=value,key=value), follows the activities it starts, then prints the window's
 * view tree and writes target/launch.png. It does the device's part: the manifest's services run and
 * binding connects, the media files play, and a permission prompt is answered "Allow".
 * Not a test: surefire runs it only when named with -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class Launcher {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The music player's cover turns without end: its frames run only as settle() moves the clock (as in TestSongs).
        ShadowChoreographer.setPaused(true);
        // MediaStore's provider does not run here: a stand-in answers "media", filled from -Dlaunch.media.
        MediaStoreProvider mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        // An empty launch.media skips the scan.
        String media = System.getProperty("launch.media", "");
        if (!media.isEmpty()) System.out.println("Media files from " + media + ": " + mediaStore.scan(new File(media)));
        String data = System.getProperty("launch.data", "");
        // A file: data URI is added to the provider before playable runs, so that file is
        // registered with the player too.
        if (data.startsWith("file:")) mediaStore.addFile(new File(Uri.parse(data).getPath()));
        playable(context, mediaStore);
        // The manifest is read by a relative path, so the run must start in the module's root
        // directory.
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")));
        // The device's part for services: each service in the manifest runs, and binding to it connects.
        Matcher service = Pattern.compile("<service\\s+android:name=\"([^\"]+)\"").matcher(manifest);
        // Each match gives a class name. Class.forName throws if the class is not in the build,
        // which ends the run, and asSubclass throws if it is not a Service.
        while (service.find()) {
            Class<? extends Service> type = Class.forName(service.group(1)).asSubclass(Service.class);
            ServiceController<? extends Service> controller = Robolectric.buildService(type);
            // The binder from onBind is registered for an Intent naming this class, so a
            // bindService call with such an intent connects to it. create then runs the service's
            // onCreate.
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent(context, type), new ComponentName(context, type), controller.get().onBind(new Intent()));
            controller.create();
        }
        // Takes the android:name of the first application element; with none, appClass stays empty
        // and the message below reports a mismatch.
        Matcher app = Pattern.compile("<application[^>]*android:name=\"([^\"]+)\"").matcher(manifest);
        String appClass = app.find() ? app.group(1) : "";
        System.out.println("Application: " + context.getClass().getName()
                + (context.getClass().getName().equals(appClass) ? "" : " (the manifest names " + appClass
                + ": until it is in the build, src/test/resources/robolectric.properties names this one)"));
        Intent intent;
        String name = System.getProperty("launch.activity", "");
        // With no launch.activity, the package's launcher intent is used.
        if (name.isEmpty()) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            // The class is named in the app's own package.
            intent = new Intent().setClassName(context, name);
        }
        String action = System.getProperty("launch.action", "");
        if (!action.isEmpty()) intent.setAction(action);
        if (!data.isEmpty()) intent.setData(Uri.parse(data));
        // The property is split on commas, and a pair with no '=' or starting with '=' is skipped.
        // The value keeps everything after the first '=', so "a=b=c" gives key a and value "b=c".
        // An empty property splits into one empty string, which is skipped.
        for (String pair : System.getProperty("launch.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        Activity activity = null;
        // At most four activities are followed, so a chain of starts ends.
        for (int hop = 0; hop < 4 && intent != null; hop++) {
            String cls = intent.getComponent().getClassName();
            Class<? extends Activity> type;
            try {
                // A class outside the build stops the chain; activity stays the last one built, or
                // null.
                type = Class.forName(cls).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("Cannot start " + cls + ": it is not in the build yet (see the excludes in pom.xml)");
                break;
            }
            System.out.println("Starting " + intent);
            // setup runs the activity through create, start, resume and visible before settle lets
            // its background work post.
            activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            // Robolectric records started activities instead of running them; the next one, if
            // any, becomes the next hop.
            intent = shadowOf(activity).getNextStartedActivity();
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            // Robolectric records requestPermissions as a started intent with this action. The
            // result array new int[n] is all zeros, which is PERMISSION_GRANTED, so every
            // requested permission is reported granted.
            if (asked != null && intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                // The user's part: "Allow" on the system's permission prompt.
                System.out.println("Allowed " + Arrays.toString(asked.requestedPermissions));
                shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                        new int[asked.requestedPermissions.length]);
                settle();
                intent = shadowOf(activity).getNextStartedActivity();
            }
            // An intent with no component, or one for another package, is printed and ends the
            // chain.
            if (intent != null && (intent.getComponent() == null
                    || !intent.getComponent().getPackageName().equals(context.getPackageName()))) {
                System.out.println("It started " + intent);
                intent = null;
            }
        }
        // activity is null when no activity could be built.
        if (activity == null) return;
        View root = activity.getWindow().getDecorView().getRootView();
        print(root, "");
        // createBitmap rejects a zero width or height, so each side is at least 1 px.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument does not change its output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }

    /** Runs the main looper for 3 s while background work (loads, look-ups) posts its results. */
    private static void settle() throws InterruptedException {
        // Each of the 30 rounds moves the main-looper clock by 100 ms, 3 s in all. The 20 ms real
        // sleeps, 0.6 s together, give background threads time to post.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Tells Robolectric's MediaPlayer of each file in the MediaStore stand-in, under its content uri,
     * file uri and path, with the duration its header gave.
     */
    private static void playable(Context context, MediaStoreProvider store) {
        // The column order sets the indices read below: 0 id, 1 media type, 2 path, 3 duration.
        String[] columns = {"_id", "media_type", "_data", "duration"};
        try (Cursor rows = store.query(Uri.parse("content://media/external/file"), columns, null, null, null)) {
            while (rows.moveToNext()) {
                // Any media type other than audio is registered under the video content uri.
                String type = rows.getInt(1) == MediaStoreProvider.MEDIA_TYPE_AUDIO ? "audio" : "video";
                Uri uri = Uri.parse("content://media/external/" + type + "/media/" + rows.getLong(0));
                File file = new File(rows.getString(2));
                // The duration comes from column 3. The second argument, 0, is the preparation
                // delay, so preparing completes without delay.
                ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(rows.getInt(3), 0);
                // The same info goes under three data sources, the content uri, the file uri and
                // the plain path, so playback by any of them finds it.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), info);
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.fromFile(file)), info);
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), info);
            }
        }
    }

    /**
     * Prints each view's class, id, text and visibility depth first, indenting two more spaces per
     * level.
     */
    private static void print(View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // Ids made in code have no resource entry; getResourceEntryName then throws, and
                // the id is printed in hex instead.
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " #0x" + Integer.toHexString(view.getId());
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Visible views get no mark.
        String shown = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " [gone]" : " [invisible]";
        System.out.println(indent + view.getClass().getName() + id + text + shown);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
