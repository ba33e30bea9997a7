package lib.zte.homecare.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES helpers of the camera features: the rsync password (a device id encrypted under its model) and the
 * block padding of pictures that the native cipher encrypts (see ImageLoader, which strips it again).
 */
public class AESUtils {

    private static final int BLOCK_SIZE = 16;

    public static int getBlockSize() {
        return BLOCK_SIZE;
    }

    /**
     * Encrypts content with AES (ECB, PKCS5) under a 128-bit key taken from the MD5 of password, and returns it
     * Base64-encoded with line breaks (callers strip them); null when either is null or the cipher fails.
     */
    public static String encrypt(String content, String password) {
        if (content == null || password == null) {
            return null;
        }
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The bitmap as JPEG bytes; with padding, a marker byte 1 follows and zeros fill up to a whole block.
     */
    public static byte[] getBitmapByte(Bitmap bitmap, boolean padding) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        if (padding) {
            out.write(1);
            while (out.size() % BLOCK_SIZE != 0) {
                out.write(0);
            }
        }
        return out.toByteArray();
    }
}
