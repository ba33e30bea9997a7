/*
 * Parses a wired connection mode from its uppercase name. There is no reverse method, but each
 * constant's name() is exactly the string that parses back to it.
 */
package com.talletia.ztelink.bean.ppp.data;

/**
 * CableMode表示有线模式类型的相关信息
 */
public enum CableMode
{
    PPPOE,
    STATIC,
    DHCP,
    BRIDGE,
    AP_BRIDGE,
    UNKNOW;

    public static CableMode fromStringValue(String stringValue)
    {
        switch (stringValue)
        {
            case "PPPOE":
                return PPPOE;

            case "STATIC":
                return STATIC;

            case "DHCP":
                return DHCP;

            case "BRIDGE":
                return BRIDGE;

            case "AP_BRIDGE":
                return AP_BRIDGE;

            case "UNKNOW":
                return UNKNOW;

            default:
                // Unrecognised text, including lowercase "pppoe", maps to PPPOE rather than
                // UNKNOW. Only the exact string "UNKNOW" yields UNKNOW.
                return PPPOE;
        }
    }
}
