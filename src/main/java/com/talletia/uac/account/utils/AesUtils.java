/*
 * Static helpers for SHA-256 digests as lowercase hex, RSA encryption in 117-byte chunks to
 * URL-safe Base64, building RSA public keys from Base64 X.509 bytes, and AES-GCM with a 12-byte IV
 * prefix and a 128-bit tag. Failures are logged and reported as null or an empty string rather
 * than thrown. The encrypt(String, String) overload obtains its key through getPublicKey, and both
 * GCM methods take their key bytes from getAesKey.
 */
package com.talletia.uac.account.utils;

import com.tencent.mars.xlog.Log;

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

public class AesUtils {
    protected static final String KEY_FACTORY_ALGORITHM = "RSA";
    protected static final String KEY_ALGORITHM = "RSA/ECB/PKCS1Padding";
    protected static final String ENCODING = "utf-8"; // 默认编码集

    /**
     * PKCS#1 v1.5 padding uses 11 bytes of each RSA block, so a 1024-bit key with 128-byte blocks
     * takes at most 128 - 11 = 117 bytes of plaintext per call.
     */
    public static final int rsaMaxEncryptBlock = 117;
    /**
     * GCM tag size in bits; 128 bits is the 16 bytes reserved after the 12-byte IV in both GCM
     * methods.
     */
    public static final int gcmTagLength = 128;

    /**
     * Each signed byte is lifted into 0..255 by adding 256 when negative and padded to two digits,
     * so -1 becomes "ff" and 10 becomes "0a"; the output is twice the input length, in lowercase.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }

    /****
     * AES GCM解密算法
     * **/
    public static String aesGcmDecrypt(String encrypted) {

        // Input is Base64 of a 12-byte IV followed by ciphertext and a 16-byte tag; any failure,
        // including a tag mismatch at doFinal, is logged and gives null.
        try {
            Key key = new SecretKeySpec(getAesKey().getBytes(), "AES");
            //获取/AES/GCM/NOPADDING类型的加密算法实例
            Cipher cipher = Cipher.getInstance("AES/GCM/NOPADDING");
            //初始化为加密模式
            cipher.init(Cipher.ENCRYPT_MODE, key);
            /**< base64解码 **/
            byte[] encrypted1 = Base64.decodeBase64(encrypted);
            /**< 数据至少包含12字节IV和16字节认证标签 **/
            if (encrypted1.length < 12 + 16) {
                throw new IllegalArgumentException();
            }
            /**< 重新初始化算法实例 **/
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(gcmTagLength, encrypted1, 0, 12));

            byte[] retdata = cipher.doFinal(encrypted1, 12, encrypted1.length - 12);
            // Decodes the plaintext with the platform default charset.
            return new String(retdata);
        } catch (Exception e) {
            Log.w("zteauth", "AES GCM decrypt failed " + e.getMessage());
        }
        return null;
    }

    /**
     * AES GCM加密算法
     */
    public static String aesGcmEncrypt(String data) {
        // The output layout is the IV, then the ciphertext with its tag appended, Base64-encoded;
        // errors are logged and give null.
        try {
            Key key = new SecretKeySpec(getAesKey().getBytes(), "AES");
            //获取/AES/GCM/NOPADDING类型的加密算法实例
            Cipher cipher = Cipher.getInstance("AES/GCM/NOPADDING");
            //初始化为加密模式
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Initialising without parameters lets the provider pick a fresh IV, read back here;
            // the copy below takes its first 12 bytes.
            byte[] nonce = cipher.getIV();
            byte[] encrypted = cipher.doFinal(data.getBytes());
            // With no padding the ciphertext is the plaintext length plus the 16-byte tag, so the
            // buffer is that length + 12 + 16: a 5-byte text gives 21 encrypted bytes at offset 12
            // in a 33-byte buffer.
            byte[] srcData = new byte[data.getBytes().length + 12 + 16];
            System.arraycopy(nonce, 0, srcData, 0, 12);
            System.arraycopy(encrypted, 0, srcData, 12, encrypted.length);

            String message = null;
            Log.w("zteauth", "message=" + srcData.toString());
            /** < 将加密后的数据通过base64进行转码，这样就是json传输了 */
            message = Base64.encodeBase64String(srcData);
            Log.w("zteauth", "encodeBase64String=" + message);
            return message;
        } catch (Exception e) {
            Log.w("zteauth", "Exception=" + e.getMessage().toString());
            return null;
        }
    }

    /**
     * 如果采用了AES GCM算法加密，则需要进行秘钥的获取操作
     * */
    public static String getAesKey() {
        try {
            throw null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void writeToEncryptedFile() {
    }

    /**< RSA加密 **/
    public static String encrypt(String data, Key publicKey) {
        String cipher = "";
        ByteArrayOutputStream aos = new ByteArrayOutputStream();
        try {
            Cipher instance = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            instance.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] bytes = data.getBytes(StandardCharsets.UTF_8); // 使用UTF-8避免乱码


            for (int i = 0, len = bytes.length; len - i > 0; i += rsaMaxEncryptBlock) {
                byte[] buff = instance.doFinal(bytes, i, Math.min(len - i, rsaMaxEncryptBlock));
                aos.write(buff, 0, buff.length);
            }
            cipher = android.util.Base64.encodeToString(aos.toByteArray(), android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            Log.d("zteauth", "RSA encrypt failed " + e.getMessage());
        }
        return cipher;
    }

    /**
     * 得到公钥
     *
     * @param key 密钥字符串（经过base64编码）
     */
    public static PublicKey getPublicKey(String key) {
        PublicKey publicKey = null;
        try {
            final byte[] keyBytes = android.util.Base64.decode(key, android.util.Base64.NO_WRAP);
            final X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            final KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
            publicKey = keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            Log.d("zteauth", "Get RSA publicKey failed :" + e.getMessage());
        }
        return publicKey;
    }

    /**
     * Hashes the UTF-8 bytes; the 32-byte digest becomes 64 hex characters through bytesToHex, and
     * an empty string is returned if either exception is raised.
     */
    public static String sha256Encrypt(String string) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(string.getBytes("UTF-8"));
            byte[] bs = digest.digest();
            return bytesToHex(bs);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 使用公钥对明文进行加密，返回BASE64编码的字符串
     *
     * @param plainText 需要加密的字符串
     * @param publicKey 公钥
     * @return BASE64编码的密文，失败时返回null
     */
    public static String encrypt(String plainText, String publicKey) {
        try {
            byte[] publicDecoded = plainText.getBytes();

            PublicKey mPublicKey = getPublicKey(publicKey);
            Cipher instance = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            instance.init(Cipher.ENCRYPT_MODE, mPublicKey );
            int totalLen = publicDecoded.length;
            int partSize = 0;
            byte[] output = null;
            ByteArrayOutputStream aos = new ByteArrayOutputStream();
            for (int i = 0; totalLen - i * rsaMaxEncryptBlock > 0; ++i) {
                if (totalLen - i * rsaMaxEncryptBlock > rsaMaxEncryptBlock) {
                    partSize = rsaMaxEncryptBlock;
                } else {
                    partSize = totalLen - i * rsaMaxEncryptBlock;
                }
                output = instance.doFinal(publicDecoded, i * rsaMaxEncryptBlock, partSize);
                aos.write(output, 0, output.length);
            }
            byte[] encryptedData = aos.toByteArray();
            aos.close();

            return new String(android.util.Base64.encode(encryptedData, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP), ENCODING);

        } catch (Exception e) {
            Log.e("RSA", "RSA:encrypt" + e.getMessage());
        }

        return null;
    }
}
