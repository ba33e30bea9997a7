/*
 * Drives the device-binding stage of network configuration, and tears down the connection to the
 * device afterwards. Subclasses implement start and close. A caller starts binding through
 * bindOrCheckDevice, which schedules bindRunnable on the handler. That runnable sends either a
 * bind request or a bind-status query, with this object as the response listener. onSuccess and
 * onError then finish the attempt or reschedule bindRunnable, sharing bindRetryCount and the
 * one-shot bindListener. Outcomes reach the caller through that listener when one is set, and
 * otherwise through the LiveData fields.
 */
package com.talletia.smarthome.confignet.ViewModel;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.NetConfigAbility;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.ZLog;
import com.talletia.distbus.blebus.model.BleDeviceInfo;
import com.talletia.distbus.blebus.model.NetConfigDevice;
import com.talletia.dsp.netconfig.NetConfigService;
import com.talletia.dsp.netconfig.callback.BleDisconnectCallback;
import com.talletia.dsp.netconfig.callback.ConnectDeviceCallback;
import com.talletia.dsp.netconfig.model.ConnectInfo;
import com.talletia.smarthome.confignet.NetConfig;
import com.talletia.smarthome.confignet.R;
import com.talletia.smarthome.confignet.Utils;
import com.talletia.smarthome.confignet.callback.BindOrCheckListener;
import com.welvitor.homecare.entity.DevHost.OdmTypes;

import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigNetViewModel extends ViewModel implements ResponseListener {
    public static final String TAG = "ConfigNetViewModel";
    /**
     * Delays are in milliseconds: 15 s, 18 s before the first bind attempt, and 3 s between
     * retries.
     */
    protected static final int DELAY_CONNECT_DEVICE = 15 * 1000;
    public static final int BIND_TIMEOUT = 18 * 1000;
    public static final int RETRY_DELAY = 3 * 1000;
    /**
     * bindRunnable raises bindRetryCount before each request, and onError stops rescheduling once
     * the count reaches this value.
     */
    public static final int MAX_BIND_RETRY = 20;
    protected NetConfigDevice curNetConfigDevice;
    public int minProgress, maxProgress, reConnectDevice;
    public String progressInfo, alertInfo, jumpType;
    public BindOrCheckListener bindListener;
    public int bindRetryCount;
    /**
     * bindOrCheckDevice with immediateRetry starts the counter here, so the first run makes it 4
     * and onError allows at most 17 requests before giving up.
     */
    public static final int IMMEDIATE_RETRY_COUNT = 3;
    protected BleDeviceInfo curBleDeviceInfo;
    protected ConnectInfo curConnectInfo;
    public boolean isBind;
    public MutableLiveData<String> showFailDialogMsg = new MutableLiveData<>();
    public MutableLiveData<String> showLocalConnectWifiDialog = new MutableLiveData<>();
    public MutableLiveData<Boolean> showManualConnectWifiDialog = new MutableLiveData<>();
    public MutableLiveData<String> showScanBleDeviceFailedDialog = new MutableLiveData<>();
    public MutableLiveData<Boolean> bindSuccess = new MutableLiveData<>();
    public MutableLiveData<Integer> scanBleDevice = new MutableLiveData<>();
    public MutableLiveData<Integer> resetProgress = new MutableLiveData<>();
    public MutableLiveData<Boolean> reConnectBle = new MutableLiveData<>();
    public MutableLiveData<Boolean> checkWifiPermission = new MutableLiveData<>();
    protected String curDeviceId;
    /**
     * Read and cleared by timeoutRunnable; a failure dialog is only shown when this flag is still
     * true at the moment the runnable runs.
     */
    protected volatile boolean connectTimeout;
    protected volatile String errorMsg;
    protected Context context;
    /**
     * The no-argument Handler is bound to the looper of the thread that constructs the view model,
     * so bindRunnable and retries run on that thread.
     */
    protected final Handler handler = new Handler();
    public String oid, regcode, odm, model;
    protected String configSsid, configPwd;

    /**
     * 连接设备超时后回调给UI
     */
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Falls back to the generic connect-failed string when no specific errorMsg was
            // recorded; both fields are reset afterwards, so a second run shows nothing.
            if (connectTimeout) {
                ZLog.d(TAG, "run: connectDeviceAP: connectDevice onBusConnect timeout \nerrorMsg = " + errorMsg);
                showFailDialogMsg.postValue(TextUtils.isEmpty(errorMsg) ? context.getString(R.string.confignet_string_connect_device_failed) : errorMsg);
            }
            connectTimeout = false;
            errorMsg = null;
        }
    };
    public Runnable bindRunnable = new Runnable() {
        @Override
        public void run() {
            // The increment happens before the request is sent, so onError sees the number of
            // attempts made so far, including the current one.
            bindRetryCount++;
            ZLog.d(TAG, "run: bindRetryCnt = " + bindRetryCount + "; " + ConfigNetViewModel.this);
            // Sends an actual bind when isBind is set or the current net-config ability says the
            // app binds; otherwise it only polls the server for the bind state. The registration
            // code is sent only for camera ODMs.
            if (isBind || (NetConfig.getInstance().getNetConfigAbility() != null && NetConfig.getInstance().getNetConfigAbility().configFeature.isAppBind())) {
                // 绑定请求
                HttpAdapterManger.getOssxRequest().BindDevice(oid, OdmTypes.isCameraDevice(odm) ? regcode : "", odm, AppMainBackend.getInstance().getSelectHomeId(), "", NetConfigAbility.getAccessTypeByOdm(odm), new ZResponse("/api/device-manage/bind", false, ConfigNetViewModel.this));
            } else {
                // 查询绑定请求
                HttpAdapterManger.getOssxRequest().queryBindStatus(oid, new ZResponse("/api/device-manage/query-bindstatus", 1, false, ConfigNetViewModel.this));
            }
        }
    };

    public ConfigNetViewModel() {
        this.context = AppApplication.appContext;
    }

    public void setDeviceInfo(NetConfigDevice deviceInfo) {
        this.curNetConfigDevice = deviceInfo;
    }

    public abstract void start();

    public void bindOrCheckDevice(BindOrCheckListener listener) {
        bindOrCheckDevice(listener, false);
    }

    public void bindOrCheckDevice(BindOrCheckListener listener, boolean immediateRetry) {
        ZLog.d(TAG, "bindOrCheckDevice: listener = " + listener);
        // Removing any pending run first keeps a second call from leaving two retry chains on the
        // handler.
        handler.removeCallbacks(bindRunnable);
        bindListener = listener;
        bindRetryCount = 0;
        // Immediate mode posts without delay and uses the smaller retry budget; the normal mode
        // waits BIND_TIMEOUT before the first request.
        if (immediateRetry) {
            bindRetryCount = IMMEDIATE_RETRY_COUNT;
            handler.post(bindRunnable);
        } else {
            handler.postDelayed(bindRunnable, BIND_TIMEOUT);
        }
    }

    @Override
    public void onSuccess(String url, Object object) {
        ZLog.d(TAG, "onSuccess: api = " + url + "; object = " + object);
        // Drops any retry still queued so a late success cannot be followed by another request.
        handler.removeCallbacks(bindRunnable);
        if ("/api/device-manage/query-bindstatus".equals(url)) {
            try {
                // getString throws when result, bindStatus or bindUsername is missing, which sends
                // the response to onError with code -1 and so into the normal retry path.
                JSONObject jsonObject = ((JSONObject) object).getJSONObject("result");
                String bindStatus = jsonObject.getString("bindStatus");
                String bindUsername = jsonObject.getString("bindUsername");
                boolean onlineStatus = jsonObject.optBoolean("onlineStatus", false);
                // A status query only counts as success when the device is bound and online; for
                // example, bindStatus "1" with onlineStatus false goes to handleBindStatus and
                // becomes error 2024.
                if ("1".equals(bindStatus) && onlineStatus) {
                    ZLog.d(TAG, "onSuccess: model = " + model);
                    // The listener is used once and cleared, so later callbacks fall back to
                    // posting bindSuccess.
                    if (bindListener != null) {
                        bindListener.onSuccess(url, object);
                        bindListener = null;
                    } else {
                        bindSuccess.postValue(true);
                    }
                } else {
                    handleBindStatus(url, bindStatus, bindUsername, onlineStatus);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onError(url, -1, "解析错误");
            }
        } else {
            // Any successful response from the bind endpoint is treated as bound, without
            // inspecting its body.
            if (bindListener != null) {
                bindListener.onSuccess(url, object);
                bindListener = null;
            } else {
                bindSuccess.postValue(true);
            }
        }
    }

    @Override
    public void onError(String url, int errorcode, String errorMessage) {
        ZLog.d(TAG, "onError: api = " + url + ": errorcode = " + errorcode + "; errorMessage = " + errorMessage);
        // Codes 2012 and 2005 mean the bind state is already settled, so they are never retried;
        // other codes retry every RETRY_DELAY until bindRetryCount reaches MAX_BIND_RETRY.
        if (bindRetryCount < MAX_BIND_RETRY && errorcode != 2012 && errorcode != 2005) {
            handler.postDelayed(bindRunnable, RETRY_DELAY);
        } else {
            handler.removeCallbacks(bindRunnable);
            if (bindListener != null) {
                bindListener.onError(url, errorcode, errorMessage);
                bindListener = null;
            } else {
                // Without a listener, each final error is turned into a UI event: a dialog
                // message, or bindSuccess for 2012.
                if (errorcode == 2005) {
                    ZLog.d(TAG, "onError: ALREADY_BIND_BY_OTHER_ACCOUNT");
                    // When the server message contains a phone number, it is shown in the
                    // localized "bound by other account" text; otherwise the raw message is shown.
                    String phoneNum = Utils.getIncludePhoneNum(errorMessage);
                  String tips = !TextUtils.isEmpty(phoneNum) ? context.getString(R.string.devices_bind_by_other_account, phoneNum) : errorMessage;
                    showFailDialogMsg.postValue(tips);
                } else if (errorcode == 2012) {
                    ZLog.d(TAG, "onError: ALREADY_BIND_BY_CURRENT_ACCOUNT");
                    // Already bound to this account counts as success, refreshing model from the
                    // locally known bound device when one exists.
                    ZDevHost deviceInfo = AppMainBackend.getInstance().getGuwangBondDeviceByOid(oid);
                    if (deviceInfo != null) {
                        model = deviceInfo.getModel();
                    }
                    bindSuccess.postValue(true);
                } else {
                    switch (errorcode) {
                        case 2022:
                        case 2023:
                        case 2024:
                            // For camera ODMs, the SC50S model gets its ODM-specific message and
                            // other cameras get the generic bind-failed reason; non-camera devices
                            // get the device-connect-failed text.
                            String msg = OdmTypes.isCameraDevice(odm) ? context.getString("ZXSLC SC50S".equals(model) ? Utils.getResIdDefaultBindFailedByOdm(odm, model) : R.string.confignet_string_bind_failed_reason) : context.getString(R.string.confignet_string_deviceconnect_failed);
                            showFailDialogMsg.postValue(msg);
                            break;
                        // Case -1 has no break, so it logs and then continues into the default
                        // branch's ODM-specific message.
                        case -1:
                            ZLog.d(TAG, "onError: CAMERA_BIND_NETOWRK_ERROR");
                        default:
                            ZLog.d(TAG, "onError: CAMERA_BIND_FAIL_DEFAULT");
                            String tips = context.getString(Utils.getResIdDefaultBindFailedByOdm(odm, model));
                            showFailDialogMsg.postValue(tips);
                            break;
                    }
                }
            }
        }
    }

    public void cancelBindRequest() {
        // Pushing the count past MAX_BIND_RETRY makes any response still in flight end in the
        // final-error branch of onError instead of scheduling another attempt.
        bindRetryCount = MAX_BIND_RETRY + 1;
        handler.removeCallbacks(bindRunnable);
    }

    public abstract void close();

    public void closeBleConnect() {
        // Only protocol version 3 or later devices with BLE info are disconnected over BLE;
        // clearing curNetConfigDevice afterwards makes repeated calls do nothing.
        if (curNetConfigDevice != null && curNetConfigDevice.getCurrentVersion() >= 3 && curNetConfigDevice.getBleDeviceInfo() != null) {
        NetConfigService.getInstance().disconnectBle(curNetConfigDevice.getBleDeviceInfo(), new BleDisconnectCallback() {
            @Override
            public void onFail(int error) {
                ZLog.d(TAG,  "closeConnect disconnectBle failed! error code = " + error);
            }

            @Override
            public void onSuccess() {
                ZLog.d(TAG, "closeConnect disconnectBle success");
            }
        });
        curNetConfigDevice = null;
        }
    }

    public void closeConnect() {
        ZLog.d(TAG, "closeConnect: ");
        // Version 3 or later devices always take the BLE path and return, even when
        // closeBleConnect skips them for lacking BLE info.
        if (curNetConfigDevice != null && curNetConfigDevice.getCurrentVersion() >= 3) {
            closeBleConnect();
            return;
        }
        if (curDeviceId != null) {
            NetConfigService.getInstance().disconnectDevice(curDeviceId, new ConnectDeviceCallback() {
                @Override
                public void onConnectTimeout() {
                    ZLog.d(TAG, "closeConnect:  onConnectTimeout");
                }

                @Override
                public void onBusConnect(String deviceId, int resultCode) {
                    ZLog.d(TAG, "closeConnect:  onBusConnect: resultCode = " + resultCode);

                }

                @Override
                public void onBusDisconnect(String deviceId, int resultCode) {
                    ZLog.d(TAG, "closeConnect:  onBusDisconnect: resultCode = " + resultCode);

                }

                @Override
                public void onAPConnect(boolean result) {
                    ZLog.d(TAG, "closeConnect: onAPConnect: result = " + result);
                }
            });
            // Cleared right after requesting the disconnect, without waiting for its callbacks, so
            // a second closeConnect does not disconnect again.
            curDeviceId = null;
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        ZLog.d(TAG, "onCleared: ");
    }

    /**
     * Maps a non-successful bindStatus onto an error code and routes it through onError, so retry
     * rules apply: statuses -1, 0, 1 and unknown values retry, while "2" maps to 2005 and stops at
     * once.
     */
    public final void handleBindStatus(String api, String bindStatus, String message, boolean onlineStatus) {
        switch (bindStatus) {
            case "-1": // 不存在
                onError(api, 2023, "设备不存在");
                break;
            case "0": // 未绑定
                onError(api, 2024, "设备未绑定");
                break;
            // Only reached for offline devices, since onSuccess handles bound and online itself.
            case "1": // 已绑定,离线
                onError(api, 2024, "设备绑定未在线");
                break;
            case "2": // 已绑定,指定账号绑定
                onError(api, 2005, message);
                break;
            default:
                onError(api, -1, "");
        }
    }

    public BleDeviceInfo getCurBleDeviceInfo() {
        return curBleDeviceInfo;
    }

    public void setCurBleDeviceInfo(BleDeviceInfo curBleDeviceInfo) {
        this.curBleDeviceInfo = curBleDeviceInfo;
    }

    public ConnectInfo getCurConnectInfo() {
        return curConnectInfo;
    }

    public void setCurConnectInfo(ConnectInfo curConnectInfo) {
        this.curConnectInfo = curConnectInfo;
    }

    public void setConfigNetMsg(String configSsid, String configPwd) {
        this.configSsid = configSsid;
        this.configPwd = configPwd;
    }

    public void setCurDeviceId(String curDeviceId) {
        this.curDeviceId = curDeviceId;
    }
}
