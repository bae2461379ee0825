package callback;

import listeners.TaskCallback;

/**
 * Stand-in for the response callback of the maker's HTTP library (not served), as
 * app.cache.CachedRequestManager.execute takes it.
 */
public interface ResponseCallback extends TaskCallback {
}
