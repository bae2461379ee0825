/*
 * Base for request types that hold the shared HTTP settings and copy them into a per-request
 * HttpRequest.Builder at construction. A subclass adds its own settings in buildRequest and calls
 * the builder's build. build simply delegates to buildRequest, and createCall hands this request
 * to a CachedRequestManager.
 */
package app.http;

import app.cache.CachedRequestManager;

import com.transsion.http.core.RequestCallback;

import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public abstract class BaseRequest {

  /**
   * These fields and the two TLS fields below can be reassigned, but the builder already got their
   * values in the constructor. Later assignments do not reach the built HttpRequest unless they
   * are also set on builder.
   */
  public int connectTimeout;
  public int readTimeout;
  public boolean cacheEnabled;

  public final String url;

  public final Object tag;

  public final RequestCallback callback;

  public final Map<String, String> headers;

  public final boolean debug;

  /**
   * Created once in the constructor and reused by every build call on this request, so values a
   * subclass sets on it persist across builds.
   */
  public HttpRequest.Builder builder;
  public SSLSocketFactory socketFactory;
  public HostnameVerifier hostnameVerifier;



  public BaseRequest(String url,
                     Object tag,
                     RequestCallback callback,
                     Map<String, String> headers,
                     boolean debug,
                     int connectTimeout,
                     int readTimeout,
                     boolean cacheEnabled,
                     SSLSocketFactory socketFactory,
                     HostnameVerifier hostnameVerifier) {
    builder = new HttpRequest.Builder();
    this.url = url;
    this.tag = tag;
    this.callback = callback;
    this.headers = headers;
    this.debug = debug;
    this.connectTimeout = connectTimeout;
    this.readTimeout = readTimeout;
    this.cacheEnabled = cacheEnabled;
    this.socketFactory = socketFactory;
    this.hostnameVerifier = hostnameVerifier;
    builder.setUrl(url)
        .setTag(tag)
        .setCallback(callback)
        .setHeaders(headers)
        .setDebug(debug)
        .setConnectTimeout(connectTimeout)
        .setReadTimeout(readTimeout)
        .setCacheEnabled(cacheEnabled)
        .setSocketFactory(socketFactory)
        .setHostnameVerifier(hostnameVerifier);
  }

  public abstract HttpRequest buildRequest();

  public CachedRequestManager createCall() {
    return new CachedRequestManager(this);
  }

  public HttpRequest build() {
    return buildRequest();
  }
}
