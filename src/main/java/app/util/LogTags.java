package app.util;

/**
 * Log tag of the media actions (share, rename, delete).
 */
public class LogTags {
    public static final String TAG = "MediaOperate";
}
