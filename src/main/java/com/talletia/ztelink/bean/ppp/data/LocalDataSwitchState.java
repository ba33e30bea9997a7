/*
 * Converts between the enum and the text codes "0", "1" and "2": "1" is disconnect, "2" is
 * connect, and "0" or any other text is the default state.
 */
package com.talletia.ztelink.bean.ppp.data;

/**
 * LocalDataSwitchState表示终端PPP连接状态
 */
public enum LocalDataSwitchState
{
    DATA_SWITCH_TERMINAL_DEFAULT,
    DATA_SWITCH_TERMINAL_DISCONNECT,
    DATA_SWITCH_TERMINAL_CONNECT;

    public static LocalDataSwitchState fromStringValue(String value)
    {
        switch (value)
        {
            case "1":
                return DATA_SWITCH_TERMINAL_DISCONNECT;
            case "2":
                return DATA_SWITCH_TERMINAL_CONNECT;
            case "0":
            default:
                return DATA_SWITCH_TERMINAL_DEFAULT;
        }
    }

    /**
     * Returns a boxed Integer. For example, fromStringValue("2") gives
     * DATA_SWITCH_TERMINAL_CONNECT, which converts back to 2, while "3" becomes the default state
     * and then 0.
     */
    public static Integer toIntegerValue(LocalDataSwitchState state)
    {
        switch (state)
        {
            case DATA_SWITCH_TERMINAL_CONNECT:
                return 2;
            case DATA_SWITCH_TERMINAL_DISCONNECT:
                return 1;
            case DATA_SWITCH_TERMINAL_DEFAULT:
            default:
                return 0;
        }
    }
}
