/*
 * Holds app-wide constants and a few mutable static settings, all computed once when the class is
 * first loaded. Several string keys and one key value are picked between two fixed strings by
 * FeatureFlags.getFlagOne(). Storage locations are built from the external storage root and the
 * public Downloads directory, and the audio folder also depends on the SDK level. Static fields
 * initialize in declaration order, so later fields can read earlier ones, as the video paths do.
 */
package com.transsion.utils;

import android.os.Build;
import android.os.Environment;

import java.io.File;

import app.common.FeatureFlags;

public class BaseConstant {

    public static String pendingPath;
    public static String pendingName;

    static {
        Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Each flag-dependent field reads FeatureFlags.getFlagOne() once at class load; if the flag's
     * result changes later, these strings keep the value picked then.
     */
    public static final String folderLabelControlKey =
            FeatureFlags.getFlagOne() ?
            "com_transsion_vishaplayerhd_folder_label_control" :
            "com_transsion_magicshow_folder_label_control";

    static {
        FeatureFlags.getFlagOne();
    }

    public static final String musicTabExcludeCountryKey =
            FeatureFlags.getFlagOne() ?
                    "com_transsion_vishaplayerhd_musictab_exclude_country" :
                    "com_transsion_magicshow_musictab_exclude_country";

    public static final String downloadMainBookmarksKey =
            FeatureFlags.getFlagOne() ?
                    "com_transsion_vishaplayerhd_download_main_bookmarks" :
                    "com_transsion_magicshow_download_main_bookmarks";

    public static final String mediaSniffKey =
            FeatureFlags.getFlagOne() ?
                    "com_transsion_vishaplayerhd_media_sniff" :
                    "com_transsion_magicshow_media_sniff";

    public static final String gpUpdateControlKey =
            FeatureFlags.getFlagOne() ?
                    "com_transsion_vishaplayerhd_gp_update_control" :
                    "com_transsion_magicshow_gp_update_control";

    public static final String controlHash =
            FeatureFlags.getFlagOne() ?
                    "YOUR_HD_APP_KEY" :
                    "YOUR_APP_KEY";

    /**
     * From API level 30 the folder sits inside the shared Download directory; below that it is a
     * top-level folder of external storage.
     */
    public static final String vishaAudiosDirectory =
            Environment.getExternalStorageDirectory().getAbsolutePath() +
                    ((Build.VERSION.SDK_INT >= 30) ?
                            "/Download/VishaAudios" :
                            "/Vishaplayer/VishaAudios");

    public static boolean enabledFlag = false;

    public static final String externalStorageUri = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath();

    public enum SCREEN_TYPE {
        FOLD,
        OPEN_PORT,
        OPEN_LAND,
        TABLE,
        BOOK
    }

    public static final SCREEN_TYPE screenType = SCREEN_TYPE.FOLD;
    /** The screen type an activity starts from before its first computation. */
    public static final SCREEN_TYPE defaultScreenType = SCREEN_TYPE.FOLD;

    public static final Float breakpointWidth = 600f;

    public static final String videoRelativePath = "VishaPlayer" + File.separator + "Video";
    /**
     * Non-final, but videoDirectory, downloadRelativePath and videoDirectoryPath are derived from
     * it once at class load, so reassigning it later leaves them pointing at the original
     * location.
     */
    public static File downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    public static File videoDirectory = new File(downloadDirectory, videoRelativePath);
    /**
     * Relative path from the storage root to the video folder: the Downloads directory name, then
     * videoRelativePath, then a trailing separator.
     */
    public static final String downloadRelativePath =
            downloadDirectory.getName() + File.separator + videoRelativePath + File.separator;
    public static final String videoDirectoryPath = videoDirectory.getAbsolutePath();
    public static int requestCodeFirst = 1234;
    public static int requestCodeSecond = 1235;
    public static int requestCodeThird = 1240;
}
