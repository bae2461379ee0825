/*
 * Keeps process-wide static state: the host app id, meant to be set once, and a copy-on-write list
 * of registered ids that reported ids are checked against.
 */
package app.session;

import athena.AthenaHelper;

import java.util.concurrent.CopyOnWriteArrayList;

//AppId注册器
public class AppIdRegistry {
    public static int appId;//宿主APPID
    //已注册的APPID
    public static CopyOnWriteArrayList<Integer> registeredIds = new CopyOnWriteArrayList<>();

    /**
     * addIfAbsent returns false for an id that is already present and leaves the list unchanged.
     */
    public static boolean registerId(int appId) {
        return registeredIds.addIfAbsent(appId);
    }

    /**
     * 已注册的appId中是否包含由该值得出的appId
     */
    public static boolean containsId(long reportId) {
        return registeredIds.contains(AthenaHelper.firstFourDigits(reportId));
    }

    public static int getAppId() {
        return appId;
    }

    /**
     * 设置宿主App的APPID, 重复设置时记录错误
     */
    public static void setAppId(int essentialAppId) {
        // A value of 0 means the id is unset. A second call is logged as an error, but its value
        // still overwrites the first.
        if (appId != 0) {
            AthenaHelper.logger.error("The host appId has been set 2 times");
        }
        appId = essentialAppId;
    }
}
