package resources.anim;

/**
 * Each constant copies the styleable array or attribute index of the same name from
 * R.styleable, so renaming or removing the attribute means changing the matching line here.
 */
public final class MediaLoader {
    public static final int[] OSRedPointTextView = R.styleable.OSRedPointTextView;
    public static final int OSRedPointTextView_osRedPointTextViewNum = R.styleable.OSRedPointTextView_osRedPointTextViewNum;
    public static final int OSRedPointTextView_osRedPointTextViewType = R.styleable.OSRedPointTextView_osRedPointTextViewType;
    public static final int[] SwipeMenuLayout = R.styleable.SwipeMenuLayout;
    public static final int SwipeMenuLayout_SwipeMenuLayoutIsHios = R.styleable.SwipeMenuLayout_SwipeMenuLayoutIsHios;
    public static final int SwipeMenuLayout_SwipeMenuLayoutLeftSwipe = R.styleable.SwipeMenuLayout_SwipeMenuLayoutLeftSwipe;
    public static final int SwipeMenuLayout_SwipeMenuLayoutSwipeEnable = R.styleable.SwipeMenuLayout_SwipeMenuLayoutSwipeEnable;
}
