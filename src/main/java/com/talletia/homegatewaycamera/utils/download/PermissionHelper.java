/*
 * Requests storage or media read permissions with PermissionX and reports the result through
 * OnPermissionCallback. The permission set depends on the Android version.
 * requestStoragePermission first needs a FragmentActivity; without one it shows a toast and calls
 * back false. PermissionX then shows a rationale dialog before asking and a settings dialog for
 * permissions denied for good. If any permission stays denied, handlePermissionDenied shows its
 * own dialog that can open the app details screen and calls back false with the message. Null
 * explain, title or message arguments fall back to string resources that also depend on the
 * version.
 */
package com.talletia.homegatewaycamera.utils.download;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;
import com.talletia.homegatewaycamera.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    /**
     * 权限请求回调接口
     */
    public interface OnPermissionCallback {
        void onResult(boolean isGranted, String message);
    }

    /**
     * 判断是否为Android 13及以上版本
     */
    private static boolean isAndroid13OrHigher() {
        // API level 33 is Android 13.
        return Build.VERSION.SDK_INT >= 33;
    }

    /**
     * 获取存储权限列表（根据Android版本自动适配）
     */
    private static List<String> getStoragePermissions() {
        // For example, API 30 gets only READ_EXTERNAL_STORAGE, API 28 also gets
        // WRITE_EXTERNAL_STORAGE, and API 33 gets the two READ_MEDIA permissions instead.
        List<String> permissions = new ArrayList<>();

        if (isAndroid13OrHigher()) {
            // Android 13+: 使用分区访问权限
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10-12: 使用作用域存储
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            // Android 9及以下: 传统存储权限
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        return permissions;
    }

    /**
     * 获取Context对应的FragmentActivity（简化版）
     * 只处理FragmentActivity和Activity两种情况
     */
    private static FragmentActivity getFragmentActivity(Context context) {
        // Returns null for contexts that are not a FragmentActivity, such as the application context.
        if (context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        } else if (context instanceof Activity) {
            return null;
        }
        return null;
    }

    /**
     * 请求存储权限
     *
     * @param context  Context对象（必须是FragmentActivity或Activity）
     * @param callback 权限请求回调
     */
    public static void requestStoragePermission(Context context, OnPermissionCallback callback) {
        // Passing null for all three texts makes the full overload use its default resources.
        requestStoragePermission(context, null, null, null, callback);
    }

    /**
     * 请求存储权限（完整版）
     *
     * @param context               Context对象（必须是FragmentActivity或Activity）
     * @param explainMessage        解释消息
     * @param deniedTitle           权限被拒绝时的标题
     * @param deniedMessage         权限被拒绝时的消息
     * @param callback              权限请求回调
     */
    public static void requestStoragePermission(
            Context context,
            String explainMessage,
            String deniedTitle,
            String deniedMessage,
            OnPermissionCallback callback) {

        FragmentActivity activity = getFragmentActivity(context);

        // No permission request is made here; the user sees a toast and the callback gets false
        // with the same text.
        if (activity == null) {
            showErrorAndCallback(context, callback, "无法获取Activity实例");
            return;
        }

        List<String> permissions = getStoragePermissions();

        // explainReasonBeforeRequest makes the rationale dialog appear before the system prompt,
        // not only after a first denial.
        PermissionX.init(activity)
                .permissions(permissions)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList, beforeRequest) -> {
                    // 解释权限用途
                    String message = explainMessage != null ? explainMessage : getDefaultExplainMessage(context);
                    // The confirm label reuses the microphone tip string resource.
                    String tipOkButton = context.getString(R.string.zhc_permission_microphone_tip_okbutton);
                    String tipCancelButton = context.getString(android.R.string.cancel);
                    scope.showRequestReasonDialog(
                            deniedList,
                            message,
                            tipOkButton,
                            tipCancelButton
                    );
                })
                .onForwardToSettings((scope, deniedList) -> {
                    // 跳转到设置页面
                    String message = context.getString(R.string.zhc_permission_set);
                    String okButton = context.getString(R.string.zhc_permission_setting);
                    String cancelButton = context.getString(android.R.string.cancel);
                    // Lets the user go to system settings for permissions that can no longer be
                    // requested through the prompt.
                    scope.showForwardToSettingsDialog(
                            deniedList,
                            message,
                            okButton,
                            cancelButton
                    );
                })
                .request((allGranted, grantedList, deniedList) -> {
                    // Success needs every permission in the list; a partial result, such as images
                    // granted but video denied, goes to the denied path.
                    if (allGranted) {
                        if (callback != null) {
                            callback.onResult(true, null);
                        }
                    } else {
                        handlePermissionDenied(context, deniedTitle, deniedMessage, deniedList, callback);
                    }
                });
    }

    /**
     * 处理权限被拒绝的情况
     */
    private static void handlePermissionDenied(
            Context context,
            String title,
            String message,
            List<String> deniedList,
            OnPermissionCallback callback) {

        // Null title or message is replaced with a default, and that same message is the one
        // passed to the callback.
        if (title == null) {
            title = getDefaultDeniedTitle(context);
        }

        if (message == null) {
            message = getDefaultDeniedMessage(context);
        }

        // The dialog is shown and the callback fires right away, without waiting for the user's
        // button choice.
        showPermissionDeniedDialog(context, title, message);

        if (callback != null) {
            callback.onResult(false, message);
        }
    }

    /**
     * 显示权限被拒绝的对话框
     */
    private static void showPermissionDeniedDialog(Context context, String title, String message) {
        // White background with rounded corners of 32 pixels.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(32f);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getText(R.string.splash_go_to_set), (dialog1, which) -> {
                    // Opens this app's details page in system settings; if the intent cannot
                    // start, the error is only logged.
                    try {
                        // 跳转到应用详情页面
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .setNegativeButton(context.getText(R.string.bind_fail_cancel), (dialog12, which) -> dialog12.dismiss())
                .create();

        // The window is only styled when getWindow returns non-null; the dialog is shown either
        // way.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setBackgroundDrawable(drawable);
            dialog.getWindow().setGravity(android.view.Gravity.CENTER);
        }
        dialog.show();
    }

    /**
     * 显示错误信息并回调
     */
    private static void showErrorAndCallback(Context context, OnPermissionCallback callback, String errorMessage) {
        // The toast shows the same text that the callback receives.
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        if (callback != null) {
            callback.onResult(false, errorMessage);
        }
    }

    /**
     * 获取默认的权限请求说明消息
     */
    private static String getDefaultExplainMessage(Context context) {
        // On Android 13 and later the wording is about media; earlier versions use the storage
        // wording.
        if (isAndroid13OrHigher()) {
            return context.getString(R.string.permission_rationale_media);
        } else {
            return context.getString(R.string.permission_rationale_storage);
        }
    }

    /**
     * 获取默认的权限拒绝消息
     */
    private static String getDefaultDeniedMessage(Context context) {
        // Picks the media or storage denied text by Android version, the same split as the explain
        // message.
        if (isAndroid13OrHigher()) {
            return context.getString(R.string.permission_media_save_file);
        } else {
            return context.getString(R.string.permission_needed_storage);
        }
    }

    /**
     * 获取默认的权限拒绝标题
     */
    private static String getDefaultDeniedTitle(Context context) {
        return context.getString(R.string.permission_denied);
    }
}
