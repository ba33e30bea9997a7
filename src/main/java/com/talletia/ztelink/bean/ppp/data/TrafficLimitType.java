package com.talletia.ztelink.bean.ppp.data;

public enum TrafficLimitType {
    DATA,
    TIME;

    /** The router's string for this value: the constant's name in lower case. */
    public static TrafficLimitType fromStringValue(String value) {
        for (TrafficLimitType item : values()) {
            if (item.name().equalsIgnoreCase(value)) {
                return item;
            }
        }
        return DATA;
    }

    public static String toStringValue(TrafficLimitType item) {
        return item == null ? "" : item.name().toLowerCase(java.util.Locale.ROOT);
    }

    public String toStringValue() {
        return toStringValue(this);
    }
}
