/*
 * Records listeners per integer event id in weak maps, the same bookkeeping as the event
 * dispatcher, but with no dispatch method and an empty Listener interface, so it only keeps
 * registrations. Register and unregister both synchronise on the instance. A shared instance comes
 * from the holder class.
 */
package app.common;

import android.util.SparseArray;

import java.util.WeakHashMap;

/**
 * 事件监听注册
 *
 */
public class ListenerRegistry {

    /**
     * The Listeners.
     */
    public SparseArray<WeakHashMap<Listener, Object>> listeners = new SparseArray<>();
    public Object lock = new Object();

    public static ListenerRegistry getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Register listener
     *
     * @param listener the listener
     * @param eventId  the event id
     */
    public void registerListener(Listener listener, int eventId) {
        synchronized (this) {
            WeakHashMap<Listener, Object> mListener = listeners.get(eventId);
            if (mListener == null) {
                listeners.put(eventId, mListener = new WeakHashMap<>());
            }
            // A repeated registration is ignored. The listener is held only weakly, so it can
            // vanish once nothing else references it.
            if (!mListener.containsKey(listener)) {
                mListener.put(listener, lock);
            }
        }
    }

    /**
     * unRegister listener
     *
     * @param listener the listener
     * @param eventId  the event id
     */
    public void unregisterListener(Listener listener, int eventId) {
        synchronized (this) {
            WeakHashMap<Listener, Object> mListener = listeners.get(eventId);
            if (mListener != null) {
                mListener.remove(listener);
                // An id whose map empties is removed from the array.
                if (mListener.size() == 0) {
                    listeners.remove(eventId);
                }
            }
        }
    }

    public interface Listener {
    }

    public static final class InstanceHolder {
        public static final ListenerRegistry INSTANCE = new ListenerRegistry();

        public static ListenerRegistry getInstance() {
            return INSTANCE;
        }
    }
}
