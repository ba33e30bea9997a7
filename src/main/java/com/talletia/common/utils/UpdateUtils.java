/*
 * Holds the result codes of an update check, turns a byte count into a short size label, and maps
 * error codes to user-facing strings from resources.
 */
package com.talletia.common.utils;

import android.content.Context;
import android.util.Log;

import com.talletia.common.R;

import java.text.DecimalFormat;

public class UpdateUtils {
    //没有最新版本
    public static final int STATE_NO_VERSION = 0;

    public static final int STATE_NEW_VERSION = 1;
    //选择取消升级
    public static final int STATE_CANCEL = 2;
    //其他未知异常
    public static final int STATE_ERROR_OTHER = -1;
    //服务器异常
    public static final int STATE_ERROR_SERVER = -2;
    //网络异常
    public static final int STATE_ERROR_NETWORK = -3;

    public static final String VERSION_SEPERATOR = "_";

    public static String ERROR_CODE_TAG="UpdateErrorCode";

    //格式化文件大小
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.#");
        // Thresholds are strict, so exactly 1024 gives "1024b" while 1536 gives "1.5k". "0.#"
        // keeps at most one decimal and drops a trailing zero, so 2097152 gives "2M".
        // DecimalFormat follows the default locale, so the decimal point may print as a comma.
        if (size > GIGABYTE) {
            return df.format(size / (double) GIGABYTE) + "G";
        } else if (size > MEGABYTE) {
            return df.format(size / (double) MEGABYTE) + "M";
        } else if (size > KILOBYTE) {
            return df.format(size / (double) KILOBYTE) + "k";
        } else {
            return df.format(size) + "b";
        }
    }

    public static final long GIGABYTE = 1024 * 1024 * 1024;
    public static final long MEGABYTE = 1024 * 1024;
    public static final long KILOBYTE = 1024;

    public static String getToastStrForErrorMsg(Context context, int errorCode) {
        Log.d(ERROR_CODE_TAG,"getToastStrForErrorMsg:"+errorCode);
        // Stays null for STATE_NEW_VERSION, STATE_CANCEL or any unknown code, so callers check
        // before showing it.
        String ret = null;
        if (errorCode == UpdateUtils.STATE_NO_VERSION) {
            ret = context.getResources().getString(R.string.no_update_version);
        } else if (errorCode == UpdateUtils.STATE_ERROR_NETWORK) {
            ret = context.getResources().getString(R.string.network_error);
        } else if (errorCode == UpdateUtils.STATE_ERROR_SERVER) {
            ret = context.getResources().getString(R.string.update_error_server);
        } else if (errorCode == UpdateUtils.STATE_ERROR_OTHER) {
            ret = context.getResources().getString(R.string.update_error_unknown);
        }
        return ret;
    }
}
