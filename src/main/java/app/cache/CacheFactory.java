/*
 * Keeps two static cache settings that other code reads and creates a RequestBuilder for a given
 * context.
 */
package app.cache;

import android.content.Context;

import net.rentarex.RequestBuilder;

public class CacheFactory {

    public static int cacheSizeMb;
    public static int cacheAgeHours;

    public static RequestBuilder createCache(Context context) {
        return new RequestBuilder(context);
    }
}
