package settings;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

import core.ContextHolder;

/**
 * Stand-in for the analytics SDK's request helpers (athena; not served).
 */
public final class RequestUtils {
    private RequestUtils() {
    }

    /** The common body of a config request: app, device and locale. */
    public static JSONObject buildRequestBody() throws JSONException {
        JSONObject body = new JSONObject();
        Context context = ContextHolder.getContext();
        if (context != null) {
            body.put("pkg", context.getPackageName());
        }
        body.put("os", Build.VERSION.SDK_INT);
        body.put("brand", Build.BRAND);
        body.put("model", Build.MODEL);
        body.put("lang", Locale.getDefault().toString());
        return body;
    }

    /** A failed fetch is retried when the config was never fetched or is older than a day. */
    public static boolean shouldRetry(long lastUpdate) {
        return lastUpdate <= 0 || System.currentTimeMillis() - lastUpdate > 24L * 60 * 60 * 1000;
    }
}
