/*
 * Computes message digests of strings, byte arrays and files, and renders them as hex text. It
 * also checks a plain string against a stored hex digest. One static MessageDigest, made once in
 * the static initializer, is shared by getMD5Bytes, getMD5String and getFileMD5String. Each of
 * those feeds it and then calls digest(), which also resets it. fileMd5 and transformMD5String
 * create their own instance on every call.
 */
package lib.zte.homecare.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    protected static MessageDigest messagedigest = null;
    /**
     * Lookup table indexed by a nibble value from 0 to 15.
     */
    protected static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Reads the file in 1024-byte chunks into a fresh digest. It returns null if the file can't be
     * opened, the algorithm lookup fails or a read fails.
     */
    public static String fileMd5(String filePath) {
        FileInputStream in = null;
        String md5Str = null;
        try {
            File file = new File(filePath);
            in = new FileInputStream(file);
            MessageDigest md5 = MessageDigest.getInstance("");
            byte buf[] = new byte[1024];

            int len;
            while ((len = in.read(buf, 0, 1024)) != -1) {
                md5.update(buf, 0, len);
            }
            // Signum 1 treats the bytes as an unsigned magnitude, so a first byte of 0x80 or more
            // gives no minus sign. toString(16) drops leading zeros, so the text can be shorter
            // than two characters per byte: bytes 0x0A 0xFF give 2815, then "aff".
            BigInteger bi = new BigInteger(1, md5.digest());
            md5Str = bi.toString(16);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure; in is still null when the file couldn't be opened.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return md5Str;
    }

    static {
        try {
            // If the lookup fails, the error is printed and messagedigest stays null.
            messagedigest = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException nsaex) {
            System.err.println(MD5Util.class.getName()
                    + "");
            nsaex.printStackTrace();
        }
    }

    /**
     * Masks before shifting, so a negative byte's sign bits don't reach the index. For (byte)
     * 0xA7, 0xA0 >> 4 is 10, which gives 'a', and 0x7 gives '7', so the text is "a7".
     */
    private static void appendHexPair(byte b, StringBuffer buffer) {
        char c1 = hexDigits[((b & 0xF0) >> 4)];
        char c2 = hexDigits[(b & 0xF)];
        buffer.append(c1);
        buffer.append(c2);
    }

    /**
     * Converts a byte array to a lowercase hex string.
     */
    private static String bufferToHex(byte[] bytes) {
        return bufferToHex(bytes, 0, bytes.length);
    }

    /**
     * Converts a range of a byte array to a lowercase hex string.
     */
    private static String bufferToHex(byte[] bytes, int offset, int length) {
        // Sized for exactly two characters per byte in the range from offset to offset + length.
        StringBuffer buffer = new StringBuffer(length * 2);
        int m = offset + length;

        for (int k = offset; k < m; k++) {
            appendHexPair(bytes[k], buffer);
        }

        return buffer.toString();
    }

    public static byte[] getMD5Bytes(String content) {
        // getBytes() uses the platform default charset, so the bytes hashed depend on that
        // default.
        messagedigest.update(content.getBytes());
        return messagedigest.digest();
    }

    public static String getMD5String(String content) {
        return getMD5String(content.getBytes());
    }

    public static String getMD5String(byte[] bytes) {
        // digest() resets the shared object, so the next caller starts from an empty state.
        messagedigest.update(bytes);
        return bufferToHex(messagedigest.digest());
    }

    public static String transformMD5String(String userPsw) {

        // Null or empty input returns "" without hashing.
        if (TextUtils.isEmpty(userPsw)) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] md5 = digest.digest(userPsw.getBytes());
            int i = 0;
            StringBuilder sb = new StringBuilder();
            for (byte b : md5) {
                // Masking with 0xFF maps a negative byte to 0–255, so -1 becomes 255 and then
                // "ff", not "ffffffff".
                i = b & 0xFF;
                String tmp = Integer.toHexString(i);
                if (tmp.length() == 1) {
                    tmp = "" + tmp;
                }
                sb.append(tmp);
            }

            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Read errors propagate to the caller. The loop ends when read returns 0 or -1.
     */
    public static String getFileMD5String(File file) throws IOException {
        InputStream fis = new FileInputStream(file);
        byte[] buffer = new byte[1024];
        int numRead = 0;
        while ((numRead = fis.read(buffer)) > 0) {
            messagedigest.update(buffer, 0, numRead);
        }
        fis.close();
        return bufferToHex(messagedigest.digest());
    }

    public static boolean checkPassword(String password, String md5password) {
        boolean isPasswordValid = false;
        String pwdMD5 = getMD5String(password);
        // Exact, case-sensitive comparison with getMD5String's lowercase hex, so an uppercase
        // stored value never matches. A null md5password gives false.
        if (pwdMD5.equals(md5password)) {
            isPasswordValid = true;
        }
        return isPasswordValid;
    }

}
