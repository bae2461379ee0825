/*
 * Routes events by integer id to listeners held weakly per id, so a listener no longer referenced
 * elsewhere drops out without unregistering. postEvent hands dispatch to the UI thread. Dispatch
 * copies the id's listeners under the instance monitor and calls them outside it, so onEvent may
 * register or unregister listeners. One shared instance comes from the holder class.
 */
package app.common;

import android.util.SparseArray;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 事件分发器
 */
public class EventDispatcher {

    public SparseArray<WeakHashMap<EventListener, Object>> listeners = new SparseArray<>();
    /**
     * Only used as the value in each weak map, which serves as a set of listeners.
     */
    public Object lock = new Object();

    public static EventDispatcher getInstance() {
        return InstanceHolder.getInstance();
    }

    private void dispatchEvent(int id, Object[] args) {
        try {
            Set<EventListener> listenerSet;
            // Uses the instance monitor, the same one register and unregister hold, not the lock
            // field.
            synchronized (this) {
                WeakHashMap<EventListener, Object> listeners = this.listeners.get(id);
                if (listeners == null || listeners.size() == 0) {
                    return;
                }
                listenerSet = new HashSet<>(listeners.keySet());
            }
            for (EventListener listener : listenerSet) {
                if (null != listener) {
                    listener.onEvent(id, args);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerListener(EventListener listener, int eventId) {
        synchronized (this) {
            WeakHashMap<EventListener, Object> listenerSet = listeners.get(eventId);
            if (listenerSet == null) {
                listeners.put(eventId, listenerSet = new WeakHashMap<>());
            }
            if (!listenerSet.containsKey(listener)) {
                listenerSet.put(listener, lock);
            }
        }
    }

    public void postEvent(int id, Object... args) {
        ThreadUtils.runOnUiThread(() -> dispatchEvent(id, args));
    }

    public void unregisterListener(EventListener listener, int eventId) {
        synchronized (this) {
            WeakHashMap<EventListener, Object> listenerSet = listeners.get(eventId);

            if (listenerSet != null) {
                listenerSet.remove(listener);
                // Drops the id's entry once its last listener is removed, so dispatch finds
                // nothing for it.
                if (listenerSet.size() == 0) {
                    listeners.remove(eventId);
                }
            }
        }
    }

    /***
     * 事件监听器
     */
    public interface EventListener {
        void onEvent(int id, Object... args);
    }

    /**
     * The instance is built when the holder class is first used, and the JVM does that
     * initialisation thread-safely.
     */
    public static final class InstanceHolder {
        public static final EventDispatcher INSTANCE = new EventDispatcher();

        public static EventDispatcher getInstance() {
            return INSTANCE;
        }
    }
}
