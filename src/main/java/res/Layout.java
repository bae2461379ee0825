package res;

/**
 * Layouts of the bottom-sheet base (OSBaseBottomSheetDialog), copied from R.layout.
 */
public final class Layout {
    public static final int os_bottom_sheet_container = R.layout.os_bottom_sheet_container;
}
