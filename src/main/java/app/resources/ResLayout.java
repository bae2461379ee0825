/*
 * Gathers layout resource ids under one class, so other code can write ResLayout.x where it would
 * write R.layout.x. Each field is a plain int read through the class name, and the class keeps no
 * other state, so neither the order of the fields nor the order of reads matters.
 */
package app.resources;

/**
 * Each constant copies the layout id of the same name from R.layout, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class ResLayout {
    /**
     * Inflating ResLayout.activity_add_download_link gives the same view tree as inflating
     * R.layout.activity_add_download_link, because both hold the same int.
     */
    public static final int activity_add_download_link = R.layout.activity_add_download_link;
    public static final int activity_container = R.layout.activity_container;
    public static final int activity_download_manager = R.layout.activity_download_manager;
    public static final int activity_multi_dialog = R.layout.activity_multi_dialog;
    public static final int activity_text_web = R.layout.activity_text_web;
    public static final int activity_web_bookmark = R.layout.activity_web_bookmark;
    public static final int activity_web_with_hide_toolbar = R.layout.activity_web_with_hide_toolbar;
    public static final int adapter_downloading = R.layout.adapter_downloading;
    public static final int create_bookmark_dialog = R.layout.create_bookmark_dialog;
    public static final int dialog_for_disabled_download_button = R.layout.dialog_for_disabled_download_button;
    /**
     * The spelling "mutil" must stay as it is on the right, since it has to match the R.layout
     * entry exactly. Keeping the field name identical lets a search for the resource find this
     * line too.
     */
    public static final int dialog_for_sniff_mutil_video_download = R.layout.dialog_for_sniff_mutil_video_download;
    public static final int dialog_forbid_sniffer = R.layout.dialog_forbid_sniffer;
    public static final int fragment_download_main = R.layout.fragment_download_main;
    public static final int fragment_downloaded = R.layout.fragment_downloaded;
    public static final int fragment_downloading = R.layout.fragment_downloading;
    public static final int guide_image_item = R.layout.guide_image_item;
    public static final int multi_web_adapter = R.layout.multi_web_adapter;
    public static final int rv_bookmark = R.layout.rv_bookmark;
    public static final int rv_bookmark_list = R.layout.rv_bookmark_list;
    public static final int rv_history_date_item = R.layout.rv_history_date_item;
    public static final int rv_history_item = R.layout.rv_history_item;
    public static final int rv_item_sniff_multi_video_download = R.layout.rv_item_sniff_multi_video_download;
    public static final int rv_search_history = R.layout.rv_search_history;
    public static final int rv_search_history_empty_view = R.layout.rv_search_history_empty_view;
    public static final int rv_search_history_header = R.layout.rv_search_history_header;
    /**
     * fragment_multi_web comes after the alphabetical run above it. A new id can go anywhere in
     * the list, because only the R.layout field on its right decides its value.
     */
    public static final int fragment_multi_web = R.layout.fragment_multi_web;
}
