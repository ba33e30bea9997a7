/*
 * A process-wide facade that forwards every request to one of two managers. Binding, listing,
 * renaming and unbinding devices, bound and online status, and the account token go to
 * RemotePublicManager. Device info, the setup flag, login, Wi-Fi changes and the current-client
 * flag go to LocalPublicManager. It keeps no state beyond the application context and the two
 * manager instances fetched once in the constructor, and results come back only through the
 * Callback or ErrorCodeCallback passed in.
 */
package com.talletia.ztelink.devicemanager;

import android.content.Context;

import com.talletia.ztelink.bean.device.DeviceOnLineState;
import com.talletia.ztelink.devicemanager.deviceinfo.BoundStatus;
import com.talletia.ztelink.devicemanager.deviceinfo.InitialSetupFlagInfo;
import com.talletia.ztelink.devicemanager.deviceinfo.ZteLinkDevice;

import java.util.List;

public class DeviceManagerEntry {
    private static final String TAG = "DeviceManagerEntry";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static DeviceManagerEntry sInstance;

    private Context mAppContext;

    private LocalPublicManager mLocalPublicManager;
    private RemotePublicManager mRemotePublicManager;

    private DeviceManagerEntry(Context context) {
        // Keeping the application context instead of the caller's context stops this long-lived
        // singleton from pinning a shorter-lived component; both managers receive this same
        // context.
        mAppContext = context.getApplicationContext();
        mLocalPublicManager = LocalPublicManager.getInstance(mAppContext);
        mRemotePublicManager = RemotePublicManager.getInstance(mAppContext);
    }

    /**
     * Once the instance exists, the context passed on later calls is ignored.
     */
    static public DeviceManagerEntry getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceManagerEntry(context);
        }
        return sInstance;
    }

    public void bindDeviceToZTEAccount(String zteAccountID, String zteAccountToken,
                                       String deviceSn, String deviceName,
                                       boolean shareWithFamily, boolean notify,
                                       String region,
                                       ErrorCodeCallback<Boolean> callback) {
        mRemotePublicManager.bindDeviceToZTEAccount(zteAccountID, zteAccountToken,
                deviceSn, deviceName, shareWithFamily, notify, region, callback);
    }


    public void getBondDevicesFromZTEAccount(Callback<List<ZteLinkDevice>> callback) {
        mRemotePublicManager.getBondDevicesFromZTEAccount(callback);
    }

    public void getCurrentDeviceBoundStatus(String accountID, boolean refreshFlag,
                                            Callback<BoundStatus> callback) {
        mRemotePublicManager.getCurrentDeviceBoundStatus(accountID, refreshFlag, callback);
    }

    /**
     * Passes refreshCache as true; the two-argument overload lets callers pass false instead.
     */
    public void getIduDeviceInfo(Callback callback) {
        mLocalPublicManager.getIduDeviceInfo(callback, true);
    }

    public void getIduDeviceInfoHttp(Callback callback) {
        mLocalPublicManager.getIduDeviceInfoHttp(callback);
    }

    public void getIduDeviceInfoHttps(Callback callback) {
        mLocalPublicManager.getIduDeviceInfoHttps(callback);
    }

    public void getInitialSetupFlag(Callback<InitialSetupFlagInfo> callback) {
        mLocalPublicManager.getInitialSetupFlag(callback);
    }

    public void getLocalLoginInfo(Callback callback) {
        mLocalPublicManager.getLoginInfo(callback);
    }

    public void getOnLineDeviceStatus(String hostIp, Callback<DeviceOnLineState> callback) {
        mRemotePublicManager.getOnLineDeviceStatus(hostIp, callback);
    }

    public void localLogin(Callback callback, String password) {
        mLocalPublicManager.login(callback, password);
    }

    public void onWiFiChange(boolean isConnect) {
        mLocalPublicManager.onWiFiChange(isConnect);
    }

    public void renameDevice(String deviceID, String newName, boolean refreshFlag,
                             Callback<Boolean> callback) {
        mRemotePublicManager.renameDevice(deviceID, newName, refreshFlag, callback);
    }

    /**
     * The token is handed only to the remote manager, which handles the account-bound calls.
     */
    public void setAccountToken(String accountToken) {
        mRemotePublicManager.setZTEAccountToken(accountToken);
    }

    public void setCurrentClient(boolean isCurrentClient) {
        mLocalPublicManager.setCurrentClient(isCurrentClient);
    }

    public void unbindDevice(String deviceId, boolean refreshFlag,
                             Callback<Boolean> callback) {
        mRemotePublicManager.unbindDevice(deviceId, refreshFlag, callback);
    }

    public void getIduDeviceInfo(Callback callback, boolean refreshCache) {
        mLocalPublicManager.getIduDeviceInfo(callback, refreshCache);
    }

    /**
     * Result callback for most operations; onFailure carries no reason, unlike ErrorCodeCallback.
     */
    public interface Callback<T> {
        void onSuccess(T result);

        void onFailure();
    }

    /**
     * In this class only bindDeviceToZTEAccount uses this, so its failures can report an int error
     * code.
     */
    public interface ErrorCodeCallback<T> {
        public void onSuccess(T result);

        public void onFailure(int errorCode);
    }

}
