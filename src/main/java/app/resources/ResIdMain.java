package app.resources;

/**
 * Each constant copies the view id id of the same name from R.id, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class ResIdMain {
    public static final int bookmark = R.id.bookmark;
    public static final int bottom_action_bar = R.id.bottom_action_bar;
    public static final int bottom_bar = R.id.bottom_bar;
    public static final int cl_drag_animation_view = R.id.cl_drag_animation_view;
    public static final int close_btn = R.id.close_btn;
    public static final int history = R.id.history;
    public static final int iv_add_song = R.id.iv_add_song;
    public static final int iv_bucket_fragment_checkBox = R.id.iv_bucket_fragment_checkBox;
    public static final int iv_bucket_fragment_item = R.id.iv_bucket_fragment_item;
    public static final int iv_close = R.id.iv_close;
    public static final int iv_more = R.id.iv_more;
    public static final int main_empty_view = R.id.main_empty_view;
    public static final int menu_more = R.id.menu_more;
    public static final int searchView1 = R.id.searchView1;
    public static final int sniffer_download = R.id.sniffer_download;
    public static final int sv_content = R.id.sv_content;
    public static final int tab_layout = R.id.tab_layout;
    public static final int title = R.id.title;
    public static final int title_bar = R.id.title_bar;
    public static final int title_bar_back = R.id.title_bar_back;
    public static final int title_bar_checkBox = R.id.title_bar_checkBox;
    public static final int title_bar_title = R.id.title_bar_title;
    public static final int top_bar = R.id.top_bar;
    public static final int tv_main_fragment_item = R.id.tv_main_fragment_item;
    public static final int tv_main_fragment_item_size = R.id.tv_main_fragment_item_size;
    public static final int tv_title = R.id.tv_title;
}
