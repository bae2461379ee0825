package listeners;

/**
 * Stand-in for the result listener of the maker's HTTP library (not served): hears the body of a
 * finished request (from the network or the disk cache) or its failure, on the worker thread.
 */
public interface TaskCallback {
    void onSuccess(byte[] body, boolean fromCache);

    void onFailure(Throwable error);
}
