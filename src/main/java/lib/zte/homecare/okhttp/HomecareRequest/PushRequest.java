package lib.zte.homecare.okhttp.HomecareRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.entity.AliPush;
import lib.zte.homecare.okhttp.ResponseHandler;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.znative.ZTELib;

/**
 * Push settings of the account in the cloud. The caller names the API path in its ZResponse; each
 * request is a POST of its values, signed for the signed-in account.
 */
public class PushRequest extends BaseRequest {
    private static PushRequest pushRequest;

    public static PushRequest getInstence() {
        if (pushRequest == null) {
            pushRequest = new PushRequest();
        }
        return pushRequest;
    }

    private boolean post(ZResponse response, JSONObject body) {
        return post(response, body, new ResponseHandler(response));
    }

    private boolean post(ZResponse response, JSONObject body, ResponseHandler handler) {
        Map<String, String> query = new HashMap<>();
        query.put("accountId", ZTEHomecareSDK.getAccountId());
        sendPostRequest(getServerURL(response.getApi()) + ZTELib.getInstence().getQuery(query), body, handler);
        return true;
    }

    /** A push-setting request, whose answer (the switch as the cloud holds it) its listener reads as an AliPush. */
    private boolean postPush(ZResponse response, JSONObject body) {
        ResponseHandler handler = new ResponseHandler(response);
        handler.setListType(AliPush.class);
        return post(response, body, handler);
    }

    /** Tells the push service the device's new name, so notices carry it. */
    public boolean setMessageNickNameChange(String oid, String nickname, ZResponse response) {
        try {
            return post(response, new JSONObject().put("oid", oid).put("nickname", nickname));
        } catch (JSONException e) {
            return false;
        }
    }

    public boolean setPushSetting(Boolean enable, String deviceId, String appFrom, ZResponse response) {
        try {
            return postPush(response, new JSONObject().put("enable", enable).put("deviceid", deviceId).put("appfrom", appFrom));
        } catch (JSONException e) {
            return false;
        }
    }

    public boolean setPushSCP2Setting(Boolean enable, boolean vendorPush, String deviceId, String accountTag,
                                      String appFrom, ZResponse response) {
        try {
            return postPush(response, new JSONObject().put("enable", enable).put("vendorpush", vendorPush)
                    .put("deviceid", deviceId).put("accounttag", accountTag).put("appfrom", appFrom));
        } catch (JSONException e) {
            return false;
        }
    }
}
