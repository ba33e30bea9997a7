/*
 * Forwards device-management operations to a remote HTTP API and turns each typed server response
 * into a success or failure on the caller's callback. Each operation wraps the caller's callback
 * in a RemoteTransferCallback, builds a RemoteRespHandler that interprets the response body, and
 * passes both, with the stored account token, to the ZteRemoteHttpApiDeviceWeb60 client. One
 * shared instance is created on the first getInstance call, which also initializes the platform
 * HTTP helper with the application context. The token comes from setZTEAccountToken and is read at
 * each request, so requests made before it is set send null. Private helpers map a RealTimeStatus
 * into PollingData and format traffic amounts as strings.
 */
package com.talletia.ztelink.devicemanager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talletia.linkpro.remotetransferlib.RemoteRespHandler;
import com.talletia.linkpro.remotetransferlib.ZteRemoteHttpApiDeviceWeb60;
import com.talletia.linkpro.remotetransferlib.ZteRemotePlatformHttpHelper;
import com.talletia.ztelink.SdkCallback;
import com.talletia.ztelink.bean.Result;
import com.talletia.ztelink.bean.device.DeviceOnLineState;
import com.talletia.ztelink.bean.device.LoginStatusInfo;
import com.talletia.ztelink.bean.extra.PollingData;
import com.talletia.ztelink.bean.extra.data.WifiStartMode;
import com.talletia.ztelink.bean.ppp.data.TrafficLimitType;
import com.talletia.ztelink.devicemanager.deviceinfo.BoundStatus;
import com.talletia.ztelink.devicemanager.deviceinfo.InitialSetupFlagInfo;
import com.talletia.ztelink.devicemanager.deviceinfo.RemoteBondDeviceList;
import com.talletia.ztelink.devicemanager.deviceinfo.ZteLinkDevice;
import com.talletia.ztelink.reserved.ahal.bean.CommonResult;
import com.talletia.ztelink.reserved.ahal.bean.DeviceBindResult;
import com.talletia.ztelink.reserved.ahal.bean.RealTimeStatus;
import com.talletia.ztelink.reserved.utils.TransferUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

class RemotePublicManager implements BasePublicManager {
    /**
     * Failure code reported when the bind response state is empty or cannot be parsed as an
     * integer.
     */
    private static final int ERROR_CODE_BIND_DEVICE_UNKNOWN_REASON = 400;
    /**
     * A bind response state that parses to this value is the only case treated as a successful
     * bind; any other number is passed on as the error code.
     */
    private final static int STATUS_CODE_BIND_DEVICE_SUCCESS = 200;
    private static final String TAG = "RemotePublicManager";

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static RemotePublicManager sInstance;
    private Context mAppContext;
    private ZteRemoteHttpApiDeviceWeb60 mZteRemoteHttpApiDeviceWeb60;

    /**
     * Account token sent with most requests; null until setZTEAccountToken is called.
     */
    private String token;

    /**
     * Initializes the shared platform HTTP helper with the application context before the API
     * client is created.
     */
    private RemotePublicManager(Context context) {
        mAppContext = context.getApplicationContext();
        ZteRemotePlatformHttpHelper.getInstance().init(mAppContext);
        mZteRemoteHttpApiDeviceWeb60 = new ZteRemoteHttpApiDeviceWeb60();
    }


    /**
     * Copies one real-time status record into a new PollingData, spreading the fields over its
     * PPP, device, SMS, update and mesh sections. Login state is set to true whatever the record
     * says, and the network type goes through getRealNetworkType.
     */
    private PollingData createPollingData(RealTimeStatus realTimeStatus) {
        PollingData pollingData = new PollingData();
        pollingData.getPppInfo().setTrafficLimitAlertPercent(realTimeStatus.getData_volume_alert_percent());
        pollingData.getPppInfo().setDataSwitchState(realTimeStatus.getData_switch_state());
        pollingData.getPppInfo().setTrafficLimitSize(TransferUtils.transferData(realTimeStatus.getData_volume_limit_unit(),realTimeStatus.getData_volume_limit_size()));
        // Only the value 1 turns the limit switch on; 0 or any other value leaves it off.
        pollingData.getPppInfo().setTrafficLimitSwitch(realTimeStatus.getData_volume_limit_switch() == 1);
        pollingData.getPppInfo().setDataVolumeLimitUnit(realTimeStatus.getData_volume_limit_unit());
        pollingData.getPppInfo().setIpv6WanIpaddr(realTimeStatus.getIpv6_wan_ipaddr());
        pollingData.getPppInfo().setWanIpaddr(realTimeStatus.getWan_ipaddr());
        pollingData.getDeviceInfo().setIsLogin(true);
        pollingData.getDeviceInfo().setModemState(realTimeStatus.getModem_main_state());
        pollingData.getPppInfo().setMonthlyUsedTime(realTimeStatus.getMonthly_time());
        // Monthly usage is received plus sent bytes, e.g. 300 received and 200 sent give 500.
        pollingData.getPppInfo().setMonthlyUsedData(realTimeStatus.getMonthly_rx_bytes() + realTimeStatus.getMonthly_tx_bytes());
        pollingData.getPppInfo().setNetworkProvider(realTimeStatus.getNetwork_provider());
        pollingData.getPppInfo().setNetworkType(getRealNetworkType(realTimeStatus));
        pollingData.getDeviceInfo().setCpeConnectionMode(realTimeStatus.getOpms_wan_mode());
        pollingData.getPppInfo().setConnectionState(realTimeStatus.getPpp_status());
        pollingData.getPppInfo().setDownloadRate(realTimeStatus.getRealtime_rx_thrpt());
        pollingData.getPppInfo().setUploadRate(realTimeStatus.getRealtime_tx_thrpt());
        pollingData.getSmsInfo().setUnreadNum(realTimeStatus.getSms_unread_num());
        // Any non-empty flag string counts as received, so "0" also sets the flag to true; null or
        // "" sets it to false.
        pollingData.getSmsInfo().setReceivedFlag(!TextUtils.isEmpty(realTimeStatus.getSms_received_flag()));
        pollingData.getUpdateInfo().setUpdateStatusCode(realTimeStatus.getUpdateStatusCode());

        pollingData.getMeshedUpdateInfo().setMaster_device_information(realTimeStatus.getMaster_device_information());
        pollingData.getMeshedUpdateInfo().setSlaver_device_information_1(realTimeStatus.getSlaver_device_information_1());
        pollingData.getMeshedUpdateInfo().setSlaver_device_information_2(realTimeStatus.getSlaver_device_information_2());
        pollingData.getMeshedUpdateInfo().setSlaver_device_information_3(realTimeStatus.getSlaver_device_information_3());
        pollingData.getPppInfo().setRoamState(realTimeStatus.getSimcard_roam());
        pollingData.getDeviceInfo().setWifiStartMode(WifiStartMode.get(realTimeStatus.getWifi_start_mode()));
        return pollingData;
    }

    // Formats a byte count as "<value>_<unit multiplier>"
    private static String getDataString(float data) {
        String bytesStr;
        // Picks the largest unit whose threshold the value reaches, e.g. 1536 bytes gives 1536 /
        // 1024 = 1.5, formatted "1.50_1024".
        if (data < 1024) {
            bytesStr = roundToTwoDecimalNumber(data).concat("_1");
        } else if (data < 1024 * 1024) {
            bytesStr = roundToTwoDecimalNumber(data / 1024).concat("_1024");
        } else {
            // From 1048576 bytes upward the value is shown in that unit, e.g. 3145728 becomes
            // "3.00_1048576".
            bytesStr = roundToTwoDecimalNumber(data / (1024 * 1024)).concat("_1048576");
        }
        return bytesStr;
    }

    /**
     * Only the context from the first call is used; later calls return the existing instance and
     * ignore their argument.
     */
    public static RemotePublicManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RemotePublicManager(context);
        }
        return sInstance;
    }

    /**
     * Starts from the reported network type and upgrades "LTE" (compared without regard to case)
     * to "LTE+" when carrier aggregation is flagged. A non-empty LTE_CA_type then replaces either
     * result, so the "LTE+" upgrade only shows when that type is null or empty.
     */
    private String getRealNetworkType(RealTimeStatus realTimeStatus) {
        String network_type = realTimeStatus.getNetwork_type();
        if ("LTE".equals(network_type.toUpperCase())) {
            if (realTimeStatus.isWanLteCa()) {
                network_type = "LTE+";
            }
        }
        if (realTimeStatus.getLTE_CA_type() != null && !realTimeStatus.getLTE_CA_type().isEmpty()) {
            return realTimeStatus.getLTE_CA_type();
        }
        return network_type;
    }

    /**
     * Time values are only rounded and carry no unit suffix, unlike byte values.
     */
    private static String getTimeString(float data) {
        String timeStr = roundToTwoDecimalNumber(data);
        return timeStr;
    }

    /**
     * DATA selects the byte format with a unit suffix; any other unit, null included, selects the
     * plain time format.
     */
    private static String getTrafficStringByUnit(float data, TrafficLimitType unit) {
        String showData;
        if (unit == TrafficLimitType.DATA) {
            showData = getDataString(data);
        } else {
            showData = getTimeString(data);
        }
        return showData;
    }

    /**
     * The US symbols keep the decimal point a dot whatever the device locale. The "#.00" pattern
     * always prints two decimals and drops a zero integer part, so 0.5 becomes ".50" and 12
     * becomes "12.00".
     */
    private static String roundToTwoDecimalNumber(double data) {
        return new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US)).format(data);
    }


    @Override
    public void bindDeviceToZTEAccount(final String deviceType, final String deviceName,
                                       final String deviceSN, final String locationName,
                                       final boolean isLocalDeviceBind, boolean isAllMesh,
                                       String localDeviceToken, final DeviceManagerEntry.ErrorCodeCallback<Boolean> callback) {
        // Unlike the other operations, bind hands the numeric error code on to the caller's
        // ErrorCodeCallback instead of dropping it.
        RemoteTransferCallback<Result> transferCallback = new RemoteTransferCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                callback.onSuccess(result.isSuccess());
            }
            @Override
            public void onFailure(int errorCode) {
                callback.onFailure(errorCode);
            }
        };
        // Reads the response state as a string and maps it to success, the server's own code, or
        // the fixed unknown-reason code.
        RemoteRespHandler respHandler = new RemoteRespHandler<DeviceBindResult>(transferCallback) {
            @Override
            public void onSuccess(DeviceBindResult deviceBindResult) {
                String state = deviceBindResult.getState();
                Log.d(TAG, "bindDeviceToZTEAccount:" + deviceBindResult.toString());
                if (!TextUtils.isEmpty(state)) {
                    try {
                        // Examples: "200" reports success, "403" reports failure 403, "abc" fails
                        // parsing and reports 400, and an empty or null state reports 400 through
                        // the else branch.
                        int code = Integer.parseInt(state);
                        if (code == STATUS_CODE_BIND_DEVICE_SUCCESS) {
                            transferCallback.operateSuccess(new Result(true));
                        } else {
                            transferCallback.operateFailure(code);
                        }
                    } catch (NumberFormatException e) {
                        transferCallback.operateFailure(ERROR_CODE_BIND_DEVICE_UNKNOWN_REASON);
                    }
                } else {
                    transferCallback.operateFailure(ERROR_CODE_BIND_DEVICE_UNKNOWN_REASON);
                }
            }
        };
        // The token is read through getZTEAccountToken at call time, so a token set after this
        // manager was created is still used.
        mZteRemoteHttpApiDeviceWeb60.bindDeviceToZTEAccount(getZTEAccountToken(), deviceType, deviceName, deviceSN,
                locationName, isLocalDeviceBind, isAllMesh, localDeviceToken, respHandler);
    }

    @Override
    public void getBondDevicesFromZTEAccount(final DeviceManagerEntry.Callback<List<ZteLinkDevice>> callback) {
        RemoteTransferCallback<List<ZteLinkDevice>> transferCallback = new RemoteTransferCallback<List<ZteLinkDevice>>() {
            @Override
            public void onSuccess(List<ZteLinkDevice> result) {
                callback.onSuccess(result);
            }
            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        };
        RemoteRespHandler respHandler = new RemoteRespHandler<RemoteBondDeviceList>(transferCallback) {
            @Override
            public void onSuccess(RemoteBondDeviceList remoteBondDeviceList) {
                transferCallback.onSuccess(remoteBondDeviceList.getmRemoteBondDevices());
            }
        };
        // Reads the token field directly, which holds the same value getZTEAccountToken returns.
        mZteRemoteHttpApiDeviceWeb60.getBondDevicesFromZTEAccount(token, respHandler);
    }

    @Override
    public void getCurrentDeviceBoundStatus(String deviceId, boolean getAllDevices,
                                            final DeviceManagerEntry.Callback<BoundStatus> callback) {
        RemoteTransferCallback<BoundStatus> transferCallback = new RemoteTransferCallback<BoundStatus>() {
            @Override
            public void onSuccess(BoundStatus result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        };
        RemoteRespHandler respHandler = new RemoteRespHandler<BoundStatus>(transferCallback) {
            @Override
            public void onSuccess(BoundStatus boundStatus) {
                transferCallback.onSuccess(boundStatus);
            }

        };
        mZteRemoteHttpApiDeviceWeb60.getCurrentDeviceBoundStatus(getZTEAccountToken(),
                deviceId, getAllDevices, respHandler);
    }

    /**
     * Queries online state for the devices string given, which is passed to the client unchanged.
     * Both the handler and the adapter log, so a successful request writes two debug lines.
     */
    public void getOnLineDeviceStatus(String devices, final DeviceManagerEntry.Callback<DeviceOnLineState> callback) {
        RemoteTransferCallback<DeviceOnLineState> transferCallback = new RemoteTransferCallback<DeviceOnLineState>() {
            @Override
            public void onSuccess(DeviceOnLineState result) {
                Log.d(TAG, "transferCallback onSuccess");
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(int errorCode) {
                Log.d(TAG, "transferCallback onFailure");
                callback.onFailure();
            }
        };
        RemoteRespHandler respHandler = new RemoteRespHandler<DeviceOnLineState>(transferCallback) {
            @Override
            public void onSuccess(DeviceOnLineState deviceOnLineState) {
                Log.d(TAG, "RemoteRespHandler onSuccess");
                transferCallback.operateSuccess(deviceOnLineState);
            }
        };
        mZteRemoteHttpApiDeviceWeb60.getOnLineDeviceStatus(getZTEAccountToken(), devices, respHandler);
    }

    public String getZTEAccountToken() {
        return token;
    }

    @Override
    public void login(final DeviceManagerEntry.Callback callback, String ztePassword) {

    }

    @Override
    public void getLoginInfo(final DeviceManagerEntry.Callback<LoginStatusInfo> callback) {
    }

    @Override
    public void getInitialSetupFlag(final DeviceManagerEntry.Callback<InitialSetupFlagInfo> callback) {
    }

    @Override
    public void renameDevice(String deviceId, String deviceName, boolean getAllDevices,
                             final DeviceManagerEntry.Callback<Boolean> callback) {
        RemoteTransferCallback<Result> transferCallback = new RemoteTransferCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                callback.onSuccess(result.isSuccess());
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        };
        RemoteRespHandler respHandler = new RemoteRespHandler<CommonResult>(transferCallback) {
            @Override
            public void onSuccess(CommonResult commonResult) {
                if (commonResult.isSuccess()) {
                    transferCallback.operateSuccess(new Result(commonResult.isSuccess()));
                } else {
                    transferCallback.operateFailure(0);
                }
            }
        };
        mZteRemoteHttpApiDeviceWeb60.renameDevice(getZTEAccountToken(),
                deviceId, deviceName, getAllDevices, respHandler);

    }

    /**
     * Replaces the token used by every request made after this call; requests already sent keep
     * the token they were given.
     */
    public void setZTEAccountToken(String token) {
        this.token = token;
    }

    @Override
    public void unbindDevice(String deviceId, boolean getAllDevices, final DeviceManagerEntry.Callback<Boolean> callback) {
        RemoteTransferCallback<Result> transferCallback = new RemoteTransferCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                callback.onSuccess(result.isSuccess());
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        };
        RemoteRespHandler respHandler = new RemoteRespHandler<CommonResult>(transferCallback) {
            @Override
            public void onSuccess(CommonResult commonResult) {
                if (commonResult.isSuccess()) {
                    transferCallback.operateSuccess(new Result(commonResult.isSuccess()));
                } else {
                    transferCallback.operateFailure(0);
                }
            }
        };
        mZteRemoteHttpApiDeviceWeb60.unbindDevice(getZTEAccountToken(),
                deviceId, getAllDevices, respHandler);
    }

    @Override
    public String getWebConfigValue(String id) { return null; }

    /**
     * Adds no members to SdkCallback; it is the callback type that the remote response handlers in
     * this class are built with.
     */
    public abstract static class RemoteTransferCallback<T> extends SdkCallback<T> {
    }

}
