/*
 * Persists OkHttp cookies in the CookieManager database and mirrors them in an in-memory map keyed
 * by request host and then by name@domain. The constructor loads every stored row into the map.
 * saveCookie writes both layers and removeCookie deletes from both. load uses the map only to
 * decide whether the host has any entry, then reads that host's cookies from the database and
 * drops expired ones as it goes.
 */
package app.cookies;

import android.content.Context;

import com.lzy.okgo.cookie.SerializableCookie;

import com.lzy.okgo.db.CookieManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Cookie;

/**
 * Keeps cookies per host, then per cookieKey, alongside rows in CookieManager. All public reads
 * and writes are synchronized on this store.
 */
public class PersistentCookieStore implements CookieStore {

    /**
     * After construction the outer HashMap is touched only inside synchronized methods; the inner
     * maps hold the cookies for one host.
     */
    public final Map<String, ConcurrentHashMap<String, Cookie>> cookieMap;

    public PersistentCookieStore(Context context) {
        //初始化数据库信息
        CookieManager.init(context);
        cookieMap = new HashMap<>();

        // Rows are grouped by their stored host; when two rows for one host share name@domain, the
        // later row overwrites the earlier in the map.
        List<SerializableCookie> serializableCookies = CookieManager.getInstance().queryAll();
        for (SerializableCookie sc : serializableCookies) {
            if (!cookieMap.containsKey(sc.host)) {
                cookieMap.put(sc.host, new ConcurrentHashMap<String, Cookie>());
            }
            Cookie cookie = sc.getCookie();
            cookieMap.get(sc.host).put(cookieKey(cookie), cookie);
        }
    }

    /**
     * A cookie counts as expired once expiresAt() is below the current time in epoch milliseconds.
     */
    public static boolean isExpired(Cookie cookie) {
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    @Override
    public synchronized List<Cookie> load(HttpUrl uri) {
        List<Cookie> cookies = new ArrayList<>();
        // A host with no map entry returns an empty list without a database query, while a host
        // whose inner map has been emptied still passes this check.
        if (!cookieMap.containsKey(uri.host())) {
            return cookies;
        }
        // The cookies returned come from the database, not from the in-memory map.
        List<SerializableCookie> serializableCookies = CookieManager.getInstance().query("host=?", new String[]{uri.host()});
        for (SerializableCookie sc : serializableCookies) {
            Cookie cookie = sc.getCookie();
            if (isExpired(cookie)) {
                // The nested synchronized call is allowed because the monitor is reentrant; it
                // deletes the database row only if the cookie's key is also in the map.
                removeCookie(uri, cookie);
            } else {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    @Override
    public synchronized void save(HttpUrl uri, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            saveCookie(uri, cookie);
        }
    }

    /**
     * If name() returns "a" and domain() returns "b", the key is "a@b".
     */
    public final String cookieKey(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain();
    }

    /**
     * Returns false, and deletes nothing from the database, when the host or the name@domain key
     * is missing from the map.
     */
    public synchronized boolean removeCookie(HttpUrl uri, Cookie cookie) {
        if (!cookieMap.containsKey(uri.host())) {
            return false;
        }
        String cookieKey = cookieKey(cookie);
        if (!cookieMap.get(uri.host()).containsKey(cookieKey)) {
            return false;
        }
        cookieMap.get(uri.host()).remove(cookieKey);
        String[] whereArgs = new String[]{uri.host(), cookie.name(), cookie.domain()};
        // The delete matches the same host, name and domain that make up the map entry, so both
        // layers drop the same cookie.
        CookieManager.getInstance().delete("host=? and name=? and domain=?", whereArgs);
        return true;
    }

    public synchronized void saveCookie(HttpUrl uri, Cookie cookie) {
        if (!cookieMap.containsKey(uri.host())) {
            // The host entry is created even for an expired cookie, so load will query the
            // database for this host afterwards.
            cookieMap.put(uri.host(), new ConcurrentHashMap<String, Cookie>());
        }
        // A cookie whose expiry is already past removes any stored copy instead of being saved.
        if (isExpired(cookie)) {
            removeCookie(uri, cookie);
        } else {
            cookieMap.get(uri.host()).put(cookieKey(cookie), cookie);
            SerializableCookie sc = new SerializableCookie(uri.host(), cookie);
            CookieManager.getInstance().save(sc);
        }
    }
}
