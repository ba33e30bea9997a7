/*
 * Converts the share setting between "Enabled"/"Disabled" text and enum values; unrecognised text
 * parses as DISABLE_SHARE, while toStringValue treats ENABLE_SHARE as its default branch.
 */
package com.talletia.ztelink.bean.sdcard.data;

public enum SdCardShareStatus {
    ENABLE_SHARE,
    DISABLE_SHARE;
    public static SdCardShareStatus fromStringValue(String data) {
        switch (data) {
            case "Enabled":
                return ENABLE_SHARE;
            case "Disabled":
                return DISABLE_SHARE;
            default:
                return DISABLE_SHARE;
        }
    }

    public String toStringValue() {
        switch (this) {
            case DISABLE_SHARE:
                return "Disabled";
            case ENABLE_SHARE:
            default:
                return "Enabled";
        }
    }
}
