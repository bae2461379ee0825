/*
 * Draws named paths scaled from the viewport to the bounds, filling each path whose fill colour is
 * nonzero and stroking it when its stroke colour is nonzero and its width positive; nothing is
 * drawn while either viewport side is zero or less. The node colour setters redraw the drawable.
 */
package vector;

/*
 * Replaces a vector-drawable child finder library (no registry serves it): a drawable built from a
 * <vector> resource whose named <path> elements can be found and recoloured at run time.
 */

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class VectorImage extends Drawable {
    public final List<PathNode> paths = new ArrayList<>();
    public float viewportWidth;
    public float viewportHeight;
    public int width;
    public int height;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * One <path> of the vector: its name, outline and colours.
     */
    public class PathNode {
        public final String name;
        public final Path path;
        public int fillColor;
        public int strokeColor;
        public float strokeWidth;

        public PathNode(String name, Path path) {
            this.name = name;
            this.path = path;
        }

        public void setFillColor(int color) {
            fillColor = color;
            invalidateSelf();
        }

        public void setStrokeColor(int color) {
            strokeColor = color;
            invalidateSelf();
        }
    }

    @Nullable
    public PathNode findPath(String name) {
        for (PathNode node : paths) {
            if (name.equals(node.name)) {
                return node;
            }
        }
        return null;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (viewportWidth <= 0 || viewportHeight <= 0) {
            return;
        }
        int save = canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        canvas.scale(getBounds().width() / viewportWidth, getBounds().height() / viewportHeight);
        for (PathNode node : paths) {
            if (node.fillColor != 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(node.fillColor);
                canvas.drawPath(node.path, paint);
            }
            if (node.strokeColor != 0 && node.strokeWidth > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(node.strokeWidth);
                paint.setColor(node.strokeColor);
                canvas.drawPath(node.path, paint);
            }
        }
        canvas.restoreToCount(save);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
