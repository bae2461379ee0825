package app.resources;

/**
 * Each constant copies the dimension id of the same name from R.dimen, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class ResDimen {
    public static final int sniffer_multiple_dialog_item_height = R.dimen.sniffer_multiple_dialog_item_height;
    public static final int sniffer_multiple_dialog_list_padding_top = R.dimen.sniffer_multiple_dialog_list_padding_top;
    public static final int sniffer_multiple_dialog_padding_top = R.dimen.sniffer_multiple_dialog_padding_top;
}
