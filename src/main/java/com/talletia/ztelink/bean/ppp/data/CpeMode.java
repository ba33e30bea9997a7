/*
 * Parses a CPE mode string into a coarser enum. Several wired strings collapse into one constant,
 * so name() cannot be used to reverse the mapping.
 */
package com.talletia.ztelink.bean.ppp.data;

/**
 * CpeMode表示CPE的模式信息
 */
public enum CpeMode
{
    CABLE,
    MULTICABLE,
    WIRELESS,
    LTE_BRIDGE,
    AUTO,
    BRIDGE,
    AP_BRIDGE,
    AUTOWIRELESS;

    public static CpeMode fromStringValue(String stringValue)
    {
        switch (stringValue)
        {
            case "AUTO":
                return AUTO;

            case "BRIDGE":
                return BRIDGE;

            case "AP_BRIDGE":
                return AP_BRIDGE;

            case "LTE_BRIDGE":
                return LTE_BRIDGE;

            case "MULTIWAN":
                return MULTICABLE;

            case "PPPOE":
            case "DHCP":
            case "STATIC":
                return CABLE;

            case "AUTOWIRELESS":
                return AUTOWIRELESS;

            // There is no case for "WIRELESS", "CABLE" or "MULTICABLE". These, and any other
            // unlisted text, reach this default, so parsing CABLE.name() gives WIRELESS.
            default:
                return WIRELESS;
        }
    }
}
