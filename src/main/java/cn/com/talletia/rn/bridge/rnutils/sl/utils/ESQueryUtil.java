/*
 * Runs file queries for TF card, NAS or alarm records through an ESQueryManager, using a log tag
 * chosen by query type. Each query parses a JSON parameter string into a fresh ESQueryBean and
 * returns the manager's result string. The alarm query type is ES_ALARM_QUERY_TYPE_NONE unless the
 * two-argument form is used. Query, delete and stop share this object's lock, while clear does not
 * take it.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils;

import static cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.ESQueryConstant.ES_QUERY_MODE_ALARM;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.ESQueryConstant.ES_QUERY_MODE_NAS;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.ESQueryConstant.ES_QUERY_MODE_TF;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.ESQueryConstant;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.ESQueryHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.ESQueryManager;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.bean.ESQueryBean;

import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ESQueryUtil {
    private final ESQueryManager manager;
    private final String TAG;

    /**
     * Missing keys take the defaults shown, for example deviceAccessType 2 and pullFilesMode 101.
     * If params is not valid JSON, the parse throws before any setter runs, so the bean keeps its
     * constructor state and the query still goes ahead.
     */
    private void updateQueryBean(ESQueryBean queryBean, String params) {
        Log.d(TAG, "updateQueryBean");
        try {
            JSONObject jsonObject = new JSONObject(params);
            queryBean.setBinocular(jsonObject.optBoolean("binocular", false));
            queryBean.setDevId(jsonObject.optString("oid", ""));
            queryBean.setAuthKey(jsonObject.optString("authKey", ""));
            queryBean.setSelectedDate(jsonObject.optString("selectedDate", ""));
            queryBean.setStorageType(jsonObject.optInt("storageType", 0));
            queryBean.setDeviceModel(jsonObject.optString("deviceModel", ""));
            queryBean.setDeviceAccessType(jsonObject.optInt("deviceAccessType", 2));
            queryBean.setPullFilesMode(jsonObject.optInt("pullFilesMode", 101));
            queryBean.setAlarmNum(jsonObject.optInt("alarmNum", -1));
            queryBean.setSelectedAlarmType(jsonObject.optInt("selectedAlarmType", -1));
            queryBean.setCoverHighPriority(jsonObject.optBoolean("coverHighPriority", false));
            Log.d(TAG, "======================== updateQueryBean start ========================");
            Log.d(TAG, "binocular = " + queryBean.isBinocular());
            Log.d(TAG, "devId = " + queryBean.getDevId());
            // Only whether authKey is empty is logged, never its value.
            Log.d(TAG, "authKey = " + (TextUtils.isEmpty(queryBean.getAuthKey()) ? "" : "******"));
            Log.d(TAG, "selectedDate = " + queryBean.getSelectedDate());
            Log.d(TAG, "storageType = " + queryBean.getStorageType());
            Log.d(TAG, "deviceModel= " + queryBean.getDeviceModel());
            Log.d(TAG, "deviceAccessType = " + queryBean.getDeviceAccessType());
            Log.d(TAG, "pullFilesMode = " + queryBean.getPullFilesMode());
            Log.d(TAG, "alarmNum = " + queryBean.getAlarmNum());
            Log.d(TAG, "selectedAlarmType = " + queryBean.getSelectedAlarmType());
            Log.d(TAG, "coverHighPriority = " + queryBean.isCoverHighPriority());
            Log.d(TAG, "========================= updateQueryBean end =========================");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ESQueryUtil(int queryType, Context context, ESQueryHelper helper) {
        // An unknown query type gets an empty tag but is still passed to the manager.
        switch (queryType){
            case ES_QUERY_MODE_TF:
                TAG = "TFCardQueryUtil";
                break;
            case ES_QUERY_MODE_NAS:
                TAG = "NASQueryUtil";
                break;
            case ES_QUERY_MODE_ALARM:
                TAG = "AlarmQueryUtil";
                break;
            default:
                TAG = "";
                break;
        }
        manager = new ESQueryManager(queryType, context, helper);
    }

    /**
     * Not synchronized, so it can run while a query holds the lock.
     */
    public void clear(){
        Log.d(TAG,"clear");
        manager.clear();
    }
    /**
     * The files string is handed to the manager without parsing.
     */
    public synchronized void deleteFiles(String files) {
        Log.d(TAG, "deleteVideos: files = " + files);
        manager.deleteLocalFiles(files);
    }

    /**
     * Builds a new bean per call, so no settings carry over between queries.
     */
    public synchronized String queryFiles(String params) {
        Log.d(TAG,"queryFiles");
        ESQueryBean queryBean = new ESQueryBean();
        updateQueryBean(queryBean, params);
        return manager.getQueryResult(queryBean, ESQueryConstant.ES_ALARM_QUERY_TYPE_NONE);
    }

    /**
     * Shares the lock with queryFiles, so on the same object it begins only after a running
     * queryFiles call has returned.
     */
    public synchronized void stopQuery() {
        Log.d(TAG, "stopQuery");
        manager.stopQuery();
    }

    /**
     * Works like the one-argument form but lets the caller pick the alarm query type passed to the
     * manager.
     */
    public synchronized String queryFiles(String params, int alarmQueryType) {
        Log.d(TAG,"queryFiles: alarmQueryType = "+alarmQueryType);
        ESQueryBean queryBean = new ESQueryBean();
        updateQueryBean(queryBean, params);
        return manager.getQueryResult(queryBean, alarmQueryType);
    }
}
