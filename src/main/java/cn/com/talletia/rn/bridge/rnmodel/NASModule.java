/*
 * Exposes NAS file transfers to the RN plug-ins. Each @ReactMethod passes its arguments straight
 * on to the NASTaskManager singleton in the same order, except that ReadableArray file lists first
 * go through transferList. transferList rebuilds each JS map as a TransferData by reflection over
 * its public fields, so a key counts only when it matches a field name. No method returns a value
 * or takes a callback, so any result of a transfer does not come back through this module.
 */
package cn.com.talletia.rn.bridge.rnmodel;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.talletia.smarthome.nas.entity.TransferData;
import com.talletia.smarthome.nas.task.NASTaskManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The NAS native module of the RN plug-ins, registered by ZTEPackage under its class name: each
 * method hands the plug-in's call on to the NAS task manager's method of the same name. The files
 * come as maps with the keys of TransferData.toWritableMap (its field names).
 */
public class NASModule extends ReactContextBaseJavaModule {

    public NASModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        // JS looks this module up by this exact string, so renaming it breaks every plug-in call.
        return "NASModule";
    }

    @ReactMethod
    public void onUserChange(String userAccount) {
        NASTaskManager.getsInstance().onUserChange(userAccount);
    }

    @ReactMethod
    public void onDeviceInfoChange(String jsonA, String jsonB) {
        NASTaskManager.getsInstance().onDeviceInfoChange(jsonA, jsonB);
    }

    @ReactMethod
    public void onAutoBackupSwitchChange(String userAccount, String deviceId, String nasAccount) {
        NASTaskManager.getsInstance().onAutoBackupSwitchChange(userAccount, deviceId, nasAccount);
    }

    @ReactMethod
    public void uploadFiles(String deviceId, String nasAccount, boolean all, ReadableArray files) {
        // A null files array reaches the manager as an empty list, not as null.
        NASTaskManager.getsInstance().uploadFiles(deviceId, nasAccount, all, transferList(files));
    }

    @ReactMethod
    public void downloadFiles(String deviceId, String nasAccount, String userAccount, String password, boolean all,
                              ReadableArray files) {
        NASTaskManager.getsInstance().downloadFiles(deviceId, nasAccount, userAccount, password, all, transferList(files));
    }

    @ReactMethod
    public void pauseFiles(String deviceId, String nasAccount, String taskType, ReadableArray files, boolean all) {
        // Mind the argument order: files come before the all flag here and in resumeFiles and
        // deleteFiles, but after it in uploadFiles and downloadFiles.
        NASTaskManager.getsInstance().pauseFiles(deviceId, nasAccount, taskType, transferList(files), all);
    }

    @ReactMethod
    public void resumeFiles(String deviceId, String nasAccount, String userAccount, String password, String taskType,
                            ReadableArray files, boolean all) {
        NASTaskManager.getsInstance().resumeFiles(deviceId, nasAccount, userAccount, password, taskType,
                transferList(files), all);
    }

    @ReactMethod
    public void deleteFiles(String deviceId, String nasAccount, String taskType, ReadableArray files, boolean all) {
        NASTaskManager.getsInstance().deleteFiles(deviceId, nasAccount, taskType, transferList(files), all);
    }

    @ReactMethod
    public void quit() {
        NASTaskManager.getsInstance().quit();
    }

    /** The plug-in's file maps as TransferData: each key that names a field sets it (none: an empty list). */
    static List<TransferData> transferList(ReadableArray files) {
        List<TransferData> list = new ArrayList<>();
        // The null check sits in the loop condition, so a null array gives an empty list without
        // the loop ever running.
        for (int i = 0; files != null && i < files.size(); i++) {
            ReadableMap map = files.getMap(i);
            TransferData data = new TransferData();
            // getFields lists only public fields, inherited ones included, so a non-public field
            // is never set from the map.
            for (Field field : TransferData.class.getFields()) {
                String key = field.getName();
                // Static fields, keys the map lacks and JS null values are all skipped, so such
                // fields keep whatever the TransferData constructor gave them.
                if (Modifier.isStatic(field.getModifiers()) || !map.hasKey(key) || map.isNull(key)) {
                    continue;
                }
                try {
                    if (field.getType() == int.class) {
                        field.setInt(data, map.getInt(key));
                    } else if (field.getType() == boolean.class) {
                        field.setBoolean(data, map.getBoolean(key));
                    } else {
                        // Any other field gets a string. A JS number is first cut to a whole long,
                        // so 1700000000123 becomes "1700000000123" rather than
                        // "1.700000000123E12", and 3.7 becomes "3". A JS string is stored as
                        // given.
                        field.set(data, map.getType(key) == ReadableType.Number
                                ? String.valueOf((long) map.getDouble(key)) : map.getString(key));
                    }
                } catch (IllegalAccessException e) {
                    // An access failure aborts the whole conversion instead of adding a
                    // half-filled record.
                    throw new IllegalStateException(e);
                }
            }
            list.add(data);
        }
        return list;
    }
}
