/*
 * Drives Bluetooth network configuration of one device: an optional rescan, then connection, a
 * bind token, the Wi-Fi credentials, polling the device for its result, and a final handoff to
 * bindOrCheckDevice. start either connects at once or asks the UI to scan; scanBleDeviceResult
 * then picks the matching device and calls createConnect. Devices at version 3 or higher use the
 * connectBle path with optional authentication, and others use connectDevice. Each stage sets
 * minProgress, maxProgress and progressInfo (1–30, 31–45, 46–60, 61–95) and arms timeoutRunnable
 * for 15 seconds until its callback arrives. The handler, curDeviceId, queryCount and the LiveData
 * fields are shared by all these callbacks.
 */
package com.talletia.smarthome.confignet.ViewModel;

import android.text.TextUtils;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.ZLog;
import com.talletia.distbus.blebus.ble.AuthInfo;
import com.talletia.distbus.blebus.callback.DeviceEventCallback;
import com.talletia.distbus.blebus.model.NetConfigDevice;
import com.talletia.dsp.netconfig.NetConfigService;
import com.talletia.dsp.netconfig.callback.AuthResponseHandler;
import com.talletia.dsp.netconfig.callback.BleConnectCallback;
import com.talletia.dsp.netconfig.callback.ConnectDeviceCallback;
import com.talletia.dsp.netconfig.callback.DeviceInfoCallback;
import com.talletia.dsp.netconfig.callback.NetConfigCallback;
import com.talletia.dsp.netconfig.model.ConnectInfo;
import com.talletia.smarthome.confignet.NetConfig;
import com.talletia.smarthome.confignet.R;
import com.talletia.smarthome.confignet.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 蓝牙配网逻辑页面对应的ViewModel
 */
public class BluetoothViewModel extends ConfigNetViewModel {

    public static final String TAG = "BluetoothViewModel";

    // 后台轮询配网结果相关变量
    public Runnable queryConfigNetRunnable;
    /**
     * Zero means no polling is in progress. The runnable increments it before each query, so a
     * result callback that sees zero comes after close or a disconnect reset it, and it is
     * ignored.
     */
    public int queryCount;
    /**
     * With QUERY_INTERVAL_MS, polling gives up after 25 unresolved answers, roughly 25 × 2.5 s =
     * 62.5 s plus response time, and then still proceeds to checkBindResult(true).
     */
    public static final int MAX_QUERY_COUNT = 25;
    public static final int QUERY_INTERVAL_MS = 2500; // 轮询间隔为2.5秒

    /**
     * Placed in AuthInfo.uuid by createAuthInfo for the authenticated BLE session.
     */
    public static final String SERVICE_UUID = "27c3ff9a-4f1d-45e7-9280-e9deeb0e26db";

    /**
     * These strings are read when the class is initialised, so AppApplication.appContext must
     * already be set before BluetoothViewModel is first touched.
     */
    public static final String TIP = AppApplication.appContext.getString(R.string.confignet_string_ble_deviceconnect_tip);
    public static final String TIP1 = AppApplication.appContext.getString(R.string.confignet_string_ble_deviceconnect_tip1);
    public static final String TIP2 = AppApplication.appContext.getString(R.string.confignet_string_ble_deviceconnect_tip2);
    public static final String TIP3 = AppApplication.appContext.getString(R.string.confignet_string_ble_deviceconnect_tip3);

    /**
     * 构造函数
     */
    public BluetoothViewModel() {
        // Built once and kept in a field because Handler.removeCallbacks only cancels the exact
        // Runnable instance that was posted. Every stop path in this class removes this same
        // object.
        queryConfigNetRunnable = new Runnable() {
            @Override
            public void run() {
                queryCount++;
                // Asks the device for its configuration result. Each answer either ends polling or
                // schedules the next run, so one query is outstanding at a time.
                NetConfigService.getInstance().queryNetConfigResult(curDeviceId, NetConfigService.CmdType.QUERY, new NetConfigCallback() {
                    @Override
                    public void onNetConfigResult(int i, String s) {
                        ZLog.d(TAG, "queryConfigNetRunnable: i = " + i + "; s = " + s + "; queryCount = " + queryCount);
                        // close and the disconnect callbacks reset queryCount to 0, so a reply
                        // that arrives afterwards must not restart polling or trigger binding.
                        if (queryCount == 0) {
                            return;
                        }
                        // A non-zero code counts as an unresolved attempt and goes to the retry
                        // branch at the bottom.
                        if (i == 0) {
                            // Stays -1 when the body has no "res" or is not valid JSON, which
                            // lands in the keep-polling branch.
                            int res = -1;
                            try {
                                JSONObject jsonObj = new JSONObject(s);
                                if (jsonObj.has("res")) {
                                    res = jsonObj.getInt("res");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Codes 401 to 405 stop polling. 401 proceeds to binding, while 402,
                            // 403, 404 and 405 each end with a failure dialog, the last two using
                            // the odm- and model-specific default message.
                            if (res == 401) {
                                handler.removeCallbacks(queryConfigNetRunnable);
                                checkBindResult(true);
                            } else if (res == 402) {
                                handler.removeCallbacks(queryConfigNetRunnable);
                                showFailDialogMsg.postValue(context.getString(R.string.confignet_string_ble_connect_pwd_error));
                            } else if (res == 403) {
                                handler.removeCallbacks(queryConfigNetRunnable);
                                showFailDialogMsg.postValue(context.getString(R.string.confignet_string_ble_connect_scan_error));
                            } else if (res == 405 || res == 404) {
                                // 停止查询，提示绑定失败
                                handler.removeCallbacks(queryConfigNetRunnable);
                                showFailDialogMsg.postValue(context.getString(Utils.getResIdDefaultBindFailedByOdm(odm, model)));
                            } else {
                                // 继续查询或判断配网结果
                                if (queryCount >= MAX_QUERY_COUNT) {
                                    handler.removeCallbacks(queryConfigNetRunnable);
                                    checkBindResult(true);
                                } else {
                                    handler.postDelayed(queryConfigNetRunnable, QUERY_INTERVAL_MS);
                                }
                            }
                        } else {
                            if (queryCount >= MAX_QUERY_COUNT) {
                                handler.removeCallbacks(queryConfigNetRunnable);
                                checkBindResult(true);
                            } else {
                                handler.postDelayed(queryConfigNetRunnable, QUERY_INTERVAL_MS);
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * 关闭连接和超时处理
     */
    @Override
    public void close() {
        ZLog.d(TAG, "close: ");
        // Clears the pending error text and bind request, then zeroes queryCount before removing
        // the runnable, so any in-flight query reply returns early. This calls the parent's
        // closeConnect directly, so the version branch of the override below is not taken here.
        errorMsg = null;
        cancelBindRequest();
        queryCount = 0;
        handler.removeCallbacks(queryConfigNetRunnable);
        super.closeConnect();
    }

    /**
     * Called from checkBindResult to release the link. Version 3 and above were connected through
     * connectBle, so they are closed with closeBleConnect; others are closed through the parent.
     */
    @Override
    public void closeConnect() {
        ZLog.d(TAG, "closeConnect: curNetConfigDevice is " + curNetConfigDevice);
        if (curNetConfigDevice != null && curNetConfigDevice.getCurrentVersion() >= 3) {
            closeBleConnect();
        } else {
            super.closeConnect();
        }
    }

    /**
     * 创建连接
     */
    public void createConnect() {
        // curNetConfigDevice must be non-null here, since it is dereferenced while logging and
        // branching.
        ZLog.d(TAG, "createConnect: " + curNetConfigDevice + "; version:" + curNetConfigDevice.getCurrentVersion());
        ZLog.d(TAG, "createConnect: " + curNetConfigDevice.getDeviceId());
        minProgress = 1;
        maxProgress = 30;
        progressInfo = TIP1;
        // Replaces any earlier timer so only one 15 second timeout is armed. connectTimeout stays
        // true until a callback clears it.
        handler.removeCallbacks(timeoutRunnable);
        connectTimeout = true;
        handler.postDelayed(timeoutRunnable, 15000L);
        // Version 3 and above take the BLE path, which clears the timer itself after device info
        // or authentication succeeds.
        if (curNetConfigDevice.getCurrentVersion() >= 3) {
            connectBleDevice();
            return;
        }
        NetConfigService.getInstance().connectDevice(curNetConfigDevice, new ConnectDeviceCallback() {
            @Override
            public void onAPConnect(boolean b) {
                ZLog.d(TAG, "createConnect onAPConnect: " + b);

            }

            @Override
            public void onBusConnect(String deviceId, int resultCode) {
                // Any bus result, success or not, ends the connection timeout.
                connectTimeout = false;
                handler.removeCallbacks(timeoutRunnable);
                ZLog.d(TAG, "createConnect onBusConnect: resultCode = " + resultCode);
                if (resultCode == 200) {
                    curDeviceId = deviceId;
                    // This odm value skips sendBindToken and goes straight to sendConfigNet, so no
                    // token is sent for it.
                    if ("13321".equals(odm)) {
                        sendConfigNet();
                    } else {
                        sendBindToken();
                    }
                } else {
                    // Only result 202 is retried, and only while fewer than three retries have
                    // happened since start reset the counter. The pre-increment makes the posted
                    // value always true. Example: counts 0, 1 and 2 each post a retry, and a
                    // fourth 202 at count 3 shows the failure dialog.
                    if (reConnectDevice < 3 && resultCode == 202) {
                        ZLog.d(TAG, "connectDevice retry: reConnectDevice = " + reConnectDevice);
                        reConnectBle.postValue(++reConnectDevice > 0);
                    } else {
                        showFailDialogMsg.postValue(context.getString(R.string.confignet_string_connect_device_failed));
                    }
                }
            }

            @Override
            public void onBusDisconnect(String deviceId, int resultCode) {
                ZLog.d(TAG, "createConnect onBusDisconnect: resultCode = " + resultCode);
                // 仅在轮询阶段（查询次数大于0且小于MAX_QUERY_COUNT）时检查绑定结果
                // 轮询还未开始时queryCount为0
                if (queryCount > 0 && queryCount < MAX_QUERY_COUNT) {
                    // Resetting queryCount here makes a reply still in flight return early instead
                    // of rescheduling the poll.
                    handler.removeCallbacks(queryConfigNetRunnable);
                    queryCount = 0;
                    checkBindResult(true);
                }
            }

            @Override
            public void onConnectTimeout() {
                ZLog.d(TAG, "createConnect onConnectTimeout");

            }
        });
    }

    /**
     * Connects over BLE and reads the device capability. It opens an authenticated session only
     * when that capability reports authType 1, and either way ends in sendBindToken with
     * curDeviceId set to the device id. The 15 second timer from createConnect stays armed until
     * one of the success branches clears it.
     */
    public final void connectBleDevice() {
        ZLog.d(TAG, "createConnect bleConnectDevice start");
        NetConfigService.getInstance().connectBle(curNetConfigDevice.getBleDeviceInfo(), new BleConnectCallback() {
            @Override
            public void onBleDisconnect() {
                ZLog.d(TAG, "createConnect bleConnectDevice onBleDisconnect");
                // 仅在轮询阶段时检查绑定结果
                if (queryCount > 0 && queryCount < MAX_QUERY_COUNT) {
                    // Same polling-window check as the bus disconnect handler, and it also resets
                    // queryCount so a late query reply is dropped.
                    handler.removeCallbacks(queryConfigNetRunnable);
                    queryCount = 0;
                    checkBindResult(true);
                }
            }

            @Override
            public void onFail(int resultCode) {
                ZLog.d(TAG, "bleConnectDevice connectBle: onFail! result code = " + resultCode);
                showFailDialogMsg.postValue(context.getString(R.string.confignet_string_connect_device_failed));
            }

            @Override
            public void onSuccess() {
                ZLog.d(TAG, "bleConnectDevice connectBle onSuccess: deviceId = " + curNetConfigDevice.getDeviceId());
                NetConfigService.getInstance().getDeviceInfo(curNetConfigDevice.getDeviceId(), new DeviceInfoCallback() {
                    @Override
                    public void onFail(int resultCode) {
                        ZLog.d(TAG, "bleConnectDevice getDeviceInfo: onFail! result code = " + resultCode);
                        // Failures of getDeviceInfo, connectBle and openAuthSession all show the
                        // same connect-failed dialog.
                        showFailDialogMsg.postValue(context.getString(R.string.confignet_string_connect_device_failed));
                    }

                    @Override
                    public void onSuccess(String deviceDetail, String deviceCapability) {
                        ZLog.d(TAG, "bleConnectDevice getDeviceInfo onSuccess: deviceDetail = " + deviceDetail + ",deviceCapability = " + deviceCapability);
                        // Stays 0 when the capability lacks authType or is not JSON, because
                        // getInt throws in those cases. 0 is treated as not requiring
                        // authentication.
                        int authType = 0;
                        try {
                            JSONObject jsonObject = new JSONObject(deviceCapability);
                            authType = jsonObject.getInt("authType");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ZLog.d(TAG, "bleConnectDevice getDeviceInfo catch Exception! exception = " + e.getMessage());
                        }
                        if (authType != 1) {
                            // authType != 1 ，不需要鉴权认证
                            ZLog.d(TAG, "bleConnectDevice authType != 1, skip openAuthSession!");
                            connectTimeout = false;
                            handler.removeCallbacks(timeoutRunnable);
                            curDeviceId = curNetConfigDevice.getDeviceId();
                            sendBindToken();
                            return;
                        }
                        // A fresh AuthInfo with new random codes is built for each session
                        // attempt.
                        AuthInfo authInfo = createAuthInfo();
                        ZLog.d(TAG, "bleConnectDevice getAuthInfo. authInfo.deviceId:" + authInfo.deviceId + ",authInfo.authCodeId:" + authInfo.authCodeId +",authInfo.uidHash:" + authInfo.uidHash);
                        NetConfigService.getInstance().openAuthSession(curNetConfigDevice.getDeviceId(), authInfo, new AuthResponseHandler() {
                            @Override
                            public void onFail(int resultCode) {
                                ZLog.d(TAG, "bleConnectDevice openAuthSession: onFail! result code = " + resultCode);
                                showFailDialogMsg.postValue(context.getString(R.string.confignet_string_connect_device_failed));
                            }

                            @Override
                            public void onSuccess() {
                                connectTimeout = false;
                                handler.removeCallbacks(timeoutRunnable);
                                ZLog.d(TAG, "bleConnectDevice openAuthSession: onSuccess");
                                curDeviceId = curNetConfigDevice.getDeviceId();
                                sendBindToken();
                                // The event callback is registered only after authentication
                                // succeeds, and it only logs events. The unauthenticated path
                                // registers none.
                                NetConfigService.getInstance().registerEventCallback(curNetConfigDevice.getDeviceId(), new DeviceEventCallback() {
                                    @Override
                                    public void onEvent(String data) {
                                        ZLog.d(TAG, "bleConnectDevice registerEventCallback onEvent:" + data);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 扫描设备
     * @param deviceInfoList 扫描到设备的列表
     */
    public void scanBleDeviceResult(List<CompoundDeviceInfo> deviceInfoList) {
        // A null or empty list falls through to the scan-failed dialog, as does a list with no
        // matching device.
        if (deviceInfoList != null && !deviceInfoList.isEmpty()) {
            String deviceId = curNetConfigDevice.getDeviceId();
            ZLog.d(TAG, "scanBleDeviceResult: deviceId = " + deviceId);
            for (CompoundDeviceInfo device : deviceInfoList) {
                // A device matches when its snSuffix is non-empty and ends the current device id,
                // or when its oid equals that id, and the first match wins. Example: id "ABC123"
                // with suffix "123" matches.
                String snSuffix = device.basicDeviceInfo.netConfigAbility.snSuffix;
                ZLog.d(TAG, "scanBleDeviceResult: device = " + snSuffix);
                // 匹配到原来的设备，才进行连接
                if ((!TextUtils.isEmpty(snSuffix) && deviceId.endsWith(snSuffix)) ||
                        (deviceId != null && deviceId.equals(device.basicDeviceInfo.oid)) ) {
                    // 沿用当前配网能力中的configFeature
                    if (NetConfig.getInstance().getNetConfigAbility() != null && device.basicDeviceInfo.netConfigAbility != null){
                        device.basicDeviceInfo.netConfigAbility.configFeature =
                                NetConfig.getInstance().getNetConfigAbility().configFeature;
                    }
                    // The matched scan result replaces the current device through NetConfig, and
                    // curNetConfigDevice is reread so that createConnect uses its BLE info and
                    // version.
                    NetConfig.getInstance().setCurAPInfo(device);
                    curNetConfigDevice = (NetConfigDevice) NetConfig.getInstance().getCurAPInfo();
                    createConnect();
                    return;
                }
            }
        }
        showScanBleDeviceFailedDialog.postValue(context.getString(R.string.confignet_string_ble_deviceconnect_scan_failed));
    }

    /**
     * 初始化信息
     */
    @Override
    public void start() {
        ZLog.d(TAG, "start: " + jumpType + "; " + oid + "; " + model + "; " + odm);
        // Resets the retry counter used by onBusConnect. "delay_discover" first rescans and
        // records the device id as oid, while any other jumpType connects to the already-known
        // device.
        alertInfo = TIP;
        reConnectDevice = 0;
        if ("delay_discover".equals(jumpType)) {
            oid = curNetConfigDevice.getDeviceId();
            scanBleDevice();
        } else {
            createConnect();
        }
    }

    /**
     * 扫描设备
     */
    public final void scanBleDevice() {
        ZLog.d(TAG, "scanBleDevice: ");
        // Only resets progress and posts 2 to scanBleDevice. The scan itself is not started in
        // this class, and scanBleDeviceResult takes its results.
        resetProgress.postValue(1);
        minProgress = 1;
        maxProgress = 30;
        progressInfo = TIP1;
        scanBleDevice.postValue(2);
    }

    /**
     * 配网第一步，向设备发送绑定信息
     */
    public final void sendBindToken() {
        ZLog.d(TAG, "sendBindToken: ");
        minProgress = 31;
        maxProgress = 45;
        progressInfo = TIP2;
        // endMsg is false for this first message and true in sendConfigNet, which follows it on
        // success.
        ConnectInfo connectInfo = new ConnectInfo();
        connectInfo.endMsg = false;
        connectInfo.token = AppMainBackend.getInstance().getToken();
        connectInfo.cmd = "bind";
        handler.removeCallbacks(timeoutRunnable);
        connectTimeout = true;
        // errorMsg is set while the timer runs and cleared on either callback outcome, so it only
        // applies if the 15 second timeout fires first.
        errorMsg = context.getString(R.string.confignet_string_send_msg_failed);
        handler.postDelayed(timeoutRunnable, 15000L);
        NetConfigService.getInstance().configDeviceNet(curDeviceId, NetConfigService.CmdType.BIND, connectInfo, (i, s) -> {
            ZLog.d(TAG, "sendBindToken onNetConfigResult: resultCode = " + i + "; response = " + s);
            // Any non-zero code shows the send-failure dialog without retrying.
            if (i == 0) {
                connectTimeout = false;
                errorMsg = null;
                handler.removeCallbacks(timeoutRunnable);
                sendConfigNet();
            } else {
                connectTimeout = false;
                errorMsg = null;
                handler.removeCallbacks(timeoutRunnable);
                showFailDialogMsg.postValue(context.getString(R.string.confignet_string_send_msg_failed));
            }
        });
    }

    /**
     * 配网第二步，向设备发送配网信息
     */
    public final void sendConfigNet() {
        ZLog.d(TAG, "sendConfigNet: ");
        minProgress = 46;
        maxProgress = 60;
        progressInfo = TIP2;
        ConnectInfo connectInfo = new ConnectInfo();
        connectInfo.endMsg = true;
        connectInfo.cmd = "netConfig";
        // The Wi-Fi name and password come from configSsid and configPwd in the parent.
        connectInfo.soft_AP_ssid = configSsid;
        connectInfo.soft_AP_preSharedKey = configPwd;
        handler.removeCallbacks(timeoutRunnable);
        connectTimeout = true;
        errorMsg = context.getString(R.string.confignet_string_send_msg_failed);
        handler.postDelayed(timeoutRunnable, 15000L);
        NetConfigService.getInstance().configDeviceNet(curDeviceId, NetConfigService.CmdType.CONFIG, connectInfo, (i, s) -> {
            connectTimeout = false;
            errorMsg = null;
            handler.removeCallbacks(timeoutRunnable);
            ZLog.d(TAG, "sendConfigNet onNetConfigResult: resultCode = " + i + "; response = " + s);
            if (i == 0) {
                // These locals shadow the oid and regcode fields, which is why the assignments
                // below use this.
                String oid = null;
                String regcode = null;
                try {
                    // Expects a body like {"data":{"oid":"...","regcode":"..."}}. A missing data
                    // object or key throws, which leaves the missing value null and produces the
                    // failure dialog.
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject data = jsonObject.getJSONObject("data");
                    oid = data.getString("oid");
                    regcode = data.getString("regcode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ZLog.d(TAG, "sendConfigNet onNetConfigResult: " + oid + "; " + regcode);
                if (!TextUtils.isEmpty(oid) && !TextUtils.isEmpty(regcode)) {
                    this.oid = oid;
                    this.regcode = regcode;
                    // 处理配网后逻辑
                    checkConfigNetResult();
                } else {
                    ZLog.d(TAG, "sendConfigNet onNetConfigResult: response param failed");
                    showFailDialogMsg.postValue(context.getString(R.string.confignet_string_send_msg_failed));
                }
            } else {
                showFailDialogMsg.postValue(context.getString(R.string.confignet_string_send_msg_failed));
            }
        });
    }

    /**
     * 配网结果
     */
    public final void checkConfigNetResult() {
        // A version above 1 polls the device, with the first query 2.5 s after this call. Version
        // 1 or less, or no device, binds immediately with isSkipBind false; polling ends with
        // isSkipBind true.
        if (curNetConfigDevice != null && curNetConfigDevice.getCurrentVersion() > 1) {
            ZLog.d(TAG, "checkConfigNetResult: curVersion = " + curNetConfigDevice.getCurrentVersion());
            // Reset so the runnable's count starts at 1 for this polling run.
            queryCount = 0;
            handler.postDelayed(queryConfigNetRunnable, QUERY_INTERVAL_MS);
            return;
        }
        // 设备为空或版本小于等于1时，直接调用checkBindResult
        checkBindResult(false);
    }

    /**
     * 绑定或审核结果
     */
    public final void checkBindResult(boolean isSkipBind) {
        ZLog.d(TAG, "checkBindResult: ");
        // 释放掉连接
        closeConnect();
        // The final progress band 61–95 spans bindOrCheckDevice, which receives isSkipBind
        // unchanged.
        minProgress = 61;
        maxProgress = 95;
        progressInfo = TIP3;
        bindOrCheckDevice(null, isSkipBind);
    }

    /**
     * 创建auth信息
     * @return 返回auth信息
     */
    public final AuthInfo createAuthInfo() {
        AuthInfo authInfo = new AuthInfo();
        // deviceId is derived from the device id rather than copied. authCode and authCodeId are
        // new random hex values on each call, and uidHash is computed from the backend user id.
        // The log in connectBleDevice prints authCodeId but not authCode.
        authInfo.deviceId = com.talletia.common.utils.Utils.generateDeviceUUID(curNetConfigDevice.getDeviceId());
        authInfo.authCode = com.talletia.common.utils.Utils.generateRandomHex(16);
        authInfo.authCodeId = com.talletia.common.utils.Utils.generateRandomHex(16);
        authInfo.uidHash = com.talletia.common.utils.Utils.calculateUidHashHex(AppMainBackend.getInstance().getUserId());
        authInfo.uuid = SERVICE_UUID;
        return authInfo;
    }
}
