/*
 * Asks one device, by a method-type command, for its file index for a given date and stores the
 * returned string in a shared FileIdxBean. run() builds the request with the date as the only
 * parameter and sends it; the answer arrives in RequestFileIdxCallback. The caller waits on the
 * latch, which is counted down once whether the reply parses, fails to parse or comes back as an
 * error, and then reads fileIdxBean.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.model.task;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.ModelConstant;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.ModelHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.FileIdxBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.ModelBean;

import com.tencent.mars.xlog.Log;
import com.talletia.zlink2devicemodule.ZLink2DeviceControl;
import com.talletia.zlink2devicemodule.data.Zlink2Callback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestFileIdxTask implements Runnable {

    private static final String TAG = "RequestFileIdxTask";
    private final CountDownLatch latch;
    private final ModelBean modelBean;
    private final FileIdxBean fileIdxBean;
    /**
     * Passed to the device unchanged under the "date" key; its format is not checked here.
     */
    private final String date;

    public RequestFileIdxTask(CountDownLatch c,
                              ModelBean model,
                              FileIdxBean fileIdx,
                              String date) {
        this.latch = c;
        this.modelBean = model;
        this.fileIdxBean = fileIdx;
        this.date = date;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("date", date);
        // Unlike a GET request this call also passes the model's sub type, and takes a parameter
        // map instead of a list of property names.
        String requestJson = ModelHelper.getRequestJsonOfExec1(modelBean.getAuthKey(),
                ModelConstant.MODEL_REQUEST_TYPE_METHOD, modelBean.getSubType(), modelBean.getServiceName(), params);
        ZLink2DeviceControl.getInstance().sendCmdFromRemote(modelBean.getDevId(),
                requestJson, ModelConstant.MODEL_REQUEST_TYPE_METHOD, new RequestFileIdxCallback());
    }

    public class RequestFileIdxCallback implements Zlink2Callback {

        private RequestFileIdxCallback() {}

        @Override
        public void onResult(String returnJson) {
            Log.d(TAG, "RequestFileIdxCallback: onResult, json = " + returnJson);
            try {
                JSONObject jsonRoot = new JSONObject(returnJson);
                JSONObject resultObject = jsonRoot.getJSONObject("result");
                JSONArray servicesArray = resultObject.getJSONArray("services");
                // Only the first service entry is used; if "result", "services" or "params" is
                // missing the exception is caught and fileIdxBean keeps its earlier content.
                JSONObject service = servicesArray.getJSONObject(0);
                JSONObject paramsJson = service.getJSONObject("params");
                // When "params" exists but has no "fileIndex", the content is set to an empty
                // string rather than left unchanged.
                String fileIdxContent = paramsJson.optString("fileIndex", "");
                Log.d(TAG, "RequestFileIdxCallback: fileIndexContent = " + fileIdxContent);
                Log.d(TAG, "RequestFileIdxCallback: fileIndexContent.length = " + fileIdxContent.length());
                fileIdxBean.setContent(fileIdxContent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Outside the try so a reply that cannot be parsed still releases the waiting caller.
            latch.countDown();
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            Log.e(TAG, "RequestFileIdxCallback: onError");
            // No content is written on error; the caller cannot tell this case from an unchanged
            // bean except by the bean's earlier state.
            latch.countDown();
        }
    }
}
