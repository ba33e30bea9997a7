/*
 * Maps numeric local-login status codes to the string resource a caller shows when a login fails.
 */
package com.talletia.common.ui.ViewModel;

import com.talletia.common.R;

public class LocalLoginResult {
    public final static int RESULT_OK = 0;
    public final static int ERROR_PASSWORD = 1;
    public final static int ERROR_CAN_NOT_DEVICE = 2;
    public final static int ERROR_LCDISSETTING = 3;
    public final static int ERROR_UNKNOWN = 4;
    public final static int ERROR_TIMEOUT = 5;
    public final static int ERROR_RETRY = 6;
    public final static int ERROR_TIME_NOT_ENOUGH=-1;


    /**
     * Codes 1, 2, 3 and 5 each get their own message. Every other value, including RESULT_OK,
     * ERROR_UNKNOWN, ERROR_RETRY and ERROR_TIME_NOT_ENOUGH, falls to the generic text: status 6,
     * for example, yields device_login_exception.
     */
    public static int getLoginErrorString(int status) {
        int msgId;
        switch (status) {
            case ERROR_PASSWORD:    // 密码错误
                msgId =R.string.user_log_login_fault;
                break;
            case ERROR_CAN_NOT_DEVICE:  // 找不到设备
                msgId = R.string.can_not_find_device;
                break;
            case ERROR_LCDISSETTING:
                msgId = R.string.lcd_is_setting;
                break;
            case ERROR_TIMEOUT:
                msgId = R.string.device_login_timeout;
                break;
            default:
                msgId = R.string.device_login_exception;
        }
        return msgId;
    }


}
