/*
 * Holds the wake-up and sleep schedule for SleepWakeUpFragment, sharing LiveData instances with
 * the AppBackend singleton so values outlive this view model. For a remote-managed device whose
 * router info is already cached, the constructor skips the network and, if a save is pending,
 * republishes the temp copy. Otherwise getTimeInfo reads either the TR-069 router details or the
 * local schedule. setHibernateAndResumeTime writes a schedule, publishes it on a true result and
 * tells the caller, and for remote devices then re-reads the router details to publish the
 * schedule the router now reports.
 */
package com.talletia.linkpro.ui.tool.sleepwakeup;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteRouterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WakeupAndSleepTimeInfo;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.linkpro.ui.ExcuteDoneCallBack;

public class SleepWakeUpViewModel extends BaseViewModel {
    private static final String TAG = "SleepWakeUpViewModel";
    /**
     * The initial instances are replaced in the constructor by the backend's, so setValue on these
     * fields changes state that other screens also see.
     */
    MutableLiveData<WakeupAndSleepTimeInfo> mWakeupAndSleepTimeInfo = new MutableLiveData<>();
    MutableLiveData<WakeupAndSleepTimeInfo> mTempWakeupAndSleepTimeInfo = new MutableLiveData<>();
    /**
     * Unlike the two fields above it, this flag belongs to this view model only and is never
     * replaced.
     */
    MutableLiveData<Boolean> mIsShowLoading = new MutableLiveData<>();

    private LiveData<RemoteRouterInfo> mRemoteRouterInfo;


    public SleepWakeUpViewModel(@NonNull Application application) {
        super(application);
        // From here on these fields alias the backend's LiveData rather than private copies.
        mWakeupAndSleepTimeInfo = AppBackend.getInstance(application).mWakeupAndSleepTimeInfo;
        mTempWakeupAndSleepTimeInfo = AppBackend.getInstance(application).mTempWakeupAndSleepTimeInfo;
        mRemoteRouterInfo = AppBackend.getInstance(application).mRemoteRouterInfo;
        ZLog.d(TAG,"mRemoteRouterInfo = "+mRemoteRouterInfo);
        // A remote device with cached router info needs no fetch; a null cache, set by any failed
        // remote read, forces getTimeInfo.
        if(Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())&&mRemoteRouterInfo.getValue()!=null){
            mIsShowLoading.setValue(false);
            // With a save pending and a temp copy present, the temp copy wins over whatever the
            // shared schedule holds.
            if ((AppBackend.getInstance(getApplication()).mTimePlanSetingChange.getValue())&&mTempWakeupAndSleepTimeInfo.getValue()!=null){
                mWakeupAndSleepTimeInfo.setValue(mTempWakeupAndSleepTimeInfo.getValue());
                return;
            }
        }else {
            getTimeInfo();
        }


    }

    private void getTimeInfo() {
        ZLog.d(TAG,"getTimeInfo = "+Utils.isTypeOfCurrentManagedDeviceRemote(getApplication()));
        // Set before either request; each branch clears it on both success and failure.
        mIsShowLoading.setValue(true);
        if(Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())){
            DeviceManagerEntry.getInstance(getApplication()).getRouterInfoDetailTr069(new DeviceManagerEntry.Callback<RemoteRouterInfo>() {
                @Override
                public void onFailure() {
                    // Dropping the cache makes the next view model fetch again, since the
                    // constructor only trusts non-null router info.
                    AppBackend.getInstance(getApplication()).mRemoteRouterInfo.setValue(null);
                    mIsShowLoading.setValue(false);
                }

                @Override
                public void onSuccess(RemoteRouterInfo iRemoteRouterInfo) {
                    mIsShowLoading.setValue(false);
                    // A fresh read ends any pending save, and caching the router info lets the
                    // next constructor skip the fetch.
                    AppBackend.getInstance(getApplication()).mTimePlanSetingChange.setValue(false);
                    AppBackend.getInstance(getApplication()).mRemoteRouterInfo.setValue(iRemoteRouterInfo);
                    WakeupAndSleepTimeInfo wakeupAndSleepTimeInfo = new WakeupAndSleepTimeInfo();
                    // The router reports one sleep-wake switch, used for both enables; open time
                    // comes from the wake time and close time from the sleep start time.
                    wakeupAndSleepTimeInfo.setCloseEnable(iRemoteRouterInfo.getSleepWakeswitch());
                    wakeupAndSleepTimeInfo.setOpenEnable(iRemoteRouterInfo.getSleepWakeswitch());
                    wakeupAndSleepTimeInfo.setOpenTime(iRemoteRouterInfo.getSleepWaketime());
                    wakeupAndSleepTimeInfo.setCloseTime(iRemoteRouterInfo.getSleepStartTime());
                    mWakeupAndSleepTimeInfo.setValue(wakeupAndSleepTimeInfo);
                }
            });
        }else {
            DeviceManagerEntry.getInstance(getApplication()).getWakeupAndSleepTime(new DeviceManagerEntry.Callback<WakeupAndSleepTimeInfo>() {
                @Override
                public void onSuccess(WakeupAndSleepTimeInfo iWakeupAndSleepTimeInfo) {
                    mWakeupAndSleepTimeInfo.setValue(iWakeupAndSleepTimeInfo);
                    // For local devices the temp copy tracks every read, so it always holds the
                    // last schedule received.
                    mTempWakeupAndSleepTimeInfo.setValue(iWakeupAndSleepTimeInfo);
                    mIsShowLoading.setValue(false);
                }

                @Override
                public void onFailure() {
                    mIsShowLoading.setValue(false);
                }
            });
        }

    }

    public void setHibernateAndResumeTime(WakeupAndSleepTimeInfo wakeupAndSleepTimeInfo, ExcuteDoneCallBack<Boolean> callBack){
        mIsShowLoading.setValue(true);

        // Marks a save in progress, so a new view model shows the temp copy rather than the cached
        // router info. Cleared once the router details are re-read or the save fails.
        AppBackend.getInstance(getApplication()).mTimePlanSetingChange.setValue(true);
        DeviceManagerEntry.getInstance(getApplication()).setWakeupAndSleepTime(wakeupAndSleepTimeInfo, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean iResult) {
                ZLog.d(TAG,"setHibernateAndResumeTime = "+iResult);
                // The toast picks the success or retry text from the result flag.
                Utils.showToastShort(getApplication(), getApplication().getResources().getString(iResult ? R.string.result_success : R.string.error_ussd_retry));
                // Only a true result publishes the submitted schedule; false leaves the previous
                // one in place.
                if(iResult){
                    mWakeupAndSleepTimeInfo.setValue(wakeupAndSleepTimeInfo);
                    mTempWakeupAndSleepTimeInfo.setValue(wakeupAndSleepTimeInfo);
                }
                mIsShowLoading.setValue(false);
                // A false result still arrives through onSuccess, and the caller is told before
                // any remote re-read starts.
                callBack.onSuccess(iResult);
                // The re-read runs for any result on a remote device and publishes what the router
                // actually stored.
                if(Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())){
                    DeviceManagerEntry.getInstance(getApplication()).getRouterInfoDetailTr069Ext(new DeviceManagerEntry.Callback<RemoteRouterInfo>() {
                        @Override
                        public void onFailure() {
                            Utils.showToastShort(getApplication(), getApplication().getResources().getString(R.string.error_ussd_retry));
                            // Clearing both the flag and the cache sends the next view model back
                            // to a full fetch.
                            AppBackend.getInstance(getApplication()).mTimePlanSetingChange.setValue(false);
                            AppBackend.getInstance(getApplication()).mRemoteRouterInfo.setValue(null);
                            mIsShowLoading.setValue(false);
                        }

                        @Override
                        public void onSuccess(RemoteRouterInfo iRemoteRouterInfo) {
                            AppBackend.getInstance(getApplication()).mTimePlanSetingChange.setValue(false);
                            AppBackend.getInstance(getApplication()).newRouterInfo(iRemoteRouterInfo);
                            WakeupAndSleepTimeInfo wakeupAndSleepTimeInfo = new WakeupAndSleepTimeInfo();
                            wakeupAndSleepTimeInfo.setCloseEnable(iRemoteRouterInfo.getSleepWakeswitch());
                            wakeupAndSleepTimeInfo.setOpenEnable(iRemoteRouterInfo.getSleepWakeswitch());
                            wakeupAndSleepTimeInfo.setOpenTime(iRemoteRouterInfo.getSleepWaketime());
                            wakeupAndSleepTimeInfo.setCloseTime(iRemoteRouterInfo.getSleepStartTime());
                            // Only the shared schedule is updated here; the temp copy keeps the
                            // schedule that was submitted.
                            mWakeupAndSleepTimeInfo.setValue(wakeupAndSleepTimeInfo);
                        }
                    });
                }
            }

            @Override
            public void onFailure() {
                // Nothing was saved, so the pending flag is cleared before the caller is told.
                AppBackend.getInstance(getApplication()).mTimePlanSetingChange.setValue(false);
                mIsShowLoading.setValue(false);
                callBack.onFailure();
            }
        });
    }

}
