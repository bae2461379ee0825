package app.callback;

/**
 * Answer of SafHelper.requestPermission: onGranted when the file may be changed now (no grant
 * needed, or the folder grant was just stored), onFinished when the request ended without one.
 */
public interface ActionCallback {

    void onGranted();

    void onFinished();
}
