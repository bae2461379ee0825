/*
 * Base fetch for the single global config: it is sent with an empty body and given priority 3.
 */
package app.remote;

public class GlobalConfigTask extends NetworkTask<Result<String>> {

    public String cacheKey;

    public long maxAgeMillis;

    public GlobalConfigTask(String cacheKey, long maxAgeMillis) {
        this.cacheKey = cacheKey;
        this.maxAgeMillis = maxAgeMillis;
        setPriority(3);
    }

    @Override
    public String getKey() {
        return "GlobalConfig";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlobalConfigTask;
    }

    public Result<String> fetchCachedConfig() {
        String bodyStr = "";
        Result<String> result = athena.Requests.fetchConfig(cacheKey, bodyStr, maxAgeMillis);
        return result;
    }

}
