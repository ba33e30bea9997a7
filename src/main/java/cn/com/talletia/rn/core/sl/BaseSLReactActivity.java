/*
 * Hosts a React Native device plugin and links it to the app's device, network and account state.
 * onCreate reads the device id, access protocol and type from rnDeviceParam, then registers
 * EventBus, LiveData observers and a Wi-Fi receiver. Wi-Fi changes, later resumes and
 * ScanDeviceMessage events lead to a debounced local scan. Scan results, push messages and device
 * details go to the JS side through sendEventToRn. FM1 router plugins share one MQTT channel
 * through the static rnDeviceMap, and the channel is released only when the last such instance is
 * destroyed. onDestroy undoes each registration made in onCreate.
 */
package cn.com.talletia.rn.core.sl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.com.talletia.rn.bridge.rnservice.sl.AppStatusService;
import cn.com.talletia.rn.core.BaseReactActivity;

import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.tencent.mars.xlog.Log;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.guwang.AppErrorListener;
import com.talletia.common.backend.msg.OnDeviceDetailUpdate;
import com.talletia.common.backend.msg.OnFoldMsg;
import com.talletia.common.backend.msg.OnPluginFinishedMsg;
import com.talletia.common.backend.msg.OnRnClickEvent;
import com.talletia.common.backend.msg.PushMessage;
import com.talletia.common.backend.msg.onGuwangLogin;
import com.talletia.common.backend.msg.rn.OnZlink2Connect;
import com.talletia.common.backend.msg.rn.ScanDeviceMessage;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.ui.ViewModel.BaseRouterModel;
import com.talletia.common.utils.NetworkUtils;
import com.talletia.common.utils.RnPluginUtils;
import com.talletia.common.utils.ZLog;
import com.talletia.distbus.coap.model.DeviceInfo;
import com.talletia.dsp.iot.IoTService;
import com.talletia.dsp.iot.callback.DeviceConnectCallback;
import com.talletia.dsp.iot.conn.DeviceConnection;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.slui.LoadingDialog;
import com.talletia.zlink2devicemodule.ZLink2DeviceControl;
import com.welvitor.homecare.entity.DevHost.AccessProtocolTypes;
import com.welvitor.homecare.entity.DevHost.CameraHost;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.DevHost.OdmTypes;
import com.welvitor.homecare.entity.DevHost.ScpHost;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lib.zte.homecare.entity.DevData.Router.Router;
import lib.zte.router.ZTERouterSDK;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.net.NetUtils;
import lib.zte.router.util.MqttServerInterface;
import lib.zte.router.util.ZBindDevInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseSLReactActivity extends BaseReactActivity {

    /**
     * Tag passed to every log call in this class.
     */
    private static final String TAG = "BaseSLReactActivity";
    /**
     * Handler message code that runs scan().
     */
    private static final int MSG_SCAN = 1;
    /**
     * Handler message code for the 3000 ms wait that ends a pending reconnect when no ZLink2 scan
     * result has arrived.
     */
    private static final int MSG_SCAN_TIMEOUT = 2;
    /**
     * Debounce window in milliseconds for sendScanMessage.
     */
    private static final int SCAN_DELAY = 100;
    // 记录各RN实例的接入协议和设备类型，栈中不再有FM1路由器时才关闭mqtt
    private static ConcurrentHashMap<String, Pair<String, String>> rnDeviceMap = new ConcurrentHashMap<>();
    /**
     * Set when scan() starts a ZLink2 scan and cleared when scanResultListenerZLink2 fires. While
     * it is true, ScanDeviceMessage does not start another scan.
     */
    private boolean isZlink2Scaning = false;
    /**
     * Created in onCreate. wifiConnectListener calls it, and it can only run after
     * wifiStateRegister, which comes later in onCreate.
     */
    BaseRouterModel viewModel;
    private AlertDialog pluginUpdateAlert;
    AlertDialog accountError;
    /**
     * Starts empty and is overwritten by parseRnDeviceParam. Bundle.getString returns null for a
     * missing key, so this can become null, which is why comparisons elsewhere are written as
     * null-checked deviceId.equals(...).
     */
    public String deviceId = "";
    /**
     * Read once in onCreate. When it is null, deviceId stays empty, and isCameraPlugin,
     * shouldScanZLink2 and shouldScanZLink1Router all return false.
     */
    protected Bundle rnDeviceParam;
    protected String deviceAccessProtocol;
    public String deviceType;
    /**
     * sendEventToRn drops every event while this is false.
     */
    protected boolean appOpened = false;

    /**
     * True between onResume and onPause. It gates the account error dialog and the handling of
     * ScanDeviceMessage.
     */
    protected boolean resumed = false;
    /**
     * Lets the first onResume skip the rescan and MQTT restart, because onCreate has just done the
     * FM1 setup.
     */
    private boolean first = true;
    /**
     * When true, a later account code of 0 closes this activity and returns to the home screen.
     */
    protected boolean waitForLoginSuccess = false;
    /**
     * True while a 3000 ms MSG_SCAN_TIMEOUT is armed and no ZLink2 result has arrived. The ZLink2
     * result or the timeout clears it, and while it is set, ScanDeviceMessage is ignored.
     */
    public boolean waitForScanFinish = false;
    /**
     * Created lazily by showLoadingDialog and set back to null by removeLoadingDialog, so each new
     * showing builds a fresh dialog.
     */
    private LoadingDialog reconnectLoading;
    /**
     * Last Wi-Fi state seen. It is seeded in wifiStateRegister, and wifiStateReceiver calls
     * wifiConnectListener only when the state differs from this value.
     */
    private boolean wifiConnectedPre;

    /**
     * Observes the backend's shared account error code for the lifecycle of this activity.
     */
    Observer<Integer> accountErrorListener = new Observer<Integer>() {
        @Override
        public void onChanged(Integer errorCode) {
            ZLog.d(TAG, "accountErrorListener:" + errorCode);
            // 账号相关错误码
            if (AppErrorListener.isAccountError(errorCode)) {
                // The dialog appears only when a message exists, no activity has shown one yet
                // (the backend flag is global and showAccountErrorDialog sets it), and this
                // activity is in the foreground.
                String errorMsg = BaseHomeActivity.getAccountErrorMsg(BaseSLReactActivity.this, errorCode);
                if (errorMsg != null && !AppMainBackend.getInstance().isHasShowAccountError() && resumed) {
                    showAccountErrorDialog(errorMsg);
                }
            } else if (errorCode == 0) {
                ZLog.d(TAG, "accountErrorListener waitForLoginSuccess:" + waitForLoginSuccess);
                // 等待登录成功后关闭当前的RN，回到Home
                if (waitForLoginSuccess) {
                    // The flag is cleared first, so a repeated 0 cannot close the activity or
                    // navigate twice.
                    waitForLoginSuccess = false;
                    finish();
                    BaseHomeActivity.goToHomeActivity(BaseSLReactActivity.this);
                }
            }
        }
    };

    /**
     * Runs on the looper of the thread that builds the activity. onDestroy removes all of its
     * pending messages, so no scan or timeout runs after teardown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int w = msg.what;
            ZLog.d(TAG, "handleMessage w:" + w);
            if (w == MSG_SCAN) {
                scan();
            } else if (w == MSG_SCAN_TIMEOUT) {
                ZLog.d(TAG, "handleMessage waitForScanFinish:" + waitForScanFinish);
                // The timeout acts only if no ZLink2 result has cleared the flag in the meantime.
                // A late timeout after a result therefore does nothing.
                if (waitForScanFinish) {
                    waitForScanFinish = false;
                    // Drops this device from the ZLink2 scanning set, the same cleanup that
                    // scanResultListenerZLink2 performs when a result arrives.
                    ZLink2DeviceControl.getInstance().scanningSet.remove(deviceId);
                    onConnectResult(false);
                    removeLoadingDialog();
                }

            }
        }
    };

    /**
     * Not attached to any LiveData. wifiStateReceiver calls it directly, and only when the Wi-Fi
     * state actually changes.
     */
    Observer<Boolean> wifiConnectListener = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean wifiConnected) {
            ZLog.d(TAG, "wifiConnectListener:" + wifiConnected);
            // TextUtils.isEmpty also covers null, so a plugin without a device id ignores Wi-Fi
            // changes completely.
            if (TextUtils.isEmpty(deviceId)) {
                ZLog.d(TAG, "wifiConnectListener deviceId is null");
                return;
            }
            // The view model is told on every change, whether Wi-Fi connected or disconnected.
            viewModel.onWiFiDisconnect();
            // When connected, a debounced scan runs. When disconnected, the JS side is told at
            // once that the device is not reachable locally, without scanning.
            if (wifiConnected) {
                sendScanMessage();
            } else {
                sendEventToRn("isLocalOnline", false);
            }
        }
    };

    /**
     * Debounces scans by replacing any queued MSG_SCAN. For example, a Wi-Fi event at t=0 and
     * onResume at t=50 ms give a single scan at t=150 ms.
     */
    private void sendScanMessage() {
        mHandler.removeMessages(MSG_SCAN);
        mHandler.sendEmptyMessageDelayed(MSG_SCAN, SCAN_DELAY);
    }

    /**
     * Receives the ZLink1 router scan result started by viewModel.scanDevice in scan().
     */
    Observer<Boolean> scanResultListener = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean zTEScanDeviceResult) {
            ZLog.d(TAG, "scanResultListener onChanged:" + zTEScanDeviceResult);
            // A failed scan always reports offline. A successful scan reports the stored
            // local-online flag, which may still be false.
            if (!zTEScanDeviceResult) {
                CompoundDeviceInfo deviceInfo = AppMainBackend.getInstance().getDeviceInfoFromListAll(deviceId);
                if (deviceInfo != null) {
                    int localState = deviceInfo.basicDeviceInfo.state;
                }
                sendEventToRn("isLocalOnline", false);
            } else {
                emitDeviceLocalState();
            }
        }
    };

    /**
     * Receives every ZLink2 scan result, success or failure, and uses it to clear the scanning and
     * waiting state before any connect attempt starts.
     */
    Observer<Boolean> scanResultListenerZLink2 = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean zTEScanDeviceResult) {
            isZlink2Scaning = false;
            ZLog.d(TAG, "scanResultListenerZLink2 onChanged:" + zTEScanDeviceResult + "--waitForScanFinish:" + waitForScanFinish);
            emitDeviceLocalState();
            ZLink2DeviceControl.getInstance().scanningSet.remove(deviceId);
            // Clearing this makes the armed MSG_SCAN_TIMEOUT a no-op when it later fires.
            waitForScanFinish = false;
            CompoundDeviceInfo deviceInfo = AppMainBackend.getInstance().getDeviceInfoFromListAll(deviceId);
            ZLog.d(TAG, "scanResultListenerZLink2 deviceInfo:" + deviceInfo);
            if (deviceInfo != null && deviceInfo.isLocalOnline()) {
                DeviceConnection connection = IoTService.getInstance().getConnection(deviceId);
                ZLog.d(TAG, "scanResultListenerZLink2 connection:" + connection + "--con:" + deviceInfo.basicDeviceInfo.isLocalConnecting());
                // Connects only when there is no IoT connection yet or the existing one is
                // disconnected, so an open connection is not replaced.
                if (connection == null || ZLink2DeviceControl.getInstance().isIotDisConnected(deviceId)) {
                    // Marks the device info as connecting before the asynchronous connect begins.
                    deviceInfo.basicDeviceInfo.setLocalConnecting(true);
                    ZLink2DeviceControl.getInstance().connectZlink2Device(deviceInfo, null, new DeviceConnectCallback() {
                        @Override
                        public void onConnectResult(DeviceInfo deviceInfo, int result) {
                            ZLog.d(TAG, "scanResultListenerZLink2 onConnectResult:" + result);
                            // A result of 1 counts as success, and any other value counts as
                            // failure.
                            BaseSLReactActivity.this.onConnectResult(result == 1);
                            removeLoadingDialog();
                        }

                        @Override
                        public void onConnectionDisconnect(DeviceInfo deviceInfo, int reason) {
                        }
                    });
                }
            } else {
                onConnectResult(false);
                removeLoadingDialog();
            }
        }
    };

    /**
     * Reads the device info again on each call instead of caching it. A device absent from the
     * list is reported as false.
     */
    private void emitDeviceLocalState() {
        CompoundDeviceInfo deviceInfo = AppMainBackend.getInstance().getDeviceInfoFromListAll(deviceId);
        boolean localOnline = false;
        if (deviceInfo != null) {
            localOnline = deviceInfo.isLocalOnline();
        }
        ZLog.d(TAG, "emitDeviceLocalState:" + localOnline + "--deviceInfo:" + deviceInfo);
        sendEventToRn("isLocalOnline", localOnline);
    }

    /**
     * 按接入协议扫描当前设备
     */
    private void scan() {
        ZLog.d(TAG, "scan");
        // The two protocol checks are independent, so each scan runs whenever its own check
        // passes.
        if (shouldScanZLink1Router()) {
            viewModel.scanDevice(null, false, false);
        }
        // A ZLink2 scan is not started while a connection to this device is in progress, so
        // isZlink2Scaning is set only when a scan really begins.
        if (shouldScanZLink2() && !ZLink2DeviceControl.getInstance().isIotConnecting(deviceId)) {
            isZlink2Scaning = true;
            ZLog.d(TAG, "scan isZlink2Scaning");
            viewModel.scanZlink2Device();
        }
    }

    /**
     * push相关
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PushMessage msg) {
        Log.d(TAG, "onEvent PushMessage");
        switch (msg.type) {
            case "-1":
                onHomeMessage(msg);
                break;
            case "1":
                onCameraMessage(msg);
                break;
            case "3":
                onDeviceMsg(msg);
                break;
        }
    }

    /**
     * 检查是否是ZLink2摄像头插件
     */
    private boolean isCameraPlugin() {
        boolean isCamera = false;
        try {
            if (rnDeviceParam != null) {
                ZLog.d(TAG, "shouldScanZLink2 deviceAccessProtocol:" + deviceAccessProtocol);
                if (OdmTypes.isCameraDevice(deviceType) && "SCP-ZLink2.0".equals(deviceAccessProtocol)) {
                    isCamera = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCamera;
    }

    /**
     * True only when the component name is exactly the home plugin's component.
     */
    private boolean isHomePlugin() {
        return "com.talletia.smarthome.home".equals(getComponentNameSL());
    }

    /**
     * 处理摄像头类通知
     */
    private void onCameraMessage(PushMessage msg) {
        // Reads "cate" from the message's "params" object. When "params" is missing, the null json
        // throws inside the try, the catch logs it, and cate stays 0.
        JSONObject json;
        int cate = 0;
        try {
            json = new JSONObject(msg.message);
            json = json.optJSONObject("params");
            cate = json.optInt("cate");
            Log.e(TAG, "onCameraMessage cate:" + cate + "--message.message:");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "onCameraMessage Exception:" + e.getMessage());
        }

        // Inside a ZLink2 camera plugin, cate 65 and 66 reach the JS side for any device. Any
        // other cate reaches it only when msg.oid is this plugin's device, and otherwise the
        // message opens the plugin for its own device. Outside a camera plugin, every camera
        // message opens the target device's plugin.
        if (isCameraPlugin()) {
            if (cate == 65 || cate == 66 || (cate != 65 && cate != 66 && deviceId != null && deviceId.equals(msg.oid))) {
                try {
                    sendEventToRn("msg_event", msg.message);
                } catch (Exception e) {
                    e.printStackTrace();
                    sendEventToRn("msg_event", msg.message);
                }
            } else {
                CompoundDeviceInfo deviceInfo = AppMainBackend.getInstance().getDeviceInfoFromListAll(msg.oid);
                if (deviceInfo != null) {
                    RnPluginUtils.startRNPluginWithMsg(deviceInfo.basicDeviceInfo.oid, msg.message);
                } else {
                    Log.e(TAG, "onEvent deviceInfo null:" + msg.oid);
                }
            }
        } else {
            CompoundDeviceInfo deviceInfo = AppMainBackend.getInstance().getDeviceInfoFromListAll(msg.oid);
            if (deviceInfo != null) {
                RnPluginUtils.startRNPluginWithMsg(deviceInfo.basicDeviceInfo.oid, msg.message);
            } else {
                Log.e(TAG, "onEvent deviceInfo null:" + msg.oid);
            }
        }

    }

    /**
     * Forwards a device message to the JS side when it targets this plugin's device. Otherwise it
     * opens the target device's plugin, unless forwardOnly is set. For example, a message for
     * another device with forwardOnly true is dropped.
     */
    private void onDeviceMsg(PushMessage msg) {
        JSONObject json;
        int cate = 0;
        try {
            json = new JSONObject(msg.message);
            json = json.optJSONObject("params");
            if (json != null) {
                cate = json.optInt("cate");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (deviceId != null && deviceId.equals(msg.oid)) {
            sendEventToRn("msg_event", msg.message);
        } else if (!msg.forwardOnly) {
            CompoundDeviceInfo deviceInfo = AppMainBackend.getInstance().getDeviceInfoFromListAll(msg.oid);
            if (deviceInfo != null) {
                RnPluginUtils.startRNPluginWithMsg(deviceInfo.basicDeviceInfo.oid, msg.message);
            } else {
                Log.e(TAG, "onEvent deviceInfo null:" + msg.oid);
            }
        }
    }

    /**
     * 处理首页通知
     */
    private void onHomeMessage(PushMessage msg) {
        JSONObject json;
        int action = 1008;
        try {
            json = new JSONObject(msg.message);
            json = json.optJSONObject("params");
            action = json.optInt("action", 1008);
            Log.e(TAG, "onHomeMessage action:" + action);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "onHomeMessage Exception:" + e.getMessage());
        }
        Log.e(TAG, "onHomeMessage action:" + action);
        // The home plugin receives every home message. Other plugins receive only actions 1008 and
        // 1003.
        if (isHomePlugin()) {
            sendEventToRn("msg_event", msg.message);
        } else {
            if (action == 1008 || action == 1003) {
                sendEventToRn("msg_event", msg.message);
            }
        }
    }


    /**
     * 折叠屏状态变化通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnFoldMsg title) {
        DisplayMetricsHolder.initDisplayMetrics(AppApplication.appContext);
        if (!(CommonUiUtils.checkInMultiWindowMode(BaseSLReactActivity.this) && "31".equals(deviceType))) {
            recreate();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZLog.d(TAG, "onCreate");
        // Registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        viewModel = new ViewModelProvider(this).get(BaseRouterModel.class);
        viewModel.isScanFinished.observe(this, scanResultListener);
        viewModel.isZLink2ScanFinished.observe(this, scanResultListenerZLink2);
        AppMainBackend.getInstance().accountErrorCode.observe(BaseSLReactActivity.this, accountErrorListener);
        // This must come before the map entry and FM1 setup, because both read
        // deviceAccessProtocol and deviceType.
        parseRnDeviceParam();
        rnDeviceMap.put(toString(), new Pair<>(deviceAccessProtocol, deviceType));
        // 1.准备FM1路由器通道
        prepareFM1RouterPassage();
        // 2.启动FM1路由器的mqtt通道
        startFM1MqttPassage(true);
        // 3.注册wifi状态监听
        wifiStateRegister();
        // The config plugin binds the process's network to Wi-Fi, and onDestroy unbinds it for the
        // same component.
        if (isRNConfigPkg()) {
            NetworkUtils.bindToWifiNetwork(AppApplication.appContext);
        }

    }

    @Override
    public void alertDownloadPlugin(@NonNull Bundle bundle, @NonNull String appId) {
        if (pluginUpdateAlert != null) {
            if (pluginUpdateAlert.isShowing()) {
                pluginUpdateAlert.dismiss();
            }
            pluginUpdateAlert = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(BaseSLReactActivity.this);
        builder.setTitle(cn.com.talletia.rn.R.string.alert_title);
        int messageRes = cn.com.talletia.rn.R.string.plugin_need_update_alert;
        String message = bundle.getString("msg", "");
        if (!TextUtils.isEmpty(message)) {
            int action = extractAction(message);
            ZLog.d("alertDownloadPlugin", "msg: " + message + "\naction: " + action);
            if (6510 == action) {
                // 来电消息
                messageRes = cn.com.talletia.rn.R.string.plugin_need_update_alert_call;
            }
        }
        builder.setMessage(messageRes);
        builder.setPositiveButton(cn.com.talletia.rn.R.string.str_download, (dialogInterface, i) -> {
            ZLog.d("alertDownloadPlugin", "setPositiveButton showAlertDialog dialogInterface.dismiss");
            dialogInterface.dismiss();
            pluginUpdateAlert = null;
            String pluginDeviceId = bundle.getString("deviceId", "");
            String deviceHomeId = AppMainBackend.getInstance().getHomeIdByDeviceId(pluginDeviceId);
            // When the device belongs to a home other than the selected one, that home becomes
            // selected and the room selection is reset.
            if (!deviceHomeId.equals(AppMainBackend.getInstance().getSelectHomeId())) {
                AppMainBackend.getInstance().setSelectHomeId(deviceHomeId);
                AppMainBackend.getInstance().setSelectRoomId("");
            }
            BaseHomeActivity.goToHomeActivity(this);
            // 回到首页后延时触发插件强制更新并关闭当前页面
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                zteReactActivityDelegate.noExistRnToForceUpdate(appId, pluginDeviceId);
                finish();
            }, 2000);
        });
        // Cancelling closes the plugin, because it cannot run without the update.
        builder.setNegativeButton(cn.com.talletia.rn.R.string.str_cancel, (dialogInterface, i) -> {
            ZLog.d("alertDownloadPlugin", "setNegativeButton showAlertDialog dialogInterface.dismiss");
            dialogInterface.dismiss();
            pluginUpdateAlert = null;
            finish();
        });
        pluginUpdateAlert = builder.create();
        if (!pluginUpdateAlert.isShowing()) {
            pluginUpdateAlert.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ZLog.d(TAG, "onDestroy");
        if (isRNConfigPkg()) {
            NetworkUtils.unBindNetwork(AppApplication.appContext);
        }
        AppStatusService.getInstance().changeAppStatus(this.toString(), 3);
        EventBus.getDefault().unregister(this);
        // 解绑本地通信
        ZLink2DeviceControl.getInstance().changeZLink2LocalDevice(deviceId, false);
        if (ZLink2DeviceControl.getInstance().isZLink2LocalRnDeviceEmpty()) {
            ZLink2DeviceControl.getInstance().disConnectLocalConnect(deviceId);
        }
        ZLog.d(TAG, "onDestroy: this = " + this + "; mqttConnect" + rnDeviceMap);
        // The entry must be removed before isFM1RouterInStack runs, so this instance does not
        // count itself. For example, with two FM1 router plugins open, destroying one keeps MQTT
        // alive, and destroying the second releases it.
        rnDeviceMap.remove(this.toString());
        if (!isFM1RouterInStack()) {
            releaseFM1Mqtt();
        }
        // Passing null removes every pending scan and timeout message, so none can touch this
        // activity after destruction.
        mHandler.removeCallbacksAndMessages(null);
        removeLoadingDialog();
        // Paired with the registerReceiver call in wifiStateRegister during onCreate.
        unregisterReceiver(wifiStateReceiver);
        if (pluginUpdateAlert != null) {
            if (pluginUpdateAlert.isShowing()) {
                pluginUpdateAlert.dismiss();
            }
            pluginUpdateAlert = null;
        }

        // 清理缓存
        ZLink2DeviceControl.getInstance().clearCache(deviceId);
    }

    /**
     * 检测是否存在FM1的路由器
     */
    private boolean isFM1RouterInStack() {
        if (!rnDeviceMap.isEmpty()) {
            for (Map.Entry<String, Pair<String, String>> pluginPair : rnDeviceMap.entrySet()) {
                Pair<String, String> paire = pluginPair.getValue();
                String deviceAccessProtocol = paire.first;
                String deviceType = paire.second;
                if (AccessProtocolTypes.isFMRouter1(deviceAccessProtocol) && OdmTypes.isRouterDevice(deviceType)) {
                    ZLog.d(TAG, "onDestroy: no releaseFM1Mqtt");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reuses the existing dialog and only updates its text. The 3000 ms timeout is armed only when
     * the dialog changes from hidden to shown, so repeated calls while it is visible do not stack
     * timeouts.
     */
    private void showLoadingDialog(String msg) {
        if (reconnectLoading == null) {
            reconnectLoading = new LoadingDialog(BaseSLReactActivity.this);
        }
        reconnectLoading.setLoadingMsg(msg);
        if (!reconnectLoading.isShowing()) {
            reconnectLoading.show();
            waitForScanFinish = true;
            ZLog.d(TAG, "showLoadingDialog waitForScanFinish true");
            mHandler.sendEmptyMessageDelayed(MSG_SCAN_TIMEOUT, 3000);
        }
        ZLog.d(TAG, "showLoadingDialog show");
        reconnectLoading.setCancelable(true);
    }

    /**
     * Dismisses the dialog and drops the reference. It leaves waitForScanFinish and any pending
     * timeout unchanged.
     */
    private void removeLoadingDialog() {
        if (reconnectLoading != null) {
            reconnectLoading.dismiss();
            reconnectLoading = null;
        }
        ZLog.d(TAG, "removeLoadingDialog");
    }

    @Override
    public void onResume() {
        super.onResume();
        ZLog.d(TAG, "onResume:" + getComponentNameSL() + "--first:" + first);
        AppStatusService.getInstance().changeAppStatus(this.toString(), 1);
        resumed = true;

        AppMainBackend.getInstance().checkWiFiState();
        if (!first) {
            sendScanMessage();
        }
        if (!first) {
            // With indexFirst false, this only starts the MQTT server when none exists. It does
            // not reconnect the current CPE.
            startFM1MqttPassage(false);
        }
        first = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        ZLog.d(TAG, "onPause");
        resumed = false;
        ZLink2DeviceControl.getInstance().clearCache(deviceId);
    }

    @Override
    public void onStop() {
        super.onStop();
        ZLog.d(TAG, "onStop");
        AppStatusService.getInstance().changeAppStatus(this.toString(), 2);
    }

    /**
     * 发送消息给RN
     */
    public void sendEventToRn(String eventName, Object obj) {
        try {
            ZLog.d(TAG, "sendEventToRn:" + eventName + "--value:" + obj + "--appOpened:" + appOpened);
            if (appOpened && zteReactActivityDelegate != null && zteReactActivityDelegate.getReactInstanceManager() != null && zteReactActivityDelegate.getReactInstanceManager().getCurrentReactContext() != null) {
                zteReactActivityDelegate.getReactInstanceManager()
                        .getCurrentReactContext()
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit(eventName, obj);
            } else {
                ZLog.e(TAG, "sendEventToRn null");
            }
        } catch (Exception e) {
            ZLog.e(TAG, "Exception");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnPluginFinishedMsg msg) {
        Log.d(TAG, "onEvent: OnPluginFinishedMsg = " + msg + "; " + zteReactActivityDelegate);
        if (zteReactActivityDelegate != null && zteReactActivityDelegate.getWaitingPluginDownload() && getAppIdForSL().equals(msg.appId)) {
            zteReactActivityDelegate.setWaitingPluginDownload(false);
            zteReactActivityDelegate.checkPluginFinish(msg.appId, msg.success);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnRnClickEvent event) {
        Log.d(TAG, "onEvent: onRnClickEvent = " + event);
        Rect rect = new Rect();
        getWindow().getDecorView().getHitRect(rect);
        if (event != null && !rect.contains((int) event.x, (int) event.y)) {
            Log.d(TAG, "onRnClickEvent: onBackPressed");
            onBackPressed();
        }
    }

    /**
     * Missing keys leave the fields null, because Bundle.getString returns null for them.
     * Exceptions are caught, so onCreate continues with whatever values were read.
     */
    private void parseRnDeviceParam() {
        try {
            if (rnDeviceParam != null) {
                deviceId = rnDeviceParam.getString("deviceId");
                deviceAccessProtocol = rnDeviceParam.getString("deviceAccessProtocol");
                deviceType = rnDeviceParam.getString("deviceType");
                // Only ZLink2 routers are registered as local devices here. onDestroy unregisters
                // this deviceId for every plugin.
                if (AccessProtocolTypes.isZLink2Device(deviceAccessProtocol) && OdmTypes.isRouterDevice(deviceType)) {
                    // ZLink2路由器登记为本地设备
                    ZLink2DeviceControl.getInstance().changeZLink2LocalDevice(deviceId, true);
                }
            }
            ZLog.d(TAG, "parseRnDeviceParam deviceId:" + deviceId + "--deviceAccessProtocol:" + deviceAccessProtocol + "--deviceType:" + deviceType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 准备FM1路由器的通道：启动路由工作线程并更新当前CPE设备信息
     */
    private void prepareFM1RouterPassage() {
        // Applies only to FM1 router plugins whose app id is not one of the two ids in
        // isQingshaonianRN. The shared router work thread is started only when it is not already
        // alive.
        if (AccessProtocolTypes.isFMRouter1(deviceAccessProtocol) && OdmTypes.isRouterDevice(deviceType) && !isQingshaonianRN()) {
            ZLog.d(TAG, "startFM1RouterPassage");
            if (!RouterWorkThread.getInstance().isAlive()) {
                RouterWorkThread.getInstance().start();
            }
            updateFM1PassageInfo();
        }
    }

    /**
     * 启动FM1路由器的mqtt通道
     */
    private void startFM1MqttPassage(boolean indexFirst) {
        // Runs only for FM1 routers whose app id is not one of the two ids in isQingshaonianRN.
        // When no MQTT service exists, one is started, and its connect callback links the current
        // CPE once the service is up. When a service exists and indexFirst is true, the CPE is
        // linked at once.
        if (AccessProtocolTypes.isFMRouter1(deviceAccessProtocol) && !isQingshaonianRN() && OdmTypes.isRouterDevice(deviceType)) {
            if (NetUtils.mqttService == null) {
                try {
                    ZTERouterSDK.startMqttServer(new MqttServerInterface() {
                        @Override
                        public void onServiceConnected(boolean isConnected) {
                            if (isConnected) {
                                ZLog.d(TAG, "onServiceConnected:" + isConnected);
                                CPEDevice cpe = CPEManage.getInstance().getCurrentCPEDeivce();
                                // MQTT is used only when the current CPE is not in the LAN.
                                if (cpe != null && !cpe.IsInLAN()) {
                                    ZLog.d(TAG, "onServiceConnected start mqtt");
                                    cpe.connectMqttBusiness();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (indexFirst) {
                CPEDevice cpe = CPEManage.getInstance().getCurrentCPEDeivce();
                if (cpe != null && !cpe.IsInLAN()) {
                    ZLog.d(TAG, " start mqtt");
                    cpe.connectMqttBusiness();
                }
            }
        }
    }

    /**
     * 释放FM1路由器的mqtt连接，调用前需确认栈中不再有FM1路由器
     */
    private void releaseFM1Mqtt() {
        // Checks only the access protocol and the app-id exclusion, not the device type.
        if (AccessProtocolTypes.isFMRouter1(deviceAccessProtocol) && !isQingshaonianRN()) {
            NetUtils.setMqttServerInterface(null);
            CPEDevice cpe = CPEManage.getInstance().getCurrentCPEDeivce();
            ZLog.d(TAG, "onDestroy cpe:" + cpe);
            if (cpe != null) {
                // The CPE is detached from CPEManage before its MQTT business is stopped.
                CPEManage.getInstance().setCurrentCPEDevice(null);
                cpe.stopMqttBusiness();
            }
            // Closes and then clears every MQTT client in the shared service's client map.
            if (NetUtils.mqttService != null) {
                NetUtils.mqttService.closeMqttClientMap();
                NetUtils.mqttService.cleanMqttClientMap();
            }
        }
    }

    /**
     * 更新当前CPE设备的绑定信息（oid、topic、地址等）
     */
    private void updateFM1PassageInfo() {
        // Merges three sources into the current CPE: the existing CPE, but only when it is the
        // same router; the LAN search list; and the server's bind info. The cast to Router and any
        // later null access fall into the outer catch, which leaves the current CPE unchanged.
        try {
            CompoundDeviceInfo compoundDeviceInfo = OuterInterfaceEntry.getInstance().getDeviceInfoByOid(true, deviceId);
            if (compoundDeviceInfo == null) {
                ZLog.e(TAG, "updateFM1PassageInfo deviceInfo null return");
                return;
            }

            DevHost devHost = compoundDeviceInfo.devHost;
            if (devHost == null) {
                ZLog.e(TAG, "updateFM1PassageInfo devHost null return");
                return;
            }

            boolean isbind = false;
            Router router = (Router) compoundDeviceInfo.devHost.getResideUserData();
            Boolean islan = false;
            isbind = AppMainBackend.getInstance().isDeviceAlreadyBond(true, router.getOid());
            CPEDevice cpe = CPEManage.getInstance().getCurrentCPEDeivce();
            // A current CPE that belongs to another router is ignored and never modified.
            if (cpe != null && !router.getOid().equals(cpe.getOid())) {// 当前CPE不是该路由器，忽略该值
                cpe = null;
            }
            // 查找局域网中搜索到的CPE
            CPEDevice mqttCpe = AppMainBackend.getInstance().searchRouterList.get(router.getOid());
            if (mqttCpe != null) {
                islan = true;
                ZLog.d(TAG, "updateFM1PassageInfo Main dev oid:" + mqttCpe.getOid() + ",islan:" + mqttCpe.IsInLAN() + ",isbind:" + mqttCpe.isBind());
                if (cpe == null) {
                    cpe = mqttCpe;
                } else {
                    cpe.setCPEAddress(mqttCpe.getCPEAddress());
                    cpe.setEncryption(mqttCpe.getEncryption());
                }
            }

            ZBindDevInfo m_BindDevInfo = new ZBindDevInfo(router.getOid(), router.getTopic(), router.getHostname(),
                    router.getConnector() != null ? router.getConnector().getAcckey() : null,
                    router.getConnector() != null ? router.getConnector().getUrl() : null);

            // For example, with no matching current CPE and no LAN entry, a new CPE is built
            // purely from the server data.
            if (cpe == null) {// 没有可用的CPE时用服务器信息创建
                cpe = new CPEDevice(m_BindDevInfo);
                cpe.setBind(isbind);
            } else {
                cpe.setBind(isbind);
                cpe.setM_BindDevInfo(m_BindDevInfo);
                if (router.getConnector() != null) {
                    // An unbound router keeps its own cookie as the key, while a bound one uses
                    // the server's acckey. Both use the server URL.
                    if (!isbind) {
                        cpe.upDataFromRouter(cpe.getCookie(), router.getConnector().getUrl());
                    } else {
                        cpe.upDataFromRouter(router.getConnector().getAcckey(), router.getConnector().getUrl());
                    }
                }
            }

            // The model name is filled from the router type only when it is empty and a type
            // exists.
            if (cpe.getModelName().length() == 0 && router.getType().length() > 0) {
                cpe.setModelName(router.getType());
            }
            ZLog.d(TAG, "updateFM1PassageInfo setCurrentCPEDevice oid:" + m_BindDevInfo.getOid() + ",islan:" + cpe.IsInLAN() + ",isbind:" + cpe.isBind());
            CPEManage.getInstance().setCurrentCPEDevice(cpe);
            // The in-LAN flag is applied after the CPE becomes current. It is true only when the
            // LAN search found the router.
            cpe.setInLAN(islan);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否是青少年RN插件
     */
    private boolean isQingshaonianRN() {
        // Compares the app id against two fixed ids. A match excludes the FM1 MQTT setup and its
        // release.
        boolean isqshnRn = "A00297".equals(getAppIdForSL()) || "A00026".equals(getAppIdForSL());
        ZLog.d(TAG, "isQingshaonianRN:" + getAppIdForSL());
        return isqshnRn;
    }

    /**
     * 是否需要使用config的wifi连接
     */
    private boolean isRNConfigPkg() {
        // True only for the config plugin's component, which is the one that binds to Wi-Fi in
        // onCreate and unbinds in onDestroy.
        return "com.talletia.smarthome.fnrouterinit".equals(getComponentNameSL());
    }

    /**
     * 判断设备是否远程离线
     */
    private boolean isRemoteOffline() {
        // A device that is missing from the list counts as remote offline.
        CompoundDeviceInfo deviceInfo = AppMainBackend.getInstance().getDeviceInfoFromListAll(deviceId);
        boolean offline = ((deviceInfo == null || !deviceInfo.isRemoteOnline()));
        ZLog.d(TAG, "isRemoteOffline:" + offline);
        return offline;
    }

    private boolean isReconnectLoadingShowing() {
        return reconnectLoading != null && reconnectLoading.isShowing();
    }

    /**
     * Both the timeout path and the ZLink2 path call this before removeLoadingDialog, so the
     * dialog check sees the state from before dismissal. When the dialog is showing, this only
     * logs the result.
     */
    private void onConnectResult(final boolean success) {
        // 正在显示重连的时候才处理
        if (reconnectLoading != null && reconnectLoading.isShowing()) {
            ZLog.d(TAG, "onConnectResult Toast: " + success);
        }
    }

    /**
     * 是否需要扫描
     */
    private boolean shouldScanZLink2() {
        boolean should = false;
        try {
            // Requires rnDeviceParam and an exact match with "SCP-ZLink2.0". Any other protocol
            // string, or null, returns false.
            if (rnDeviceParam != null) {
                ZLog.d(TAG, "shouldScanZLink2 deviceAccessProtocol:" + deviceAccessProtocol);
                should = "SCP-ZLink2.0".equals(deviceAccessProtocol);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return should;
    }

    /**
     * True only for a router device type whose protocol AccessProtocolTypes reports as ZLink1
     * router.
     */
    private boolean shouldScanZLink1Router() {
        boolean should = false;
        try {
            if (rnDeviceParam != null) {
                ZLog.d(TAG, "shouldScanZLink2 deviceAccessProtocol:" + deviceAccessProtocol + "--deviceType:" + deviceType);
                should = OdmTypes.isRouterDevice(deviceType) && AccessProtocolTypes.isZlink1Router(deviceAccessProtocol);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ZLog.d(TAG, "shouldScanZLink1Router should:" + should);
        return should;
    }

    /**
     * Prefers a top-level "action" and falls back to "params.action". optInt gives 0 for a key
     * that is missing or not numeric. Examples: {"action":6510} gives 6510, {"params":{}} gives 0,
     * {} gives -1, and text that is not JSON gives -1.
     */
    public static Integer extractAction(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            if (jsonObject.has("action")) {
                return jsonObject.optInt("action");
            }

            if (jsonObject.has("params")) {
                JSONObject paramsObject = jsonObject.getJSONObject("params");
                return paramsObject.optInt("action");
            }
        } catch (Exception e) {
            // 解析失败返回-1
        }
        return -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnDeviceDetailUpdate event) {
        ZLog.d(TAG, "onEvent OnDeviceDetailUpdate:" + event.oid + "--end:" + event.end);
        // Acts only on the final update for this plugin's device.
        if (event.end && deviceId != null && deviceId.equals(event.oid)) {
            CompoundDeviceInfo deviceInfo = AppMainBackend.getInstance().getDeviceInfoFromListAll(deviceId);
            if (deviceInfo != null) {
                try {
                    JSONObject resultObj = null;
                    // CameraHost and ScpHost camera devices send the same six fields as a JSON
                    // string. Any other host sends nothing.
                    if (deviceInfo.devHost != null && deviceInfo.devHost.isCameraDevice() && deviceInfo.devHost instanceof CameraHost) {
                        resultObj = new JSONObject();
                        CameraHost host = (CameraHost) deviceInfo.devHost;
                        resultObj.put("isShade", host.isShade());
                        resultObj.put("ethMac", host.zlink2EthMac);
                        resultObj.put("streamServiceType", host.zlink2StreamServiceType);
                        resultObj.put("streamParam", host.zlink2StreamParam);
                        resultObj.put("rtspCapability", host.zlink2RtspCapability);
                        resultObj.put("streamAbility", host.zlink2StreamAbility);
                    } else if (deviceInfo.devHost != null && deviceInfo.devHost.isCameraDevice() && deviceInfo.devHost instanceof ScpHost) {
                        resultObj = new JSONObject();
                        ScpHost host = (ScpHost) deviceInfo.devHost;
                        resultObj.put("isShade", host.isShade());
                        resultObj.put("ethMac", host.zlink2EthMac);
                        resultObj.put("streamServiceType", host.zlink2StreamServiceType);
                        resultObj.put("streamParam", host.zlink2StreamParam);
                        resultObj.put("rtspCapability", host.zlink2RtspCapability);
                        resultObj.put("streamAbility", host.zlink2StreamAbility);
                    }

                    if (resultObj != null) {
                        sendEventToRn("ZLink2CameraInfo", resultObj.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ZLog.e(TAG, "OnDeviceDetailUpdate Exception");
                }
            } else {
                ZLog.e(TAG, "OnDeviceDetailUpdate deviceInfo null");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnZlink2Connect event) {
        ZLog.d(TAG, "onEvent OnZlink2Connect:" + event.deviceId);
        // Dismisses the loading dialog when this device connects. waitForScanFinish stays set
        // until the ZLink2 result or the timeout clears it.
        if (deviceId != null && deviceId.equals(event.deviceId)) {
            removeLoadingDialog();
        }
    }

    // 收到当前设备的扫描请求时扫描
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScanDeviceMessage msg) {
        ZLog.d(TAG, "onEvent ScanDeviceMessage:" + msg.oid + "--waitForScanFinish:" + waitForScanFinish);
        if (rnDeviceParam != null) {
            ZLog.d(TAG, "onEvent did:" + deviceId + "--isZlink2Scaning:" + isZlink2Scaning + "--resumed:" + resumed);
            // Ignored while a reconnect wait is pending or the activity is paused. Any queued
            // debounced scan is cancelled, because the scan may run right away.
            if (deviceId != null && deviceId.equals(msg.oid) && !waitForScanFinish && resumed) {
                mHandler.removeMessages(MSG_SCAN);

                // No new scan starts while a ZLink2 scan is already running.
                if (!isZlink2Scaning) {
                    scan();
                    // For reason 301 on a ZLink2 device that is remote offline, with no dialog
                    // showing, this arms the 3000 ms timeout without a dialog. Earlier timeouts
                    // are removed, so only one is ever pending.
                    if (msg.reason == 301 && shouldScanZLink2() && isRemoteOffline() && !isReconnectLoadingShowing()) {
                        waitForScanFinish = true;
                        ZLog.d(TAG, "showLoadingDialog waitForScanFinish true");
                        mHandler.removeMessages(MSG_SCAN_TIMEOUT);
                        mHandler.sendEmptyMessageDelayed(MSG_SCAN_TIMEOUT, 3000);
                    }

                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(onGuwangLogin msg) {
        Log.d(TAG, "onEvent onGuwangLogin");
        // On login, the fresh token is pushed to the JS side as the "token" event.
        if (msg.isLogin) {
            sendEventToRn("token", AppMainBackend.getInstance().getToken());
        }
    }

    /**
     * Turns Wi-Fi broadcasts into a single connected or disconnected value and notifies only on a
     * change. For example, with the previous value true, a DISABLING broadcast notifies false
     * once, and the following DISABLED broadcast notifies nothing.
     */
    BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                boolean wifiConnectedNew;
                String action = intent.getAction();
                if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                    NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (networkInfo != null) {
                        wifiConnectedNew = networkInfo.getState() == NetworkInfo.State.CONNECTED;
                        ZLog.d(TAG, "doWifiStateChange getState: " +
                                networkInfo.getState());
                    } else {
                        wifiConnectedNew = false;
                    }
                } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                    // If the extra is missing, the default of 1 is
                    // WifiManager.WIFI_STATE_DISABLED. The radio being enabled is not enough on
                    // its own; the Wi-Fi network must also be connected.
                    int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 1);
                    wifiConnectedNew = (wifiState == WifiManager.WIFI_STATE_ENABLED && isWifiNetworkConnected());
                    ZLog.d(TAG, "doWifiStateChange wifistate: " + wifiState);
                } else {
                    wifiConnectedNew = isWifiNetworkConnected();
                }
                ZLog.d(TAG, "doWifiStateChange last: " + wifiConnectedPre + "--wifiConnectedNew: " + wifiConnectedNew);
                if (wifiConnectedNew != wifiConnectedPre) {
                    wifiConnectedPre = wifiConnectedNew;
                    wifiConnectListener.onChanged(wifiConnectedPre);
                }
            }
        }
    };

    /**
     * Uses the legacy Wi-Fi NetworkInfo. A missing ConnectivityManager or NetworkInfo counts as
     * not connected.
     */
    private boolean isWifiNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return false;
        }
        NetworkInfo info = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    private void wifiStateRegister() {
        // Seeded before registering, so a first broadcast that matches the current state does not
        // trigger a scan.
        wifiConnectedPre = isWifiNetworkConnected();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(wifiStateReceiver, intentFilter);
    }


    /**
     * Sets the global shown flag first, so account listeners in other activities skip their own
     * dialog. Any existing dialog is replaced, and pressing OK opens the login entry and closes
     * this plugin.
     */
    private void showAccountErrorDialog(@NonNull String errorMsg) {
        ZLog.d(TAG, "showAccountErrorDialog:" + errorMsg);
        AppMainBackend.getInstance().setHasShowAccountError(true);
        if (accountError != null) {
            if (accountError.isShowing()) {
                accountError.dismiss();
            }
            accountError = null;
        }

        if (accountError == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseSLReactActivity.this);
            builder.setTitle(com.talletia.common.R.string.alert_title);
            builder.setMessage(errorMsg);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    accountError = null;

                    LoginDataManager.getInstance().startLoginEntry(true);
                    finish();
                    ZLog.d(TAG, "showAlertDialog dialogInterface.dismiss");
                }
            });
            accountError = builder.create();
        }

        if (!accountError.isShowing()) {
            accountError.show();
        }
    }

}
