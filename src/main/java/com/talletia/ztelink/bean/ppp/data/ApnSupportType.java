/*
 * Converts APN IP-version support between the enum and lowercase strings, defaulting to IPV4.
 */
package com.talletia.ztelink.bean.ppp.data;

/**
 * ApnSupportType操作APN支持类型类
 */
public enum ApnSupportType
{
    IPV4,
    IPV4_AND_IPV6,
    IPV4V6;

    public static ApnSupportType fromStringValue(String stringValue)
    {
        // IPV4_AND_IPV6 and IPV4V6 have distinct strings, "ipv4_and_ipv6" and "ipv4v6", so each
        // round-trips. Unknown or differently cased text becomes IPV4.
        switch (stringValue)
        {
            case "ipv4":
                return IPV4;

            case "ipv4_and_ipv6":
                return IPV4_AND_IPV6;

            case "ipv4v6":
                return IPV4V6;

            default:
                return IPV4;
        }
    }

    public static String toStringValue(ApnSupportType supportType)
    {
        switch (supportType)
        {
            case IPV4_AND_IPV6:
                return "ipv4_and_ipv6";
            case IPV4V6:
                return "ipv4v6";
            default:
                return "ipv4";
        }
    }
}
