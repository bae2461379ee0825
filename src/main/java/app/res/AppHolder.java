/*
 * Keeps the process-wide Application and Handler in static fields and sets up logging once at
 * startup. Logging is switched on only when ChannelUtils.isGpTest() is true, with borders off and
 * one global tag, and then Utils is initialised with the stored application.
 */
package app.res;

import android.app.Application;
import android.os.Handler;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;

import app.analytics2.ChannelUtils;

public class AppHolder {
    public static Application application;
    public static Handler handler;

    public static Application getApplication() {
        return application;
    }


    /**
     * Must run before getApplication or getHandler are used, because until then both static fields
     * are still null.
     */
    public static void init(Application application, Handler handler) {
        AppHolder.application = application;
        AppHolder.handler = handler;
        LogUtils.getConfig().setLogSwitch(ChannelUtils.isGpTest());
        LogUtils.getConfig().setBorderSwitch(false);
        LogUtils.getConfig().setGlobalTag("visha_tag");
        Utils.init(AppHolder.application);
    }

    public static Handler getHandler() {
        return handler;
    }
}
