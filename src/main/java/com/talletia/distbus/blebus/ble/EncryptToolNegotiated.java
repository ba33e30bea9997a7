/*
 * Derives a session AES key and an HMAC key with PBKDF2-HMAC-SHA256 from the auth code and the sn1
 * and sn2 values, then stores them with the session and product ids in the inherited fields.
 */
package com.talletia.distbus.blebus.ble;

import com.talletia.distbus.coap.util.LogUtil;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;

public class EncryptToolNegotiated extends BaseEncryptTool {

    /**
     * sn1 and sn2 must each hold at least 8 bytes, else arraycopy throws. The one 16-byte salt is
     * used for both derivations: the 16-byte AES key comes from authCode with one iteration, then
     * the 32-byte HMAC key is derived from that AES key, so it depends on the auth code too.
     */
    public EncryptToolNegotiated(byte[] authCode, byte[] sn1, byte[] sn2, byte[] sessionId, byte[] productId) {
        LogUtil.d("BaseEncryptTool", "sn1 = " + bytesToHex(sn1) + ", sn2 = " + bytesToHex(sn2));
        // salt: first 8 bytes of sn1 followed by first 8 bytes of sn2
        byte[] salt = new byte[16];
        System.arraycopy(sn1, 0, salt, 0, 8);
        System.arraycopy(sn2, 0, salt, 8, 8);

        int keyLength = 16;
        aesKey = generateSessionKey(authCode, salt, 1, keyLength);

        hmacKey = generateHmacKey(aesKey, salt, 1, 32);

        this.sessionId = sessionId;
        this.productId = productId;

        LogUtil.d("BaseEncryptTool", "sessionId = " + bytesToHex(sessionId) + ", productId = " + bytesToHex(productId));
    }

    /**
     * Length is given in bytes and converted to bits for the generator, so 32 gives 256 bits, one
     * full SHA-256 output; the body matches generateSessionKey.
     */
    public byte[] generateHmacKey(byte[] password, byte[] salt, int iterations, int keyLength) {
        PKCS5S2ParametersGenerator generator = new PKCS5S2ParametersGenerator(new SHA256Digest());
        generator.init(password, salt, iterations);
        KeyParameter keyParameter = (KeyParameter) generator.generateDerivedParameters(keyLength * 8);
        return keyParameter.getKey();
    }

    /**
     * A keyLength of 16 requests 128 bits, which is the first half of one SHA-256 output block.
     */
    public byte[] generateSessionKey(byte[] password, byte[] salt, int iterations, int keyLength) {
        PKCS5S2ParametersGenerator generator = new PKCS5S2ParametersGenerator(new SHA256Digest());
        generator.init(password, salt, iterations);
        KeyParameter keyParameter = (KeyParameter) generator.generateDerivedParameters(keyLength * 8);
        return keyParameter.getKey();
    }

}
