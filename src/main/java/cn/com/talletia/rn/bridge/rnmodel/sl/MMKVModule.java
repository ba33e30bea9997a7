package cn.com.talletia.rn.bridge.rnmodel.sl;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The MMKV storage native module of the camera plug-ins, registered by SLIJKPackage under its class name (the
 * per-device store is ZMMKVModule).
 */
public class MMKVModule extends ReactContextBaseJavaModule {

    public MMKVModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "MMKVModule";
    }
}
