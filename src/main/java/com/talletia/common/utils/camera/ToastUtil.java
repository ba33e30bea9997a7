/*
 * Shows short or long toast messages from a string resource id or a text, always through the
 * context in AppApplication.appContext. The one-argument overloads pass Toast.LENGTH_SHORT to the
 * two-argument ones. Those catch and print any exception, so a failed toast never reaches the
 * caller.
 */
package com.talletia.common.utils.camera;

import android.widget.Toast;

import com.talletia.common.ui.AppApplication;

public class ToastUtil {

    public static void makeText(int resId) {
        makeText(resId, Toast.LENGTH_SHORT);
    }

    /**
     * 显示文件型理论短消息 int duration Toast.LENGTH_SHORT 显示的时间较短
     * Toast.LENGTH_LONG 显示的时间较长
     */
    public static void makeText(int resId, int duration) {
        try {
            Toast.makeText(AppApplication.appContext, resId, duration).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void makeText(CharSequence text) {
        makeText(text, Toast.LENGTH_SHORT);
    }

    /**
     * String 显示文字型理论短消息 int duration Toast.LENGTH_SHORT 显示的时间较短
     * Toast.LENGTH_LONG 显示的时间较长
     */
    public static void makeText(CharSequence text, int duration) {
        try {
            Toast.makeText(AppApplication.appContext, text, duration).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
