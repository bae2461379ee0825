package app.util3;

/**
 * The main screen's selected tab, kept for the life of the process so a recreated screen opens
 * on the same tab.
 */
public class GlobalIntState {
    public static int value;
}
