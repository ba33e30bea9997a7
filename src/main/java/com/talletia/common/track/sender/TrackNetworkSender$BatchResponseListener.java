package com.talletia.common.track.sender;

import com.tencent.mars.xlog.Log;

import java.util.List;
import java.util.Map;

import lib.zte.homecare.okhttp.ResponseListener;

/**
 * Relays the outcome of one batch request to SendCallback.
 */
public class TrackNetworkSender$BatchResponseListener implements ResponseListener {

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

    public TrackNetworkSender$BatchResponseListener(final TrackNetworkSender sender,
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

        // On error no ids are reported, so the batch's events stay pending. The failure carries a
        // null serviceCode and the 1-based batch number.
        Log.e(TrackNetworkSender.TAG,
                "sendEvents: batch " + (this.batchIndex + 1) + " error, errorCode = " + i + ", errorMessage = " + s1);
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
