package cn.com.talletia.rn.bridge.rnmodel.sl;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The system native module of the camera plug-ins, registered by SLPackage under its class name.
 */
public class SystemModule extends ReactContextBaseJavaModule {

    public SystemModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "SystemModule";
    }
}
