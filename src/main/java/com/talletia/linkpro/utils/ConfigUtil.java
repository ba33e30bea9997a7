/*
 * Answers per-model feature questions for router devices by checking whether a device name appears
 * inside a model-list string. Each list-backed check swaps an empty argument for the stored
 * current device name and returns false when both are empty. It then loads the lists through
 * initConfig on first use and does a substring test. setCurrentDeviceName must be called before a
 * check made without a name can return true. Some checks return a fixed false whatever name they
 * get.
 */
package com.talletia.linkpro.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.talletia.linkpro.LinkProApplication;
import com.talletia.linkpro.R;

public class ConfigUtil {

    private static String mPhaseTwoDeviceName = "";

    private static String mNoSupportAlgDeviceName = "";

    // 不支持bridge mode
    private static String mNotSupportBridgeName = "";

    //该型号只有主wifi没有客户wifi
    private static String mGuestWifiChipNumToOpenDeviceName = "";

    private static String mApiVersionOneDeviceName = "";

    private static String mMainNo24G5GDeviceSettingName = "";
    private static String mGuestNo24G5GDeviceSettingName = "";
    private static String mWifi24G5GDiffSettingMainGuestBind = "";

    //LBM
    private static String mSupportLbdDeviceName = "";

    /**
     * Stays true until initConfig gets past its null-application check, so checks made before the
     * application exists try the load again on the next call.
     */
    private static boolean mNeedInit = true;

    /**
     * Fallback name for every check given a null or empty name, and the only name is5400Device
     * reads; it is set through setCurrentDeviceName.
     */
    private static String mCurrentDeviceName ="";



    /**
     * Only the API-version-one list and the phase-two list are read from string resources; every
     * other list is assigned here in code. When the application context is null, the method
     * returns without clearing mNeedInit.
     */
    private static void initConfig() {
        Context application = LinkProApplication.application;
        if (application == null) {
            return;
        }
        Resources resources = application.getResources();

// api版本1的设备
        mApiVersionOneDeviceName = resources.getString(R.string.api_version_one_device_name);

//wifi的2.4g 和 5G 没有单独设置入口的设备
        mMainNo24G5GDeviceSettingName = "";
        mGuestNo24G5GDeviceSettingName = "";

        mWifi24G5GDiffSettingMainGuestBind = "";

//LBM
        mSupportLbdDeviceName = "";

        mPhaseTwoDeviceName = resources.getString(R.string.device_ztelink_phase_2);

        mNoSupportAlgDeviceName = "";

        // 不支持bridge mode
        mNotSupportBridgeName = "";

        //该型号只有主wifi没有客户wifi
        mGuestWifiChipNumToOpenDeviceName ="";

        mNeedInit = false;

    }

    /**
     * 设备显示不支持Guest时间设置
     */
    public static boolean noSupportGuestTime(String deviceName) {
        // Returns false for every name; the argument is not read, and neither is any list.
        return  false ;
    }

    /**
     * 不支持关机
     */
    public static boolean noSupportShutDown(String deviceName) {
        return false;
    }


    public static boolean isOldDevice(String deviceName) {
        return false;
    }

    public static boolean isSleepWakeCustomSetting(String deviceName) {
        return false;
    }

    /**
     * 主wifi不支持2.4g 和5g单独设置
     */
    public static boolean noSupportMain24G5Gsetting(String deviceName) {
        // The checks below all follow this pattern. An empty argument is replaced by
        // mCurrentDeviceName, and if that is empty too the answer is false before any load. The
        // last step is String.contains, a substring match. For example, with a list text of
        // A10,B20, the name B20 gives true, and so does the shorter name B2.
        if (TextUtils.isEmpty(deviceName)){
            deviceName = mCurrentDeviceName;
        }

        if (TextUtils.isEmpty(deviceName)){
            return false;
        }
        if (mNeedInit) {
            initConfig();
        }
        return mMainNo24G5GDeviceSettingName.contains(deviceName);
    }

    /**
     * 过滤guest 2.4g和5g设
     * 置入口
     */
    public static boolean noSupportGuest24G5Gsetting(String deviceName) {
        if (TextUtils.isEmpty(deviceName)){
            deviceName = mCurrentDeviceName;
        }

        if (TextUtils.isEmpty(deviceName)){
            return false;
        }

        if (mNeedInit) {
            initConfig();
        }
        return mGuestNo24G5GDeviceSettingName.contains(deviceName);
    }

    /**
     * 判断是否需要区别开wifi 连接前端化
     */
    public static boolean isWifi24G5GDiffsettingMainGuestBind(String deviceName) {
        if (TextUtils.isEmpty(deviceName)){
            deviceName = mCurrentDeviceName;
        }

        if (TextUtils.isEmpty(deviceName)){
            return false;
        }

        if (mNeedInit) {
            initConfig();
        }
        return mWifi24G5GDiffSettingMainGuestBind.contains(deviceName);
    }

    /**
     * 支持的LBD
     */
    public static boolean isSupportBandSteering(String deviceName) {
        if (TextUtils.isEmpty(deviceName)){
            deviceName = mCurrentDeviceName;
        }

        if (TextUtils.isEmpty(deviceName)){
            return false;
        }

        if (mNeedInit) {
            initConfig();
        }
        return mSupportLbdDeviceName.contains(deviceName);
    }

    /**
     * 进二期日志模块
     */
    public static boolean deviceForPhaseTwo(String deviceName) {
        // Tests against the text of the device_ztelink_phase_2 string resource, which initConfig
        // loads.
        if (TextUtils.isEmpty(deviceName)){
            deviceName = mCurrentDeviceName;
        }

        if (TextUtils.isEmpty(deviceName)){
            return false;
        }
        if (mNeedInit) {
            initConfig();
        }
        return mPhaseTwoDeviceName.contains(deviceName);
    }

    /**
     * 不支持家长控制
     */
    public static boolean notSupportParentControl(String deviceName) {
        return false;
    }

    /**
     * 不支持ALG
     */
    public static boolean deviceNotSupportAlg(String deviceName) {
        if (TextUtils.isEmpty(deviceName)){
            deviceName = mCurrentDeviceName;
        }

        if (TextUtils.isEmpty(deviceName)){
            return false;
        }
        if (mNeedInit) {
            initConfig();
        }
        return mNoSupportAlgDeviceName.contains(deviceName);
    }

    /**
     * 不支持bridge mode
     */
    public static boolean notSupportBridgeDevice(String deviceName) {
        if (TextUtils.isEmpty(deviceName)){
            deviceName = mCurrentDeviceName;
        }

        if (TextUtils.isEmpty(deviceName)){
            return false;
        }
        if (mNeedInit) {
            initConfig();
        }
        return mNotSupportBridgeName.contains(deviceName);
    }

    /**
     * 该型号配置有单wifi, true表示没有切换开关，不需要调用单wifi接口
     */
    public static boolean isGuestWifiChipNumToOpenDevice(String deviceName) {
        if (TextUtils.isEmpty(deviceName)){
            deviceName = mCurrentDeviceName;
        }

        if (TextUtils.isEmpty(deviceName)){
            return false;
        }
        if (mNeedInit) {
            initConfig();
        }
        return mGuestWifiChipNumToOpenDeviceName.contains(deviceName);
    }

    public static boolean isWifi24G5GDiffsetting(String deviceName){
        return false;
    }
    
    /**
     * Takes no argument and does not load the lists. Returns true only when the current device
     * name contains the text 5400, and false when no current name is set.
     */
    public static boolean is5400Device() {
        if (TextUtils.isEmpty(mCurrentDeviceName)) {
            return false;
        } else {
            return mCurrentDeviceName.contains("5400");
        }
    }

    public static String getmCurrentDeviceName() {
        return mCurrentDeviceName;
    }

    public static void setCurrentDeviceName(String mCurrentDeviceName) {
        // Replaces the fallback name used by the name-based checks and by is5400Device; it does
        // not reload the lists.
        ConfigUtil.mCurrentDeviceName = mCurrentDeviceName;
    }

    /**
     * 一代版本设备
     * @param deviceName
     * @return
     */
    public static boolean isApiVersionOneDevice(String deviceName) {
        // Tests against the text of the api_version_one_device_name string resource, with the same
        // fallback and substring match as the other checks.
        if (TextUtils.isEmpty(deviceName)){
          deviceName = mCurrentDeviceName;
        }

        if (TextUtils.isEmpty(deviceName)){
            return false ;
        }

        if (mNeedInit) {
            initConfig();
        }
        
        return mApiVersionOneDeviceName.contains(deviceName);
    }


}
