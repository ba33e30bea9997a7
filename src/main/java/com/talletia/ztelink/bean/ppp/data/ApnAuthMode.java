/*
 * Maps APN authentication modes to and from the lowercase strings "none", "pap" and "chap", with
 * NONE as the fallback in both directions.
 */
package com.talletia.ztelink.bean.ppp.data;

/**
 * ApnAuthMode操作apn认证模式类型
 */
public enum ApnAuthMode
{
    NONE,
    PAP,
    CHAP;
    public static ApnAuthMode fromStringValue(String stringValue)
    {
        // Matching is case-sensitive, so unrecognised text such as "PAP" falls back to NONE. A
        // null argument throws NullPointerException from the string switch.
        switch (stringValue)
        {
            case "chap":
                return CHAP;

            case "none":
                return NONE;

            case "pap":
                return PAP;

            default:
                return NONE;
        }
    }

    public static String toStringValue(ApnAuthMode apnAuthMode)
    {
        switch (apnAuthMode)
        {
            case PAP:
                return "pap";
            case CHAP:
                return "chap";
            default:
                return "none";
        }
    }

    /**
     * Same mapping as the static toStringValue, but called on the constant itself, so it never
     * receives null.
     */
    public String getStringValue()
    {
        switch (this)
        {
            case PAP:
                return "pap";
            case CHAP:
                return "chap";
            default:
                return "none";
        }
    }
}
