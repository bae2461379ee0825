/*
 * Stores one string per key in a file named by the MD5 hex digest of the key, in a folder under
 * the app cache dir; reads return null when no file exists, and writes replace the file.
 */
package com.transsion.retrofit.cache;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * Keeps reply JSON by request URL, one file per key under the app's cache folder.
 */
public class CacheManager {
    private static volatile CacheManager singleton;
    private final File dir;

    private CacheManager() {
        // Utils.getApp must already be set up when the first getInstance runs.
        dir = new File(Utils.getApp().getCacheDir(), "retrofit_cache");
    }

    public static CacheManager getInstance() {
        if (singleton == null) {
            synchronized (CacheManager.class) {
                if (singleton == null) {
                    singleton = new CacheManager();
                }
            }
        }
        return singleton;
    }

    private File fileOf(String key) {
        return new File(dir, EncryptUtils.encryptMD5ToString(key));
    }

    public String getCache(String key) {
        File file = fileOf(key);
        return file.exists() ? FileIOUtils.readFile2String(file) : null;
    }

    public void putCache(String key, String json) {
        FileIOUtils.writeFileFromString(fileOf(key), json);
    }

    public void removeCache(String key) {
        // The delete result is ignored, so removing an absent key does nothing.
        fileOf(key).delete();
    }
}
