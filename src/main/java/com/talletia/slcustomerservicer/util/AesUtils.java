/*
 * Provides AES/CBC/PKCS5 encryption and decryption with Base64 text, using a key and IV built from
 * lines of the raw resource local. The singleton's constructor loads these, so every use through
 * getInstance() sees the loaded values. A blank line leaves that field at its initial value.
 * encrypt and decrypt share encryptKey, while leyuAes uses leyuKey with the same IV. Failures are
 * printed and return null.
 */
package com.talletia.slcustomerservicer.util;

import android.text.TextUtils;
import android.util.Base64;

import com.talletia.common.ui.AppApplication;
import com.talletia.slcustomerservicer.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    public final String fixedKey = "0123456789123456";
    public final String encPrefix = "Ench";

    /**
     * loadKeysFromRaw replaces this with keyPrefix1, the first resource line and keySuffix1, which
     * give 8 + n + 2 bytes. For AES to accept the key the total must be 16, 24 or 32, so the line
     * must be 6, 14 or 22 bytes long.
     */
    public String encryptKey = "magic";
    public final String keyPrefix1 = "0db52c15";
    public final String keySuffix1 = "46";

    public final String keyPrefix2 = "c92d6a35";
    public final String keySuffix2 = "6e";

    public String leyuKey = "magic";

    public final String ivPrefix = "01234";
    public final String ivSuffix = "23456";

    /**
     * Built from ivPrefix, the fifth resource line and ivSuffix. CBC needs exactly 16 UTF-8 bytes,
     * so with 5 + 5 bytes fixed the middle line must be 6 bytes.
     */
    public String iv = "magic";

    public AesUtils() {
        loadKeysFromRaw();
    }

    public static volatile AesUtils instance;

    /**
     * Uses double-checked locking on a volatile field, so the raw resource is read once per
     * process.
     */
    public static AesUtils getInstance() {
        if (instance == null) {
            synchronized (AesUtils.class) {
                if (instance == null) {
                    instance = new AesUtils();
                }
            }
        }
        return instance;
    }

    public final boolean loadKeysFromRaw() {

        InputStream inputStream = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        try {

            inputStream = AppApplication.appContext.getResources().openRawResource(R.raw.local);
            isr = new InputStreamReader(inputStream);
            reader = new BufferedReader(isr);
            String lineStr = reader.readLine();
            if (!TextUtils.isEmpty(lineStr))
                encryptKey = keyPrefix1 + lineStr + keySuffix1;
            lineStr = reader.readLine();
            if (!TextUtils.isEmpty(lineStr))
                leyuKey = keyPrefix2 + lineStr + keySuffix2;
            // the third and fourth lines are not used
            reader.readLine();
            reader.readLine();
            lineStr = reader.readLine();
            if (!TextUtils.isEmpty(lineStr))
                iv = ivPrefix + lineStr + ivSuffix;
        } catch (IOException e) {
            e.printStackTrace();
            // Returns false on a read error, but any fields set before the failure keep their new
            // values.
            return false;
        } finally {
            // Each stream is closed in its own try, so a failing close does not skip the others.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;


    }

    public String decrypt(String content, boolean removeEncPrefix) {
        // With removeEncPrefix set, input that is null or does not start with Ench is returned
        // unchanged.
        if (removeEncPrefix && (content == null || !content.startsWith(encPrefix))) {
            return content;
        }
        if (removeEncPrefix) {
            // Removes the four-character encPrefix so that only the Base64 body is decoded.
            content = content.substring(4, content.length());
        }
        try {
            IvParameterSpec zeroIv = new IvParameterSpec(iv.getBytes("UTF-8"));
            SecretKeySpec key = new SecretKeySpec(encryptKey.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
            byte[] encryptedData = Base64.decode(content, Base64.NO_WRAP);
            byte[] decryptedData = cipher.doFinal(encryptedData);
            // new String here and content.getBytes() in encrypt both use the platform default
            // charset, which must be the same on both sides.
            return new String(decryptedData);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public String encrypt(String content) {
        return encrypt(content, false);
    }

    public String leyuAes(String content){
        try {
            IvParameterSpec zeroIv = new IvParameterSpec(iv.getBytes("UTF-8"));
            SecretKeySpec key = new SecretKeySpec(leyuKey.getBytes("UTF-8"), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
            // Differs from encrypt only in using leyuKey and in encoding through Base64Utils
            // instead of Android Base64 with NO_WRAP.
            byte[] encryptedData = cipher.doFinal((content.getBytes()));

            return Base64Utils.encode(encryptedData);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public String encrypt(String content, boolean addEncPrefix) {
        try {
            IvParameterSpec zeroIv = new IvParameterSpec(iv.getBytes("UTF-8"));
            SecretKeySpec key = new SecretKeySpec(encryptKey.getBytes("UTF-8"), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
            byte[] encryptedData = cipher.doFinal(content.getBytes());
            // NO_WRAP keeps the output on one line. With addEncPrefix the result starts with Ench,
            // which decrypt(..., true) detects and removes.
            return addEncPrefix ? encPrefix + Base64.encodeToString(encryptedData, Base64.NO_WRAP) : Base64.encodeToString(encryptedData, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
