package app.cookies;

import java.util.List;

import network.RequestUrl;
import okhttp3.d;

/**
 * Cookie storage per request url; load and save take the same url.
 */
public interface CookieStore {
    /**
     * 通过请求方url返回该请求的cookies
     *
     * @param uri Request url
     */
    List<d> load(RequestUrl uri);

    /**
     * 保存请求方uri对应的cookies到本地
     *
     * @param uri     Request url
     * @param cookies All the cookies need be saved.
     */
    void save(RequestUrl uri, List<d> cookies);
}
