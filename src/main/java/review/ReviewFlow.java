package review;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes a skin change on to the screens that registered for it (the main screen recreates
 * itself). The listeners are shared by every instance; {@link skin.ThemeChanger} starts the change.
 */
public class ReviewFlow {
    private static final List<ReviewStateListener> listeners = new CopyOnWriteArrayList<>();

    public ReviewFlow init() {
        return this;
    }

    public void register(ReviewStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(ReviewStateListener listener) {
        listeners.remove(listener);
    }

    public void dispatchChange() {
        for (ReviewStateListener listener : listeners) {
            listener.onBeginChange();
        }
        for (ReviewStateListener listener : listeners) {
            listener.onChangeFinished();
        }
    }
}
