package review;

/**
 * Told by {@link ReviewFlow} when a new skin is applied: {@link #onBeginChange} first, then
 * {@link #onChangeFinished}.
 */
public interface ReviewStateListener {
    void onBeginChange();

    default void onChangeFinished() {
    }
}
