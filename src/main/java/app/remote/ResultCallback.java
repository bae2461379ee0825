/*
 * Told an id or code plus whether new config was saved; the app path passes prefs.getId() and the
 * global path passes 0.
 */
package app.remote;

public abstract class ResultCallback {

    public abstract void onResult(int resultCode, boolean change);

}
