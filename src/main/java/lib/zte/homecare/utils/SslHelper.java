/*
 * Builds TLS settings for an HTTPS client. createSslSettings turns optional CA certificate streams
 * into trust managers and an optional BKS client key store into key managers, then initialises a
 * TLS SSLContext with them. When CA certificates load, their X509 trust manager is wrapped in
 * CompositeTrustManager together with the platform's default manager. Otherwise the default
 * manager is used as is. The socket factory and the exact trust manager given to the context are
 * returned together in SslSettings.
 */
package lib.zte.homecare.utils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslHelper {

    /**
     * Scans in array order and returns the first X509TrustManager, or null when there is none;
     * createSslSettings and the CompositeTrustManager constructor both use it to pick the X509
     * manager from a factory's result.
     */
    public static X509TrustManager getX509TrustManager(TrustManager[] trustManagers){
        // find the first X509 trust manager
        X509TrustManager x509TrustManager = null;
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                x509TrustManager = (X509TrustManager) trustManager;
                break;
            }
        }

        return x509TrustManager;
    }

    /**
     * Holds the pair produced by createSslSettings; both fields are set only after the context has
     * been initialised.
     */
    public static class SslSettings {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * Without CA streams, trustManagers is null and the platform's default trust manager is used.
     * Without a client stream or password, keyManagers is null and init falls back to its defaults.
     * Setup failures, a client key store that can't be loaded among them, are thrown as
     * AssertionError, so partly built settings are never returned.
     */
    public static SslSettings createSslSettings(InputStream[] caCerts, InputStream clientKey, String password) {
        SslSettings sslSettings = new SslSettings();

        try {
            TrustManager[] trustManagers = loadTrustManagers(caCerts);
            KeyManager[] keyManagers = loadKeyManagers(clientKey, password);

            SSLContext sslContext = SSLContext.getInstance("TLS");

            // When CA managers exist they are combined with the platform store rather than
            // replacing it, so certificates chaining to a public CA still pass.
            X509TrustManager x509TrustManager = null;
            if (trustManagers != null)
                x509TrustManager = new CompositeTrustManager(getX509TrustManager(trustManagers));
            else {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Initialising with a null KeyStore makes the factory load the platform's default
                // trust store.
                trustManagerFactory.init((KeyStore) null);
                x509TrustManager = getX509TrustManager(trustManagerFactory.getTrustManagers());
            }

            // The same x509TrustManager object is stored in the settings below, so the returned
            // trust manager is exactly the one the socket factory consults; a null SecureRandom
            // lets the provider choose its default.
            sslContext.init(keyManagers, new TrustManager[]{x509TrustManager}, null);

            sslSettings.socketFactory = sslContext.getSocketFactory();
            sslSettings.trustManager = x509TrustManager;

        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }

        return sslSettings;
    }


    /**
     * Any exception while parsing is printed and null is returned, which createSslSettings handles
     * like an absent CA list.
     */
    private static TrustManager[] loadTrustManagers(InputStream... caCerts) {
        if (caCerts == null || caCerts.length <= 0) {
            return null;
        }
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) creates an empty in-memory store that only the given certificates fill.
            trustStore.load(null);

            int index = 0;
            for (InputStream caCert : caCerts) {
                // Aliases are the stream positions "0", "1", ..., so every certificate gets its
                // own entry and none replaces an earlier one.
                trustStore.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate(caCert));

                if (caCert != null) {
                    try {
                        caCert.close();
                    } catch (IOException e) {
                        // Fail silently, move on to next certificate
                    }
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustStore);

            return trustManagerFactory.getTrustManagers();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This pass also reaches streams after one whose certificate failed to parse; close
            // errors are ignored so one stream cannot stop the rest from closing.
            for (InputStream caCert : caCerts) {
                if (caCert != null) {
                    try {
                        caCert.close();
                    } catch (IOException e) {
                        // Fail silently, move on to next certificate
                    }
                }
            }
        }

        return null;
    }

    /**
     * A null stream or password returns null so SSLContext.init uses its default key managers,
     * whereas a supplied store that fails to load ends in the AssertionError at the bottom, never
     * in null.
     */
    private static KeyManager[] loadKeyManagers(InputStream client, String password) {

        if (client == null || password == null) {
            return null;
        }

        try {
            // The same password both unlocks the BKS store and recovers its private keys in init
            // below.
            KeyStore keyStore = KeyStore.getInstance("BKS");
            keyStore.load(client, password.toCharArray());

            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, password.toCharArray());

            return keyManagerFactory.getKeyManagers();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        throw new AssertionError("Client key store could not be loaded");
    }

    /** Verifies certificates against the system trust store first,
     * then falls back to the trust manager built from the given CA certificates
     */
    public static class CompositeTrustManager implements X509TrustManager {

        /**
         * Built from the given CA certificates; consulted only after the system manager rejects a
         * chain.
         */
        private X509TrustManager customTrustManager;
        /**
         * Platform default manager loaded in the constructor; consulted first on every check.
         */
        private X509TrustManager systemTrustManager;


        /**
         * Loads the platform default trust store itself; its checked exceptions surface from
         * createSslSettings as AssertionError.
         */
        public CompositeTrustManager(X509TrustManager customTrustManager) throws NoSuchAlgorithmException, KeyStoreException {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);

            this.systemTrustManager = getX509TrustManager(trustManagerFactory.getTrustManagers());
            this.customTrustManager = customTrustManager;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                systemTrustManager.checkClientTrusted(chain, authType);
            } catch (CertificateException e) {
                customTrustManager.checkClientTrusted(chain, authType);
            }
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                systemTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                customTrustManager.checkServerTrusted(chain, authType);
            }
        }

        /**
         * Returns an empty array whatever the two wrapped managers accept.
         */
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

}
