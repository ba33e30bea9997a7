/*
 * Requests UAC sign info for a user code, then stores the response's result.data string under the
 * "uac_info" preference and in AppMainBackend. getUacInfo sends the request directly, not through
 * the base class's syncData. The response callbacks only store or log and never report success or
 * failure to BaseDataSyncModule.
 */
package com.talletia.common.backend.dataSync;

import com.httpRequestAdapter.HttpAdapterManger;
import com.tencent.mars.xlog.Log;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.ZLog;

import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.json.JSONObject;

public class UacInfoSynyManager extends BaseDataSyncModule implements ResponseListener {

    private static final String TAG = "UacInfoSynyManager";

    private static volatile UacInfoSynyManager instance;

    public static UacInfoSynyManager getInstance() {
        if (instance == null) {
            // Locks on ServerInfoSyncManager.class, so creation shares one monitor with that
            // class's getInstance.
            synchronized (ServerInfoSyncManager.class) {
                if (instance == null) {
                    instance = new UacInfoSynyManager();
                }
            }
        }
        return instance;
    }

    @Override
    public String getName() {
        return TAG;
    }

    public void getUacInfo(String userCode) {
        // Each call sends a new request; nothing prevents overlapping requests for the same code.
        HttpAdapterManger.getOssxRequest().getUacSignInfo(userCode, new ZResponse("/api/getUacSignInfo", false, this));
    }

    @Override
    public void onError(String url, int errorCode, String errorMsg) {
        // Errors are only logged; the stored sign info keeps its previous value.
        Log.d(TAG, url + ":onError" + errorCode + ":" + errorMsg);
    }

    @Override
    public void onSuccess(String url, Object object) {
        ZLog.d(TAG, "onSuccess:" + url + "; o = " + object);
        // A body that is not a JSONObject, or lacks result or data, throws and is caught, leaving
        // both stored copies unchanged.
        try {
            JSONObject jsonObject = (JSONObject) object;
            JSONObject resultObject = jsonObject.getJSONObject("result");
            String uacInfo = resultObject.getString("data");
            PreferenceUtils.setStringPreference(AppApplication.appContext, "uac_info", uacInfo);
            AppMainBackend.getInstance().setUacSignInfo(uacInfo);
        } catch (Exception e) {
            e.printStackTrace();
            ZLog.d(TAG, "GetUacSignInfo: " + e.getMessage());
        }
    }
}
