package com.talletia.homecare.obfuscated;

/** Hexadecimal text of bytes, upper or lower case. */
public class ByteConverter {
    public static String bytesToString(byte[] bytes, boolean upperCase) {
        String hex = HexEncoder.encode(bytes);
        return upperCase ? hex.toUpperCase(java.util.Locale.ROOT) : hex;
    }
}
