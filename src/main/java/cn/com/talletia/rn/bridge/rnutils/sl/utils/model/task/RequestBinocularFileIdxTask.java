/*
 * Asks a device for its fileIndex0 and fileIndex1 values for one date, stores both in a
 * BinocularFileIdxBean, and then counts down the caller's CountDownLatch. run sends the date under
 * two keys through the string-map overload of getRequestJsonOfExec1, and the inner callback parses
 * the reply. onError and onResult each count the latch down, so a waiting thread is released after
 * success, error or an unparsable reply.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.model.task;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.ModelConstant;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.ModelHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.BinocularFileIdxBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.ModelBean;

import com.tencent.mars.xlog.Log;
import com.talletia.zlink2devicemodule.ZLink2DeviceControl;
import com.talletia.zlink2devicemodule.data.Zlink2Callback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestBinocularFileIdxTask implements Runnable {
    private static final String TAG = "RequestBinocularFileIdxTask";

    private final CountDownLatch latch;
    private final BinocularFileIdxBean binocularFileIdxBean;
    private final ModelBean modelBean;
    /**
     * The date is sent as text; its format is not checked here.
     */
    private final String date;

    public RequestBinocularFileIdxTask(CountDownLatch latch, ModelBean modelBean, BinocularFileIdxBean binocularFileIdxBean, String date) {
        this.latch = latch;
        this.modelBean = modelBean;
        this.binocularFileIdxBean = binocularFileIdxBean;
        this.date = date;
    }

    @Override
    public void run() {
        String paramJson;
        Map<String, String> params = new HashMap<>();
        // The same date is written under both date0 and date1, so the two keys always carry equal
        // values.
        params.put("date0", this.date);
        params.put("date1", this.date);
        paramJson = ModelHelper.getRequestJsonOfExec1(
                modelBean.getAuthKey(),
                ModelConstant.MODEL_REQUEST_TYPE_METHOD,
                modelBean.getSubType(),
                modelBean.getServiceName(),
                params);
        // The call returns without waiting for the device; the reply goes to
        // RequestBinocularFileIdxCallback.
        ZLink2DeviceControl.getInstance().sendCmdFromRemote(modelBean.getDevId(), paramJson, ModelConstant.MODEL_REQUEST_TYPE_METHOD, new RequestBinocularFileIdxCallback());
    }



    public class RequestBinocularFileIdxCallback implements Zlink2Callback {
        /**
         * Only the outer task can construct this callback. It reaches that task's latch and bean.
         */
        private RequestBinocularFileIdxCallback() {}

        @Override
        public void onError(int errType, String errData) {
            Log.e(TAG, "RequestBinocularFileIdxCallback: onError");
            latch.countDown();
        }
        @Override
        public void onResult(String jsonData) {
            Log.d(TAG, "RequestBinocularFileIdxCallback: onResult, json = " + jsonData);
            JSONObject root = null;
            try {
                // The code walks result.services[0].params, and only the first service is read. A
                // missing level throws and skips both setters, leaving the bean unchanged.
                root = new JSONObject(jsonData);
                JSONObject result = root.getJSONObject("result");
                JSONArray services = result.getJSONArray("services");
                JSONObject service = services.getJSONObject(0);
                JSONObject params = service.getJSONObject("params");
                //这里file必须为"fileIndex0"
                String fileIndexContent0 = params.optString("fileIndex0", "");
                //这里file必须为"fileIndex1"
                String fileIndexContent1 = params.optString("fileIndex1", "");
                Log.d(TAG, "RequestBinocularFileIdxCallback: fileIndexContent0 = " + fileIndexContent0);
                // The length logs show whether each content arrived empty. A length of zero also
                // covers a missing key.
                Log.d(TAG, "RequestBinocularFileIdxCallback: fileIndexContent0.length = " + fileIndexContent0.length());
                Log.d(TAG, "RequestBinocularFileIdxCallback: fileIndexContent1 = " + fileIndexContent1);
                Log.d(TAG, "RequestBinocularFileIdxCallback: fileIndexContent1.length = " + fileIndexContent1.length());

                // Both contents are stored together, and an empty string replaces any earlier
                // value.
                binocularFileIdxBean.setContent0(fileIndexContent0);
                binocularFileIdxBean.setContent1(fileIndexContent1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The count-down sits after the try/catch, so it runs whether or not parsing threw.
            latch.countDown();
        }
    }
}
