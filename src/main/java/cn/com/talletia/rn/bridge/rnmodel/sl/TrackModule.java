/*
 * Forwards tracking events from JavaScript to TrackManager. trackEvent converts the incoming
 * ReadableMap into plain Java collections with readableMapToHashMap and readableArrayToList, which
 * call each other. It serializes the result to a JSON string with fastjson and hands that string
 * to the tracker with the event id. Nothing is reported back to JavaScript; failures are only
 * logged.
 */
package cn.com.talletia.rn.bridge.rnmodel.sl;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.tencent.mars.xlog.Log;
import com.talletia.common.track.TrackManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrackModule extends ReactContextBaseJavaModule {

    private static final String TAG = "TrackModule";

    @NonNull
    @Override
    public String getName() {
        return "TrackModule";
    }

    public TrackModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void trackEvent(String eventId , ReadableMap info) {
        TrackManager trackManager = TrackManager.getInstance();
        // Returns without tracking when the TrackManager singleton is unavailable or the info map
        // is null; an empty map still produces a report, serialized as "{}".
        if (trackManager == null || info == null) return;
        try{
            String reportInfo = JSON.toJSONString(readableMapToHashMap(info));
            trackManager.trackEvent(eventId, reportInfo);
        }catch (Exception e){
            Log.e(TAG, "trackEvent: e = " + e);
        }
    }
    /**
     * 将ReadableArray转换为List
     * @param readableArray RN传递过来的ReadableArray
     * @return 转换后的List，参数为空时返回空List
     */
    private List<Object> readableArrayToList(ReadableArray readableArray) {
        List<Object> list = new ArrayList<>();
        if (readableArray == null) {
            return list;
        }
        //递归获取
        for (int i=0; i< readableArray.size(); i++) {
            ReadableType t = readableArray.getType(i);
            switch (t) {
                case Array:
                    list.add(readableArrayToList(readableArray.getArray(i)));
                    break;
                case Map:
                    list.add(readableMapToHashMap(readableArray.getMap(i)));
                    break;
                case Boolean:
                    list.add(readableArray.getBoolean(i));
                    break;
                case Number:
                    // Numbers always come through as Double, so 5 from JavaScript is stored as
                    // 5.0.
                    list.add(readableArray.getDouble(i));
                    break;
                case String:
                    list.add(readableArray.getString(i));
                    break;
                // Null elements fall here and become null entries, which keeps positions aligned.
                default:
                    list.add(null);
            }
        }
        return list;
    }

    /**
     * 将ReadableMap转换为HashMap
     * @param readableMap RN传递过来的ReadableMap
     * @return 转换后的HashMap，参数为空时返回空HashMap
     */
    private HashMap<String, Object> readableMapToHashMap(ReadableMap readableMap) {
        HashMap<String, Object> hashMap = new HashMap<>();
        if (readableMap == null) {
            return hashMap;
        }
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType t = readableMap.getType(key);
            // Unlike readableArrayToList, this switch has no default: a key whose type is not
            // listed is left out of the map, while an explicit Null is kept as a key mapped to
            // null.
            switch (t) {
                case Array:
                    hashMap.put(key, readableArrayToList(readableMap.getArray(key)));
                    break;
                case Map:
                    hashMap.put(key, readableMapToHashMap(readableMap.getMap(key)));
                    break;
                case Boolean:
                    hashMap.put(key, readableMap.getBoolean(key));
                    break;
                case Number:
                    hashMap.put(key, readableMap.getDouble(key));
                    break;
                case String:
                    hashMap.put(key, readableMap.getString(key));
                    break;
                case Null:
                    hashMap.put(key, null);
                    break;
            }
        }
        return hashMap;
    }
}
