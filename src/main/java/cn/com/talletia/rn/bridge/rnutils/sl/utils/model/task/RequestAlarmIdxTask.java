/*
 * Asks a device for its alarmIndex value and stores the reply in an AlarmIdxBean, then counts down
 * a CountDownLatch owned by the caller. run builds a method request with an empty params object
 * from the ModelBean fields and hands it to ZLink2DeviceControl together with a new callback. The
 * reply arrives later through onResult or onError. Both paths count the latch down, so a thread
 * waiting on it is released after success, error or an unparsable reply. It should read the bean
 * only after that wait.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.model.task;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.ModelConstant;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.ModelHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.AlarmIdxBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.ModelBean;

import com.tencent.mars.xlog.Log;
import com.talletia.zlink2devicemodule.ZLink2DeviceControl;
import com.talletia.zlink2devicemodule.data.Zlink2Callback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestAlarmIdxTask implements Runnable {
    private static final String TAG = "RequestAlarmIdxTask";

    private final CountDownLatch latch;
    private final AlarmIdxBean alarmIdxBean;
    private final ModelBean modelBean;

    public RequestAlarmIdxTask(CountDownLatch latch, ModelBean modelBean, AlarmIdxBean alarmIdxBean) {
        this.latch = latch;
        this.modelBean = modelBean;
        this.alarmIdxBean = alarmIdxBean;
    }

    @Override
    public void run() {
        String paramJson;
        Map<String, String> params = new HashMap<>();
        paramJson = ModelHelper.getRequestJsonOfExec1(
                modelBean.getAuthKey(),
                ModelConstant.MODEL_REQUEST_TYPE_METHOD,
                modelBean.getSubType(),
                modelBean.getServiceName(),
                params);
        // run returns once the command is handed off. The answer comes back only through the
        // callback.
        ZLink2DeviceControl.getInstance().sendCmdFromRemote(modelBean.getDevId(), paramJson, ModelConstant.MODEL_REQUEST_TYPE_METHOD, new RequestAlarmIdxCallback());
    }



    public class RequestAlarmIdxCallback implements Zlink2Callback {
        /**
         * The private constructor lets only the enclosing task create callbacks. Each callback
         * reaches latch and the bean through the outer instance.
         */
        private RequestAlarmIdxCallback() {}

        @Override
        public void onError(int errType, String errData) {
            Log.e(TAG, "RequestAlarmIdxCallback: onError");
            latch.countDown();
        }
        @Override
        public void onResult(String jsonData) {
            Log.d(TAG, "RequestAlarmIdxCallback: onResult, json = " + jsonData);
            JSONObject root = null;
            try {
                // The code walks result.services[0].params. A missing level or an empty services
                // array throws, which skips setContent, so the bean keeps whatever it held before.
                root = new JSONObject(jsonData);
                JSONObject result = root.getJSONObject("result");
                JSONArray services = result.getJSONArray("services");
                JSONObject service = services.getJSONObject(0);
                JSONObject params = service.getJSONObject("params");
                //这里alarm必须为"alarmIndex"
                String alarmIndexContent = params.optString("alarmIndex", "");
                Log.d(TAG, "RequestAlarmIdxCallback: alarmIndexContent = " + alarmIndexContent);
                Log.d(TAG, "RequestAlarmIdxCallback: alarmIndexContent.length = " + alarmIndexContent.length());
                alarmIdxBean.setContent(alarmIndexContent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This sits outside the try, so the latch is released even when parsing threw.
            latch.countDown();
        }
    }
}
