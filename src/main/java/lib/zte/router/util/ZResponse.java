/*
 * Splits a JSON reply into a success flag and an optional ZError: a reply counts as successful
 * whenever it has a readable "result" member of any shape, and otherwise its "error" object is
 * parsed.
 */
package lib.zte.router.util;

import org.json.JSONException;
import org.json.JSONObject;

public class ZResponse {
    public boolean result;

    public ZError error;

    /**
     * @param result
     * @param error
     */
    public ZResponse(boolean result, ZError error) {
        this.result = result;
        this.error = error;
    }

    public static ZResponse parseResponse(JSONObject jsonobject) {
        if (jsonobject == null) {
            return null;
        }
        try {
            boolean result = false;
            ZError error = null;
            if (ZResponse.parseResult(jsonobject)) {
                result = true;
            } else {
                JSONObject errorJsonObject = null;
                // getJSONObject throws when "error" is missing or is not an object, so such
                // replies return null instead of a failed response.
                errorJsonObject = jsonobject.getJSONObject("error");
                if (errorJsonObject != null) {
                    error = ZError.parseError(errorJsonObject);
                    result = false;
                }
            }
            // On success error stays null, so getError is non-null only for failed replies.
            return new ZResponse(result, error);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 当请求结果是对或者错时Result是不同类型的，因此不能用JSONObject或者JSONArray来判断
     * 
     * @param jsonobject
     * @return
     */
    public static boolean parseResult(JSONObject jsonobject) {
        // Tries the member as a string, then an array, then an object, and returns true at the
        // first read that succeeds; a missing "result" makes all three throw and yields false.
        try {
            boolean isResultExist = false;
            if (jsonobject.getString("result") != null) {
                isResultExist = true;
                return isResultExist;
            }
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            boolean isResultExist = false;
            if (jsonobject.getJSONArray("result") != null) {
                isResultExist = true;
                return isResultExist;
            }
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            boolean isResultExist = false;
            if (jsonobject.getJSONObject("result") != null) {
                isResultExist = true;
                return isResultExist;
            }
        } catch (JSONException e) {
            return false;
        }

        return false;
    }

    public ZError getError() {
        return error;
    }

    /**
     * 表示方法调用是否成功
     * 
     * @return
     */
    public boolean getResult() {
        return result;
    }
}
