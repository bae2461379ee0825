/*
 * Plain holder for an offset and a size; constructors store their arguments as given.
 */
package model;

public class Bounds {
    public int offsetX, offsetY;
    public int width, height;

    public Bounds() {
    }

    public Bounds(int left, int top, int right, int bottom) {
        offsetX = left;
        offsetY = top;
        this.width = right;
        this.height = bottom;
    }

    /**
     * Width stays 0 with this constructor.
     */
    public Bounds(int handleWidth, int handleHeight, int halfDeltaY) {
        this.offsetX = handleWidth;
        this.offsetY = handleHeight;
        this.height = halfDeltaY;
    }
}
