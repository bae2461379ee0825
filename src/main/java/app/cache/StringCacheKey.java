/*
 * Stores a URL percent-encoded, except for the listed characters, and writes its UTF-8 bytes into
 * a digest, computing those bytes once. Two keys are equal when CacheKeyUtils.toKey gives the same
 * result for both encoded URLs, while the hash is taken from the encoded string itself.
 */
package app.cache;

import android.net.Uri;
import android.text.TextUtils;

import cachekey.CacheKeyUtils;

import java.security.MessageDigest;

public class StringCacheKey implements CacheKey {

    public final String encodedUrl;
    public volatile byte[] urlBytes;

    public StringCacheKey(String url) {
        // A null or empty URL is rejected with a NullPointerException for both cases.
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException("url must be can not null or empty");
        }
        this.encodedUrl = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");

    }

    @Override public void updateDigest(MessageDigest digest) {
        // The bytes are computed on first use. Because the field is volatile, a race can at most
        // compute the same bytes twice.
        if (urlBytes == null) {
            urlBytes = encodedUrl.getBytes(CHARSET);
        }
        digest.update(urlBytes);
    }

    @Override public boolean equals(Object obj) {
        if (obj instanceof StringCacheKey) {
            StringCacheKey other = (StringCacheKey) obj;
            return CacheKeyUtils.toKey(encodedUrl).equals(CacheKeyUtils.toKey(other.encodedUrl));
        }
        return false;
    }

    @Override public int hashCode() {
        int result = encodedUrl.hashCode();
        result = 31 * result;
        return result;
    }

}
