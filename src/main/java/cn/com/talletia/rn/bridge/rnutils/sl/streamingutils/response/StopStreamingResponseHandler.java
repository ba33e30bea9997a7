/*
 * Forwards the device's reply to a stop-streaming request to JS as a "getStopStreamingResponse"
 * event; a failure is only logged, so JS gets no event for it.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.streamingutils.response;

import cn.com.talletia.rn.bridge.rnmodel.sl.IOTCameraIJKModule;

import com.tencent.mars.xlog.Log;
import com.talletia.distbus.coap.callback.ResponseHandler;

public class StopStreamingResponseHandler implements ResponseHandler {
    private static final String TAG = "StopStreamingResponseHandler";
    private static final String EVENT_GET_STOP_STREAMING_RESPONSE = "getStopStreamingResponse";

    @Override
    public void onFail(int errorCode) {
        Log.d(TAG, "onFail: errorCode = " + errorCode);
    }

    @Override
    public void onSuccess(String response) {
        // The response string is passed on unchanged as the event payload.
        Log.d(TAG, "onSuccess: response = " + response);
        IOTCameraIJKModule.sendEventToJs(EVENT_GET_STOP_STREAMING_RESPONSE, response);
    }
}
