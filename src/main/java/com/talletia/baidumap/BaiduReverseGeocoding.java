/*
 * Turns a list of coordinates into address strings using the Baidu reverse-geocoding search,
 * issuing one request per coordinate on its own GeoCoder. Each result is stored under its list
 * index in a shared map. Once every index has an entry, the values are put back into input order
 * and handed to the registered callback on the main thread; an empty list is reported the same way
 * as an error. Call setCallback before reverseGeocode, because the callback is read only when a
 * result is delivered.
 */
package com.talletia.baidumap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.talletia.common.utils.ZLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 逆地理编码工具类
 */
public class BaiduReverseGeocoding {
    private static final String TAG = "BaiduReverseGeocoding";
    private Context context;
    /**
     * Created in the constructor and released by destroy; reverseGeocode does not use it, since
     * each request makes its own local GeoCoder.
     */
    private GeoCoder geoCoder;
    private GeocodingCallback callback;
    /**
     * Bound to the main looper so callbacks and GeoCoder teardown run on the UI thread, whichever
     * thread delivered the search result.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BaiduReverseGeocoding(Context context) {
        this.context = context.getApplicationContext();
        // 初始化GeoCoder搜索实例
        geoCoder = GeoCoder.newInstance();
    }

    public void destroy() {
        if (geoCoder != null) {
            geoCoder.destroy();
        }
    }

    public interface GeocodingCallback {
        void onGeocodingComplete(List<String> addresses);

        void onGeocodingError(String error);
    }

    private void postComplete(List<String> addresses) {
        handler.post(() -> notifyComplete(addresses));
    }

    private void postError(String error) {
        handler.post(() -> notifyError(error));
    }

    private void notifyComplete(List<String> addresses) {
        // If no callback is set when the posted task runs, the result is dropped silently.
        if (callback != null) {
            callback.onGeocodingComplete(addresses);
        }
    }

    private void notifyError(String error) {
        if (callback != null) {
            callback.onGeocodingError(error);
        }
    }

    /**
     * Copying into a TreeMap orders the entries by ascending index, so the list follows the input
     * order even though results arrive in any order; e.g. arrivals for 2, 0, 1 give a list for 0,
     * 1, 2.
     */
    private List<String> sortValues(Map<Integer, String> map) {
        Map<Integer, String> sorted = new TreeMap<>(map);
        return new ArrayList<>(sorted.values());
    }

    public void reverseGeocode(List<LatLng> coordinates) {
        ZLog.d(TAG, "reverseGeocode");
        // 检查坐标列表
        if (coordinates == null || coordinates.isEmpty()) {
            // Null and empty input both end here, and the error is reported asynchronously through
            // the main-thread handler rather than returned.
            postError("坐标列表为空");
            return;
        }
        // 创建结果map
        Map<Integer, String> requestMap = new HashMap<>();
        ZLog.d(TAG, "reverseGeocode  coordinates.size(): " + coordinates.size());
        // 遍历坐标列表
        for (int i = 0; i < coordinates.size(); i++) {
            ZLog.d(TAG, "reverseGeocode i : " + i);

            final int finalI = i;
            // 设置逆地理编码监听器
            GeoCoder geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                    // 不处理正向地理编码结果
                }

                // Success or failure, every result stores one entry for its index, a failure
                // storing the coordinate as "latitude,longitude" text, so the completion check
                // below can reach the list size.
                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                    // 处理逆地理编码结果
                    if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        // 查询成功，获取地址信息
                        ZLog.d(TAG, "逆地理编码成功 finalI: " + finalI + "address: " + reverseGeoCodeResult.getAddress());
                        requestMap.put(finalI, reverseGeoCodeResult.getAddress());
                    } else {
                        // 查询失败，使用经纬度代替地址
                        requestMap.put(finalI, String.valueOf(coordinates.get(finalI).latitude) + "," + String.valueOf(coordinates.get(finalI).longitude));
                    }
                    ZLog.d(TAG, "逆地理编码成功 requestMap.size(): " + requestMap.size());
                    // 检查是否所有逆编码都完成
                    if (requestMap.size() == coordinates.size()) {
                        // 所有请求完成，返回结果
                        List<String> orderedAddresses = sortValues(requestMap);
                        postComplete(orderedAddresses);
                    }
                    // 释放本次请求的搜索实例
                    handler.post(geoCoder::destroy);
                }
            });

            // 执行逆地理编码
            ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(coordinates.get(i));
            geoCoder.reverseGeoCode(option);
        }
    }

    public void setCallback(GeocodingCallback callback) {
        this.callback = callback;
    }
}
