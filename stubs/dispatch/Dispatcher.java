package dispatch;

import java.util.concurrent.Executor;

/**
 * Stand-in for the task dispatcher of the maker's HTTP library (not served): runs each task on its
 * executor.
 */
public class Dispatcher {
    public final Executor executor;

    public Dispatcher(Executor executor) {
        this.executor = executor;
    }

    public void dispatch(Runnable task) {
        executor.execute(task);
    }
}
