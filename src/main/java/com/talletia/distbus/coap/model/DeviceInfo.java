/*
 * Holds one device's discovery record as public fields, which callers read and write directly and
 * which fastjson turns into JSON. There are two serializers: one runs fastjson's bean handling
 * over the whole object, the other builds the JSON from an explicit list of keys.
 */
package com.talletia.distbus.coap.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

/**
 * DeviceInfo is for device
 */
public class DeviceInfo {
    /**
     * vendor at Profile
     */
    public String vendor;
    /**
     * deviceName at Profile, like aaa
     */
    public String deviceName;
    /**
     * deviceSN at Profile, like hfja23we
     */
    public String deviceSN;
    /**
     * deviceId at Profile, like 123456543323432
     */
    public String deviceId;
    /**
     * version
     */
    public int version;
    /**
     * service tag
     */
    public int serviceTag;
    /**
     * account, hash of account name
     */
    public String accountHash;
    /**
     * service protocol, like coap、mqtt、amqp ...
     */
    public String protocol;
    /**
     * device type, like AP,TV... refer to the enum DeviceType.
     */
    public int devType;

    /**
     * device model
     */
    public String deviceModel;
    /**
     * device ipv4 address
     */
    public String[] ipv4Addr;
    /**
     * device ipv6 address
     */
    public String[] ipv6Addr;
    // 服务简单描述
    public ServiceInfo[] serviceList;

    // 设备厂商定义的属性
    public JSONObject profile;

    /**
     * Needs ipv4Addr to be non-null with at least one entry; returns only the first.
     */
    public String getIp() {
        return ipv4Addr[0];
    }

    public String getName() {
        return deviceName;
    }

    /**
     * fastjson reads getter methods as well as public fields, so getIp and getName run here and
     * getIp's precondition applies.
     */
    public String toJsonString() {
        return JSON.toJSONString(this);
    }

    public String toJsonStringBaseOnly() {

        // Keys are put by hand, so no getter runs; null values are left out of the text under
        // fastjson's default settings.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("vendor", vendor);
        jsonObject.put("deviceName", deviceName);
        jsonObject.put("deviceSN", deviceSN);
        jsonObject.put("deviceId", deviceId);
        jsonObject.put("version", version);
        jsonObject.put("serviceTag", serviceTag);
        jsonObject.put("accountHash", accountHash);
        jsonObject.put("protocol", protocol);
        jsonObject.put("devType", devType);

        jsonObject.put("deviceModel", deviceModel);
        // Arrays and the profile object are nested as JSON values, not as strings.
        jsonObject.put("ipv4Addr", ipv4Addr);
        jsonObject.put("ipv6Addr", ipv6Addr);
        jsonObject.put("serviceList", serviceList);
        jsonObject.put("profile", profile);

        return jsonObject.toJSONString();
    }

    @Override
    public String toString() {
        // Arrays go through Arrays.toString and deepToString so their contents print, not their
        // identity; a null profile prints as null.
        return "DeviceInfo{"
                + "vendor='" + vendor + '\''
                + ", deviceName='" + deviceName + '\''
                + ", deviceSN='" + deviceSN + '\''
                + ", deviceId='" + deviceId + '\''
                + ", version=" + version
                + ", serviceTag=" + serviceTag
                + ", accountHash='" + accountHash + '\''
                + ", protocol='" + protocol + '\''
                + ", devType=" + devType
                + ", deviceModel='" + deviceModel + '\''
                + ", ipv4Addr=" + Arrays.toString(ipv4Addr)
                + ", ipv6Addr=" + Arrays.toString(ipv6Addr)
                + ", serviceList=" + Arrays.deepToString(serviceList)
                + ", profile=" + JSON.toJSONString(profile)
                + '}';
    }
}
