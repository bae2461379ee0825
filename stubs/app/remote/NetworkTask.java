package app.remote;

import android.os.Handler;
import android.util.Log;

/**
 * Stand-in for the analytics SDK's network task base (athena; not served): one request run on the
 * scheduler's thread. Results go back through the handler the scheduler attached; when execute
 * ends the task leaves the scheduler, so its key may be queued again.
 */
public abstract class NetworkTask<T> implements Runnable, upload.UploadItem {

    public Handler handler;

    public TaskScheduler scheduler;

    public int priority;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public abstract String getKey();

    /** The request itself; a task without one does nothing. */
    public Object execute() {
        return null;
    }

    public void attach(Handler handler, TaskScheduler scheduler) {
        this.handler = handler;
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        try {
            execute();
        } catch (Exception e) {
            Log.e("NetworkTask", Log.getStackTraceString(e));
        } finally {
            if (scheduler != null) {
                scheduler.removeTask(this);
            }
        }
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }
}
