/*
 * Shared constants for network configuration: the service UUID and name, BLE configuration result
 * codes, scan filter modes and generic success or failure codes.
 */
package com.talletia.dsp.netconfig.utils;

public class NetConfigConstants {
    public final static String NET_CONFIG_SERVICE_UUID = "187f8000-0000-1000-8000-cee435981700";
    public final static String NET_CONFIG_SERVICE_NAME = "netConfigService";
    /**
     * BLE result codes sit in the range 400 to 405: 400 is pending, 401 is success, and 402
     * through 405 are distinct failure reasons.
     */
    public static final int BLE_NET_CONFIG_RESULT_SUCCESS = 401;
    public static final int BLE_NET_CONFIG_RESULT_FAIL_WRONG_PWD = 402;
    public static final int BLE_NET_CONFIG_RESULT_FAIL_SSID_INVALID = 403;
    public static final int BLE_NET_CONFIG_RESULT_FAIL_WIFI_NOT_CONNECTABLE = 404;
    public static final int BLE_NET_CONFIG_PENDING = 400;
    public static final int BLE_NET_CONFIG_RESULT_FAIL_OTHER = 405;

    /**
     * Scan filter modes are plain ints from 0 to 3, separate from the result code ranges.
     */
    public final static int SCAN_FILTER_ALL = 0;
    public final static int SCAN_FILTER_NO_REPEAT = 1;
    public final static int SCAN_FILTER_ALL_NET_CONFIG = 2;
    public final static int SCAN_FILTER_NO_REPEAT_NET_CONFIG = 3;

    /**
     * Generic codes, 0 for success and -1 for failure, with the same values as the codes in
     * NetConfigVersionCallback.
     */
    public static final int RESULT_CODE_SUCCESS = 0;
    public static final int RESULT_CODE_FAILURE = -1;
}
