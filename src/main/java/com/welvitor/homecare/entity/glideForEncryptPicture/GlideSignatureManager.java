/*
 * Persists one Glide signature string per URL in preferences, under the key "signature_" plus the
 * URL.
 */
package com.welvitor.homecare.entity.glideForEncryptPicture;

import android.content.Context;

import lib.zte.router.util.PreferencesUtils;

/**
 *按url保存Glide加载用的signature
 */
public class GlideSignatureManager {
    private static final String SIGNATURE_KEY = "signature_";

    public static String getSignature(Context context, String url) {
        // Passes null as the default, so a URL with nothing saved yields null.
        return PreferencesUtils.getString(context, SIGNATURE_KEY + url, null);
    }

    public static void saveSignature(Context context, String url, String signature) {
        PreferencesUtils.putString(context, SIGNATURE_KEY + url, signature);
    }
}
