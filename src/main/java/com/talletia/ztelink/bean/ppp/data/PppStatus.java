package com.talletia.ztelink.bean.ppp.data;

public enum PppStatus {
    IPV4_IPV6_CONNECTED,
    IPV6_CONNECTED,
    PPP_CONNECTED,
    PPP_DISCONNECTED;

    /** The router's string for this value: the constant's name in lower case. */
    public static PppStatus fromStringValue(String value) {
        for (PppStatus item : values()) {
            if (item.name().equalsIgnoreCase(value)) {
                return item;
            }
        }
        return PPP_DISCONNECTED;
    }

    public static String toStringValue(PppStatus item) {
        return item == null ? "" : item.name().toLowerCase(java.util.Locale.ROOT);
    }

    /** Connected over IPv4, IPv6 or both. */
    public boolean isConnected() {
        return this == PPP_CONNECTED || this == IPV6_CONNECTED || this == IPV4_IPV6_CONNECTED;
    }
}
