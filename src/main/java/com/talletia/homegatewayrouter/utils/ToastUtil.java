/*
 * Shows toasts from a string resource or from text through the application context, so callers
 * need no Activity. The one-argument forms use LENGTH_SHORT, and the two-argument forms catch any
 * exception from building or showing the toast and only print it.
 */
package com.talletia.homegatewayrouter.utils;

import android.widget.Toast;

import com.talletia.common.ui.AppApplication;

public class ToastUtil {
    public static void makeText(int resId) {
        makeText(resId, Toast.LENGTH_SHORT);
    }

    public static void makeText(CharSequence text) {
        makeText(text, Toast.LENGTH_SHORT);
    }


    public static void makeText(int resId, int duration) {
        try {
            Toast.makeText(AppApplication.appContext, resId, duration).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void makeText(CharSequence text, int duration) {
        try {
            Toast.makeText(AppApplication.appContext, text, duration).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
