package com.talletia.ztelink.bean.extra.data;

public enum WifiStartMode {
    CAP,
    NOT_SUPPORT;

    /** The router's wifi_start_mode string ("cap", ...): unknown or missing gives NOT_SUPPORT. */
    public static WifiStartMode get(String value) {
        for (WifiStartMode item : values()) {
            if (item.name().equalsIgnoreCase(value)) {
                return item;
            }
        }
        return NOT_SUPPORT;
    }
}
