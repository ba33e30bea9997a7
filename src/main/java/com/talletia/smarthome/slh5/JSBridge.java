/*
 * Exposes native Bluetooth, device-management, system-info and window controls to JavaScript
 * running in a WebView, and answers the page by evaluating a named JavaScript callback. Each
 * @JavascriptInterface method either returns a value directly or takes a callbackId. Results from
 * BusinessManager, BleManager, BleDeviceControl, SystemManager and ToolManager pass through the
 * notify and send helpers into JsUtils, which builds the javascript: call and runs it on the UI
 * thread. Calls that drive BLE control or the window are moved to the main thread first.
 * setBleManager and setBusinessManager must be called before the page uses any method that reads
 * those managers.
 */
package com.talletia.smarthome.slh5;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.talletia.common.utils.ZLog;
import com.talletia.sl.bleDevice.BleDeviceControl;
import com.talletia.sl.business.BusinessManager;
import com.talletia.sl.system.BleManager;
import com.talletia.sl.system.SystemManager;
import com.talletia.sl.tool.ToolManager;

import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge {
    public static final String TAG = "JSBridge";

    /**
     * The host context. Results reach the page only when it is an Activity, because
     * JsUtils.loadUrl skips everything else. Title bar changes, finishing and title visibility
     * also depend on its type.
     */
    private final Context context;

    private final WebView webView;

    private BleManager bleManager;

    private BusinessManager businessManager;

    /**
     * Only one connect callback id is kept. A later connectBle replaces it, so a result from an
     * earlier connection goes to whichever id is stored when that result arrives.
     */
    private String connectCallbackId;

    /**
     * Written by subscribeBleEvent. Every event from the shared bleEventCallback goes to the
     * latest id stored here.
     */
    private String bleEventCallbackId;

    /**
     * Set from JavaScript through overrideBackPressed and read by handleBackPressed.
     */
    private boolean backPressOverridden = false;

    /**
     * One listener shared by every connect. It reads connectCallbackId when the result arrives,
     * not when the connect was requested.
     */
    private final BleDeviceControl.BleConnectDeviceCallback connectCallback = new BleDeviceControl.BleConnectDeviceCallback() {
        @Override
        public void onResult(int errCode, String responseData) {
            ZLog.d(TAG, "connectBle onResult: errCode = " + errCode + "; responseData = " + responseData);
            notifyResult(JSBridge.this, connectCallbackId, errCode, responseData);
        }
    };

    private final BleDeviceControl.BleRegisterEventCallback bleEventCallback = new BleDeviceControl.BleRegisterEventCallback() {
        @Override
        public void onEvent(String data) {
            ZLog.d(TAG, "subscribeBleEvent onEvent: " + data);
            notifyEventCallback(JSBridge.this, bleEventCallbackId, data);
        }
    };

    public JSBridge(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public void setBleManager(BleManager bleManager) {
        this.bleManager = bleManager;
        // Each adapter state change is pushed as JSON to every id registered through
        // onBluetoothAdapterStateChange.
        this.bleManager.addListeners(json -> notifyBluetoothCallbacks(json));
    }

    public void setBusinessManager(BusinessManager businessManager) {
        this.businessManager = businessManager;
    }

    @JavascriptInterface
    public void h5ConsoleLogPrint(String tag, String data) {
        SystemManager.h5ConsoleLogPrint(tag, data);
    }

    @JavascriptInterface
    public void renameDevice(String deviceId, String deviceName, final String callbackId) {
        // Only errCode is forwarded and responseData is dropped, so the page receives
        // {"errcode":n}.
        businessManager.renameDevice(deviceId, deviceName, new BusinessManager.ResultCallback() {
            @Override
            public void onResult(int errCode, String responseData) {
                notifyCode(JSBridge.this, callbackId, errCode);
            }
        });
    }

    @JavascriptInterface
    public void deleteDevice(String deviceId, final String callbackId) {
        businessManager.deleteDevice(context.getApplicationContext(), deviceId, new BusinessManager.ResultCallback() {
            @Override
            public void onResult(int errCode, String responseData) {
                notifyCode(JSBridge.this, callbackId, errCode);
            }
        });
    }

    @JavascriptInterface
    public void subscribeBleEvent(String deviceId, String bleMac, String callbackId) {
        // The id is stored on the calling thread before registration is posted, so an event that
        // arrives right after registration already has a target.
        this.bleEventCallbackId = callbackId;
        runOnMainThread(() -> registerBleEvent(deviceId, bleMac));
    }

    private void registerBleEvent(String deviceId, String bleMac) {
        BleDeviceControl.getInstance().subscribeBleEvent(deviceId, bleMac, bleEventCallback);
    }

    @JavascriptInterface
    public void sendCommand(String deviceId, String bleMac, String sid, String data, String callbackId) {
        runOnMainThread(() -> sendBleCommand(deviceId, bleMac, sid, data, callbackId));
    }

    @JavascriptInterface
    public void sendData(String deviceId, String bleMac, String data, boolean confirm, String callbackId) {
        runOnMainThread(() -> sendBleData(deviceId, bleMac, data, callbackId, confirm));
    }

    @JavascriptInterface
    public void connectBle(String deviceId, String bleMac, String callbackId) {
        runOnMainThread(() -> connectBleDevice(deviceId, bleMac, callbackId));
    }

    @JavascriptInterface
    public void getCurrentRegisteredDevice(String callbackId) {
        // Runs on the WebView's JavaScript bridge thread, not the main thread. The raw string is
        // passed to the callback with no errcode wrapper.
        notifyResultString(callbackId, businessManager.getCurrentRegisteredDevice());
    }

    @JavascriptInterface
    public void onBluetoothAdapterStateChange(String callbackId) {
        if (!TextUtils.isEmpty(callbackId)) {
            // Empty ids are ignored, since sendRawCallback would drop them anyway.
            bleManager.bluetoothJsCallbacks.add(callbackId);
        }
    }

    @JavascriptInterface
    public void getBluetoothAdapterState(String callbackId) {
        notifyResultString(callbackId, bleManager.getBluetoothAdapterState().toString());
    }

    @JavascriptInterface
    public int openBluetoothAdapter() {
        return bleManager.openBluetoothAdapter();
    }

    @JavascriptInterface
    public int closeBluetoothAdapter() {
        return bleManager.closeBluetoothAdapter();
    }


    @JavascriptInterface
    public void getSystemInfoSync(String callbackId) {
        notifyResultString(callbackId, SystemManager.getSystemInfoSync(context.getApplicationContext()).toString());
    }

    @JavascriptInterface
    public int getDarkMode() {
        return SystemManager.getDarkMode(context.getApplicationContext());
    }
    @JavascriptInterface
    public int getPadLandscape() {
        return SystemManager.getPadLandscape(context.getApplicationContext());
    }

    @JavascriptInterface
    public void getStatusBarHeight(String callbackId) throws JSONException{
        int statusBarHeight = SystemManager.getStatusBarHeight(this.context.getApplicationContext());
        JSONObject json = new JSONObject();
        json.put("statusBarHeight", statusBarHeight);
        notifyResultString(callbackId, json.toString());
    }

    @JavascriptInterface
    public String getAppLanguageSync() {
        return businessManager.getAppLanguageSync();
    }

    @JavascriptInterface
    public void getAppType(String callbackId){
        if(!TextUtils.isEmpty(callbackId)) {
            // Answers with a fixed string, not a result JSON.
            JsUtils.loadUrl(JsUtils.getCallBackUrl(callbackId, "zte"), webView, context);
        }
    }

    @JavascriptInterface
    public String getStorageSync(String key) {
        // Storage is read under the current registered device id, so the same key can hold a
        // different value for each device.
        return ToolManager.getStorageSync(businessManager.getCurrentRegisteredDeviceId(), key);
    }

    @JavascriptInterface
    public void getNetworkState(String callbackId) throws JSONException {
        int state = SystemManager.getNetworkState(context.getApplicationContext());
        JSONObject json = new JSONObject();
        json.put("state", state);
        notifyResultString(callbackId, json.toString());
    }

    @JavascriptInterface
    public void downloadFile(
            String filePath,
            String fileName,
            String callbackId
    ) {
        // The download is tied to the current registered device id. Both errCode and responseData
        // come back as a result JSON.
        ToolManager.downloadFile(businessManager.getCurrentRegisteredDeviceId(), filePath, fileName,
                new ToolManager.ToolManagerCallback() {
                    @Override
                    public void onResult(int errCode, String responseData) {
                        notifyResult(JSBridge.this, callbackId, errCode, responseData);
                    }
                }
        );
    }

    @JavascriptInterface
    public void toast(String duration, String message) {
        runOnMainThread(() -> showToast(message, duration));
    }

    @JavascriptInterface
    public boolean isScreenSpreaded() {
        return SystemManager.isScreenSpreaded();
    }

    @JavascriptInterface
    public void modifyTitleBar(boolean isWhite, String color, String callbackId) {
        ZLog.d(TAG, "modifyTitleBar: isWhite = " + isWhite + "; color = " + color);
        // The request is logged before the hop, so it appears in the log even if applying it later
        // fails.
        runOnMainThread(() -> applyTitleBar(isWhite, color, callbackId));
    }

    @JavascriptInterface
    public void setTitleVisible(boolean isVisible) {
        runOnMainThread(() -> applyTitleVisible(isVisible));
    }

    @JavascriptInterface
    public void finishDeviceActivity() {
        runOnMainThread(() -> finishActivity());
    }

    @JavascriptInterface
    public void overrideBackPressed(boolean override, final String callbackId) {
        runOnMainThread(() -> setBackPressOverride(override, callbackId));
    }

    @JavascriptInterface
    public void reportOTADatas(String datas, final String callbackId) {
        businessManager.reportOTADatas(datas, new BusinessManager.ResultCallback() {
            @Override
            public void onResult(int errCode, String responseData) {
                notifyResult(JSBridge.this, callbackId, errCode, responseData);
            }
        });
    }

    @JavascriptInterface
    public void getDeviceOTAHistory(String sid, final String callbackId) {
        String deviceId = businessManager.getCurrentRegisteredDeviceId();
        businessManager.getDeviceOTAHistory(deviceId, sid, new BusinessManager.ResultCallback() {
            @Override
            public void onResult(int errCode, String responseData) {
                // Uses the object form, so a JSON response reaches the page as a parsed object or
                // array instead of a string.
                notifyObjectResult(JSBridge.this, callbackId, errCode, responseData);
            }
        });
    }

    /**
     * If JavaScript has turned on the override, asks the page to run its global goBack() and
     * returns true. Otherwise it returns false and does nothing.
     */
    public boolean handleBackPressed() {
        if (!backPressOverridden) {
            return false;
        }
        runOnMainThread(() -> goBack2());
        return true;
    }

    private void notifyEventCallback(JSBridge jsBridge, String bleCallbackId, String data) {
        jsBridge.sendRawCallback(bleCallbackId, data);
    }

    /**
     * Sends the same JSON text to every registered adapter-state callback id.
     */
    private void notifyBluetoothCallbacks(JSONObject json) {
        for (String jsCb : bleManager.bluetoothJsCallbacks) {
            sendRawCallback(jsCb, json.toString());
        }
    }

    private void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(task);
    }

    private void sendResult(String callbackId, int errCode) {
        sendResultJson(callbackId, errCode, "");
    }

    /**
     * Wraps the values with generateResultJson. For example, errCode -1 with "x" sends
     * {"errcode":-1,"responseData":"x"}. An empty id means the page wants no reply, so nothing is
     * sent.
     */
    private void sendResultJson(String callbackId, int errCode, String responseData) {
        if (!TextUtils.isEmpty(callbackId)) {
            JsUtils.loadUrl(JsUtils.getCallBackUrl(callbackId, JsUtils.generateResultJson(errCode, responseData)), webView, context);
        }
    }

    /**
     * Passes data unchanged as the callback argument. An empty id sends nothing.
     */
    private void sendRawCallback(String callbackId, String data) {
        if (!TextUtils.isEmpty(callbackId)) {
            JsUtils.loadUrl(JsUtils.getCallBackUrl(callbackId, data), webView, context);
        }
    }

    private void notifyResultString(String callbackId, String data) {
        sendRawCallback(callbackId, data);
    }

    private static void notifyResult(JSBridge jsBridge, String callbackId, int errCode,
                                     String responseData) {
        jsBridge.sendResultJson(callbackId, errCode, responseData);
    }

    private void sendObjectResult(String callbackId, int errCode, String responseData) {
        if (!TextUtils.isEmpty(callbackId)) {
            JsUtils.loadUrl(JsUtils.getCallBackUrl(callbackId, JsUtils.generateObjectResultJson(errCode, responseData)), webView, context);
        }
    }

    private static void notifyCode(JSBridge jsBridge, String callbackId, int errCode) {
        jsBridge.sendResult(callbackId, errCode);
    }

    private static void notifyObjectResult(JSBridge jsBridge, String callbackId, int errCode, String responseData) {
        jsBridge.sendObjectResult(callbackId, errCode, responseData);
    }

    /**
     * Empty ids fail at once with -1 and leave connectCallbackId unchanged. Otherwise the id is
     * stored first so the shared connectCallback can find it.
     */
    private void connectBleDevice(String deviceId, String bleMac, String callbackId) {
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(bleMac)) {
            sendResultJson(callbackId, -1, "deviceId or bleMac is empty");
        } else {
            this.connectCallbackId = callbackId;
            BleDeviceControl.getInstance().connectDevice(deviceId, bleMac, this.connectCallback);
        }
    }

    private void applyTitleBar(boolean isWhite, String color, String callbackId) {
        // Starts at 11, which is what the page receives if the context is not an Activity or if
        // any window call throws.
        int errCode = 11;
        if (this.context instanceof Activity) {
            Activity activity = (Activity) this.context;
            try {
                View decorView = activity.getWindow().getDecorView();
                int flags = decorView.getSystemUiVisibility();
                // isWhite clears LIGHT_STATUS_BAR so the status bar icons are light. false sets it
                // so the icons are dark.
                if (isWhite) {
                    flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }

                // "0" means a white background. Any other value must be #RRGGBB or #AARRGGBB, or
                // the call ends with 11 and neither the color nor the icon flags are applied. For
                // example, "red" gives 11, and "#FF112233" with isWhite false gives dark icons and
                // 0.
                if ("0".equals(color)) {
                    activity.getWindow().setStatusBarColor(Color.WHITE);
                } else if (!JsUtils.isValidHexColor(color)) {
                    sendResult(callbackId, 11);
                    return;
                } else {
                    activity.getWindow().setStatusBarColor(Color.parseColor(color));
                }

                // The flags are applied only after the color has been set.
                decorView.setSystemUiVisibility(flags);
                errCode = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sendResult(callbackId, errCode);
    }

    private void applyTitleVisible(boolean isVisible) {
        if (this.context instanceof TitleBarController) {
            try {
                ((TitleBarController) this.context).setTitleVisible(isVisible);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showToast(String message, String duration) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            // An empty duration counts as 3.5. Values of 3.5 or more pick 1 (Toast.LENGTH_LONG)
            // and smaller values pick 0 (LENGTH_SHORT). For example, "2" gives a short toast, and
            // "abc" throws and falls back to a short toast.
            float durationNum = TextUtils.isEmpty(duration) ? 3.5f : Float.parseFloat(duration);
            int duration2 = durationNum >= 3.5f ? 1 : 0;
            Toast.makeText(this.context, message, duration2).show();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
        }
    }

    private void setBackPressOverride(boolean override, String callbackId) {
        backPressOverridden = override;
        // Enabling reports 0 and disabling reports 11, so the page gets a nonzero code whenever
        // the override is off.
        sendResult(callbackId, override ? 0 : 11);
    }

    private void finishActivity() {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    private void goBack2() {
        // Calls a global goBack function that the page has to define.
        String url = "javascript:goBack()";
        JsUtils.loadUrl(url, webView, context);
    }

    private void sendBleCommand(String deviceId, String bleMac, String sid, String data, String callbackId) {
        // All four values are required. Any empty one returns -1 with the same message.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(bleMac) || TextUtils.isEmpty(sid) || TextUtils.isEmpty(data)) {
            sendResultJson(callbackId, -1, "deviceId or bleMac is empty");
            return;
        }
        // Builds {"sid":sid,"data":parsed}. For example, sid "s1" with data "{\"on\":1}" becomes
        // {"sid":"s1","data":{"on":1}}. Data that is not a JSON object, such as "[1]", returns -1.
        JSONObject json = new JSONObject();

        JSONObject jobj;
        try {
            jobj = new JSONObject(data);
            json.put("sid", sid);
            json.put("data", jobj);
        } catch (Exception e) {
            sendResultJson(callbackId, -1, "data is not a valid JSON object");
            return;
        }

        // Always asks for confirmation. Each call gets its own SendCommandCallback, so concurrent
        // commands keep their callback ids apart.
        BleDeviceControl.getInstance().sendCommand(bleMac, json, true, new SendCommandCallback(this, callbackId));
    }

    private void sendBleData(String deviceId, String bleMac, String data, String callbackId, boolean confirm) {
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(bleMac) || TextUtils.isEmpty(data)) {
            sendResultJson(callbackId, -1, "deviceId or bleMac is empty");
        } else {
            // data is sent unchanged with the page's confirm flag, and each call gets its own
            // callback object.
            BleDeviceControl.getInstance().sendData(bleMac, data, confirm, new SendDataCallback(this, callbackId));
        }
    }

    /**
     * Holds the callback id per call instead of in a shared field, so results of overlapping sends
     * go to the right JavaScript callbacks.
     */
    static class SendDataCallback implements BleDeviceControl.BleSendCommandCallback {
        private final JSBridge bridge;

        private final String callbackId;

        public SendDataCallback(JSBridge bridge, String callbackId) {
            this.bridge = bridge;
            this.callbackId = callbackId;
        }

        @Override
        public void onResult(int errCode, String responseData) {
            ZLog.d(TAG, "sendData onResult: errCode = "
                    + errCode + ";" + " responseData = " + responseData);
            JSBridge.notifyResult(this.bridge, this.callbackId, errCode, responseData);
        }
    }

    static class SendCommandCallback implements BleDeviceControl.BleSendCommandCallback {
        private final JSBridge bridge;

        private final String callbackId;

        public SendCommandCallback(JSBridge bridge, String callbackId) {
            this.bridge = bridge;
            this.callbackId = callbackId;
        }

        @Override
        public void onResult(int errCode, String responseData) {
            ZLog.d(TAG, "sendCommand onResult: errCode = "
                    + errCode + "; responseData = " + responseData);
            JSBridge.notifyResult(this.bridge, this.callbackId, errCode, responseData);
        }
    }

    @JavascriptInterface
    public long getAppVersionCode() {
        return SystemManager.getAppVersionCode(this.context.getApplicationContext());
    }

}
