/*
 * Converts between bytes and text for the BLE code: hex encoding and decoding, the six-byte device
 * id and the 16-byte device-name field. getDeviceNameBytes packs a UTF-8 name into 16 bytes and
 * cuts only on character boundaries, with findEmojiOfString keeping surrogate pairs whole. Where
 * it cuts, it writes a tab byte. getDeviceName reverses this from offset 44 of an advertisement,
 * stopping at a zero or a tab and adding an ellipsis after a tab.
 */
package com.talletia.dsp.netconfig.ble;

import com.talletia.distbus.coap.util.LogUtil;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class BleUtil {

    /**
     * Gives two uppercase characters per byte with no separators; the & 0xFF keeps negative bytes
     * in range, e.g. (byte)0xAB gives v = 171, which yields "AB".
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] hexDigits = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexDigits[j * 2] = HEX_DIGITS[v >>> 4];
            hexDigits[j * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }
        return new String(hexDigits);
    }

    /**
     * Function: find out Emoji of String
     */
    public static boolean[] findEmojiOfString(String fromText) {
        // Marks index i when chars i and i+1 form one supplementary code point: each half alone
        // encodes to one replacement byte, while the pair encodes to four UTF-8 bytes. Two ASCII
        // chars give only two bytes, and the loop never sets the last index.
        boolean[] isEmoji = new boolean[fromText.length()];
        for (int i = 0; i < fromText.length() - 1; i++) {
            String current = fromText.substring(i, i + 1);
            byte[] curBytes = current.getBytes(StandardCharsets.UTF_8);
            String next = fromText.substring(i + 1, i + 2);
            byte[] nektBytes = next.getBytes(StandardCharsets.UTF_8);
            byte[] bytes = fromText.substring(i, i + 2).getBytes(StandardCharsets.UTF_8);
            if (curBytes.length == 1 && nektBytes.length == 1) {
                if (bytes.length == 4) {
                    isEmoji[i] = true;
                } else {
                    isEmoji[i] = false;
                }
            } else {
                isEmoji[i] = false;
            }

        }
        return isEmoji;
    }


    /**
     * Function: get deviceId from six bytes
     */
    public static String getDeviceIdFromBytes(byte[] bytes) {
        // Any length other than six yields null.
        if (bytes == null || bytes.length != 6) {
            LogUtil.d("IotBleUtil", "getDeviceIdFromBytes bytes length error: " + (bytes == null ? 0 : bytes.length));
            return null;
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking the shifted, sign-extended int with 0xF keeps just the nibble, so (byte)0xAB
            // gives "ab"; the output is 12 lowercase digits, unlike bytesToHex.
            buffer.append(Integer.toHexString(((int) bytes[i] >> 4) & 0xF));
            buffer.append(Integer.toHexString((int) bytes[i] & 0xF));
        }
        return buffer.toString();
    }

    /**
     * Function: get device name from byte data
     */
    public static String getDeviceName(byte[] bytes) {
        int len = 0;
        boolean isShortName = false;
        // Reads at most 16 bytes from offset 44, so the array needs at least 60 bytes; a 9 (tab)
        // marks a name cut by getDeviceNameBytes, a 0 ends a shorter one, and len counts the bytes
        // before either.
        for (int i = 0; i < 16; i++) {
            int bt = bytes[i + 44];
            if (bt == 9) {
                isShortName = true;
                break;
            }
            if (bt == 0) {
                break;
            }
            len += 1;
        }
        byte[] valid = null;
        // When len is 0, nothing is copied and name stays null.
        if (len > 0) {
            valid = Arrays.copyOfRange(bytes, 44, len + 44);
        }
        String name = null;
        if (valid != null) {
            name = new String(valid, Charset.forName("UTF-8"));
        }
        // The ellipsis shows that the stored name was shortened.
        if (isShortName) {
            name = name + "…";
        }
        return name;
    }

    /**
     * Function: get DeviceName Bytes from string
     */
    public static byte[] getDeviceNameBytes(String fromName) {
        // The result is always 16 bytes, and any bytes after the name are zero.
        byte[] name = new byte[16];
        LogUtil.d("IotBleUtil", "getOwnerInfo name: " + fromName);

        byte[] bytes = fromName.getBytes(Charset.forName("UTF-8"));
        int len = bytes.length;
        // Longer names are copied one character at a time, so no character is split; 17 ASCII
        // letters keep the first 15 and a tab, which getDeviceName reads back as 15 letters plus
        // an ellipsis.
        if (bytes.length > 16) {
            int countLength = 0;
            int mLenth = 1;
            boolean[] isEmoji = findEmojiOfString(fromName);
            for (int i = 0; i < fromName.length(); i++) {
                int extra = 0;
                if (isEmoji[i]) {
                    extra = 1;
                }
                // An emoji takes both chars as one substring, and i++ skips its second half.
                byte[] bytecharacter = fromName.substring(i, i + 1 + extra).getBytes(Charset.forName("UTF-8"));
                if (isEmoji[i]) {
                    i++;
                }
                if (countLength + bytecharacter.length <= 16) {
                    System.arraycopy(bytecharacter, 0, name, countLength, bytecharacter.length);
                    countLength = countLength + bytecharacter.length;
                    mLenth = bytecharacter.length;
                } else if (countLength < 16) {

                    // The next character doesn't fit but room remains, so the tab goes right after
                    // the last whole character.
                    name[countLength] = '\t';
                    countLength++;
                    break;
                } else if (countLength == 16) {
                    // The buffer is full, so the tab overwrites the first byte of the last
                    // character copied (mLenth bytes long), and getDeviceName stops reading there.
                    name[countLength - mLenth] = '\t';
                    countLength++;
                    break;
                }
            }
            for (int j = countLength; j < name.length; j++) {
                name[j] = 0;
            }

        } else {
            // A name of exactly 16 bytes gets no zero terminator; getDeviceName still stops after
            // 16 bytes.
            System.arraycopy(fromName.getBytes(Charset.forName("UTF-8")), 0, name, 0, len);

            for (int i = len; i < name.length; i++) {
                name[i] = 0;
            }
        }
        return name;
    }

    private static final char[] HEX_DIGITS =
            "0123456789ABCDEF".toCharArray();


    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        // An odd-length string is left-padded with '0', so "ABC" becomes {0x0A, 0xBC}; each pair
        // of hex digits, in either case, forms one byte.
        if((len % 2) == 1){
            len++;
            s = "0"+s;
        }
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

}
