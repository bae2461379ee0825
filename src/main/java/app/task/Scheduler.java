package app.task;

import dispatch.Dispatcher;
import dispatch.Dispatchers;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import app.cache.CachedRequestManager;
import app.cache.RequestTask;
import listeners.TaskCallback;

public class Scheduler {
    public Dispatcher dispatcher = Dispatchers.getDefault();

    /**
     * The synchronized wrapper serialises individual add and remove calls.
     */
    public List<RequestTask> pending = Collections
            .synchronizedList(new LinkedList<>());

    /**
     * Dispatches a task for the manager; it is kept in pending when the config has a tag.
     */
    public void submit(CachedRequestManager manager, TaskCallback callback) {
        RequestTask install = new RequestTask(manager, callback);
        // Only tasks whose config has a tag are kept in pending. Untagged tasks are dispatched but
        // not tracked.
        if(manager.getConfig().getTag()!=null){
            pending.add(install);
        }
        dispatcher.dispatch(install);
    }
}
