/*
 * Passes launcher start requests on to React Native JS, and stores string values that JS pushes
 * in. The module registers itself on the default EventBus in initialize and unregisters in
 * onCatalystInstanceDestroy, which invalidate also calls, so StartEvent posts are handled only
 * while the React instance lives. onEvent picks a route from the event's main start value and
 * checks which activity is current. It then sets the static startFromLauncher flag and emits a
 * "StartEvent" map to JS.
 */
package cn.com.talletia.rn.bridge.rnmodel;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.talletia.android.util.MmkvUtils;
import cn.com.talletia.rn.RNServiceActivity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.mars.xlog.Log;
import com.talletia.smarthome.nas.launcher.StartEvent;
import com.talletia.smarthome.nas.util.NasUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提供NAS模块和主包模块的事件传递能力
 *
 */
public class ShareModule extends ReactContextBaseJavaModule {
    private static final String TAG = "NAS LauncherSharedModule";
    /**
     * Each of the three setters hands the raw JS string to saveData under its own fixed key, and
     * the promise resolves true once the write returns.
     */
    @ReactMethod
    public void setNetSpeed(String data, Promise promise) {
        saveData("speeds", data, promise);
    }

    @ReactMethod
    public void setNasStorage(String data, Promise promise) {
        saveData("storage", data, promise);
    }

    @ReactMethod
    public void setHomeGardData(String data, Promise promise) {
        saveData("HomeGard", data, promise);
    }

    /**
     * This flag is static, so every instance shares it, and nothing here resets it; it is set to
     * true before each StartEvent emission.
     */
    public static boolean startFromLauncher;

    public ShareModule(@Nullable ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "LauncherSharedModule";
    }

    @Override
    public void initialize() {
        super.initialize();
        // Registration is paired with the unregister in onCatalystInstanceDestroy, and without it
        // onEvent is never called.
        EventBus.getDefault().register(this);
    }

    @Override
    public void invalidate() {
        // Teardown goes through the destroy callback, so the EventBus unregister runs whichever of
        // the two hooks the bridge calls.
        onCatalystInstanceDestroy();
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING delivers on the poster's thread, so the routing and any activity start run on
     * whatever thread posted the StartEvent.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(StartEvent event) {
        Log.d(TAG, "onEvent: " + event);
        // For example, "netManager" goes to gotoMainRN and "homeAssist" goes to goToNas; a switch
        // on a String needs a non-null value.
        switch (event.getMainStart()) {
            case "homeGard":
            case "netManager":
                gotoMainRN(event);
                break;
            case "homeStorage":
            case "homeAssist":
                goToNas(event);
                break;
            default:
                handleUnknownStartType(event);
        }
    }

    private void goToNas(StartEvent event) {
        Log.d(TAG,"goToNas");
        // The event is emitted only when the last activity reported by NasUtils matches the
        // current one, either RNServiceActivity on both or HomeActivity on both; any other mix is
        // only logged.
        if (NasUtils.isLastActivity("RNServiceActivity") && isNasModule()) {
            startFromLauncher = true;
            WritableMap writeMap = getMapData(event);
            sendEvent("StartEvent", writeMap);
        } else if (NasUtils.isLastActivity("HomeActivity") && isMainModule()) {
            startFromLauncher = true;
            WritableMap writeMap = getMapData(event);
            sendEvent("StartEvent", writeMap);
        } else {
            Log.d(TAG,"goToNas error");
        }
    }

    private void gotoMainRN(StartEvent event) {
        if (isMainModule()) {
            Log.d(TAG,"gotoMainRN startFromLauncher");
            startFromLauncher = true;
            // When NasUtils reports RNServiceActivity as last, the home activity is brought
            // forward before the event is emitted.
            if (NasUtils.isLastActivity("RNServiceActivity")) {
                startMainActivity();
            }
            WritableMap writeMap = getMapData(event);
            sendEvent("StartEvent", writeMap);
        }
    }

    private void handleUnknownStartType(StartEvent event) {
        Log.w(TAG, "Unknown main start type received: " + event.getMainStart());
    }

    private boolean isMainModule() {
        Activity currentActivity = getCurrentActivity2();
        if (currentActivity != null) {
            Log.d(TAG,"isMainModule: " + currentActivity.getLocalClassName());
            // This is a substring match on the local class name, while isNasModule uses an
            // instanceof check.
            return currentActivity.getLocalClassName().contains("HomeActivity");
        } else {
            Log.d(TAG,"isMainModule: false" );
        }
        return false;
    }

    private boolean isNasModule() {
        Activity currentActivity = getCurrentActivity2();
        if (currentActivity != null) {
            Log.d(TAG,"isNasModule: " + currentActivity.getLocalClassName());
            return currentActivity instanceof RNServiceActivity;
        } else {
            Log.d(TAG,"isNasModule: false");
        }
        return false;
    }

    private WritableMap getMapData(StartEvent event) {
        WritableMap writeMap = Arguments.createMap();
        putString(writeMap, "main_start", event.getMainStart());
        // putString skips null values, so a missing sub start is absent from the JS map rather
        // than set to null.
        putString(writeMap, "sub_start", event.getSubStart());
        return writeMap;
    }

    private void putString(WritableMap map, String key, String value) {
        if (value != null) {
            map.putString(key, value);
        }
    }

    private void saveData(String key, String value, Promise promise) {
        MmkvUtils.INSTANCE.put(key, value, "", null);
        promise.resolve(true);
        Log.d(TAG,"set" + key + ":" + value);
    }

    public void sendEvent(String eventName, @Nullable Object params) {
        try {
            // Without an active React instance the event is dropped, and exceptions from emit are
            // printed, not rethrown.
            if (getReactApplicationContext() != null && getReactApplicationContext().hasActiveReactInstance()) {
                Log.d(TAG,"sendEvent: " + eventName + "---" + params);
                getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Activity getCurrentActivity2() {
        if (getReactApplicationContext() != null) {
            return getReactApplicationContext().getCurrentActivity();
        } else {
            Log.d(TAG,"getCurrentActivity2 getReactApplicationContext null");
        }
        return null;
    }

    private void startMainActivity() {
        Log.d(TAG,"startMainActivity");
        if (getReactApplicationContext() != null && getReactApplicationContext().getCurrentActivity() != null) {
            Intent intent = new Intent();
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity and
            // removes the activities above it, instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setComponent(new ComponentName("com.welvitor.zlife.fttr", "com.talletia.smarthome.ui.home.HomeActivity"));
            getReactApplicationContext().getCurrentActivity().startActivity(intent);
        }
        else {
            Log.w(TAG, "ReactApplicationContext or CurrentActivity is null, cannot start activity.");
        }
    }
}
