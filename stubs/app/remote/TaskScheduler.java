package app.remote;

/**
 * Stand-in for the analytics SDK's task queue contract (athena; not served): TaskExecutor runs
 * NetworkTasks, one per key, and a task takes itself off when done.
 */
public interface TaskScheduler {
    boolean submit(NetworkTask task);

    void removeTask(NetworkTask task);
}
