package z5;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Stand-in for Firebase's event Subscriber (firebase-components; no registry here serves Firebase),
 * under the obfuscated names analytics/AnalyticsEventLogger uses: handlers subscribe by payload type
 * and hear each event published with a payload of that type, on their executor.
 */
public class d {
    public interface Handler<T> {
        void handle(Event<T> event);
    }

    public static class Event<T> {
        public final T payload;

        public Event(T payload) {
            this.payload = payload;
        }

        /**
         * The payload.
         */
        public T a() {
            return payload;
        }
    }

    private final List<Object[]> subscriptions = new ArrayList<>();

    /**
     * Subscribes the handler to payloads of the type.
     */
    public synchronized <T> void b(Class<T> type, Executor executor, Handler<? super T> handler) {
        subscriptions.add(new Object[]{type, executor, handler});
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> void publish(T payload) {
        for (Object[] s : subscriptions) {
            if (((Class<?>) s[0]).isInstance(payload)) {
                Handler<T> handler = (Handler<T>) s[2];
                ((Executor) s[1]).execute(() -> handler.handle(new Event<>(payload)));
            }
        }
    }
}
