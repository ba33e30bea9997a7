package com.talletia.ztelink.lib;

import android.content.Context;

import com.talletia.ztelink.SdkCallback;
import com.talletia.ztelink.bean.Result;
import com.talletia.ztelink.reserved.manager.SdkManager;

public final class ZteSdkManager {

    private static ZteSdkManager _instance = null;

    /**
     * Created on first use. synchronized makes concurrent first calls get the same object.
     */
    public static synchronized ZteSdkManager getInstance() {
        if (_instance == null) {
            _instance = new ZteSdkManager();
        }
        return _instance;
    }

    /**
     * The constructor is private, so getInstance is the only way to get an instance.
     */
    private ZteSdkManager() {
    }

    /**
     * 获取当前的SDK版本号
     *
     * @return 版本号
     */
    public String getSdkVersion() {
        // This is a fixed string from this class, not read from SdkManager.
        return "ZTELink SDK 3.0.0";
    }

    /**
     * 获取当前的SDK初始化状态
     *
     * @return true: 已初始化    false:未初始化
     */
    public boolean isSdkInited() {
        return SdkManager.getInstance().isSdkInited();
    }

    /**
     * 初始化SDK
     *
     * @param context  Android Context
     * @param callback 函数的返回通过 SdkCallback 的 data 字段获取。
     */
    public void initSdk(Context context, SdkCallback<Result> callback) {
        SdkManager.getInstance().initSdk(context, callback);
    }

    /**
     * 退出SDK
     */
    public void deinitSdk() {
        SdkManager.getInstance().deinitSdk();
    }

    /**
     * 是否开启日志输出
     *
     * @param enableLog true-开启 false-关闭
     */
    public void enableLog(boolean enableLog) {
        SdkManager.getInstance().enableLog(enableLog);
    }
}
