/*
 * Shared constants for BLE network configuration: service and characteristic UUIDs, manufacturer
 * IDs, protocol versions, flag bits, command type bytes and configuration field keys. All are
 * compile-time constants, so their values are inlined into callers.
 */
package com.talletia.dsp.netconfig.ble;

/**
 * This class is used to hold the BLE service related constants
 */
public class BleConstants {

    /**
     * The server, service and two characteristic UUIDs differ only in their last four digits.
     */
    public static final String IOT_BLE_SERVER_UUID = "187f8000-0000-2000-8000-ceb574817000";
    public static final String IOT_BLE_SERVICE_UUID = "187f8000-0000-2000-8000-ceb574815000";
    public static final String IOT_BLE_SERVICE_READ_CHARACTERISTIC_UUID = "187f8000-0000-2000-8000-ceb574815001";
    public static final String IOT_BLE_SERVICE_WRITE_CHARACTERISTIC_UUID = "187f8000-0000-2000-8000-ceb574815003";

    /**
     * Unlike the UUIDs above, this one follows the standard Bluetooth base UUID layout.
     */
    public static final String IOT_BLE_SERVICE_DATA_UUID = "00000050-0000-1000-8000-00805f9b34fb";

    public static final int MANUFACTURER_ID_ZTE = 0x50;
    public static final int MANUFACTURER_ID_AO_WEI = 0x51;
    public static final int MANUFACTURER_ID_YUAN_LIU = 0x52;

    public static final int BLE_SERVICE_TAG_NET_CONFIG = 0x02;

    /**
     * Together these two values bound the version range, 0x01 to 0x02.
     */
    public static final int BLE_MIN_VERSION = 0x01;
    public static final int BLE_CUR_VERSION = 0x02;
    /**
     * Each flag uses its own bit, so flags combine with OR and are tested with AND. For example,
     * 0x01 | 0x04 = 0x05 marks both Wi-Fi support and a finished net config.
     */
    public static final int BLE_FLAG_SUPPORT_WIFI = 0x01; // 1 << 0
    public static final int BLE_FLAG_SUPPORT_BLE_ENCRYPT = 0x02; // 1 << 1
    public static final int BLE_FLAG_NET_CONFIG_FINISHED = 0x04; // 1 << 2

    /**
     * Where a request has its own response code, the response is the request plus one, for example
     * 0x12 to 0x13 and 0x46 to 0x47. 0x11 serves both directions.
     */
    public static final byte CMD_TYPE_NEGOTIATE_REQUEST_RESPONSE = 0x11;
    public static final byte CMD_TYPE_BIND = 0x12;
    public static final byte CMD_TYPE_BIND_RESPONSE = 0x13;
    public static final byte CMD_TYPE_CONFIG = 0x14;
    public static final byte CMD_TYPE_CONFIG_RESPONSE = 0x15;
    public static final byte CMD_TYPE_QUERY = 0x16;
    public static final byte CMD_TYPE_QUERY_RESPONSE = 0x17;
    public static final byte CMD_TYPE_QUERY_VERSION_TWO = 0x46;
    public static final byte CMD_TYPE_QUERY_RESPONSE_VERSION_TWO = 0x47;

    /**
     * Bit 0x08 is clear in every command type value above, so it does not overlap any of them.
     */
    public static final byte CMD_FLAG_ENCRYPT = 0x08; // 1 << 3

    /**
     * Keys are case-sensitive, and only KEY_SSID is upper case.
     */
    public static final String KEY_PWD = "pwd";
    public static final String KEY_SSID = "SSID";
    public static final String KEY_SECURITY_TYPE = "s";
    public static final String KEY_FREQUENCY = "f";
    public static final String KEY_TOKEN = "t";
    public static final String KEY_CUSTOM = "customJson";

}
