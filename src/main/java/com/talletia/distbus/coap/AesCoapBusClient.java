/*
 * Wraps the base CoAP client so that each outgoing message is encrypted and each response body is
 * decrypted through an AesEncryptTool bound to the device id. The constructor picks the cipher
 * mode from the device info that the base class loaded. prepareRequest tags requests with a custom
 * option while the cipher has a dynamic key, and the connect URI is the PSK variant taken from the
 * same device info.
 */
package com.talletia.distbus.coap;

import com.talletia.distbus.coap.model.DeviceInfo;
import com.talletia.distbus.coap.util.LogUtil;

import org.eclipse.californium.core.CoapResponse;
import org.eclipse.californium.core.coap.Option;
import org.eclipse.californium.core.coap.Request;
import org.eclipse.californium.core.coap.option.IntegerOptionDefinition;

public class AesCoapBusClient extends BaseCoapClient {
    private AesEncryptTool payloadCipher;

    public AesCoapBusClient(String deviceId) {
        super(deviceId);
        LogUtil.d(logTag, "AesCoapBusClient deviceId: " + deviceId + ", uniCastInfo: " + deviceInfo);
        if (deviceInfo != null) {
            LogUtil.d(logTag, "AesCoapBusClient uniCastInfo.version: " +deviceInfo.version);
        }

        DeviceInfo info = deviceInfo;
        // Device info with version 2 or later turns on the second cipher mode. Missing device info
        // gives false rather than failing here.
        payloadCipher = new AesEncryptTool(deviceId, info != null && info.version >= 2);
    }

    @Override
    public String getClientName() {
        return "AesClient";
    }

    @Override
    public String getConnectUri() {
        // Needs deviceInfo to be non-null. The constructor accepts null device info, but this call
        // dereferences it directly.
        return deviceInfo.getConnectUriPsk();
    }

    @Override
    public void prepareRequest(Request request) {
        if (payloadCipher.hasDynamicKey()) {
            // Option 5502 with integer value 1 is added only while the cipher reports a dynamic
            // key. Otherwise requests go out with no extra option.
            Option option = new Option(new IntegerOptionDefinition(5502, "5502"));
            option.setIntegerValue(1);
            LogUtil.d(logTag, "addOption: " + option);
            request.getOptions().addOption(option);
        }
    }

    @Override
    public String handleConnect(String msg) {
        String encodeMsg = null;
        try {
            // If encryption throws, the failure is logged and null is returned, so callers must
            // treat null as nothing to send.
            encodeMsg = payloadCipher.encrypt(msg);
            LogUtil.d(logTag, "getSendMsg encrypt: " + encodeMsg);
        } catch (Exception e) {
            LogUtil.e(logTag, "getSendMsg: encrypt failed: " + e);
        }
        return encodeMsg;
    }

    @Override
    public String decodeResponse(CoapResponse response) {
        String envelope = null;
        try {
            // This follows the same contract as handleConnect: a decryption failure returns null
            // instead of throwing.
            envelope = payloadCipher.decrypt(response.getResponseText());
            LogUtil.d(logTag, "getResponseMsg decrypt: " + envelope);
        } catch (Exception e) {
            LogUtil.e(logTag, "getResponseMsg decrypt failed: " + e);
        }
        return envelope;
    }
}
