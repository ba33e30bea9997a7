package cn.com.talletia.rn.bridge.rnmodel;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The SMB native module of the RN plug-ins, registered by ZTEPackage under its class name.
 */
public class SmbUtilsModule extends ReactContextBaseJavaModule {

    public SmbUtilsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "SmbUtilsModule";
    }
}
