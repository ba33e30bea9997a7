package com.talletia.homecare.obfuscated;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import lib.zte.homecare.ZTEHomecareSDK;

/** Shows a toast on the main thread with the SDK's application context; nothing before init. */
public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(String msg, int duration) {
        Context context = ZTEHomecareSDK.getContext();
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        MAIN.post(() -> Toast.makeText(context, msg, duration).show());
    }
}
