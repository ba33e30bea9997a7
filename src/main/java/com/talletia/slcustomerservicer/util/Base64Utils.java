/*
 * Base64-encodes bytes as a single line, with no line breaks added.
 */
package com.talletia.slcustomerservicer.util;

import android.util.Base64;

/**
 * Base64 编码 (不换行)
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
