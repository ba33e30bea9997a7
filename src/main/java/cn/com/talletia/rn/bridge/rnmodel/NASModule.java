package cn.com.talletia.rn.bridge.rnmodel;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The NAS native module of the RN plug-ins, registered by ZTEPackage under its class name; its methods are those the
 * plug-ins' JavaScript calls.
 */
public class NASModule extends ReactContextBaseJavaModule {

    public NASModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "NASModule";
    }
}
