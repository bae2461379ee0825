/*
 * Creates a TLS SSLSocketFactory once and returns the same factory on later calls. Creation is
 * guarded by double-checked locking on the class, with a volatile static field.
 */
package app.http;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import app.log.AppLogger;

/**
 * Lazily provides a shared TLS {@link SSLSocketFactory}.
 */
public class SslSocketFactoryProvider {

  public static volatile SSLSocketFactory sslSocketFactory;

  public  SSLSocketFactory getSslSocketFactory() {
    if (sslSocketFactory == null) {
      synchronized (SslSocketFactoryProvider.class) {
        if (sslSocketFactory == null) {
          try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Platform default trust managers validate the server certificates.
            sslContext.init(null, null, null);
            sslSocketFactory = sslContext.getSocketFactory();
          } catch (Throwable ex) {
            AppLogger.LOGGER.error("SSL", ex.getMessage());
          }
        }
      }
    }
    return sslSocketFactory;
  }

}
