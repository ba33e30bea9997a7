/*
 * Lists Wi-Fi encryption types and converts them to and from upper-case strings, with unknown
 * strings parsed as TkipCcmp rather than None.
 */
package com.talletia.ztelink.bean.hotspot.data;

public enum HotspotSecurityMode {
    None,
    Wep,
    Aes,
    Tkip,
    Ccmp,
    TkipCcmp,
    TkipAes;

    public static HotspotSecurityMode fromStringValue(String value) {
        switch (value) {
            case "NONE":
                return None;
            case "WEP":
                return Wep;
            case "AES":
                return Aes;
            case "TKIP":
                return Tkip;
            case "CCMP":
                return Ccmp;
            case "TKIPCCMP":
                return TkipCcmp;
            case "TKIPAES":
                return TkipAes;
            default:
                return TkipCcmp;
        }
    }

    /**
     * All seven constants are matched, TkipAes included even though its case follows default,
     * since labels match regardless of their order; each constant therefore returns the exact
     * string fromStringValue reads back.
     */
    public String toStringValue() {
        switch (this) {
            case None:
                return "NONE";
            case Wep:
                return "WEP";
            case Aes:
                return "AES";
            case Tkip:
                return "TKIP";
            case Ccmp:
                return "CCMP";
            case TkipCcmp:
            default:
                return "TKIPCCMP";
            case TkipAes:
                return "TKIPAES";
        }
    }
}
