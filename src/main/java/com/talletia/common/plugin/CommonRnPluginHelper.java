/*
 * Decides what a tap on a plugin card does before the caller navigates. It returns true when it
 * has handled the tap itself with a toast, dialog, download or check, and false when navigation
 * may go on. The decision reads the device's rnDownloading flag, the PluginUpdateService from
 * PluginUpdateLocator, the cached update for the plugin id, and whether isMinSdkVerGreaterOrEqual
 * holds for a local RN package. Every path that starts a download here also sets rnDownloading to
 * true, so the next tap lands in the downloading branch.
 */
package com.talletia.common.plugin;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.framework.data.utils.LocalRNPackagesKt;

import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.utils.ZLog;

/**
 * RN 插件点击逻辑。
 */
public final class CommonRnPluginHelper {

    public static final String TAG = "CommonRnPluginHelper";

    /** 由调用方提供：无本地 RN 时的检测与弹窗 */
    public interface NoLocalHandler {

        /**
         * @param context    Context
         * @param deviceInfo 当前设备
         * @param netAvailable 当前网络是否可用
         */
        void onNoLocal(Context context, CompoundDeviceInfo deviceInfo, boolean netAvailable);
    }

    /**
     * 处理玩法卡片点击。无本地 RN 时：有网络则触发检测，无网络则提示「更新失败」。
     *
     * @param context        Context
     * @param deviceInfo     当前设备信息
     * @param netAvailable   当前是否可用网络
     * @return true 表示已处理（不继续跳转），false 表示可继续跳转
     */
    public static boolean handlePluginClick(Context context, CompoundDeviceInfo deviceInfo, boolean netAvailable) {
        return handlePluginClick(context, deviceInfo, netAvailable, null);
    }

    /**
     * @param noLocalHandler 无本地 RN 且无缓存更新时，若传入则由该回调处理；否则有网络时触发检测，无网络时提示“更新失败”
     */
    public static boolean handlePluginClick(Context context, CompoundDeviceInfo deviceInfo, boolean netAvailable,
                                           NoLocalHandler noLocalHandler) {
        PluginUpdateService service = PluginUpdateLocator.get();
        // A missing service, device data or plugin id returns false, leaving the tap to normal
        // navigation.
        if (service == null || deviceInfo == null || deviceInfo.basicDeviceInfo == null
                || deviceInfo.basicDeviceInfo.pluginInfo == null
                || TextUtils.isEmpty(deviceInfo.basicDeviceInfo.pluginInfo.getPluginId())) {
            return false;
        }
        String pluginId = deviceInfo.basicDeviceInfo.pluginInfo.getPluginId();

        if (deviceInfo.basicDeviceInfo.rnDownloading || service.isPluginDownloading(pluginId)) {
            ZLog.d(TAG, "handlePluginClick: rnDownloading, pluginId=" + pluginId);
            // When only the service reports a download, startDownload is called for this oid and
            // the flag is set, so the device object matches the service.
            if (!deviceInfo.basicDeviceInfo.rnDownloading) {
                service.startDownload(pluginId, deviceInfo.basicDeviceInfo.oid);
                deviceInfo.basicDeviceInfo.rnDownloading = true;
            }
            CommonPluginUi.showDownloadingToast(context);
            return true;
        }

        PluginUpdateService.PluginUpdateInfo info = service.getCachedUpdate(pluginId);
        boolean exists = LocalRNPackagesKt.isMinSdkVerGreaterOrEqual(pluginId);
        ZLog.d(TAG, "handlePluginClick: info=" + info + ", exists=" + exists + ", net=" + netAvailable);

        if (info != null) {
            if (netAvailable) {
                if (service.isAutoDownloadAllowed(context) || service.isPluginInProgress(pluginId)) {
                    ZLog.d(TAG, "handlePluginClick: auto download, pluginId=" + pluginId);
                    service.startDownload(pluginId, deviceInfo.basicDeviceInfo.oid);
                    deviceInfo.basicDeviceInfo.rnDownloading = true;
                    return true;
                }
                // The tap is let through only after showUpdateDialog has marked the first click
                // and a local package exists. For example, the first tap with a local package
                // shows the new-version dialog and marks it; the second tap returns false and
                // opens the plugin.
                if (service.hasFirstClick(pluginId) && exists) {
                    return false;
                }
                ZLog.d(TAG, "handlePluginClick: show update dialog, pluginId=" + pluginId);
                // exists doubles as newPluginFound: with a local package the new-version dialog is
                // shown, and without one the download dialog is shown.
                CommonPluginUi.showUpdateDialog(context, info, deviceInfo, exists, () -> {
                    startRnDownload(service, pluginId, deviceInfo);
                });
                return true;
            }
            // Offline with no local package there is nothing to open, so a failure toast is shown;
            // offline with a local package, returning false lets the existing package run.
            if (!exists) {
                ZLog.d(TAG, "handlePluginClick: no net & no local rn, pluginId=" + pluginId);
                CommonPluginUi.showUpdateFailedToast(context);
                return true;
            }
            return false;
        }

        if (!exists) {
            ZLog.d(TAG, "handlePluginClick: no local rn; delegate to noLocalHandler, pluginId=" + pluginId);
            if (noLocalHandler != null) {
                noLocalHandler.onNoLocal(context, deviceInfo, netAvailable);
            } else if (netAvailable) {
                service.startCheckWithTask();
            } else {
                CommonPluginUi.showUpdateFailedToast(context);
            }
            return true;
        }
        return false;
    }

    public static void startRnDownload(PluginUpdateService service, String pluginId, CompoundDeviceInfo deviceInfo) {
        service.startDownload(pluginId, deviceInfo.basicDeviceInfo.oid);
        deviceInfo.basicDeviceInfo.rnDownloading = true;
    }
}
