/*
 * Asks one device for its "status" value over the remote command channel and records into a shared
 * StatusBean whether that value equals the normal external-storage status. run() only sends the
 * GET request; the reply arrives later in RequestESStatusCallback, so the caller must await the
 * latch before reading statusBean. The latch is counted down on a parsed reply, a parse failure
 * and a command error alike.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.model.task;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.ESQueryConstant;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.ModelConstant;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.ModelHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.ModelBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.StatusBean;

import com.tencent.mars.xlog.Log;
import com.talletia.zlink2devicemodule.ZLink2DeviceControl;
import com.talletia.zlink2devicemodule.data.Zlink2Callback;

import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestESStatusTask implements Runnable {

    private static final String TAG = "RequestESStatusTask";
    /**
     * Shared with the waiting caller; each of the two callback methods counts it down once.
     */
    private final CountDownLatch latch;
    private final ModelBean modelBean;
    private final StatusBean statusBean;

    public RequestESStatusTask(CountDownLatch c, ModelBean model, StatusBean status) {
        this.latch = c;
        this.modelBean = model;
        this.statusBean = status;
    }

    @Override
    public void run() {
        // The request asks only for the "status" property of the model's service, as a GET.
        String requestJson = ModelHelper.getRequestJsonOfExec1(modelBean.getAuthKey(),
                ModelConstant.MODEL_REQUEST_TYPE_GET, modelBean.getServiceName(), new String[]{"status"});
        // Returns without the answer; statusBean changes only when the callback runs.
        ZLink2DeviceControl.getInstance().sendCmdFromRemote(modelBean.getDevId(),
                requestJson, ModelConstant.MODEL_REQUEST_TYPE_GET, new RequestESStatusCallback());
    }

    public class RequestESStatusCallback implements Zlink2Callback {

        private RequestESStatusCallback() {}

        @Override
        public void onResult(String returnJson) {
            Log.d(TAG, "RequestESStatusCallback: onResult, json = " + returnJson);
            try {
                JSONObject jsonRoot = new JSONObject(returnJson);
                JSONObject resultObject = jsonRoot.getJSONObject("result");
                JSONArray servicesArray = resultObject.getJSONArray("services");
                // Only the first service entry is read; a missing "result", "services" or "params"
                // throws, is caught below, and leaves statusBean unchanged.
                JSONObject service = servicesArray.getJSONObject(0);
                JSONObject paramsJson = service.getJSONObject("params");
                // A missing "status" key reads as 0 and is compared like any other value.
                int statusValue = paramsJson.optInt("status", 0);
                Log.d(TAG, "RequestESStatusCallback: status = " + statusValue);
                statusBean.setStatusIsNormal(statusValue == ESQueryConstant.EXTERNAL_STORAGE_STATUS_NORMAL);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Kept outside the try so a malformed reply still releases the waiter.
            latch.countDown();
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            Log.e(TAG, "RequestESStatusCallback: onError");
            // statusBean is not touched here, so the waiter sees whatever value it held before.
            latch.countDown();
        }
    }
}
