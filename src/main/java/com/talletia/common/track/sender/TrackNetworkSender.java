/*
 * Uploads stored tracking events over the network in batches. sendEvents checks connectivity,
 * derives the batch count from the configured maximum and hands the work to a new thread running
 * sendBatches. That method groups each batch's payloads by service code, sends one request per
 * batch and attaches a BatchResponseListener. Results come back through SendCallback: onDelete for
 * events that cannot be packaged, onSuccess per service code once a batch is accepted, and
 * onFailure when there is no network or a request fails.
 */
package com.talletia.common.track.sender;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.mars.xlog.Log;
import com.talletia.common.track.config.TrackStrategyConfig;
import com.talletia.common.track.event.TrackEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.zte.homecare.okhttp.HomecareRequest.OssxRequest;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

public class TrackNetworkSender {
    public final static String TAG = "TrackNetworkSender";

    public final Context context;
    public final TrackStrategyConfig strategyConfig;

    public TrackNetworkSender(Context context, TrackStrategyConfig strategyConfig) {
        this.context = context;
        this.strategyConfig = strategyConfig;
    }

    /**
     * 检查网络是否可用
     *
     * @return true 表示网络可用，false 表示不可用
     */
    public final boolean isNetworkAvailable() {
        // 获取系统级的网络连接服务
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the system service connectivity cannot be checked, so the network is treated as
        // unavailable.
        if (cm == null) {
            return false;
        }
        // 获取当前正在使用的默认网络信息
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // 1. 如果设备没有开网络，这里会是 null
        // 2. 如果连了 WiFi 但没信号，或者连了 4G 但欠费停机，这里的 isConnected() 会是 false
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * TrackNetworkSender 状态回调函数
     */
    public interface SendCallback {
        void onSuccess(String serviceCode , List<String> successEventIds);   // 发送成功
        void onFailure(String serviceCode , Exception error);  // 发送失败
        void onDelete(String serviceCode, String eventId);  // 事件串为空或解析发生异常
    }

    /**
     * 在当前线程按批次组装并上报事件
     * @param batchCount 批次数
     * @param maxSendNum 每批最大条数
     * @param totalEvents 事件总数
     * @param eventList 需要上报的事件列表
     * @param callback 状态回调
     */
    public final void sendBatches(int batchCount, int maxSendNum, int totalEvents, List<TrackEvent> eventList, SendCallback callback) {
        // Each pass covers the index range from batch*maxSendNum up to min(start+maxSendNum,
        // totalEvents). With 120 events and 50 per batch, the ranges are [0,50), [50,100) and
        // [100,120).
        for (int batch = 0; batch < batchCount; batch++) {
            int start = batch * maxSendNum;
            int end = Math.min(start + maxSendNum, totalEvents);
            // The sublist view is copied, so the batch is iterated from its own list rather than
            // from a view backed by eventList.
            List<TrackEvent> batchEvents = new ArrayList<>(eventList.subList(start, end));
            Log.d(TAG, "sendEvents: batch " + (batch + 1) + "/" + batchCount + ", events count = " + batchEvents.size());

            // 1. 按 serviceCode 分组组装
            Map<String, List<Object>> groupData = new HashMap<>();
            Map<String, List<String>> eventIdMap = new HashMap<>();

            for (TrackEvent event : batchEvents) {
                String serviceCode = event.getServiceCode();
                String jsonStr = event.getJsonStr();

                if (TextUtils.isEmpty(jsonStr)) {
                    // 增加对空串的判断，防止意外
                    Log.e(TAG, "sendEvents: skip empty jsonStr, serviceCode = " + serviceCode);
                    // The event is handed back for deletion rather than kept for a retry, because
                    // an empty payload can never be sent.
                    callback.onDelete(serviceCode, event.getEventId());
                    continue;
                }

                // 组装单条数据
                List<Object> currentData = groupData.containsKey(serviceCode) ? groupData.get(serviceCode) : new ArrayList<>();
                groupData.put(serviceCode, currentData);

                try {
                    Object jsonObject = JSON.parse(jsonStr);
                    currentData.add(jsonObject);
                } catch (Exception e) {
                    Log.e(TAG, "sendEvents: parse json failed, serviceCode = " + serviceCode + ", jsonStr = " + jsonStr + ", e = " + e);
                    // A payload that fastjson cannot parse is also handed back for deletion, and
                    // its id is not added to eventIdMap.
                    callback.onDelete(serviceCode, event.getEventId());
                    continue;
                }

                // 组装该标签对应的 eventId
                List<String> currentEventIdList = eventIdMap.containsKey(serviceCode) ? eventIdMap.get(serviceCode) : new ArrayList<>();
                eventIdMap.put(serviceCode, currentEventIdList);

                currentEventIdList.add(event.getEventId());
            }

            // 3. 发送所有数据
            String jsonStr = JSON.toJSONString(groupData);
            Log.d(TAG, "sendEvents: batch " + (batch + 1) + ", jsonStr = " + jsonStr);

            // The loop does not wait for a response before issuing the next batch's request. Each
            // listener carries its own batch index and id map, so each result maps back to its
            // batch.
            OssxRequest.getInstence().reportStatisticalData(jsonStr, new ZResponse(  "/api/scpv2/appnorth/ds/put-data"
                    , false
                    , new BatchResponseListener(this, batch, eventIdMap, callback)));
        }
    }

    /**
     * 发送事件
     * @param eventList 需要上报的事件列表
     * @param callback 状态回调
     */
    public void sendEvents(List<TrackEvent> eventList, SendCallback callback) {

        // Without connectivity nothing is sent. onFailure gets a null service code and is called
        // on the caller's thread rather than a worker.
        if (!isNetworkAvailable()) {
            callback.onFailure(null, new Exception("network is not available"));
            return;
        }

        // 1. 从 strategyConfig 获取单批最大发送条数
        int maxSendNum = strategyConfig.getSendMaxNum();

        int totalEvents = eventList.size();
        // Ceiling division: 120 events with a maximum of 50 gives (120+49)/50 = 3 batches, while
        // an empty list gives 0, so the worker sends nothing.
        int batchCount = (totalEvents + maxSendNum - 1) / maxSendNum;
        // 2. 启动后台线程批量发送
        new Thread(() -> sendBatches(batchCount, maxSendNum, totalEvents, eventList, callback)).start();
    }

    /**
     * Per-batch response handler that turns the request outcome into SendCallback calls.
     */
    public static class BatchResponseListener implements ResponseListener {

        /**
         * Sender that issued this batch.
         */
        public final TrackNetworkSender sender;

        /**
         * Zero-based batch index for success/failure logs and callbacks.
         */
        public final int batchIndex;

        /**
         * Successfully packaged event IDs grouped by service code.
         */
        public final Map<String, List<String>> eventIdMap;

        /**
         * Callback facade used to report the network result.
         */
        public final TrackNetworkSender.SendCallback callback;

        public BatchResponseListener(final TrackNetworkSender sender,
                                     final int batchIndex,
                                     final Map<String, List<String>> eventIdMap,
                                     final TrackNetworkSender.SendCallback callback) {

            this.sender = sender;
            this.batchIndex = batchIndex;
            this.eventIdMap = eventIdMap;
            this.callback = callback;
        }

        @Override
        public void onError(String s, int i, String s1) {

            Log.e(TrackNetworkSender.TAG,
                    "sendEvents: batch " + (this.batchIndex + 1) + " error, errorCode = " + i + ", errorMessage = " + s1);
            // A failed batch reports onFailure with a null service code and no event ids, so none
            // of its events are reported as sent.
            this.callback.onFailure(null, new Exception("send error, batch = " + (this.batchIndex + 1)));
        }

        @Override
        public void onSuccess(String s, Object o) {

            Log.d(TrackNetworkSender.TAG, "sendEvents: batch " + (this.batchIndex + 1) + " success");

            // Report every event ID submitted in this batch, grouped by service code.
            for (Map.Entry<String, List<String>> entry : this.eventIdMap.entrySet()) {
                this.callback.onSuccess(entry.getKey(), entry.getValue());
            }
        }
    }
}
