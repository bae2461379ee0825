package dispatch;

import java.util.concurrent.Executors;

/**
 * Stand-in for the maker's HTTP library (not served): the shared default dispatcher, four worker
 * threads.
 */
public class Dispatchers {
    public static volatile Dispatcher defaultDispatcher;

    public static Dispatcher getDefault() {
        if (defaultDispatcher == null) {
            synchronized (Dispatchers.class) {
                if (defaultDispatcher == null) {
                    defaultDispatcher = new Dispatcher(Executors.newFixedThreadPool(4));
                }
            }
        }
        return defaultDispatcher;
    }
}
