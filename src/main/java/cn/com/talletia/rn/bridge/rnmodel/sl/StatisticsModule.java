/*
 * Exposes analytics calls to JavaScript under the name returned by getName, and passes each call
 * on to the static Analytics API. Page and duration events pass the application context along.
 * countEventWithParams first turns the JS parameter map into a string-to-string map, and counts
 * without parameters when that path throws.
 */
package cn.com.talletia.rn.bridge.rnmodel.sl;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.tencent.mars.xlog.Log;
import com.talletia.common.Analytics;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class StatisticsModule extends ReactContextBaseJavaModule {
    private static final String MODULE_NAME = "StatisticsModule";

    private static final String TAG = MODULE_NAME;


    public StatisticsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }


    /**
     * A null map gives an empty map, not null. Every value is read with getString, so a parameter
     * that is not a string can make the bridge throw here, which countEventWithParams catches.
     * Each pair is logged at debug level.
     */
    private Map<String, String> readableMapToMap(ReadableMap readableMap){
        Map<String, String> javaMap = new HashMap<>();
        if (readableMap != null) {
            ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                String value = readableMap.getString(key);
                Log.d(TAG, "Iterating - Key: " + key + ", Value: " + value);
                javaMap.put(key, value);
            }
        }
        return javaMap;
    }


    @NonNull
    @Override
    public String getName() {
        // JavaScript looks the module up by this string.
        return MODULE_NAME;
    }

    @ReactMethod
    public void countEvent(String eventId, String label){
        Analytics.countEvent(eventId, label);
    }

    @ReactMethod
    public void countEventWithParams(String eventId, String label, int acc, @Nullable ReadableMap mapParmas){
        Log.d(TAG, "eventId: " + eventId + ", label: " + label + ", acc: "  + acc + ",map: " + mapParmas);
        Map<String, String> map = new HashMap<>();
        // The try covers both the conversion and the Analytics call, so an exception from either
        // one ends in the fallback below.
        try{
            map = readableMapToMap(mapParmas);
            Analytics.countEvent(eventId, label, acc, map);
        }catch (Exception e) {
            /**
             * "parse map failed" means that parse param failed,
             * here the event is counted without params
             */
            Log.d(TAG, "parse map failed: " + e.getMessage());
            countEvent(eventId, label);
        }
    }


    @ReactMethod
    public void onPageStart(String page){
        // The page and event timing methods pass the application context, not the current
        // activity, to Analytics.
        Analytics.onPageStart(getReactApplicationContext(), page);
    }

    @ReactMethod
    public void onPageEnd(String page){
        Analytics.onPageEnd(getReactApplicationContext(), page);
    }

    @ReactMethod
    public void onEventStart(String eventId, String label) {
        Analytics.onEventStart(getReactApplicationContext(), eventId, label);
    }

    @ReactMethod
    public void onEventEnd(String eventId, String label) {
        Analytics.onEventEnd(getReactApplicationContext(), eventId, label);
    }
}
