/*
 * Builds fixed AES key material from a raw resource chosen by manufacturer id. newInstance() looks
 * up the key resource, and the constructor reads it and passes the bytes through
 * DistJniTool.stringFromJNI. The constructor then hashes the result with the device id and splits
 * the 32-byte digest into key and IV. An id with no key resource yields null, and a resource read
 * error becomes a RuntimeException.
 */
package com.talletia.distbus.blebus.ble;

import android.content.Context;

import com.talletia.distbus.coap.DistJniTool;
import com.talletia.distbus.coap.util.LogUtil;
import com.talletia.dsp.iot.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class EncryptToolStatic extends BaseEncryptTool {
    private static final String TAG = "EncryptToolStatic";

    /**
     * If the JNI step returns null, aesKey stays null and aesIV is not set here. Otherwise SHA-256
     * yields 32 bytes, giving a 16-byte key and a 16-byte IV: digest bytes 0 to 15 become aesKey
     * and bytes 16 to 31 become aesIV. A hashing or split error sets both to null instead of
     * throwing.
     */
    private EncryptToolStatic(Context context, int encryptKeyResource, String deviceId) {
        LogUtil.d(TAG, "EncryptTool deviceId");
        try {
            aesKey = DistJniTool.stringFromJNI(readFromRaw(context, encryptKeyResource));
            if (aesKey != null) {
                try {
                    byte[] tempKey = getBytesWithDynamicCode(aesKey, deviceId);
                    byte[] newKey = new byte[tempKey.length / 2];
                    byte[] newIV = new byte[newKey.length];

                    // aesKey is replaced only after its old bytes have gone into the digest;
                    // splitArray then fills the new arrays in place.
                    aesKey = newKey;
                    aesIV = newIV;

                    splitArray(tempKey, aesKey, aesIV);
                } catch (NoSuchAlgorithmException | IllegalArgumentException e) {
                    LogUtil.e(TAG, "AesConnectResource: " + e.getMessage());
                    e.printStackTrace();
                    aesKey = null;
                    aesIV = null;
                }
            }

            LogUtil.d(TAG, "EncryptTool aesKey set: " + (aesKey != null));
            LogUtil.d(TAG, "EncryptTool aesIV set: " + (aesIV != null));
        } catch (IOException e) {
            LogUtil.d(TAG, "EncryptTool init error: " + e.getMessage());
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Decodes the bytes as UTF-8, appends the device id, and returns the raw 32-byte SHA-256 of
     * that text; a lowercase hex form is built, and only its length, 64, is logged.
     */
    private byte[] getBytesWithDynamicCode(byte[] bytes, String deviceId) throws NoSuchAlgorithmException {
        LogUtil.d(TAG, "getBytesWithDynamicCode code: " + deviceId);
        String tempData = new String(bytes, StandardCharsets.UTF_8) + deviceId;
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] tempBytes = md.digest(tempData.getBytes(StandardCharsets.UTF_8));
        LogUtil.d(TAG, "getBytesWithDynamicCode hash len: " + tempBytes.length);

        StringBuilder hexString = new StringBuilder(2 * tempBytes.length);
        for (byte b : tempBytes) {
            String hex = String.format("%02x", b & 0xff);
            hexString.append(hex);
        }
        String finalStr = hexString.toString();
        LogUtil.d(TAG, "getBytesWithDynamicCode str len: " + finalStr.length());

        return tempBytes;
    }

    /**
     * Maps a manufacturer id to a raw key resource, and only one id has an entry. Any other id
     * logs an error and returns null, so callers must check the result.
     */
    public static EncryptToolStatic newInstance(Context context, int manufacturerId, String deviceId) {
        Map<Integer, Integer> manufacturerIDKeyMap = new HashMap<>();
        Map<Integer, Integer> manufacturerIDIvMap = new HashMap<>();

        manufacturerIDKeyMap.put(80, R.raw.blebus801);

        Integer keyRes = manufacturerIDKeyMap.get(manufacturerId);
        Integer ivRes = manufacturerIDIvMap.get(manufacturerId);
        LogUtil.d(TAG, "newInstance manufacturerID: " + manufacturerId + ", keyRes: " + keyRes + ", ivRes: " + ivRes);

        if (keyRes != null) {
            return new EncryptToolStatic(context, keyRes, deviceId);
        } else {
            LogUtil.d(TAG, "newInstance error!!!");
            return null;
        }
    }

    /**
     * Sizes the buffer from available() and does a single read; the count actually read is only
     * logged, and the whole buffer is returned. The stream is closed by try-with-resources.
     */
    private byte[] readFromRaw(Context context, int encryptResource) throws IOException {
        try (InputStream keyStream = context.getResources().openRawResource(encryptResource)) {
            byte[] keyBytes = new byte[keyStream.available()];
            int length = keyStream.read(keyBytes);
            LogUtil.d(TAG, "readFromRaw: " + length + ", resId: " + encryptResource);
            return keyBytes;
        }
    }

    /**
     * Takes key and IV directly from two resources, each passed through DistJniTool.stringFromJNI,
     * with no hashing; a read failure throws a RuntimeException.
     */
    private EncryptToolStatic(Context context, int keyRes, int ivRes) {
        LogUtil.d(TAG, "EncryptTool ivRes");
        try {
            aesKey = DistJniTool.stringFromJNI(readFromRaw(context, keyRes));
            aesIV = DistJniTool.stringFromJNI(readFromRaw(context, ivRes));

            LogUtil.d(TAG, "EncryptTool aesKey set: " + (aesKey != null));
            LogUtil.d(TAG, "EncryptTool aesIV set: " + (aesIV != null));
        } catch (IOException e) {
            LogUtil.d(TAG, "EncryptTool init error: " + e.getMessage());
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Copies the first half of bytes into keyBytes and the second half into ivBytes, so both
     * targets need at least length/2 slots. For example, 32 input bytes put indexes 0 to 15 in
     * keyBytes and 16 to 31 in ivBytes. An odd length throws before anything is copied.
     */
    public static void splitArray(byte[] bytes, byte[] keyBytes, byte[] ivBytes) {
        if (bytes.length % 2 != 0) {
            throw new IllegalArgumentException("Input array length must be even");
        }

        // 拷贝前半部分到 keyBytes
        for (int i = 0; i < bytes.length / 2; i++) {
            keyBytes[i] = bytes[i];
        }

        for (int i = 0; i < bytes.length / 2; i++) {
            ivBytes[i] = bytes[bytes.length / 2 + i];
        }
    }

}
