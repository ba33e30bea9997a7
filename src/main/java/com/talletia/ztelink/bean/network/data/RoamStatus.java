package com.talletia.ztelink.bean.network.data;

public enum RoamStatus {
    HOME,
    INTERNAL,
    INTERNATIONAL;

    /** The router's string for this value: the constant's name in lower case. */
    public static RoamStatus fromStringValue(String value) {
        for (RoamStatus item : values()) {
            if (item.name().equalsIgnoreCase(value)) {
                return item;
            }
        }
        return HOME;
    }

    public static String toStringValue(RoamStatus item) {
        return item == null ? "" : item.name().toLowerCase(java.util.Locale.ROOT);
    }
}
