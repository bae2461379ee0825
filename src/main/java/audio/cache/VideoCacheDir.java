package audio.cache;

import android.content.Context;

import java.io.File;

public class VideoCacheDir {
    /**
     * 获取默认的视频文件缓存地址
     */
    public static File getVideoCacheDir(Context context) {
        // With no external cache directory the internal cache directory is used as the parent.
        File externalCache = context.getExternalCacheDir();
        return new File(externalCache != null ? externalCache : context.getCacheDir(), "video-cache");
    }
}
