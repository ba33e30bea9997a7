/*
 * Exposes device state to JavaScript under the name "SLSystemModule". It reports the auto-rotate
 * setting, battery percentage, audio mode and navigation bar height. It also cancels notifications
 * by id and runs a reachability check over Wi-Fi. Each method answers through its Callback or
 * Promise, and most do so immediately. checkCameraNet answers later from its own thread.
 */
package cn.com.talletia.rn.bridge.rnpackage.sl;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.WindowInsets;

import androidx.annotation.NonNull;

import cn.com.talletia.android.util.NetworkUtils;
import cn.com.talletia.app.base.ui.BaseApp;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.mars.xlog.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Objects;

public class SLSystemModule extends ReactContextBaseJavaModule {
    private final static String TAG = "SLSystemModule";

    private final ReactApplicationContext context;

    public SLSystemModule(ReactApplicationContext context) {
        super(context);
        this.context = context;
    }

    @NonNull
    @Override
    public String getName() {
        // The JavaScript-side module name, equal to TAG.
        return TAG;
    }

    @ReactMethod
    public void getRotation(Callback callback){
        int state = 0;
        try {
            // The setting is 1 when auto-rotate is on and 0 when off. If it is missing, the
            // callback gets the initial 0.
            state = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        callback.invoke(state);
    }

    @ReactMethod
    public void getBatteryPercentage(Callback promise){
        // With a null receiver nothing is registered; the call only returns the last sticky
        // battery broadcast, or null.
        Intent intent = context.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (Objects.nonNull(intent)){
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (level == -1 || scale == -1) {
                promise.invoke(0);
                return;
            }
            // Truncates toward zero: level 45 of scale 100 gives 45, and level 2 of scale 3 gives
            // 66.
            promise.invoke((int) (((float) level/(float) scale) * 100.0f));
        } else {
            // The callback is never invoked on this path, so the JavaScript side gets no answer.
            Log.d(TAG, "getBatteryPercentage: batteryIntent is null");
        }
    }

    @ReactMethod
    public void getMicrophoneState(Promise promise){
        Log.d(TAG, "getMicrophoneState");
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Resolves the AudioManager mode integer, such as MODE_NORMAL (0) or MODE_IN_COMMUNICATION
        // (3), not a microphone mute flag.
        promise.resolve(audioManager.getMode());
    }

    /**
     * 取消通知消息
     */
    @ReactMethod
    public void cancelMessage(int id, Promise promise) {
        Log.d(TAG, "cancelMessage with: " + id);
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Lists only notifications posted by this app that are still showing.
        StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
        for (StatusBarNotification notification : notifications) {
            int curId = notification.getId();
            if (curId == id) {
                // Passing the notification's own tag lets tagged notifications with this id be
                // removed too. Every match is cancelled, and the promise still resolves true when
                // nothing matched.
                notificationManager.cancel(notification.getTag(), curId);
            }
        }
        promise.resolve(true);
    }

    @ReactMethod
    public void checkCameraNet(Callback callback){
        Log.d(TAG, "checkCameraNet");
        // isReachable blocks for up to 3000 ms per address, so the probe runs off the calling
        // thread. Four failing addresses can take about 12 seconds. The callback is invoked from
        // this thread.
        Thread thread = new Thread(() -> {
            boolean reachable = false;
            // When Wi-Fi is not connected, no address is probed and the callback gets 0.
            if (NetworkUtils.INSTANCE.isWifiConnected(BaseApp.Companion.getInstance())) {
                String[] ips = {"223.5.5.5", "119.29.29.29", "180.76.76.76", "8.8.8.8"};
                for (int i = 0; i < 4; i++) {
                    String ip = ips[i];
                    try {
                        Log.d(TAG, "check ip = " + ip);
                        // Addresses are tried in array order. The first reachable one ends the
                        // loop, and an IOException moves on to the next.
                        reachable = InetAddress.getByName(ip).isReachable(3000);
                        if (reachable) {
                            break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            Log.d(TAG, "checkCameraNet: reachable = " + reachable);
            if (reachable){
                callback.invoke(1);
            } else {
                callback.invoke(0);
            }
        });
        // If the thread dies from an unchecked exception, the trace is printed and the callback is
        // never invoked.
        thread.setUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        thread.start();
    }

    /**
     * 通过回调返回当前activity底部导航栏的高度，没有activity时返回0
     */
    @ReactMethod
    public void checkNavigationBars(Callback callback){
        Log.d(TAG, "checkNavigationBars");
        // Fetched again below rather than kept in a local; this check only covers the moment of
        // the call.
        if (null == getCurrentActivity()){
            callback.invoke(0);
            return;
        }
        int height;
        // Below Android 6.0 the height is reported as 0. From 11 on it is the bottom of the
        // navigation-bar insets; between them it is the stable bottom inset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowInsets insets = getCurrentActivity().getWindow().getDecorView().getRootWindowInsets();
            height = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    ? insets.getInsets(WindowInsets.Type.navigationBars()).bottom
                    : insets.getStableInsetBottom();
        } else {
            height = 0;
        }
        callback.invoke(height);
    }
}
