/*
 * Static helpers for the fixed-size fields of the advertisements decoded by BleScanner: byte/hex
 * conversion in both directions, six-byte device ids and MAC-style strings, and random serial and
 * sequence strings. getDeviceNameBytes encodes a name into a 16-byte UTF-8 field, using 0x09 as a
 * truncation marker and 0x00 as padding. The two getDeviceName overloads read that field back,
 * stopping at either marker and turning 0x09 into a trailing ellipsis.
 */
package com.talletia.distbus.blebus.ble;

import com.talletia.distbus.coap.util.LogUtil;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Random;

public class BleUtil {
    private static final String TAG = "BusBleUtil";
    private static final int DEVICE_ID_BYTE_LENGTH = 6;
    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
    private static final int DEVICE_NAME_BYTES_LENGTH = 16;
    private static final int EMOJI_LENGTH = 4;

    /**
     * Each byte is masked to 0 to 255 before indexing, so negative bytes map correctly; for
     * example 0xA5 becomes "A5". Output is uppercase, two characters per byte.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null)
            return null;
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Strips non-hex characters, keeps the first 12 or left-pads with zeros to 12, then groups in
     * pairs; for example "a1b2c3" becomes "00:00:00:A1:B2:C3".
     */
    public static String convertToMacAddress(String deviceId) {
        if (deviceId == null || deviceId.isEmpty()) {
            throw new IllegalArgumentException("Device ID cannot be null or empty");
        }

        deviceId = deviceId.replaceAll("[^0-9a-fA-F]", "");

        if (deviceId.length() > 12) {
            deviceId = deviceId.substring(0, 12);
        } else if (deviceId.length() < 12) {
            deviceId = String.format("%12s", deviceId).replace(' ', '0');
        }

        StringBuilder macAddress = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) {
                macAddress.append(":");
            }
            macAddress.append(deviceId.charAt(i)).append(deviceId.charAt(i + 1));
        }

        return macAddress.toString().toUpperCase();
    }

    /**
     * flagArray[i] is true when characters i and i+1 each encode to one UTF-8 byte but together
     * encode to four, which is how a surrogate pair behaves because a lone surrogate encodes to a
     * single replacement byte; the last index is always false.
     */
    public static boolean[] findEmojiOfString(String ownerName) {
        boolean[] flagArray = new boolean[ownerName.length()];
        for (int i = 0; i < ownerName.length() - 1; i++) {
            String first = ownerName.substring(i, i + 1);
            byte[] byte_first = first.getBytes(StandardCharsets.UTF_8);
            String second = ownerName.substring(i + 1, i + 2);
            byte[] byte_second = second.getBytes(StandardCharsets.UTF_8);
            String complete = ownerName.substring(i, i + 2);
            byte[] byte_complete = complete.getBytes(StandardCharsets.UTF_8);
            if (byte_first.length != 1 || byte_second.length != 1) {
                flagArray[i] = false;
            } else {
                if (byte_complete.length == EMOJI_LENGTH) {
                    flagArray[i] = true;
                } else {
                    flagArray[i] = false;
                }
            }
        }
        return flagArray;
    }

    /**
     * Returns 16 lowercase hex characters from java.util.Random.
     */
    public static String generateSN() {
        String sn = getRandomHexString(16);
        LogUtil.d(TAG, "generateSN: " + sn);
        return sn;
    }

    public static String generateSequence() {
        String sn = getRandomDigits(5);
        LogUtil.d(TAG, "generateSequence: " + sn);
        return sn;
    }

    /**
     * Turns exactly six bytes into 12 uppercase hex characters, e.g. {0x0A, ...} starts with "0A";
     * any other length, or null, is logged and returns null.
     */
    public static String getDeviceIdFromBytes(byte[] bytes) {
        if (bytes == null || bytes.length != DEVICE_ID_BYTE_LENGTH) {
            LogUtil.d(TAG, "getDeviceIdFromBytes bytes length error: " + (bytes == null ? 0 :
                    bytes.length));
        } else {
            final StringBuilder deviceId = new StringBuilder();

            for (int i = 0; i < bytes.length; i++) {
                deviceId.append(Integer.toHexString((bytes[i] >> 4) & 0x0F));
                deviceId.append(Integer.toHexString(bytes[i] & 0x0F));
            }
            return deviceId.toString().toUpperCase();
        }
        return null;
    }

    /**
     * Reads up to 16 bytes from offset 44, stopping at 0x00 or at the 0x09 marker; len counts only
     * the bytes before the stop byte. A name whose first byte is 0x00 yields null.
     */
    public static String getDeviceName(byte[] recordData) {
        int len = 0;
        boolean ellipsis = false;
        for (int i = 0; i < DEVICE_NAME_BYTES_LENGTH; i++, len++) {
            if (recordData[i + 44] == 0x09) {
                ellipsis = true;
                break;
            }
            if (recordData[i + 44] == 0x00) {
                break;
            }
        }
        String deviceName = null;
        byte[] byte_name = null;
        if (len > 0) {
            byte_name = Arrays.copyOfRange(recordData, 44, 44 + len);
        }
        if (byte_name != null)
            deviceName = new String(byte_name, Charset.forName("UTF-8"));
        if (ellipsis)
            deviceName = deviceName + "\u2026";
        return deviceName;
    }

    /**
     * Names of up to 16 UTF-8 bytes are copied and zero-padded. Longer names are copied character
     * by character until the next one would overflow, and a 0x09 marker is then written. Example:
     * six 3-byte characters make 18 bytes; five fit in 15 bytes and the marker goes at index 15.
     */
    public static byte[] getDeviceNameBytes(String ownerName) {
        byte[] nameBytes = new byte[16];
        LogUtil.d(TAG, "getOwnerInfo name: " + ownerName);
        int byte_all_length = ownerName.getBytes(Charset.forName("UTF-8")).length;
        if (byte_all_length > DEVICE_NAME_BYTES_LENGTH) {
            boolean[] flagArray = findEmojiOfString(ownerName);
            int result_str = 0;
            int j = 0;
            int byte_pre_length = 1;
            while (j < ownerName.length()) {
                int flag = 0;
                // A flagged index starts a surrogate pair, so both chars are encoded together and
                // j skips the second, keeping the pair from being split.
                if (flagArray[j]) {
                    flag = 1;
                }
                byte[] byte_append = ownerName.substring(j, j + 1 + flag).getBytes(Charset.forName("UTF-8"));
                if (flagArray[j]) {
                    j++;
                }
                if (byte_append.length + result_str <= DEVICE_NAME_BYTES_LENGTH) {
                    System.arraycopy(byte_append, 0, nameBytes, result_str, byte_append.length);
                    result_str += byte_append.length;
                    byte_pre_length = byte_append.length; //store for omit
                } else {
                    // With room left, the marker takes the next byte. When exactly 16 bytes are
                    // full, it overwrites the first byte of the last appended character; for 20
                    // ASCII characters, index 15 becomes 0x09.
                    if (result_str < DEVICE_NAME_BYTES_LENGTH) {
                        nameBytes[result_str] = 0x09;
                    } else if (result_str == DEVICE_NAME_BYTES_LENGTH) {
                        int last_index = result_str - byte_pre_length;
                        nameBytes[last_index] = 0x09;
                    }
                    result_str++;
                    break;
                }
                j++;
            }
            for (; result_str < DEVICE_NAME_BYTES_LENGTH; result_str++) {
                nameBytes[result_str] = 0x00;
            }
        } else {
            System.arraycopy(ownerName.getBytes(Charset.forName("UTF-8")), 0, nameBytes, 0,
                    byte_all_length);
            for (int k = byte_all_length; k < DEVICE_NAME_BYTES_LENGTH; k++) {
                nameBytes[k] = 0x00;
            }
        }
        return nameBytes;
    }

    /**
     * For length 5 the bounds are 10000 and nextInt(90000), giving 10000 to 99999, so the result
     * always has exactly five digits.
     */
    private static String getRandomDigits(int length) {
        Random rand = new Random();
        int largest = (int) Math.pow(10, length - 1);
        int number = largest + rand.nextInt((int) Math.pow(10, length) - 1 - largest + 1);
        return Integer.toString(number);
    }

    private static String getRandomHexString(int length) {
        Random r = new Random();
        StringBuilder sb = new StringBuilder(length);
        String alphabet = "0123456789abcdef";
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(r.nextInt(16)));
        }
        return sb.toString();
    }

    /**
     * An odd-length string gets a leading zero first, so "abc" becomes "0abc" and yields {0x0A,
     * 0xBC}.
     */
    public static byte[] hexStringToByteArray(String s) {
        if (s.length() % 2 == 1) {
            s = "0" + s;
        }
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Same decoding with the field start shifted by dev; BleScanner passes -12 for the 16-bit
     * service UUID layout, moving the field to offset 32.
     */
    public static String getDeviceName(byte[] recordData, int dev) {
        int len = 0;
        boolean ellipsis = false;
        for (int i = 0; i < DEVICE_NAME_BYTES_LENGTH; i++, len++) {
            if (recordData[i + 44 + dev] == 0x09) {
                ellipsis = true;
                break;
            }
            if (recordData[i + 44 + dev] == 0x00) {
                break;
            }
        }
        String deviceName = null;
        byte[] byte_name = null;
        if (len > 0) {
            byte_name = Arrays.copyOfRange(recordData, 44 + dev, 44 + dev + len);
        }
        if (byte_name != null)
            deviceName = new String(byte_name, Charset.forName("UTF-8"));
        if (ellipsis)
            deviceName = deviceName + "\u2026";
        return deviceName;
    }
}
