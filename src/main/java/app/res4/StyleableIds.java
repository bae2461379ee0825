package app.res4;

/**
 * Each constant copies the styleable array or attribute index of the same name from
 * R.styleable, so renaming or removing the attribute means changing the matching line here.
 */
public final class StyleableIds {
    public static final int[] BubbleTextView = R.styleable.BubbleTextView;
    public static final int BubbleTextView_bubbleColor = R.styleable.BubbleTextView_bubbleColor;
    public static final int BubbleTextView_bubbleStrokeColor = R.styleable.BubbleTextView_bubbleStrokeColor;
    public static final int BubbleTextView_bubbleStrokeWidth = R.styleable.BubbleTextView_bubbleStrokeWidth;
    public static final int BubbleTextView_triangleDirection = R.styleable.BubbleTextView_triangleDirection;
    public static final int BubbleTextView_triangleHeight = R.styleable.BubbleTextView_triangleHeight;
}
