/*
 * Cryptographic helpers for account data. aesGcmEncrypt uses the static client key from
 * AppMainBackend and emits Base64 of a 12-byte IV, the ciphertext and a 16-byte tag; aesGcmDecrypt
 * reads that same layout with a key from the caller. writeToEncryptedFile wraps the client key
 * with AESFactory and saves it in shared preferences, and getStoredAesKey reads it back, so the
 * write must come first. RSA encryption parses a Base64 X.509 public key and encrypts in 117-byte
 * chunks. Each method catches its own errors and returns null or an empty string.
 */
package com.talletia.common.utils;

import android.content.SharedPreferences;
import android.util.Log;

import cn.com.talletia.android.util.AESFactory;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.ui.AppApplication;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lib.zte.base.utils.Base64;
import lib.zte.homecare.znative.ZTELib;

/**
 * 字符串加解密工具类。密码编码加解密
 */
public class AesUtils {

    /**
     * PKCS#1 v1.5 padding, used by both encrypt overloads.
     */
    protected static final String KEY_ALGORITHM = "RSA/ECB/PKCS1Padding";
    protected static final String KEY_FACTORY_ALGORITHM = "RSA";
    protected static final String ENCODING = "utf-8";
    //  RSA单次加密的最大明文长度
    public static final int MAX_ENCRYPT_BLOCK = 117;

    /**
     * 字节数组转换成字符串
     *
     * @param bytes
     * @return buffer.toString()
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // The 0xFF mask stops negative bytes from sign-extending, so byte -1 gives "ff" rather
            // than "ffffffff".
            String temp = Integer.toHexString(bytes[i] & 0xFF);
            // A single hex digit gets a leading zero, so byte 10 gives "0a" and each byte yields
            // exactly two characters.
            if (temp.length() == 1) {
                buffer.append("0");
            }
            buffer.append(temp);
        }
        return buffer.toString();
    }

    /**
     *@Description aes/gcm解密
     */
    public static String aesGcmDecrypt(String msg, String key) {
        try {
            // key.getBytes() must give 16, 24 or 32 bytes for AES; any other length makes init
            // throw and the method return null.
            SecretKeySpec aesKey = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/GCM/NOPADDING");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey);
            byte[] decode = Base64.decodeBase64(msg);
            // At least 28 bytes are required: the 12-byte IV plus the 16-byte tag, even for empty
            // plaintext.
            if (decode.length < 12 + 16) {
                throw new IllegalArgumentException();
            }
            // 128-bit tag, with the IV taken from the first 12 bytes, matching what aesGcmEncrypt
            // writes.
            final GCMParameterSpec params = new GCMParameterSpec(128, decode, 0, 12);
            cipher.init(Cipher.DECRYPT_MODE, aesKey, params);
            // doFinal checks the tag, so a wrong key or altered data throws and ends in the silent
            // null return.
            byte[] decrypted = cipher.doFinal(decode, 12, decode.length - 12);

            return new String(decrypted);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     *@Description aes/gcm加密
     */
    public static String aesGcmEncrypt(String msg) {
        try {
            AppMainBackend.getInstance();
            SecretKeySpec key = new SecretKeySpec(AppMainBackend.UAC_ACCOUNT_CLIENT_KEY.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/GCM/NOPADDING");
            // Initialising without parameters lets the provider generate a fresh IV, which the
            // next line reads back.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] iv = cipher.getIV();
            byte[] byteEncode = cipher.doFinal(msg.getBytes());
            // doFinal returns the ciphertext plus a 16-byte tag, so the buffer is input length
            // plus 28: a 5-byte message gives 33 bytes, or 44 Base64 characters.
            byte[] byteAes = new byte[msg.getBytes().length + 12 + 16];
            System.arraycopy(iv, 0, byteAes, 0, 12);
            System.arraycopy(byteEncode, 0, byteAes, 12, byteEncode.length);
            Log.w(TAG, "message=" + byteAes.toString());
            Log.w(TAG, "encodeBase64String=" + Base64.encodeBase64String(byteAes));
            return Base64.encodeBase64String(byteAes);
        } catch (Exception e) {
            Log.w(TAG, "Exception=" +e.getMessage().toString());
        }
        return null;
    }

    private static final String TAG = "zteauth";

    /**
     * get securityKey from preference
     *
     * @return encrypt Key
     */
    public static String getStoredAesKey() {

        String msgFromEncryptedFile = null;

        try {
            // Mode 0 is Context.MODE_PRIVATE. The file name and key must match those used in
            // writeToEncryptedFile.
            SharedPreferences mPrefs = AppApplication.appContext.getSharedPreferences("aecKey", 0);
            msgFromEncryptedFile = mPrefs.getString("aecKey_aes", null);
            if (msgFromEncryptedFile != null) {
                // Reverses writeToEncryptedFile with the same getBlowfishKey key. Returns null
                // when nothing is stored or decoding throws.
                return AESFactory.INSTANCE.decode(msgFromEncryptedFile, ZTELib.getInstence().getBlowfishKey());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * rsa Encryption information
     * @param msg rsa message
     * @param publicKey public key
     * @return base64 string for encrypting results
     */
    public static String encrypt(String msg, Key publicKey) {

        String mData = "";

        // Any failure leaves mData empty, so this overload returns "" on error rather than null.
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            Cipher mCipher = Cipher.getInstance(KEY_ALGORITHM);

            mCipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] makeSrc = msg.getBytes(StandardCharsets.UTF_8);
            // An empty message skips the loop and yields an empty Base64 string.
            int inputLen = makeSrc.length;
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // Encrypts segments of data
            while (inputLen - offSet > 0) {
                // 117 is the largest input PKCS#1 v1.5 allows for a 1024-bit key (128 bytes minus
                // 11 of padding). For example, 300 bytes are encrypted as blocks 0-116, 117-233
                // and 234-299, and each output block is key-sized, giving 384 bytes for a 1024-bit
                // key.
                if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    cache = mCipher.doFinal(makeSrc, offSet, MAX_ENCRYPT_BLOCK);
                } else {
                    cache = mCipher.doFinal(makeSrc, offSet, inputLen - offSet);
                }
                outputStream.write(cache, 0, cache.length);
                i++;
                // The offset is derived from the block count, so it advances by exactly 117 each
                // pass.
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            // To encrypt the data to BASE64 string
            mData = android.util.Base64.encodeToString(outputStream.toByteArray(),
                    android.util.Base64.NO_WRAP | android.util.Base64.URL_SAFE);
        } catch (Exception e) {
            com.tencent.mars.xlog.Log.d("zteauth", "RSA encrypt failed " + e.getMessage());
        }
        // URL-safe Base64 with no line wrapping, using '-' and '_' in place of '+' and '/'.
        return mData;
    }




    /**
     * 加密算法RSA公匙密钥转换
     * @param publicKey base64  publickey
     * @return PublicKey
     */
    public static PublicKey getPublicKey(String publicKey) {
        PublicKey key = null;
        try {
            // Expects standard-alphabet Base64; a decode or key-spec failure leaves the result
            // null.
            byte[] keyBytes = android.util.Base64.decode(publicKey, android.util.Base64.NO_WRAP);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
            key = keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            com.tencent.mars.xlog.Log.d("zteauth", "Get RSA publicKey failed :" + e.getMessage());
        }
        return key;
    }




    /**
     * 字符串用SHA-256方式加密
     *
     * @param password 密码字符串
     * @return 加密后的字符串
     */
    public static String sha256Encrypt(String password) {
        try {
            // Only the two checked exceptions are caught, and they return "". The 32-byte digest
            // becomes 64 hex characters.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update((password).getBytes("UTF-8"));
            byte[] byt_hash = digest.digest();
            return bytesToHex(byt_hash);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }



    public static void writeToEncryptedFile() {

        try {
            // Same file and key that getStoredAesKey reads; writing replaces any earlier value.
            SharedPreferences mPrefs = AppApplication.appContext.getSharedPreferences("aecKey", 0);
            AESFactory factory = AESFactory.INSTANCE;
            AppMainBackend.getInstance();
            String encFroPrefs = factory.encode(AppMainBackend.UAC_ACCOUNT_CLIENT_KEY,
                ZTELib.getInstence().getBlowfishKey());
            // commit() writes synchronously before returning.
            mPrefs.edit().putString("aecKey_aes", encFroPrefs).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * rsa Encryption information
     * @param msg rsa message
     * @param content publicKey
     * @return base64 string for encrypting results
     */
    public static String encrypt(String msg, String content) {

        try {
            // Unlike the Key overload, the message is encoded in the platform default charset.
            byte[] plaintText = msg.getBytes();
            // If parsing fails, the null key makes cipher.init throw, and the method returns null.
            PublicKey key = getPublicKey(content);
            //用公钥对数据进行RSA加密
            Cipher cipher = Cipher.getInstance(KEY_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            int length = plaintText.length;
            int offSet = 0;
            byte[] cache;
            int i = 0;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while (length - offSet > 0) {
                if (length - offSet > MAX_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(plaintText, offSet, MAX_ENCRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(plaintText, offSet, length - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            byte[] rsadata = out.toByteArray();
            out.close();
            //将加密后的密文由byte[]转换成字符串
            String encryptString = new String(android.util.Base64.encode(rsadata,
                    android.util.Base64.NO_WRAP | android.util.Base64.URL_SAFE), ENCODING);
            // Same URL-safe, unwrapped Base64 as the Key overload, but a failure yields null
            // instead of "".
            return encryptString;
        } catch (Exception e) {
            com.tencent.mars.xlog.Log.e("RSA", "RSA:encrypt" + e.getMessage());
        }
        return null;
    }
}
