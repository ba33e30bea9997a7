/*
 * Turns a coordinate into an address string by blocking the calling thread on Baidu's asynchronous
 * GeoCoder. The constructor creates the coder. Each reverseGeocodeSync call installs a fresh
 * result listener, sends the request and waits up to 5 seconds on a latch that the listener
 * releases. release destroys the coder.
 */
package com.talletia.baidumap;

import android.content.Context;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 百度经纬度反向地址解析工具类
 */
public class BaiduGeoCodingUtil{
    public static final String TAG = "BaiduGeoCodingUtil";
    /**
     * One coder per instance; each call to reverseGeocodeSync replaces its result listener.
     */
    public GeoCoder geoCoder;
    public Context context;

    public BaiduGeoCodingUtil(Context context) {
        this.context = context;
        initGeoCoder();
    }

    public final void initGeoCoder() {
        geoCoder = GeoCoder.newInstance();
    }

    public void release() {
        if (geoCoder != null) {
            geoCoder.destroy();
        }
    }

    /**
     * 同步方式进行反向地理编码
     * @param location 经纬度坐标
     * @return 地址字符串，失败返回null
     */
    public String reverseGeocodeSync(LatLng location) {
        if (location == null) {
            Log.e(TAG, "经纬度坐标不能为空");
            return null;
        }
        // 用于阻塞等待异步结果
        final CountDownLatch latch = new CountDownLatch(1);
        // A one-element array lets the anonymous listener hand its result back to the waiting
        // method.
        final String[] result = new String[1];
        // 设置回调监听
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // 不处理正地理编码
            }
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // An address is kept only when the result exists and its error is NO_ERROR;
                // anything else leaves null.
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    result[0] = reverseGeoCodeResult.getAddress();
                    Log.d(TAG, "逆地理编码成功: " + result[0]);
                } else {
                    Log.e(TAG, "逆地理编码失败");
                    result[0] = null;
                }
                latch.countDown(); // 解除阻塞
            }
        });
        // 发起逆地理编码请求
        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        option.location(location);
        geoCoder.reverseGeoCode(option);
        try {
            // 阻塞等待最多5秒
            latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Only interruption reaches this branch; a timeout falls through to the return below.
            Log.e(TAG, "逆地理编码超时或中断", e);
            return null;
        }
        return result[0];
    }
}
