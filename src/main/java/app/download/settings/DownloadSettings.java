/*
 * Holds download preferences in static volatile fields so every thread reads the latest value;
 * load fills them from VideoPrefs, while setSimultaneousDownloadMode changes only memory, not the
 * stored setting.
 */
package app.download.settings;

import android.content.Context;

import app.analytics2.VideoPrefs;

public class DownloadSettings {
    public static volatile int simultaneousDownloadMode = 3;
    public static volatile boolean allowMobileData;
    public static void load(Context context) {
        simultaneousDownloadMode = VideoPrefs.getIntSetting(context, "simultaneous_download_mode", 3);
        allowMobileData = VideoPrefs.getBooleanSetting(context, "allow_mobile_data", false);
    }

    public static void setSimultaneousDownloadMode(int simultaneousDownloadMode) {DownloadSettings.simultaneousDownloadMode = simultaneousDownloadMode;
    }
}
