/*
 * Looks up the relay server address and port for one device from a cloud endpoint and writes them
 * into a shared ServerBean. run() picks the endpoint by access type: type 1 sends a GET with oid
 * and type "rsync" to the ServerAPI host, type 2 sends a POST with client id, oid, type "1" and an
 * Access-Token header to the host from getGuwangServer(). Both requests report to one
 * RequestRelayServerListener, which fills serverBean on success and counts down the latch on
 * success or error. For any other access type no request is sent and this task does not count down
 * the latch.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.model.task;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.ESQueryConstant;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.ServerBean;

import com.tencent.mars.xlog.Log;
import com.talletia.common.backend.AppMainBackend;
import com.welvitor.homecare.SmartHomeCloudRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.okhttp.ResponseHandler;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ServerAPI;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.znative.ZTELib;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestRelayServerTask implements Runnable {

    private static final String TAG = "RequestRelayServerTask";
    private final CountDownLatch latch;
    private final ServerBean serverBean;
    private final String devId;
    /**
     * Chooses the endpoint in run(); only DEVICE_ACCESS_TYPE_1 and DEVICE_ACCESS_TYPE_2 send
     * anything.
     */
    private final int deviceAccessType;

    public RequestRelayServerTask(CountDownLatch c,
                                  ServerBean server,
                                  String oid, int accessType) {
        this.latch = c;
        this.serverBean = server;
        this.devId = oid;
        this.deviceAccessType = accessType;
    }

    @Override
    public void run() {
        ResponseListener relayServerListener = new RequestRelayServerListener();
        if (deviceAccessType == ESQueryConstant.DEVICE_ACCESS_TYPE_1) {
            Map<String, Object> params = new HashMap<>();
            params.put("oid", devId);
            params.put("type", "rsync");

            ResponseHandler handler = new ResponseHandler(
                    new ZResponse("/api/v3/get-local-stor-sync-channel", false, relayServerListener));
            String url = ServerAPI.getHOSTNAME() + "/api/v3/get-local-stor-sync-channel";
            SmartHomeCloudRequest.getInstance().sendCloudGetRequest(url, params, handler);

        } else if (deviceAccessType == ESQueryConstant.DEVICE_ACCESS_TYPE_2) {
            // Client id and access token are read at send time, so they reflect the current login
            // state.
            String clientId = ZTELib.getInstence().getClientID();
            String accessToken = ZTEHomecareSDK.getAccessToken();

            Map<String, Object> params = new HashMap<>();
            params.put("client_id", clientId);
            params.put("oid", devId);
            params.put("type", "1");

            JSONObject newHeaders = new JSONObject();
            try {
                // If this put fails, the stack trace is printed and the POST still goes out
                // without the token header.
                newHeaders.put("Access-Token", accessToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ResponseHandler handler = new ResponseHandler(
                    new ZResponse("/api/scpv2/devices/mgt/getLocalStorSyncChannel", false, relayServerListener));
            String url = AppMainBackend.getInstance().getGuwangServer() + "/api/scpv2/devices/mgt/getLocalStorSyncChannel";
            SmartHomeCloudRequest.getInstance().sendCloudPostRequest(url, params, newHeaders, handler);
        }
    }

    public class RequestRelayServerListener implements ResponseListener {

        private RequestRelayServerListener() {}

        @Override
        public void onSuccess(String url, Object result) {
            Log.d(TAG, "RequestRelayServerListener: onSuccess");
            // A success for any other url still counts down the latch but leaves serverBean
            // unchanged.
            if ("/api/v3/get-local-stor-sync-channel".equals(url) || "/api/scpv2/devices/mgt/getLocalStorSyncChannel".equals(url)) {
                try {
                    // A result that is not a JSONObject, or has no "result" object, throws and is
                    // caught, leaving serverBean unchanged.
                    JSONObject resultObject = ((JSONObject) result).getJSONObject("result");
                    // Missing fields fall back to an empty address and port 0, which the caller
                    // sees as values rather than as a failure.
                    serverBean.setIp(resultObject.optString("relayserver", ""));
                    serverBean.setPort(resultObject.optInt("port", 0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            latch.countDown();
        }

        @Override
        public void onError(String url, int errorCode, String errorMsg) {
            Log.e(TAG, "RequestRelayServerListener: onError");
            // serverBean is left untouched on error; only the latch is released.
            latch.countDown();
        }
    }
}
