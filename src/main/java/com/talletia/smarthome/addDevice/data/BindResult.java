/*
 * Turns bind error codes into user-facing text, and turns link error codes into the class's own
 * bind codes. Positive and non-positive codes share one message table in getBindFailMessage.
 * getBindErrorCodeFromZteLink maps link results onto negative local codes. Anything it does not
 * recognise becomes BIND_FAIL_UNKNOWN, which has no message of its own and so gets the generic
 * fallback text. Both methods are static and keep no state.
 */
package com.talletia.smarthome.addDevice.data;

import android.content.Context;
import android.util.Log;

import com.talletia.smarthome.R;

/*
bind device
 */
public class BindResult {
    /**
     * Link-layer result codes read by getBindErrorCodeFromZteLink. 400 has no case there and falls
     * to BIND_FAIL_UNKNOWN like any other unlisted value.
     */
    public static final int ZTE_LINK_ERROR_CODE_BIND_BUT_NO_SN=404;
    public static final int ZTE_LINK_ERROR_CODE_REPEATED_BIND=401;
    public static final int ZTE_LINK_ERROR_CODE_UNKNOWN_REASON=400;
    public static final int BIND_FAIL=2028;
    public static final int BIND_FAIL_PARAM_IVALID = 9000;
    public static final int BIND_FAIL_SESSION_IVALID = 9100;
    public static final int BIND_FAIL_SESSION_TIMEOUT = 9101;
    public static final int BIND_FAIL_ACCOUNT_LOGIN_OTHER = 9102;
    public static final int BIND_FAIL_DEVICE_NOT_EXIST = 2021;
    public static final int BIND_FAIL_HAVE_BINDED = 2022;
    public static final int BIND_FAIL_DEVICE_NOT_ONLINE = 2023;
    public static final int BIND_FAIL_BIND_TIMEOUT = 2024;
    public static final int BIND_FAIL_REGCODE_IVALID=2027;

    /**
     * Local codes are zero or negative, so they cannot collide with the positive codes above.
     */
    public static final int BIND_OK=0;
    public static final int BIND_FAIL_RENAME = -1;//rename error
    public static final int BIND_FAIL_ALREADY_BIND = -2;
    public static final int BIND_FAIL_CONNECT = -3;//connect error
    public static final int BIND_FAIL_UNKNOWN = -4;//unknown
    public static final int BIND_FAIL_NO_SN =-5;//no sn
    public static final int BIND_FAIL_SERVER=-6;
    public static final int BIND_FAIL_LOCAL_CONNECT=-7;
    public static final int BIND_FAIL_INVALID_DEVICE = -10;
    public static final int BIND_FAIL_CANCEL_MIGRATE=-11;

    public static String getBindFailMessage(Context context, int errorCode) {
        String failReason;
        int reasonId;
        // Each case picks one string resource, and several codes share a string. For example,
        // BIND_FAIL_HAVE_BINDED and BIND_FAIL_ALREADY_BIND both give bind_already_bind, and the
        // literals 35011 and 35012 reuse the texts of 9000 and 2021.
        switch (errorCode) {
            case BindResult.BIND_FAIL_PARAM_IVALID:
            case 35011:
                reasonId = R.string.bind_fail_param_invalid;
                break;
            case BindResult.BIND_FAIL_SESSION_IVALID:
                reasonId = R.string.bind_fail_session_invalid;
                break;
            case BindResult.BIND_FAIL_SESSION_TIMEOUT:
                reasonId = R.string.bind_fail_session_timeout;
                break;
            case BindResult.BIND_FAIL_ACCOUNT_LOGIN_OTHER:
                reasonId = R.string.bind_fail_login_other;
                break;
            case BindResult.BIND_FAIL_DEVICE_NOT_EXIST:
            case 35012:
                reasonId = R.string.bind_fail_device_not_exist;
                break;
            case BindResult.BIND_FAIL_HAVE_BINDED:
                reasonId = R.string.bind_already_bind;
                break;
            case BindResult.BIND_FAIL_DEVICE_NOT_ONLINE:
                reasonId = R.string.bind_fail_device_not_online;
                break;
            case BindResult.BIND_FAIL_BIND_TIMEOUT:
                reasonId = R.string.bind_fail_bind_timeout;
                break;
            case 35019:
                reasonId = R.string.bind_fail_unkonwn_reason;
                break;
            case BindResult.BIND_FAIL_REGCODE_IVALID:
                reasonId = R.string.bind_fail_regcode_invalid;
                break;
            case BindResult.BIND_FAIL:
                reasonId = R.string.bind_fail_no_bind;
                break;
            case BindResult.BIND_FAIL_ALREADY_BIND:
                reasonId = R.string.bind_already_bind;
                break;
            case BindResult.BIND_FAIL_INVALID_DEVICE:
                reasonId = R.string.bind_invalid_device;
                break;
            case BindResult.BIND_FAIL_RENAME:
                reasonId = R.string.rename_fail;
                break;
            case BindResult.BIND_FAIL_CONNECT:
                reasonId = R.string.bind_fail_connect;
                break;
            case BindResult.BIND_FAIL_NO_SN:
                reasonId = R.string.bind_fail_no_sn;
                break;
            case BindResult.BIND_FAIL_SERVER:
                reasonId = R.string.bind_router_err_server;
                break;
            case BindResult.BIND_FAIL_LOCAL_CONNECT:
                reasonId = R.string.bind_router_err_local_connect;
                break;
            default:
                // -1 marks an unmapped code. BIND_OK, BIND_FAIL_UNKNOWN, BIND_FAIL_CANCEL_MIGRATE
                // and the raw link codes all end up here.
                reasonId = -1;
        }

        // Android resource ids are positive, so every mapped case passes this test. Otherwise the
        // text lists two possible causes, numbered 1 and 2 on separate lines.
        if (reasonId > -1) {
            failReason = context.getString(reasonId);
        } else {
            failReason = "1 " + context.getString(R.string.bind_already_bind)
                    + "\n" +
                    "2 " + context.getString(R.string.bind_fail_connect);
        }

        Log.d("BindResult", "failReason:" + failReason);
        // Only unmapped codes get the header and the uncertain-reason line in front. For -4 the
        // result is the header, the uncertain text, then "1 <already bound>", a newline and "2
        // <connect failed>".
        if( (errorCode !=(BindResult.BIND_FAIL_RENAME)) && (reasonId <= -1) ) {
            String head = context.getString(R.string.bind_fail_header);
            StringBuilder tmp = new StringBuilder();
            tmp.append(head);
            tmp.append(context.getString(R.string.bind_fail_reason_uncertain));
            tmp.append(failReason);
            failReason = tmp.toString();
        }
        return failReason;
    }

    /**
     * Converts a link error into a local code that getBindFailMessage can show. It reuses the
     * parameter as the result variable.
     */
    public static int getBindErrorCodeFromZteLink(int error){
        switch(error){
            // -7 is already a local code and passes through unchanged, so callers can pass either
            // form.
            case BIND_FAIL_LOCAL_CONNECT:
                error = BindResult.BIND_FAIL_LOCAL_CONNECT;
                break;
            case ZTE_LINK_ERROR_CODE_BIND_BUT_NO_SN:
                error = BindResult.BIND_FAIL_NO_SN;
                break;
            case ZTE_LINK_ERROR_CODE_REPEATED_BIND:
                error = BindResult.BIND_FAIL_ALREADY_BIND;
                break;
            // Unlisted inputs, 400 included, become -4, which getBindFailMessage shows as the
            // generic two-reason message.
            default:
                error = BindResult.BIND_FAIL_UNKNOWN;
        }
        return error;
    }
}
