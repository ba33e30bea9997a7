/*
 * Holds the device's sleep-after time in minutes and a loading flag for SleepWakeUpFragmentUfi.
 * The constructor seeds the time with 0 and starts a read. setSleepTime writes a new value and, on
 * success, reads it back, so the loading flag stays true until that read ends and the fresh value
 * is published before the flag clears.
 */
package com.talletia.linkpro.ui.tool.sleepwakeup;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.linkpro.ui.ExcuteDoneCallBack;
import com.talletia.ztelink.bean.Result;

public class SleepWakeUpViewModelUfi extends BaseViewModel {
    MutableLiveData<Integer> mSleepTimeInfo = new MutableLiveData<>();
    MutableLiveData<Boolean> mIsShowLoading = new MutableLiveData<>();

    public SleepWakeUpViewModelUfi(@NonNull Application application) {
        super(application);
        // Seeding 0 gives observers a value before the device answers; the fragment maps 0 to
        // never sleep.
        mSleepTimeInfo.setValue(0);
        // The loading flag is not set here, so it stays null until this first read answers.
        getTimeInfo();
    }

    private void getTimeInfo() {
        DeviceManagerEntry.getInstance(getApplication()).getSleepTime(new DeviceManagerEntry.Callback<Integer>() {
            @Override
            public void onFailure() {
                mIsShowLoading.setValue(false);
            }

            @Override
            public void onSuccess(Integer iWakeupAndSleepTimeInfo) {
                // The value is set before the flag clears, so an observer reacting to the flag
                // reads the new time.
                mSleepTimeInfo.setValue(iWakeupAndSleepTimeInfo);
                mIsShowLoading.setValue(false);
            }
        });
    }

    public void setSleepTime(int sleepTimeInfo, ExcuteDoneCallBack<Result> callBack){
        mIsShowLoading.setValue(true);

        DeviceManagerEntry.getInstance(getApplication()).setSleepTime(sleepTimeInfo, new DeviceManagerEntry.Callback<Result>() {
            @Override
            public void onSuccess(Result iResult) {
                callBack.onSuccess(iResult);
                // Loading stays true through this read-back, which clears it on both success and
                // failure.
                getTimeInfo();
            }

            @Override
            public void onFailure() {
                mIsShowLoading.setValue(false);
                callBack.onFailure();
            }
        });
    }
}
