/*
 * Shows toasts from the application context, by resource id or text, catching any exception so
 * callers never see a failure.
 */
package com.talletia.homerouter.base.utils;

import android.widget.Toast;

import com.talletia.common.ui.AppApplication;

public class ToastUtil {

    /**
     * 弹出一个Toast
     */
    public static void makeText (int resId){

        // The one-argument overloads delegate with Toast.LENGTH_SHORT.
        makeText(resId, Toast.LENGTH_SHORT);
    }

    /**
     * 弹出一个Toast
     */
    public static void makeText (CharSequence text){

        makeText(text, Toast.LENGTH_SHORT);
    }

    /**
     * 弹出一个Toast
     */
    public static void makeText (int resId, int duration){
        try {
            // Uses the application context, so no activity is needed; an unknown resource id
            // throws, and the exception is only printed.
            Toast.makeText(AppApplication.appContext, resId, duration).show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 弹出一个Toast
     */
    public static void makeText (CharSequence text, int duration){
       try {
           Toast.makeText(AppApplication.appContext, text,
                   duration).show();
       }catch (Exception e){
           e.printStackTrace();
       }
    }
}
