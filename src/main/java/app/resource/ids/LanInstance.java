/*
 * Creates a TranLibLAN with options that set video output to android_display,none and add the
 * avformat demuxer only when tspOutput is false.
 */
package app.resource.ids;

import android.content.Context;

import com.transsion.liblan.TranLibLAN;

import java.util.ArrayList;

public class LanInstance extends TranLibLAN {
    public static ArrayList<String> buildOptions(boolean tspOutput) {
        ArrayList<String> options = new ArrayList<>();
        options.add("--vout=android_display,none");
        if(!tspOutput) {
            options.add("--demux=avformat");
        }
        return options;
    }

    public LanInstance(Context context,boolean tspOutput) {
        super(context, buildOptions(tspOutput));
    }
}
