/*
 * Key-value storage for JavaScript on top of MmkvUtils, split into two stores. setStr, getStr,
 * remove, hasKey and clearAll use one file per user and device, named by the SHA-256 hash of the
 * user id followed by the device id. The product model cache methods use one file per user and
 * prefix every key. Both names are computed on first use and then kept, so setDevId must run
 * before the first per-device call for its id to count. Most methods block on the bridge, catch
 * exceptions and fall back to defaults.
 */
package cn.com.talletia.rn.bridge.rnmodel.sl;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.com.talletia.android.util.AESFactory;
import cn.com.talletia.android.util.AppUtils;
import cn.com.talletia.android.util.MmkvUtils;
import cn.com.talletia.rn.core.sl.BaseSLReactActivity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.mars.xlog.Log;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.utils.ZLog;

import lib.zte.homecare.znative.ZTELib;

public class ZMMKVModule extends ReactContextBaseJavaModule {
    private static final String TAG = "ZMMKVModule";
    private String fileName;
    private String productIdCapabilityFileName;
    /**
     * Prefix added to every product model key, so key "abc" is stored as "product-model-info-abc".
     */
    private String COMMON_KEY = "product-model-info-";
    /**
     * Device id used in the per-device file name; set by setDevId or, failing that, looked up from
     * the activity by getFileName.
     */
    private String devId;


    public ZMMKVModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Uses the activity's deviceId, falling back to getComponentNameSL when that is empty; returns
     * an empty string when there is no activity or it is of another type.
     */
    public String getDevId(){
        Activity activity = getCurrentActivity();
        String name = "";
        if (activity != null) {
            if (activity instanceof BaseSLReactActivity) {
                name = ((BaseSLReactActivity) activity).deviceId;
                ZLog.e(TAG, "getDevId devId:" + name);
                if (TextUtils.isEmpty(name)) {
                    name = ((BaseSLReactActivity) activity).getComponentNameSL();
                }
            } else {
                ZLog.e(TAG, "getDevId getCurrentActivity not BaseSLReactActivity");
            }
        } else {
            ZLog.e(TAG, "getDevId getCurrentActivity null");
        }
        ZLog.d(TAG, "getDevId:" + name);
        return name;
    }

    private String getFileName(){
        // Computed once: after fileName is set, later changes to devId or to the user no longer
        // change which file is used.
        if (TextUtils.isEmpty(this.fileName)){
            if (TextUtils.isEmpty(devId)){
                devId = getDevId();
                if (TextUtils.isEmpty(devId)){
                    // Only logged; the file name is still hashed from the user id and the current
                    // devId value.
                    Log.e(TAG, "getStr: devId is empty!");
                }
            }
            this.fileName = AppUtils.INSTANCE.getHashString(AppMainBackend.getInstance().getUserId() + devId, "SHA-256");
            ZLog.d(TAG, "getFileName:" + this.fileName);
        }
        return this.fileName;
    }

    /**
     * 获取分文件
     */
    private String getProductIdCapabilityFileName(){
        // Independent of the device, so the product model cache is shared across devices for the
        // same user; it is also computed once per module instance.
        if (TextUtils.isEmpty(this.productIdCapabilityFileName)){
            this.productIdCapabilityFileName = AppUtils.INSTANCE.getHashString(AppMainBackend.getInstance().getUserId()+"productIdCapability", "SHA-256");
            ZLog.d(TAG, "getProductIdCapabilityFileName:" + this.productIdCapabilityFileName);
        }
        return this.productIdCapabilityFileName;
    }


    private String getCryptKey(String key){
        if (TextUtils.isEmpty(key)) {
            key = null;
        }
        ZLog.d(TAG, "getCryptKey:" + key);
        return key;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void setDevId(String devId){
        // Only the first non-empty id is kept and later calls are ignored; a call with an empty id
        // leaves the field open for the next one.
        if (TextUtils.isEmpty(this.devId)) {
            Log.d(TAG, "setDevId: devId = " +  devId);
            this.devId = devId;
        }
    }

    @ReactMethod
    public void setCachedProductModelInfo(String key, String value){
        try {
            String productIdCapabilityFileName = getProductIdCapabilityFileName();
            key =  COMMON_KEY + key;
            // The key is prefixed before storing, so getCachedProductModelInfo must be given the
            // same unprefixed key to find the value again.
            MmkvUtils.INSTANCE.put(key, value, productIdCapabilityFileName, null);
            ZLog.d(TAG, "setStr fileName1:" + productIdCapabilityFileName + "--key:" + key + "--v:" + value);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getCachedProductModelInfo(String key, Promise promise){
        String result = "";
        try {
            String productIdCapabilityFileName = getProductIdCapabilityFileName();
            key =  COMMON_KEY + key;
            result = MmkvUtils.INSTANCE.getString(key, "", productIdCapabilityFileName, null);
            ZLog.d(TAG, "getCachedProductModelInfo fileName1:" + productIdCapabilityFileName + "--key:" + key + "--value:" + result);
        }catch (Exception e){
            e.printStackTrace();
        }
        promise.resolve(result);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getCachedProductModelInfoSync(String key){
        String result = "";
        ZLog.d(TAG, "getCachedProductModelInfoSync enter");
        try {
            String productIdCapabilityFileName = getProductIdCapabilityFileName();
            key =  COMMON_KEY + key;
            result = MmkvUtils.INSTANCE.getString(key, "", productIdCapabilityFileName, null);
            ZLog.d(TAG, "getCachedProductModelInfoSync fileName1:" + productIdCapabilityFileName + "--key:" + key + "--value:" + result);
        }catch (Exception e){
            ZLog.d(TAG, "getCachedProductModelInfoSync Exception");
            e.printStackTrace();
        }
        return result;
    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    public void setStr(String key, String v, boolean crypt){
        try {
            String fileName = getFileName();
            String value = v;
            // With crypt set, the value is encoded with AESFactory using the key from ZTELib
            // before it is written; getStr must then be called with deCrypt set to read it back.
            if (crypt) {
                value = AESFactory.INSTANCE.encode(v, ZTELib.getInstence().getBlowfishKey());
            }
            MmkvUtils.INSTANCE.put(key, value, fileName, null);
            // Values stored encrypted are not written to the log in plain text
            ZLog.d(TAG, "setStr fileName1:" + fileName + "--key:" + key + "--v:" + (crypt ? "***" : v) + "--crypt:" + crypt);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getStr(String key, String defaultV, boolean deCrypt){
        String result = "";
        try {
            String fileName = getFileName();
            // A missing key yields defaultV, and with deCrypt set that default is passed through
            // decode as well.
            result = MmkvUtils.INSTANCE.getString(key, defaultV, fileName, null);
            if (deCrypt) {
                // If decoding throws, the catch leaves result holding the undecoded stored string,
                // and that is what is returned.
                result = AESFactory.INSTANCE.decode(result, ZTELib.getInstence().getBlowfishKey());
            }
            ZLog.d(TAG, "getStr fileName1:" + fileName + "--key:" + key + "--defaultValue:" + defaultV + "--v:" + (deCrypt ? "***" : result) + "--deCrypt:" + deCrypt);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void remove(String key){
        try {
            String fileName = getFileName();
            MmkvUtils.INSTANCE.remove(key, fileName, null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean hasKey(String key){
        // Stays false when the lookup throws, so an error reads the same as an absent key.
        boolean isKey = false;
        try {
            String fileName = getFileName();
            isKey = MmkvUtils.INSTANCE.hasKey(key,  fileName, null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return isKey;
    }
    @ReactMethod(isBlockingSynchronousMethod = true)
    public void clearAll(){
        try {
            String fileName = getFileName();
            MmkvUtils.INSTANCE.clearAll(fileName);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public String getName() {
        return TAG;
    }
}
