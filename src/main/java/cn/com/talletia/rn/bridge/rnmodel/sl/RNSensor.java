package cn.com.talletia.rn.bridge.rnmodel.sl;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * A sensor native module of the camera plug-ins: one instance a sensor, registered by SLIJKPackage under the name it
 * is given, for the android.hardware.Sensor type it is given.
 */
public class RNSensor extends ReactContextBaseJavaModule {
    private final String name;
    private final int sensorType;

    public RNSensor(ReactApplicationContext reactContext, String name, int sensorType) {
        super(reactContext);
        this.name = name;
        this.sensorType = sensorType;
    }

    @NonNull
    @Override
    public String getName() {
        return name;
    }
}
