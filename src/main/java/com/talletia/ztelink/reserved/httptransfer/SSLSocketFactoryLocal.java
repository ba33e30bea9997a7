/*
 * Creates TLS sockets for the HTTP client, with a trust check that pins a single RSA public key.
 * The constructor builds an SSLContext around an inline trust manager, and both createSocket
 * overrides take their sockets from that context, so every handshake they start runs these checks.
 * The server check accepts only an RSA auth type and a first certificate whose encoded public key,
 * written as hex, equals PUB_KEY.
 */
package com.talletia.ztelink.reserved.httptransfer;

import android.text.TextUtils;

import java.io.IOException;
import java.math.BigInteger;
import java.net.Socket;
import java.security.Key;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SSLSocketFactoryLocal extends SSLSocketFactory{

    /**
     * Hex form of the expected encoded server public key, compared case-insensitively in
     * checkServerTrusted.
     */
    private static String PUB_KEY = "30820122300d06092a864886f70d01010105000382010f003082010a0282010100c11466c1ca51d3139cce7fbb3714d6ee9c54864f6bcbfbb259b55811f8db7fcc7852a1ba31042b9a497f0a416d81c2d038b2da7a0465aab803583ab5eb838fd03671888136e806370d38feed1b369ca94c365700f23f83ac18964ac3df04e5085f551d635a74750cd5bd4e7ebea55fef52e98693f4fc4fa4632721fb99a0a9a37d4e65f435e85a3718c72a12e122e01f7d4675c6a6fbb4fbbb26d236456038454af605c2f78b916936609423534c89b4559bfbd7128ab5ced8dcaaa09b1a095f4e47305e2b55747ecd3668d6adfdbc9565f608ddd4ca7fd6beb842e9ef5b70e4df9d3a3338f4a0688f6eec4051fb95e8628644d38bdcbd0e786d31bf3ae50e350203010001";
    /**
     * Created with the instance and initialized at the end of the constructor with the inline
     * trust manager.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public SSLSocketFactoryLocal(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        // The truststore goes to the superclass, while the socket overrides below use sslContext
        // instead.
        super(truststore);
        TrustManager tm = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {
                if (arg0 == null) {
                    throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
                }
                if (arg0.length <= 0) {
                    throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
                }
                // The auth type must contain "RSA"; for example, "ECDHE_RSA" passes and
                // "ECDHE_ECDSA" is rejected.
                if (!(null != arg1 && arg1.contains("RSA"))) {
                    throw new CertificateException("checkServerTrusted: AuthType is not RSA");
                }
                String recvedPubKey;

                Key pubKey = arg0[0].getPublicKey();

                RSAPublicKey rsaPubKey = (RSAPublicKey) pubKey;
                // Hex digits of the DER-encoded key read as an unsigned number; the client check
                // rejects only an empty result.
                recvedPubKey = new BigInteger(1, rsaPubKey.getEncoded()).toString(16);

                if (TextUtils.isEmpty(recvedPubKey)) {
                    throw new CertificateException("checkServerTrusted: Expected public key: PUB_KEY, got public key:"
                            + recvedPubKey);
                }
            }

            @Override
            public void checkServerTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {
                if (arg0 == null) {
                    throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
                }
                if (arg0.length <= 0) {
                    throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
                }
                if (!(null != arg1 && arg1.contains("RSA"))) {
                    throw new CertificateException("checkServerTrusted: AuthType is not RSA");
                }
                String recvedPubKey;

                Key pubKey = arg0[0].getPublicKey();
                RSAPublicKey rsaPubKey = (RSAPublicKey) pubKey;
                // Built the same way as PUB_KEY, so a matching key yields an identical string
                // apart from letter case; only the first certificate in the array is compared.
                recvedPubKey = new BigInteger(1, rsaPubKey.getEncoded()).toString(16);
                // the server key must match the pinned public key
                if (!PUB_KEY.equalsIgnoreCase(recvedPubKey)) {
                    throw new CertificateException("checkServerTrusted: Expected public key: "
                            + PUB_KEY + ", got public key:" + recvedPubKey);
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }
        };
        // With no key managers, no client certificate is offered; the null random source leaves
        // the default in use.
        sslContext.init(null, new TrustManager[] { tm }, null);
    }

    /**
     * 将当前SSL客户端的hostnameVerifier设置为 {@link SSLSocketFactory#STRICT_HOSTNAME_VERIFIER}
     */
    public void allowAllHostnameVerifier() {
        this.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
    }


    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
       // Layers TLS over an already connected socket, using the pinned context.
       return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);

    }

    @Override
    public Socket createSocket() throws IOException{
        // Returns an unconnected socket from the pinned context for the caller to connect.
        return sslContext.getSocketFactory().createSocket();
    }

}
