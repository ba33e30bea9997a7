/*
 * Converts a compact JSON table into a list of JSONObjects: the outer array's first element is an
 * array of key names, and each later element is a row of values matched to those keys by position.
 * Input that is null, empty, unparseable or missing the key row yields an empty list. A malformed
 * row is logged and skipped while the other rows are kept.
 */
package com.talletia.smarthome.utils;

import com.talletia.common.utils.ZLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonDecode {
    public static final String TAG = "JsonDecode";
    public static List<JSONObject> decode(String json) {
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }

        try {
            JSONArray rootArray = new JSONArray(json);
            if (rootArray.length() < 1) {
                return new ArrayList<>();
            }

            // getJSONArray throws if element 0 is not an array, and the outer catch then returns
            // an empty list.
            JSONArray keyArray = rootArray.getJSONArray(0);
            if (keyArray == null || keyArray.length() == 0) {
                return new ArrayList<>();
            }

            List<JSONObject> objList = new ArrayList<>();
            // Starts at 1 because index 0 is the key row; e.g. [["id","name"],[7,"lamp"]] yields
            // one object {"id":7,"name":"lamp"}.
            for (int i = 1; i < rootArray.length(); i++) {
                try {
                    JSONArray dataArray = rootArray.getJSONArray(i);
                    JSONObject obj = new JSONObject();
                    for (int j = 0; j < keyArray.length(); j++) {
                        String key = keyArray.getString(j);
                        // A row shorter than the key row throws here and the whole row is dropped;
                        // values past the last key are ignored, and a repeated key keeps the later
                        // value.
                        Object value = dataArray.get(j);
                        obj.put(key, value);
                    }
                    ZLog.w(TAG, "obj: "+obj.toString());
                    objList.add(obj);
                } catch (JSONException e) {
                    // 单条数据错误不影响其他数据
                    ZLog.w(TAG, "Skipping invalid data row at index: "+i);
                    continue;
                }
            }

            return objList;
        } catch (JSONException e) {
            ZLog.e(TAG, "Decoder error: "+e.getMessage());
            return new ArrayList<>();
        }
    }
}
