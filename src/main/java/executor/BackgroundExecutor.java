package executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's background executor: one pool for local work (database, media store, files) and one
 * for network work. A {@link Task} runs its background part on the pool and hands its result to
 * the main thread.
 */
public class BackgroundExecutor {
    private static final ExecutorService LOCAL_EXECUTOR = Executors.newFixedThreadPool(4);
    private static final ExecutorService NETWORK_EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        LOCAL_EXECUTOR.execute(runnable);
    }

    public static Executor getExecutor() {
        return LOCAL_EXECUTOR;
    }

    public static Executor getLocalExecutor() {
        return LOCAL_EXECUTOR;
    }

    public static Executor getNetworkExecutor() {
        return NETWORK_EXECUTOR;
    }

    /**
     * Work done off the main thread; the result goes to onPostExecute / onResult on the main
     * thread. Subclasses write the background part as doInBackground or onBackground.
     */
    public abstract static class Task<T> implements Runnable {
        @Override
        public final void run() {
            final T result = doInBackground();
            MAIN_HANDLER.post(() -> onPostExecute(result));
        }

        public T doInBackground() {
            return onBackground();
        }

        public T onBackground() {
            return null;
        }

        public void onPostExecute(T result) {
            onResult(result);
        }

        public void onResult(T result) {
        }
    }
}
