/*
 * Applies the same reply rewriting as the untyped handler, but its listener must be typed with the
 * parsed result T. Timeout and invalid-parameter-name replies reach the base parser unchanged,
 * with success forced to true. All other replies have their dots made underscores, a prefix hyphen
 * replaced and a fault-code marker stripped, and a top-level JSON array is wrapped under
 * "rawJsonArray" before parsing.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

import android.text.TextUtils;
import android.util.Log;

import com.talletia.ztelink.bean.callback.CallbackInterface;
import com.talletia.ztelink.reserved.httptransfer.RespHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class AbstractTypedRemoteRespHandlerTr069<T> extends RespHandler<T> {
  /**
   * Same tag text as the untyped handler, so log lines from both read alike.
   */
  private static final String TAG = "AbstractRemoteRespHandlerTr069";

  public AbstractTypedRemoteRespHandlerTr069(CallbackInterface<T> listener) {
    super(listener);
  }

  public AbstractTypedRemoteRespHandlerTr069() {
  }

  @Override public String getLogTAG() {
    return TAG;
  }

  @Override public T parseResponse(String data, boolean success) throws Throwable {
    Log.d("TAG", "parseResponse:  " + data);
    if (!TextUtils.isEmpty(data) && (data.contains("TIME OUT") || data.contains("Invalid parameter name"))) {
      Log.d("TAG", "parseResponse: in");
      return super.parseResponse(data, true);
    }
    String repString =
            data.replace(".", "_").replace("ZTE-", "ZTE_").replace("FaultCode 9005", "");
    T temp;
    // nextValue reads only the first JSON value, so only an array at the very start triggers the
    // wrapping.
    Object json = new JSONTokener(repString).nextValue();
    if (json instanceof JSONArray) {
      JSONObject obj = new JSONObject();
      obj.put("rawJsonArray", json);
      temp = super.parseResponse(obj.toString(), success);
    } else {
      temp = super.parseResponse(repString, success);
    }
    return temp;
  }

}
