/*
 * Closes streams quietly, deletes files or folders recursively, and makes folders when they are
 * missing.
 */
package com.lzy.okgo.utils;

import java.io.Closeable;
import java.io.File;

/**
 * Stand-in for OkGo's IOUtils (not served), with the members its callers use.
 */
public class IOUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) return true;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * True when the folder exists or could be made.
     */
    public static boolean isFolderAvailable(String folder) {
        return ensureDirectory(folder);
    }

    public static boolean ensureDirectory(String folder) {
        if (folder == null) return false;
        File dir = new File(folder);
        return dir.isDirectory() || dir.mkdirs();
    }
}
