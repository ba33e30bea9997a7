/*
 * Lazily builds and caches SslHelper settings once the SDK context is non-null, passing an empty
 * stream array and two nulls. If creation throws, the exception is logged and the field stays
 * null, so the next call tries again. setSslParams replaces or clears the cached value.
 */
package lib.zte.homecare.utils;

import android.util.Log;

import java.io.InputStream;

import lib.zte.homecare.ZTEHomecareSDK;

public class MySSLUtil {

    private static SslHelper.SslSettings sslParams = null;

    public static SslHelper.SslSettings getSslParams() {
        Log.d("TAG", "getSslParams: sslParams = " + sslParams + "; context = " + ZTEHomecareSDK.getContext());
        if (sslParams == null && ZTEHomecareSDK.getContext() != null) {
            Log.d("HttpsUtils", "getSslParams: enter");
            try {
                sslParams = SslHelper.createSslSettings(new InputStream[]{}, null, null);
            } catch (Exception e) {
                Log.e("", "getSslParams: ", e);
            }
        }
        Log.d("", "getSslParams: " + sslParams);
        return sslParams;
    }

    public static void setSslParams(SslHelper.SslSettings sslParams) {
        MySSLUtil.sslParams = sslParams;
    }
}
