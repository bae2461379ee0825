package app.res3;

/**
 * Each constant copies the view id id of the same name from R.id, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class IdRes2 {
    public static final int confirm_button = R.id.confirm_button;
    public static final int ll_bucket_fragment_item = R.id.ll_bucket_fragment_item;
    public static final int rv_main_fragment = R.id.rv_main_fragment;
    public static final int sv_content = R.id.sv_content;
    public static final int title_bar = R.id.title_bar;
    public static final int title_bar_back = R.id.title_bar_back;
    public static final int title_bar_title = R.id.title_bar_title;
    public static final int tv_main_fragment_item = R.id.tv_main_fragment_item;
}
