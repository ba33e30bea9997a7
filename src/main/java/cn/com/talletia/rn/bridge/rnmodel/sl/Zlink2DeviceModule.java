/*
 * Lets JavaScript send command payloads to a device through the ZLink2DeviceControl singleton,
 * using three entry points that call sendCmd, sendCmdFromRemote and sendCmdFromLocalForRN. Each
 * wraps the JS callback in a Zlink2Callback so results arrive node-style: on success the callback
 * gets (null, result), on error only the numeric error code. A synchronous exception while sending
 * becomes code -2.
 */
package cn.com.talletia.rn.bridge.rnmodel.sl;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.talletia.common.utils.ZLog;
import com.talletia.zlink2devicemodule.ZLink2DeviceControl;
import com.talletia.zlink2devicemodule.data.Zlink2Callback;

public class Zlink2DeviceModule extends ReactContextBaseJavaModule {

    private static final String TAG = "Zlink2DeviceModule";

    private ReactContext RnContext;

    public Zlink2DeviceModule(ReactApplicationContext reactContext) {
        super(reactContext);
        RnContext = reactContext;
    }


    @NonNull
    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void sendCmd(String deviceId,String devicename, String payload, Callback callback) {
        ZLog.d(TAG, "sendCmd deviceId:" + deviceId);
        try {
            ZLink2DeviceControl.getInstance().sendCmd(deviceId,devicename,payload, new Zlink2Callback() {
                @Override
                public void onError(int errCode, String errorMsg) {
                    // The error message is not passed on; JavaScript sees only errCode as the
                    // first argument.
                    callback.invoke(errCode);
                    ZLog.d(TAG, "sendCmd onError callback:" + callback);
                }

                @Override
                public void onResult(String result) {
                    // A null first argument is how JavaScript tells success from failure.
                    callback.invoke(null,result);
                    ZLog.d(TAG, "sendCmd  onResult callback:" + callback);
                }
            });
        }catch (Exception e){
            // Reached when sending throws synchronously; JavaScript then receives -2 as the error
            // code.
            callback.invoke(-2);
        }
    }


    @ReactMethod
    public void sendCmdFromCloud(String deviceId,String devicename, String payload, Callback callback) {
        ZLog.d(TAG, "sendCmdFromCloud deviceId:" + deviceId);
        try {
            ZLink2DeviceControl.getInstance().sendCmdFromRemote(deviceId,devicename, payload, new Zlink2Callback() {
                @Override
                public void onError(int errCode, String errorMsg) {
                    callback.invoke(errCode);
                }

                @Override
                public void onResult(String result) {
                    callback.invoke(null,result);
                }
            });
        }catch (Exception e){
            callback.invoke(-2);
        }
    }


    @ReactMethod
    public void sendCmdFromLocal(String deviceId,String devicename, String payload, Callback callback) {
        ZLog.d(TAG, "sendCmdFromLocal deviceId:" + deviceId);
        try {
            ZLink2DeviceControl.getInstance().sendCmdFromLocalForRN(deviceId, devicename,payload, new Zlink2Callback() {
                @Override
                public void onError(int errCode, String errorMsg) {
                    callback.invoke(errCode);
                }

                @Override
                public void onResult(String result) {
                    callback.invoke(null,result);
                }
            });
        }catch (Exception e){
            callback.invoke(-2);
        }
    }

}
