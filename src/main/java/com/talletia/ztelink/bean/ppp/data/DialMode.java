/*
 * Converts the dial mode to and from "manual_dial" and "auto_dial", treating anything unrecognised
 * as AUTO_DIAL.
 */
package com.talletia.ztelink.bean.ppp.data;

/**
 * DialMode拨号模式
 */
public enum DialMode
{
    MANUAL_DIAL,
    AUTO_DIAL;

    public static DialMode fromStringValue(String stringValue)
    {
        switch (stringValue)
        {
            case "manual_dial":
                return MANUAL_DIAL;

            case "auto_dial":
                return AUTO_DIAL;

            default:
                return AUTO_DIAL;
        }
    }

    public static String toStringValue(DialMode dialMode)
    {
        switch (dialMode)
        {
            case MANUAL_DIAL:
                return "manual_dial";

            // AUTO_DIAL is the only constant that reaches this branch. A null argument throws
            // NullPointerException from the enum switch instead.
            default:
                return "auto_dial";
        }
    }
}
