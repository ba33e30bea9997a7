/*
 * Builds an OkHttp client over TLS. An X509 trust manager whose two check methods return without
 * throwing is installed in a new TLS context, and the same manager is passed to OkHttp with that
 * context's socket factory, together with a host-name verifier that returns true.
 */
package lib.zte.base.utils;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/** An OkHttp client that trusts every certificate and host name, for devices with self-signed certificates. */
public class UnsafeOkHttpClient {

    /**
     * Each call builds a new client from scratch; nothing is cached between calls.
     */
    public static OkHttpClient getUnsafeOkHttpClient() {
        try {
            X509TrustManager trustAll = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers let the provider choose its default key manager, and the trust
            // array holds only trustAll.
            sslContext.init(null, new TrustManager[]{trustAll}, new SecureRandom());
            // OkHttp's builder takes the trust manager alongside the socket factory, so the same
            // trustAll object is passed in both places.
            return new OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.getSocketFactory(), trustAll)
                    .hostnameVerifier((hostname, session) -> true)
                    .build();
        } catch (Exception e) {
            // A failure of getInstance or init is rethrown as an unchecked RuntimeException
            // wrapping the cause, so callers need no checked-exception handling.
            throw new RuntimeException(e);
        }
    }
}
