/*
 * Converts between the lowercase "on"/"off" text form of a switch and this enum, in both
 * directions.
 */
package com.talletia.ztelink.bean.extra.data;

public enum SwitchStatus {
    /**
     * On status
     */
    SWITCH_ON,
    /**
     * Off status
     */
    SWITCH_OFF;

    public static SwitchStatus fromStringValue(String value) {
        // Any string other than "on", including unknown text, maps to SWITCH_OFF; a null value
        // throws NullPointerException, as a String switch does.
        switch (value) {
            case "on":
                return SWITCH_ON;
            case "off":
            default:
                return SWITCH_OFF;
        }
    }

    public String toStringValue() {
        switch (this) {
            case SWITCH_ON:
                return "on";
            case SWITCH_OFF:
            default:
                return "off";
        }
    }
}
