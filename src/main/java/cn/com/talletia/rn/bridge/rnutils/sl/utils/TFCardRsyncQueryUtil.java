/*
 * Turns a JSON parameter string into a TFQueryBean and starts one TFRsyncQueryManager rsync task
 * with it.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils;

import android.content.Context;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.ESQueryHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.TFRsyncQueryManager;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.bean.TFQueryBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.rsync.controller.RsyncController;

import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class TFCardRsyncQueryUtil {
    private static final String TAG = "TFCardRsyncQueryUtil";

    /**
     * Each call builds a new manager and starts it; this class keeps no state between calls. Keys
     * missing from valid JSON take the defaults given here: false, 0, empty strings,
     * deviceAccessType 2 and both download steps 15. The JSON key "encryptMethod" feeds
     * setEncryptMode.
     */
    public void queryVideoList(Context context, ESQueryHelper esQueryHelper, String clientId, String layout, String params, RsyncController rsyncController){
        Log.d(TAG, "queryVideoList: params = " + params);
        TFQueryBean tfQueryBean = new TFQueryBean();
        try {
            JSONObject jsonObject = new JSONObject(params);
            tfQueryBean.setTimeAxisQuery(jsonObject.optBoolean("isTimeAxisQuery", false));
            tfQueryBean.setEncryptMode(jsonObject.optInt("encryptMethod", 0));
            tfQueryBean.setStorageType(jsonObject.optInt("storageType", 0));
            tfQueryBean.setEthMac(jsonObject.optString("ethMac", ""));
            tfQueryBean.setLocalRsyncIp(jsonObject.optString("rsyncIp", ""));
            tfQueryBean.setLocalRsyncPort(jsonObject.optInt("rsyncPort", 0));
            tfQueryBean.setModel(jsonObject.optString("model", ""));
            tfQueryBean.setDeviceAccessType(jsonObject.optInt("deviceAccessType", 2));
            tfQueryBean.setDownloadAlarmStep(jsonObject.optInt("downloadAlarmStep", 15));
            tfQueryBean.setDownloadCoverStep(jsonObject.optInt("downloadCoverStep", 15));

            Log.d(TAG, "======================== queryTFVideoList start ========================");
            Log.d(TAG, "isTimeAxisQuery = " + tfQueryBean.isTimeAxisQuery());
            Log.d(TAG, "encryptMethod = " + tfQueryBean.getEncryptMode());
            Log.d(TAG, "storageType = " + tfQueryBean.getStorageType());
            Log.d(TAG, "ethMac = " + tfQueryBean.getEthMac());
            Log.d(TAG, "rsyncIp = " + tfQueryBean.getLocalRsyncIp());
            Log.d(TAG, "rsyncPort = " + tfQueryBean.getLocalRsyncPort());
            Log.d(TAG, "model = " + tfQueryBean.getModel());
            Log.d(TAG, "deviceAccessType = " + tfQueryBean.getDeviceAccessType());
            Log.d(TAG, "downloadAlarmStep = " + tfQueryBean.getDownloadAlarmStep());
            Log.d(TAG, "downloadCoverStep = " + tfQueryBean.getDownloadCoverStep());
            Log.d(TAG, "========================= queryTFVideoList end =========================");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The task starts whether or not parsing succeeded.
        TFRsyncQueryManager tfRsyncQueryManager = new TFRsyncQueryManager(context, esQueryHelper, tfQueryBean, clientId, layout, rsyncController);
        tfRsyncQueryManager.startRsyncTask();
    }
}
