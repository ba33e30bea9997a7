package com.talletia.ztelink.lib;

import com.talletia.ztelink.SdkCallback;
import com.talletia.ztelink.bean.Result;
import com.talletia.ztelink.bean.device.DeviceBasicInfo;
import com.talletia.ztelink.bean.device.DeviceExtendInfo;
import com.talletia.ztelink.bean.device.LoginResult;
import com.talletia.ztelink.bean.device.LoginStatusInfo;
import com.talletia.ztelink.bean.device.SimCardStatus;
import com.talletia.ztelink.reserved.manager.DeviceManager;

public final class ZteDeviceManager {
    private static ZteDeviceManager _instance = null;

    /**
     * Created on first use. synchronized makes concurrent first calls get the same object.
     */
    public static synchronized ZteDeviceManager getInstance() {
        if (_instance == null) {
            _instance = new ZteDeviceManager();
        }
        return _instance;
    }

    /**
     * 查询SIM卡previous状态和认证状态
     *
     * @param callback 从SdkCallback返回，返回结果从SdkCallback的data属性获取
     */
    public void getSimCardStatus(SdkCallback<SimCardStatus> callback) {
        // Every method in this class forwards to DeviceManager's shared instance. Results come
        // back only through the callback's data.
        DeviceManager.getInstance().getSimCardStatus(callback);
    }

    /**
     * 设备重启
     */
    public void rebootDevice() {
        // There is no callback, so the caller gets no result or failure for the reboot.
        DeviceManager.getInstance().rebootDevice();
    }

    /**
     * 当前SIM卡状态解锁
     *
     * @param puk      （参数有要求，注意是多少位）
     * @param newCode  （参数有要求，注意是多少位）
     * @param callback 从SdkCallback返回，返回解锁之后的结果从SdkCallback的data属性获取
     */
    public void unlockPuk(String puk, String newCode, SdkCallback<SimCardStatus> callback) {
        // puk and newCode are passed on unchanged. Any length rule is not checked here.
        DeviceManager.getInstance().unlockPuk(puk, newCode, callback);
    }

    /**
     * PIN码置于第 1 级限制状态验证
     *
     * @param code     （参数有要求，注意是多少位）
     * @param callback 从SdkCallback返回，返回解锁之后的结果从SdkCallback的data属性获取
     */
    public void unlockPin(String code, SdkCallback<SimCardStatus> callback) {
        // The code is passed on unchanged. Any length rule is not checked here.
        DeviceManager.getInstance().unlockPin(code, callback);
    }

    /**
     * 设置开启还是关闭PIN码
     *
     * @param code     （参数有要求，注意是多少位）
     * @param enable   true:开启 false:关闭
     * @param callback 从SdkCallback返回，返回解锁之后的结果从SdkCallback的data属性获取
     */
    public void enablePin(String code, boolean enable, SdkCallback<SimCardStatus> callback) {
        DeviceManager.getInstance().enablePin(code, enable, callback);
    }

    /**
     * 修改 PIN 码
     *
     * @param oldCode  （参数有要求，注意是多少位）
     * @param newCode  （参数有要求，注意是多少位）
     * @param callback 从SdkCallback返回，返回解锁之后的结果从SdkCallback的data属性获取
     */
    public void modifyPin(String oldCode, String newCode, SdkCallback<SimCardStatus> callback) {
        DeviceManager.getInstance().modifyPin(oldCode, newCode, callback);
    }

    /**
     * 查询设备信息
     *
     * @param callback 从SdkCallback返回，返回结果从SdkCallback的data属性获取结果
     */
    public void getDeviceBasicInfo(SdkCallback<DeviceBasicInfo> callback) {
        DeviceManager.getInstance().getDeviceBasicInfo(callback);
    }

    /**
     * 查询设备扩展信息，部分设备没有无线局域网名称和密码，请注意区分
     *
     * @param callback 从SdkCallback返回，返回结果从SdkCallback的data属性获取结果
     */
    public void getDeviceExtendInfo(SdkCallback<DeviceExtendInfo> callback) {
        DeviceManager.getInstance().getDeviceExtendInfo(callback);
    }

    /**
     * 登录（登录WebSDB）
     *
     * @param password 参数有要求，注意密码的长度要求
     * @param callback 从SdkCallback返回，返回结果从SdkCallback的data属性获取结果
     */
    public void login(String password, SdkCallback<LoginResult> callback) {
        // The password is passed on unchanged. Any length check is not done here.
        DeviceManager.getInstance().login(password, callback);
    }

    /**
     * 登出（登出WebSDB）
     *
     * @param callback 从SdkCallback返回，返回结果从SdkCallback的data属性获取结果
     */
    public void logout(SdkCallback<Result> callback) {
        DeviceManager.getInstance().logout(callback);
    }

    /**
     * 修改登录密码
     *
     * @param oldPassword 参数有要求，注意长度要求
     * @param newPassword 参数有要求，注意长度要求
     * @param callback    从SdkCallback返回，返回结果从SdkCallback的data属性获取结果
     */
    public void modifyLoginPassword(String oldPassword, String newPassword, SdkCallback<Result> callback) {
        // The third argument is always false, and callers of this method cannot change it.
        DeviceManager.getInstance().modifyLoginPassword(oldPassword, newPassword, false, callback);
    }

    /**
     * 恢复出厂设定
     */
    public void restoreFactorySettings() {
        // Like rebootDevice, this gives the caller no result.
        DeviceManager.getInstance().restoreFactorySettings();
    }

    /**
     * 根据SDB登录状态进行判断是否可以进行相应的业务操作
     *
     * @param callback 从SdkCallback返回，返回结果从SdkCallback的data属性获取
     */
    public void getLoginStatus(SdkCallback<LoginStatusInfo> callback) {
        // The login status is read from DeviceManager each time and is not cached here.
        DeviceManager.getInstance().getLoginStatus(callback);
    }

    /**
     * 查询省电模式是否开启
     *
     * @param callback 从SdkCallback返回，返回结果从SdkCallback的data属性获取
     */
    public void getBatteryEnableState(SdkCallback<Boolean> callback) {
        DeviceManager.getInstance().getBatteryEnableState(callback);
    }

    /**
     * 开启省电模式
     *
     * @param enable   true-开启 false-关闭
     * @param callback 函数的返回通过 SdkCallback 的 data 字段获取。
     */
    public void setBatteryEnableState(boolean enable, SdkCallback<Result> callback) {
        DeviceManager.getInstance().setBatteryEnableState(enable, callback);
    }

    /**
     * 查询设备灯光设置的开关
     *
     * @param callback 函数的返回通过 SdkCallback 的 data 字段获取。
     */
    public void getBodyLightSetting(SdkCallback<Boolean> callback) {
        DeviceManager.getInstance().getBodyLightSetting(callback);
    }

    /**
     * 设置设备灯光是否开启
     *
     * @param enable   true-开启 false-关闭
     * @param callback 函数的返回通过 SdkCallback 的 data 字段获取。
     */
    public void setBodyLightSetting(boolean enable, SdkCallback<Result> callback) {
        DeviceManager.getInstance().setBodyLightSetting(enable, callback);
    }
}
