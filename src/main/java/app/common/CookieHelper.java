/*
 * Caches the cookies of one URL as key/value pairs read from the WebView CookieManager, behind a
 * lazily created shared instance. syncCookies has to run before getCookieValue can return
 * anything. It re-parses only when the URL differs from the last one synced, and entries from
 * earlier URLs stay in the map.
 */
package app.common;

import android.webkit.CookieManager;

import java.util.HashMap;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;

	public class CookieHelper {
		/**
		 * Volatile so the double-checked locking in getInstance gives other threads a fully built
		 * instance.
		 */
		public static volatile CookieHelper instance;
		public HashMap<String, String> cookieMap = new HashMap<>();
        public String currentUrl;

        public static CookieHelper getInstance() {
            if (instance == null) {
                synchronized (CookieHelper.class) {
                    if (instance == null) {
                        instance = new CookieHelper();
                    }
                }

            }
            return instance;
        }

        public String getCookieValue(String key) {
            if (cookieMap == null || cookieMap.size() <= 0) {
                return "";
            }
            // Gives null for a key missing from a non-empty map, but an empty string when the map
            // is empty.
            return cookieMap.get(key);
        }

        /**
         * Return the cookie value
         */
        public String getCookies(String url) {
            if (CookieManager.getInstance() == null || url == null || url.isEmpty()) {
                return "";
            }
            String result = CookieManager.getInstance().getCookie(url);
            return result;
        }

        public void syncCookies(String url) {
            // An empty URL never returns early here; it is stored as currentUrl, and getCookies
            // then yields an empty string.
            if (!StringUtils.isEmpty(url) && url.equalsIgnoreCase(currentUrl)) {
                return;
            }
            currentUrl = url;
            String cookies = getCookies(url);
            if (cookies == null || cookies.isEmpty()) {
                return;
            }
            String[] split = cookies.split(";");
            for (String value : split) {
                int indexOfEqualsSign = 0;
                // Scans to the first '=', or to the end when there is none: 'a=b=c' gives key 'a'
                // and value 'b=c', and 'flag' gives key 'flag' with an empty value.
                while (value.length() > indexOfEqualsSign && value.charAt(indexOfEqualsSign) != '=') {
                    indexOfEqualsSign++;
                }

                final String key = value.substring(0, indexOfEqualsSign).trim();
                final String indexOfValueSign = value.substring(Math.min(indexOfEqualsSign + 1, value.length()), value.length()).trim();
                LogUtils.dTag("cookie", key);
                cookieMap.put(key, indexOfValueSign);
            }


        }


	}
