/*
 * Runs network tasks one at a time on a single worker thread named "Athena Network". Tasks are
 * keyed by getKey, and a task is refused while one with the same key is registered. submit
 * attaches the handler and this executor to a task before running it, and removeTask unregisters
 * the key so the same work can be submitted again.
 */
package app.remote;

import android.os.Handler;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor implements TaskScheduler {

    public final Handler handler;

    /**
     * synchronizedMap makes each single get, put or remove atomic; the check and the put in submit
     * remain two separate calls.
     */
    public final Map<String, NetworkTask> tasks;

    public final ExecutorService executor;

    public TaskExecutor(Handler handler) {
        this.handler = handler;
        this.tasks = Collections.synchronizedMap(new HashMap<String, NetworkTask>());
        // With zero core threads, a maximum of one thread and an unbounded queue, the pool starts
        // one thread when work arrives, runs tasks in order, and lets that thread end after five
        // idle minutes.
        this.executor = new ThreadPoolExecutor(0, 1, 5L, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r);
                t.setName("Athena Network");
                return t;
            }
        });
    }

    public boolean submit(NetworkTask task) {
        // A task whose key is already queued is not submitted again
        if (executor == null || tasks.containsKey(task.getKey())) {
            return false;
        }
        // Attaching before execute ensures the handler and executor are set by the time the task
        // runs.
        task.attach(handler, this);
        executor.execute(task);
        tasks.put(task.getKey(), task);
        return true;
    }

    public void removeTask(NetworkTask task) {
        tasks.remove(task.getKey());
    }
}
