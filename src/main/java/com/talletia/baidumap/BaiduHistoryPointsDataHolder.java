/*
 * Hands a large JSONArray of track points between components through a lazily created process-wide
 * singleton. The array is held behind a SoftReference, so the garbage collector may reclaim it
 * under memory pressure, and readers must accept null even after setLargeList.
 */
package com.talletia.baidumap;

import com.talletia.common.utils.ZLog;

import java.lang.ref.SoftReference;

import org.json.JSONArray;

public class BaiduHistoryPointsDataHolder {
    public static BaiduHistoryPointsDataHolder instance;
    public SoftReference<JSONArray> cache;
    public final String tag = "BaiduHistoryPointsDataHolder";

    public BaiduHistoryPointsDataHolder() {}

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized BaiduHistoryPointsDataHolder getInstance() {
        if (instance == null) {
            instance = new BaiduHistoryPointsDataHolder();
        }
        return instance;
    }

    public void clearData() {
        if (cache != null) {
            ZLog.d(tag, "loadTrackPoints clearData ");
            // Clearing empties the reference but keeps the wrapper, so getLargeList then returns
            // null.
            cache.clear();
        }
    }

    public JSONArray getLargeList() {
        if (cache == null) {
            ZLog.d(tag,"largeList == null ");
            return null;
        }
        ZLog.d(tag,"largeList.get() : " + cache.get());
        return cache != null ? cache.get() : null;
    }

    public void setLargeList(JSONArray largeList) {
        ZLog.d(tag,"setLargeList ");
        if (largeList == null) {
            ZLog.d(tag,"setLargeList argeList == null ");
        } else {
            ZLog.d(tag,"setLargeList largeList.size " + largeList.length());
        }
        // Always wraps a new reference, even around a null argument.
        this.cache = new SoftReference<>(largeList);
    }
}
