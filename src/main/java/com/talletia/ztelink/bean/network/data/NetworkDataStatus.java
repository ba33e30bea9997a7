/*
 * Converts network status between an enum and the word or digit codes of its input, parsing either
 * form but writing only the word form.
 */
package com.talletia.ztelink.bean.network.data;

/**
 * 网络状态
 */
public enum NetworkDataStatus {
    UNKNOWN,
    AVAILABLE,
    CURRENT,
    FORBIDDEN;

    /**
     * Matching is exact and case-sensitive, so "current" gives UNKNOWN, and a null value throws
     * NullPointerException from the string switch.
     */
    public static NetworkDataStatus fromStringValue(String value) {
        switch (value) {
            case "Current":
            case "2":
                return CURRENT;
            case "Available":
            case "1":
                return AVAILABLE;
            case "Forbidden":
            case "3":
                return FORBIDDEN;
            default:
                return UNKNOWN;
        }
    }

    public String toStringValue() {
        switch (this) {
            case AVAILABLE:
                return "Available";
            case CURRENT:
                return "Current";
            case FORBIDDEN:
                return "Forbidden";
            case UNKNOWN:
            default:
                return "Unknown";
        }
    }
}
