package app.cookies;

import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Cookie;

/**
 * Cookie storage per request url; load and save take the same url.
 */
public interface CookieStore {
    /**
     * 通过请求方url返回该请求的cookies
     *
     * @param uri Request url
     */
    List<Cookie> load(HttpUrl uri);

    /**
     * 保存请求方uri对应的cookies到本地
     *
     * @param uri     Request url
     * @param cookies All the cookies need be saved.
     */
    void save(HttpUrl uri, List<Cookie> cookies);
}
