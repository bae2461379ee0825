/*
 * Draws one wave frame as a single stroked path. Each value becomes a point spaced evenly across
 * the width, placed above or below the vertical middle by the value times half the amplitude
 * height, and quadratic curves join the points. The paint and path are fields reset and reused on
 * every draw.
 */
package wave;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * The wave as one smooth translucent white line.
 */
public class DefaultWaveRenderer implements WaveRenderer {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();

    public DefaultWaveRenderer() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        paint.setColor(Color.argb(0x99, 0xff, 0xff, 0xff));
    }

    @Override
    public void draw(Canvas canvas, float[] values, int width, int height, int amplitudeHeight) {
        // With a single value the step below would divide by zero, so fewer than two values, or no
        // width, draw nothing.
        if (values.length < 2 || width <= 0) {
            return;
        }
        float middle = height / 2f;
        float amplitude = amplitudeHeight / 2f;
        // For example, 120 values on a width of 1190 give a step of 10 pixels.
        float step = (float) width / (values.length - 1);
        path.reset();
        path.moveTo(0, middle - values[0] * amplitude);
        for (int i = 1; i < values.length; i++) {
            // Quadratic segments through the midpoints keep the line smooth.
            float x0 = (i - 1) * step;
            float y0 = middle - values[i - 1] * amplitude;
            float x1 = i * step;
            float y1 = middle - values[i] * amplitude;
            path.quadTo(x0, y0, (x0 + x1) / 2, (y0 + y1) / 2);
        }
        path.lineTo(width, middle - values[values.length - 1] * amplitude);
        canvas.drawPath(path, paint);
    }
}
