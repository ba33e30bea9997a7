/*
 * Starts LoginDialogActivity, a LoginAndBindingActivity subclass, with extras built by the
 * inherited getLoginIntent; the two overloads serve AppCompatActivity and FragmentActivity
 * callers. Login flows start it plainly, while the others start it for a result with request code
 * 0 so the caller gets a reply.
 */
package com.talletia.smarthome.addDevice.ui;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

public class LoginDialogActivity extends LoginAndBindingActivity {

    public static void startLoginAndBindActivity(AppCompatActivity activity, boolean isLogin, String phoneNumber, boolean isFinish,
                                                 boolean isShowAccount, boolean isForce, boolean bindRequest, String type, String msg){
        Intent intent = new Intent(activity, LoginDialogActivity.class);
        // Passes null for the seventh argument and false for the skip-button flag, so this
        // overload never requests a skip button.
        intent = getLoginIntent(intent, isLogin, phoneNumber, isFinish, isShowAccount, isForce, null, false, bindRequest, type, msg);
        if (isLogin) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, 0);
        }
    }

    public static void startLoginAndBindActivity(FragmentActivity activity, boolean isLogin, String phoneNumber, boolean isFinish,
                                       boolean isShowAccount, boolean isForce, boolean isBtnSkip, boolean bindRequest, String type, String msg){
        Intent intent = new Intent(activity, LoginDialogActivity.class);
        intent = getLoginIntent(intent, isLogin, phoneNumber, isFinish, isShowAccount, isForce, null, isBtnSkip, bindRequest, type, msg);
        // A launch with the skip button is also started without waiting for a result, unlike in
        // the first overload.
        if (isLogin || isBtnSkip) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, 0);
        }
    }

}
