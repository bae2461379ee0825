/*
 * Describes an HTTP request built through HttpRequest.Builder. Callers set values with chained
 * setters. Then build checks the URL, fills in a default TLS socket factory and hostname verifier
 * from the lazy providers, and passes itself to the HttpRequest constructor, which copies the
 * values through the builder's static getters. After construction only the URL can change, through
 * setUrl, and every other field is final. The builder also pushes its debug flag into the shared
 * AppLogger.
 */
package app.http;

import android.content.Context;

import com.transsion.http.core.HttpOptions;
import com.transsion.http.core.RequestCallback;

import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import app.log.AppLogger;

public final class HttpRequest {

  public String url;
  public final int connectTimeout;
  public final int readTimeout;
  public final String cacheKey;
  public final Object tag;
  public final RequestCallback callback;
  public final Map<String, String> headers;
  public final boolean ignoreCache;
  public final Context context;
  public final HttpOptions httpOptions;
  public final SSLSocketFactory socketFactory;
  public final HostnameVerifier hostnameVerifier;

  /**
   * Reads the builder through its static accessors, so any value left unset, apart from tag, stays
   * at its Java default of null, zero or false.
   */
  public HttpRequest(Builder builder) {
    connectTimeout = Builder.getConnectTimeout(builder);
    readTimeout = Builder.getReadTimeout(builder);
     Builder.isCacheEnabled(builder);
    this.url = Builder.getUrl(builder);
    this.cacheKey = Builder.getCacheKey(builder);
    // Falls back to the request itself when no tag was set.
    this.tag = Builder.getTag(builder) != null ? Builder.getTag(builder) : this;
    this.callback = Builder.getCallback(builder);
    this.headers = Builder.getHeaders(builder);
    this.ignoreCache = Builder.isIgnoreCache(builder);
    this.context = Builder.getContext(builder);
    Builder.getExtraKey(builder);
    this.httpOptions = Builder.getHttpOptions(builder);
    Builder.isStrictMode(builder);
    this.socketFactory = Builder.getSocketFactory(builder);
    this.hostnameVerifier = Builder.getHostnameVerifier(builder);
  }

  public int getConnectTimeout() {
    return connectTimeout;
  }

  /**
   * Replacing the URL after build does not update cacheKey or tag, which were copied at
   * construction.
   */
  public void setUrl(String url) {
    this.url = url;
  }

  public String getCacheKey() {
    return cacheKey;
  }

  public HttpOptions getHttpOptions() {
    return httpOptions;
  }

  public Context getContext() {
    return context;
  }

  public Map<String, String> getHeaders() {
    return headers;
  }

  public HostnameVerifier getHostnameVerifier() {
    return hostnameVerifier;
  }

  public RequestCallback getCallback() {
    return callback;
  }

  public int getReadTimeout() {
    return readTimeout;
  }

  public SSLSocketFactory getSocketFactory() {
    return socketFactory;
  }

  public Object getTag() {
    return tag;
  }

  public String getUrl() {
    return url;
  }

  public boolean isIgnoreCache() {
    return ignoreCache;
  }

  /**
   * Collects settings through setters that return this for chaining. The fields are also public
   * and can be assigned directly, and build reads whatever they hold at that moment.
   */
  public static final class Builder {

    public String url;
    public String cacheKey;
    public Object tag;
    public boolean ignoreCache;
    public int connectTimeout;
    public int readTimeout;
    public RequestCallback callback;
    public Map<String, String> headers;
    public Context context;
    public String extraKey;
    public HttpOptions httpOptions;
    public boolean strictMode;
    public SSLSocketFactory socketFactory;
    public HostnameVerifier hostnameVerifier;
    public boolean debug;
    public boolean cacheEnabled;

    /**
     * debug is still false here, so each new Builder turns the shared AppLogger's debug flag off
     * until setDebug(true) is called. BaseRequest calls setDebug right after construction.
     */
    public Builder() {
      AppLogger.LOGGER.setDebug(debug);
    }

    public Builder setUrl(String url) {
      this.url = url;
      return this;
    }

    /**
     * Stores the flag and applies it to the process-wide AppLogger at once, so the last builder to
     * call this decides the logger's debug flag.
     */
    public Builder setDebug(boolean debug) {
      this.debug = debug;
      AppLogger.LOGGER.setDebug(debug);
      return this;
    }

    public Builder setReadTimeout(int readTimeout) {
      this.readTimeout = readTimeout;
      return this;
    }

    public Builder setTag(Object tag) {
      this.tag = tag;
      return this;
    }

    public Builder setIgnoreCache(boolean ignoreCache) {
      this.ignoreCache = ignoreCache;
      return this;
    }

    public Builder setCacheEnabled(boolean cacheEnabled) {
      this.cacheEnabled = cacheEnabled;
      return this;
    }

    public Builder setContext(Context context) {
      this.context = context;
      return this;
    }
    public Builder setCallback(RequestCallback callback) {
      this.callback = callback;
      return this;
    }
    public Builder setConnectTimeout(int connectTimeout) {
      this.connectTimeout = connectTimeout;
      return this;
    }
    public Builder setSocketFactory(SSLSocketFactory socketFactory) {
      this.socketFactory = socketFactory;
      return this;
    }

    public Builder setHostnameVerifier(HostnameVerifier hostnameVerifier) {
      this.hostnameVerifier = hostnameVerifier;
      return this;
    }
    public Builder setHeaders(Map<String, String> headers) {
      this.headers = headers;
      return this;
    }

    /**
     * These static accessors read a given builder's fields, and the HttpRequest constructor uses
     * them to copy values one by one.
     */
    public static boolean isCacheEnabled(Builder builder) {
      return builder.cacheEnabled;
    }

    public static String getUrl(Builder builder) {
      return builder.url;
    }

    public static String getCacheKey(Builder builder) {
      return builder.cacheKey;
    }

    public static Object getTag(Builder builder) {
      return builder.tag;
    }

    public static int getConnectTimeout(Builder builder) {
      return builder.connectTimeout;
    }

    public static int getReadTimeout(Builder builder) {
      return builder.readTimeout;
    }

    public static RequestCallback getCallback(Builder builder) {
      return builder.callback;
    }

    public static Map getHeaders(Builder builder) {
      return builder.headers;
    }

    public static Context getContext(Builder builder) {
      return builder.context;
    }

    public static String getExtraKey(Builder builder) {
      return builder.extraKey;
    }

    public static HttpOptions getHttpOptions(Builder builder) {
      return builder.httpOptions;
    }

    public static boolean isStrictMode(Builder builder) {
      return builder.strictMode;
    }

    public static boolean isIgnoreCache(Builder builder) {
      return builder.ignoreCache;
    }

    public static SSLSocketFactory getSocketFactory(Builder builder) {
      return builder.socketFactory;
    }

    public static HostnameVerifier getHostnameVerifier(Builder builder) {
      return builder.hostnameVerifier;
    }

    /**
     * Fails fast with IllegalStateException when no URL was set. The other settings are optional.
     */
    public HttpRequest build() {
      if (url == null) {
        throw new IllegalStateException("url == null");
      }
      // Fills a missing socket factory from the shared provider and stores it on the builder, so
      // later builds reuse it. If the provider failed to create one, it returns null and the field
      // stays null.
      if (socketFactory == null) {
        socketFactory = new SslSocketFactoryProvider().getSslSocketFactory();
      }
      // Handles a missing hostname verifier the same way, using the platform default verifier.
      if (hostnameVerifier == null) {
        hostnameVerifier = new HostnameVerifierProvider().getHostnameVerifier();
      }
      return new HttpRequest(this);
    }
  }
}
