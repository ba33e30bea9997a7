package com.talletia.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The token that an update request carries: SHA-256, in hex, of its device, imei, version,
 * version code and time stamp headers joined in that order.
 */
public class RequestTokenGen {

    public static String getRequestToken(String device, String imei, String version, String versionCode, String timestamp) {
        String joined = device + imei + version + versionCode + timestamp;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(joined.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
