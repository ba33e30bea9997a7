/*
 * Wraps an Android CountDownTimer that ticks every 500 ms over a very long span. Each tick and the
 * finish are forwarded to one registered listener, and a running flag is kept. A shared instance
 * is created on the first getInstance call. startTimer reuses the existing timer if there is one,
 * while cancelTimer cancels it and drops it. The next start after a cancel therefore builds a new
 * timer from the current mTime.
 */
package com.talletia.linkpro.ui.home;

import android.os.CountDownTimer;

import com.talletia.common.utils.ZLog;

class CombineTimerManager {

    /**
     * Created on the first getInstance call; every later call returns that same object.
     */
    private static CombineTimerManager sInstance;
    private CombineCountDownTimer mCountDownTimer;
    /**
     * 999999999 ms is about 11.6 days, which at a 500 ms interval is about two million ticks.
     */
    private long mTime = 999999999;
    private static final long INTERVAL = 500;
    private TimerCountDownListener mOnCountDownListener;
    /**
     * Holds the remaining milliseconds reported by the most recent tick.
     */
    private long mCurrentTime = 0;
    private boolean mIsTimerRunning;

    public CombineTimerManager() {
    }

    public static CombineTimerManager getInstance() {
        if (sInstance == null)
            sInstance = new CombineTimerManager();
        return sInstance;
    }

    /**
     * The running flag is cleared only when a timer existed. Dropping the reference makes the next
     * startTimer build a fresh timer.
     */
    public void cancelTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mIsTimerRunning = false;
        }
        mCountDownTimer = null;
    }

    public boolean isTimerRunning() {
        return mIsTimerRunning;
    }

    /**
     * Only one listener is kept, so registering replaces the previous one. Null is allowed because
     * both callbacks check for it.
     */
    public void registerCountDownListener(TimerCountDownListener onCountDownListener) {
        mOnCountDownListener = onCountDownListener;
    }

    /**
     * The reset duration applies only to a timer built after this call, because an existing timer
     * keeps the span it was created with.
     */
    public void setmTime() {
        mTime = 999999999;
    }

    public void startTimer() {
        if (mCountDownTimer == null)
            mCountDownTimer = new CombineCountDownTimer(mTime, INTERVAL);
        // CountDownTimer.start recomputes its end time, so calling it on a running timer restarts
        // the countdown from the full span.
        mCountDownTimer.start();
        mIsTimerRunning = true;
    }

    public interface TimerCountDownListener {
        void onFinish();

        void onTick(long millisUntilFinished);
    }

    /**
     * Declared as an inner class so that it can reach the outer listener and the state fields.
     */
    public class CombineCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CombineCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            ZLog.d("likkkk", "GuestWifiCountDownTimer");
        }

        @Override
        public void onFinish() {
            if (mOnCountDownListener != null)
                mOnCountDownListener.onFinish();
            // The running flag is cleared after the listener has run, so the listener still sees
            // the timer as running.
            mIsTimerRunning = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            ZLog.d("likkkk", "onTick " + millisUntilFinished);
            if (mOnCountDownListener != null) {
                mOnCountDownListener.onTick(millisUntilFinished);
            }
            // Stored after the listener is called, so the listener sees the value from the
            // previous tick.
            mCurrentTime = millisUntilFinished;
        }
    }
}
