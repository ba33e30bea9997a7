package com.talletia.distbus.coap;

import android.text.TextUtils;

import com.talletia.distbus.coap.util.BusConfig;
import com.talletia.distbus.coap.util.LogUtil;
import com.talletia.dsp.iot.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.util.concurrent.TimeUnit;

import org.eclipse.californium.elements.util.SslContextUtil;
import org.eclipse.californium.scandium.config.DtlsConfig;
import org.eclipse.californium.scandium.config.DtlsConnectorConfig;
import org.eclipse.californium.scandium.dtls.CertificateType;
import org.eclipse.californium.scandium.dtls.pskstore.AdvancedSinglePskStore;
import org.eclipse.californium.scandium.dtls.x509.SingleCertificateProvider;
import org.eclipse.californium.scandium.dtls.x509.StaticNewAdvancedCertificateVerifier;

public class ConfigureDtls {

    /**
     * Passes the bytes straight to the native routine. The static initializer reads the result as
     * UTF-8 password text.
     */
    public static byte[] decodeWithJni(byte[] data) {
        return DistJniTool.stringFromJNI(data);
    }

    private static String keyStorePassword = null;
    private static final String keyStoreSuffix;

    private static String trustStorePassword = null;
    private static final String trustStoreSuffix;

    static {
        // Java runs static initializers in textual order, so this block finishes before
        // defaultKeyPassword and trustStorePasswordChars below read these fields.
        try {
            keyStorePassword = new String(decodeWithJni(loadKeyStoreBytes()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // An IOException is only logged here, and the password field keeps its null default.
            LogUtil.e("ConfigureDtls", "static initializer:keystore password part1 failed :" + e);
        }
        // This is read from string resources through CoapMgr's context, so CoapMgr must already
        // hold a context when this class loads.
        keyStoreSuffix = CoapMgr.getInstance().getContext().getString(R.string.KEY_STORE_PART3);

        try {
            trustStorePassword = new String(decodeWithJni(loadTrustStoreBytes()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtil.e("ConfigureDtls", "static initializer:truststore password part1 failed :" +e);
        }
        trustStoreSuffix = CoapMgr.getInstance().getContext().getString(R.string.TRUST_STORE_PART3);
    }

    private static final String trustStorePasswordDefault = null;
    /* pre-shared secret in bytes */
    public static final byte[] pskKey = "PSK_SECRET_PLACEHOLDER".getBytes();

    /**
     * Converted once, when the class loads. Later changes to keyStorePassword do not reach this
     * array.
     */
    private static final char[] defaultKeyPassword = keyStorePassword.toCharArray();

    private static final char[] trustStorePasswordChars = trustStorePassword.toCharArray();

    private static void configureRawProvider() {
        LogUtil.d("ConfigureDtls","setRawProvider");
        SslContextUtil.configure("res://",
                new SslContextUtil.InputStreamFactory() {

                    @Override
                    public InputStream create(String resUri) throws IOException {
                        final String name = resUri.substring(6);
                        LogUtil.d("ConfigureDtls", "setAssetsProvider: " + name);
                        BusConfig busConfig =  CoapMgr.getInstance().getBusConfig();
                        String savePath = busConfig.getCertificationPath();
                        LogUtil.d("ConfigureDtls", "getCertificationPath: " + savePath);
                        InputStream in = null;
                        // Each of the three known names maps to a bundled raw resource when no
                        // certification path is configured. Otherwise it maps to the matching
                        // *_sbus.bks file in that directory.
                        if (name.equals("raw/truststore.bks")) {
                            // Local truststore for the server certificates
                            if (TextUtils.isEmpty(savePath)) {
                                in = CoapMgr.getInstance().getContext().getResources().openRawResource(R.raw.truststore_sbus);
                            } else {
                                in = new FileInputStream(new File(savePath, "truststore_sbus.bks"));
                            }
                        } else if (name.equals("raw/client.bks")) {
                            // Client keystore
                            if (TextUtils.isEmpty(savePath)) {
                                in = CoapMgr.getInstance().getContext().getResources().openRawResource(R.raw.client_sbus);
                            } else {
                                in = new FileInputStream(new File(savePath, "client_sbus.bks"));
                            }
                        } else if (name.equals("raw/server.bks")) {
                            // Server keystore
                            if (TextUtils.isEmpty(savePath)) {
                                in = CoapMgr.getInstance().getContext().getResources().openRawResource(R.raw.server_sbus);
                            } else {
                                in = new FileInputStream(new File(savePath, "server_sbus.bks"));
                            }
                        }
                        if (in != null) {
                            return in;
                        }
                        // Any other name raises an IOException. configureDtls catches it and falls
                        // back to PSK.
                        throw new IOException("'" + resUri + "' not found!");
                    }
                });
    }


    /**
     * Reads the whole raw resource into a buffer sized by in.available() and returns those bytes.
     * The static initializer then runs them through decodeWithJni.
     */
    private static byte[] loadKeyStoreBytes() throws IOException {
        InputStream in =  CoapMgr.getInstance().getContext().getResources().openRawResource(R.raw.output);
        byte[] buffer = new byte[in.available()];
        in.read(buffer);
        decodeWithJni(buffer);
        new String(buffer, StandardCharsets.UTF_8);
        return buffer;
    }

    /**
     * Does the same for the resource behind the trust store password.
     */
    private static byte[] loadTrustStoreBytes() throws IOException {
        InputStream in = CoapMgr.getInstance().getContext().getResources().openRawResource(R.raw.output2);
        byte[] buffer = new byte[in.available()];
        in.read(buffer);
        decodeWithJni(buffer);
        new String(buffer, StandardCharsets.UTF_8);
        return buffer;
    }

    public static void configureDtls(DtlsConnectorConfig.Builder builder, String certName) {
        LogUtil.d("ConfigureDtls", "loadCredentials");
        Certificate[] trustedCertificates;

        // For certName "client" this gives "raw/client.bks", which the factory resolves to the
        // client_sbus store.
        String certsKeyStoreLocation = String.format("raw/%s.bks", certName);
        configureRawProvider();

        char[] keyStorePasswordChars = resolveKeyPassword();
        /* create credentials from the key store.
         * a key store with private key, public certificate, trusted certificates
         * (not necessarily for both)
         */
        SslContextUtil.Credentials clientCredentials = null;
        try {
            // Loads alias "1" from the key store, using the same password for the store and for
            // the key entry.
            clientCredentials = SslContextUtil.loadCredentials("res://" + certsKeyStoreLocation, "1",
                    keyStorePasswordChars, keyStorePasswordChars);
            trustedCertificates = SslContextUtil.loadTrustedCertificates(
                    "res://raw/truststore.bks",
                    trustStorePasswordDefault, trustStorePasswordChars);
        } catch (GeneralSecurityException e) {
            LogUtil.d("ConfigureDtls", "GeneralSecurityException: " + e.getMessage());
            e.printStackTrace();
            // Any load failure sets the trust set to null, so the check below takes the PSK path
            // even if clientCredentials was already loaded.
            trustedCertificates = null;
        } catch (IOException e) {
            LogUtil.d("ConfigureDtls", "IOException: " + e.getMessage());
            e.printStackTrace();
            trustedCertificates = null;
        }

        // Certificate mode needs both the identity and the trust set. If either is missing, the
        // connector gets the single PSK store instead.
        if (clientCredentials != null && trustedCertificates != null) {
            builder.setCertificateIdentityProvider(
                    new SingleCertificateProvider(clientCredentials.getPrivateKey(), clientCredentials.getCertificateChain(),
                            CertificateType.X_509));

            builder.setAdvancedCertificateVerifier(StaticNewAdvancedCertificateVerifier.builder().setTrustedCertificates(trustedCertificates).build());
            // Allows 2000 ms of extra handshake time for ECC work and turns off the subject check
            // on server certificates.
            builder.set(DtlsConfig.DTLS_ADDITIONAL_ECC_TIMEOUT, 2000, TimeUnit.MILLISECONDS);
            builder.set(DtlsConfig.DTLS_VERIFY_SERVER_CERTIFICATES_SUBJECT, false);
        } else {
            //Pre shared key
            builder.setAdvancedPskStore(new AdvancedSinglePskStore("password", ConfigureDtls.pskKey));
        }

        LogUtil.d("ConfigureDtls", "loadCredentials return");

    }

    /**
     * Get the configured certification password if a certification path is set,
     * otherwise the default key store password
     *
     * @return key password
     */
    private static char[] resolveKeyPassword() {
        // Starts from the password made at class load.
        char[] keyStorePasswordChars = defaultKeyPassword;

        BusConfig busConfig = CoapMgr.getInstance().getBusConfig();

        String savePath = busConfig.getCertificationPath();
        // A null or empty path keeps the default. Otherwise getCertificationPwd() is converted
        // with no null check.
        if (!TextUtils.isEmpty(savePath)) {
            keyStorePasswordChars = busConfig.getCertificationPwd().toCharArray();
        }
        return keyStorePasswordChars;
    }
}
