/*
 * Holds the tracking upload strategy: whether tracking is on, the timed-send interval in
 * milliseconds, and the minimum and maximum batch sizes. Fields start at built-in defaults and
 * updateConfig overwrites them from the synced "track_send_strategy" setting, so the getters
 * return new values only after updateConfig has run.
 */
package com.talletia.common.track.config;

import android.text.TextUtils;

import com.tencent.mars.xlog.Log;
import com.talletia.common.backend.dataSync.SettingInfoSyncManager;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackStrategyConfig {
    public static final String TAG = "TrackStrategyConfig";

    // 默认数值
    public boolean trackOpen = false;       // 是否启用埋点功能
    public int timeInterval = 300000;      // 定时发送的间隔 ms （5分钟）
    public int minNum = 20;        // 最小发送条数
    public int maxNum = 50;        // 最大发送条数

    public int getSendMaxNum() {
        return maxNum;
    }

    public int getSendMinNum() {
        return minNum;
    }

    public int getSendTimeInterval() {
        return timeInterval;
    }

    public boolean getTrackOpen() {
        return trackOpen;
    }

    public void updateConfig() {
        String jsonStr = SettingInfoSyncManager.getInstance().getSettingInfoValue("track_send_strategy");
        Log.d(TAG, "updateConfig: jsonStr = " + jsonStr);

        // A null or empty setting leaves every field untouched. Each opt call falls back to the
        // field's current value, so a key missing from the JSON keeps the earlier value; malformed
        // JSON throws in the constructor before any field is assigned.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                trackOpen = json.optBoolean("trackOpen", trackOpen);
                timeInterval = json.optInt("timeInterval", timeInterval);
                minNum = json.optInt("minNum", minNum);
                maxNum = json.optInt("maxNum", maxNum);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
