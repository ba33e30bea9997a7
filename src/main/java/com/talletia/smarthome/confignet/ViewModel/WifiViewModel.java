/*
 * Runs a soft-AP network setup for a device. The steps are: record the phone's current Wi‑Fi, join
 * the device's access point, open a session with the device, send a bind token and then the home
 * Wi‑Fi credentials, and finally leave the device network and check the binding. Each step first
 * sets the inherited minProgress, maxProgress and progressInfo, giving the ranges 1–20, 21–30,
 * 31–40, 41–50, 51–60, 61–70 and 71–95. Control passes through asynchronous hops: a
 * NetworkCallback on Android 10 and later or a worker thread on older releases, then the handler,
 * then NetConfigService callbacks. start must run first because it obtains connectivityManager,
 * which the later steps use.
 */
package com.talletia.smarthome.confignet.ViewModel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.DeviceUtils;
import com.talletia.common.utils.ZLog;
import com.talletia.dsp.netconfig.NetConfigService;
import com.talletia.dsp.netconfig.callback.ConnectDeviceCallback;
import com.talletia.dsp.netconfig.model.ConnectInfo;
import com.talletia.smarthome.confignet.R;
import com.talletia.smarthome.confignet.Utils;
import com.talletia.homegatewayrouter.utils.wifi.WifiOperator;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiViewModel extends ConfigNetViewModel {
    public static final String TAG = "WifiViewModel";
    /**
     * Filled by checkCurNetwork only when Wi‑Fi is on and connected; the pre-Q branch of
     * closeConnect reads it after reconnecting.
     */
    public String preSsid;
    /**
     * Its network id is used to rejoin the earlier network in close and closeConnect; it stays
     * null when Wi‑Fi was off or not connected at start, so nothing is rejoined then.
     */
    public WifiInfo preWifiInfo;
    public ConnectivityManager connectivityManager;
    /**
     * Set only on Android 10 and later. onLost and onUnavailable clear it only when it still
     * points to themselves, so a newer callback is not dropped.
     */
    public ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Resolved when the class loads, so AppApplication.appContext must already be set by then.
     */
    public static final String TIP = AppApplication.appContext.getString(R.string.confignet_string_deviceconnect_tips2);

    @Override
    public void start() {
        ZLog.d(TAG, "start: ");
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        alertInfo = TIP;
        checkCurNetwork();
    }

    @Override
    public void close() {
        ZLog.d(TAG, "close: ");
        // Calls super.closeConnect rather than this class's override, so the progress does not
        // move to 61–70 and no pre-Q reconnect thread starts.
        cancelBindRequest();
        super.closeConnect();

        if (null != connectivityManager) {
            // Passing null unbinds the process from the device network, so later sockets use the
            // default network again.
            connectivityManager.bindProcessToNetwork(null);
            if (null != networkCallback) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
                networkCallback = null;
            }
        }

        // Unlike closeConnect, this rejoins the previous network on every SDK level.
        if (preWifiInfo != null) {
            ZLog.d(TAG, "resetStatus: preWifiInfo");
            WifiOperator.getInstance().connetionConfiguration(preWifiInfo.getNetworkId());
        }

    }

    @Override
    public void closeConnect() {
        ZLog.d(TAG, "closeConnect: ");
        // Reached after the device has accepted the network settings, which is why this step takes
        // the 61–70 range.
        minProgress = 61;
        maxProgress = 70;
        progressInfo = TIP4;
        super.closeConnect();
        // On Android 10 and later the process is only unbound and the callback unregistered;
        // preWifiInfo is not rejoined on this path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ZLog.d(TAG, "closeConnect: unbindNetwork");
            //设置默认网络
            connectivityManager.bindProcessToNetwork(null);
            if (null != networkCallback) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
                networkCallback = null;
            }
        } else {
            // The pre-Q rejoin runs on its own thread because it sleeps; the check after the sleep
            // only logs, and clearing preWifiInfo keeps a later close from rejoining again.
            new Thread() {
                @Override
                public void run() {
                    if (preWifiInfo != null) {
                        WifiOperator.getInstance().connetionConfiguration(preWifiInfo.getNetworkId());
                    }
                    //延时检查
                    try {
                        // Waits three seconds so the rejoin has time to take effect before Wi‑Fi
                        // state is checked.
                        sleep(3000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (WifiOperator.isWifiConnected(context) && Utils.isConnectNeedWifi(preSsid)) {
                        ZLog.d(TAG, "closeConnect: connect to pre wifi check if success");
                    }
                    preWifiInfo = null;
                }
            }.start();
        }

    }


    public static final String TIP1 = AppApplication.appContext.getString(R.string.confignet_string_deviceconnect_status1);
    public final void checkCurNetwork() {
        ZLog.d(TAG, "checkCurNetwork: ");
        minProgress = 1;
        maxProgress = 20;
        progressInfo = TIP1;
        // If Wi‑Fi is off it is only switched on, and no previous network is recorded.
        if (WifiOperator.getInstance().isWifiOpened()) {
            if (WifiOperator.isWifiConnected(context)) {
                preSsid = Utils.getSsidName(context);
                preWifiInfo = WifiOperator.getInstance().getCurrentWifiInfo();
                ZLog.d(TAG, "checkCurNetwork: preSSID = " + preSsid);
            } else {
                ZLog.d(TAG, "checkCurNetwork: wifi no connect");
            }

        } else {
            WifiOperator.getInstance().openWifi();
            ZLog.d(TAG, "checkCurNetwork: openwifi = " + WifiOperator.getInstance().isWifiOpened());
        }
        // Posted true on every branch, so the next step is signalled whether or not a previous
        // network was found.
        checkWifiPermission.postValue(true);
    }

    /**
     * 连接到设备Wi-Fi
     */
    public static final String TIP2 = AppApplication.appContext.getString(R.string.confignet_string_deviceconnect_status2);
    public void connectDeviceAP() {
        ZLog.d(TAG, "connectDeviceAP: ");
        minProgress = 21;
        maxProgress = 30;
        progressInfo = TIP2;
        // On Oppo devices the AP is not joined in code; its SSID is posted so a dialog can ask the
        // user to join it by hand.
        if (DeviceUtils.isOppoDevice()) {
            ZLog.d(TAG, "connectDeviceAP: connectAP and OppoDevice");
            showLocalConnectWifiDialog.postValue(curConnectInfo.soft_AP_ssid);
        } else {
            connectDeviceAP(curConnectInfo);
        }
    }

    public void connectDeviceAP(ConnectInfo connectInfo) {
        int sdk = Build.VERSION.SDK_INT;
        ZLog.d(TAG, "connectDeviceAP: sdk = " + sdk);
        // The callback's onAvailable binds the whole process to the device network, so the later
        // device traffic goes through it, and then calls createConnect.
        if (sdk >= Build.VERSION_CODES.Q) {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    super.onAvailable(network);
                    ZLog.d(TAG, "connectDeviceAP: onAvailable: " + network);
                    connectivityManager.bindProcessToNetwork(network);
                    createConnect();
                }

                @Override
                public void onLost(@NonNull Network network) {
                    super.onLost(network);
                    ZLog.d(TAG, "connectDeviceAP: onLost: " + network);
                    // Each callback unregisters itself once the network is lost, so it cannot fire
                    // again.
                    connectivityManager.unregisterNetworkCallback(this);
                    if (networkCallback == this) networkCallback = null;
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    ZLog.d(TAG, "connectDeviceAP: onUnavailable: ");
                    connectivityManager.unregisterNetworkCallback(this);
                    if (networkCallback == this) networkCallback = null;
                    // If the system cannot provide the network, the fallback is a dialog for
                    // joining it manually.
                    showManualConnectWifiDialog.postValue(true);
                }
            };

            Utils.connectWifiAfterQ(connectivityManager, connectInfo.soft_AP_ssid, connectInfo.soft_AP_preSharedKey, networkCallback);
        } else {
            // Utils.connectWifi is called on a worker thread. The result is posted back through
            // the handler, so createConnect and its delayed scheduling run on the handler's
            // thread.
            new Thread() {
                @Override
                public void run() {
                    boolean result = Utils.connectWifi(context, connectInfo.soft_AP_ssid, connectInfo.soft_AP_preSharedKey);
                    handler.post(()->onConnectResult(connectInfo, result));
                }

                private void onConnectResult(ConnectInfo connectInfo, boolean result) {
                    ZLog.d(TAG, "connectDeviceAP: connect to AP wifi " + connectInfo.soft_AP_ssid + " is " + result);
                    if (result) {
                        createConnect();
                    } else {
                        showFailDialogMsg.postValue(context.getString(R.string.confignet_string_deviceconnect_failed));
                    }
                }
            }.start();
        }


    }

    /**
     * 连接到设备请求
     */
    public void createConnect() {
        ZLog.d(TAG, "createConnect: ");
        minProgress = 31;
        maxProgress = 40;
        progressInfo = TIP2;
        // Waits one second before the device session starts; the progress stays on TIP2 with the
        // range 31–40.
        handler.postDelayed(this::connectDevice2, 1000);
    }


    public static final String TIP3 = AppApplication.appContext.getString(R.string.confignet_string_deviceconnect_status3);
    public final void connectDevice2() {
        // Any earlier timeout is removed first, so only one 15‑second timeout is ever pending.
        // onBusConnect sets connectTimeout false and cancels the timeout; onConnectTimeout only
        // logs.
        handler.removeCallbacks(timeoutRunnable);
        connectTimeout = true;
        handler.postDelayed(timeoutRunnable, 15000);
        NetConfigService.getInstance().connectDevice(curConnectInfo, new ConnectDeviceCallback() {
            @Override
            public void onBusConnect(String deviceInfo, int resultCode) {
                connectTimeout = false;
                handler.removeCallbacks(timeoutRunnable);
                ZLog.d(TAG, "createConnect: onBusConnect: resultCode = " + resultCode + ",deviceInfo = " + deviceInfo);
                // Result codes 1 and 200 both count as success. deviceInfo may be a JSON object
                // with a deviceId key, as in {"deviceId":"abc"}, which becomes "abc". JSON without
                // that key, or a string whose parsing throws, is kept unchanged as curDeviceId.
                if (resultCode == 1 || resultCode == 200) {
                    // 发送配网信息
                    try {
                        com.alibaba.fastjson.JSONObject deviceInfoJson = JSON.parseObject(deviceInfo);
                        if (deviceInfoJson != null && deviceInfoJson.containsKey("deviceId")) {
                            String deviceId = deviceInfoJson.getString("deviceId");
                            ZLog.d(TAG, "Parsed deviceId from JSON: " + deviceId);
                            deviceInfo = deviceId;
                        }
                    } catch (Exception e) {
                        ZLog.d(TAG, "deviceInfo is plain deviceId string");
                    }
                    curDeviceId = deviceInfo;
                    sendBindToken();
                } else {
                    //连接设备失败
                    showFailDialogMsg.postValue(context.getString(R.string.confignet_string_connect_device_failed));
                }
            }

            @Override
            public void onAPConnect(boolean b) {
                ZLog.d(TAG, "createConnect: onAPConnect: " + b);
            }

            @Override
            public void onConnectTimeout() {
                ZLog.d(TAG, "createConnect connectDevice onConnectTimeout");
            }

            @Override
            public void onBusDisconnect(String s, int i) {
                ZLog.d(TAG, "createConnect: onBusDisconnect: resultCode = " + i);
            }
        });

    }

    private void sendBindToken() {
        ZLog.d(TAG, "sendBindToken: ");
        minProgress = 41;
        maxProgress = 50;
        progressInfo = TIP3;
        // endMsg is false because a config message follows; the token comes from the app backend.
        ConnectInfo connectInfo = new ConnectInfo();
        connectInfo.endMsg = false;
        connectInfo.token = AppMainBackend.getInstance().getToken();
        connectInfo.cmd = "bind";
        NetConfigService.getInstance().configDeviceNet(curDeviceId, NetConfigService.CmdType.BIND, connectInfo, (resultCode, response) -> onBindTokenResult(resultCode, response));
    }

    public final void onBindTokenResult(int resultCode, String response) {
        ZLog.d(TAG, "sendBindToken onNetConfigResult: resultCode = " + resultCode + "; response = " + response);
        // The config service reports success as 0, unlike the 1 or 200 that connectDevice uses.
        if (resultCode == 0) {
            sendConfigNet();
        } else {
            //发送消息失败
            showFailDialogMsg.postValue(context.getString(R.string.confignet_string_send_msg_failed));
        }
    }

    public static final String TIP4 = AppApplication.appContext.getString(R.string.confignet_string_deviceconnect_status4);
    public static final String TIP5 = AppApplication.appContext.getString(R.string.confignet_string_deviceconnect_status5);
    private void sendConfigNet() {
        ZLog.d(TAG, "sendConfigNet: ");
        minProgress = 51;
        maxProgress = 60;
        progressInfo = TIP3;
        ConnectInfo connectInfo = new ConnectInfo();
        // endMsg true marks the last message; configSsid and configPwd are the credentials held by
        // the parent model.
        connectInfo.endMsg = true;
        connectInfo.cmd = "netConfig";
        connectInfo.soft_AP_ssid = configSsid;
        connectInfo.soft_AP_preSharedKey = configPwd;
        // Frequency and security type are read from whatever Wi‑Fi connection the phone reports at
        // this moment; getCurrentSecurityType exists only from Android 12 (API 31).
        WifiInfo wifiInfo = WifiOperator.getInstance().getWifiConnectionInfo();
        ZLog.d(TAG, "sendConfigNet: wifiInfo " + wifiInfo.getSSID());
        connectInfo.soft_AP_frequency= wifiInfo.getFrequency();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            connectInfo.soft_AP_security_type = wifiInfo.getCurrentSecurityType();
        }
        NetConfigService.getInstance().configDeviceNet(curDeviceId, NetConfigService.CmdType.CONFIG, connectInfo, (resultCode, response) -> onConfigNetResult(resultCode, response));
    }


    public final void onConfigNetResult(int resultCode, String response) {
        ZLog.d(TAG, "sendConfigNet onNetConfigResult: resultCode = " + resultCode + "; response = " + response);
        if (resultCode == 0) {
            // Both data.oid and data.regcode must be present and non-empty. For
            // {"data":{"oid":"x"}}, oid is set, the regcode read throws and is caught, regcode
            // stays null, and the failure dialog is shown.
            String oid=null;
            String regcode=null;
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject data = jsonObject.getJSONObject("data");
                oid = data.getString("oid");
                regcode = data.getString("regcode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ZLog.d(TAG, "sendConfigNet onNetConfigResult: " + oid + "; " + regcode);
            if (!TextUtils.isEmpty(oid) && !TextUtils.isEmpty(regcode)) {
                WifiViewModel.this.oid = oid;
                WifiViewModel.this.regcode = regcode;
                // Leaves the device network before checking the binding; on pre-Q the rejoin runs
                // on its own thread, so checkBindResult does not wait for it.
                closeConnect();
                checkBindResult();
            } else {
                ZLog.d(TAG, "sendConfigNet onNetConfigResult: response param failed");
                showFailDialogMsg.postValue(AppApplication.appContext.getString(R.string.confignet_string_send_msg_failed));
            }
        } else {
            showFailDialogMsg.postValue(AppApplication.appContext.getString(R.string.confignet_string_send_msg_failed));
        }
    }

    private void checkBindResult() {
        ZLog.d(TAG, "checkBindResult: ");
        // The last range is 71–95; the check itself is done by the parent's bindOrCheckDevice.
        minProgress = 71;
        maxProgress = 95;
        progressInfo = TIP5;
        bindOrCheckDevice(null);
    }
}
