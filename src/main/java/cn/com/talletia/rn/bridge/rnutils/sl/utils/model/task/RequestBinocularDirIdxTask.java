/*
 * Asks a device for its dirIndex0 and dirIndex1 values, stores both in a BinocularDirIdxBean, and
 * then counts down the caller's CountDownLatch. run sends a method request with an empty params
 * object, and the reply is handled asynchronously by the inner callback. onError and onResult each
 * count the latch down, so a waiter is released on success, error or an unparsable reply.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.model.task;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.ModelConstant;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.ModelHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.BinocularDirIdxBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.ModelBean;

import com.tencent.mars.xlog.Log;
import com.talletia.zlink2devicemodule.ZLink2DeviceControl;
import com.talletia.zlink2devicemodule.data.Zlink2Callback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestBinocularDirIdxTask implements Runnable {
    private static final String TAG = "RequestBinocularDirIdxTask";

    private final CountDownLatch latch;
    private final BinocularDirIdxBean binocularDirIdxBean;
    private final ModelBean modelBean;

    public RequestBinocularDirIdxTask(CountDownLatch latch, ModelBean modelBean, BinocularDirIdxBean binocularDirIdxBean) {
        this.latch = latch;
        this.modelBean = modelBean;
        this.binocularDirIdxBean = binocularDirIdxBean;
    }

    @Override
    public void run() {
        String paramJson;
        Map<String, String> params = new HashMap<>();
        // The params map stays empty, so the request carries "params":{}.
        paramJson = ModelHelper.getRequestJsonOfExec1(
                modelBean.getAuthKey(),
                ModelConstant.MODEL_REQUEST_TYPE_METHOD,
                modelBean.getSubType(),
                modelBean.getServiceName(),
                params);
        // This only hands off the command; the result arrives later through
        // RequestBinocularDirIdxCallback.
        ZLink2DeviceControl.getInstance().sendCmdFromRemote(modelBean.getDevId(), paramJson, ModelConstant.MODEL_REQUEST_TYPE_METHOD, new RequestBinocularDirIdxCallback());
    }



    public class RequestBinocularDirIdxCallback implements Zlink2Callback {
        /**
         * A private constructor keeps creation inside the outer task, whose latch and bean the
         * callback uses.
         */
        private RequestBinocularDirIdxCallback() {}

        @Override
        public void onError(int errType, String errData) {
            Log.e(TAG, "RequestBinocularDirIdxCallback: onError");
            latch.countDown();
        }
        @Override
        public void onResult(String jsonData) {
            Log.d(TAG, "RequestBinocularDirIdxCallback: onResult, json = " + jsonData);
            JSONObject root = null;
            try {
                // The reply is read from result.services[0].params. If any step throws, neither
                // setter runs and both bean fields keep their old values.
                root = new JSONObject(jsonData);
                JSONObject result = root.getJSONObject("result");
                JSONArray services = result.getJSONArray("services");
                JSONObject service = services.getJSONObject(0);
                JSONObject params = service.getJSONObject("params");
                //这里dir必须为"dirIndex0"
                String dirIndexContent0 = params.optString("dirIndex0", "");
                //这里dir必须为"dirIndex1"
                String dirIndexContent1 = params.optString("dirIndex1", "");
                Log.d(TAG, "RequestBinocularDirIdxCallback: dirIndexContent0 = " + dirIndexContent0);
                Log.d(TAG, "RequestBinocularDirIdxCallback: dirIndexContent1 = " + dirIndexContent1);

                // Both setters run together only once parsing has reached this point.
                binocularDirIdxBean.setContent0(dirIndexContent0);
                binocularDirIdxBean.setContent1(dirIndexContent1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This is outside the try, so the latch is released on parse success or failure.
            latch.countDown();
        }
    }
}
