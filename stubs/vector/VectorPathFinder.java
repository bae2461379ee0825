/*
 * Parses the resource XML in the constructor: the vector tag sets viewport and size (dp or dip
 * scaled by display density, other units read as pixels), and each later path with pathData
 * becomes a node coloured from a colour resource or string, zero when absent or unparseable. A
 * parse failure is logged and keeps nodes read so far.
 */
package vector;

/*
 * Replaces a vector-drawable child finder library (no registry serves it): reads a <vector>
 * drawable resource, shows it in the ImageView as a VectorImage and finds its paths by name.
 * A resource that is not a <vector> leaves the ImageView alone and has no paths.
 */

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;

public class VectorPathFinder {
    private static final String TAG = "VectorPathFinder";
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    public final VectorImage image = new VectorImage();

    public VectorPathFinder(Context context, int vectorRes, ImageView imageView) {
        boolean isVector = false;
        try (XmlResourceParser parser = context.getResources().getXml(vectorRes)) {
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("vector".equals(parser.getName())) {
                    isVector = true;
                    image.viewportWidth = parser.getAttributeFloatValue(ANDROID, "viewportWidth", 0);
                    image.viewportHeight = parser.getAttributeFloatValue(ANDROID, "viewportHeight", 0);
                    image.width = dimension(context, parser.getAttributeValue(ANDROID, "width"));
                    image.height = dimension(context, parser.getAttributeValue(ANDROID, "height"));
                } else if (isVector && "path".equals(parser.getName())) {
                    String data = parser.getAttributeValue(ANDROID, "pathData");
                    if (data == null) {
                        continue;
                    }
                    VectorImage.PathNode node = image.new PathNode(parser.getAttributeValue(ANDROID, "name"),
                            PathParser.createPathFromPathData(data));
                    node.fillColor = color(context, parser, "fillColor");
                    node.strokeColor = color(context, parser, "strokeColor");
                    node.strokeWidth = parser.getAttributeFloatValue(ANDROID, "strokeWidth", 0);
                    image.paths.add(node);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "parse vector " + vectorRes + " failed " + e);
        }
        if (isVector && imageView != null) {
            imageView.setImageDrawable(image);
        }
    }

    @Nullable
    public VectorImage.PathNode findPath(String name) {
        return image.findPath(name);
    }

    private static int color(Context context, XmlResourceParser parser, String attr) {
        int resId = parser.getAttributeResourceValue(ANDROID, attr, 0);
        if (resId != 0) {
            return context.getColor(resId);
        }
        String value = parser.getAttributeValue(ANDROID, attr);
        if (value == null) {
            return 0;
        }
        try {
            return android.graphics.Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    private static int dimension(Context context, String value) {
        if (value == null) {
            return 0;
        }
        float number = Float.parseFloat(value.replaceAll("[a-z]+$", ""));
        int unit = value.endsWith("dp") || value.endsWith("dip") ? TypedValue.COMPLEX_UNIT_DIP : TypedValue.COMPLEX_UNIT_PX;
        return (int) TypedValue.applyDimension(unit, number, context.getResources().getDisplayMetrics());
    }
}
