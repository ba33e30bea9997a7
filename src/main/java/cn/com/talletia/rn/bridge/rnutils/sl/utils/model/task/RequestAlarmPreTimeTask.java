/*
 * Asks a device for its alarmPreTime value for a given count, stores it in an AlarmPreTimeBean,
 * and then counts down the caller's CountDownLatch. run puts num under alarmTimeNum and uses
 * getRequestJsonOfExec2 so the count is sent as a JSON number. The inner callback then parses the
 * reply. onError and onResult each count the latch down, so a waiter is released after success,
 * error or an unparsable reply.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.model.task;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.ModelConstant;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.ModelHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.AlarmPreTimeBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.ModelBean;

import com.tencent.mars.xlog.Log;
import com.talletia.zlink2devicemodule.ZLink2DeviceControl;
import com.talletia.zlink2devicemodule.data.Zlink2Callback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestAlarmPreTimeTask implements Runnable {
    private static final String TAG = "RequestAlarmPreTimeTask";

    private final CountDownLatch latch;
    private final AlarmPreTimeBean alarmPreTimeBean;
    private final ModelBean modelBean;
    /**
     * num is sent unchanged as alarmTimeNum. Nothing here checks its range, so zero or negative
     * values reach the device as given.
     */
    private final int num;

    public RequestAlarmPreTimeTask(CountDownLatch latch, ModelBean modelBean, AlarmPreTimeBean alarmPreTimeBean, int num) {
        this.latch = latch;
        this.modelBean = modelBean;
        this.alarmPreTimeBean = alarmPreTimeBean;
        this.num = num;
    }

    @Override
    public void run() {
        String paramJson;
        Map<String, Integer> params = new HashMap<>();
        // The map holds integers, which is why the getRequestJsonOfExec2 overload is used. For
        // example, num 5 gives "params":{"alarmTimeNum":5}.
        params.put("alarmTimeNum", this.num);
        paramJson = ModelHelper.getRequestJsonOfExec2(
                modelBean.getAuthKey(),
                ModelConstant.MODEL_REQUEST_TYPE_METHOD,
                modelBean.getSubType(),
                modelBean.getServiceName(),
                params);
        // The call only hands the command off; the result is delivered later to
        // RequestAlarmPreTimeCallback.
        ZLink2DeviceControl.getInstance().sendCmdFromRemote(modelBean.getDevId(), paramJson, ModelConstant.MODEL_REQUEST_TYPE_METHOD, new RequestAlarmPreTimeCallback());
    }



    public class RequestAlarmPreTimeCallback implements Zlink2Callback {
        /**
         * With a private constructor only the outer task can create this callback. It uses that
         * task's latch and bean.
         */
        private RequestAlarmPreTimeCallback() {}

        @Override
        public void onError(int errType, String errData) {
            Log.e(TAG, "RequestAlarmPreTimeCallback: onError");
            latch.countDown();
        }
        @Override
        public void onResult(String jsonData) {
            Log.d(TAG, "RequestAlarmPreTimeCallback: onResult, json = " + jsonData);
            JSONObject root = null;
            try {
                // The reply is read from result.services[0].params. Any missing level throws, and
                // the bean is then left unchanged.
                root = new JSONObject(jsonData);
                JSONObject result = root.getJSONObject("result");
                JSONArray services = result.getJSONArray("services");
                JSONObject service = services.getJSONObject(0);
                JSONObject params = service.getJSONObject("params");
                //这里alarm必须为"alarmPreTime"
                String alarmTimeContent = params.optString("alarmPreTime", "");
                Log.d(TAG, "RequestAlarmPreTimeCallback: alarmTimeContent = " + alarmTimeContent);
                Log.d(TAG, "RequestAlarmPreTimeCallback: alarmTimeContent.length = " + alarmTimeContent.length());
                alarmPreTimeBean.setContent(alarmTimeContent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Placed after the try/catch so the count-down happens on both parse success and
            // failure.
            latch.countDown();
        }
    }
}
