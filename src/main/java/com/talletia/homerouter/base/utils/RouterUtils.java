package com.talletia.homerouter.base.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the router's replies: a ParamList is an array of {"Name": k, "Value": v} entries, as
 * RouterSetJsonApi builds them.
 */
public class RouterUtils {

    /**
     * The Value of the entry whose Name is name, or "" when the list is null or has no such entry.
     */
    public static String getValue(JSONArray paramList, String name) {
        if (paramList == null) {
            return "";
        }
        for (int i = 0; i < paramList.length(); i++) {
            JSONObject param = paramList.optJSONObject(i);
            if (param != null && name.equals(param.optString("Name"))) {
                return param.optString("Value");
            }
        }
        return "";
    }
}
