/*
 * Network task that fetches one app config by its numeric id. It builds the shared request body,
 * adds the id under "sname", and asks the request layer for the config using a cache key and a
 * maximum age. The key and equality both depend on the id alone, so the executor treats two
 * fetches for the same id as the same work.
 */
package app.remote;

import android.util.Log;

import athena.AthenaHelper;

import org.json.JSONObject;

public class AppConfigTask extends NetworkTask {

    public int configId;

    public String cacheKey;

    public long maxAgeMillis;

    public AppConfigTask(int configId, String cacheKey, long maxAgeMillis) {
        this.configId = configId;
        this.cacheKey = cacheKey;
        this.maxAgeMillis = maxAgeMillis;
        setPriority(2);
    }

    @Override
    public String getKey() {
        return "AppConfig-" + configId;
    }

    @Override
    public Object execute() {
        return fetchConfig();
    }

    public Result<String> fetchConfig() {
        // If building the body throws, the error is logged and the fetch still runs with this
        // empty body.
        String bodyStr = "";
        try {
            JSONObject bodyObject = settings.RequestUtils.buildRequestBody();
            bodyObject.put("sname", String.valueOf(configId));
            bodyStr = bodyObject.toString();
        } catch (Exception e) {
            AthenaHelper.logger.error(Log.getStackTraceString(e));
        }
        Result<String> result = athena.Requests.fetchConfig(cacheKey, bodyStr, maxAgeMillis);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o instanceof AppConfigTask) {
            AppConfigTask task = (AppConfigTask)o;
            return configId == task.configId;
        }
        return false;
    }

}
