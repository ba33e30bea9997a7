package cn.com.talletia.rn.bridge.rnmodel;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The location-detector native module of the RN plug-ins, registered by ZTEPackage under its class name.
 */
public class RNLocationDetectorModule extends ReactContextBaseJavaModule {

    public RNLocationDetectorModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "RNLocationDetectorModule";
    }
}
