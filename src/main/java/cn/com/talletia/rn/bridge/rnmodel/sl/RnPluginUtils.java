/*
 * Converts React Native bridge values into org.json structures and into a flat string map.
 * ReadableArrayToJsonArray and the private toJSONObject call each other, so nested arrays and maps
 * are rebuilt element by element with the same type dispatch. changeReadableMapToMap works
 * differently: it goes through the map's string form instead.
 */
package cn.com.talletia.rn.bridge.rnmodel.sl;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RnPluginUtils {
    /**
     * Walks the array by index and appends one JSON value per element, so the output keeps the
     * input's order and length; an empty array yields an empty JSONArray. Numbers are always read
     * as double, so an element 3 comes out as 3.0.
     */
    public static JSONArray ReadableArrayToJsonArray(ReadableArray readableArray) throws JSONException {
        JSONArray writableNativeArray = new JSONArray();
        for (int i = 0; i < readableArray.size(); i++) {
            switch (readableArray.getType(i)) {
                case Null:
                    writableNativeArray.put(JSONObject.NULL);
                    break;
                case Boolean:
                    writableNativeArray.put(readableArray.getBoolean(i));
                    break;
                case Number:
                    writableNativeArray.put(readableArray.getDouble(i));
                    break;
                case String:
                    writableNativeArray.put(readableArray.getString(i));
                    break;
                case Map:
                    writableNativeArray.put(toJSONObject(readableArray.getMap(i)));
                    break;
                case Array:
                    // Nested arrays recurse here and nested maps go through toJSONObject; a
                    // JSONException from either one propagates to the caller unchanged.
                    writableNativeArray.put(ReadableArrayToJsonArray(readableArray.getArray(i)));
                    break;
                default:
                    // Reached only for a type the switch does not list; it aborts the whole
                    // conversion rather than skipping the element.
                    throw new IllegalArgumentException("Unsupported ReadableType: " + readableArray.getType(i));
            }
        }
        return writableNativeArray;
    }

    /**
     * Returns null for a null map. Otherwise the map's toString() output is parsed as JSON and
     * each top-level value is stored in its string form, so a nested object or array becomes its
     * JSON text and a number becomes text such as "3" or "3.5"; JSON null becomes a Java null
     * entry.
     */
    public static Map<String, String> changeReadableMapToMap(final ReadableMap readableMap) {
        if (readableMap == null) {
            return null;
        }
        Map myMap = new HashMap<>();
        JSONObject forgetCertJsonObj = null;
        try {
            forgetCertJsonObj = new JSONObject(readableMap.toString());
            Iterator<String> iterator = forgetCertJsonObj.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = forgetCertJsonObj.opt(key);
                myMap.put(key, value == JSONObject.NULL ? null : String.valueOf(value));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("RnPluginUtils", "JSONException");
        }
        return myMap;
    }

    /**
     * Mirror of ReadableArrayToJsonArray for maps: one put per key, with the same double reading
     * for numbers and the same exception for unlisted types.
     */
    private static JSONObject toJSONObject(ReadableMap readableMap) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            switch (readableMap.getType(key)) {
                case Null:
                    jsonObject.put(key, JSONObject.NULL);
                    break;
                case Boolean:
                    jsonObject.put(key, readableMap.getBoolean(key));
                    break;
                case Number:
                    jsonObject.put(key, readableMap.getDouble(key));
                    break;
                case String:
                    jsonObject.put(key, readableMap.getString(key));
                    break;
                case Map:
                    jsonObject.put(key, toJSONObject(readableMap.getMap(key)));
                    break;
                case Array:
                    jsonObject.put(key, ReadableArrayToJsonArray(readableMap.getArray(key)));
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported ReadableType: " + readableMap.getType(key));
            }
        }
        return jsonObject;
    }
}
