/*
 * Passes backstage events from any thread to the main thread and on to registered observers.
 * sendEvent queues an event and posts one message per event to a main-looper handler. Each message
 * takes the oldest queued event and shows or cancels the data warning notification for the two
 * warning types. It then posts a callback to each observer. exitData drops pending work and the
 * stored instance, so the next getInstance builds a fresh manager.
 */
package com.talletia.linkpro.backstage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.talletia.linkpro.LinkProApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BackstageEventManager {
    private static final String TAG = BackstageEventManager.class.getSimpleName();

    public interface Observer {
        void onNewEvent(BackstageEvent event);
    }

    private Context mAppContext;
    private Queue<BackstageEvent> mEventQueue;
    private List<Observer> mObservers;
    private EventHandler mEventHandler;
    private boolean mDataWarningRemoved = false;

    private static BackstageEventManager sInstance;

    private BackstageEventManager(Context context) {
        mEventQueue = new ConcurrentLinkedQueue<>();
        mObservers = new ArrayList<>();
        mAppContext = context.getApplicationContext();
        mEventHandler = new EventHandler();
    }

    public static BackstageEventManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BackstageEventManager(context);
        }

        return sInstance;
    }

    /**
     * Null events are ignored; the concurrent queue accepts events from other threads, and each
     * offer is paired with exactly one message.
     */
    public void sendEvent(BackstageEvent event) {
        if (event == null) {
            return;
        }
        mEventQueue.offer(event);
        mEventHandler.sendEmptyMessage(EventHandler.MSG_EVENT_RECEIVED);
    }

    public void addObserver(Observer observer) {
        mObservers.add(observer);
    }

    public void removeObserver(Observer observer) {
        mObservers.remove(observer);
    }

    /**
     * Removes every pending message and posted observer callback; events still in the queue are
     * never handled.
     */
    public void exitData() {
        mEventHandler.removeCallbacksAndMessages(null);
        sInstance = null;
    }

    private void handleEventReceived(BackstageEvent event) {
        // Only the two warning types need work here; every type, including these, still reaches
        // the observers below.
        switch (event.mType) {

            case BACKSTAGE_EVENT_DATA_WARNING_SHOW:
                AppNotificationManager.getInstance(mAppContext)
                        .sendDataWarningNotification((String) event.mParameter);
                mDataWarningRemoved = false;
                break;

            case BACKSTAGE_EVENT_DATA_WARNING_REMOVE:
                if (!mDataWarningRemoved) {
                    AppNotificationManager.getInstance(mAppContext)
                            .removeDataWarningNotification();
                }
                break;
        }

        if (mObservers.isEmpty()) {
            return;
        }

        for (Observer observer : mObservers) {
            // Posting defers each observer to a later main-thread turn, in registration order,
            // after this message finishes.
            mEventHandler.post(() -> observer.onNewEvent(event));
        }
    }


    public class EventHandler extends Handler {
        private static final int MSG_EVENT_RECEIVED = 1;

        public EventHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // While the app is exiting the message is dropped and its event stays in the queue.
            if (LinkProApplication.isExit) {
                return;
            }
            switch (msg.what) {
                case MSG_EVENT_RECEIVED:
                    BackstageEvent event = mEventQueue.poll();
                    handleEventReceived(event);
                    break;
            }
        }
    }
}
