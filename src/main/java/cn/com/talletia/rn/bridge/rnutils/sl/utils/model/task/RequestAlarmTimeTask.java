/*
 * Asks a device for its alarmTime value for one date, stores it in an AlarmTimeBean, and then
 * counts down the caller's CountDownLatch. run sends the date as a string under "date" through the
 * string-map overload of getRequestJsonOfExec1, and the inner callback parses the reply. onError
 * and onResult both count the latch down, so a waiting thread is released whatever the outcome.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.model.task;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.ModelConstant;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.ModelHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.AlarmTimeBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.ModelBean;

import com.tencent.mars.xlog.Log;
import com.talletia.zlink2devicemodule.ZLink2DeviceControl;
import com.talletia.zlink2devicemodule.data.Zlink2Callback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestAlarmTimeTask implements Runnable {
    private static final String TAG = "RequestAlarmTimeTask";

    private final CountDownLatch latch;
    private final AlarmTimeBean alarmTimeBean;
    private final ModelBean modelBean;
    /**
     * The date is passed through as text. Its format is not checked here.
     */
    private final String date;

    public RequestAlarmTimeTask(CountDownLatch latch, ModelBean modelBean, AlarmTimeBean alarmTimeBean, String date) {
        this.latch = latch;
        this.modelBean = modelBean;
        this.alarmTimeBean = alarmTimeBean;
        this.date = date;
    }

    @Override
    public void run() {
        String paramJson;
        Map<String, String> params = new HashMap<>();
        // The value goes out as a JSON string under "date", even if it looks numeric.
        params.put("date", this.date);
        paramJson = ModelHelper.getRequestJsonOfExec1(
                modelBean.getAuthKey(),
                ModelConstant.MODEL_REQUEST_TYPE_METHOD,
                modelBean.getSubType(),
                modelBean.getServiceName(),
                params);
        // The call returns without waiting; the result is delivered later to
        // RequestAlarmTimeCallback.
        ZLink2DeviceControl.getInstance().sendCmdFromRemote(modelBean.getDevId(), paramJson, ModelConstant.MODEL_REQUEST_TYPE_METHOD, new RequestAlarmTimeCallback());
    }



    public class RequestAlarmTimeCallback implements Zlink2Callback {
        /**
         * The callback is private to construct, so it is made only inside run, and it shares the
         * outer task's latch and bean.
         */
        private RequestAlarmTimeCallback() {}

        @Override
        public void onError(int errType, String errData) {
            Log.e(TAG, "RequestAlarmTimeCallback: onError");
            latch.countDown();
        }
        @Override
        public void onResult(String jsonData) {
            Log.d(TAG, "RequestAlarmTimeCallback: onResult, json = " + jsonData);
            JSONObject root = null;
            try {
                // The reply is read from result.services[0].params. A missing object or an empty
                // services array throws before setContent, leaving the bean as it was.
                root = new JSONObject(jsonData);
                JSONObject result = root.getJSONObject("result");
                JSONArray services = result.getJSONArray("services");
                JSONObject service = services.getJSONObject(0);
                JSONObject params = service.getJSONObject("params");
                //这里alarm必须为"alarmTime"
                String alarmTimeContent = params.optString("alarmTime", "");
                Log.d(TAG, "RequestAlarmTimeCallback: alarmTimeContent = " + alarmTimeContent);
                Log.d(TAG, "RequestAlarmTimeCallback: alarmTimeContent.length = " + alarmTimeContent.length());
                alarmTimeBean.setContent(alarmTimeContent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The latch is counted down after the try, so it is released even when parsing fails.
            latch.countDown();
        }
    }
}
