package res;

/**
 * Each constant copies the string id of the same name from R.string, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class StringIds {
    public static final int cancel = R.string.cancel;
    public static final int permission_all_file_access = R.string.permission_all_file_access;
    public static final int permission_audio_content = R.string.permission_audio_content;
    public static final int permission_audio_title = R.string.permission_audio_title;
    public static final int permission_go = R.string.permission_go;
    public static final int permission_only_media_R = R.string.permission_only_media_R;
    public static final int permission_video_image_content = R.string.permission_video_image_content;
    public static final int permission_video_image_title = R.string.permission_video_image_title;
}
