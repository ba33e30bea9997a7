/*
 * Hashes a string's UTF-8 bytes with MD5 or SHA-1 and returns the digest as lowercase hex, two
 * characters per byte.
 */
package com.talletia.slcustomerservicer.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名用的摘要 (小写十六进制)
 */
public class Md5Utils {

    public static String toSha1(String content) {
        return digest("SHA-1", content);
    }

    public static String toMd5(String content) {
        return digest("MD5", content);
    }

    private static String digest(String algorithm, String content) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // The mask turns each byte into 0..255, so it prints as exactly two hex digits; a
                // 16-byte MD5 digest gives 32 characters and SHA-1's 20 bytes give 40.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
