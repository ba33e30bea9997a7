package com.talletia.linkpro.devicemanager;

import android.text.TextUtils;
import com.talletia.linkpro.devicemanager.deviceinfo.AutoUpdateParams;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteBondDevice;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteBondDeviceList;
import com.talletia.linkpro.devicemanager.deviceinfo.ZteRemoteHttpApiDataWeb60Tr069;
import com.talletia.linkpro.remotetransferlib.RemoteRespHandler;
import com.talletia.linkpro.remotetransferlib.ZteRemoteHttpApiDataWeb60;
import com.talletia.linkpro.remotetransferlib.ZteRemoteHttpApiDeviceWeb60;
import com.talletia.linkpro.remotetransferlib.ZteRemoteHttpApiWlanWeb60;
import com.talletia.linkpro.ui.detail.LimitNetworkInfo;
import com.talletia.ztelink.SdkCallback;
import com.talletia.ztelink.bean.Result;
import com.talletia.ztelink.bean.device.LimitNetworkInfoBean;
import com.talletia.ztelink.bean.hotspot.AccessPointInfo;
import com.talletia.ztelink.bean.hotspot.ChipAdvancedInfo;
import com.talletia.ztelink.bean.tr069.Tr069info;
import com.talletia.ztelink.reserved.ahal.bean.AccessPointList;
import com.talletia.ztelink.reserved.ahal.bean.ChipAdvancedInfoList;
import com.talletia.ztelink.reserved.ahal.bean.CommonResult;
import com.talletia.ztelink.reserved.ahal.bean.DeviceBindResult;
import java.util.ArrayList;
import java.util.List;

class RemoteDeviceManager implements BaseDeviceManager {

    /**
     * The requests are split by area: device and child rules, wlan and access points, data usage,
     * and the bound-device list.
     */
    private ZteRemoteHttpApiDeviceWeb60 mZteRemoteHttpApiDeviceWeb60;
    private ZteRemoteHttpApiWlanWeb60 mZteRemoteHttpApiWlanWeb60;
    private ZteRemoteHttpApiDataWeb60 mZteRemoteHttpApiDataWeb60;
    private ZteRemoteHttpApiDataWeb60Tr069 mZteRemoteHttpApiDataWeb60Tr069;

    /**
     * Adapter that lets the remote transfer handlers report through the SdkCallback success and
     * failure shape before results are mapped to DeviceManagerEntry callbacks.
     */
    public abstract static class RemoteTransferCallback<T> extends SdkCallback<T> {
    }

    /**
     * Collects the MAC addresses of clients on access point 1 into one string with no separator,
     * e.g. "AA" then "BB" gives "AABB". Null or empty slots are skipped, so the result can be
     * empty. Slots 6 to 9 are read only when clientListSize is above 5, so at most nine addresses
     * are joined.
     */
    private StringBuilder setClientIndex24G(
            Tr069info tr069info, int clientListSize) {
        StringBuilder clientIndex = new StringBuilder();
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_1_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_1_MACAddress());
        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_2_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_2_MACAddress());
        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_3_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_3_MACAddress());

        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_4_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_4_MACAddress());
        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_5_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_5_MACAddress());
        }
        if (clientListSize > 5) {
            if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_6_MACAddress())) {
                clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_6_MACAddress());
            }
            if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_7_MACAddress())) {
                clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_7_MACAddress());
            }
            if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_8_MACAddress())) {
                clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_8_MACAddress());
            }
            if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_9_MACAddress())) {
                clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_9_MACAddress());
            }
        }
        return clientIndex;
    }

    /**
     * Same rules as the 2.4G version, but reads access point 3. Empty slots are skipped, and slots
     * 6 to 9 are read only when clientListSize is above 5.
     */
    private StringBuilder setClientIndex5G(
            Tr069info tr069info, int clientListSize) {
        StringBuilder clientIndex = new StringBuilder();
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_1_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_1_MACAddress());
        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_2_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_2_MACAddress());
        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_3_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_3_MACAddress());

        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_4_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_4_MACAddress());
        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_5_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_5_MACAddress());
        }
        if (clientListSize > 5) {
            if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_6_MACAddress())) {
                clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_6_MACAddress());
            }
            if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_7_MACAddress())) {
                clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_7_MACAddress());
            }
            if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_8_MACAddress())) {
                clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_8_MACAddress());
            }
            if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_9_MACAddress())) {
                clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_9_MACAddress());
            }
        }
        return clientIndex;
    }

    /**
     * Joins access points 2 and 4 in an interleaved order: slots 1 to 5 of AP 2, then slots 1 to 5
     * of AP 4, then slots 6 to 9 of AP 2, then slots 6 to 9 of AP 4. The string is not grouped by
     * access point, and it can hold up to eighteen addresses.
     */
    private StringBuilder setClientIndexGuest(
            Tr069info tr069info, int clientListSize) {
        StringBuilder clientIndex = new StringBuilder();

        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_1_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_1_MACAddress());
        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_2_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_2_MACAddress());
        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_3_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_3_MACAddress());

        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_4_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_4_MACAddress());
        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_5_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_5_MACAddress());
        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_1_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_1_MACAddress());
        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_2_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_2_MACAddress());
        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_3_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_3_MACAddress());

        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_4_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_4_MACAddress());
        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_5_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_5_MACAddress());
        }
        if (clientListSize > 5) {
            if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_6_MACAddress())) {
                clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_6_MACAddress());
            }
            if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_7_MACAddress())) {
                clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_7_MACAddress());
            }
            if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_8_MACAddress())) {
                clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_8_MACAddress());
            }
            if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_9_MACAddress())) {
                clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_9_MACAddress());
            }
            if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_6_MACAddress())) {
                clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_6_MACAddress());
            }
            if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_7_MACAddress())) {
                clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_7_MACAddress());
            }
            if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_8_MACAddress())) {
                clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_8_MACAddress());
            }
            if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_9_MACAddress())) {
                clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_9_MACAddress());
            }
        }
        return clientIndex;
    }

    @Override
    public void addLimitNetworkInfo(String permissionId, final LimitNetworkInfo limitNetworkInfo, final DeviceManagerEntry.Callback<Boolean> callback) {
        // A device answer that is not a success still arrives as onSuccess(false), not as
        // onFailure. Only transport-level failures reach onFailure, and the error code is dropped
        // because Callback.onFailure takes none.
        final RemoteTransferCallback<Result> remoteTransferCallback = new RemoteTransferCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                callback.onSuccess(result.isSuccess());
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        };
        LimitNetworkInfoBean limitNetworkInfoBean = new LimitNetworkInfoBean();
        // Only the child MAC rule info is copied into the request bean; no other LimitNetworkInfo
        // field is sent.
        limitNetworkInfoBean.setChild_mac_rule_info(limitNetworkInfo.getmChildMacRuleInfo());
        RemoteRespHandler<CommonResult> commonResultHandler = new RemoteRespHandler<CommonResult>() {
            @Override
            public void onSuccess(CommonResult commonResult) {
                remoteTransferCallback.operateSuccess(new Result(commonResult.isSuccess()));
            }

            // The code goes to the base handler first and is then forwarded; the outer callback
            // still discards it.
            @Override
            public void onFailure(int code) {
                super.onFailure(code);
                remoteTransferCallback.onFailure(code);
            }
        };
        mZteRemoteHttpApiDeviceWeb60.addLimitNetworkInfo(getZTEAccountToken(), getDeviceUnitId(), permissionId, limitNetworkInfoBean, commonResultHandler);

    }

    @Override
    public void addToChildren(String macAddress, final DeviceManagerEntry.Callback<Boolean> callback) {
        RemoteTransferCallback<Result> remoteTransferCallback = new RemoteTransferCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                callback.onSuccess(result.isSuccess());
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        };
        RemoteRespHandler<CommonResult> commonResultHandler = new RemoteRespHandler<CommonResult>() {
            @Override
            public void onSuccess(CommonResult commonResult) {
                remoteTransferCallback.operateSuccess(new Result(commonResult.isSuccess()));
            }

            @Override
            public void onFailure(int code) {
                super.onFailure(code);
                remoteTransferCallback.onFailure(code);
            }
        };
        mZteRemoteHttpApiDeviceWeb60.addToChildren(getZTEAccountToken(), getDeviceUnitId(), macAddress, commonResultHandler);
    }

    @Override
    public void bindDeviceToZTEAccount(String snCode, String manufactureDate, String remarkName,
                                       String deviceModel, boolean isAutoClean, boolean isRemoteCtrlOn, String deviceUnitId,
                                       final DeviceManagerEntry.ErrorCodeCallback<Boolean> callback) {
        // This is the only method here that keeps the numeric error code for the caller, through
        // ErrorCodeCallback.
        RemoteTransferCallback<Result> remoteTransferCallback = new RemoteTransferCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                callback.onSuccess(result.isSuccess());
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure(errorCode);
            }
        };
        // The state field is a numeric string. Only "200" counts as success. Any other number is
        // passed through as the failure code. An empty or non-numeric state is reported as 400, so
        // callers cannot tell a missing state from a real 400.
        RemoteRespHandler<DeviceBindResult> commonResultHandler = new RemoteRespHandler<DeviceBindResult>(remoteTransferCallback) {
            @Override
            public void onSuccess(DeviceBindResult result) {
                String code = result.getState();
                if (!TextUtils.isEmpty(code)) {
                    try {
                        int intCode = Integer.parseInt(code);
                        if (intCode == 200) {
                            remoteTransferCallback.operateSuccess(new Result(true));
                        } else {
                            remoteTransferCallback.operateFailure(intCode);
                        }
                    } catch (NumberFormatException ex) {
                        remoteTransferCallback.operateFailure(400);
                    }
                } else {
                    remoteTransferCallback.operateFailure(400);
                }
            }
        };
        mZteRemoteHttpApiDeviceWeb60.bindDeviceToZTEAccount(getZTEAccountToken(), snCode, manufactureDate,
                remarkName, deviceModel, isAutoClean, isRemoteCtrlOn, deviceUnitId, commonResultHandler);
    }

    @Override
    public void clearDataUsageInfo(final DeviceManagerEntry.Callback<Boolean> callback) {
        RemoteTransferCallback<Result> remoteTransferCallback = new RemoteTransferCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                callback.onSuccess(result.isSuccess());
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        };
        // A device reply with isSuccess false is turned into failure code -300, so onSuccess here
        // only ever reports true.
        RemoteRespHandler<CommonResult> commonResultHandler = new RemoteRespHandler<CommonResult>(remoteTransferCallback) {
            @Override
            public void onSuccess(CommonResult commonResult) {
                if (commonResult.isSuccess()) {
                    remoteTransferCallback.operateSuccess(new Result(commonResult.isSuccess()));
                } else {
                    remoteTransferCallback.operateFailure(-300);
                }
            }
        };
        // "all" asks to clear every traffic alert record, not just one kind.
        mZteRemoteHttpApiDataWeb60.clearTrafficAlertInfo(getZTEAccountToken(), getDeviceUnitId(), "all", commonResultHandler);
    }

    @Override
    public void deleteLimitNetworkInfo(String ruleId, DeviceManagerEntry.Callback<Boolean> callback) {
        final RemoteTransferCallback<Result> remoteTransferCallback = new RemoteTransferCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                callback.onSuccess(result.isSuccess());
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        };

        // Like the add path, a rejected delete is reported as onSuccess(false).
        RemoteRespHandler<CommonResult> commonResultHandler = new RemoteRespHandler<CommonResult>() {
            @Override
            public void onSuccess(CommonResult commonResult) {
                remoteTransferCallback.operateSuccess(new Result(commonResult.isSuccess()));
            }

            @Override
            public void onFailure(int code) {
                super.onFailure(code);
                remoteTransferCallback.onFailure(code);
            }
        };
        mZteRemoteHttpApiDeviceWeb60.deleteLimitNetworkInfo(getZTEAccountToken(), getDeviceUnitId(), ruleId, commonResultHandler);
    }

    @Override
    public void deleteOfflineDevice(String macAddress, final DeviceManagerEntry.Callback<Boolean> callback) {
        RemoteTransferCallback<Result> remoteTransferCallback = new RemoteTransferCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                callback.onSuccess(result.isSuccess());
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        };

        // Offline-device removal uses the shared common-result handler instead of an inline one.
        RemoteRespHandler<CommonResult> commonResultHandler = getCommonResultHandler(remoteTransferCallback);
        mZteRemoteHttpApiWlanWeb60.deleteOfflineDevice(getZTEAccountToken(), getDeviceUnitId(), macAddress, commonResultHandler);
    }

    @Override
    public void getAccessPointInfoList(final DeviceManagerEntry.Callback<List<BackendAccessPointInfo>> callback) {
        final List<BackendAccessPointInfo> apInfoList = new ArrayList<>();

        RemoteTransferCallback<List<ChipAdvancedInfo>> apAdvancedInfoTransferCallback = new RemoteTransferCallback<List<ChipAdvancedInfo>>() {
            @Override
            public void onSuccess(List<ChipAdvancedInfo> chipAdvancedInfoList) {
                convertAdvancedChipInfoToBackendInfoList(apInfoList, chipAdvancedInfoList);
                callback.onSuccess(apInfoList);
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        };
        // Reports twice on success: once with the basic list, and again after the chip advanced
        // info arrives. Both reports pass the same list object. If the second request fails,
        // onFailure follows an earlier onSuccess.
        RemoteTransferCallback<List<AccessPointInfo>> apInfoTransferCallback = new RemoteTransferCallback<List<AccessPointInfo>>() {
            @Override
            public void onSuccess(List<AccessPointInfo> list) {
                // The list is created per call, and clearing it keeps it from growing if this
                // callback fires more than once.
                apInfoList.clear();

                for (AccessPointInfo info : list) {
                    // Each basic entry is converted in the order received, so list positions
                    // follow the device's reply.
                    BackendAccessPointInfo backendInfo = convertToBackendAccessPointInfo(info);
                    apInfoList.add(backendInfo);
                }

                // Report the basic list first, then fetch the chip advanced info and report again.
                callback.onSuccess(apInfoList);

                RemoteRespHandler<ChipAdvancedInfoList> advancedInfoHandler
                        = new RemoteRespHandler<ChipAdvancedInfoList>(apAdvancedInfoTransferCallback) {
                    @Override
                    public void onSuccess(ChipAdvancedInfoList chipAdvancedInfoList) {
                        // Only the advanced entries go on; they are merged into the list built
                        // from the basic access point info.
                        apAdvancedInfoTransferCallback.operateSuccess(chipAdvancedInfoList.getAllAdvancedInfos());
                    }
                };

                mZteRemoteHttpApiWlanWeb60.getChipAdvancedInfoList(getZTEAccountToken(), getDeviceUnitId(),
                        advancedInfoHandler);
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        };

        RemoteRespHandler<AccessPointList> handler = new RemoteRespHandler<AccessPointList>(apInfoTransferCallback) {
            @Override
            public void onSuccess(AccessPointList accessPointInfo) {
                apInfoTransferCallback.operateSuccess(accessPointInfo.getAccessPointInfoList());
            }
        };
        mZteRemoteHttpApiWlanWeb60.getAccessPointList(getZTEAccountToken(), getDeviceUnitId(), handler);
    }

    /**
     * No remote request is made; this path always reports failure.
     */
    @Override
    public void getAutoUpdateSetting(DeviceManagerEntry.Callback<AutoUpdateParams> callback) {
        callback.onFailure();
    }

    /**
     * The lookup is keyed by the account token alone, with no device unit id, so it lists every
     * device bound to the account.
     */
    public void getBondDevicesFromZTEAccount(final DeviceManagerEntry.Callback<List<RemoteBondDevice>> callback) {
        RemoteTransferCallback<List<RemoteBondDevice>> remoteCallback = new RemoteTransferCallback<List<RemoteBondDevice>>() {
            @Override
            public void onSuccess(List<RemoteBondDevice> objects) {
                callback.onSuccess(objects);
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        };
        RemoteRespHandler<RemoteBondDeviceList> handler = new RemoteRespHandler<RemoteBondDeviceList>(remoteCallback) {
            @Override
            public void onSuccess(RemoteBondDeviceList bondDeviceList) {
                // The list is forwarded through onSuccess directly, not through operateSuccess as
                // in the other handlers.
                remoteCallback.onSuccess(bondDeviceList.getmRemoteBondDevices());
            }
        };
        mZteRemoteHttpApiDataWeb60Tr069.getBondDevicesFromZTEAccount(getZTEAccountToken(), handler);
    }

}
