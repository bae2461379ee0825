package app.cache;

import android.net.Uri;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Encodes a URL the same way as StringCacheKey, writes its UTF-8 bytes into a digest and parses a
 * java.net.URL from the encoded form when asked, keeping both results for later calls.
 */
public class UrlCacheKey implements CacheKey {

    public final String encodedUrl;
    public URL url;
    public volatile byte[] urlBytes;

    public UrlCacheKey(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException("url must be can not null or empty");
        }
        this.encodedUrl = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
    }

    @Override public void updateDigest(MessageDigest digest) {
        if (urlBytes == null) {
            urlBytes = encodedUrl.getBytes(CHARSET);
        }
        digest.update(urlBytes);
    }

    /**
     * The URL is parsed once and then reused. A malformed encoded string throws on every call,
     * because nothing is stored when parsing fails.
     */
    public URL getUrl() throws MalformedURLException {
        if (url == null) {
            url = new URL(encodedUrl);
        }
        return url;
    }

    @Override public String toString() {
        return encodedUrl;
    }
}
