/*
 * Shares one WPS countdown of 120 seconds in one-second ticks across the app through getInstance.
 * It relays each tick and the finish to a single registered listener. Callers start and cancel it
 * and poll isTimerRunning. The flag is set by startTimer and cleared by cancelTimer or when the
 * countdown finishes.
 */
package com.talletia.linkpro.ui.tool.wifi;

import android.os.CountDownTimer;

public class WpsCountDownTimerManager {
    /**
     * Created lazily on the first getInstance call; later calls return the same object, so the
     * timer and listener outlive any one screen.
     */
    private static WpsCountDownTimerManager sInstance;
    private final WpsCountDownTimer mTimer = new WpsCountDownTimer(TIME, INTERVAL);

    /**
     * (119 + 1) * 1000 gives 120000 ms; with INTERVAL at 1000 ms, onTick receives the remaining
     * milliseconds, counting down from about 120000.
     */
    private static final long TIME = (119 + 1) * 1000L;
    private static final long INTERVAL = 1000L;

    private boolean mIsTimerRunning;
    private TimerCountDownListener mOnCountDownListener;

    public static WpsCountDownTimerManager getInstance() {
        if (sInstance == null) {
            sInstance = new WpsCountDownTimerManager();
        }
        return sInstance;
    }

    public void cancelTimer() {
        mTimer.cancel();
        mIsTimerRunning = false;
    }

    public boolean isTimerRunning() {
        return mIsTimerRunning;
    }

    public void registerCountDownListener(TimerCountDownListener listener) {
        // Replaces any earlier listener, since only one is held; passing null silences both
        // callbacks because each checks for null.
        mOnCountDownListener = listener;
    }

    public void startTimer() {
        mTimer.start();
        mIsTimerRunning = true;
    }

    public interface TimerCountDownListener {
        void onFinish();
        void onTick(long millis);
    }

    /**
     * Counts down two minutes in one-second ticks and notifies the registered listener.
     */
    public class WpsCountDownTimer extends CountDownTimer {
        public WpsCountDownTimer(long time, long interval) {
            super(time, interval);
        }

        @Override
        public void onFinish() {
            if (mOnCountDownListener != null) {
                mOnCountDownListener.onFinish();
            }
            // Cleared after the listener runs, so code inside the listener's onFinish still sees
            // isTimerRunning as true.
            mIsTimerRunning = false;
        }

        @Override
        public void onTick(long millis) {
            if (mOnCountDownListener != null) {
                mOnCountDownListener.onTick(millis);
            }
        }
    }
}
