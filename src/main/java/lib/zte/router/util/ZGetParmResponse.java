/*
 * Parses a parameter-read reply into a map from instance name to that instance's parameter
 * name/value pairs, on top of the success and error handling of ZResponse. parseResponse decides
 * success with ZResponse.parseResult, then fills instParmList through parseResultList for
 * successful replies; failed replies keep their parsed ZError and an empty map.
 */
package lib.zte.router.util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZGetParmResponse extends ZResponse {
    /**
     * Starts empty in the constructor and is filled in place by parseResultList, so calling it
     * again adds to or overwrites earlier entries.
     */
    public Map<String, Map<String, String>> instParmList;

    /**
     * 基本构造函数
     * 
     * @param result
     * @param error
     */
    public ZGetParmResponse(boolean result, ZError error) {
        super(result, error);
        instParmList = new HashMap<String, Map<String, String>>(); // 初始化
    }

    /**
     * 解析Response内容
     * 
     * @param jsonObject
     * @return
     */
    public static ZGetParmResponse parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        try {
            boolean result = false;
            ZError error = null;
            if (ZResponse.parseResult(jsonObject)) {
                result = true;
            } else {
                // getJSONObject throws when "error" is absent, so a reply with neither "result"
                // nor an error object ends in the catch and returns null.
                JSONObject errorJsonObject = jsonObject.getJSONObject("error");
                if (errorJsonObject != null) {
                    error = ZError.parseError(errorJsonObject);
                    result = false;
                }
            }

            ZGetParmResponse temResponse = new ZGetParmResponse(result, error);
            // A success is returned only if the list parsed without exception; a "result" that is
            // not an array makes parseResultList return null, and then this method returns null.
            if (result) {
                Map<String, Map<String, String>> resultList = temResponse.parseResultList(jsonObject);
                if (resultList != null) {
                    return temResponse;
                }
            } else {
                return temResponse;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * 函数功能:获取实例，属性和属性的值组成的MAP
     */
    public Map<String, Map<String, String>> getInstParmList() {
        return this.instParmList;
    }

    /**
     * 解析Result列表( { "result": [ {"InstName": "...", "ParamList": [{"Name": "...", "Value": "..."}]} ]})
     * 
     * @param jsonObject
     * @return
     */
    public Map<String, Map<String, String>> parseResultList(JSONObject jsonObject) {
        try {
            JSONArray resultArray = jsonObject.getJSONArray("result");
            Map<String, String> temMap = new HashMap<String, String>();
            if (resultArray != null) {
                for (int i = 0; i < resultArray.length(); i++) {
                    JSONObject instJsonObject = resultArray.getJSONObject(i);
                    String instName = instJsonObject.getString("InstName");
                    JSONArray paramListArray = instJsonObject.getJSONArray("ParamList");
                    // An instance with an empty ParamList is stored with a null map rather than an
                    // empty one, so callers must check before reading it.
                    if (paramListArray.length() > 0) {
                        temMap = new HashMap<String, String>();
                    } else {
                        temMap = null;
                    }
                    for (int j = 0; j < paramListArray.length(); j++) {
                        JSONObject paramJsonObject = paramListArray.getJSONObject(j);
                        // Entries lacking either key are skipped; a JSON null Value is stored as a
                        // Java null, a repeated Name keeps the last value, and a repeated InstName
                        // replaces the earlier map.
                        if (paramJsonObject.has("Name") && paramJsonObject.has("Value")) {
                            if (paramJsonObject.isNull("Value")) {
                                String paramName = paramJsonObject.getString("Name");
                                temMap.put(paramName, null);
                            } else {
                                String paramName = paramJsonObject.getString("Name");
                                String paramValue = paramJsonObject.getString("Value");
                                temMap.put(paramName, paramValue);
                            }
                        }
                    }
                    instParmList.put(instName, temMap);
                }
            }
        } catch (Exception e) {
            // Any failure returns null, though instances parsed before the failure stay in
            // instParmList.
            e.printStackTrace();
            return null;
        }
        return instParmList;
    }
}
