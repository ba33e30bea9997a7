/*
 * Loads, shows and edits a device's automatic restart schedule: a weekly day or a day of the
 * month, a time, and a buffer time frame. It shares state with the app backend singleton: the live
 * restart info, a temp copy of the last value sent, the remote router info and a schedule-changed
 * flag. For a remote-managed device it reads TR-069 router info and converts it into restart info.
 * Otherwise it asks the device for restart info directly. Each setter edits the backend's restart
 * info object in place, raises the flag and sends the object. It then calls getRefreshedInfo after
 * a reply, and the UI watches the loading and result LiveData fields.
 */
package com.talletia.linkpro.ui.tool.autorestart;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.AutoRestartDateMode;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteRouterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RestartAndRestartTimeInfo;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.linkpro.ui.ExcuteDoneCallBack;

public class AutoRestartViewModel extends BaseViewModel {
    private static final String TAG = "AutoRestartViewModel";
    /**
     * The constructor replaces this initial object with the backend's shared LiveData, so every
     * write here reaches every observer of the backend field. The same holds for the temp copy
     * below.
     */
    MutableLiveData<RestartAndRestartTimeInfo> mRestartAndRestartTimeInfo = new MutableLiveData<>();
    MutableLiveData<RestartAndRestartTimeInfo> mTempRestartAndRestartTimeInfo = new MutableLiveData<>();
    /**
     * True while a load or set request started here is waiting for its reply.
     */
    MutableLiveData<Boolean> mIsShowLoading = new MutableLiveData<>();
    /**
     * The weekday chosen for weekly restarts, converted from the "0" to "6" weekday string.
     */
    MutableLiveData<AutoRestartDateMode> mAutoRestartCode = new MutableLiveData<>();
    /**
     * The day-of-month string, passed through unchanged.
     */
    MutableLiveData<String> mAutoRestartDays = new MutableLiveData<>();
    /**
     * Buffer-time result: true once any reply arrives, even one reporting false, and false on
     * request failure.
     */
    MutableLiveData<Boolean> mBufferTime = new MutableLiveData<>();
    /**
     * Weekday-mode result, set the same way as the buffer-time result.
     */
    MutableLiveData<Boolean> mRestartDate = new MutableLiveData<>();
    /**
     * Day-of-month result. On a reply it is set before the refresh starts.
     */
    MutableLiveData<Boolean> mRestartDay = new MutableLiveData<>();

    private LiveData<RemoteRouterInfo> mRemoteRouterInfo;
    /**
     * The network load is skipped only for a remote device whose cached router info has a
     * non-empty reboot-enable value. A local device, or a remote one with no usable cache, always
     * fetches.
     */
    public AutoRestartViewModel(@NonNull Application application) {
        super(application);
        mRemoteRouterInfo = AppBackend.getInstance(application).mRemoteRouterInfo;
        mRestartAndRestartTimeInfo = AppBackend.getInstance(application).mRestartAndRestartTimeInfo;
        mTempRestartAndRestartTimeInfo = AppBackend.getInstance(application).mTempRestartAndRestartTimeInfo;
        if(Utils.isTypeOfCurrentManagedDeviceRemote(application) && mRemoteRouterInfo.getValue() != null && !TextUtils.isEmpty(mRemoteRouterInfo.getValue().getRebootEnable())){
            mIsShowLoading.setValue(false);
            // The flag is unboxed, so it must hold a value before this runs. It stays true from a
            // set request until the request fails or a refresh succeeds or fails. While it is true,
            // the temp copy from that request is shown instead of the cached router info.
            if(AppBackend.getInstance(getApplication()).mTimePlanSetingChange.getValue() && mTempRestartAndRestartTimeInfo.getValue() != null ){
                // Shows the copy from the pending or recent set request instead of rebuilding from
                // the cached router info.
                mRestartAndRestartTimeInfo.setValue(mTempRestartAndRestartTimeInfo.getValue());
            } else {
                // Only the picker values are filled here. The restart info stays as the backend
                // already holds it.
                mAutoRestartCode.setValue(convertDowToDateInfo(mRemoteRouterInfo.getValue().getRebootWeeks()));
                mAutoRestartDays.setValue(mRemoteRouterInfo.getValue().getRebootDays());
            }
        } else {
            getAutoRestartTimeInfo();
        }
    }

    /**
     * Maps Monday to "1" through Saturday to "6", and Sunday to "0". The switch throws
     * NullPointerException on a null mode.
     */
    public String convertDateInfoToDow(AutoRestartDateMode data){
        switch (data){
            case Monday:
                return "1";
            case Tuesday:
                return "2";
            case Wednesday:
                return "3";
            case Thursday:
                return "4";
            case Friday:
                return "5";
            case Saturday:
                return "6";
            case Sunday:
            default:
                return "0";
        }
    }

    /**
     * Inverse of convertDateInfoToDow, so Wednesday → "3" → Wednesday. Any string outside "0" to
     * "6", such as "7" or "", falls to Sunday, and a null string throws NullPointerException in
     * the switch.
     */
    public AutoRestartDateMode convertDowToDateInfo(String data){
        switch (data){
            case "1":
                return AutoRestartDateMode.Monday;
            case "2":
                return AutoRestartDateMode.Tuesday;
            case "3":
                return AutoRestartDateMode.Wednesday;
            case "4":
                return AutoRestartDateMode.Thursday;
            case "5":
                return AutoRestartDateMode.Friday;
            case "6":
                return AutoRestartDateMode.Saturday;
            case "0":
            default:
                return AutoRestartDateMode.Sunday;
        }
    }

    /**
     * Full load that raises the loading flag first. Both branches clear the flag in every
     * callback.
     */
    public void getAutoRestartTimeInfo(){
        mIsShowLoading.setValue(true);
        if(Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())){
            ZLog.d(TAG,"getRouterInfoDetailTr069");
            DeviceManagerEntry.getInstance(getApplication()).getRouterInfoDetailTr069(new DeviceManagerEntry.Callback<RemoteRouterInfo>() {
                @Override
                public void onFailure() {
                    // Clearing the cached router info makes the next constructor check fail, so a
                    // reopened screen fetches again instead of using stale data.
                    AppBackend.getInstance(getApplication()).mRemoteRouterInfo.setValue(null);
                    mIsShowLoading.setValue(false);
                }

                @Override
                public void onSuccess(RemoteRouterInfo info) {
                    AppBackend.getInstance(getApplication()).mTimePlanSetingChange.setValue(false);
                    ZLog.d(TAG, " getRouterInfoDetailTr069 RemoteRouterInfo" + info);
                    RestartAndRestartTimeInfo restartInfo = new RestartAndRestartTimeInfo();
                    restartInfo.setRebootEnable(info.getRebootEnable());
                    restartInfo.setRebootMode(info.getRebootRule());
                    // Rule "1" means weekly: the weekday and time go into slot 1. Any other rule
                    // fills the day-of-month slot 2. For example, rule "2" with days "15", hour
                    // "3" and min "30" gives dod "15", hour2 "3" and min2 "30", with dow left
                    // unset.
                    if("1".equals(info.getRebootRule())){
                        restartInfo.setRebootDow(info.getRebootWeeks());
                        restartInfo.setRebootHour1(info.getRebootHour());
                        restartInfo.setRebootMin1(info.getRebootMin());
                    } else {
                        restartInfo.setRebootDod(info.getRebootDays());
                        restartInfo.setRebootHour2(info.getRebootHour());
                        restartInfo.setRebootMin2(info.getRebootMin());
                    }
                    mRestartAndRestartTimeInfo.setValue(restartInfo);
                    // Both pickers are set from the router fields whatever the rule, so the
                    // inactive mode keeps its last value.
                    mAutoRestartCode.setValue(convertDowToDateInfo(info.getRebootWeeks()));
                    mAutoRestartDays.setValue(info.getRebootDays());
                    mIsShowLoading.setValue(false);
                }
            });
        } else {
            DeviceManagerEntry.getInstance(getApplication()).getRestartAndRestartTimeInfo(new DeviceManagerEntry.Callback<RestartAndRestartTimeInfo>() {
                @Override
                public void onFailure() {
                    mIsShowLoading.setValue(false);
                }

                @Override
                public void onSuccess(RestartAndRestartTimeInfo data) {
                    // The live and temp fields receive the same object, so a later in-place edit
                    // of one shows in the other.
                    mRestartAndRestartTimeInfo.setValue(data);
                    mTempRestartAndRestartTimeInfo.setValue(data);
                    mIsShowLoading.setValue(false);
                    mAutoRestartCode.setValue(convertDowToDateInfo(data.getRebootDow()));
                    mAutoRestartDays.setValue(data.getRebootDod());
                }
            });
        }
    }

    /**
     * Runs after set requests. For a remote device it uses the Ext query and never raises the
     * loading flag itself, only clears it. A local device gets the full load, which raises and
     * clears it.
     */
    public void getRefreshedInfo(){
        if(Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())){
            ZLog.d(TAG,"getRouterInfoDetailTr069Ext");
            DeviceManagerEntry.getInstance(getApplication()).getRouterInfoDetailTr069Ext(new DeviceManagerEntry.Callback<RemoteRouterInfo>() {
                @Override
                public void onFailure() {
                    // Unlike the plain load, a failed refresh also clears the schedule-changed
                    // flag, so the constructor goes back to the cached router info.
                    AppBackend.getInstance(getApplication()).mTimePlanSetingChange.setValue(false);
                    AppBackend.getInstance(getApplication()).mRemoteRouterInfo.setValue(null);
                    mIsShowLoading.setValue(false);
                }

                @Override
                public void onSuccess(RemoteRouterInfo info) {
                    AppBackend.getInstance(getApplication()).mTimePlanSetingChange.setValue(false);
                    ZLog.d(TAG, " onSuccess RemoteRouterInfo" + info);
                    mIsShowLoading.setValue(false);
                    // Passes the fresh router info to the backend before the restart info is
                    // rebuilt from it.
                    AppBackend.getInstance(getApplication()).newRouterInfo(info);
                    RestartAndRestartTimeInfo restartInfo = new RestartAndRestartTimeInfo();
                    restartInfo.setRebootEnable(info.getRebootEnable());
                    restartInfo.setRebootMode(info.getRebootRule());
                    if("1".equals(info.getRebootRule())){
                        restartInfo.setRebootDow(info.getRebootWeeks());
                        restartInfo.setRebootHour1(info.getRebootHour());
                        restartInfo.setRebootMin1(info.getRebootMin());
                    } else {
                        restartInfo.setRebootDod(info.getRebootDays());
                        restartInfo.setRebootHour2(info.getRebootHour());
                        restartInfo.setRebootMin2(info.getRebootMin());
                    }
                    mRestartAndRestartTimeInfo.setValue(restartInfo);
                    mAutoRestartCode.setValue(convertDowToDateInfo(info.getRebootWeeks()));
                    mAutoRestartDays.setValue(info.getRebootDays());
                }
            });
        } else {
            getAutoRestartTimeInfo();
        }
    }

    /**
     * Sends a whole caller-built info object. The flag is raised before the request so the
     * constructor prefers the temp copy while a change is in flight.
     */
    public void setAutoRestartTimeInfo(RestartAndRestartTimeInfo info,ExcuteDoneCallBack<Boolean> callBack){
        mIsShowLoading.setValue(true);
        AppBackend.getInstance(getApplication()).mTimePlanSetingChange.setValue(true);
        DeviceManagerEntry.getInstance(getApplication()).setRestartAndRestartTimeInfo(info, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                String message = getApplication().getResources().getString(R.string.result_success);
                // A reply of false is not treated as a failure. It shows the retry toast, skips
                // the local update and still refreshes.
                if(!success){
                    message = getApplication().getResources().getString(R.string.error_ussd_retry);
                }
                Utils.showToastShort(getApplication(), message);

                if(success) {
                    mRestartAndRestartTimeInfo.setValue(info);
                    mTempRestartAndRestartTimeInfo.setValue(info);
                }
                getRefreshedInfo();
                // The loading flag is cleared as soon as the refresh starts, without waiting for
                // its reply.
                mIsShowLoading.setValue(false);
            }

            @Override
            public void onFailure() {
                AppBackend.getInstance(getApplication()).mTimePlanSetingChange.setValue(false);
                String message = getApplication().getResources().getString(R.string.error_ussd_retry);
                Utils.showToastShort(getApplication(), message);
                mIsShowLoading.setValue(false);
                // The caller's callback is invoked only on failure. The success path never calls
                // it.
                callBack.onFailure();
            }
        });
    }

    /**
     * The backend's current info must be non-null, since it is read without a check and edited in
     * place. Mode "1" stores the value in time frame 1, and any other mode stores it in time frame
     * 2.
     */
    public void setAutoRestarteBufferTime(String temp) {
        RestartAndRestartTimeInfo info = AppBackend.getInstance(getApplication()).mRestartAndRestartTimeInfo.getValue();
        if("1".equals(info.getRebootMode())){
            info.setRebootTimeFrame1(temp);   
        } else {
            info.setRebootTimeFrame2(temp);
        }
        AppBackend.getInstance(getApplication()).mTimePlanSetingChange.setValue(true);
        DeviceManagerEntry.getInstance(getApplication()).setRestartAndRestartTimeInfo(info, new DeviceManagerEntry.Callback<Boolean>() {

            @Override
            public void onFailure() {
                AppBackend.getInstance(getApplication()).mTimePlanSetingChange.setValue(false);
                if("1".equals(info.getRebootMode())){
                    // Writes the same value into whatever object the backend holds now. That
                    // object can differ from info if a refresh replaced it while the request was
                    // pending.
                    AppBackend.getInstance(getApplication()).mRestartAndRestartTimeInfo.getValue().setRebootTimeFrame1(temp);
                } else {
                    AppBackend.getInstance(getApplication()).mRestartAndRestartTimeInfo.getValue().setRebootTimeFrame2(temp);
                }
                mBufferTime.setValue(false);
            }

            @Override
            public void onSuccess(Boolean success) {
                if(success) {
                    mRestartAndRestartTimeInfo.setValue(info);
                    mTempRestartAndRestartTimeInfo.setValue(info);
                }
                // For a local device this refresh raises the loading flag, which its own callbacks
                // later clear.
                getRefreshedInfo();
                mBufferTime.setValue(true);
            }
        });
    }


    /**
     * Switches the schedule to day-of-month mode "2" with the given day, for example "15". The
     * hour and minute fields are left as they are. Unlike the weekday setter, no loading flag is
     * shown.
     */
    public void setAutoRestarteDays(String temp) {
        RestartAndRestartTimeInfo info = AppBackend.getInstance(getApplication()).mRestartAndRestartTimeInfo.getValue();
        info.setRebootDod(temp);
        info.setRebootMode("2");
        AppBackend.getInstance(getApplication()).mTimePlanSetingChange.setValue(true);
        DeviceManagerEntry.getInstance(getApplication()).setRestartAndRestartTimeInfo(info, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                if(success) {
                    mRestartAndRestartTimeInfo.setValue(info);
                    mTempRestartAndRestartTimeInfo.setValue(info);
                }
                // Reported as true on any reply, before the refresh starts.
                mRestartDay.setValue(true);
                getRefreshedInfo();
            }

            @Override
            public void onFailure() {
                AppBackend.getInstance(getApplication()).mTimePlanSetingChange.setValue(false);
                // Re-applies the day to the backend's current object rather than to info.
                AppBackend.getInstance(getApplication()).mRestartAndRestartTimeInfo.getValue().setRebootDod(temp);
                mRestartDay.setValue(false);
            }
        });
    }

    /**
     * Switches to weekly mode "1" with the chosen weekday, for example Friday → "5". The success
     * path never clears the loading flag here. It relies on getRefreshedInfo, whose remote
     * callbacks and local full load both clear it.
     */
    public void setAutoRestarteMode(AutoRestartDateMode tempMode) {
        mIsShowLoading.setValue(true);
        RestartAndRestartTimeInfo info = AppBackend.getInstance(getApplication()).mRestartAndRestartTimeInfo.getValue();
        info.setRebootDow(convertDateInfoToDow(tempMode));
        info.setRebootMode("1");
        AppBackend.getInstance(getApplication()).mTimePlanSetingChange.setValue(true);
        DeviceManagerEntry.getInstance(getApplication()).setRestartAndRestartTimeInfo(info, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                if(success) {
                    mRestartAndRestartTimeInfo.setValue(info);
                    mTempRestartAndRestartTimeInfo.setValue(info);
                }
                getRefreshedInfo();
                mRestartDate.setValue(true);
            }

            @Override
            public void onFailure() {
                AppBackend.getInstance(getApplication()).mTimePlanSetingChange.setValue(false);
                // Re-applies the weekday to the backend's current object, then reports failure.
                AppBackend.getInstance(getApplication()).mRestartAndRestartTimeInfo.getValue().setRebootDow(convertDateInfoToDow(tempMode));
                mIsShowLoading.setValue(false);
                mRestartDate.setValue(false);
            }
        });
    }
}
