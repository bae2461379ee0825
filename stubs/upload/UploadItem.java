package upload;

/**
 * Stand-in for the upload item of the maker's analytics SDK (athena; not served): something the
 * SDK's network thread can send, known by its key.
 */
public interface UploadItem {
    String getKey();
}
