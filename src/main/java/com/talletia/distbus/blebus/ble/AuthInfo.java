/*
 * Holds device and authorization values as six public strings; toString prints all of them with
 * deviceId labelled devId, each in single quotes, and a null field shows as null.
 */
package com.talletia.distbus.blebus.ble;

public class AuthInfo {
    public String deviceId;
    public String authCode;
    public String authCodeId;
    public String uidHash;
    public String uuid;
    public String productId;

    @Override
    public String toString() {
        return "AuthInfo{" +
                "devId='" + deviceId + '\'' +
                ", authCode='" + authCode + '\'' +
                ", authCodeId='" + authCodeId + '\'' +
                ", uidHash='" + uidHash + '\'' +
                ", uuid='" + uuid + '\'' +
                ", productId='" + productId + '\'' +
                '}';
    }
}
