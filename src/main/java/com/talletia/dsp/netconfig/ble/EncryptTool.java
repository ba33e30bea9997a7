/*
 * Picks a per-manufacturer AES key and IV from raw resources and uses them to encrypt and decrypt
 * Base64 strings. newInstance looks up both resource ids for the manufacturer id. The constructor
 * reads both resources and passes their bytes through DistJniTool.stringFromJNI to get aesKey and
 * aesIv. encrypt and decrypt then run AES/CTR/NoPadding with that fixed key and IV.
 */
package com.talletia.dsp.netconfig.ble;

import android.content.Context;
import android.util.Base64;

import com.talletia.distbus.coap.DistJniTool;
import com.talletia.distbus.coap.util.LogUtil;
import com.talletia.dsp.netconfig.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptTool {


    private byte[] aesKey;
    private byte[] aesIv;

    /**
     * Only ids 0x50, 0x51 and 0x52 (80 to 82) have resources, and any other id returns null; a
     * failed resource read surfaces as a RuntimeException from the constructor.
     */
    public static EncryptTool newInstance(Context context, int manufacturerID) {
        Map<Integer, Integer> keyResMap = new HashMap<>();
        Map<Integer, Integer> ivResMap = new HashMap<>();

        keyResMap.put(0x50, R.raw.output801);
        ivResMap.put(0x50, R.raw.output802);

        keyResMap.put(0x51, R.raw.output811);
        ivResMap.put(0x51, R.raw.output812);

        keyResMap.put(0x52, R.raw.output821);
        ivResMap.put(0x52, R.raw.output822);

        Integer keyRes = keyResMap.get(manufacturerID);
        Integer ivRes = ivResMap.get(manufacturerID);
        LogUtil.d("EncryptTool", "newInstance manufacturerID: " + manufacturerID + ", keyRes: " + keyRes + ", ivRes: " + ivRes);

        if (keyRes != null && ivRes != null) {
            return new EncryptTool(context, keyRes, ivRes);
        }
        LogUtil.d("EncryptTool", "newInstance error!!!");
        return null;
    }

    private EncryptTool(Context context, int keyRes, int ivRes) {
        try {
            this.aesKey = DistJniTool.stringFromJNI(readRawResource(context, keyRes));
            this.aesIv = DistJniTool.stringFromJNI(readRawResource(context, ivRes));
            LogUtil.d("EncryptTool", "EncryptTool aesKey length: " + aesKey.length);
            LogUtil.d("EncryptTool", "EncryptTool aesIV length: " + aesIv.length);
        } catch (IOException e) {
            LogUtil.d("EncryptTool", "EncryptTool init error: " + e.getMessage());
            e.printStackTrace();
            throw new RuntimeException(e);
        }

    }

    private byte[] readRawResource(Context context, int resId) throws IOException {
        try (InputStream inputStream = context.getResources().openRawResource(resId)) {
            // The buffer is sized from available() and filled by a single read; the logged amount
            // is what that read returned.
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            int amount = inputStream.read(buffer);
            LogUtil.d("EncryptTool", "readFromRaw: " + amount + ", resId: " + resId);
            return buffer;
        }
    }

    /**
     * Reverses encrypt by Base64-decoding with NO_WRAP and then decrypting with the same key and
     * IV. CTR mode keeps the plaintext the same length as the ciphertext. The result is decoded
     * with the platform default charset.
     */
    public String decrypt(String content) throws Exception {
        if (aesIv == null) {
            throw new Exception("aesKey null");
        }
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        SecretKey secretKey = new SecretKeySpec(aesKey, "AES");
        IvParameterSpec iv = new IvParameterSpec(aesIv);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        byte[] plainTextBt = cipher.doFinal(Base64.decode(content, Base64.NO_WRAP));
        return new String(plainTextBt);
    }

    public String encrypt(String content) throws Exception {
        if (aesIv == null) {
            throw new Exception("aesKey null");
        }
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        SecretKey secretKey = new SecretKeySpec(aesKey, "AES");
        IvParameterSpec iv = new IvParameterSpec(aesIv);
        // The key and IV never change, so the same input always yields the same ciphertext.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        byte[] cipherTextBt = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the output on one line, matching the flag that decrypt uses.
        return Base64.encodeToString(cipherTextBt, Base64.NO_WRAP);
    }
}
