package res;

/**
 * Dimensions of the bottom-sheet base (OSBaseBottomSheetDialog), copied from R.dimen.
 */
public final class Dimen {
    public static final int os_bottom_sheet_inset_bottom_nav_gone = R.dimen.os_bottom_sheet_inset_bottom_nav_gone;
}
