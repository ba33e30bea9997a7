/*
 * Forwards the device's reply to a stop-voice-talk request to JS as a "getStopTalkResponse" event;
 * a failure is only logged, so JS gets no event for it.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.streamingutils.response;

import cn.com.talletia.rn.bridge.rnmodel.sl.IOTCameraIJKModule;

import com.tencent.mars.xlog.Log;
import com.talletia.distbus.coap.callback.ResponseHandler;

public class StopVoiceTalkResponseHandler implements ResponseHandler {
    private static final String TAG = "StopVoiceTalkResponseHandler";
    private static final String EVENT_GET_STOP_TALK_RESPONSE = "getStopTalkResponse";

    @Override
    public void onFail(int errorCode) {
        Log.d(TAG, "onFail: errorCode = " + errorCode);
    }

    @Override
    public void onSuccess(String response) {
        // The response string is passed on unchanged as the event payload.
        Log.d(TAG, "onSuccess: response = " + response);
        IOTCameraIJKModule.sendEventToJs(EVENT_GET_STOP_TALK_RESPONSE, response);
    }
}
