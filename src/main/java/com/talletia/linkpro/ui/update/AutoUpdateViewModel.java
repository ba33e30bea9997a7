/*
 * Reads and writes the device's auto-update setting through DeviceManagerEntry. A read posts the
 * enabled flag to mIsAutoModeEnabled and caches the interval and roaming values. A write resends
 * those cached values unchanged and replaces only the enabled flag. On success the app backend
 * refreshes its data. On failure the view model posts the opposite of the requested value, which
 * restores the observing switch.
 */
package com.talletia.linkpro.ui.update;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.AutoUpdateParams;
import com.talletia.linkpro.ui.BaseViewModel;

public class AutoUpdateViewModel extends BaseViewModel {
    MutableLiveData<Boolean> mIsAutoModeEnabled = new MutableLiveData<>();

    /**
     * Stays at 0 and false until a read succeeds, and those are the values a write sends before
     * then.
     */
    private int mDefaultIntervalDay = 0;
    private boolean mDefaultUpdateWhenRoam = false;

    public AutoUpdateViewModel(@NonNull Application application) {
        super(application);
    }

    public void getAutoUpdateSetting() {
        DeviceManagerEntry.getInstance(getApplication()).getAutoUpdateSetting(new DeviceManagerEntry.Callback<AutoUpdateParams>() {
            @Override
            public void onSuccess(AutoUpdateParams autoUpdateParams) {
                // postValue may be called from any thread and delivers to observers on the main
                // thread.
                mIsAutoModeEnabled.postValue(autoUpdateParams.isEnableAutoMode());
                mDefaultIntervalDay = autoUpdateParams.getIntervalDay();
                mDefaultUpdateWhenRoam = autoUpdateParams.isEnableUpdateWhenRoam();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    public void setAutoUpdate(boolean enable) {
        AutoUpdateParams params = new AutoUpdateParams();
        params.setEnableAutoMode(enable);
        params.setIntervalDay(mDefaultIntervalDay);
        params.setEnableUpdateWhenRoam(mDefaultUpdateWhenRoam);

        DeviceManagerEntry.getInstance(getApplication()).setAutoUpdate(params, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                //  自动升级设置状态刷新为新状态
                AppBackend.getInstance(getApplication()).refreshData();
            }

            @Override
            public void onFailure() {
                // 写入失败，开关恢复为原状态
                mIsAutoModeEnabled.postValue(!enable);
            }
        });
    }
}
