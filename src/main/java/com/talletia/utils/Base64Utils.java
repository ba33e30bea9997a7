package com.talletia.utils;

import android.util.Base64;

/**
 * URL-safe Base64 for devices without java.util.Base64.
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
