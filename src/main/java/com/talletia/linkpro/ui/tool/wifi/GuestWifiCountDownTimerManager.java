/*
 * Runs one shared guest Wi-Fi countdown that ticks every second and forwards each tick and the
 * finish to one registered listener. The duration is read from mTime only when a new
 * CountDownTimer is built, so setmTime must come before startTimer and takes effect only after
 * cancelTimer clears the old timer.
 */
package com.talletia.linkpro.ui.tool.wifi;

import android.os.CountDownTimer;

import com.talletia.common.utils.ZLog;

class GuestWifiCountDownTimerManager {
    private static final long INTERVAL = 1000;
    private static GuestWifiCountDownTimerManager sInstance;
    private TimerCountDownListener mOnCountDownListener;
    private boolean mIsTimerRunning;
    private CountDownTimer mCountDownTimer;

    public GuestWifiCountDownTimerManager() {
    }

    /**
     * Builds the shared instance on first call.
     */
    public static GuestWifiCountDownTimerManager getInstance() {
        if (sInstance == null) {
            sInstance = new GuestWifiCountDownTimerManager();
        }
        return sInstance;
    }

    /**
     * start timer
     */
    public void startTimer() {
        // An existing timer restarts with the duration it was built with; a finished timer is not
        // cleared, so a changed mTime is ignored until cancelTimer runs.
        if (mCountDownTimer == null) {
            mCountDownTimer = new GuestWifiCountDownTimer(mTime, INTERVAL);
        }
        mCountDownTimer.start();
        mIsTimerRunning = true;
    }

    /**
     * cancel timer
     */
    public void cancelTimer() {
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
            mIsTimerRunning = false;
        }
        // Cleared even when no timer exists, so the next startTimer builds a fresh timer from
        // mTime.
        mCountDownTimer = null;
    }

    /**
     * is timer running
     */
    public boolean isTimerRunning() {
        return mIsTimerRunning;
    }

    /**
     * register CountDown Listener
     */
    public void registerCountDownListener(TimerCountDownListener listener) {
        // Only one listener is kept; registering replaces the previous one, and null stops the
        // callbacks.
        mOnCountDownListener = listener;
    }

    private long mCurrentTime = 0;
    private long mTime;

    public class GuestWifiCountDownTimer extends CountDownTimer {

        public GuestWifiCountDownTimer(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);
            ZLog.d("likkkk", "GuestWifiCountDownTimer");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            ZLog.d("likkkk", "onTick " + millisUntilFinished);
            if (mOnCountDownListener != null) {
                mOnCountDownListener.onTick(millisUntilFinished);
            }
            // getCurrentTime returns this last remaining time, which is not reset on finish or
            // cancel.
            mCurrentTime = millisUntilFinished;
        }

        @Override
        public void onFinish() {
            if (mOnCountDownListener != null) {
                mOnCountDownListener.onFinish();
            }
            mIsTimerRunning = false;
        }

    }

    public interface TimerCountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    public long getCurrentTime() {
        return mCurrentTime;
    }

    public long getmTime() {
        return mTime;
    }

    public void setmTime(long mTime) {
        this.mTime = mTime;
    }
}
