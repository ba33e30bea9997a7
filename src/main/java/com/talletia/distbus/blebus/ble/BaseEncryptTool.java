/*
 * Encrypts and decrypts messages with AES, reading the key, IV, session id, HMAC key and product
 * id from protected fields that must be set before any call. In GCM mode each encryption draws a
 * fresh 12-byte IV into aesIV and emits a frame of IV, ciphertext, 16-byte tag, session id and a
 * 32-byte HMAC-SHA256 of every byte before it. Decryption splits such a frame, checks the HMAC,
 * then lets GCM check the tag with productId as additional data. In CTR mode aesKey and aesIV are
 * used directly and nothing is added to the ciphertext.
 */
package com.talletia.distbus.blebus.ble;

import com.talletia.distbus.coap.util.LogUtil;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密解密工具类
 */

public abstract class BaseEncryptTool {
    protected static final String ALGORITHM = "AES";
    protected static final String TAG = "BaseEncryptTool";
    /**
     * Used by both modes; its length selects AES-128, 192 or 256, and any other length makes
     * cipher.init throw InvalidKeyException.
     */
    protected byte[] aesKey;
    protected byte[] hmacKey;
    /**
     * Appended unencrypted after the tag in every GCM frame; encrypt copies its full length while
     * decrypt cuts a fixed 32 bytes, so it must be exactly SESSION_ID_LENGTH bytes for frames to
     * split correctly.
     */
    protected byte[] sessionId;
    /**
     * Overwritten with a fresh 12-byte IV on each GCM encryption; CTR encryption and decryption
     * read whatever value it holds as their IV.
     */
    protected byte[] aesIV;
    protected byte[] tag;
    /**
     * Fed to updateAAD in both GCM directions, so the sender and receiver must use the same bytes
     * or the tag check fails.
     */
    protected byte[] productId;

    private static final int TAG_LENGTH = 16;    // GCM tag长度（字节）
    private static final int IV_LENGTH = 12;     // GCM IV长度（推荐12字节）
    private static final int HMAC_LENGTH = 32;   // HMAC-SHA256长度（字节）
    private static final int SESSION_ID_LENGTH = 32; // 会话ID长度（字节）
    /**
     * GCMParameterSpec takes the tag length in bits: 16 bytes times 8 gives 128.
     */
    private static final int GCM_TAG_LENGTH = TAG_LENGTH * 8;

    /**
     * 12 + 16 + 32 + 32 = 92 bytes of fixed overhead per GCM frame, so a frame's ciphertext length
     * is its total length minus 92.
     */
    private static final int HEADER_LENGTH = IV_LENGTH + TAG_LENGTH + SESSION_ID_LENGTH + HMAC_LENGTH;

    public static String bytesToHex(byte[] bytes) {
        // A null array yields the four-character text null rather than an exception.
        if (bytes == null) {
            return "null";
        }

        StringBuilder result = new StringBuilder();
        for (byte temp : bytes) {
            // Each byte becomes two uppercase hex digits using its unsigned value, e.g. byte -1
            // gives FF and byte 10 gives 0A.
            result.append(String.format("%02X", temp));
        }
        return result.toString().trim();
    }

    private String decrypt(byte[] data, int dataOffset, int dataLen) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // 1. 实例化Cipher，指定加密算法和模式
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");

        // 2. 创建密钥规范
        SecretKeySpec secretKeySpec = new SecretKeySpec(aesKey, ALGORITHM);

        //CTR需要16字节的初始向量(IV)
        IvParameterSpec ivSpec = new IvParameterSpec(aesIV);

        // 3. 初始化Cipher为解密模式（指定密钥与IvParameterSpec）
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);

        // 4. 执行解密操作
        byte[] decrypted = cipher.doFinal(data, dataOffset, dataLen);
        // The CTR output has dataLen bytes and is read as UTF-8; byte sequences that are not valid
        // UTF-8 become replacement characters rather than raising an error.
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private byte[] encrypt(String plaintext) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // 1. 实例化Cipher，指定加密算法和模式
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");

        // 2. 创建密钥规范
        SecretKeySpec secretKeySpec = new SecretKeySpec(aesKey, ALGORITHM);

        // 3. 创建初始化向量(IV)
        IvParameterSpec ivSpec = new IvParameterSpec(aesIV);

        // 4. 初始化Cipher为加密模式（指定密钥与IvParameterSpec）
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivSpec);

        // 5. 执行加密
        return cipher.doFinal(plaintext.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 生成新的IV
     * @return 12字节的IV
     */
    public byte[] generateIv() {
        SecureRandom random = new SecureRandom();
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(iv);
        return iv;
    }

    /**
     * GCM解密方法
     * @param encrypted 加密数据（含TAG）
     * @param iv IV
     * @return 解密后的明文
     */
    private byte[] gcmDecrypt(byte[] encrypted, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // doFinal throws AEADBadTagException, a BadPaddingException, when the tag, ciphertext, IV
        // or productId differ from those used when encrypting.
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");

        SecretKeySpec secretKeySpec = new SecretKeySpec(aesKey, ALGORITHM);
        GCMParameterSpec gcmSpec = new GCMParameterSpec(GCM_TAG_LENGTH, iv);

        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, gcmSpec);
        cipher.updateAAD(productId);

        // 解密并验证
        return cipher.doFinal(encrypted);
    }

    /**
     * Reads two characters per byte, high nibble first, e.g. "1A" gives 0x1A = 26; an odd length
     * makes charAt(i + 1) throw StringIndexOutOfBoundsException, and a non-hex character yields -1
     * from Character.digit, which is folded into the byte without an error.
     */
    public static byte[] hexToBytes(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];

        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Returns null when hmacKey is unset or when the MAC cannot be built or computed; the GCM
     * encrypt paths turn that null into a null result.
     */
    private byte[] hmacSha256(byte[] data) {
        if (hmacKey == null) {
            return null;
        }

        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec secretKey = new SecretKeySpec(hmacKey, "HmacSHA256");
            mac.init(secretKey);
            return mac.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Hashes bytes from 0 up to ciphertext length + 60 (IV, ciphertext, tag, session id), the same
     * span encrypt hashes; e.g. a 100-byte frame has 8 ciphertext bytes, hashes bytes 0 to 67 and
     * compares with bytes 68 to 99. A null computed HMAC makes isEqual false and also throws.
     */
    private void verifyHmac(byte[] data, byte[] receivedHmac, int encryptedDataLen) {
        // 计算接收数据的HMAC
        byte[] calculatedHmac = hmacSha256(Arrays.copyOfRange(data, 0,encryptedDataLen + IV_LENGTH + TAG_LENGTH + SESSION_ID_LENGTH));
        LogUtil.d(TAG, "receivedHmac: " + bytesToHex(receivedHmac) + ", calculateHmac: " + bytesToHex(calculatedHmac));
        // 校验失败时中断解密
        if (!MessageDigest.isEqual(calculatedHmac, receivedHmac)) {
            throw new IllegalArgumentException("HMAC verification failed");
        }
    }

    /**
     * 统一加密接口（支持GCM加密）
     * @param plaintext 明文数据
     * @param encryptFlag 是否使用GCM加密
     * @return 加密后的负载
     */
    public byte[] encrypt(String plaintext, boolean encryptFlag) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (encryptFlag) {
            // 1. 生成新的IV
            aesIV = generateIv();

            // 2. 使用GCM加密
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(aesKey, ALGORITHM);
            GCMParameterSpec gcmSpec = new GCMParameterSpec(GCM_TAG_LENGTH, aesIV);

            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, gcmSpec);
            // productId is authenticated but neither encrypted nor placed in the frame, so the
            // receiver must already know it.
            cipher.updateAAD(productId);

            // With NoPadding, GCM returns ciphertext of the plaintext's length followed by the
            // 16-byte tag, e.g. 20 UTF-8 bytes in give 36 bytes out.
            byte[] encryptedData = cipher.doFinal(plaintext.getBytes(StandardCharsets.UTF_8));

            // 3. 分离加密数据和TAG
            int encryptedDataLen = encryptedData.length - TAG_LENGTH;
            byte[] encrypted = new byte[encryptedDataLen];
            byte[] tag = new byte[TAG_LENGTH];

            System.arraycopy(encryptedData, 0, encrypted, 0, encryptedDataLen);
            System.arraycopy(encryptedData, encryptedDataLen, tag, 0, TAG_LENGTH);

            LogUtil.d(TAG, "encrypt(), iv = " + bytesToHex(aesIV));
            LogUtil.d(TAG, "encrypt(), cipherText = " + bytesToHex(encrypted));
            LogUtil.d(TAG, "encrypt(), tag = " + bytesToHex(tag));
            LogUtil.d(TAG, "encrypt(), sessionId = " + bytesToHex(sessionId));
            // 4. 构建负载 (IV + 加密数据 + TAG + 会话ID)
            byte[] payload = new byte[IV_LENGTH + encryptedDataLen + TAG_LENGTH + sessionId.length];
            System.arraycopy(aesIV, 0, payload, 0, aesIV.length);
            System.arraycopy(encrypted, 0, payload, IV_LENGTH, encrypted.length);
            System.arraycopy(tag, 0, payload, IV_LENGTH + encryptedDataLen, tag.length);
            System.arraycopy(sessionId, 0, payload, IV_LENGTH + encryptedDataLen + TAG_LENGTH, sessionId.length);

            // 5. 计算HMAC
            byte[] hmacValue = hmacSha256(payload);
            LogUtil.d(TAG, "encrypt(), hamc = " + bytesToHex(hmacValue));

            // 6. 组合最终结果
            if (hmacValue == null) {
                // 没有HMAC的情况
                return null;
            }

            // HMAC_LENGTH matches the 32-byte SHA-256 output, so the 80-byte payload becomes a
            // 112-byte frame, which decrypt splits back into 112 - 92 = 20 ciphertext bytes.
            byte[] finalResult = new byte[payload.length + HMAC_LENGTH];
            System.arraycopy(payload, 0, finalResult, 0, payload.length);
            System.arraycopy(hmacValue, 0, finalResult, payload.length, hmacValue.length);
            LogUtil.d(TAG, "after encrypt, data len: " + finalResult.length + ", data: " + bytesToHex(finalResult));
            return finalResult;
        } else {
            // The CTR branch adds no IV, tag or HMAC, so the output length equals the UTF-8 byte
            // length of the text, and both sides must already share aesKey and aesIV.
            LogUtil.d(TAG, "before encrypt, len: " + plaintext.length());
            byte[] finalResult = encrypt(plaintext);
            LogUtil.d(TAG, "after encrypt data: " + bytesToHex(finalResult));
            return finalResult;
        }
    }

    /**
     * 统一解密接口（支持GCM解密）
     * @param receiveData 加密数据
     * @param receiveDataLen 加密数据长度
     * @param decryptFlag 是否使用GCM解密
     * @return 解密后的明文
     */
    public String decrypt(byte[] receiveData, int receiveDataLen, boolean decryptFlag) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (decryptFlag) {
            LogUtil.e(TAG, "before decrypt len: " + receiveDataLen + ", data: " + bytesToHex(receiveData));
            // A frame shorter than 92 bytes cannot hold the fixed parts; exactly 92 means an empty
            // ciphertext. Only the first receiveDataLen bytes are parsed, so receiveData may be a
            // larger buffer.
            if (receiveDataLen < HEADER_LENGTH) {
                throw new IllegalArgumentException("Payload too short. Minimum length: " + HEADER_LENGTH);
            }

            // 解析负载组成部分（IV，CT，TAG，sessionID，HMAC）
            int encryptedDataLen = receiveDataLen - HEADER_LENGTH;
            // Every part after the IV is located backwards from receiveDataLen, so a 112-byte
            // frame gives ciphertext [12,32), tag [32,48), session id [48,80) and HMAC [80,112).
            byte[] iv = Arrays.copyOfRange(receiveData, 0, IV_LENGTH);
            LogUtil.d(TAG, "decrypt(), iv = " + bytesToHex(iv));

            byte[] encryptedData = Arrays.copyOfRange(receiveData, IV_LENGTH, receiveDataLen - TAG_LENGTH - SESSION_ID_LENGTH - HMAC_LENGTH);
            LogUtil.d(TAG, "decrypt(), cipherText = " + bytesToHex(encryptedData));

            byte[] tag = Arrays.copyOfRange(receiveData, receiveDataLen - TAG_LENGTH - SESSION_ID_LENGTH - HMAC_LENGTH, receiveDataLen - SESSION_ID_LENGTH - HMAC_LENGTH);
            LogUtil.d(TAG, "decrypt(), tag = " + bytesToHex(tag));

            // The received session id is only logged and covered by the HMAC; it is not compared
            // with the sessionId field.
            byte[] sessionId = Arrays.copyOfRange(receiveData, receiveDataLen - SESSION_ID_LENGTH - HMAC_LENGTH, receiveDataLen - HMAC_LENGTH);
            LogUtil.d(TAG, "decrypt(), sessionId = " + bytesToHex(sessionId));

            byte[] hmac = Arrays.copyOfRange(receiveData, receiveDataLen - HMAC_LENGTH, receiveDataLen);
            LogUtil.d(TAG, "decrypt(), receivedHmac = " + bytesToHex(hmac));

            LogUtil.d(TAG, "decrypt(), Indexes - IV:0-" + IV_LENGTH + ", CT:" + IV_LENGTH + "-" + (receiveDataLen - TAG_LENGTH - SESSION_ID_LENGTH - HMAC_LENGTH) + ", TAG:" + (receiveDataLen - TAG_LENGTH - SESSION_ID_LENGTH - HMAC_LENGTH) + "-" + (receiveDataLen - SESSION_ID_LENGTH - HMAC_LENGTH) + ", SID:" + (receiveDataLen - SESSION_ID_LENGTH - HMAC_LENGTH) + "-" + (receiveDataLen - HMAC_LENGTH) + ", HMAC:" + (receiveDataLen - HMAC_LENGTH) + "-" + receiveDataLen);

            //验证hmac值
            verifyHmac(receiveData, hmac, encryptedDataLen);

            // 准备解密数据（加密数据 + TAG）
            byte[] dataToDecrypt = new byte[receiveDataLen - IV_LENGTH - SESSION_ID_LENGTH - HMAC_LENGTH];
            // The HMAC check above runs before any decryption, so an altered frame fails with
            // IllegalArgumentException; ciphertext and tag are joined again because the GCM Cipher
            // expects the tag at the end of its input.
            System.arraycopy(encryptedData, 0, dataToDecrypt, 0, encryptedDataLen);
            System.arraycopy(tag, 0, dataToDecrypt, encryptedDataLen, TAG_LENGTH);

            // 执行GCM解密
            byte[] decrypted = gcmDecrypt(dataToDecrypt, iv);
            // The decrypted bytes are read as UTF-8, and the logged length counts chars, not
            // bytes.
            String plainText = new String(decrypted, StandardCharsets.UTF_8);
            LogUtil.d(TAG, "after decrypt, len: " + plainText.length());
            return plainText;
        } else {
            LogUtil.d(TAG, "before decrypt bufferLen: " + receiveDataLen + ", receiveDataLen: " + receiveDataLen);
            // The whole buffer up to receiveDataLen is treated as ciphertext; no IV, tag or HMAC
            // is read from it.
            String decrypted = decrypt(receiveData, 0, receiveDataLen);
            LogUtil.d(TAG, "after decrypt, len: " + decrypted.length());
            return decrypted;
        }
    }

    /**
     * 统一加密接口
     * @param data 明文数据
     * @param flag 是否使用GCM加密
     * @return 加密后的负载
     */
    public byte[] encrypt(byte[] data, boolean flag) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Builds the same frame as the String overload but from raw bytes and without logging; a
        // null array returns null before any field is touched.
        if (data == null) {
            return null;
        }

        if (flag) {
            // 1. 生成新的IV
            aesIV = generateIv();

            // 2. 使用GCM加密
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(aesKey, ALGORITHM);
            GCMParameterSpec gcmSpec = new GCMParameterSpec(GCM_TAG_LENGTH, aesIV);

            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, gcmSpec);
            cipher.updateAAD(productId);

            byte[] encryptedData = cipher.doFinal(data);

            // 3. 分离加密数据和TAG
            int encryptedDataLen = encryptedData.length - TAG_LENGTH;
            byte[] encrypted = new byte[encryptedDataLen];
            byte[] tag = new byte[TAG_LENGTH];

            System.arraycopy(encryptedData, 0, encrypted, 0, encryptedDataLen);
            System.arraycopy(encryptedData, encryptedDataLen, tag, 0, TAG_LENGTH);

            // 4. 构建负载 (IV + 加密数据 + TAG + 会话ID)
            byte[] payload = new byte[IV_LENGTH + encryptedDataLen + TAG_LENGTH + sessionId.length];
            System.arraycopy(aesIV, 0, payload, 0, aesIV.length);
            System.arraycopy(encrypted, 0, payload, IV_LENGTH, encrypted.length);
            System.arraycopy(tag, 0, payload, IV_LENGTH + encryptedDataLen, tag.length);
            System.arraycopy(sessionId, 0, payload, IV_LENGTH + encryptedDataLen + TAG_LENGTH, sessionId.length);

            // 5. 计算HMAC
            byte[] hmacValue = hmacSha256(payload);

            // 6. 组合最终结果
            if (hmacValue == null) {
                // 没有HMAC的情况
                return null;
            }

            byte[] finalResult = new byte[payload.length + HMAC_LENGTH];
            System.arraycopy(payload, 0, finalResult, 0, payload.length);
            System.arraycopy(hmacValue, 0, finalResult, payload.length, hmacValue.length);

            return finalResult;
        } else {
            // 使用AES-CTR加密
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(aesKey, ALGORITHM);
            IvParameterSpec ivSpec = new IvParameterSpec(aesIV);

            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivSpec);
            return cipher.doFinal(data);
        }
    }
}
