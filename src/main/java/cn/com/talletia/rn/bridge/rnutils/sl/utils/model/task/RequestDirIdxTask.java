/*
 * Asks a device for its dirIndex value, stores it in a DirIdxBean, and then counts down the
 * caller's CountDownLatch. run sends a method request with an empty params object built from the
 * ModelBean fields, and the reply is handled later by the inner callback. onError and onResult
 * both count the latch down, so a thread awaiting it is released whatever the device returns.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.model.task;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.ModelConstant;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.ModelHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.DirIdxBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.ModelBean;

import com.tencent.mars.xlog.Log;
import com.talletia.zlink2devicemodule.ZLink2DeviceControl;
import com.talletia.zlink2devicemodule.data.Zlink2Callback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestDirIdxTask implements Runnable {
    private static final String TAG = "RequestDirIdxTask";

    private final CountDownLatch latch;
    private final DirIdxBean dirIdxBean;
    private final ModelBean modelBean;

    public RequestDirIdxTask(CountDownLatch latch, ModelBean modelBean, DirIdxBean dirIdxBean) {
        this.latch = latch;
        this.modelBean = modelBean;
        this.dirIdxBean = dirIdxBean;
    }

    @Override
    public void run() {
        String paramJson;
        Map<String, String> params = new HashMap<>();
        // No parameters are added, so the request carries "params":{}.
        paramJson = ModelHelper.getRequestJsonOfExec1(
                modelBean.getAuthKey(),
                ModelConstant.MODEL_REQUEST_TYPE_METHOD,
                modelBean.getSubType(),
                modelBean.getServiceName(),
                params);
        // This only hands off the command; the result is delivered through RequestDirIdxCallback.
        ZLink2DeviceControl.getInstance().sendCmdFromRemote(modelBean.getDevId(), paramJson, ModelConstant.MODEL_REQUEST_TYPE_METHOD, new RequestDirIdxCallback());
    }



    public class RequestDirIdxCallback implements Zlink2Callback {
        /**
         * The private constructor means only the enclosing task creates the callback, which uses
         * that task's latch and bean.
         */
        private RequestDirIdxCallback() {}

        @Override
        public void onError(int errType, String errData) {
            Log.e(TAG, "RequestDirIdxCallback: onError");
            latch.countDown();
        }
        @Override
        public void onResult(String jsonData) {
            Log.d(TAG, "RequestDirIdxCallback: onResult, json = " + jsonData);
            JSONObject root = null;
            try {
                // The reply is read from result.services[0].params. A missing level or an empty
                // services array throws before setContent, so the bean keeps its earlier content.
                root = new JSONObject(jsonData);
                JSONObject result = root.getJSONObject("result");
                JSONArray services = result.getJSONArray("services");
                JSONObject service = services.getJSONObject(0);
                JSONObject params = service.getJSONObject("params");
                //这里dir必须为"dirIndex"
                String dirIndexContent = params.optString("dirIndex", "");
                Log.d(TAG, "RequestDirIdxCallback: dirIndexContent = " + dirIndexContent);
                dirIdxBean.setContent(dirIndexContent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The latch is released after the try, whether parsing succeeded or not.
            latch.countDown();
        }
    }
}
