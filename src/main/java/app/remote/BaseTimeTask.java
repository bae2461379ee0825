/*
 * Fetches the current time from a fixed list of servers and hands it to the handler as message
 * 503, placed at the front of its queue.
 */
package app.remote;

import android.os.Message;

public class BaseTimeTask extends NetworkTask {

    public static final String[] NTP_SERVERS = {
        "https://time1.google.com",
        "https://time.cloudflare.com",
        "https://www.pool.ntp.org"
    };

    /**
     * Not reset between runs, so a later execute on the same task starts at the index where the
     * last loop stopped.
     */
    public int serverIndex = 0;

    @Override
    public String getKey() {
        return "BaseTime";
    }

    @Override
    public Object execute() {
        Message msg = handler.obtainMessage(503);
        // Stays 0L when every server fails, so the handler always receives a message.
        msg.obj = 0L;
        // Ask each time server in turn until one answers
        for (;serverIndex<NTP_SERVERS.length; serverIndex++) {
            Result result = athena.Requests.fetchTime(NTP_SERVERS[serverIndex]);
            if (result.code == 0) {
                msg.obj = result.value;
                break;
            }
        }
        handler.sendMessageAtFrontOfQueue(msg);
        return null;
    }
}
