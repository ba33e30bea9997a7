/*
 * Lazily builds SslHelper settings with all three arguments null, only once the SDK context
 * exists, and caches them. setSslParams overwrites or clears that cache.
 */
package lib.zte.homecare.utils;

import lib.zte.homecare.ZTEHomecareSDK;

public class SSLUtil {

    private static SslHelper.SslSettings sslParams = null;


    public static SslHelper.SslSettings getSslParams() {
        if (sslParams == null && ZTEHomecareSDK.getContext() != null) {
              sslParams=       SslHelper.createSslSettings(null, null, null);
        }

        return sslParams;
    }

    public static void setSslParams(SslHelper.SslSettings sslParams) {
        SSLUtil.sslParams = sslParams;
    }
}
