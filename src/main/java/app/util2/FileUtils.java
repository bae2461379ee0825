/*
 * Static helpers for file work: recursive size and deletion, stream copying, and human-readable
 * byte sizes. Deletion is a mutual recursion: deleteRecursively deletes files directly and empties
 * directories through clearDirectory before removing them. deleteFile throws IOException on the
 * first entry that cannot be removed.
 */
package app.util2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileUtils {

    /**
     * A missing directory is a no-op, and a null from listFiles (not a directory, or unreadable)
     * leaves nothing to delete.
     */
    public static void clearDirectory(File directory) throws IOException {
        if (!directory.exists()) {
            return;
        }
        File[] subFiles = directory.listFiles();
        if (subFiles != null) {
            for (File subFile : subFiles) {
                deleteRecursively(subFile);
            }
        }
    }

    /**
     * Copies in 2048-byte chunks; any exception yields false, and errors while closing the streams
     * are ignored.
     */
    public static boolean copyFile(File srcFile, File destFile) {
        boolean result = false;
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(destFile);
            byte[] buffer = new byte[2048];
            int byteReadCount;
            while ((byteReadCount = in.read(buffer)) != -1) {
                out.write(buffer, 0, byteReadCount);
            }
            result = true;
        } catch (Exception e) {
            result = false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {

            }
        }
        return result;
    }


    /**
     * Sums the lengths of all files below a directory recursively; an unreadable directory counts
     * as 0.
     */
    public static long getSize(File f){
        long size = 0;
        if (f.isDirectory()) {
            File flist[] = f.listFiles();
            if (flist != null) {
                for (File file : flist) {
                    size += getSize(file);
                }
            }
        } else {
            size = f.length();
        }
        return size;
    }

    public static void deleteRecursively(File file) throws IOException {
        // Anything that is not an existing regular file, including a missing path, takes the
        // directory branch, where both calls return early if the path does not exist.
        if (file.isFile() && file.exists()) {
            deleteFile(file);
        } else {// 如果它是一个目录
            clearDirectory(file);
            deleteFile(file);
        }
    }

    public static void deleteFile(File file) throws IOException {
        if (!file.exists()) {
            return;
        }
        if (!file.delete()) {
            throw new IOException(String.format("File %s can't be deleted", file.getAbsolutePath()));
        }
    }

    /**
     * Picks the largest power-of-1024 unit that fits and formats with two decimals: 1536 gives
     * 1536/1024 = 1.5, shown as "1.50KB". Sizes of 0 or less give "0B".
     */
    public static String formatSize(long size) {
        StringBuffer stringBuffer = new StringBuffer();
        DecimalFormat decimalFormat = new DecimalFormat("###.00");
        if (size >= 1024 * 1024 * 1024) {
            double i = (size / (1024.0 * 1024.0 * 1024.0));
            stringBuffer.append(decimalFormat.format(i));
            stringBuffer.append("GB");
        } else if (size >= 1024 * 1024) {
            double i = (size / (1024.0 * 1024.0));
            stringBuffer.append(decimalFormat.format(i));
            stringBuffer.append("MB");
        } else if (size >= 1024) {
            double i = (size / (1024.0));
            stringBuffer.append(decimalFormat.format(i));
            stringBuffer.append("KB");
        } else if (size < 1024) {
            if (size <= 0) {
                stringBuffer.append("0B");
            } else {
                stringBuffer.append((int) size);
                stringBuffer.append("B");
            }
        }
        return stringBuffer.toString();
    }

}
