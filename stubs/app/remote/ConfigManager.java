package app.remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import settings.AppConfigStore;
import settings.GlobalConfigStore;

/**
 * Stand-in for the analytics SDK's config manager (athena; not served): keeps the fetched app and
 * global configs in shared preferences "athena_config", counts fetches in flight, and schedules
 * the next global update.
 */
public class ConfigManager {

    private static volatile ConfigManager instance;

    public final SharedPreferences prefs;

    public final AtomicInteger pendingRequests = new AtomicInteger();

    public final GlobalConfigStore globalStore = new GlobalConfigStore();

    public final UpdateScheduler updateScheduler = new UpdateScheduler();

    private ConfigManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("athena_config", Context.MODE_PRIVATE);
    }

    public static ConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager(context);
                }
            }
        }
        return instance;
    }

    public static void saveAppConfig(ConfigManager manager, AppConfigStore store, String config) {
        manager.prefs.edit().putString("app_config_" + store.getId(), config).apply();
    }

    public static void saveGlobalConfig(ConfigManager manager, String config) {
        manager.prefs.edit().putString("global_config", config).apply();
        manager.globalStore.setLastUpdate(System.currentTimeMillis());
    }

    public static AtomicInteger getPendingRequests(ConfigManager manager) {
        return manager.pendingRequests;
    }

    public static UpdateScheduler getUpdateScheduler(ConfigManager manager) {
        return manager.updateScheduler;
    }

    public static GlobalConfigStore getGlobalStore(ConfigManager manager) {
        return manager.globalStore;
    }

    /** The saved app config of one config id, or null. */
    public String getAppConfig(int configId) {
        return prefs.getString("app_config_" + configId, null);
    }

    /** The saved global config, or null. */
    public String getGlobalConfig() {
        return prefs.getString("global_config", null);
    }

    /**
     * Runs the update task, if one is set, at the given wall-clock time; a later schedule replaces
     * the earlier one.
     */
    public static class UpdateScheduler {
        public final Handler handler = new Handler(Looper.getMainLooper());
        public Runnable updateTask;

        public void schedule(long timeMillis) {
            if (updateTask == null) {
                return;
            }
            handler.removeCallbacks(updateTask);
            handler.postDelayed(updateTask, Math.max(0L, timeMillis - System.currentTimeMillis()));
        }
    }
}
