package app.res;

import android.app.Application;
import android.os.Handler;

import com.blankj.utilcode.util.d;
import com.blankj.utilcode.util.g;

import app.analytics2.ChannelUtils;

public class AppHolder {
    public static Application application;
    public static Handler handler;

    public static Application getApplication() {
        return application;
    }


    /**
     * Call this before getApplication or getHandler, which return null until it has run.
     */
    public static void init(Application application, Handler handler) {
        AppHolder.application = application;
        AppHolder.handler = handler;
        d.q().z(ChannelUtils.isGpTest());
        d.q().x(false);
        d.q().y("visha_tag");
        g.b(AppHolder.application);
    }

    public static Handler getHandler() {
        return handler;
    }
}
