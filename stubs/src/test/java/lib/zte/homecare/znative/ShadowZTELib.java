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
 * the "?" of its address. No signature is computed, and the library's keys and secrets are not
 * written: those natives are not shadowed and answer null, as the instrumented class does, but for
 * getBlowfishKey (the key with which LoginDataManager keeps the signed-in user), which answers the
 * stand-ins' own "blowfish" setting of the test class path's zteauth.properties.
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

    /** A business request's query: its params, as getQuery writes them (the version and call id sign it). */
    @Implementation
    protected String getBusinessQuery(String version, String callId, Map<String, String> params) {
        return getQuery(params);
    }

    @Implementation
    protected String getBlowfishKey() {
        return new com.talletia.utils.Props().getProperty("blowfish");
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
