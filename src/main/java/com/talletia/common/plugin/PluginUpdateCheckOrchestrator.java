/*
 * Carries one pending device oid across an asynchronous update check. startCheckForNoLocalRn
 * stores the oid in waitDownloadOid and starts the check, and the caller must later call one of
 * the two notifyCheckFinished overloads. Each overload takes the pending oid and clears it, then
 * does one of three things: starts the download directly when auto-download is allowed or the
 * plugin is already in progress, shows the download dialog whose confirm starts it, or shows a
 * failure toast when no cached update exists. Only one oid is held, so a second start before the
 * check finishes replaces the first.
 */
package com.talletia.common.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.utils.ZLog;

/**
 * 主壳插件更新检测流程的编排：触发检测、检测完成后根据 waitDownloadOid 决定是否弹窗/启动下载。
 * 由调用方持有实例，检测完成后调用 notifyCheckFinished 交由本类统一处理。
 */
public final class PluginUpdateCheckOrchestrator {

    public static final String TAG = "PluginUpdateCheckOrchestrator";

    // 当前等待下载插件的设备 oid（不为空时：检测完成后根据缓存决定是否弹窗/下载）
    public String waitDownloadOid;

    /**
     * 按 oid 查找设备的接口。
     */
    public interface DeviceFinder {
        CompoundDeviceInfo findDeviceByOid(String oid);
    }

    /**
     * 在检测完成后调用。若 waitDownloadOid 非空，根据缓存查找设备并决定弹窗或静默下载。
     *
     * @param context 当前 Context（用于弹窗）
     * @param finder  查找设备的能力
     */
    public void notifyCheckFinished(Context context, DeviceFinder finder) {
        if (finder == null) {
            return;
        }
        // Nothing is pending, so a check finished for another reason does nothing here.
        if (TextUtils.isEmpty(waitDownloadOid)) {
            ZLog.d(TAG, "notifyCheckFinished: waitDownloadOid is empty, ignore");
            return;
        }
        String oid = waitDownloadOid;
        // The oid is cleared before any lookups, so it is consumed even when the service or device
        // is missing, and a repeated call returns at the empty check.
        waitDownloadOid = null;
        ZLog.d(TAG, "notifyCheckFinished: waitDownloadOid=" + oid);

        PluginUpdateService pluginUpdateService = PluginUpdateLocator.get();
        if (pluginUpdateService == null) {
            ZLog.w(TAG, "notifyCheckFinished: service is null");
            CommonPluginUi.showUpdateFailedToast(context);
            return;
        }
        CompoundDeviceInfo deviceInfo = finder.findDeviceByOid(oid);
        // An unusable device ends the flow with only a log entry and no toast.
        if (deviceInfo == null || deviceInfo.basicDeviceInfo == null || deviceInfo.basicDeviceInfo.pluginInfo == null
                || TextUtils.isEmpty(deviceInfo.basicDeviceInfo.pluginInfo.getPluginId())) {
            ZLog.w(TAG, "notifyCheckFinished: deviceInfo or pluginInfo invalid for oid=" + oid);
            return;
        }
        String pluginId = deviceInfo.basicDeviceInfo.pluginInfo.getPluginId();
        PluginUpdateService.PluginUpdateInfo info = pluginUpdateService.getCachedUpdate(pluginId);
        if (info != null) {
            ZLog.d(TAG, "notifyCheckFinished: has cached update for pluginId=" + pluginId);
            if (pluginUpdateService.isAutoDownloadAllowed(context)
                    || pluginUpdateService.isPluginInProgress(pluginId)) {
                pluginUpdateService.startDownload(pluginId, deviceInfo.basicDeviceInfo.oid);
                deviceInfo.basicDeviceInfo.rnDownloading = true;
            } else {
                // Passes newPluginFound as false, so the download dialog with the auto-update
                // checkbox appears; its confirm runs downloadPluginForFinder.
                CommonPluginUi.showUpdateDialog(context, info, deviceInfo, false, () -> {
                    downloadPluginForFinder(pluginUpdateService, pluginId, deviceInfo);
                });
            }
        } else {
            // A finished check with no cached update for this plugin counts as a failure and shows
            // the update-failed toast.
            ZLog.d(TAG, "notifyCheckFinished: no update version for pluginId=" + pluginId);
            CommonPluginUi.showUpdateFailedToast(context);
        }
    }

    // Finder 弹窗确认后的下载
    public static void downloadPluginForFinder(PluginUpdateService pluginUpdateService, String pluginId, CompoundDeviceInfo deviceInfo) {
        // Runs from the dialog's confirm button after the dialog has been dismissed; deviceInfo is
        // the one captured when the dialog was built.
        pluginUpdateService.startDownload(pluginId, deviceInfo.basicDeviceInfo.oid);
        deviceInfo.basicDeviceInfo.rnDownloading = true;
    }

    /**
     * 无本地 RN 时的「检测插件版本」。
     * @param context  Context
     * @param oid      设备 oid（非空时记录并触发检测；为空则提示更新失败）
     * @param netOk    网络是否可用
     * @param runnable 在触发检测前执行
     */
    public void startCheckForNoLocalRn(Context context, String oid, boolean netOk, Runnable runnable) {
        // Checks run in order: offline first, then a missing service or empty oid. Each ends in
        // the failure toast before any state changes.
        if (!netOk) {
            CommonPluginUi.showUpdateFailedToast(context);
            return;
        }
        PluginUpdateService pluginUpdateService = PluginUpdateLocator.get();
        if (pluginUpdateService == null || TextUtils.isEmpty(oid)) {
            ZLog.w(TAG, "startCheckForNoLocalRn: service null or empty oid");
            CommonPluginUi.showUpdateFailedToast(context);
            return;
        }
        ZLog.d(TAG, "startCheckForNoLocalRn: oid=" + oid);
        // Stored before the runnable and the check start, so it is already set when the check
        // completes and the caller calls notifyCheckFinished.
        waitDownloadOid = oid;
        if (runnable != null) {
            runnable.run();
        }
        pluginUpdateService.startCheckWithTask();
    }

    /**
     * 当直接持有 CompoundDeviceInfo 时使用的检测完成回调（无需 Finder）。若 waitDownloadOid 与当前 device 的 oid 一致则根据缓存弹窗/下载。
     */
    public void notifyCheckFinished(Context context, CompoundDeviceInfo deviceInfo) {
        if (deviceInfo == null || deviceInfo.basicDeviceInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(waitDownloadOid)) {
            ZLog.d(TAG, "notifyCheckFinished(device): waitDownloadOid is empty, ignore");
            return;
        }
        // Unlike the finder overload, a different oid leaves waitDownloadOid untouched, keeping it
        // for a later call with the matching device.
        if (!waitDownloadOid.equals(deviceInfo.basicDeviceInfo.oid)) {
            ZLog.d(TAG, "notifyCheckFinished(device): oid not match, ignore. waitDownloadOid=" + waitDownloadOid + ", currentOid=" + deviceInfo.basicDeviceInfo.oid);
            return;
        }
        waitDownloadOid = null;
        PluginUpdateService pluginUpdateService = PluginUpdateLocator.get();
        // Here a null service or a missing plugin id shows the failure toast after the oid has
        // been cleared.
        if (pluginUpdateService == null || deviceInfo.basicDeviceInfo.pluginInfo == null
                || TextUtils.isEmpty(deviceInfo.basicDeviceInfo.pluginInfo.getPluginId())) {
            ZLog.w(TAG, "notifyCheckFinished(device): service or pluginInfo is null");
            CommonPluginUi.showUpdateFailedToast(context);
            return;
        }
        String pluginId = deviceInfo.basicDeviceInfo.pluginInfo.getPluginId();
        PluginUpdateService.PluginUpdateInfo info = pluginUpdateService.getCachedUpdate(pluginId);
        if (info != null) {
            ZLog.d(TAG, "notifyCheckFinished(device): has cached update for pluginId=" + pluginId);
            if (pluginUpdateService.isAutoDownloadAllowed(context) || pluginUpdateService.isPluginInProgress(pluginId)) {
                pluginUpdateService.startDownload(pluginId, deviceInfo.basicDeviceInfo.oid);
                deviceInfo.basicDeviceInfo.rnDownloading = true;
            } else {
                CommonPluginUi.showUpdateDialog(context, info, deviceInfo, false, () -> {
                    downloadPlugin(pluginUpdateService, pluginId, deviceInfo);
                });
            }
        } else {
            ZLog.d(TAG, "notifyCheckFinished(device): no update version for pluginId=" + pluginId);
            CommonPluginUi.showUpdateFailedToast(context);
        }
    }

    /**
     * Does the same two steps as downloadPluginForFinder: startDownload for the device oid, then
     * sets rnDownloading so CommonRnPluginHelper treats further taps as downloading.
     */
    public static void downloadPlugin(PluginUpdateService pluginUpdateService, String pluginId, CompoundDeviceInfo deviceInfo) {
        pluginUpdateService.startDownload(pluginId, deviceInfo.basicDeviceInfo.oid);
        deviceInfo.basicDeviceInfo.rnDownloading = true;
    }
}
