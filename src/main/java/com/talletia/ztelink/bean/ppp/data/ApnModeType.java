/*
 * Converts the APN mode between the enum and the strings "manual" and "auto", with AUTO as the
 * fallback in both directions.
 */
package com.talletia.ztelink.bean.ppp.data;

/**
 * ApnModeType操作apn模式类型
 */
public enum ApnModeType
{
    MANUAL,
    AUTO;

    public static ApnModeType fromStringValue(String stringValue)
    {
        // Matching is case-sensitive: "Manual" yields AUTO, and null throws NullPointerException.
        switch (stringValue)
        {
            case "manual":
                return MANUAL;
            case "auto":
                return AUTO;
            default:
                return AUTO;
        }
    }

    public static String toStringValue(ApnModeType apnModeType)
    {
        switch (apnModeType)
        {
            case MANUAL:
                return "manual";
            default:
                return "auto";
        }
    }
}
