/*
 * Names which radio chip or chips a setting covers, and maps each to the string chip1, chip2 or
 * chip1_2.
 */
package com.talletia.ztelink.bean.hotspot.data;

public enum ChipGroup {
    CHIP1_ONLY,
    CHIP2_ONLY,
    CHIP1_CHIP2;

    public String getStringValue() {
        switch (this) {
            case CHIP1_ONLY:
                return "chip1";
            case CHIP2_ONLY:
                return "chip2";
            case CHIP1_CHIP2:
            default:
                return "chip1_2";
        }
    }
}
