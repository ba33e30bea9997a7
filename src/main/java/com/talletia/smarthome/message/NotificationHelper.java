/*
 * Checks whether the app may post notifications and leads the user to system settings.
 * showNotificationAlertDialog always offers a button that goes to settings. Depending on
 * onlyKnown, the other button either just dismisses or also stores false under
 * KEY_NOTIFICATION_ALERT. openNotificationSettings tries the per-app notification page on Android
 * O and later. If that fails or the platform is older, it falls back to toPermissionSetting (the
 * app details page), which in turn falls back to the general settings screen.
 */
package com.talletia.smarthome.message;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.talletia.smarthome.R;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.AlertDialog;

public class NotificationHelper {

    public static final String KEY_NOTIFICATION_ALERT = "NOTIFICATION_ALERT";
    public static final String TAG = "NotificationHelper";

    /**
     * 检测通知栏权限
     *
     * @param context Context
     * @return true：已授权 false：未授权
     */
    public static boolean isNotificationEnabled(Context context) {
        // NotificationManagerCompat gives one answer across API levels; the application context
        // avoids holding the caller.
        return NotificationManagerCompat.from(context.getApplicationContext()).areNotificationsEnabled();
    }

    /**
     * 去通知栏设置页
     *
     * @param activity Activity
     */
    public static void openNotificationSettings(AppCompatActivity activity) {
        // ACTION_APP_NOTIFICATION_SETTINGS is only available from API 26, so older devices go
        // straight to the app details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, activity.getApplicationInfo().uid);
                activity.startActivity(intent);
                ZLog.d(TAG, "openNotificationSettings ACTION_APP_NOTIFICATION_SETTINGS");
            } catch (Exception e) {
                e.printStackTrace();
                toPermissionSetting(activity);
            }
        } else {
            toPermissionSetting(activity);
        }
    }

    /**
     * 弹窗提示没有通知权限
     *
     * @param onlyKnown boolean
     */
    public static AlertDialog showNotificationAlertDialog(AppCompatActivity activity, boolean onlyKnown) {
        ZLog.d(TAG, "showNotificationAlertDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(com.talletia.common.R.string.alert_title);
        builder.setMessage(activity.getString(R.string.notification_no_permission_msg));

        // onlyKnown picks the negative button: a plain acknowledgement, or a "don't remind" choice
        // that also writes the preference.
        if (onlyKnown) {
            builder.setNegativeButton(R.string.i_known, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            builder.setNegativeButton(R.string.notification_not_alert, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Only this path writes the preference, setting KEY_NOTIFICATION_ALERT to
                    // false.
                    PreferenceUtils.setBooleanPreference(activity.getApplicationContext(), KEY_NOTIFICATION_ALERT, false);
                }
            });
        }

        builder.setPositiveButton(R.string.notification_to_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openNotificationSettings(activity);
            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Returned already shown so the caller can keep a handle and dismiss it later.
        return alertDialog;
    }

    public static void toApplicationInfo(AppCompatActivity activity) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI identifies this app, so the details screen opens for it.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
        ZLog.d(TAG, "toApplicationInfo");
    }

    /**
     * 到设置页面
     */
    public static void toPermissionSetting(AppCompatActivity activity) {
        ZLog.d(TAG, "toPermissionSetting");
        try {
            toApplicationInfo(activity);
        } catch (Exception e) {
            e.printStackTrace();
            toSystemConfig(activity);
        }
    }

    /**
     * 设置页面
     */
    public static void toSystemConfig(AppCompatActivity activity) {
        ZLog.d(TAG, "toSystemConfig");
        try {
            // Last resort: if even the general settings screen cannot open, the error is only
            // printed.
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
