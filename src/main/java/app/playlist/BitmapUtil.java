package app.playlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import com.transsion.vishaplayerhd.R;

import app.resources2.DrawableIds;

/**
 * Covers of songs, albums and artists: the art embedded in an audio file, the six coloured cover
 * tiles with their title colours, and the blurred player background.
 */
public class BitmapUtil {
    private static final String TAG = "BitmapUtil";

    public static final int[] coverColors = {R.color.cover_title_blue, R.color.cover_title_green,
            R.color.cover_title_grey, R.color.cover_title_purple, R.color.cover_title_red,
            R.color.cover_title_yellow};
    public static final int[] artistCovers = {DrawableIds.ic_artist_cover_blue, DrawableIds.ic_artist_cover_green,
            DrawableIds.ic_artist_cover_grey, DrawableIds.ic_artist_cover_purple, DrawableIds.ic_artist_cover_red,
            DrawableIds.ic_artist_cover_yellow};
    public static final int[] albumCovers = {DrawableIds.ic_album_cover_blue, DrawableIds.ic_album_cover_green,
            DrawableIds.ic_album_cover_grey, DrawableIds.ic_album_cover_purple, DrawableIds.ic_album_cover_red,
            DrawableIds.ic_album_cover_yellow};

    /**
     * The title colour of cover tile index (0..5).
     */
    public static int getCoverColor(int index) {
        return coverColors[index % coverColors.length];
    }

    /**
     * Cover tile index (0..5) of an artist (type 1) or an album (type 2).
     */
    public static int getCoverResource(int index, int type) {
        int[] covers = type == 1 ? artistCovers : albumCovers;
        return covers[index % covers.length];
    }

    /**
     * The picture embedded in the audio file at uri (a content uri or a file path), or null.
     */
    public static Bitmap getAlbumArt(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (uri.getScheme() == null) {
                retriever.setDataSource(uri.getPath());
            } else {
                retriever.setDataSource(context, uri);
            }
            byte[] picture = retriever.getEmbeddedPicture();
            return picture == null ? null : BitmapFactory.decodeByteArray(picture, 0, picture.length);
        } catch (Exception e) {
            Log.w(TAG, "getAlbumArt " + uri + " " + e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The bitmap centre-cropped to width x height, blurred, with overlayColor (0 for none) drawn
     * over it; null without a bitmap or a size.
     */
    public static Bitmap createBlurBackground(Context context, Bitmap bitmap, int width, int height, int overlayColor) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        // Blurring a copy an eighth of the size keeps the work small; scaling it up smooths it.
        int smallWidth = Math.max(1, width / 8);
        int smallHeight = Math.max(1, height / 8);
        Bitmap small = Bitmap.createBitmap(smallWidth, smallHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        float scale = Math.max((float) smallWidth / bitmap.getWidth(), (float) smallHeight / bitmap.getHeight());
        int cropWidth = Math.round(smallWidth / scale);
        int cropHeight = Math.round(smallHeight / scale);
        int left = (bitmap.getWidth() - cropWidth) / 2;
        int top = (bitmap.getHeight() - cropHeight) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + cropWidth, top + cropHeight),
                new Rect(0, 0, smallWidth, smallHeight), null);
        int[] pixels = new int[smallWidth * smallHeight];
        small.getPixels(pixels, 0, smallWidth, 0, 0, smallWidth, smallHeight);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, smallWidth, smallHeight, 2);
        }
        small.setPixels(pixels, 0, smallWidth, 0, 0, smallWidth, smallHeight);
        Bitmap result = Bitmap.createScaledBitmap(small, width, height, true);
        if (overlayColor != 0) {
            new Canvas(result).drawColor(overlayColor);
        }
        return result;
    }

    /**
     * One horizontal and one vertical pass of a box blur of the given radius, in place.
     */
    public static void boxBlur(int[] pixels, int width, int height, int radius) {
        int[] out = new int[pixels.length];
        for (int pass = 0; pass < 2; pass++) {
            boolean horizontal = pass == 0;
            int lines = horizontal ? height : width;
            int length = horizontal ? width : height;
            for (int line = 0; line < lines; line++) {
                for (int i = 0; i < length; i++) {
                    int a = 0, r = 0, g = 0, b = 0, count = 0;
                    for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                        int p = pixels[horizontal ? line * width + k : k * width + line];
                        a += p >>> 24;
                        r += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                        count++;
                    }
                    out[horizontal ? line * width + i : i * width + line] =
                            (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
                }
            }
            System.arraycopy(out, 0, pixels, 0, pixels.length);
        }
    }
}
