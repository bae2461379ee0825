package res;

/**
 * View ids of the bottom-sheet container layout, copied from R.id.
 */
public final class Id {
    public static final int drag_panel = R.id.drag_panel;
    public static final int panel_content = R.id.panel_content;
}
