/*
 * Static helpers with no shared state. They report free space on the data partition, encode a
 * bitmap as PNG, choose a cache directory, pick a palette color by index or by a hash of a name,
 * compare two timestamps by calendar day, sum file sizes under a path and default a file
 * extension.
 */
package app.resources;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.Date;

public class MediaUtils {
    public static final int[] PALETTE = {
            -2429832, -10167571, -47600, -2236963
    };

    /**
     * Multiplies the blocks free to the app by the block size of the data directory's file system.
     * Both values are held as long before the multiplication, so the product does not overflow
     * int.
     */
    public static long getAvailableBytes(){
        File dataDir = Environment.getDataDirectory();
        StatFs sf = new StatFs(dataDir.getPath());
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();
        return availCount*blockSize;
    }

    public static byte[] toPngBytes(Bitmap bitmap) {
        // Returns null for a null bitmap. PNG is lossless, so the quality of 100 is ignored.
        if (bitmap == null) return null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Uses the external cache when storage is mounted or not removable, and the internal cache
     * otherwise or when the external cache is unavailable.
     */
    public static String getCacheDirPath(Context context) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File externalCache = context.getExternalCacheDir();
            cachePath = externalCache != null ? externalCache.getPath() : context.getCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }
    public static int colorAt(int idx) {
        // There is no range check, so any index outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        return PALETTE[idx];
    }

    public static int colorForName(String name) {
        // A given name always maps to the same color. Null or empty names get the first color.
        int index = hashBucket(name, PALETTE.length);
        return PALETTE[index];
    }
    public static int hashBucket(String name, int bucketCount) {
        if (TextUtils.isEmpty(name)) return 0;
        // Example: a hash of -7 with 4 buckets gives -7 % 4 = -3, so the bucket is 3.
        int hash = name.hashCode();
        // hashCode may be negative; keep the bucket index non-negative
        return Math.abs(hash % bucketCount);
    }

    public static boolean isSameDay(long dateOne, long dateTwo) {
        // Both calendars use the default time zone and locale, so the day boundary is local
        // midnight. Equal year and day-of-year means the same date.
        Calendar calOne = Calendar.getInstance();
        Calendar calTwo = Calendar.getInstance();

        calOne.setTime(new Date(dateOne));
        calTwo.setTime(new Date(dateTwo));

        return calOne.get(Calendar.YEAR) == calTwo.get(Calendar.YEAR) &&
                calOne.get(Calendar.DAY_OF_YEAR) == calTwo.get(Calendar.DAY_OF_YEAR);
    }

    public static long getFileSize(File root) {
        // A missing path counts as 0. A directory sums its entries recursively, and one whose
        // listing returns null adds 0.
        if (!root.exists()) {
            return 0;
        }
        if (root.isDirectory()) {
            long size = 0;
            File[] files = root.listFiles();
            if (files == null) return size;
            for (File item : files) {
                size += getFileSize(item);
            }
            return size;
        } else {
            return root.length();
        }
    }
    public static String normalizeExtension(String extension) {
        // Null or empty input gives mp4. Anything else is only lowercased, using the default
        // locale.
        String newExtension = "mp4";
        if(!TextUtils.isEmpty(extension)){
            newExtension = extension.toLowerCase();
        }
        return newExtension;
    }
}
