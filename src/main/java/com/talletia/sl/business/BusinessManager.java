package com.talletia.sl.business;

import android.content.Context;
import android.text.TextUtils;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.BackendUtils;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;

import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

/**
 * What a device's web plug-in may ask of the account: rename or unbind its device, report and
 * read the device's upgrade log, the app's language. It keeps the device the page was opened for.
 * Codes: 0 success, the cloud's error code, or -1 when the device isn't bound to the account or
 * there is no network.
 */
public class BusinessManager {
    public static final String TAG = "BusinessManager";

    private String currentRegisteredDeviceId = "";

    public void setCurrentRegisteredDevice(String deviceId) {
        currentRegisteredDeviceId = deviceId == null ? "" : deviceId;
    }

    public String getCurrentRegisteredDeviceId() {
        return currentRegisteredDeviceId;
    }

    /**
     * The host record of the page's device as the cloud sent it, or "" when it isn't in the list.
     */
    public String getCurrentRegisteredDevice() {
        CompoundDeviceInfo info = findDevice(currentRegisteredDeviceId);
        if (info == null || info.devHost == null || info.devHost.getDeviceDevString() == null) {
            return "";
        }
        return info.devHost.getDeviceDevString();
    }

    public String getAppLanguageSync() {
        return Utils.getCurrentLanguage();
    }

    public void renameDevice(String deviceId, String deviceName, ResultCallback callback) {
        CompoundDeviceInfo info = findDevice(deviceId);
        if (info == null || TextUtils.isEmpty(deviceName)) {
            callback.onResult(-1, "");
            return;
        }
        HttpAdapterManger.getOssxRequest().OssxSetNickName(deviceId, deviceName, info.basicDeviceInfo.odm,
                new ZResponse("/api/upsert-hostname", false, new Listener(callback, true)));
    }

    public void deleteDevice(Context context, String deviceId, ResultCallback callback) {
        CompoundDeviceInfo info = findDevice(deviceId);
        if (info == null || !BackendUtils.isDataConnectionOpen(context)) {
            callback.onResult(-1, "");
            return;
        }
        int odm;
        try {
            odm = Integer.parseInt(info.basicDeviceInfo.odm);
        } catch (NumberFormatException e) {
            callback.onResult(-1, "");
            return;
        }
        HttpAdapterManger.getOssxRequest().unBindDevice(deviceId, odm,
                new ZResponse("/api/device-manage/unbind", false, new Listener(callback, true)));
    }

    /**
     * @param datas the log entries, a JSON array
     */
    public void reportOTADatas(String datas, ResultCallback callback) {
        HttpAdapterManger.getOssxRequest().reportOtaData(datas,
                new ZResponse("/api/scpv2/appnorth/ds/put-upgrade-log", ZResponse.UNTREATED, false,
                        new Listener(callback, false)));
    }

    /**
     * The device's upgrade log, its first page; sid is the page's service, which the query
     * doesn't take.
     */
    public void getDeviceOTAHistory(String deviceId, String sid, ResultCallback callback) {
        ZLog.d(TAG, "getDeviceOTAHistory: " + deviceId + ", sid = " + sid);
        HttpAdapterManger.getOssxRequest().queryOtaData(deviceId, "{}",
                new ZResponse("/api/scpv2/appnorth/ds/query", ZResponse.UNTREATED, false,
                        new Listener(callback, false)));
    }

    private static CompoundDeviceInfo findDevice(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        return AppMainBackend.getInstance().getBondDeviceByOid(true, deviceId);
    }

    /** A success reloads the device list when the device itself has changed. */
    private static class Listener implements ResponseListener<Object> {
        private final ResultCallback callback;
        private final boolean reloadDevices;

        Listener(ResultCallback callback, boolean reloadDevices) {
            this.callback = callback;
            this.reloadDevices = reloadDevices;
        }

        @Override
        public void onSuccess(String api, Object result) {
            if (reloadDevices) {
                AppMainBackend.getInstance().getHomeList();
            }
            callback.onResult(0, result == null ? "" : result.toString());
        }

        @Override
        public void onError(String api, int errorCode, String errorMsg) {
            ZLog.d(TAG, api + " onError: " + errorCode + " " + errorMsg);
            callback.onResult(errorCode, errorMsg == null ? "" : errorMsg);
        }
    }

    public interface ResultCallback {
        void onResult(int errCode, String responseData);
    }
}
