package audio.cache;

import android.content.Context;

import java.io.File;

public class VideoCacheDir {
    /**
     * 获取默认的视频文件缓存地址
     */
    public static File getVideoCacheDir(Context context) {
        // With no external cache directory the parent is null and this becomes the relative path
        // "video-cache".
        File videoCache = new File(context.getExternalCacheDir(), "video-cache");
        return videoCache;
    }
}
