/*
 * Converts text to four hex digits per UTF-16 unit and back, wraps DES/CBC encryption in Base64,
 * and sizes SMS text. getEncodeType drives the SMS half: list membership sorts a string into GSM7
 * or UNICODE and counts extension characters, and getOneMax, getSmsCount, getSmsMaxInput and
 * getSmsPuts all branch on that result. encrypt and decrypt derive key and IV the same way from
 * the password, so both sides need the same password.
 */
package com.talletia.ztelink.reserved.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * <br /><br />
 * 文件描述：编码类
 */
public class CodeUtils {

    /**
     * Built by getEncodeType: type indexes ENCODE_TYPE_NAME, and extendLen counts GSM7_TABLE_EXT
     * chars, left at 0 for UNICODE.
     */
    public static class EncodeInfo {
        private int type;
        private int extendLen;

        public EncodeInfo(int type, int extendLen) {
            this.type = type;
            this.extendLen = extendLen;
        }

        public int getType() {
            return type;
        }

        public int getExtendLen() {
            return extendLen;
        }

        /**
         * Only types 0 and 1 are valid indexes here; any other type throws
         * ArrayIndexOutOfBoundsException.
         */
        public String getStrType() {
            return ENCODE_TYPE_NAME[type];
        }
    }

    public static final int ENCODE_GSM7_DEFAULT = 0;
    public static final int ENCODE_UNICODE = 1;

    private static final String[] ENCODE_TYPE_NAME =
            new String[]{"GSM7_default", "UNICODE"};

    private static final List<Integer> SPECIAL_CHARS_IGNORE = Arrays.asList(9, 0);

    private static final List<Integer> GSM7_TABLE = Arrays.asList(10, 12, 13, 32, 33, 34, 35, 36,
            37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57,
            58, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77,
            78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 98,
            99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115,
            116, 117, 118, 119, 120, 121, 122, 123, 124, 125, 126, 160, 161, 163, 164, 165, 167,
            191, 196, 197, 198, 199, 201, 209, 214, 216, 220, 223, 224, 228, 229, 230, 232, 233,
            236, 241, 242, 246, 248, 249, 252, 915, 916, 920, 923, 926, 928, 931, 934, 936, 937,
            8364
    );

    /**
     * Each value here also appears in GSM7_TABLE, so these chars keep a string GSM7 but add to
     * extendLen.
     */
    private static final List<Integer> GSM7_TABLE_EXT = Arrays.asList(
            123, 125, 91, 93, 126, 92, 94, 8364, 124
    );


    /**
     * Reverses encode: each run of up to four hex digits becomes one char and other characters
     * separate runs, so "0041D83DDE00" yields 'A' plus the surrogate pair D83D DE00, and "41 42"
     * yields "AB". Null or empty input gives "".
     */
    public static String decode(String strs) {
        StringBuffer sbBuffer = new StringBuffer();
        if (strs == null || strs.length() == 0) {
            return "";
        }
        Pattern pattern = Pattern.compile("([A-Fa-f0-9]{1,4})");
        Matcher matcher = pattern.matcher(strs);
        while (matcher.find()) {
            int singleInt = Integer.valueOf(matcher.group(0), 16);
            // Tab (9) and NUL (0) are dropped, so "00410009" decodes to "A".
            if (!SPECIAL_CHARS_IGNORE.contains(singleInt)) {
                sbBuffer.append((char) singleInt);
            }
        }
        return sbBuffer.toString();
    }

    public static byte[] decodeBase64(String dataStr) {
        byte[] b = Base64.decode(dataStr, Base64.NO_WRAP);
        return b;
    }

    /**
     * The password's UTF-8 bytes are both DES key material and IV, exactly as in encrypt;
     * DESKeySpec takes the first 8 bytes and throws InvalidKeyException when there are fewer.
     */
    public static String decrypt(String data, String password) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        byte[] decryptedData = decodeBase64(data);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        DESKeySpec desKeySpec = new DESKeySpec(password.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(desKeySpec);
        IvParameterSpec iv = new IvParameterSpec(password.getBytes("UTF-8"));
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key, iv);
        byte[] cleartext = cipher.doFinal(decryptedData);
        return new String(cleartext);
    }

    /**
     * Writes each UTF-16 unit as four uppercase hex digits, holding a high surrogate (D800-DBFF)
     * in charhi until the next char shows whether it pairs: "A" gives "0041", U+1F600 gives
     * "D83DDE00". A high surrogate followed by a non-low char, or ending the string, is written
     * alone.
     */
    public static String encode(String strs) {
        StringBuffer sbBuffer = new StringBuffer();
        if (strs == null || strs.isEmpty()) {
            return sbBuffer.toString();
        }

        char charlo, charhi = 0;
        for (int i = 0; i < strs.length(); i++) {
            char ch = strs.charAt(i);
            if (charhi != 0) {
                if (ch >= 0xdc00 && ch <= 0xdfff) {
                    charlo = ch;
                    sbBuffer.append(String.format("%1$04X%2$04X", (int) charhi, (int) charlo));
                    charhi = 0;
                    continue;
                } else {
                    sbBuffer.append(String.format("%1$04X", (int) charhi));
                    charhi = 0;
                }
            }
            if (ch < 0xd800 || ch > 0xdbff) {
                sbBuffer.append(String.format("%1$04X", (int) ch));
            } else {
                charhi = ch;
            }
        }
        if (charhi != 0) {
            sbBuffer.append(String.format("%1$04X", (int) charhi));
        }
        return sbBuffer.toString();
    }

    public static String encodeBase64(byte[] dataStr) {
        String strBase64 = Base64.encodeToString(dataStr, Base64.NO_WRAP);
        return strBase64;
    }

    /**
     * PKCS5 pads to a multiple of 8 bytes, so 5 UTF-8 bytes become 8 cipher bytes and 12 Base64
     * chars; NO_WRAP keeps the result on one line.
     */
    public static String encrypt(String data, String password) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        DESKeySpec desKeySpec = new DESKeySpec(password.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(desKeySpec);
        IvParameterSpec iv = new IvParameterSpec(password.getBytes("UTF-8"));
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, key, iv);
        byte[] cleartext = data.getBytes("UTF-8");
        byte[] encryptedData = cipher.doFinal(cleartext);
        return encodeBase64(encryptedData);
    }

    /**
     * 获取编码信息
     *
     * @return [信息类型，0=默认(7bit)，1=Unicode编码]
     */
    public static EncodeInfo getEncodeType(String strs) {
        // Null is treated like empty text: GSM7 with no extension chars.
        if (strs == null) {
            return new EncodeInfo(ENCODE_GSM7_DEFAULT, 0);
        }
        int encodeType = ENCODE_GSM7_DEFAULT;
        int extLen = 0;
        // The first char outside GSM7_TABLE makes the string UNICODE, resets extLen and ends the
        // scan: "a{b" gives GSM7 with extLen 1, "{中" gives UNICODE with 0.
        for (int i = 0; i < strs.length(); ++i) {
            char singleChar = strs.charAt(i);
            if (GSM7_TABLE_EXT.contains((int) singleChar)) {
                ++extLen;
            }

            if (!GSM7_TABLE.contains((int) singleChar)) {
                encodeType = ENCODE_UNICODE;
                extLen = 0;
                break;
            }
        }

        EncodeInfo info = new EncodeInfo(encodeType, extLen);
        return info;
    }

    /**
     * Same values getSmsCount uses as oneWrc: 153 for GSM7, 67 for UNICODE.
     */
    public static int getOneMax(String strs) {
        if (getEncodeType(strs).getType() == ENCODE_GSM7_DEFAULT) {
            return 160 - 7;
        } else {
            return 70 - 3;
        }
    }

    /**
     * 根据编码类型与输入字符串，计算短信拆分条数。
     */
    public static int getSmsCount(String strs) {
        // strs must be non-null, since strs.length() runs after getEncodeType.
        EncodeInfo encodeInfo = getEncodeType(strs);
        int totaltLen = strs.length();

        int oneMax;
        int oneWrc;
        if (encodeInfo.getType() == ENCODE_GSM7_DEFAULT) {
            oneMax = 160;
            oneWrc = 153;
            // Each extension char costs two positions: one part holds 160 - extLen chars, and
            // longer text is split 153 per part. Example: 150 chars with 12 extension chars exceed
            // 148, so ceil(162 / 153) = 2.
            if (totaltLen > (oneMax - encodeInfo.getExtendLen())) {
                return (int) Math.ceil(
                        (totaltLen + encodeInfo.getExtendLen()) / (float) oneWrc);
            } else {
                return 1;
            }
        } else {
            oneMax = 70;
            oneWrc = 67;
            // 71 UNICODE chars give ceil(71 / 67) = 2; 70 or fewer, including empty text, give 1.
            if (totaltLen > oneMax) {
                return (int) Math.ceil(totaltLen / (float) oneWrc);
            } else {
                return 1;
            }
        }
    }

    public static int getSmsMaxInput(String strs) {
        int oneWrc;
        if (getEncodeType(strs).getType() == ENCODE_GSM7_DEFAULT) {
            oneWrc = 153;
        } else {
            oneWrc = 67;
        }

        // Five parts' worth: 765 for GSM7, 335 for UNICODE.
        return oneWrc * 5;
    }

    /**
     * Chars left before another part is needed, with extension chars counted twice: 200 plain GSM7
     * chars make 2 parts, leaving 2 * 153 - 200 = 106; 100 chars leave 160 - 100 = 60. strs must
     * be non-null.
     */
    public static int getSmsPuts(String strs) {
        EncodeInfo encodeInfo = getEncodeType(strs);
        int totaltLen = strs.length() + encodeInfo.getExtendLen();

        int oneMax, oneWrc;
        if (encodeInfo.getType() == ENCODE_GSM7_DEFAULT) {
            oneMax = 160;
            oneWrc = 153;
        } else {
            oneMax = 70;
            oneWrc = 67;
        }

        int smsCountInt = getSmsCount(strs);
        if (smsCountInt > 1) {
            return smsCountInt * oneWrc - totaltLen;
        } else {
            return oneMax - totaltLen;
        }
    }
}
