/*
 * Collects the shared values of the BLE link: service tags, version numbers, capability flags,
 * manufacturer ids, service and characteristic UUID strings, one-byte command codes that mostly
 * come in request and response pairs, header and MTU sizes, and the key names used in exchanged
 * messages. Nothing here holds state; every member is a static final constant.
 */
package com.talletia.distbus.blebus.ble;

public class BleConstants {

    /**
     * BLE services type
     *
     */
    public static final int BLE_SERVICE_TAG_IOT = 0x01;//IOT服务
    public static final int BLE_SERVICE_TAG_NET_CONFIG = 0x02;//智能配网
    public static final int BLE_SERVICE_TAG_BT = 0x10;

    /**
     * These command names are strings, separate from the one-byte command codes further down.
     */
    public static final String CMD_GET_DEVICE_INFO = "getDeviceInfo";
    public static final String CMD_GET_NET_CFG_VERSION = "getNetCfgVer";

    /**
     * BLE version
     */
    public static final int BLE_CUR_VERSION = 0x01;
    public static final int BLE_MIN_VERSION = 0x01;

    public static final int BLE_NET_CONFIG_SERVICE_SUPPORT_CONFIG_AGAIN = 0x0002;
    public static final int BLE_NET_CONFIG_SERVICE_SUPPORT_NOTIFY = 0x0003;


    public static final int BLE_SUPPORT_STATIC_AUTH = 0x0000;
    public static final int BLE_SUPPORT_NEGOTIATE_AUTH = 0x0001;

    public static final int BLE_VERSION_INIT = 0x0001;

    /**
     * These four flags are single bits (0x1, 0x2, 0x4, 0x80), so they combine with | and are
     * tested with &; e.g. 0x0001 | 0x0002 = 0x0003 means WiFi plus BLE encryption.
     */
    public static final int BLE_FLAG_SUPPORT_WIFI = 0x0001;
    public static final int BLE_FLAG_SUPPORT_BLE_ENCRYPT = 0x0002;
    public static final int BLE_FLAG_NET_CONFIG_FINISHED = 0x0004;
    public static final int BLE_FLAG_NET_CONFIG_BINDED = 0x0080;

    public static final int BLE_BT_SERVICE_SUPPORT_NEGOTIATE_NOTIFY = 0x0002;


    /**
     * The two masks hold the same values as BLE_SERVICE_TAG_IOT and BLE_SERVICE_TAG_BT.
     */
    private static final byte BLE_IOT_MASK = 0x01;
    private static final byte BLE_BT_MASK = 0x10;


    /**
     * manufacturer id
     *
     */
    public static final int MANUFACTURER_ID_AO_WEI = 0x0051;
    public static final int MANUFACTURER_ID_ZTE = 0x0050;

    /**
     * BLE UUID
     */
    public static final String IOT_BLE_SERVICE_UUID = "187f8000-0000-2000-8000-ceb574815000";
    public static final String IOT_BLE_SERVICE_READ_CHARACTERISTIC_UUID = "187f8000-0000-2000-8000-ceb574815001";
    public static final String IOT_BLE_SERVICE_WRITE_CHARACTERISTIC_UUID = "187f8000-0000-2000-8000-ceb574815003";
    public static final String IOT_BLE_SERVICE_NOTIFY_CHARACTERISTIC_UUID = "187f8000-0000-2000-8000-ceb574815005";
    /**
     * Both descriptor constants hold the same UUID string, so either one names the same
     * descriptor.
     */
    public static final String IOT_BLE_SERVICE_WRITE_DESCRIPTOR_UUID = "00002902-0000-1000-8000-00805f9b34fb";
    public static final String IOT_BLE_SERVICE_NOTIFY_DESCRIPTOR_UUID = "00002902-0000-1000-8000-00805f9b34fb";


    /**
     * BLE IOT UUID
     */
    public static final String IOT_BLE_SERVICE_DATA_UUID = "00000050-0000-1000-8000-00805f9b34fb";
    public static final String IOT_BLE_SCAN_UUID = "187f8010-0000-1000-8000-00805f9b34fb";
    public static final String IOT_BLE_SCAN_UUID_FULL = "187f8000-0000-2000-8000-ceb574815100";
    public static final String IOT_BLE_SERVER_UUID = "187f8000-0000-2000-8000-ceb574817000";

    /**
     * 蓝牙连接后连接状态
     */
    public static final byte CMD_TYPE_TEST_MAGIC = 0x20;
    public static final byte CMD_TYPE_TEST_MAGIC_RESPONSE = 0x21;

    public static final byte CMD_TYPE_CREATE_SESSION = 0x22;
    public static final byte CMD_TYPE_CREATE_SESSION_RESPONSE = 0x23;

    public static final byte CMD_TYPE_QUERY_DEVICE = 0x16;
    public static final byte CMD_TYPE_QUERY_DEVICE_RESPONSE = 0x17;

    public static final byte CMD_TYPE_AUTH_CODE = 0x18;
    public static final byte CMD_TYPE_AUTH_CODE_RESPONSE = 0x19;

    public static final byte CMD_TYPE_CONNECT = 0x10;

    /**
     * 0x011 is read as hex 0x11, which is 17; a zero after the 0x prefix does not make it octal.
     */
    public static final byte CMD_TYPE_NEGOTIATE_REQUEST_RESPONSE = 0x011;

    /**
     * 在智能配网过程中
     */
    public static final byte CMD_TYPE_BIND = 0x12;
    public static final byte CMD_TYPE_BIND_RESPONSE = 0x13;

    public static final byte CMD_TYPE_CONFIG = 0x14;
    public static final byte CMD_TYPE_CONFIG_RESPONSE = 0x15;

    /**
     * 数据传输相关的
     */
    public static final byte CMD_TYPE_IOT_SERVICE_REQ = 0x32;
    public static final byte CMD_TYPE_IOT_SERVICE_RESPONSE = 0x33;
    public static final byte CMD_TYPE_IOT_SERVICE_DEVICE_NOTIFY = 0x50;


    /**
     * Shares the value 0x10 with CMD_TYPE_CONNECT and BLE_SERVICE_TAG_BT, so the field it is read
     * from decides its meaning.
     */
    public static final byte CMD_FLAG_ENCRYPT = 0x10;

    public static final int MTU_BT_HEADER_LEN = 3;

    public static final int MTU_HEADER_LEN = 11;

    public static final int DATA_HEADER_LEN = 8;

    public static final int MTU_MIN_SIZE = 24;


    /**
     * 蓝牙连接下协商key
     */

    public static final String DEVICE_INFO = "device";
    public static final String NET_CFG_VERSION = "version";

    public static final String KEY_PRODUCT_ID = "productId";
    public static final String KEY_PWD = "pwd";
    public static final String KEY_AUTH_CODE_ID = "authCodeId";
    public static final String KEY_AUTH_CODE = "authCode";
    public static final String KEY_DEVICE_UUID = "uuid";
    public static final String KEY_DEVICE_ID = "deviceId";

    /**
     * Key strings are matched exactly, so their case matters: KEY_SSID is upper-case SSID while
     * KEY_TOKEN is a lower-case t.
     */
    public static final String KEY_SESSION_ID = "sessId";
    public static final String KEY_TOKEN = "t";
    public static final String KEY_SECURITY_TYPE = "s";
    public static final String KEY_FREQUENCY = "f";
    public static final String KEY_SN1 = "sn1";
    public static final String KEY_SN2 = "sn2";
    public static final String KEY_SSID = "SSID";
    public static final String KEY_CMD = "cmd";
    public static final String KEY_SEQUENCE = "seq";
    public static final String KEY_UID_HASH = "uidHash";
    public static final String KEY_ENCRYPT_DECRYPT_IV = "IV";
}
