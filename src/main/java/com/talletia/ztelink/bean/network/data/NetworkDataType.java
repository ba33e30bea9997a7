/*
 * Maps network technology between an enum, short labels such as LTE, and numeric codes, accepting
 * any of these plus the constant names when parsing.
 */
package com.talletia.ztelink.bean.network.data;

/**
 * 网络制式
 */
public enum NetworkDataType {
    NETWORK_TYPE_2G,
    NETWORK_TYPE_3G,
    NETWORK_TYPE_LTE;

    /**
     * Anything unmatched falls back to NETWORK_TYPE_2G instead of failing; a null value still
     * throws NullPointerException from the switch.
     */
    public static NetworkDataType fromStringValue(String value) {
        switch (value) {
            case "2":
            case "NETWORK_TYPE_3G":
            case "3G":
                return NETWORK_TYPE_3G;
            case "7":
            case "LTE":
            case "NETWORK_TYPE_LTE":
                return NETWORK_TYPE_LTE;
            case "0":
            case "2G":
            case "NETWORK_TYPE_2G":
                return NETWORK_TYPE_2G;
            default:
                return NETWORK_TYPE_2G;
        }
    }

    @Override
    public String toString() {
        switch (this) {
            case NETWORK_TYPE_3G:
                return "3G";
            case NETWORK_TYPE_LTE:
                return "LTE";
            case NETWORK_TYPE_2G:
            default:
                return "2G";
        }
    }

    /**
     * Gives the code form, the inverse of the numeric cases in fromStringValue, e.g. LTE gives
     * "7", which parses back to NETWORK_TYPE_LTE.
     */
    public String toStringValue() {
        switch (this) {
            case NETWORK_TYPE_3G:
                return "2";
            case NETWORK_TYPE_LTE:
                return "7";
            case NETWORK_TYPE_2G:
            default:
                return "0";
        }
    }
}
