package com.talletia.ztelink.lib;

import com.talletia.ztelink.SdkCallback;
import com.talletia.ztelink.bean.Result;
import com.talletia.ztelink.bean.update.AutoUpdateSetting;
import com.talletia.ztelink.bean.update.DownloadProgress;
import com.talletia.ztelink.bean.update.PackageInfo;
import com.talletia.ztelink.bean.update.data.UpdateStatusCode;
import com.talletia.ztelink.bean.update.data.UserChoice;
import com.talletia.ztelink.reserved.manager.UpdateManager;

public final class ZteUpdateManager {
    private static ZteUpdateManager _instance = null;

    /**
     * Created on first use. synchronized makes concurrent first calls get the same object.
     */
    public static synchronized ZteUpdateManager getInstance() {
        if (_instance == null) {
            _instance = new ZteUpdateManager();
        }
        return _instance;
    }

    /**
     * 查询设备端是否有升级包
     *
     * @param callback 函数的返回通过 SdkCallback 的 data 字段获取。
     */
    public void getPackageInfo(SdkCallback<PackageInfo> callback) {
        // Every method in this class forwards to UpdateManager's shared instance and reports only
        // through the callback.
        UpdateManager.getInstance().getPackageInfo(callback);
    }

    /**
     * 升级前的操作选择，是否接受升级或升级相关
     *
     * @param userChoice 选择更新操作 UserChoice class
     * @param callback   函数的返回通过 SdkCallback 的 data 字段获取。
     */
    public void selectOperation(UserChoice userChoice, SdkCallback<Result> callback) {
        // userChoice is passed on unchanged. What each choice does is decided by UpdateManager.
        UpdateManager.getInstance().selectOperation(userChoice, callback);
    }

    /**
     * 获取升级文件下载进度
     *
     * @param callback 函数的返回通过 SdkCallback 的 data 字段获取。
     */
    public void getDownloadProgress(SdkCallback<DownloadProgress> callback) {
        UpdateManager.getInstance().getDownloadProgress(callback);
    }

    /**
     * 升级状态查询
     *
     * @param callback 函数的返回通过 SdkCallback 的 data 字段获取。
     */
    public void getUpdateStatus(SdkCallback<UpdateStatusCode> callback) {
        UpdateManager.getInstance().getUpdateStatus(callback);
    }

    /**
     * 设置自动升级设置
     *
     * @param autoUpdateSetting AutoUpdateSetting class
     * @param callback          函数的返回通过 SdkCallback 的 data 字段获取。
     */
    public void setAutoUpdateSetting(AutoUpdateSetting autoUpdateSetting, SdkCallback<Result> callback) {
        UpdateManager.getInstance().setAutoUpdateSetting(autoUpdateSetting, callback);
    }

    /**
     * 获取自动升级设置
     *
     * @param callback 函数的返回通过 SdkCallback 的 data 字段获取。
     */
    public void getAutoUpdateSetting(SdkCallback<AutoUpdateSetting> callback) {
        UpdateManager.getInstance().getAutoUpdateSetting(callback);
    }

    /**
     * 查看最后一次升级检查时间
     *
     * @param callback 函数的返回通过 SdkCallback 的 data 字段获取。
     */
    public void getLastUpdateCheckTime(SdkCallback<String> callback) {
        // The time comes back as a String, in whatever format UpdateManager provides.
        UpdateManager.getInstance().getLastUpdateCheckTime(callback);
    }
}
