/*
 * Holds static event values shared by the subclasses and sends a parameterless event, passing null
 * for both containers.
 */
package app.analytics;

import app.analytics2.AnalyticsReporter;

public class EventBase {

    public static int status;
    public static String name;
    public static int num;
    public static long duration;

    public static void reportEvent(String eventName) {
        AnalyticsReporter.reportEvent(null, null, eventName, 9324L);
    }

}
