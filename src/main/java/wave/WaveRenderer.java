package wave;

import android.graphics.Canvas;

/**
 * Draws one frame of a music wave: values in -1..1 across the width, around the middle of the
 * height, at most amplitudeHeight high.
 */
public interface WaveRenderer {
    void draw(Canvas canvas, float[] values, int width, int height, int amplitudeHeight);
}
