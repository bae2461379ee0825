package athena;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the file helper of the maker's analytics SDK (athena; not served): lists and
 * deletes its event and log files.
 */
public class MediaLoader {
    /**
     * Deletes the file or folder with everything in it.
     */
    public static void deletePath(String path) throws IOException {
        File file = new File(path);
        if (file.exists() && !deleteRecursively(file)) {
            throw new IOException("cannot delete " + path);
        }
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /**
     * The files in the folder, none when it is missing.
     */
    public static File[] listFiles(String path) {
        File[] files = new File(path).listFiles();
        return files == null ? new File[0] : files;
    }

    /**
     * The files in the folder last changed at or before endTime.
     */
    public static List<File> listFilesUntil(String path, long endTime) {
        List<File> result = new ArrayList<>();
        for (File f : listFiles(path)) {
            if (f.isFile() && f.lastModified() <= endTime) {
                result.add(f);
            }
        }
        return result;
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }
}
