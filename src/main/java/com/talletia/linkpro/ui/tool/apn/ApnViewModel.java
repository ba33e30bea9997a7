/*
 * Wraps the device-manager calls for APN settings. Each public method hands its arguments to the
 * DeviceManagerEntry singleton and relays the asynchronous outcome to the caller's
 * ExcuteDoneCallBack. Successful fetches, creates and profile updates are also published through
 * two LiveData fields, so observers see the latest device state without keeping their own copy.
 * Construction already starts a profile fetch, so the profile LiveData fills in without an
 * explicit call. Deletes and extra-settings reads only relay results and touch neither LiveData.
 */
package com.talletia.linkpro.ui.tool.apn;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.ApnConfigExtraParameterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ApnConfigItemInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ApnProfileInfo;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.linkpro.ui.ExcuteDoneCallBack;
import com.talletia.ztelink.bean.ppp.data.PdpType;

public class ApnViewModel extends BaseViewModel {

    private static final String TAG = "ApnViewModel";
    /**
     * Holds the last profile fetched from the device or written by a successful setApnProfileInfo,
     * and stays empty until the first fetch succeeds.
     */
    MutableLiveData<ApnProfileInfo> mApnProfileInfo;
    /**
     * Holds the last item for which a create succeeded.
     */
    MutableLiveData<ApnConfigItemInfo> mApnConfigItemInfo;

    public ApnViewModel(@NonNull Application application) {
        super(application);
        mApnProfileInfo = new MutableLiveData<>();
        mApnConfigItemInfo = new MutableLiveData<>();
        getApnProfileInfo();
    }

    /**
     * The caller's callback gets exactly one call: onSuccess(true) after the item is stored, or
     * onFailure for a false result or a failed request.
     */
    public void createApn(final ApnConfigItemInfo itemInfo, final ExcuteDoneCallBack<Boolean> excuteDoneCallBack) {
        DeviceManagerEntry.getInstance(getApplication()).createApn(itemInfo, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                ZLog.d(TAG, "set apnProfileInfo result " + result);
                // Only a true result stores itemInfo and reports success; a false one reports a
                // failure.
                if (result) {
                    mApnConfigItemInfo.setValue(itemInfo);
                    excuteDoneCallBack.onSuccess(result);
                } else {
                    excuteDoneCallBack.onFailure();
                }
            }

            @Override
            public void onFailure() {
                excuteDoneCallBack.onFailure();
                ZLog.d(TAG, "set apnProfileInfo failure");
            }
        });
    }

    /**
     * Relays the device result unchanged, so a false result still arrives through onSuccess, and
     * neither LiveData is touched.
     */
    public void deleteApn(int index, final ExcuteDoneCallBack<Boolean> excuteDoneCallBack) {
        DeviceManagerEntry.getInstance(getApplication()).deleteApn(index, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onFailure() {
                excuteDoneCallBack.onFailure();
                ZLog.d(TAG, "delete fail");
            }

            @Override
            public void onSuccess(Boolean result) {
                excuteDoneCallBack.onSuccess(result);
                ZLog.d(TAG, "delete success" + result);
            }
        });

    }

    public void getApnExtraSettings(final ExcuteDoneCallBack<ApnConfigExtraParameterInfo> excuteDoneCallBack) {
        DeviceManagerEntry.getInstance(getApplication()).getApnExtraSettings(new DeviceManagerEntry.Callback<ApnConfigExtraParameterInfo>() {
            @Override
            public void onFailure() {
                excuteDoneCallBack.onFailure();
            }

            @Override
            public void onSuccess(ApnConfigExtraParameterInfo result) {
                excuteDoneCallBack.onSuccess(result);
            }
        });
    }

    /**
     * A failure is only logged, which leaves mApnProfileInfo at whatever value it already held.
     */
    public void getApnProfileInfo() {
        DeviceManagerEntry.getInstance(getApplication()).getApnProfileInfo(new DeviceManagerEntry.Callback<ApnProfileInfo>() {
            @Override
            public void onFailure() {
                ZLog.d(TAG, "get apnProfileInfo failure");
            }

            @Override
            public void onSuccess(ApnProfileInfo result) {
                ZLog.d(TAG, "get apnProfileInfo success");
                mApnProfileInfo.setValue(result);
            }
        });
    }

    /**
     * Sends the index, the mode type taken from apnProfileInfo, and pdpType. Unlike createApn, a
     * false result is passed on through onSuccess, so callers must check the boolean, and only
     * true replaces the stored profile.
     */
    public void setApnProfileInfo(int index, PdpType pdpType, final ApnProfileInfo apnProfileInfo, final ExcuteDoneCallBack<Boolean> checkFailCallBack) {
        DeviceManagerEntry.getInstance(getApplication()).setApnProfileInfo(index, apnProfileInfo.getmApnModeType(), pdpType, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                ZLog.d(TAG, "set apnProfileInfo result " + result);
                if (result) {
                    mApnProfileInfo.setValue(apnProfileInfo);
                }
                checkFailCallBack.onSuccess(result);
            }

            @Override
            public void onFailure() {
                checkFailCallBack.onFailure();
                ZLog.d(TAG, "set apnProfileInfo failure");
            }
        });
    }

}
