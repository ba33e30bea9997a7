/*
 * Response handler for remote calls that can also parse a body whose top level is a JSON array. It
 * wraps the array in an object and hands parsing to RespHandler, and it reports its own log tag.
 */
package com.talletia.linkpro.remotetransferlib;

import com.talletia.ztelink.bean.callback.CallbackInterface;
import com.talletia.ztelink.reserved.httptransfer.RespHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class RemoteRespHandler<T> extends RespHandler<T> {

    /**
     * Returned by getLogTAG so that log lines from these handlers carry this tag.
     */
    private static final String TAG = "RemoteRespHandler";

    public RemoteRespHandler() {
        super();
    }

    public RemoteRespHandler(CallbackInterface callback) {
        super(callback);
    }

    @Override
    public String getLogTAG() {
        return TAG;
    }

    /**
     * A response that is a raw JSON array is wrapped in an object under "rawJsonArray" before parsing.
     */
    @Override
    public T parseResponse(String responseBody, boolean isApiHandler) throws Throwable {
        // Only the top-level value is read. A malformed body makes JSONTokener throw
        // JSONException, which this method passes on.
        Object jsonValue = new JSONTokener(responseBody).nextValue();
        if (jsonValue instanceof JSONArray) {
            JSONObject outObject = new JSONObject();
            // For example, the body [1,2] is parsed as {"rawJsonArray":[1,2]}.
            outObject.put("rawJsonArray", jsonValue);
            return super.parseResponse(outObject.toString(), isApiHandler);
        } else {
            // Objects and any other top-level values are passed on as the original string,
            // unchanged.
            return super.parseResponse(responseBody, isApiHandler);
        }
    }

}
