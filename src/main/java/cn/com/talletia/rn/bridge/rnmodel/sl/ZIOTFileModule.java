/*
 * Gives JavaScript the plugin storage and cache paths of the device shown by the current activity,
 * and lets it clear that device's stored files. Both features need the current activity to be a
 * BaseSLReactActivity. Its deviceType and deviceId select the paths in
 * com.talletia.common.utils.RnPluginUtils.
 */
package cn.com.talletia.rn.bridge.rnmodel.sl;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.talletia.rn.core.sl.BaseSLReactActivity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Map;

public class ZIOTFileModule extends ReactContextBaseJavaModule {
    private static final String name = "ZIOTFile";
    /**
     * Filled lazily by getConstants and then reused, so the paths reflect the device seen on the
     * first successful build.
     */
    Map<String, Object> constants ;

    @NonNull
    @Override
    public String getName() {
        return name;
    }

    public ZIOTFileModule(ReactApplicationContext reactContext) {
        super(reactContext);
        Log.e(name, "ZIOTFileModule in");
    }

    @ReactMethod
    public void clearPluginFiles(Promise promise){
        Log.d(name, "clearPluginFiles");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Activity activity = getCurrentActivity();
                if (activity != null) {
                    if (activity instanceof BaseSLReactActivity) {
                        BaseSLReactActivity slactivity = (BaseSLReactActivity) activity;
                        com.talletia.common.utils.RnPluginUtils.clearDeviceStorageFilePath(slactivity.deviceType, slactivity.deviceId);
                        promise.resolve(true);
                    } else {
                        Log.e(name, "clearPluginFiles activity not BaseSLReactActivity");
                        promise.resolve(false);
                    }
                }else {
                    Log.e(name, "clearPluginFiles activity null");
                    promise.resolve(false);
                }
            }
        }).start();

    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        Log.e(name, "getConstants in");
        Activity activity = getCurrentActivity();
        if (activity != null) {
            if (activity instanceof BaseSLReactActivity) {
                BaseSLReactActivity slactivity = (BaseSLReactActivity) activity;
                if (!TextUtils.isEmpty(slactivity.deviceType) && !TextUtils.isEmpty(slactivity.deviceId)) {
                    // Once built, the map is returned as is, even if the current activity now
                    // shows another device.
                    if (constants == null) {
                        constants = new HashMap<>();
                        constants.put("storageFilePath", com.talletia.common.utils.RnPluginUtils.getDevicePluginFilePath(slactivity.deviceType, slactivity.deviceId));
                        constants.put("storageCachePath", com.talletia.common.utils.RnPluginUtils.getDevicePluginCacheFilePath(slactivity.deviceType, slactivity.deviceId));
                    }
                    return constants;
                }else {
                    Log.e(name, "getConstants deviceType null");
                }
            }else {
                Log.e(name, "getConstants activity not BaseSLReactActivity");
            }
        }
        return super.getConstants();
    }
}
