package com.talletia.ztelink.reserved.ahal.base;

/**
 * Values of the router's web API that travel as plain strings.
 */
public class HttpApiData {

    /** opms_wan_auto_mode: what the router falls back to when its WAN mode is AUTO. */
    public enum AUTO_MODE {
        AUTO_PPPOE,
        AUTO_DHCP,
        AUTO_STATIC,
        AUTO_LTE_GATEWAY;

        /** Unknown or missing strings give AUTO_PPPOE, the default the beans start from. */
        public static AUTO_MODE fromStringValue(String value) {
            for (AUTO_MODE mode : values()) {
                if (mode.name().equalsIgnoreCase(value)) {
                    return mode;
                }
            }
            return AUTO_PPPOE;
        }
    }

    /** opMode of the OPERATION_MODE command: the constant's name is sent as is. */
    public enum OPMS_WAN_MODE {
        PPPOE,
        DHCP,
        STATIC,
        AUTO,
        BRIDGE,
        AP_BRIDGE,
        LTE_BRIDGE,
        MULTIWAN,
        AUTOWIRELESS
    }
}
