/*
 * Gives React Native JS access to device settings: location and Wi-Fi state queries, settings
 * screens, turning Wi-Fi on, keyboard resize handling and automatic Wi-Fi connection. Flows that
 * leave for another screen are finished in the activity-result listener that the constructor
 * registers. That listener resolves openLocationPromise for location requests, and for add-network
 * requests it settles the promise and SSID that autoConnectWifi cached in fields. Wi-Fi connection
 * outcomes reach JS twice: through the promise and through the "autoWifiResult" device event,
 * which carries a numeric string. Each pending promise is a single field, so a newer call replaces
 * an older one that is still waiting.
 */
package cn.com.talletia.rn.bridge.rnmodel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.lang.ref.WeakReference;

import cn.com.talletia.android.util.SystemSettingsUtils;
import cn.com.talletia.framework.data.logger.ZLogger;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.mars.xlog.Log;
import com.welvitor.homecare.utils.WifiConnectingUtils;

import pub.devrel.easypermissions.EasyPermissions;

public class SystemSettingsModule extends ReactContextBaseJavaModule {

    private static final String TAG = "SystemSettingsModule";
    /**
     * This is the request code passed to startActivityForResult for the location screen, and
     * onActivityResult matches on it.
     */
    private static final int REQUEST_LOCATION_CODE = 10;
    /**
     * It is tested as a bit mask against the mode passed to setSoftInputMode; for example, 18 & 16
     * == 16, so mode 18 counts as a resize request.
     */
    private static final int SOFT_INPUT_ADJUST_RESIZE = 16;

    /** View that currently carries the manual IME padding listener, and its padding before it. */
    private WeakReference<View> manualResizeView;
    /**
     * This holds the left, top, right and bottom padding in that order, and it is read only while
     * manualResizeView still resolves to a view.
     */
    private int[] manualResizeBasePadding;

    /**
     * Each field holds one pending JS promise until onActivityResult settles it, and a second call
     * overwrites the first.
     */
    Promise openLocationPromise;
    Promise openWifiAddNetworksPromise;
    /** 请求连接的 SSID，用于 REQUEST_WIFI_ADD_NETWORKS 返回后二次校验 Wi-Fi 是否已连上 */
    String openWifiAddNetworksSsid;

    /** 系统存网完成后，稍等再校验 ssid 的延迟 */
    private static final int DELAY_CHECK_WIFI_SSID_MS = 3000;

    /** React Native 事件名，供 JS 通过 RCTDeviceEventEmitter.addListener("autoWifiResult", cb) 接收 */
    private static final String EVENT_AUTO_WIFI_RESULT = "autoWifiResult";

    public SystemSettingsModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // The listener lives as long as the module, and the results for both request codes arrive
        // through it.
        addActivityEventListener(reactContext);
    }

    private void addActivityEventListener(ReactApplicationContext reactContext) {
        ActivityEventListener mActivityEventListener = new ActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
                ZLogger.INSTANCE.d(TAG, "onActivityResult--requestCode:" + requestCode + "--resultCode:" + resultCode, null);
                if (requestCode == REQUEST_LOCATION_CODE) {
                    if (openLocationPromise != null) {
                        // The promise resolves with the re-read location service state whatever
                        // resultCode says, so backing out of the screen still reports the real
                        // state.
                        openLocationPromise.resolve(SystemSettingsUtils.isLocServiceEnable(reactContext));
                    }
                }
                // REQUEST_WIFI_ADD_NETWORKS：系统添加网络界面的返回
                if (requestCode == WifiConnectingUtils.REQUEST_ADD_NETWORKS) {
                    ZLogger.INSTANCE.d(TAG, "onActivityResult REQUEST_WIFI_ADD_NETWORKS enter", null);
                    if (resultCode == Activity.RESULT_OK) {
                        // Both fields are copied and then cleared before the delayed check, so a
                        // new autoConnectWifi call during the wait cannot be settled by this
                        // result; the delayed task uses only the copies.
                        final Promise promiseCached = openWifiAddNetworksPromise;
                        final String ssidCached = openWifiAddNetworksSsid;
                        openWifiAddNetworksPromise = null;
                        openWifiAddNetworksSsid = null;
                        if (promiseCached == null || ssidCached == null) {
                            ZLogger.INSTANCE.d(TAG, "onActivityResult REQUEST_WIFI_ADD_NETWORKS promise or ssid null", null);
                            if (promiseCached != null) {
                                promiseCached.reject("NO", "promise is null or ssid is null! ssid = " + ssidCached);
                            }
                            // For example, RESULT_OK with no cached SSID sends "0" to JS and
                            // rejects the cached promise if there is one.
                            emitAutoWifiResult(reactContext, "0");
                            return;
                        }
                        // 系统保存完成后，延迟再查 Wi-Fi
                        if (activity != null) {
                            ZLogger.INSTANCE.d(TAG, "onActivityResult Activity.RESULT_OK, wait and re-check ssid", null);
                            // The task hops onto the UI thread and posts to the main looper with a
                            // 3000 ms delay, then compares the current Wi-Fi SSID with the cached
                            // one. A match resolves true and emits "1", and anything else rejects
                            // and emits "3". With a null activity no check is scheduled.
                            activity.runOnUiThread(() -> {
                                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                    boolean isCurrentSsid = WifiConnectingUtils.isCurrentWifiSsid(reactContext, ssidCached);
                                    ZLogger.INSTANCE.d(TAG, "onActivityResult delayed isCurrentWifiSsid:" + isCurrentSsid, null);
                                    if (isCurrentSsid) {
                                        promiseCached.resolve(true);
                                        emitAutoWifiResult(reactContext, "1");
                                    } else {
                                        promiseCached.reject("NO", "Wi-Fi not connected to target after save");
                                        emitAutoWifiResult(reactContext, "3");
                                    }
                                }, DELAY_CHECK_WIFI_SSID_MS);
                            });
                        }
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        // A cancel rejects any pending promise, clears both fields and emits "2".
                        if (openWifiAddNetworksPromise != null) {
                            openWifiAddNetworksPromise.reject("NO", "add network canceled");
                        }
                        openWifiAddNetworksPromise = null;
                        openWifiAddNetworksSsid = null;
                        emitAutoWifiResult(reactContext, "2");
                    } else {
                        // Any other result code only emits "3", and the cached promise and SSID
                        // stay in place.
                        emitAutoWifiResult(reactContext, "3");
                    }
                }
            }

            @Override
            public void onNewIntent(Intent intent) {
                ZLogger.INSTANCE.d(TAG, "onNewIntent", null);
            }

            @Override
            public void onUserLeaveHint(Activity activity) {
                ActivityEventListener.super.onUserLeaveHint(activity);
            }
        };
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    /**
     * 通过 DeviceEventEmitter 向 JS 发送事件，JS 侧 addListener("autoWifiResult", cb) 接收
     */
    private static void emitAutoWifiResult(ReactApplicationContext reactContext, String resultStr) {
        // The method is static so that the activity listener and WifiConnectListenerForPromise can
        // call it with the context they hold. Without an active instance it returns quietly, and
        // emit errors are logged and swallowed.
        if (reactContext == null || !reactContext.hasActiveCatalystInstance()) {
            return;
        }
        try {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(EVENT_AUTO_WIFI_RESULT, resultStr);
        } catch (Exception e) {
            ZLogger.INSTANCE.d(TAG, "emitAutoWifiResult error: " + e.getMessage(), null);
        }
    }

    @NonNull
    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void isLocServiceEnable(Promise promise) {
        promise.resolve(SystemSettingsUtils.isLocServiceEnable(getReactApplicationContext()));
    }

    @ReactMethod
    public void isWifiOpened(Promise promise) {
        ZLogger.INSTANCE.d(TAG, "isWifiOpened", null);
        boolean isWifiOpen = false;
        ReactApplicationContext reactApplicationContext = getReactApplicationContext();
        Context context = reactApplicationContext.getApplicationContext();
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            int wifiState = wm.getWifiState();
            ZLogger.INSTANCE.d(TAG, "isWifiOpened:" + wifiState, null);
            // ENABLING counts as open, so a radio that is still starting reports true; every other
            // state, or a missing WifiManager, reports false.
            isWifiOpen = wifiState == WifiManager.WIFI_STATE_ENABLED || wifiState == WifiManager.WIFI_STATE_ENABLING;
        }
        promise.resolve(isWifiOpen);
    }

    private boolean openLocationSettings() {
        // A settings screen is launched only when location is off, and the promise is then settled
        // in onActivityResult. On Android 12 (S) and later, the general settings screen is opened
        // instead of the location one.
        if (!SystemSettingsUtils.isLocServiceEnable(getReactApplicationContext())) {
            // 转到系统的  定位开关界面
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                intent = new Intent(Settings.ACTION_SETTINGS);
            } else {
                intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            }
            // With an activity, startActivityForResult routes the return into onActivityResult;
            // the application context is not an activity, so it needs NEW_TASK to start a screen.
            if (getCurrentActivity() != null) {
                getCurrentActivity().startActivityForResult(intent, REQUEST_LOCATION_CODE);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getReactApplicationContext().startActivity(intent);
            }
            return true;
        } else {
            // When location is already on, the stored promise resolves true at once and no screen
            // opens.
            if (openLocationPromise != null) {
                openLocationPromise.resolve(true);
                ZLogger.INSTANCE.d(TAG, "openLocationService return", null);
            }
        }
        return false;
    }

    /**
     * 打开手机定位开关
     */
    @ReactMethod
    public void openLocationService(Promise promise) {
        ZLogger.INSTANCE.d(TAG, "openLocationService", null);
        // The promise is stored before openLocationSettings runs, so both the immediate resolve
        // and the later onActivityResult can reach it.
        this.openLocationPromise = promise;
        openLocationSettings();
    }

    @ReactMethod
    public void openWiFi(Promise promise) {
        ZLogger.INSTANCE.d(TAG, "openWiFi", null);
        ReactApplicationContext reactApplicationContext = getReactApplicationContext();
        Context context = reactApplicationContext.getApplicationContext();
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        boolean setWifiEnabled = false;
        try {
            // When Wi-Fi is already enabled the result is true without touching the radio.
            // Otherwise setWifiEnabled is tried only if CHANGE_WIFI_STATE is granted, and its
            // return value becomes the result.
            boolean wifiEnabled = wm.isWifiEnabled();
            if (wifiEnabled) {
                setWifiEnabled = true;
                ZLogger.INSTANCE.d(TAG, "openWifi isWifiEnabled:" + wifiEnabled, null);
            } else {
                if (EasyPermissions.hasPermissions(reactApplicationContext, Manifest.permission.CHANGE_WIFI_STATE)) {
                    setWifiEnabled = wm.setWifiEnabled(true);
                    ZLogger.INSTANCE.d(TAG, "openWifi has permission setWifiEnabled:" + setWifiEnabled, null);
                } else {
                    ZLogger.INSTANCE.d(TAG, "openWifi no permission setWifiEnabled:" + setWifiEnabled, null);
                }
            }
        } catch (Exception e) {
            // An exception is logged, and the promise still resolves with whatever setWifiEnabled
            // held, so this method never rejects.
            e.printStackTrace();
            Log.e(TAG, "openWifi:" + setWifiEnabled);
        }
        ZLogger.INSTANCE.d(TAG, "openWifi:" + setWifiEnabled, null);
        promise.resolve(setWifiEnabled);
    }

    /**
     * 设置软键盘弹出模式
     *
     */
    @ReactMethod
    public void setSoftInputMode(int softInputMode) {
        ZLogger.INSTANCE.d(TAG, "setSoftInputMode:" + softInputMode, null);
        Activity activity = getCurrentActivity();
        if (activity != null) {
            // The window and view changes run on the activity's UI thread.
            activity.runOnUiThread(() -> {
                activity.getWindow().setSoftInputMode(softInputMode);
                // Missing application info gives 0, which skips the manual padding path.
                int targetSdk = activity.getApplicationInfo() != null ? activity.getApplicationInfo().targetSdkVersion : 0;
                boolean needManualResize = (softInputMode & SOFT_INPUT_ADJUST_RESIZE) == SOFT_INPUT_ADJUST_RESIZE;
                // Remove a listener installed by an earlier call and restore its baseline padding.
                View resizedView = manualResizeView != null ? manualResizeView.get() : null;
                // The previous call's listener is removed and its padding restored first, so
                // repeated calls neither stack listeners nor add up padding. For example, a base
                // bottom of 0 with the keyboard at 800 gives 800, and this resets it to 0 before
                // the new mode applies.
                if (resizedView != null) {
                    ViewCompat.setOnApplyWindowInsetsListener(resizedView, null);
                    resizedView.setPadding(manualResizeBasePadding[0], manualResizeBasePadding[1],
                            manualResizeBasePadding[2], manualResizeBasePadding[3]);
                }
                manualResizeView = null;
                // The content view is padded by hand only when the target SDK is 35 or higher and
                // the mode includes the resize bit.
                if (targetSdk >= 35 && needManualResize) {
                    View contentView = activity.findViewById(android.R.id.content);
                    if (contentView != null) {
                        int initialLeft = contentView.getPaddingLeft();
                        int initialTop = contentView.getPaddingTop();
                        int initialRight = contentView.getPaddingRight();
                        int initialBottom = contentView.getPaddingBottom();
                        manualResizeView = new WeakReference<>(contentView);
                        manualResizeBasePadding = new int[]{initialLeft, initialTop, initialRight, initialBottom};
                        // Each insets pass sets the bottom padding to the captured base plus the
                        // IME bottom inset; for example, a base of 24 with the keyboard at 900
                        // gives 924, and a hidden keyboard gives 24. The insets are returned
                        // unconsumed, so children still receive them.
                        ViewCompat.setOnApplyWindowInsetsListener(contentView, (v, insets) -> {
                            androidx.core.graphics.Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
                            v.setPadding(
                                    initialLeft,
                                    initialTop,
                                    initialRight,
                                    initialBottom + imeInsets.bottom
                            );
                            return insets;
                        });
                        // This forces an immediate pass, so the padding matches the current
                        // keyboard state without waiting for the next change.
                        ViewCompat.requestApplyInsets(contentView);
                    }
                }
            });
        }
    }

    /**
     * 自动连接WiFi
     *
     * @param ssid     wifi名(就是wifi的ssid)
     * @param passWord wifi密码
     * @param fixIp    是否使用固定IP
     * @param promise  连接回调
     */
    @ReactMethod
    public void autoConnectWifi(String ssid, String passWord, boolean fixIp, Promise promise) {
        ZLogger.INSTANCE.d(TAG, "autoConnectWifi ssid:" + ssid, null);
        Activity activity = getCurrentActivity();
        if (activity == null) {
            ZLogger.INSTANCE.d(TAG, "autoConnectWifi failed! Current Activity is null", null);
            promise.reject("NO", "Current Activity is null");
            return;
        }
        // A null or whitespace-only SSID is rejected before any permission or connection work.
        if (ssid == null || ssid.trim().isEmpty()) {
            promise.reject("NO", "SSID is empty");
            return;
        }
        WifiConnectingUtils.ensureWifiPermissions(activity);
        try {
            // Two callbacks are passed. The listener settles the promise for results that
            // WifiConnectingUtils reports directly. The launcher lambda caches the promise and
            // SSID before it starts the system add-network screen, so the fields are set by the
            // time onActivityResult sees that result.
            WifiConnectingUtils.autoConnectWifi(activity, ssid, passWord, fixIp,
                    new WifiConnectListenerForPromise(promise, activity, getReactApplicationContext()),
                    (intent, requestCode) -> {
                        openWifiAddNetworksPromise = promise;
                        openWifiAddNetworksSsid = ssid;
                        activity.startActivityForResult(intent, requestCode);
                    });
        } catch (Exception e) {
            ZLogger.INSTANCE.d(TAG, "autoConnectWifi failed! " + "WIFI_CONNECT_EXCEPTION: " + e.getMessage(), null);
            // Exceptions thrown synchronously by the connect call reject with their message.
            promise.reject("NO", e.getMessage());
        }
    }

    /**
     * 跳转到手机的Wifi列表
     */
    @ReactMethod
    public void startWifiActivity() {
        Activity activity = getCurrentActivity();
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (activity != null) {
            // The Wi-Fi list opens with plain startActivity, and no result is awaited; without an
            // activity, NEW_TASK is added for the application context.
            activity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getReactApplicationContext().startActivity(intent);
        }
    }

    /**
     * 将 WifiConnectingUtils 的 WifiConnectListener 单次回调转为 React Native Promise 的 resolve/reject。
     */
    public static class WifiConnectListenerForPromise implements WifiConnectingUtils.WifiConnectListener {
        private final Promise promise;
        private final Activity activity;
        private final ReactApplicationContext reactContext;

        public WifiConnectListenerForPromise(Promise promise, Activity activity, ReactApplicationContext reactContext) {
            this.promise = promise;
            this.activity = activity;
            this.reactContext = reactContext;
        }

        @Override
        public void handleResult(int result, String reason) {
            ZLogger.INSTANCE.d(TAG, "autoConnectWifi enter! code=" + result + ", msg=" + reason, null);
            // A null reason is replaced by a default message, so rejections always carry text.
            String msg = reason != null ? reason : "connect wifi failed";
            // 结果码：0 失败，1 成功，3 异常；其余结果码只通知 JS
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    switch (result) {
                        case 0:
                            ZLogger.INSTANCE.d(TAG, "autoConnectWifi failed! " + msg, null);
                            promise.reject("NO", msg);
                            break;
                        case 1:
                            ZLogger.INSTANCE.d(TAG, "autoConnectWifi success", null);
                            promise.resolve(true);
                            break;
                        case 3:
                            ZLogger.INSTANCE.d(TAG, "autoConnectWifi open panel Exception", null);
                            promise.reject("NO", "autoConnectWifi Exception!" + msg);
                            break;
                        default:
                            break;
                    }
                    emitAutoWifiResult(reactContext, String.valueOf(result));
                });
            } else {
                switch (result) {
                    case 0:
                        promise.reject("NO", msg);
                        break;
                    case 1:
                        promise.resolve(true);
                        break;
                    case 3:
                        // This mirrors the UI-thread branch, except that code 3 is rejected with
                        // the prefix "Exception! ".
                        promise.reject("NO", "Exception! " + msg);
                        break;
                    default:
                        break;
                }
                emitAutoWifiResult(reactContext, String.valueOf(result));
            }
        }
    }
}
