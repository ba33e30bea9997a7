package lib.zte.router.business;

import android.os.Handler;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import lib.zte.router.ZTERouterSDK;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZError;
import lib.zte.router.util.ZGetParmResponse;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZNotify;
import lib.zte.router.util.ZResponse;

/** What the router managers share: reading an answer, and telling the user of a business error as RouterManage does. */
final class BusinessSupport {
    private BusinessSupport() {
    }

    static Handler handler(ZCallback callback) {
        return RouterWorkThread.getInstance().getMyHandler(callback);
    }

    static void notifyBusinessError(ZResponse response) {
        ZError error = response == null ? null : response.getError();
        if (error != null) {
            String msg = ZTERouterSDK.getString("zsdk_router_business_error");
            if (!TextUtils.isEmpty(error.getErrorId("Business"))) {
                msg += error.getErrorId("Business");
            }
            ZNotify.Notify(msg);
        }
    }

    /** True for an answer with a result; a business error is shown. */
    static boolean isOk(ZNetResult result) {
        ZResponse response = result == null || result.response == null ? null : ZResponse.parseResponse(result.response);
        if (response != null && !response.getResult()) {
            notifyBusinessError(response);
        }
        return response != null && response.getResult();
    }

    /** The instances' parameters of a GetParm answer, or null when it failed (a business error is shown). */
    static Map<String, Map<String, String>> parms(ZNetResult result) {
        ZGetParmResponse response = result == null || result.response == null ? null
                : ZGetParmResponse.parseResponse(result.response);
        if (response != null && !response.getResult()) {
            notifyBusinessError(response);
        }
        return response != null && response.getResult() ? response.getInstParmList() : null;
    }

    static Map<String, Map<String, String>> setParm(String inst, Map<String, String> values) {
        Map<String, Map<String, String>> param = new HashMap<>();
        param.put(inst, values);
        return param;
    }
}
