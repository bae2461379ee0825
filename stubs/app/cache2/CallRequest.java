package app.cache2;

/**
 * Stand-in for OkGo's adapter parameter (OkGo is not served): how a CallAdapter should run the call.
 */
public class CallRequest {
    public boolean isSync = false;
}
