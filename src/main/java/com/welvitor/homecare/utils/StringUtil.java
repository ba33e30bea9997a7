package com.welvitor.homecare.utils;

/** String and hex helpers of the camera code (MAC addresses, media keys). */
public class StringUtil {

    /** The string without leading and trailing blanks; null gives "". */
    public static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    /** Two uppercase hex digits a byte: {0x0A, (byte) 0xFF} gives "0AFF". */
    public static String bytes2HexString(byte[] b) {
        StringBuilder ret = new StringBuilder();
        for (byte value : b) {
            String hex = Integer.toHexString(value & 0xFF);
            if (hex.length() == 1) {
                ret.append('0');
            }
            ret.append(hex.toUpperCase());
        }
        return ret.toString();
    }

    /** The bytes that a hex string spells ("0AFF" gives {0x0A, (byte) 0xFF}); null or empty gives null. */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.isEmpty()) {
            return null;
        }
        hex = hex.toUpperCase();
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
