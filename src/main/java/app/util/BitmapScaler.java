/*
 * Draws one bitmap onto another, scaled by a single factor on both axes from the top-left corner.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BitmapScaler {
  public static void drawScaled(Bitmap src, Bitmap dst, float scale) {
    Canvas canvas = new Canvas(dst);
    Paint paint = new Paint();
    canvas.scale(scale, scale);
    canvas.drawBitmap(src, 0f, 0f, paint);
  }
}
