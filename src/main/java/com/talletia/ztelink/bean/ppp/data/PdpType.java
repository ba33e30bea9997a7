package com.talletia.ztelink.bean.ppp.data;

/**
 * PDP type of an APN profile. The router and the screens use "IP" (or "IPv4"), "IPv6" and
 * "IPv4v6"; the constants carry those names.
 */
public enum PdpType {
    IP,
    IPv6,
    IPv4v6;

    /** "IPv4" and unknown strings give IP. */
    public static PdpType fromStringValue(String value) {
        for (PdpType item : values()) {
            if (item.name().equalsIgnoreCase(value)) {
                return item;
            }
        }
        return IP;
    }

    public static String toStringValue(PdpType item) {
        return item == null ? IP.name() : item.name();
    }
}
