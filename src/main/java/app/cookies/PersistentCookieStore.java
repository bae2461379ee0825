package app.cookies;

import android.content.Context;

import com.lzy.okgo.cookie.SerializableCookie;

import cookiedb.CookieDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import network.RequestUrl;
import okhttp3.d;

/**
 * Keeps cookies per host, then per cookieKey, alongside rows in CookieDatabase. All public reads
 * and writes are synchronized on this store.
 */
public class PersistentCookieStore implements CookieStore {

    public final Map<String, ConcurrentHashMap<String, d>> cookieMap;

    public PersistentCookieStore(Context context) {
        //初始化数据库信息
        CookieDatabase.init(context);
        // The database must be initialised above before getInstance is used.
        cookieMap = new HashMap<>();

        List<SerializableCookie> serializableCookies = CookieDatabase.getInstance().queryAll();
        // Rebuilds the cache from every stored row, grouped by host. A later row with the same key
        // replaces an earlier one.
        for (SerializableCookie sc : serializableCookies) {
            if (!cookieMap.containsKey(sc.host)) {
                cookieMap.put(sc.host, new ConcurrentHashMap<String, d>());
            }
            d cookie = sc.getCookie();
            cookieMap.get(sc.host).put(cookieKey(cookie), cookie);
        }
    }

    /**
     * A cookie counts as expired once f() is below the current time in epoch milliseconds.
     */
    public static boolean isExpired(d cookie) {
        return cookie.f() < System.currentTimeMillis();
    }

    @Override
    public synchronized List<d> load(RequestUrl uri) {
        List<d> cookies = new ArrayList<>();
        // A host not in the cache returns an empty list without a database query. Otherwise rows
        // come from the database, not from the cache.
        if (!cookieMap.containsKey(uri.host())) {
            return cookies;
        }
        List<SerializableCookie> serializableCookies = CookieDatabase.getInstance().query("host=?", new String[]{uri.host()});
        for (SerializableCookie sc : serializableCookies) {
            d cookie = sc.getCookie();
            // Expired cookies are removed while loading, so they are never returned.
            if (isExpired(cookie)) {
                removeCookie(uri, cookie);
            } else {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    @Override
    public synchronized void save(RequestUrl uri, List<d> cookies) {
        for (d cookie : cookies) {
            saveCookie(uri, cookie);
        }
    }

    /**
     * If i() returns "a" and e() returns "b", the key is "a@b".
     */
    public final String cookieKey(d cookie) {
        return cookie.i() + "@" + cookie.e();
    }

    public synchronized boolean removeCookie(RequestUrl uri, d cookie) {
        if (!cookieMap.containsKey(uri.host())) {
            return false;
        }
        String cookieKey = cookieKey(cookie);
        // Returns false without touching the database when the key is not cached for this host.
        if (!cookieMap.get(uri.host()).containsKey(cookieKey)) {
            return false;
        }
        cookieMap.get(uri.host()).remove(cookieKey);
        String[] whereArgs = new String[]{uri.host(), cookie.i(), cookie.e()};
        CookieDatabase.getInstance().delete("host=? and name=? and domain=?", whereArgs);
        return true;
    }

    public synchronized void saveCookie(RequestUrl uri, d cookie) {
        if (!cookieMap.containsKey(uri.host())) {
            cookieMap.put(uri.host(), new ConcurrentHashMap<String, d>());
        }
        // Saving an expired cookie removes any stored entry instead of adding one. The host entry
        // is still created above.
        if (isExpired(cookie)) {
            removeCookie(uri, cookie);
        } else {
            cookieMap.get(uri.host()).put(cookieKey(cookie), cookie);
            SerializableCookie sc = new SerializableCookie(uri.host(), cookie);
            CookieDatabase.getInstance().save(sc);
        }
    }
}
