/*
 * Converts link requests to and from the strings "connect" and "disconnect", defaulting to
 * DISCONNECT.
 */
package com.talletia.ztelink.bean.ppp.data;

/**
 * LinkAction主要包括Connect/DisConnect请求
 */
public enum LinkAction
{
    CONNECT,
    DISCONNECT;

    public static LinkAction fromStringValue(String stringValue)
    {
        switch (stringValue)
        {
            case "connect":
                return CONNECT;

            case "disconnect":
                return DISCONNECT;

            // Unknown or differently cased text becomes DISCONNECT, so a malformed value is never
            // read as a connect request.
            default:
                return DISCONNECT;
        }
    }

    public static String toStringValue(final LinkAction linkAction)
    {
        switch (linkAction)
        {
            case CONNECT:
                return "connect";
            case DISCONNECT:
                return "disconnect";
            default:
                return "disconnect";
        }
    }
}
