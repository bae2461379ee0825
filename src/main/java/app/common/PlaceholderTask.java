/*
 * A Runnable whose run method does nothing when called.
 */
package app.common;

public class PlaceholderTask implements Runnable {

    @Override
    public void run() {
    }
}
