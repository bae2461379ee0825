package app.media.player;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A simple observer hub for distributing notifications.
 */
public class WeakObserverHub {
    private static volatile WeakObserverHub instance;
    /**
     * Listeners are held through weak references, so registering never keeps one alive; callers
     * must hold their own strong reference or callbacks stop.
     */
    private CopyOnWriteArrayList<WeakReference<Observer2>> listeners = new CopyOnWriteArrayList<>();

    /**
     * Double-checked locking; the volatile field makes the fully built hub visible to other
     * threads.
     */
    public static WeakObserverHub getInstance() {
        if (instance == null) {
            synchronized (WeakObserverHub.class) {
                if (instance == null) {
                    instance = new WeakObserverHub();
                }
            }
        }
        return instance;
    }

    /**
     * Add a listener.
     *
     * @param listener the callback to add; ignored if null or already registered
     */
    public void addListener(Observer2 listener) {
        if (listener == null) {
            return;
        }

        // Duplicates are detected by identity, not equals().
        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<Observer2> observerWeakReference = listeners.get(i);
            if (observerWeakReference.get() == listener) {
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * Remove the given listener if it was registered.
     */
    public void removeListener(Observer2 listener) {
        if (listener == null) {
            return;
        }

        int size = listeners.size();
        for (int i = size - 1; i >= 0; i--) {
            WeakReference<Observer2> observerWeakReference = listeners.get(i);
            if (observerWeakReference.get() == listener) {
                listeners.remove(i);
            }
        }
    }

    /**
     * Notifies all clients using the hub of an event
     */
    public void notifyListeners(boolean on) {
        // Iterates a snapshot of the list, so a listener may register or unregister during a
        // callback; collected listeners are skipped.
        for (WeakReference<Observer2> listener : listeners) {
            Observer2 listener1 = listener.get();
            if (listener1 != null) {
                listener1.onChanged2(on);
            }
        }
    }

    /**
     * Observes all events published to the hub.
     */
    public interface Observer2 {
        /**
         * A new notification has been posted.
         */
        void onChanged2(boolean on);

    }
}
