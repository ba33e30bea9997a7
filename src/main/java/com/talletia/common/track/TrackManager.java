package com.talletia.common.track;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.talletia.common.track.config.TrackStrategyConfig;
import com.talletia.common.track.event.TrackEvent;
import com.talletia.common.track.sender.TrackNetworkSender;
import com.talletia.common.track.storage.TrackStorage;

import java.util.List;
import java.util.Map;

/**
 * Collects tracking events for the signed-in user: each event is stored first, and the pending
 * ones are sent once minNum of them are waiting and every timeInterval ms, at most maxNum a batch
 * (TrackStrategyConfig, read from the "track_send_strategy" setting). While tracking is not open
 * nothing is stored. Exists from init until destroy; getInstance is null otherwise.
 */
public class TrackManager implements TrackNetworkSender.SendCallback {
    private static final String TAG = "TrackManager";
    private static volatile TrackManager instance;

    private final TrackStrategyConfig strategyConfig = new TrackStrategyConfig();
    private final TrackStorage storage = new TrackStorage();
    private final TrackNetworkSender sender;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean sending = false;

    private final Runnable timedSend = new Runnable() {
        @Override
        public void run() {
            sendPending();
            handler.postDelayed(this, strategyConfig.getSendTimeInterval());
        }
    };

    private TrackManager(Context context) {
        sender = new TrackNetworkSender(context.getApplicationContext(), strategyConfig);
    }

    public static synchronized void init(Context context) {
        if (instance != null) {
            return;
        }
        instance = new TrackManager(context);
        instance.strategyConfig.updateConfig();
        instance.handler.postDelayed(instance.timedSend, instance.strategyConfig.getSendTimeInterval());
    }

    public static TrackManager getInstance() {
        return instance;
    }

    public void trackEvent(String serviceCode, Map<String, String> eventInfo) {
        trackEvent(serviceCode, JSON.toJSONString(eventInfo));
    }

    public void trackEvent(String serviceCode, String jsonStr) {
        if (!strategyConfig.getTrackOpen()) {
            Log.d(TAG, "trackEvent: tracking is off, " + serviceCode);
            return;
        }
        storage.saveTrackEvent(new TrackEvent(serviceCode, jsonStr));
        if (storage.getPendingEventCount() >= strategyConfig.getSendMinNum()) {
            sendPending();
        }
    }

    /**
     * Sends what is pending, one round at a time.
     */
    public synchronized void sendPending() {
        if (sending || !strategyConfig.getTrackOpen()) {
            return;
        }
        List<TrackEvent> events = storage.getPendingEvents(strategyConfig.getSendMaxNum());
        if (events.isEmpty()) {
            return;
        }
        sending = true;
        sender.sendEvents(events, this);
    }

    @Override
    public synchronized void onSuccess(String serviceCode, List<String> successEventIds) {
        sending = false;
        storage.deleteSentEvents(successEventIds);
    }

    @Override
    public synchronized void onFailure(String serviceCode, Exception error) {
        sending = false;
        Log.w(TAG, "onFailure: " + serviceCode + " " + error);
    }

    @Override
    public void onDelete(String serviceCode, String eventId) {
        storage.deleteSingleEvent(eventId);
    }

    public synchronized void destroy() {
        handler.removeCallbacks(timedSend);
        if (instance == this) {
            instance = null;
        }
    }
}
