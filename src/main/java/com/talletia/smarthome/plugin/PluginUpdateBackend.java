/*
 * Keeps local plugin packages in step with the update server. It gathers plugin ids from the
 * device list and asks the update service which ones have newer versions. The answer is cached in
 * boBeanList, and packages are downloaded either on a user request or automatically in the
 * background. Every download goes through pluginStartDownload, whose callback patches, checks the
 * MD5, unzips and then reports through setTaskFinished. The shared maps progressMap,
 * backendDownloadSet, appIdWithOid and retryCnt follow each appId from start to finish, and most
 * of the methods that change them are synchronized on the instance. Front-end downloads report to
 * the Handler, to EventBus and with toasts, while background downloads stay quiet.
 */
package com.talletia.smarthome.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.appupdate.api.AppDownloadCallback;
import cn.com.talletia.appupdate.data.AppVersionBatchResponse;
import cn.com.talletia.appupdate.utils.RNPackageUtilsKt;
import cn.com.talletia.commons.FilesKt;
import cn.com.talletia.framework.data.utils.DownloadConfig;
import cn.com.talletia.framework.data.utils.DownloadsKt;
import cn.com.talletia.framework.data.utils.LocalRNPackagesKt;
import cn.com.talletia.framework.data.utils.RetryCause;
import cn.com.talletia.framework.data.utils.TaskEndCause;
import cn.com.talletia.framework.data.utils.ZipsKt;
import cn.com.talletia.router.appupdate.AppUpdateInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.httpRequestAdapter.HttpAdapterManger;
import com.liulishuo.okdownload.DownloadTask;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.dataSync.ProductInfoSyncManager;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.entity.ProductInfoResult;
import com.talletia.common.backend.msg.OnPluginFinishedMsg;
import com.talletia.common.backend.msg.OnPluginUpdateMsg;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.smarthome.R;
import com.welvitor.homecare.utils.WifiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.okhttp.ZResponse;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 插件升级后台
public class PluginUpdateBackend {
    public static final String TAG = PluginUpdateBackend.class.getSimpleName();
    /**
     * Single shared instance, created lazily by getInstance while holding the class lock.
     */
    public static PluginUpdateBackend instance;
    /**
     * Minimum gap between server checks, compared against the saved timestamps in
     * pluginCheckIfNeed and checkLocalConfigPlugins: 60 * 60 * 1000 = 3,600,000 ms.
     */
    public static final int CHECK_INTERVAL_MS = 60 * 60 * 1000; // 1 hour
    /**
     * Maximum automatic retries per appId after a socket error in a front-end download. With 2, a
     * download can run at most three times in total.
     */
    public static final int RETRY_TIME = 2;
    /**
     * The priorities are passed into the download config: HIGH for user-requested downloads, LOW
     * for forced background updates, and DEFAULT for local config plugins.
     */
    public static final int PRIORITY_HIGH = 10;
    public static final int PRIORITY_LOW = 5;
    public static final int PRIORITY_DEFAULT = 0;
    public static final String RN_MAIN_JSBUNDLE_FILE = "main.jsbundle"; // RN 主包
    /**
     * Resolved through ARouter the first time a check needs it, then reused.
     */
    public AppUpdateInterface appUpdateService;
    /**
     * Updates from the last accepted server answer. An entry is removed when its download
     * succeeds, and the user-download path looks beans up here.
     */
    public List<AppVersionBatchResponse.BoBean> boBeanList = new ArrayList<>();
    /**
     * Last percentage for each appId. An entry is present from the moment a download is requested
     * until setTaskFinished, so the entry points treat presence as "already running".
     */
    public HashMap<String, Integer> progressMap = new HashMap<>();
    /**
     * Device oids waiting on each plugin download, used to address progress and finish messages.
     * The entry is dropped when the task finishes.
     */
    public HashMap<String, HashSet<String>> appIdWithOid = new HashMap<>();//appId and oids map
    /**
     * De-duplicated plugin ids found by the last call to checkPluginListUpdate.
     */
    public HashSet<String> foundPluginId = new HashSet<>();
    public ExecutorService executor;
    /**
     * appIds downloading automatically. These skip progress messages, toasts and socket retries
     * until a user request removes them from the set.
     */
    public HashSet<String> backendDownloadSet = new HashSet<>();
    /**
     * Retries already used per appId. It is reset in setTaskFinished.
     */
    public HashMap<String, Integer> retryCnt = new HashMap<>();
    /**
     * Receives message codes: 0 or 1 for an empty or non-empty update list, 3 for progress and 4
     * for a finished task.
     */
    public Handler handler;
    /**
     * Loaded once from the assets file. The first list is used against the formal server and the
     * second against the test server.
     */
    public ArrayList<String> localConfigPluginIds, localConfigPluginIdsTest;
    /**
     * Plugin that automatic downloads must skip. It is volatile so the check sees writes from
     * other threads.
     */
    public volatile String currentRunAppId;
    /**
     * Creates the cached thread pool used by the start* methods, and clears firstClickSet each
     * time the app returns to the foreground.
     */
    public PluginUpdateBackend(){
        ZLog.d(TAG, "PluginUpdateBackend: start");
        executor = Executors.newCachedThreadPool();
        BaseApp.addAppStatusListener(new BaseApp.Companion.AppStatusInterface() {
            @Override
            public void onChange(boolean isBackground) {
                ZLog.d(TAG, "PluginUpdateBackend: isBackground = " + isBackground);
                if(!isBackground){
                    firstClickSet.clear();
                }
            }
            @Override
            public void onActivityResume(Activity activity) {
            }
        });
    }

    /**
     * Locking on the class ensures concurrent first calls still create a single instance.
     */
    public static PluginUpdateBackend getInstance(){
        synchronized (PluginUpdateBackend.class){
            if (instance == null) {
                instance = new PluginUpdateBackend();
            }
            return instance;
        }
    }

    /**
     * Returns true on Wi-Fi whatever the preferences say. Otherwise it depends on
     * "rn_mobile_auto_update", which defaults to false, so mobile data with default settings gives
     * false.
     */
    public static boolean pluginAutoDownload(Context context) {
        boolean isWifiUpdate = PreferenceUtils.getBooleanPreference(context, "rn_wifi_auto_update", true);
        boolean isMobileUpdate = PreferenceUtils.getBooleanPreference(context, "rn_mobile_auto_update", false);
        boolean isWifi = WifiUtils.isWifi(context);
        ZLog.d(TAG, "pluginAutoDownload: wifi = " + isWifi + "; isWifiUpdate = " + isWifiUpdate + "; isMobileUpdate = " + isMobileUpdate);
        return isWifi || (!isWifi && isMobileUpdate);
    }

    /**
     * Requires both Wi-Fi and "rn_wifi_auto_update" (default true). It gates forced background
     * updates and local config checks.
     */
    public static boolean pluginBackendDownload(Context context){
        boolean isWifiUpdate = PreferenceUtils.getBooleanPreference(context, "rn_wifi_auto_update", true);
        boolean isWifi = WifiUtils.isWifi(context);
        ZLog.d(TAG, "pluginBackendDownload: wifi = " + isWifi + "; isWifiUpdate = " + isWifiUpdate);
        return isWifi && isWifiUpdate;
    }

    /**
     * Downloads into patchFile when patching, otherwise straight into fileWithVersion, and returns
     * the task. Progress feeds setProgress, and every outcome except a started retry ends in
     * setTaskFinished.
     */
    public DownloadTask pluginStartDownload(String url, boolean patch, File baseFile, File fileWithVersion, File patchFile,
                                               String appId, DownloadConfig downloadConfig, String md5, String name, String version) {
        DownloadTask task;
        ZLog.d(TAG, "startDownload: ");
        task = DownloadsKt.startDownload(url, patch ? patchFile : fileWithVersion,
                new AppDownloadCallback() {

                    @Override
                    public void onProgress(@Nullable File file, long progress, long total) {
                        super.onProgress(file, progress, total);
                        ZLog.d(TAG, "onProgress: " + file.getAbsolutePath() + "; " + progress + "/" + total + "=" + 1.0 * ((double) progress) / total);
                        // Turns the byte counts into a whole percentage, e.g. 512 of 2048 bytes
                        // gives 0.25 * 100 = 25.
                        setProgress(appId, (int) (((double) progress) / total * 100.0));
                    }

                    @Override
                    public void onRetry(@Nullable File file, @NonNull RetryCause cause) {
                        super.onRetry(file, cause);
                    }

                    @Override
                    public void onTaskEnd(@Nullable File file, @NonNull TaskEndCause cause, @Nullable Exception realCause) {
                        super.onTaskEnd(file, cause, realCause);
                        // On completion, patch, MD5 check and unzip each run only if the earlier
                        // steps succeeded. Any failure deletes the plugin folder.
                        if (cause == TaskEndCause.COMPLETED) {
                            boolean result = true;
                            File output = LocalRNPackagesKt.getRNPackageFolder(appId);
                            if (patch) {
                                // Rebuilds the full versioned zip from the installed base zip plus
                                // the downloaded patch. That is why the MD5 below is computed on
                                // fileWithVersion, not on the patch.
                                result = RNPackageUtilsKt.pluginPatch(baseFile.getAbsolutePath(), fileWithVersion.getAbsolutePath(), patchFile.getAbsolutePath());
                                if (!result) {
                                    ZLog.d(TAG, "taskEnd: patched failed");
                                    FilesKt.delDir(output.getAbsolutePath());
                                }
                            }
                            if(result){
                                // MD5 check
                                String calculatedMD5 = calculateMD5(fileWithVersion);
                                ZLog.d(TAG, "onTaskEnd: calculatedMD5 = " + calculatedMD5 + "; md5 = " + md5);
                                // A null hash, which calculateMD5 returns when reading fails,
                                // counts as a mismatch.
                                if (TextUtils.isEmpty(calculatedMD5) || !calculatedMD5.equals(md5)) {
                                    result = false;
                                    FilesKt.delDir(output.getAbsolutePath());
                                }
                            }
                            if (result) {
                                ZLog.d(TAG, "taskEnd: unZipFile: ");
                                try {
                                    // Extracts into the folder given by getRNPackageFolder(appId),
                                    // the same folder deleted on failure.
                                    ZipsKt.unZipFile(fileWithVersion, output);
                                } catch (Exception e) {
                                    String error = Log.getStackTraceString(e);
                                    ZLog.d(TAG, "taskEnd: unZipFile: Exception = " + error);
                                    result = false;
                                    FilesKt.delDir(output.getAbsolutePath());
                                }
                            }
                            if (result) { // all success, delete file
                                // Only the full success path removes the versioned zip.
                                FilesKt.deleteDir(fileWithVersion);
                            }
                            ZLog.d(TAG, "taskEnd: success: " + result);
                            int toastId = result ? R.string.plugin_card_download_finished : R.string.plugin_card_update_failed;
                            setTaskFinished(appId, result, toastId, name, version);
                        } else {
                            int toastId = R.string.plugin_card_update_failed;
                            ZLog.d(TAG, "taskEnd: failed; realCause = " + Log.getStackTraceString(realCause));
                            // Locks the instance because retryCnt and backendDownloadSet are also
                            // changed by synchronized methods.
                            synchronized (PluginUpdateBackend.this) {
                                // Only front-end downloads that end with a SocketException or a
                                // SocketTimeoutException are retried; the two types are checked
                                // separately because neither extends the other. Example: count 0
                                // retries and becomes 1, count 1 retries and becomes 2, and count
                                // 2 falls through to failure.
                                if ((!backendDownloadSet.contains(appId)) && ((realCause instanceof SocketException)
                                        || (realCause instanceof SocketTimeoutException))) {
                                    ZLog.d(TAG, "onTaskEnd: " + realCause.getMessage());
                                    if(!retryCnt.containsKey(appId)){
                                        retryCnt.put(appId, 0);
                                    }
                                    int retryTime = retryCnt.get(appId);
                                    ZLog.d(TAG, "onTaskEnd: retry " + retryTime);
                                    // Re-downloads from the cached bean and returns false if that
                                    // bean is gone. The early return skips setTaskFinished, so
                                    // progressMap keeps the entry while the retry runs.
                                    if (retryTime < RETRY_TIME && retryDownloadById(PluginUpdateBackend.this, appId)){
                                        retryCnt.put(appId, retryTime + 1);
                                        return;
                                    }
                                }  else if((!backendDownloadSet.contains(appId)) && (realCause instanceof UnknownHostException)){
                                    toastId = R.string.zhc_device_net_error_tip;
                                }
                            }
                            // Removes any partial versioned zip before reporting the failure.
                            if(fileWithVersion.exists()){
                                boolean delete = fileWithVersion.delete();
                                ZLog.d(TAG, "onTaskEnd: delete " + fileWithVersion.getName() + ": " + delete);
                            }
                            setTaskFinished(appId, false, toastId, name, version);
                        }
                    }

                    @Override
                    public void onTaskStart(@Nullable File file) {
                        super.onTaskStart(file);
                        ZLog.d(TAG, "onTaskStart: file=" + file.getAbsolutePath());
                    }
                }, downloadConfig);
        return task;
    }

    // Function to calculate the MD5 hash of a file
    public static String calculateMD5(File file) {
        // Reads the file in 8 KB chunks so large packages never need to fit in memory. Any
        // exception, including a missing file, gives null.
        try (FileInputStream fis = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = fis.read(buffer)) != -1) {
                digest.update(buffer, 0, bytesRead);
            }
            byte[] hashBytes = digest.digest();

            StringBuilder sb = new StringBuilder();
            for (byte b : hashBytes) {
                // Each digest byte becomes two lowercase hex digits, e.g. byte -1 becomes "ff".
                // The 16 MD5 bytes therefore give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true once a download has started, not when it has finished. It returns false without
     * downloading for a null bean, a null URL, or a patch whose base zip is absent.
     */
    public boolean downloadPluginPackageAndPatch(AppVersionBatchResponse.BoBean boBean, int priority) {
        boolean result = false;
        ZLog.d(TAG, "downloadPluginPackageAndPatch: ");
        if (boBean == null) {
            ZLog.d(TAG, "downloadPluginPackageAndPatch: object = null");
            return result;
        }
        // get new appId and upgrade
        final String appId = boBean.getAppId();
        // The package name is passed on as the name and the version name as the version; both end
        // up as rnName and rnVersion in the success report.
        final String versionCode = boBean.getPackageName();
        final String versionValue = boBean.getVersionName();
        final int newVersion = boBean.getVersionCode();
        final boolean isPatch = boBean.isPatch() == 1;
        final String downloadUrl = boBean.getUrl();
        final String md5 = boBean.getMd5();
        ZLog.d(TAG, "downloadPluginPackageAndPatch: appId=" + appId + "; version=" + newVersion + "; isPatch=" + isPatch + "; downloadUrl=" + downloadUrl);
        if (downloadUrl == null) {
            ZLog.d(TAG, "downloadPluginPackageAndPatch: downloadUrl = null");
            return result;
        }
        // The zip of the currently installed version. Patching needs it as its base.
        File baseFile = LocalRNPackagesKt.getRNVersionZipFile(appId, LocalRNPackagesKt.getRNPackageVersion(appId));
        if (isPatch && !baseFile.exists()) {
            ZLog.d(TAG, "downloadPluginPackageAndPatch: isPatch = " + isPatch + "; false");
            return result;
        }
        //download
        File output = new File(AppApplication.appContext.getExternalCacheDir(),
                downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1));
        // Target zip for the new version. A patch rebuilds into it and a full download writes
        // directly into it.
        File fileWithVersion = LocalRNPackagesKt.getRNVersionZipFile(appId, newVersion);

        // The patch file sits in external cache under the URL's last path segment, e.g. a URL
        // ending "/x/abc.patch" gives "abc.patch".
        pluginStartDownload(downloadUrl, isPatch, baseFile, fileWithVersion, output, appId, DownloadsKt.getDownloadConfigWithMinInterval(500, priority), md5, versionCode, versionValue);
        result = true;
        return result;
    }

    /**
     * Synchronized lookup of the first cached bean with this appId. An empty id gives null.
     */
    public synchronized AppVersionBatchResponse.BoBean checkCacheResult(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        for (AppVersionBatchResponse.BoBean bean : boBeanList) {
            if (appId.equals(bean.getAppId())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Starts a high-priority download from the cached bean. The result says whether a bean was
     * cached, not whether the download actually started.
     */
    public final boolean handleActionDownload(String appId) {
        // new version download
        AppVersionBatchResponse.BoBean boBean = getBoBeanList(appId);
        ZLog.d(TAG, "handleActionDownload: appId = " + appId + "; boBean = " + boBean);
        if (boBean != null) {
            downloadPluginPackageAndPatch(boBean, PRIORITY_HIGH);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Static entry used by the socket-retry path in the download callback.
     */
    public static boolean retryDownloadById(PluginUpdateBackend pluginUpdateBackend, String appId) {
        return pluginUpdateBackend.handleActionDownload(appId);
    }

    /**
     * Same lookup as checkCacheResult but without its own lock. The callers shown here already
     * hold the instance lock.
     */
    public AppVersionBatchResponse.BoBean getBoBeanList(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        for (AppVersionBatchResponse.BoBean bean : boBeanList) {
            if (appId.equals(bean.getAppId())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Index of the first cached bean with this appId, or -1. setTaskFinished uses it to drop a
     * finished entry.
     */
    public int getItemPos(String appId) {
        int result = -1;
        if (TextUtils.isEmpty(appId)) {
            ZLog.d(TAG, "getItemPos: appId is Empty");
            return result;
        }
        ZLog.d(TAG, "getItemPos: boBeanList = " + boBeanList);
        for (int i = 0; i < boBeanList.size(); i++) {
            AppVersionBatchResponse.BoBean bean = boBeanList.get(i);
            if (appId.equals(bean.getAppId())) {
                result = i;
                break;
            }
        }
        return result;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Runs the check on the pool so the caller's thread does not wait on the network request.
     */
    public void startPluginCheck() {
        executor.submit(this::runPluginCheck);
    }

    public final void runPluginCheck(){
        ZLog.d(TAG, "startPluginCheck: ");
        checkPluginListUpdate(new ArrayList<>(), false);
    }

    public void startPluginCheckWithTask(){
        executor.submit(this::runPluginCheckWithTask);
    }

    public final void runPluginCheckWithTask(){
        ZLog.d(TAG, "run: startPluginCheckWithTask");
        checkPluginListUpdate(new ArrayList<>(), false);
    }

    /**
     * An empty oid makes handleDownloadAction attach every device that uses this plugin.
     */
    public void startPluginDownload(String targetAppId){
        startPluginDownload(targetAppId, "");
    }

    public void startPluginDownload(String targetAppId, String oid){
        executor.submit(()-> runPluginDownload(targetAppId, oid));
    }

    public final void runPluginDownload(String targetAppId, String oid){
        handleDownloadAction(targetAppId, oid);
    }

    /**
     * Adds each device's plugin id to the caller's list and de-duplicates it, e.g. [a, b, a]
     * becomes two ids in HashSet order. If any ids remain, it asks the service for newer versions;
     * otherwise it clears the cached list and notifies listeners.
     */
    public void checkPluginListUpdate(ArrayList<String> list, boolean isForce) {
        List<CompoundDeviceInfo> deviceListAll = AppMainBackend.getInstance().deviceListAll.getValue();
        ZLog.d(TAG, "checkPluginListUpdate: deviceListAll = " + deviceListAll);
        if(deviceListAll != null){
            for(CompoundDeviceInfo info : deviceListAll){
                if(info == null){
                    continue;
                }
                ProductInfoResult.PluginInfo pluginInfo = info.basicDeviceInfo.pluginInfo;
                if(pluginInfo != null){
                    list.add(pluginInfo.getPluginId());
                }
            }
        }
        HashSet<String> pluginIds = new HashSet<>(list);
        list.clear();
        list.addAll(pluginIds);
        foundPluginId.clear();
        foundPluginId.addAll(pluginIds);
        ZLog.d(TAG, "checkDeviceListNeedUpdate: pluginList = " + list);
        if (!list.isEmpty()) {
            if (appUpdateService == null) {
                appUpdateService = ((AppUpdateInterface) ARouter.getInstance().build("/cn_com_talletia_app_update/appUpdateService").navigation());
            }
            // Saved before the request, so pluginCheckIfNeed counts from this attempt even if the
            // request fails.
            PreferenceUtils.setLongPreference(AppApplication.appContext, "plugin_check_update_time", System.currentTimeMillis());
            // The answer arrives through this callback and goes to the synchronized
            // paramRnUpdateInfo, so it is safe whichever thread delivers it.
            appUpdateService.batchCheckAppsVersion(list, AppApplication.appContext, isForce, (json, success, force) -> {
                onPluginCheckResult(json, success, force);
            }
            );
        } else {
            setBoBeanList(new ArrayList<>());
        }
    }

    public final void onPluginCheckResult(String json, boolean success, boolean force) {
        paramRnUpdateInfo(json, success, force);
    }

    /**
     * A null oid attaches no devices. "" attaches every device using the plugin and marks them as
     * downloading, and any other oid attaches just that device.
     */
    public final synchronized void handleDownloadAction(String appId, String oid) {
        ZLog.d(TAG, "ACTION_DOWNLOAD: " + appId + "; " + oid);
        if(oid != null){
            if(!appIdWithOid.containsKey(appId)){
                appIdWithOid.put(appId, new HashSet<>());
            }
            if("".equals(oid)){
                List<CompoundDeviceInfo> value = AppMainBackend.getInstance().deviceListAll.getValue();
                for(CompoundDeviceInfo info : value){
                    ProductInfoResult.PluginInfo pluginInfo = info.basicDeviceInfo.pluginInfo;
                    if(pluginInfo != null && pluginInfo.getPluginId().equals(appId)){
                        appIdWithOid.get(appId).add(info.basicDeviceInfo.oid);
                        info.basicDeviceInfo.rnDownloading = true;
                    }
                }
            } else {
                appIdWithOid.get(appId).add(oid);
            }
        }
        // The 0 entry is stored before the download starts, so repeated taps see it and start
        // nothing new.
        if (!progressMap.containsKey(appId)) {
            progressMap.put(appId, 0);
            handleActionDownload(appId);
        } else {
            //已经自动更新了，前端点击方按钮
            if (!TextUtils.isEmpty(appId) && backendDownloadSet.contains(appId)) {
                backendDownloadSet.remove(appId);
            }
        }
    }

    /**
     * Cleared by the app-status listener whenever the app comes to the foreground.
     */
    public HashSet<String> firstClickSet = new HashSet<>();

    /**
     * Parses a successful answer. With force and backend downloads allowed, it starts background
     * downloads and leaves the cache unchanged. Without force, or when backend downloads are not
     * allowed, it replaces the cache. A failed or empty answer clears the cache, and listeners are
     * always notified.
     */
    public synchronized void paramRnUpdateInfo(String json, boolean success, boolean force) {
        ZLog.d(TAG, "ACTION_DATA: success = " + success + "; force = " + force);
        List<AppVersionBatchResponse.BoBean> boBeanList1 = null;
        if (success) {
            // The anonymous subclass keeps the generic element type that Gson needs in order to
            // build BoBean objects.
            Type listType = new TypeToken<List<AppVersionBatchResponse.BoBean>>() {
            }.getType();
            boBeanList1 = new Gson().fromJson(json, listType);
            ZLog.d(TAG, "ACTION_DATA: boBeanList = " + boBeanList1);
        }
        //start get update info from plugin server
        if (boBeanList1 != null && !boBeanList1.isEmpty()) {
            if(force){
                boolean pluginBackendDownload = pluginBackendDownload(AppApplication.appContext);
                if (pluginBackendDownload) {
                    for (AppVersionBatchResponse.BoBean boBean : boBeanList1) {
                        String appId = boBean.getAppId();
                        // Skips the plugin currently running and any appId already downloading.
                        if ((currentRunAppId != null && currentRunAppId.equals(appId))
                                || progressMap.containsKey(appId)) {
                            continue;
                        }
                        progressMap.put(appId, 0);
                        downloadPluginPackageAndPatch(boBean, PRIORITY_LOW);
                        // Adding after the start is still seen in time, because every callback
                        // that reads this set locks the same instance, and this method holds that
                        // lock until it returns.
                        backendDownloadSet.add(appId);
                    }
                    ZLog.d(TAG, "onHandleIntent: pluginBackendDownload: " + backendDownloadSet);
                    // downloads started in background, keep the cached list unchanged
                    boBeanList1 = null;
                }
            }
        } else {
            boBeanList1 = new ArrayList<>();
        }
        setBoBeanList(boBeanList1);
    }

    /**
     * A null list keeps the current cache but still sends the handler code (0 if empty, 1
     * otherwise) and the EventBus type-3 update.
     */
    public synchronized void setBoBeanList(List<AppVersionBatchResponse.BoBean> boBeanList1) {
        ZLog.d(TAG, "setBoBeanList: boBeanList = " + boBeanList1);
        if (boBeanList1 != null) {
            boBeanList.clear();
            boBeanList.addAll(boBeanList1);
        }
        if (handler != null) {
            handler.sendEmptyMessage(boBeanList.isEmpty() ? 0 : 1);
        }
        EventBus.getDefault().post(new OnPluginUpdateMsg(3));
    }

    /**
     * Always stores the value. Only front-end downloads send what = 3 to the handler and an
     * EventBus type-1 update to the attached devices.
     */
    public synchronized void setProgress(String appId, int progress) {
        ZLog.d(TAG, "setProgress: " + progress);
        progressMap.put(appId, progress);
        if (!backendDownloadSet.contains(appId)) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.obj = appId;
                handler.sendMessage(msg);
            }
            if(appIdWithOid.containsKey(appId)){
                EventBus.getDefault().post(new OnPluginUpdateMsg(1,
                        appIdWithOid.get(appId), appId, progress));
            }
        }
    }

    /**
     * Posts the finish event, clears the progress and retry state, and drops the cached bean on
     * success. Front-end tasks then notify the handler (arg2 0 for success, 1 for failure),
     * EventBus and a toast; background tasks just leave backendDownloadSet.
     */
    public synchronized void setTaskFinished(String appId, boolean success, int toastId, String name, String version){
        ZLog.d(TAG, "setTaskFinished: appId = " + appId + "; success = " + success + "; backendDownloadSet = " + backendDownloadSet);
        EventBus.getDefault().post(new OnPluginFinishedMsg(appId, success));
        progressMap.remove(appId);
        retryCnt.remove(appId);
        // getItemPos has no lock of its own; here it runs under this method's lock.
        int item = getItemPos(appId);
        if (item >= 0 && success) {
            boBeanList.remove(item);
        }
        if (!backendDownloadSet.contains(appId)) { // frontEnd
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.what = 4;
                msg.obj = appId;
                msg.arg2 = success ? 0 : 1;
                handler.sendMessage(msg);
            }
            if(appIdWithOid.containsKey(appId)){
                EventBus.getDefault().post(new OnPluginUpdateMsg(2,
                        appIdWithOid.get(appId), appId, true, success));
            }
            if(!BaseApp.isBackground){
                // Toasts only while the app is in the foreground.
                Toast.makeText(AppApplication.appContext, toastId, Toast.LENGTH_SHORT).show();
            }
        } else { // backend
            backendDownloadSet.remove(appId);
        }
        appIdWithOid.remove(appId);
        // Reports successful installs only for the new-user home system and while
        // "experience_refine" is on (default true).
        if(AppMainBackend.getInstance().isNewUserHomeSystem() && success && PreferenceUtils.getBooleanPreference(AppApplication.appContext, "experience_refine", true)){
            // report application
            JSONObject json = new JSONObject();
            try {
                String phoneModel = PreferenceUtils.getStringPreference(AppApplication.appContext, "key_phone_model", "");
                if (TextUtils.isEmpty(phoneModel)) {
                    ZLog.w(TAG, "getPhoneMarketName: phoneModel is empty, try to retrieve it from build");
                    // Fallback built from the build properties, e.g. brand "abc" and model "x1"
                    // give "ABC X1".
                    phoneModel = Build.BRAND.toUpperCase() + " " + Build.MODEL.toUpperCase();
                }
                json.put("phoneid", ZTEHomecareSDK.getPhoneId());
                json.put("phoneName", phoneModel);
                json.put("uid", AppMainBackend.getInstance().getUserId());
                json.put("baseVersion", Utils.getAppVersionName(AppApplication.appContext, AppApplication.appContext.getPackageName()));
                json.put("rnId", appId);
                json.put("rnName", name);
                json.put("rnVersion", version);
                json.put("updateTime", System.currentTimeMillis());
                // The path is the fixed prefix followed by the appId. Errors while building the
                // report are logged, not thrown.
                HttpAdapterManger.getOssxRequest().informPluginInfo("", json.toString(), new ZResponse(String.format("%s%s%s", "/api/scpv2/appnorth/ds/data_inform_by_form/", appId, ""), false, null));
            } catch (Exception e) {
                e.printStackTrace();
                ZLog.d(TAG, "setTaskFinished: " + e.getMessage());
            }
        }
    }

    /**
     * True when more than CHECK_INTERVAL_MS has passed since the saved check time. A time never
     * saved reads as 0, so the first call returns true.
     */
    public boolean pluginCheckIfNeed(){
        long rnCheckInfo = PreferenceUtils.getLongPreference(AppApplication.appContext, "plugin_check_update_time", 0L);
        if ((System.currentTimeMillis() - rnCheckInfo) > CHECK_INTERVAL_MS) {
            ZLog.d(TAG, "pluginCheckIfNeed: true");
            return true;
        } else {
            ZLog.d(TAG, "pluginCheckIfNeed: false");
            return false;
        }
    }

    /**
     * False without Wi-Fi and the Wi-Fi preference, or when no local config plugins exist. True if
     * any plugin fails isMinSdkVerGreaterOrEqual, or if the last local check was over an hour ago.
     */
    public static boolean checkLocalConfigPlugins(Context context){
        boolean result = false;
        if(!pluginBackendDownload(context)){
            ZLog.d(TAG, "checkLocalConfigPlugins: false due to no wifi");
            return result;
        }
        ArrayList<String> localConfigPlugins = getInstance().getLocalConfigPlugins();
        if(localConfigPlugins != null && !localConfigPlugins.isEmpty()){
            for(String pluginId : localConfigPlugins){
                boolean valid = LocalRNPackagesKt.isMinSdkVerGreaterOrEqual(pluginId);
                if(!valid){
                    result = true;
                    ZLog.d(TAG, "checkLocalConfigPlugins: true due to no exists");
                    return result;
                }
            }
            long rnCheckInfo = PreferenceUtils.getLongPreference(AppApplication.appContext, "plugin_local_check_update_time", 0L);
            if ((System.currentTimeMillis() - rnCheckInfo) > CHECK_INTERVAL_MS) { // 1 hour
                ZLog.d(TAG, "checkLocalConfigPlugins: true due time check");
                result = true;
            }
            else {
                ZLog.d(TAG, "checkLocalConfigPlugins: false due time check");
            }
        } else {
            ZLog.d(TAG, "checkLocalConfigPlugins: false due to no found");
        }
        return result;
    }

    /**
     * Always sends a forced check, with results handled by onLocalConfigCheckResult. A null or
     * empty list does nothing and leaves the timestamp unchanged.
     */
    public void checkAndUpdateLocalConfigPlugins(ArrayList<String> list){
        if(list != null && !list.isEmpty()){
            if (appUpdateService == null) {
                appUpdateService = ((AppUpdateInterface) ARouter.getInstance().build("/cn_com_talletia_app_update/appUpdateService").navigation());
            }
            PreferenceUtils.setLongPreference(AppApplication.appContext, "plugin_local_check_update_time", System.currentTimeMillis());
            appUpdateService.batchCheckAppsVersion(list, AppApplication.appContext, true, (json, success, force) -> {
                onLocalConfigCheckResult(json, success, force);
            });
        }
    }

    /**
     * Starts default-priority background downloads for every returned bean not already running.
     * The local list shadows the field, so the cached boBeanList is never touched here.
     */
    public final synchronized void onLocalConfigCheckResult(String json, boolean success, boolean force) {
        ZLog.d(TAG, "checkAndUpdateLocalConfigPlugins: ACTION_DATA: success = " + success + "; force = " + force);
        List<AppVersionBatchResponse.BoBean> boBeanList = null;
        if(success){
            // The named token yields the same List<BoBean> type as the anonymous one in
            // paramRnUpdateInfo.
            Type listType = new BoBeanListTypeToken().getType();
            boBeanList = new Gson().fromJson(json, listType);
            ZLog.d(TAG, "checkAndUpdateLocalConfigPlugins: ACTION_DATA: boBeanList = " + boBeanList);
        }
        if(boBeanList != null && !boBeanList.isEmpty()){
            for (AppVersionBatchResponse.BoBean boBean : boBeanList) {
                String appId = boBean.getAppId();
                if ((currentRunAppId != null && currentRunAppId.equals(appId))
                        || progressMap.containsKey(appId)) {
                    continue;
                }
                progressMap.put(appId, 0);
                downloadPluginPackageAndPatch(boBean, PRIORITY_DEFAULT);
                backendDownloadSet.add(appId);
            }
            ZLog.d(TAG, "checkAndUpdateLocalConfigPlugins: pluginBackendDownload: " + backendDownloadSet);
        }
    }

    /**
     * Loads the asset file once and fills both lists side by side, one entry per plugin; a missing
     * key gives "". An unreadable or short file leaves empty lists that are not reloaded. The list
     * returned depends on rnUpdateFormalServer, read on every call.
     */
    public ArrayList<String> getLocalConfigPlugins(){
        if(localConfigPluginIds == null || localConfigPluginIdsTest == null){
            localConfigPluginIds = new ArrayList<>();
            localConfigPluginIdsTest = new ArrayList<>();
            String productInfos = ProductInfoSyncManager.getDataFromAssetManager(AppApplication.appContext, "custom" + File.separator + "LocalConfigPlugins.json");
            // Content of 2 characters or fewer cannot hold any entries, so it is skipped.
            if(!TextUtils.isEmpty(productInfos) && productInfos.length() > 2){
                try {
                    JSONObject jsonObject = new JSONObject(productInfos);
                    JSONArray pluginInfos = jsonObject.getJSONArray("pluginInfos");
                    for(int i = 0; i < pluginInfos.length(); i++){
                        JSONObject plugin = (JSONObject) pluginInfos.opt(i);
                        localConfigPluginIds.add(plugin.optString("pluginId"));
                        localConfigPluginIdsTest.add(plugin.optString("pluginIdTest"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if(AppMainBackend.getInstance().rnUpdateFormalServer){
            return localConfigPluginIds;
        } else {
            return localConfigPluginIdsTest;
        }
    }

}
