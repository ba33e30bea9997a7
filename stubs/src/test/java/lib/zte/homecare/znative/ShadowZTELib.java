package lib.zte.homecare.znative;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for ZTELib's native library (libJniHomecare, which no JVM here can load), registered as
 * a Robolectric shadow in robolectric.properties: the query builders that the cloud client's
 * sign-in, device-list and router requests call write the params they are given as a URL query
 * (name=value&..., URL-encoded, params without a value left out), which the caller appends after
 * the "?" of its address; the business queries, given a service's key, add the stand-ins' own
 * signature (see signed), not the library's. The library's keys and secrets are not written: those
 * natives are not shadowed and answer null, as the instrumented class does, but for
 * getBlowfishKey (the key with which LoginDataManager keeps the signed-in user), which answers the
 * stand-ins' own "blowfish" setting of the test class path's zteauth.properties, and getFeedbackAppUid (the app's
 * id at the feedback service, which the attachments' upload names), its "feedback_app_uid", and
 * getBlowfishKeyWithServer (the key of the user names sent to the cloud), its "blowfish_server". getShaBytes, no key,
 * is SHA-256.
 */
@Implements(ZTELib.class)
public class ShadowZTELib {

    @Implementation
    protected String getQuery(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() != null) {
                query.append(query.length() == 0 ? "" : "&").append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            }
        }
        return query.toString();
    }

    @Implementation
    protected String getLandingQuery(Map<String, String> params) {
        return getQuery(params);
    }

    /** A business request's query: its params, as getQuery writes them, signed with the service's key (callId). */
    @Implementation
    protected String getBusinessQuery(String version, String callId, Map<String, String> params) {
        return signed(version, callId, "", params);
    }

    /** A business POST's query: as getBusinessQuery's, its sign covering the body (contact) too; an empty JSON body as none. */
    @Implementation
    protected String getPostBusinessQuery(String businessName, String phone, String contact, Map<String, String> params) {
        return signed(businessName, phone, "{}".equals(contact) ? "" : contact, params);
    }

    /**
     * The params as getQuery writes them and, given a key, "sign": the stand-ins' own signature (not the library's),
     * the URL-safe Base64 HMAC-SHA256 with the key of the api, the params (sorted, name=value&...) and the body, one a
     * line, which the stand-in of the service checks (MessageCenterHost).
     */
    private String signed(String api, String key, String body, Map<String, String> params) {
        String query = getQuery(params);
        if (key == null || key.isEmpty()) {
            return query;
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() != null) {
                text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String sign = java.util.Base64.getUrlEncoder().encodeToString(
                    mac.doFinal((api + "\n" + text + "\n" + body).getBytes(StandardCharsets.UTF_8)));
            return query + (query.isEmpty() ? "" : "&") + "sign=" + encode(sign);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected String getBlowfishKey() {
        return new com.talletia.utils.Props().getProperty("blowfish");
    }

    /** The key with which the app encrypts the user names it sends the cloud: the stand-ins' own "blowfish_server". */
    @Implementation
    protected String getBlowfishKeyWithServer() {
        return new com.talletia.utils.Props().getProperty("blowfish_server");
    }

    /** SHA-256 of the text's UTF-8 bytes, as the library's own note names it (Utils.pwEncrypt proves a password with it). */
    @Implementation
    protected byte[] getShaBytes(String text) {
        try {
            return java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected String getFeedbackAppUid() {
        return new com.talletia.utils.Props().getProperty("feedback_app_uid");
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
