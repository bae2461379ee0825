/*
 * Loads image thumbnails into ImageViews through Glide, keyed by URI and modification time so that
 * a changed file gets a fresh cache entry. The target size is computed once from the screen width
 * and kept in static fields for all later calls. loadThumbnail always resizes, while
 * loadThumbnailResized lets callers load at the source size.
 */
package app.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.util.Objects;

import com.transsion.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;

public class ThumbnailLoader {

    /**
     * -1 means not yet computed; once set, the size is not updated again, even if the screen width
     * changes.
     */
    public static int thumbWidth = -1;
    public static int thumbHeight = -1;

    public static void loadThumbnail(Context context, Uri uri, long dateModified, Drawable placeholder, ImageView imageView) {
        loadThumbnailResized(context, uri, dateModified, placeholder, imageView, true);
    }

    public static void loadThumbnailResized(Context context, Uri uri, long dateModified, Drawable placeholder, ImageView imageView, boolean resized) {
        if (thumbWidth == -1) {
            // A 16:9 box scaled from a 360-unit reference width. Multiplying before dividing keeps
            // integer precision: on a 1080-pixel screen, 160*1080/360 = 480 wide and 90*1080/360 =
            // 270 high.
            thumbWidth = 160 * DensityUtil.getScreenWidth(context) / 360;
        }

        if (thumbHeight == -1) {
            thumbHeight = 90 * DensityUtil.getScreenWidth(context) / 360;
        }

        if (resized) {
            Glide.with(context)
                    .asBitmap()
                    .load(uri)
                    .override(thumbWidth, thumbHeight)
                    .signature(new ThumbCacheKey(uri != null ? uri.toString() : "", dateModified))
                    .placeholder(placeholder)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .asBitmap()
                    .load(uri)
                    .signature(new ThumbCacheKey(uri != null ? uri.toString() : "", dateModified))
                    .placeholder(placeholder)
                    .into(imageView);

        }

    }

    //缩略图
    public static class ThumbCacheKey implements Key {
        public String path;
        public long timeStamp;


        public ThumbCacheKey(String path, long dateModified) {
            this.path = path;
            this.timeStamp = dateModified;

        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Hashes the toString text, which holds both path and time stamp, into the disk cache
            // key.
            messageDigest.update(toString().getBytes(Key.CHARSET));
        }

        /**
         * Glide compares keys with equals and hashCode for its memory cache, so both must use path
         * and timeStamp together.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // An exact class match, so a subclass instance never equals this one.
            if (o == null || ThumbCacheKey.class != o.getClass()) return false;
            ThumbCacheKey that = (ThumbCacheKey) o;
            if (timeStamp != that.timeStamp) {
                return false;
            }
            return Objects.equals(path, that.path);

        }

        @Override
        public int hashCode() {
            int result = path != null ? path.hashCode() : 0;
            // Folds the 64-bit time stamp into 32 bits, the same way Long.hashCode does.
            result = 31 * result + (int) (timeStamp ^ (timeStamp >>> 32));
            return result;
        }

        @Override
        public String toString() {
            return "VideoThumbCacheKey{" +
                    "path=" + path +
                    "  timeStamp=" + timeStamp +
                    '}';
        }
    }
}
