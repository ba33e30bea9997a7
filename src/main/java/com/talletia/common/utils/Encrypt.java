/*
 * Blowfish encryption and decryption of byte arrays with a key made from raw bytes. toKey wraps
 * the bytes, and each call builds its own Cipher from the bare algorithm name, so the provider's
 * default mode and padding apply.
 */
package com.talletia.common.utils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish, as the older saved user entries were written with the app's Blowfish key.
 */
public class Encrypt {
    private static final String ALGORITHM = "Blowfish";

    public static Key toKey(byte[] key) {
        return new SecretKeySpec(key, ALGORITHM);
    }

    public static byte[] encrypt(byte[] data, Key key) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(byte[] data, Key key) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
