/*
 * Each byte becomes two characters, high nibble first.
 */
package com.talletia.homecare.obfuscated;

/** Lower-case hexadecimal text of bytes. */
public class HexEncoder {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String encode(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift undoes sign extension: byte 0xA5 shifts to -6, which masks
            // to 10 and gives 'a', and the low nibble 5 then gives '5'.
            out[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = DIGITS[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
