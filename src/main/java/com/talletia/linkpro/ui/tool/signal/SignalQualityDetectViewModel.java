/*
 * Runs a signal quality detection on the device. The constructor starts it, then getProcessInfo
 * polls the device's progress on the main looper until it reports 4; the result level is then
 * fetched and published through mDetected. A successful cancel or a successful record save
 * increments a counter and sets mFinished, and the screen consumes the counter through
 * shouldFinish. After onCleared, mCleared and the cleared handler stop any further polling.
 */
package com.talletia.linkpro.ui.tool.signal;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.ui.BaseViewModel;

public class SignalQualityDetectViewModel extends BaseViewModel {
    /**
     * Delay in milliseconds between progress polls.
     */
    private static final long TIMEOUT_PROCESS = 1000L;

    public MutableLiveData<Boolean> mFinished = new MutableLiveData<>();
    public MutableLiveData<Boolean> mProcessed = new MutableLiveData<>();
    public MutableLiveData<Boolean> mDetected = new MutableLiveData<>();

    /**
     * Pending finish events: it rises with each successful cancel or save and falls by one in
     * shouldFinish, so each completion causes exactly one finish even though mFinished stays true.
     */
    private int mFinishedCounter = 0;
    /**
     * Result level from 0 to 4 as reported by the device; it stays 0 until a result arrives.
     */
    private int mCurrentResult = 0;

    private Handler mHandler = new EventHandler();
    private boolean mCleared = false;

    public SignalQualityDetectViewModel(@NonNull Application application) {
        super(application);
        mFinished.setValue(false);
        mProcessed.setValue(false);
        mDetected.setValue(false);
        startDetect();
    }

    /**
     * A true reply starts polling and a false reply cancels; a failure does nothing, so there is
     * no polling and no finish event.
     */
    private void startDetect() {
        DeviceManagerEntry.getInstance(getApplication()).startSignalQualityDetect(new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result) {
                    getProcessInfo();
                } else {
                    cancelDetect();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * The timestamp is taken when the call is made; on failure no finish event is raised and the
     * dialog has already been dismissed.
     */
    public void addRecord(int id, String location, int quality) {
        DeviceManagerEntry.getInstance(getApplication()).addSignalQualityRecord(id,
                System.currentTimeMillis(),
                location,
                quality,
                new DeviceManagerEntry.Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        mFinishedCounter += 1;
                        mFinished.setValue(true);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    public void cancelDetect() {
        DeviceManagerEntry.getInstance(getApplication()).cancelSignalQualityDetect(new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // Pending polls are dropped only when the cancel succeeds; if the cancel fails,
                // polling continues.
                mHandler.removeCallbacksAndMessages(null);
                mFinishedCounter += 1;
                mFinished.setValue(true);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    public int getCurrentResult() {
        return mCurrentResult;
    }

    public void getDetectResult() {
        DeviceManagerEntry.getInstance(getApplication()).getCurrentSignalQualityDetectResultInfo(new DeviceManagerEntry.Callback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                mCurrentResult = result;
                mDetected.setValue(true);
            }

            @Override
            public void onFailure() {
                cancelDetect();
            }
        });
    }

    /**
     * A reply of 4 stops polling and fetches the result. Any other value schedules another poll
     * after TIMEOUT_PROCESS unless the view model has been cleared; for example, a reply of 1
     * polls again 1000 ms later.
     */
    public void getProcessInfo() {
        DeviceManagerEntry.getInstance(getApplication()).getSignalQualityProcessInfo(new DeviceManagerEntry.Callback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                if (result == 4) {
                    mHandler.removeCallbacksAndMessages(null);
                    mProcessed.setValue(true);
                    getDetectResult();
                } else if (!mCleared) {
                    mHandler.sendEmptyMessageDelayed(EventHandler.MSG_GET_PROCESS, TIMEOUT_PROCESS);
                }
            }

            @Override
            public void onFailure() {
                // A failed progress request stops polling and cancels the detection on the device.
                mHandler.removeCallbacksAndMessages(null);
                cancelDetect();
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        mCleared = true;
        mHandler.removeCallbacksAndMessages(null);
        // Cancels on the device only when neither a finish event nor completed progress has been
        // seen; the mCleared flag set above stops any reply that arrives later from rescheduling a
        // poll.
        if (!Boolean.TRUE.equals(mFinished.getValue()) && !Boolean.TRUE.equals(mProcessed.getValue())) {
            cancelDetect();
        }
    }

    /**
     * Consumes one pending finish event, returning true at most once per increment of
     * mFinishedCounter.
     */
    public boolean shouldFinish() {
        if (mFinishedCounter > 0) {
            mFinishedCounter -= 1;
            return true;
        }
        return false;
    }

    /**
     * Bound to the main looper, so each poll, and the LiveData setValue calls it leads to, run on
     * the main thread; MSG_GET_PROCESS triggers the next progress request.
     */
    public class EventHandler extends Handler {
        private static final int MSG_GET_PROCESS = 1000;

        public EventHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_GET_PROCESS) {
                getProcessInfo();
            }
        }
    }
}
