package app.resource;

/**
 * View ids of the main screen's fragment and its download guide, copied from R.id.
 */
public final class ViewIds {
    public static final int btn_dialog_download_detail = R.id.btn_dialog_download_detail;
    public static final int imv_close = R.id.imv_close;
    public static final int search_file_layout = R.id.search_file_layout;
    public static final int show_content_pager = R.id.show_content_pager;
}
