/*
 * Returns the platform's default HTTPS hostname verifier, fetched on first call and cached in a
 * static field shared by every provider instance.
 */
package app.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/**
 * Lazily provides a shared {@link HostnameVerifier}.
 */
public class HostnameVerifierProvider {
  public static HostnameVerifier hostnameVerifier;

  public HostnameVerifier getHostnameVerifier() {
    if (hostnameVerifier == null) {
      synchronized (this) {
        if (hostnameVerifier == null) {
          hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        }
      }
    }
    return  hostnameVerifier;
  }
}
