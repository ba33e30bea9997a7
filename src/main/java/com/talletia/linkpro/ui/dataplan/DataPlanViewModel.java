/*
 * Backs the data-plan screen by reading the AppBackend LiveData objects it shares by reference and
 * turning user edits into DeviceManagerEntry requests. Each setter rebuilds a DataPlanSettings
 * from the cached DataPlanInfo, changes one field, and sends it one of two ways. A managed device
 * that counts as remote gets setDataPlanInfoFixed with a change flag: the cache is patched locally
 * at once, then the router state and plan are fetched again. Any other device gets
 * setDataPlanInfo, which refetches the plan and calls refreshData. mDoingSetting is true from each
 * request until its last callback.
 */
package com.talletia.linkpro.ui.dataplan;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.Utils;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanSettings;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo.TrafficLimitType;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfoWithDataInfo;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.linkpro.utils.SPUtils;

import java.util.Calendar;
import java.util.List;

/**
 * Most setters read mDataPlanInfo.getValue() without a null check, so they must only be called
 * once the backend has published a DataPlanInfo.
 */
public class DataPlanViewModel extends BaseViewModel {

    private final static long DEFAULT_TIME_LIMIT_IN_HOUR = 10;
    /**
     * 50 * 1024 = 51200 MB; settings carry the data limit in MB, as in the conversions in
     * setDataPlanEnabled.
     */
    private final static long DEFAULT_DATA_LIMIT_IN_MB = 50 * 1024;
    private final static int DEFAULT_DATA_ALERT_PERCENT = 80;
    /**
     * Change flags passed as the type argument of setDataPlanInfoFixed, which compares them with
     * ==, so each call takes exactly one patch branch.
     */
    public final static int DATA_PERCENT_CHANGED = 1;
    public final static int DATA_TOTAL_LIMIT_CHANGED = 1 << 1;
    public final static int DATA_TOTAL_LIMIT_STYLE = 1 << 4;
    public final static int DATA_CLEAR_ENABLE_CHANGED = 1 << 2;
    public final static int DATA_CLEAR_CHANGED = 1 << 3;
    /**
     * 31 is 1 | 2 | 4 | 8 | 16, every change bit at once, used when a plan is switched on with
     * all-new defaults.
     */
    public final static int DATA_PLAN_SETTING_ENALBE = 31;
    /**
     * 0x02 << 4 is 32, the first bit above the five change bits.
     */
    public final static int DATA_PLAN_SETTING_DISABLE = 0x02 << 4;
    private final static int DEFAULT_CLEAR_DATE = 1;
    /**
     * Shared-preference keys that keep the last time limit (hours) and data limit (MB), so
     * switching the plan type back and forth restores each.
     */
    private final static String RESTORE_TIME = "restore_time";
    private final static String RESTORE_DATA = "restore_data";

    /**
     * These are the AppBackend objects themselves, not copies, so a setValue through this model or
     * through AppBackend reaches every observer of either.
     */
    public LiveData<DataPlanInfo> mDataPlanInfo;
    public MutableLiveData<Boolean> mDataWarningEnable;
    public MutableLiveData<Long> mLastDataUsageInfoResetDate;
    public LiveData<Integer> mBackendDataLoadingStatus;
    public LiveData<RouterRunningStateInfo> mRouterRunningStateInfo;
    /**
     * True while a request is in flight; every failure path resets it to false.
     */
    public MutableLiveData<Boolean> mDoingSetting = new MutableLiveData<>();

    public DataPlanViewModel(@NonNull Application application) {
        super(application);
        mDataPlanInfo = AppBackend.getInstance(application).mDataPlanInfo;
        mDataWarningEnable = AppBackend.getInstance(application).mDataWarningEnable;
        mLastDataUsageInfoResetDate = AppBackend.getInstance(application).mLastDataUsageInfoResetDate;
        mBackendDataLoadingStatus = AppBackend.getInstance(application).mBackendDataLoadingStatus;
        mRouterRunningStateInfo = AppBackend.getInstance(application).mRouterRunningStateInfo;
        mDoingSetting.setValue(false);
        // Only a non-remote device is refreshed when the screen opens.
        if (!Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            AppBackend.getInstance(getApplication()).refreshData();
        }
    }

    /**
     * Returns early when the switch already matches the cached one, so a repeated toggle sends no
     * request.
     */
    public void setDataPlanEnabled(boolean enabled) {
        if (enabled == mDataPlanInfo.getValue().mTrafficLimitSwitch) return;
        DataPlanSettings dataPlanSettings = getCurrentDataPlanSettings();
        dataPlanSettings.mTrafficLimitSwitch = enabled;
        if (enabled) {
            // With no cached limit, enabling starts from the 51200 MB default.
            if (mDataPlanInfo.getValue().mTrafficLimitSize == 0) dataPlanSettings.mTrafficLimitSize = DEFAULT_DATA_LIMIT_IN_MB;
            else {
                try {
                    // Reuses the displayed number so the plan reopens with its old limit; for a
                    // time plan that number is kept without unit conversion.
                    dataPlanSettings.mTrafficLimitSize = Float.valueOf(getPlanDataLimitSize()[0]);
                    // Example: a displayed "1.5" with "GB" gives 1.5 * 1024 = 1536 MB; "512" with
                    // "KB" gives 0.5 MB; an unknown label keeps the number as MB.
                    if (mDataPlanInfo.getValue().mDataVolumeLimitUnit == TrafficLimitType.DATA) {
                        // Convert the displayed limit back to MB
                        String limitUnit = getPlanDataLimitSize()[1];
                        float unit;
                        switch (limitUnit) {
                            case "GB" :
                                unit = 1024f;
                                break;
                            case "KB" :
                                unit = 1f / 1024f;
                                break;
                            case "TB" :
                                unit = 1024f * 1024f;
                                break;
                            default:
                                unit = 1f;
                        }
                        dataPlanSettings.mTrafficLimitSize = dataPlanSettings.mTrafficLimitSize * unit;
                    }
                } catch (Exception e) {
                    // Any parse or lookup failure, such as a non-numeric number, falls back to the
                    // 51200 MB default.
                    dataPlanSettings.mTrafficLimitSize = DEFAULT_DATA_LIMIT_IN_MB;
                }
            }
            // Enabling always resets the alert to 80 percent, the clear day to 1 and the monthly
            // clear switch to on.
            dataPlanSettings.mTrafficAlertPercent = DEFAULT_DATA_ALERT_PERCENT;
            dataPlanSettings.mTrafficClearDate = DEFAULT_CLEAR_DATE;
            dataPlanSettings.mTrafficClearSwitch = true;
        }
        // A remote device is told only which flag changed; the settings built above still ride
        // along in the request.
        if(Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            if(enabled) {
                setDataPlanInfoFixed(dataPlanSettings, DATA_PLAN_SETTING_ENALBE);
            } else {
                setDataPlanInfoFixed(dataPlanSettings, DATA_PLAN_SETTING_DISABLE);
            }
        } else {
            setDataPlanInfo(dataPlanSettings);
        }
    }

    /**
     * Writes straight into the backend's LiveData; no request is sent to the device.
     */
    public void setDataWarningEnable(boolean dataWarningEnable) {
        mDataWarningEnable.setValue(dataWarningEnable);
    }


    /**
     * A monthly cycle is modelled as the automatic clear switch, so both methods share one field.
     */
    public void setPlanCycleTypeMonthly(boolean enable) {
        setClearDateEnabled(enable);
    }

    /**
     * The only reader here that tolerates a missing DataPlanInfo, returning false.
     */
    public boolean isPlanCycleTypeMonthly() {
        return mDataPlanInfo.getValue() != null && mDataPlanInfo.getValue().mClearDataSwitch;
    }

    /**
     * Switches between a data and a time limit, saving the outgoing limit in shared preferences
     * and restoring the other kind's saved value.
     */
    public void setDataPlanType(TrafficLimitType type) {
        if (type == mDataPlanInfo.getValue().mDataVolumeLimitUnit) return;
        DataPlanSettings dataPlanSettings = getCurrentDataPlanSettings();
        if (type == TrafficLimitType.DATA) {
            // The current type is TIME here, so this size is in hours as built by
            // getCurrentDataPlanSettings.
            SPUtils.put(getApplication(), RESTORE_TIME, dataPlanSettings.mTrafficLimitSize);
            float D = SPUtils.get(getApplication(), RESTORE_DATA, 0f);
            // Example: a data limit of 1536 MB saved earlier is restored; with nothing saved (0)
            // the 51200 MB default is used.
            if (D > 0) dataPlanSettings.mTrafficLimitSize = D;
            else dataPlanSettings.mTrafficLimitSize = DEFAULT_DATA_LIMIT_IN_MB;
        } else {
            // Leaving a data plan: the displayed limit is turned back into MB, saved under
            // RESTORE_DATA, and the saved hours, or 10, become the new limit.
            try {
                float time;
                String limitUnit = getPlanDataLimitSize()[1];
                float unit;
                switch (limitUnit) {
                    case "GB" :
                        unit = 1024f;
                        break;
                    case "KB" :
                        unit = 1f / 1024f;
                        break;
                    case "TB" :
                        unit = 1024f * 1024f;
                        break;
                    default:
                        unit = 1f;
                }
                // Example: "2" with "TB" gives 2 * 1048576 = 2097152 MB saved.
                float D = Float.valueOf(getPlanDataLimitSize()[0]) * unit;
                SPUtils.put(getApplication(), RESTORE_DATA, D);
                time = SPUtils.get(getApplication(), RESTORE_TIME, 0f);
                if (time > 0) dataPlanSettings.mTrafficLimitSize = time;
                else dataPlanSettings.mTrafficLimitSize = DEFAULT_TIME_LIMIT_IN_HOUR;
            } catch (Exception e) {
                // On failure the data limit is not saved, but the time limit is still restored the
                // same way.
                e.printStackTrace();
                float time = SPUtils.get(getApplication(), RESTORE_TIME, 0f);
                if (time > 0) dataPlanSettings.mTrafficLimitSize = time;
                else dataPlanSettings.mTrafficLimitSize = DEFAULT_TIME_LIMIT_IN_HOUR;
            }
        }
        // Must be set after the size, since the size chosen above already belongs to the new type.
        dataPlanSettings.mTrafficLimitUnit = type;
        if(Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            setDataPlanInfoFixed(dataPlanSettings, DATA_TOTAL_LIMIT_STYLE);
        } else {
            setDataPlanInfo(dataPlanSettings);
        }
    }

    /**
     * dataSize is truncated to a long before both the comparison and the conversion, so fractional
     * input is dropped.
     */
    public void setDataLimitSize(float dataSize) {
        if (mDataPlanInfo.getValue().mTrafficLimitSize == (long) dataSize) return;
        DataPlanSettings dataPlanSettings = getCurrentDataPlanSettings();
        // Uses the unit of the rebuilt settings, which is the cached plan's unit, to pick the byte
        // or time conversion.
        if (dataPlanSettings.mTrafficLimitUnit == TrafficLimitType.DATA) {
            dataPlanSettings.mTrafficLimitSize = Utils.byteUnitConvert((long) dataSize, 1, 1024 * 1024);
        } else {
            dataPlanSettings.mTrafficLimitSize = Utils.timeUnitConvert((long) dataSize, 1, 3600);
        }
        if(Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            setDataPlanInfoFixed(dataPlanSettings, DATA_TOTAL_LIMIT_CHANGED);
        } else {
            setDataPlanInfo(dataPlanSettings);
        }
    }
    
    /**
     * Returns early when the switch is unchanged; the remote flag is DATA_CLEAR_ENABLE_CHANGED.
     */
    public void setClearDateEnabled(boolean enabled) {
        if (enabled == mDataPlanInfo.getValue().mClearDataSwitch) return;
        DataPlanSettings dataPlanSettings = getCurrentDataPlanSettings();
        dataPlanSettings.mTrafficClearSwitch = enabled;
        if(Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            setDataPlanInfoFixed(dataPlanSettings, DATA_CLEAR_ENABLE_CHANGED);
        } else {
            setDataPlanInfo(dataPlanSettings);
        }
    }

    /**
     * Day numbers are passed through unchecked; only an unchanged day is skipped.
     */
    public void setClearDate(int day) {
        if (day == mDataPlanInfo.getValue().mClearData) return;
        DataPlanSettings dataPlanSettings = getCurrentDataPlanSettings();
        dataPlanSettings.mTrafficClearDate = day;
        if(Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            setDataPlanInfoFixed(dataPlanSettings, DATA_CLEAR_CHANGED);
        } else {
            setDataPlanInfo(dataPlanSettings);
        }
    }

    public void setAlertPercent(int percent) {
        if (percent == mDataPlanInfo.getValue().mTrafficLimitAlertPercent) return;
        // Values outside 0..100 are ignored silently, after the equality check.
        if (percent < 0 || percent > 100) return;
        DataPlanSettings dataPlanSettings = getCurrentDataPlanSettings();
        dataPlanSettings.mTrafficAlertPercent = percent;
        if(Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            setDataPlanInfoFixed(dataPlanSettings, DATA_PERCENT_CHANGED);
        } else {
            setDataPlanInfo(dataPlanSettings);
        }
    }

    /**
     * Clears the usage counters, then fetches the plan again; the refetch runs whether the device
     * reported true or false.
     */
    public void clearDataUsageInfo() {
        mDoingSetting.setValue(true);
        DeviceManagerEntry.getInstance(getApplication()).clearDataUsageInfo(new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onFailure() {
                mDoingSetting.setValue(false);
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                // Issued before the refresh below, so the order in which the two replies land is
                // not fixed by this code.
                DeviceManagerEntry.getInstance(getApplication()).getDataPlanInfo(new DeviceManagerEntry.Callback<DataPlanInfo>() {
                    @Override
                    public void onFailure() {
                        mDoingSetting.setValue(false);
                    }

                    @Override
                    public void onSuccess(DataPlanInfo dataPlanInfoSettings) {
                                // Unless the clear succeeded, a remote reply with both totals at 0
                                // does not overwrite the usage figures and daily list already cached.
                                if(Utils.isTypeOfCurrentManagedDeviceRemote(getApplication()) && !aBoolean && dataPlanInfoSettings.mTotalUsedData == 0 && dataPlanInfoSettings.mTotalUsedTime == 0) {
                                    dataPlanInfoSettings.mTotalUsedData = mDataPlanInfo.getValue().mTotalUsedData;
                                    dataPlanInfoSettings.mTotalUsedTime = mDataPlanInfo.getValue().mTotalUsedTime;
                                    dataPlanInfoSettings.mDailyTrafficInfoList = mDataPlanInfo.getValue().mDailyTrafficInfoList;
                                }
                                AppBackend.getInstance(getApplication()).mDataPlanInfo.setValue(dataPlanInfoSettings);
                                mDoingSetting.setValue(false);
                    }
                });
                // Only a reported success refreshes a local device and stamps the reset date.
                if (aBoolean) {
                    if (!(Utils.isTypeOfCurrentManagedDeviceRemote(getApplication()))) {
                        AppBackend.getInstance(getApplication()).refreshData();
                    }
                    Calendar currentTime = Calendar.getInstance();
                    // postValue queues the update, unlike the setValue calls here, which in
                    // LiveData must run on the main thread.
                    AppBackend.getInstance(getApplication()).mLastDataUsageInfoResetDate.postValue(currentTime.getTimeInMillis());

                }
            }
        });
    }

    /**
     * dataIn goes through the time conversion and dataOut through the byte conversion, each after
     * truncation to a long.
     */
    public void setDataUsageInfo(TrafficLimitType type, float dataIn, float dataOut) {
        mDoingSetting.setValue(true);
        DeviceManagerEntry.getInstance(getApplication()).setDataUsageInfo(type, Utils.timeUnitConvert((long) dataIn, 1, 3600)
                , Utils.byteUnitConvert((long) dataOut, 1, 1024 * 1024), new DeviceManagerEntry.Callback<Boolean>() {
                    @Override
                    public void onFailure() {
                        mDoingSetting.setValue(false);
                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        DeviceManagerEntry.getInstance(getApplication()).getDataPlanInfo(new DeviceManagerEntry.Callback<DataPlanInfo>() {
                            @Override
                            public void onFailure() {
                                mDoingSetting.setValue(false);
                            }

                            @Override
                            public void onSuccess(DataPlanInfo dataPlanInfoSettings) {
                                // Unlike clearDataUsageInfo, zero totals from a remote device are
                                // replaced with the cached ones whatever the device reported.
                                if(Utils.isTypeOfCurrentManagedDeviceRemote(getApplication()) && dataPlanInfoSettings.mTotalUsedData == 0 && dataPlanInfoSettings.mTotalUsedTime == 0) {
                                    dataPlanInfoSettings.mTotalUsedData = mDataPlanInfo.getValue().mTotalUsedData;
                                    dataPlanInfoSettings.mTotalUsedTime = mDataPlanInfo.getValue().mTotalUsedTime;
                                    dataPlanInfoSettings.mDailyTrafficInfoList = mDataPlanInfo.getValue().mDailyTrafficInfoList;
                                }
                                AppBackend.getInstance(getApplication()).mDataPlanInfo.setValue(dataPlanInfoSettings);
                                    mDoingSetting.setValue(false);
                            }
                        });
                        // A local device is also refreshed in full, alongside the plan refetch.
                        if (!(Utils.isTypeOfCurrentManagedDeviceRemote(getApplication()))) {
                            AppBackend.getInstance(getApplication()).refreshData();
                        }
                    }
                });
    }

    /**
     * Builds settings in the units the UI edits: the cached limit is converted with factor 1048576
     * for data or 3600 for time, the reverse of the multiplications in setDataPlanInfoFixed, so a
     * 3600 time limit becomes 1 hour.
     */
    private DataPlanSettings getCurrentDataPlanSettings() {
        DataPlanInfo info = mDataPlanInfo.getValue();
        TrafficLimitType type;
        // The assignment inside the argument list captures the unit once for the following
        // ternary; argument order must match the DataPlanSettings constructor.
        return new DataPlanSettings(info.mTrafficLimitSwitch
                , (type = info.mDataVolumeLimitUnit)
                , (type == TrafficLimitType.DATA ? Utils.byteUnitConvert(info.mTrafficLimitSize, 1, 1048576) :
                Utils.timeUnitConvert(info.mTrafficLimitSize, 1, 3600))
                , info.mTrafficLimitAlertPercent
                , info.mClearData
                , info.mClearDataSwitch);

    }

    /**
     * Sends the full settings, then fetches the plan again and publishes it.
     */
    private void setDataPlanInfo(DataPlanSettings settings) {
        mDoingSetting.setValue(true);
        // Captured before the call so the reply handler can restore the requested clear switch
        // after settings is out of scope.
        final boolean mTrafficClearSwitch = settings.mTrafficClearSwitch;
        DeviceManagerEntry.getInstance(getApplication()).setDataPlanInfo(settings
                , new DeviceManagerEntry.Callback<Boolean>() {
                    @Override
                    public void onFailure() {
                        mDoingSetting.setValue(false);
                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        DeviceManagerEntry.getInstance(getApplication()).getDataPlanInfo(new DeviceManagerEntry.Callback<DataPlanInfo>() {
                            @Override
                            public void onFailure() {
                                mDoingSetting.setValue(false);
                            }

                            @Override
                            public void onSuccess(DataPlanInfo dataPlanInfoSettings) {
                                // Cleared before the reply is applied, so the screen leaves its
                                // busy state even if the steps below throw.
                                mDoingSetting.setValue(false);
                                // A remote reply with both totals at 0 keeps the cached usage
                                // figures and daily list and takes the clear switch from the
                                // request.
                                if(Utils.isTypeOfCurrentManagedDeviceRemote(getApplication()) && dataPlanInfoSettings.mTotalUsedData == 0 && dataPlanInfoSettings.mTotalUsedTime == 0) {
                                    dataPlanInfoSettings.mClearDataSwitch = mTrafficClearSwitch;
                                    dataPlanInfoSettings.mTotalUsedData = mDataPlanInfo.getValue().mTotalUsedData;
                                    dataPlanInfoSettings.mTotalUsedTime = mDataPlanInfo.getValue().mTotalUsedTime;
                                    dataPlanInfoSettings.mDailyTrafficInfoList = mDataPlanInfo.getValue().mDailyTrafficInfoList;
                                }
                                AppBackend.getInstance(getApplication()).mDataPlanInfo.setValue(dataPlanInfoSettings);
                                // Local devices also get a full backend refresh after the plan is
                                // applied.
                                if (!(Utils.isTypeOfCurrentManagedDeviceRemote(getApplication()))) {
                                    AppBackend.getInstance(getApplication()).refreshData();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Returns a two-element array: [0] is the number and [1] the unit label, in the form Utils
     * formats for display, except that the number takes a dot as its decimal separator.
     */
    private String[] getPlanDataLimitSize() {
        String[] value;
        if (mDataPlanInfo.getValue().mDataVolumeLimitUnit == TrafficLimitType.DATA)
            value = Utils.getBytesString(getApplication(), mDataPlanInfo.getValue().mTrafficLimitSize);
        else value = Utils.getTimeString(getApplication(), mDataPlanInfo.getValue().mTrafficLimitSize);
        // Example: "1,5" becomes "1.5" so Float.valueOf can parse figures formatted with a comma
        // separator.
        value[0] = value[0].replace(',', '.');
        return value;
    }

    /**
     * Returns today's usage from the daily list in the plan's own unit, or 0 when the list is
     * null, empty or has no entry for today.
     */
    public long getTodayUsed() {
        long todayUsed = 0;
        DataPlanInfo info = mDataPlanInfo.getValue();
        List<DataPlanInfo.DailyTrafficInfo> dailyTrafficInfoList = info.mDailyTrafficInfoList;
        if (dailyTrafficInfoList == null || dailyTrafficInfoList.isEmpty()) return todayUsed;
        TrafficLimitType type = info.mDataVolumeLimitUnit;

        Calendar currentTime = Calendar.getInstance();
        for (DataPlanInfo.DailyTrafficInfo dailyTrafficInfo : dailyTrafficInfoList) {
            // Calendar.MONTH is zero-based, so an entry matches only if mMonth uses the same
            // numbering.
            if (dailyTrafficInfo.mYear == currentTime.get(Calendar.YEAR)
                    && dailyTrafficInfo.mMonth == currentTime.get(Calendar.MONTH)
                    && dailyTrafficInfo.mDay == currentTime.get(Calendar.DATE)) {
                todayUsed = (type == TrafficLimitType.DATA ?
                        dailyTrafficInfo.mDailyDataUsed
                        : dailyTrafficInfo.mDailyTimeUsed);
                // The first matching entry wins; later duplicates for the same day are ignored.
                break;
            }
        }
        return todayUsed;
    }

    /**
     * Sends one change flag with the settings, patches the cached LiveData at once so the screen
     * updates, then replaces it with a fresh read from the device.
     */
    private void setDataPlanInfoFixed(DataPlanSettings dataPlanSettings, int type) {
        mDoingSetting.setValue(true);
        DeviceManagerEntry.getInstance(getApplication()).setDataPlanInfoFixed(type, dataPlanSettings, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onFailure() {
                mDoingSetting.setValue(false);
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                // Percent, clear-enable, enable, disable and clear-date branches clear
                // mDoingSetting before patching, limit and style branches after.
                if (type == DATA_PERCENT_CHANGED) {
                    mDoingSetting.setValue(false);
                    DataPlanInfo oldDataPlanInfo = mDataPlanInfo.getValue();
                    oldDataPlanInfo.mTrafficLimitAlertPercent = dataPlanSettings.mTrafficAlertPercent;
                    AppBackend.getInstance(getApplication()).mDataPlanInfo.setValue(oldDataPlanInfo);
                } else if (type == DATA_TOTAL_LIMIT_CHANGED) {
                    // The cast binds before the multiplication, so a size of 2.5 becomes 2 *
                    // 1048576 bytes or 2 * 3600 seconds.
                    DataPlanInfo oldDataPlanInfo = mDataPlanInfo.getValue();
                    if (oldDataPlanInfo.mDataVolumeLimitUnit == TrafficLimitType.DATA)
                        oldDataPlanInfo.mTrafficLimitSize = (long) dataPlanSettings.mTrafficLimitSize * 1048576;
                    else
                        oldDataPlanInfo.mTrafficLimitSize = (long) dataPlanSettings.mTrafficLimitSize * 3600;
                    // The router state carries its own copy of the limit, so both objects are
                    // updated to stay in step.
                    RouterRunningStateInfo info = mRouterRunningStateInfo.getValue();
                    info.mTrafficLimitSize = oldDataPlanInfo.mTrafficLimitSize;
                    AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.setValue(info);
                    AppBackend.getInstance(getApplication()).mDataPlanInfo.setValue(oldDataPlanInfo);
                    mDoingSetting.setValue(false);
                } else if (type == DATA_TOTAL_LIMIT_STYLE) {
                    // The flip is based on the cached unit, matching setDataPlanType, which only
                    // sends when the type differs; the size already belongs to the new type.
                    DataPlanInfo oldDataPlanInfo = mDataPlanInfo.getValue();
                    if (oldDataPlanInfo.mDataVolumeLimitUnit == TrafficLimitType.DATA) {
                        oldDataPlanInfo.mDataVolumeLimitUnit = TrafficLimitType.TIME;
                        oldDataPlanInfo.mTrafficLimitSize = (long) dataPlanSettings.mTrafficLimitSize * 3600;
                    } else {
                        oldDataPlanInfo.mDataVolumeLimitUnit = TrafficLimitType.DATA;
                        oldDataPlanInfo.mTrafficLimitSize = (long) dataPlanSettings.mTrafficLimitSize * 1048576;
                    }
                    RouterRunningStateInfo info = mRouterRunningStateInfo.getValue();
                    info.mTrafficLimitSize = oldDataPlanInfo.mTrafficLimitSize;
                    AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.setValue(info);
                    AppBackend.getInstance(getApplication()).mDataPlanInfo.setValue(oldDataPlanInfo);
                    mDoingSetting.setValue(false);
                } else if (type == DATA_CLEAR_ENABLE_CHANGED) {
                    // Only the single changed field is patched in the remaining branches.
                    mDoingSetting.setValue(false);
                    DataPlanInfo oldDataPlanInfo = mDataPlanInfo.getValue();
                    oldDataPlanInfo.mClearDataSwitch = dataPlanSettings.mTrafficClearSwitch;
                    AppBackend.getInstance(getApplication()).mDataPlanInfo.setValue(oldDataPlanInfo);
                } else if (type == DATA_PLAN_SETTING_DISABLE) {
                    mDoingSetting.setValue(false);
                    DataPlanInfo oldDataPlanInfo = mDataPlanInfo.getValue();
                    oldDataPlanInfo.mTrafficLimitSwitch = false;
                    AppBackend.getInstance(getApplication()).mDataPlanInfo.setValue(oldDataPlanInfo);
                } else if (type == DATA_PLAN_SETTING_ENALBE) {
                    // The local patch uses the default plan, not the limit computed in
                    // setDataPlanEnabled; the refetch below replaces it with what the device
                    // reports.
                    mDoingSetting.setValue(false);
                    DataPlanInfo oldDataPlanInfo = mDataPlanInfo.getValue();
                    oldDataPlanInfo.mTrafficLimitSwitch = true;
                    oldDataPlanInfo.mDataVolumeLimitUnit = TrafficLimitType.DATA;
                    // Computed in long arithmetic: 51200 * 1024 * 1024 = 53687091200, well within
                    // a long.
                    oldDataPlanInfo.mTrafficLimitSize = DEFAULT_DATA_LIMIT_IN_MB * 1024 * 1024;
                    oldDataPlanInfo.mTrafficLimitAlertPercent = DEFAULT_DATA_ALERT_PERCENT;
                    oldDataPlanInfo.mClearData = DEFAULT_CLEAR_DATE;
                    oldDataPlanInfo.mClearDataSwitch = true;
                    RouterRunningStateInfo info = mRouterRunningStateInfo.getValue();
                    info.mTrafficLimitSize = oldDataPlanInfo.mTrafficLimitSize;
                    AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.setValue(info);
                    AppBackend.getInstance(getApplication()).mDataPlanInfo.setValue(oldDataPlanInfo);
                } else if (type == DATA_CLEAR_CHANGED) {
                    mDoingSetting.setValue(false);
                    DataPlanInfo oldDataPlanInfo = mDataPlanInfo.getValue();
                    oldDataPlanInfo.mClearData = dataPlanSettings.mTrafficClearDate;
                    AppBackend.getInstance(getApplication()).mDataPlanInfo.setValue(oldDataPlanInfo);
                }
                // Runs after every successful send, even for a flag that matched no branch; its
                // reply overwrites both cached objects.
                DeviceManagerEntry.getInstance(getApplication()).getRouterRunningInfoAndDataInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfoWithDataInfo>() {
                    @Override
                    public void onFailure() {
                        mDoingSetting.setValue(false);
                    }

                    @Override
                    public void onSuccess(RouterRunningStateInfoWithDataInfo result) {
                        // Ends the busy state for branches that clear it only here, and repeats it
                        // for the rest.
                        mDoingSetting.setValue(false);
                        AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.setValue(result.routerRunningStateInfo);
                        AppBackend.getInstance(getApplication()).mDataPlanInfo.setValue(result.dataPlanInfo);
                    }
                });
            }
        });
    }
}
