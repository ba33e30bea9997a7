/*
 * Encrypts and decrypts CoAP payload text with AES through CoapUtils, choosing per message between
 * a shared static key and a per-device key built in the constructor. decryptRequest and
 * encryptResponse pick the key from a CoAP option on the exchange, while encrypt and decrypt pick
 * it by whether the per-device key was built. The per-device key and IV stay null when dynamic
 * mode is off or derivation fails, and then encrypt and decrypt use the static key.
 */
package com.talletia.distbus.coap;

import com.talletia.distbus.coap.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.eclipse.californium.core.coap.Option;
import org.eclipse.californium.core.server.resources.CoapExchange;

public class AesEncryptTool {
    /**
     * Both hold 16 bytes when set: the 32-byte SHA-256 digest is halved, giving an AES-128 key and
     * a 16-byte counter IV, and they are set and cleared together.
     */
    private byte[] key;
    private byte[] iv;

    public AesEncryptTool(String mDeviceId, boolean isDynamicCode) {
        LogUtil.d("AesEncryptTool", "AesEncryptTool, deviceId: " + mDeviceId + ", enableDynamic: " + isDynamicCode);
        if (isDynamicCode) {
            try {
                byte[] keyAndIv = CoapUtils.deriveDynamicKey(mDeviceId);
                // Array sizes come from the digest length, e.g. 32 / 2 = 16 for both, and
                // splitKeyAndIv needs each target to hold at least half its input.
                this.key = new byte[keyAndIv.length / 2];
                this.iv = new byte[key.length];
                CoapUtils.splitKeyAndIv(keyAndIv, key, iv);
            } catch (NoSuchAlgorithmException | IllegalArgumentException e) {
                LogUtil.e("AesEncryptTool", "AesConnectResource: " + e.getMessage());
                e.printStackTrace();
                // An odd-length input rejected by splitKeyAndIv lands here too; nulling both
                // fields makes hasDynamicKey false, so encrypt and decrypt fall back to the static
                // key.
                this.key = null;
                this.iv = null;
            }
        }
    }

    /**
     * The request option alone chooses the key, so a request marked dynamic is decrypted with key
     * and iv as they stand, even when this instance never derived them.
     */
    public String decryptRequest(CoapExchange exchange, String requestText)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        boolean isDynamicEncrypt = isDynamicEncrypt(exchange);
        String result;
        if (!isDynamicEncrypt) {
            result = CoapUtils.decryptStatic(requestText);
        } else {
            result = CoapUtils.decrypt(requestText, key, iv);
        }
        return result;
    }

    public String encryptResponse(CoapExchange exchange, String responseText)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        boolean isDynamicEncrypt = isDynamicEncrypt(exchange);
        String encryptedResp;
        if (isDynamicEncrypt) {
            encryptedResp = CoapUtils.encrypt(responseText, key, iv);
        } else {
            encryptedResp = CoapUtils.encryptStatic(responseText);
        }
        return encryptedResp;
    }

    private boolean isDynamicEncrypt(CoapExchange exchange) {
        boolean isDynamicEncrypt = false;
        List<Option> optList = exchange.getRequestOptions().asSortedList();
        for (Option opt : optList) {
            String optStr = opt.toString();
            LogUtil.d("AesEncryptTool", "getDynamicCode option: " + optStr + ", name: " + opt.getDefinition().getName() + ", number: " + opt.getNumber() + ", value: " + opt.getIntegerValue());
            // 动态加密唯一标识的 option
            if (5502 == opt.getNumber()) {
                // Only the value 1 sets the flag and ends the scan; the same option with any other
                // value is skipped and the loop keeps looking at later options.
                int flag = opt.getIntegerValue();
                if (1 == flag) {
                    LogUtil.d("AesEncryptTool", "found option OPTION_AES_SHA256 value 1");
                    isDynamicEncrypt = true;
                    break;
                }
            }
        }
        LogUtil.d("AesEncryptTool", "isDynamicEncrypt: " + isDynamicEncrypt);
        return isDynamicEncrypt;
    }

    /**
     * Unlike encryptResponse, the key is chosen by hasDynamicKey, with no request to inspect.
     */
    public String encrypt(String responseText)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String encryptedResp;
        if (hasDynamicKey()) {
            encryptedResp = CoapUtils.encrypt(responseText, key, iv);
        } else {
            encryptedResp = CoapUtils.encryptStatic(responseText);
        }
        return encryptedResp;
    }

    /**
     * Checks iv only, which is enough because the constructor sets and nulls key and iv together.
     */
    public boolean hasDynamicKey() {
        return iv != null;
    }

    public String decrypt(String requestText) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String result;
        if (hasDynamicKey()) {
            result = CoapUtils.decrypt(requestText, key, iv);
        } else {
            result = CoapUtils.decryptStatic(requestText);
        }
        return result;
    }
}
