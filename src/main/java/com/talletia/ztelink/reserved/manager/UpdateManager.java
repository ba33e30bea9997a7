/*
 * Sends firmware-update requests to the router through BaseManager's query and command helpers,
 * one request per method, with no state kept between calls. Each read goes out as a query keyed by
 * the method's own name, with the class its reply is expected in and no further parameters. Each
 * action goes out as a command named after the method, with its arguments as alternating
 * name/value pairs whose names match the Java parameters. Replies reach the caller only through
 * the callback passed in.
 */
package com.talletia.ztelink.reserved.manager;

import com.talletia.ztelink.bean.Result;
import com.talletia.ztelink.bean.callback.CallbackInterface;
import com.talletia.ztelink.bean.mesh.MeshDeviceUpdateParam;
import com.talletia.ztelink.bean.update.AutoUpdateSetting;
import com.talletia.ztelink.bean.update.DownloadProgress;
import com.talletia.ztelink.bean.update.PackageInfo;
import com.talletia.ztelink.bean.update.data.UpdateStatusCode;
import com.talletia.ztelink.bean.update.data.UserChoice;

/**
 * The SDK's manager of firmware updates: checking, downloading and installing packages. Reads go to the router as
 * GET goform_get_cmd_process, commands as POST goform_set_cmd_process (BaseManager).
 */
public class UpdateManager extends BaseManager {
    /**
     * The single shared manager, created on the first getInstance() call.
     */
    private static UpdateManager sInstance;

    /**
     * Synchronized so that two threads calling at once cannot each create a manager.
     */
    public static synchronized UpdateManager getInstance() {
        if (sInstance == null) {
            sInstance = new UpdateManager();
        }
        return sInstance;
    }

    public void getDownloadProgress(CallbackInterface<DownloadProgress> callback) {
        // The reply is read as a DownloadProgress, so it can be polled while a package downloads.
        query(queryKey("getDownloadProgress"), DownloadProgress.class, null, callback);
    }

    public void getUpdateStatus(CallbackInterface<UpdateStatusCode> callback) {
        // The third argument is null here, as in every other read of this class.
        query(queryKey("getUpdateStatus"), UpdateStatusCode.class, null, callback);
    }

    public void getLastUpdateCheckTime(CallbackInterface<String> callback) {
        query(queryKey("getLastUpdateCheckTime"), String.class, null, callback);
    }

    public void getAutoUpdateSetting(CallbackInterface<AutoUpdateSetting> callback) {
        query(queryKey("getAutoUpdateSetting"), AutoUpdateSetting.class, null, callback);
    }

    /**
     * Despite its name, this is a read, and its reply comes back as a plain Result.
     */
    public void getMeshFotaInfoBegin(CallbackInterface<Result> callback) {
        query(queryKey("getMeshFotaInfoBegin"), Result.class, null, callback);
    }

    public void getPackageInfo(CallbackInterface<PackageInfo> callback) {
        query(queryKey("getPackageInfo"), PackageInfo.class, null, callback);
    }

    public void meshFotaUpdateByMac(MeshDeviceUpdateParam meshDeviceUpdateParam, UserChoice userChoice, CallbackInterface<Result> callback) {
        // Sends two pairs, "meshDeviceUpdateParam" and "userChoice", in that order; the router
        // sees them by those names, so renaming a parameter string changes the request.
        command(goformId("meshFotaUpdateByMac"), Result.class, null, callback, "meshDeviceUpdateParam", meshDeviceUpdateParam, "userChoice", userChoice);
    }

    public void selectMeshedUpdateOperation(UserChoice userChoice, CallbackInterface<Result> callback) {
        // Only the user's choice is sent, with no device parameter, unlike meshFotaUpdateByMac.
        command(goformId("selectMeshedUpdateOperation"), Result.class, null, callback, "userChoice", userChoice);
    }

    public void setAutoUpdateSetting(AutoUpdateSetting autoUpdateSetting, CallbackInterface<Result> callback) {
        // The whole AutoUpdateSetting goes as one value under "autoUpdateSetting"; the read of the
        // same setting is getAutoUpdateSetting.
        command(goformId("setAutoUpdateSetting"), Result.class, null, callback, "autoUpdateSetting", autoUpdateSetting);
    }

    public void selectOperation(UserChoice userChoice, CallbackInterface<Result> callback) {
        command(goformId("selectOperation"), Result.class, null, callback, "userChoice", userChoice);
    }
}
