/*
 * Walks a network-config screen through three preconditions in a fixed order: fine location
 * permission, then location service on, then Wi-Fi on. startFlow stores the caller's callback in
 * pendingCallback and stops at the first check that fails, after launching the permission request
 * or showing a settings dialog. The host activity feeds the permission result back through
 * handlePermissionResult, which reruns the whole flow on grant, so a granted permission still goes
 * on to the service and Wi-Fi checks. The callback gets onSuccess when all checks pass, or
 * onFailure on an ordinary denial or a dialog cancel, and pendingCallback is cleared after either.
 */
package com.talletia.smarthome.confignet;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.NetworkUtils;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.AlertDialog;

public class PermissionFlowManager {
    public static final String TAG = "PermissionFlowManager";

    public interface PermissionFlowResultCallback {
        void onSuccess();
        void onFailure(String reason);
    }

    public enum CheckStep {
        LOCATION_PERMISSION,
        LOCATION_SERVICE,
        WIFI_SWITCH;

        // 获取所有操作
        public static CheckStep[] allSteps() {
            return new CheckStep[]{
                    LOCATION_PERMISSION,
                    LOCATION_SERVICE,
                    WIFI_SWITCH
            };
        }

    }
    public final Activity activity;
    public final ActivityResultLauncher<String> permissionLauncher;
    public final ActivityResultLauncher<Intent> settingsLauncher;
    /**
     * Set by startFlow and kept while a request or dialog is open. It is the only link from a
     * later permission result or dialog button back to the caller, and null means no flow is
     * waiting.
     */
    public PermissionFlowResultCallback pendingCallback;

    public static final String FINE_LOCATION_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION;
    public PermissionFlowManager(Activity activity,
                                 ActivityResultLauncher<String> permissionLauncher,
                                 ActivityResultLauncher<Intent> settingsLauncher) {
        this.activity = activity;
        this.permissionLauncher = permissionLauncher;
        this.settingsLauncher = settingsLauncher;
    }

    public PermissionFlowResultCallback getPendingCallback() {
        return pendingCallback;
    }
    /**
     * Each check returns false after starting its own UI, so the callback is not called
     * synchronously in that case. The flow then resumes only through handlePermissionResult or
     * ends through onDialogCancel.
     */
    public void startFlow(PermissionFlowResultCallback callback) {
        this.pendingCallback = callback;
        ZLog.d(TAG, "startFlow");
        // 1.检测位置权限
        if (!checkLocationPermission()) return;

        // 2.检测定位服务是否开启
        if (!checkLocationService()) return;

        // 3.检测WiFi开关
        if (!checkWifiSwitch()) return;

        // 全部检测通过
        callback.onSuccess();
        pendingCallback = null;
    }
    public final boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(
                activity,
                FINE_LOCATION_PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        // Requested directly, both before the first request and after "don't ask again"; a
        // "don't ask again" denial is then handled in handlePermissionDenied, which shows the
        // settings dialog.
        permissionLauncher.launch(FINE_LOCATION_PERMISSION);
        return false;
    }
    public final boolean checkLocationService(){
        if (Utils.isLocServiceEnable(AppApplication.appContext)){
            return true;
        }else {
            showCheckStepDialog(CheckStep.LOCATION_SERVICE);
        }
        return false;
    }
    public final boolean checkWifiSwitch() {
        if (NetworkUtils.isWifiOpened(AppApplication.appContext)){
            return true;
        }else {
            showCheckStepDialog(CheckStep.WIFI_SWITCH);
        }
        return false;
    }

    /**
     * Reads pendingCallback into a local first because startFlow and handlePermissionDenied may
     * reset the field. A result that arrives with no pending flow is dropped.
     */
    public void handlePermissionResult(boolean granted) {
        PermissionFlowResultCallback callback = pendingCallback;
        if (callback == null) return;

        if (granted) {
            // 重新启动流程
            startFlow(callback);
        } else {
            handlePermissionDenied(callback);
        }
    }
    /**
     * shouldShowRequestPermissionRationale returns false after a denial marked "don't ask again"
     * and true after an ordinary denial, and that difference splits the two branches below.
     */
    public final void handlePermissionDenied(PermissionFlowResultCallback callback) {
        boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                FINE_LOCATION_PERMISSION
        );

        // In the "don't ask again" case the callback gets neither success nor failure here.
        // pendingCallback stays set, so the settings dialog's cancel button or the settings
        // result can finish it.
        if (!shouldShowRationale) {
            // 用户选择了不再询问
            showOpenLocationDialog();
        } else {
            // 普通拒绝逻辑
            callback.onFailure("handlePermissionDenied");
            pendingCallback = null;
        }
    }
    public final void showOpenLocationDialog() {
        showDialog(R.string.confignet_string_open_location,
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    }
    /**
     * The dialog for the denied permission and the two step dialogs all share this builder. The
     * positive button opens the given settings action, and the negative button fails the pending
     * flow.
     */
    public final void showDialog(int stringResId, String action) {
        Dialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.confignet_string_attention)
                .setMessage(stringResId)
                .setPositiveButton(
                        R.string.confignet_string_open,
                        (d, w) -> launchSettings(action, d, w)
                )
                .setNegativeButton(
                        R.string.str_cancel,
                        (dialog1, which) -> onDialogCancel(dialog1, which)
                );
        dialog = builder.create();
        // Not cancelable, so a back press or a touch outside cannot close it; only its two buttons
        // can, and each one either opens settings or ends the flow.
        dialog.setCancelable(false);
        dialog.show();
    }
    public final void showCheckStepDialog(CheckStep step) {
        int dialogMessage;
        String settingsAction;
        if (step == CheckStep.LOCATION_SERVICE) {
            // 定位服务关闭的情况下的弹窗
            dialogMessage = R.string.confignet_string_dialog_msg;
            settingsAction = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
        } else {
            // WiFi关闭的情况下的弹窗
            dialogMessage = R.string.confignet_string_dialog_open_wifi;
            settingsAction = Settings.ACTION_WIFI_SETTINGS;
        }
        showDialog(dialogMessage, settingsAction);
    }
    public final void launchSettings(String action, DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent;
        // The app details screen needs a package URI naming this app, while the other actions open
        // system settings pages that take no data.
        if (Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(action)) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
        } else {
            intent = new Intent(action);
        }
        settingsLauncher.launch(intent);
    }
    /**
     * 处理dialog点击取消按钮
     */
    public final void onDialogCancel(DialogInterface dialog, int which){
        // A second cancel finds pendingCallback null and does nothing, so onFailure fires at most
        // once per flow.
        dialog.dismiss();
        if (pendingCallback != null) {
            pendingCallback.onFailure("dialog cancel");
            pendingCallback = null;
        }
    }
}
