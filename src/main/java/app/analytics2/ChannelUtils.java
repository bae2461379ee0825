/*
 * Holds a process-wide channel string and version code that callers set through the setters and
 * then query. The channel checks are substring tests, so a channel such as "gp_test" passes both
 * isGp and isGpTest.
 */
package app.analytics2;

import android.util.Log;

public class ChannelUtils {
    public static String channel = "";
    public static int versionCode;

    public static String getChannel() {
        return channel;
    }

    public static boolean isGp() {
        return channel.contains("gp");
    }

    public static boolean isGo() {
        return channel.contains("go");
    }

    public static boolean isNewVersion() {
        // The comparison is strict, so version code 50110 itself counts as old.
        return versionCode > 50110;
    }

    public static boolean isGpTest() {
        Log.d("Utils", "isGPTest " + channel);
        return channel.contains("gp_test");
    }

    public static void setChannel(String sChannel) {
        channel = sChannel;
    }

    public static void setVersionCode(int versionCode) {
        ChannelUtils.versionCode = versionCode;
    }
}
