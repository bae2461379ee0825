/*
 * Image request that adds an ignore-cache flag and an Android Context to the shared settings, and
 * logs the requested URL at debug level when created.
 */
package app.http;

import android.content.Context;

import com.transsion.http.core.RequestCallback;

import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import app.log.AppLogger;

public class ImageRequest extends BaseRequest {

  public boolean ignoreCache;
  public Context context;


  public ImageRequest(Context context,
                      String url,
                      boolean ignoreCache,
                      Object tag,
                      RequestCallback callback,
                      Map<String, String> headers,
                      boolean debug,
                      int connectTimeout,
                      int readTimeout,
                      boolean cacheEnabled,
                      SSLSocketFactory socketFactory,
                      HostnameVerifier hostnameVerifier) {
    super(url, tag, callback, headers, debug, connectTimeout, readTimeout, cacheEnabled, socketFactory, hostnameVerifier);
    this.ignoreCache = ignoreCache;
    this.context = context;
    AppLogger.LOGGER.debug("image", "origin image url:"+url);
  }

  /**
   * Sets the two extra values on the inherited builder just before building. Changing ignoreCache
   * or context on this object before build therefore still takes effect, unlike the base-class
   * fields.
   */
  @Override
  public HttpRequest buildRequest() {
    return builder.setIgnoreCache(ignoreCache)
        .setContext(context)
        .build();
  }
}
