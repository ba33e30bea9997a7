/*
 * Declares device operations: binding, listing, renaming and unbinding devices for an account,
 * reading bound status, the initial setup flag and login state, and logging in with a password.
 * Results arrive through DeviceManagerEntry callbacks rather than return values; getWebConfigValue
 * is the one method that returns a string directly.
 */
package com.talletia.ztelink.devicemanager;

import com.talletia.ztelink.bean.device.LoginStatusInfo;
import com.talletia.ztelink.devicemanager.deviceinfo.BoundStatus;
import com.talletia.ztelink.devicemanager.deviceinfo.InitialSetupFlagInfo;
import com.talletia.ztelink.devicemanager.deviceinfo.ZteLinkDevice;

import java.util.List;

interface BasePublicManager {
    /**
     * Binding reports failure with an int code through ErrorCodeCallback, while the other callback
     * methods get a failure signal with no detail.
     */
    void bindDeviceToZTEAccount(String zteAccountID, String zteAccountToken, String deviceSn,
                                String deviceName, boolean shareWithFamily, boolean notification,
                                String region,
                                DeviceManagerEntry.ErrorCodeCallback<Boolean> callback);

    void getBondDevicesFromZTEAccount(DeviceManagerEntry.Callback<List<ZteLinkDevice>> callback);

    void getCurrentDeviceBoundStatus(String accountID, boolean refreshFlag,
                                     DeviceManagerEntry.Callback<BoundStatus> callback);

    void getInitialSetupFlag(DeviceManagerEntry.Callback<InitialSetupFlagInfo> callback);

    void getLoginInfo(DeviceManagerEntry.Callback<LoginStatusInfo> callback);

    String getWebConfigValue(String hostIp);

    void login(DeviceManagerEntry.Callback callback, String password);

    void renameDevice(String deviceID, String newName, boolean refreshFlag,
                      DeviceManagerEntry.Callback<Boolean> callback);

    void unbindDevice(String deviceId, boolean refresh,
                      DeviceManagerEntry.Callback<Boolean> callback);
}
