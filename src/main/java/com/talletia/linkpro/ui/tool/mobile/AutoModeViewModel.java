/*
 * Backs the screen that edits a router's data plan: limit on or off, limit by data volume or by
 * time, limit size, alert percent, monthly clear day and its switch, plus resetting and editing
 * the used amounts. The values shown live in LiveData owned by the AppBackend singleton, so every
 * write here reaches all other observers of that backend. Each setter compares the new value with
 * the cached DataPlanInfo, copies the cached plan into a DataPlanSettings and changes one field.
 * Remote devices then get setDataPlanInfoFixed with a change code, and others get setDataPlanInfo
 * with the whole settings object. mDoingSetting is raised before each device request and lowered
 * in the failure and success callbacks.
 */
package com.talletia.linkpro.ui.tool.mobile;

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
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfoWithDataInfo;
import com.talletia.linkpro.ui.BaseViewModel;

import java.util.Calendar;
import java.util.List;

public class AutoModeViewModel extends BaseViewModel {
    /**
     * Change codes passed to setDataPlanInfoFixed and on to the device manager. They are matched
     * by equality, so each call carries exactly one of them, even though the first five are
     * distinct bits.
     */
    public static final int DATA_CLEAR_CHANGED = 8;
    public static final int DATA_CLEAR_ENABLE_CHANGED = 4;
    public static final int DATA_TOTAL_LIMIT_CHANGED = 2;
    public static final int DATA_PERCENT_CHANGED = 1;
    public static final int DATA_TOTAL_LIMIT_STYLE = 16;
    public static final int DATA_PLAN_SETTING_ENALBE = 31;
    public static final int DATA_PLAN_SETTING_DISABLE = 32;
    /**
     * Defaults applied when the plan is switched on or the limit type changes. DataPlanSettings
     * holds MB and hours, so the 51200 MB default is stored in DataPlanInfo as 51200 × 1048576 =
     * 53687091200.
     */
    private static final int DEFAULT_CLEAR_DATE = 1;
    private static final long DEFAULT_TIME_LIMIT_IN_HOUR = 10;    // 10 hours
    private static final long DEFAULT_DATA_LIMIT_IN_MB = 50 * 1024;    // 50G Bytes
    private static final int DEFAULT_DATA_ALERT_PERCENT = 80;

    /**
     * These fields point at the same LiveData instances AppBackend holds, assigned in the
     * constructor, so setValue through them notifies every observer of the backend.
     */
    public LiveData<DataPlanInfo> mDataPlanInfo;
    public MutableLiveData<Boolean> mDataWarningEnable;
    public MutableLiveData<Long> mLastDataUsageInfoResetDate;
    /**
     * True while a device request started here is pending. It starts false, and each callback path
     * sets it back to false, so a waiting indicator can bind to it.
     */
    public MutableLiveData<Boolean> mDoingSetting = new MutableLiveData<>();
    public LiveData<Integer> mBackendDataLoadingStatus;
    public LiveData<RouterRunningStateInfo> mRouterRunningStateInfo;

    public AutoModeViewModel(@NonNull Application application) {
        super(application);
        // Each getInstance call returns the app-wide backend; the ViewModel keeps references to
        // its LiveData objects, not its own copies.
        mDataPlanInfo = AppBackend.getInstance(application).mDataPlanInfo;
        mDataWarningEnable = AppBackend.getInstance(application).mDataWarningEnable;
        mLastDataUsageInfoResetDate = AppBackend.getInstance(application).mLastDataUsageInfoResetDate;
        mBackendDataLoadingStatus = AppBackend.getInstance(application).mBackendDataLoadingStatus;
        mRouterRunningStateInfo = AppBackend.getInstance(application).mRouterRunningStateInfo;
        mDoingSetting.setValue(false);
        // Only non-remote devices trigger a backend refresh on creation; for remote devices the
        // cached LiveData values are used as they stand.
        if (!Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            AppBackend.getInstance(getApplication()).refreshData();
        }
    }

    /**
     * Snapshots the cached plan as a DataPlanSettings. It dereferences the cached value directly,
     * so mDataPlanInfo must already hold a value. The limit size goes through byteUnitConvert with
     * factors 1 and 1048576 for DATA plans, and through timeUnitConvert with 1 and 3600 otherwise.
     * These are the same factors setDataPlanInfoFixed multiplies by when it writes a settings size
     * back into DataPlanInfo.
     */
    private DataPlanSettings getCurrentDataPlanSettings() {
        DataPlanInfo dataPlanInfo = mDataPlanInfo.getValue();
        DataPlanSettings dataPlanSettings = new DataPlanSettings(
                dataPlanInfo.mTrafficLimitSwitch,
                dataPlanInfo.mDataVolumeLimitUnit,
                dataPlanInfo.mDataVolumeLimitUnit
                        == RouterRunningStateInfo.TrafficLimitType.DATA
                        ? Utils.byteUnitConvert(dataPlanInfo.mTrafficLimitSize, 1L, 1048576L)
                        : Utils.timeUnitConvert(dataPlanInfo.mTrafficLimitSize, 1L, 3600L),
                dataPlanInfo.mTrafficLimitAlertPercent,
                dataPlanInfo.mClearData,
                dataPlanInfo.mClearDataSwitch
        );
        return dataPlanSettings;
    }

    /**
     * Local path: sends the full settings, then on success fetches the plan again rather than
     * trusting the sent values. It publishes the fetched plan and, for non-remote devices, asks
     * the backend to refresh. Either failure leaves the cached plan unchanged.
     */
    private void setDataPlanInfo(DataPlanSettings dataPlanSettings) {
        mDoingSetting.setValue(true);
        // Captured before the asynchronous call so the reply handler can restore the switch value
        // that was sent.
        final boolean clearDataSwitch = dataPlanSettings.mTrafficClearSwitch;
        DeviceManagerEntry.getInstance(getApplication()).setDataPlanInfo(dataPlanSettings, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onFailure() {
                mDoingSetting.setValue(false);
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                // Refetches after the set so the cache reflects what the device accepted; if this
                // second call fails, only the busy flag is cleared.
                DeviceManagerEntry.getInstance(getApplication()).getDataPlanInfo(new DeviceManagerEntry.Callback<DataPlanInfo>() {
                    @Override
                    public void onFailure() {
                        mDoingSetting.setValue(false);
                    }

                    @Override
                    public void onSuccess(DataPlanInfo dataPlanInfo) {
                        mDoingSetting.setValue(false);

                        // When a remote device answers with zero used data and zero used time, the
                        // previous usage totals and daily list are kept. The clear switch is
                        // forced to the value just sent, so a reply without usage figures does not
                        // blank the screen.
                        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
                            if (dataPlanInfo.mTotalUsedData == 0 && dataPlanInfo.mTotalUsedTime == 0) {
                                dataPlanInfo.mClearDataSwitch = clearDataSwitch;
                                dataPlanInfo.mTotalUsedData = mDataPlanInfo.getValue().mTotalUsedData;
                                dataPlanInfo.mTotalUsedTime = mDataPlanInfo.getValue().mTotalUsedTime;
                                dataPlanInfo.mDailyTrafficInfoList = mDataPlanInfo.getValue().mDailyTrafficInfoList;
                            }
                        }

                        AppBackend.getInstance(getApplication()).mDataPlanInfo.setValue(dataPlanInfo);
                        if (!Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
                            AppBackend.getInstance(getApplication()).refreshData();
                        }
                    }
                });
            }
        });
    }

    /**
     * Remote path: sends only the change named by dateSettingFixed, patches the cached
     * DataPlanInfo in place to match and republishes it. It then reloads both running state and
     * plan from the device, and the reload replaces the patched values. A code that matches no
     * branch skips the patch but still triggers the reload.
     */
    private void setDataPlanInfoFixed(final DataPlanSettings dataPlanSettings, final int dateSettingFixed) {
        mDoingSetting.setValue(true);

        DeviceManagerEntry.getInstance(getApplication()).setDataPlanInfoFixed(dateSettingFixed, dataPlanSettings, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onFailure() {
                mDoingSetting.setValue(false);
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                // Each branch mutates the object currently held by mDataPlanInfo and passes that
                // same object to setValue, so observers are notified of the change.
                if (dateSettingFixed == DATA_PERCENT_CHANGED) {
                    // For this change the busy flag drops before the reload below finishes,
                    // whereas the limit branches lower it only after publishing.
                    mDoingSetting.setValue(false);
                    DataPlanInfo dataPalnInfo = mDataPlanInfo.getValue();
                    dataPalnInfo.mTrafficLimitAlertPercent = dataPlanSettings.mTrafficAlertPercent;
                    AppBackend.getInstance(getApplication()).mDataPlanInfo.setValue(dataPalnInfo);

                } else if (dateSettingFixed == DATA_TOTAL_LIMIT_CHANGED) {
                    DataPlanInfo dataPalnInfo = mDataPlanInfo.getValue();
                    if (dataPalnInfo.mDataVolumeLimitUnit == RouterRunningStateInfo.TrafficLimitType.DATA) {
                        // Settings sizes are MB or hours, while the cached plan holds bytes or
                        // seconds. For example, 20 MB becomes 20 × 1048576 = 20971520, and 5 hours
                        // becomes 5 × 3600 = 18000.
                        dataPalnInfo.mTrafficLimitSize = (long) dataPlanSettings.mTrafficLimitSize * 1048576L;
                    } else {
                        dataPalnInfo.mTrafficLimitSize = (long) dataPlanSettings.mTrafficLimitSize * 3600L;
                    }
                    RouterRunningStateInfo routerRunningStateInfo = mRouterRunningStateInfo.getValue();
                    // The running state keeps its own limit size, so it is updated alongside the
                    // plan to keep the two in agreement.
                    routerRunningStateInfo.mTrafficLimitSize = dataPalnInfo.mTrafficLimitSize;
                    AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.setValue(routerRunningStateInfo);
                    AppBackend.getInstance(getApplication()).mDataPlanInfo.setValue(dataPalnInfo);
                    mDoingSetting.setValue(false);

                } else if (dateSettingFixed == DATA_TOTAL_LIMIT_STYLE) {
                    DataPlanInfo dataPalnInfo = mDataPlanInfo.getValue();
                    // Flips the unit based on the cached value rather than the settings, then
                    // scales the new default. Going from DATA to TIME with the 10 hour default
                    // gives 10 × 3600 = 36000.
                    if (dataPalnInfo.mDataVolumeLimitUnit == RouterRunningStateInfo.TrafficLimitType.DATA) {
                        dataPalnInfo.mDataVolumeLimitUnit = RouterRunningStateInfo.TrafficLimitType.TIME;
                        dataPalnInfo.mTrafficLimitSize = (long) dataPlanSettings.mTrafficLimitSize * 3600L;
                    } else {
                        dataPalnInfo.mDataVolumeLimitUnit = RouterRunningStateInfo.TrafficLimitType.DATA;
                        dataPalnInfo.mTrafficLimitSize = (long) dataPlanSettings.mTrafficLimitSize * 1048576L;
                    }
                    RouterRunningStateInfo routerRunningStateInfo = mRouterRunningStateInfo.getValue();
                    routerRunningStateInfo.mTrafficLimitSize = dataPalnInfo.mTrafficLimitSize;
                    AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.setValue(routerRunningStateInfo);
                    AppBackend.getInstance(getApplication()).mDataPlanInfo.setValue(dataPalnInfo);
                    mDoingSetting.setValue(false);

                } else if (dateSettingFixed == DATA_CLEAR_ENABLE_CHANGED) {
                    mDoingSetting.setValue(false);
                    DataPlanInfo dataPalnInfo = mDataPlanInfo.getValue();
                    dataPalnInfo.mClearDataSwitch = dataPlanSettings.mTrafficClearSwitch;
                    AppBackend.getInstance(getApplication()).mDataPlanInfo.setValue(dataPalnInfo);

                } else if (dateSettingFixed == DATA_PLAN_SETTING_ENALBE) {
                    mDoingSetting.setValue(false);
                    DataPlanInfo dataPalnInfo = mDataPlanInfo.getValue();
                    // Mirrors the defaults setDataPlanEnabled put into the settings, with the size
                    // already scaled to 51200 × 1048576.
                    dataPalnInfo.mTrafficLimitSwitch = true;
                    dataPalnInfo.mDataVolumeLimitUnit = RouterRunningStateInfo.TrafficLimitType.DATA;
                    dataPalnInfo.mTrafficLimitSize = DEFAULT_DATA_LIMIT_IN_MB * 1048576L;
                    dataPalnInfo.mTrafficLimitAlertPercent = DEFAULT_DATA_ALERT_PERCENT;
                    dataPalnInfo.mClearData = DEFAULT_CLEAR_DATE;
                    dataPalnInfo.mClearDataSwitch = true;
                    RouterRunningStateInfo routerRunningStateInfo = mRouterRunningStateInfo.getValue();
                    routerRunningStateInfo.mTrafficLimitSize = dataPalnInfo.mTrafficLimitSize;
                    AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.setValue(routerRunningStateInfo);
                    AppBackend.getInstance(getApplication()).mDataPlanInfo.setValue(dataPalnInfo);

                } else if (dateSettingFixed == DATA_PLAN_SETTING_DISABLE) {
                    mDoingSetting.setValue(false);
                    DataPlanInfo dataPalnInfo = mDataPlanInfo.getValue();
                    dataPalnInfo.mTrafficLimitSwitch = false;
                    AppBackend.getInstance(getApplication()).mDataPlanInfo.setValue(dataPalnInfo);

                } else if (dateSettingFixed == DATA_CLEAR_CHANGED) {
                    mDoingSetting.setValue(false);
                    DataPlanInfo dataPalnInfo = mDataPlanInfo.getValue();
                    dataPalnInfo.mClearData = dataPlanSettings.mTrafficClearDate;
                    AppBackend.getInstance(getApplication()).mDataPlanInfo.setValue(dataPalnInfo);
                }

                // Runs after every branch, and also when no branch matched, and overwrites both
                // LiveData values with what the device reports.
                DeviceManagerEntry.getInstance(getApplication()).getRouterRunningInfoAndDataInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfoWithDataInfo>() {
                    @Override
                    public void onFailure() {
                        mDoingSetting.setValue(false);
                    }

                    @Override
                    public void onSuccess(RouterRunningStateInfoWithDataInfo routerRunningStateInfoWithDataInfo) {
                        mDoingSetting.setValue(false);
                        AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.setValue(routerRunningStateInfoWithDataInfo.routerRunningStateInfo);
                        AppBackend.getInstance(getApplication()).mDataPlanInfo.setValue(routerRunningStateInfoWithDataInfo.dataPlanInfo);
                    }
                });
            }
        });
    }

    /**
     * 清空月流量使用量
     */
    public void clearDataUsageInfo() {
        mDoingSetting.setValue(true);
        // Resets the usage counters on the device, then fetches the plan again. The fetch is
        // issued whatever the success flag says, while the backend refresh and the reset timestamp
        // happen only when the flag is true.
        DeviceManagerEntry.getInstance(getApplication()).clearDataUsageInfo(new DeviceManagerEntry.Callback<Boolean>() {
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
                    public void onSuccess(DataPlanInfo dataPlanInfo) {
                        // Same zero-usage fallback as the other reply handlers, except the clear
                        // switch is left as the device reported it.
                        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
                            if (dataPlanInfo.mTotalUsedData == 0 && dataPlanInfo.mTotalUsedTime == 0) {
                                dataPlanInfo.mTotalUsedData = mDataPlanInfo.getValue().mTotalUsedData;
                                dataPlanInfo.mTotalUsedTime = mDataPlanInfo.getValue().mTotalUsedTime;
                                dataPlanInfo.mDailyTrafficInfoList = mDataPlanInfo.getValue().mDailyTrafficInfoList;
                            }
                        }
                        AppBackend.getInstance(getApplication()).mDataPlanInfo.setValue(dataPlanInfo);
                        mDoingSetting.setValue(false);
                    }
                });
                if (aBoolean) {
                    if (!Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
                        AppBackend.getInstance(getApplication()).refreshData();
                    }
                    Calendar calendar = Calendar.getInstance();
                    // postValue hands the value to the main thread, so observers see the new reset
                    // time after this callback returns. The stored time is the phone's clock in
                    // milliseconds.
                    AppBackend.getInstance(getApplication()).mLastDataUsageInfoResetDate.postValue(calendar.getTimeInMillis());
                }
            }
        });
    }

    /**
     * 获取当天数据使用
     */
    public long getTodayUsed() {
        // Finds today's entry by comparing year, month and day with the phone's calendar.
        // Calendar.MONTH is zero-based, so the list's months must use the same scale to match. The
        // first matching entry wins, and the plan's limit unit decides whether its data figure or
        // its time figure is returned.
        DataPlanInfo dataPlanInfo = mDataPlanInfo.getValue();
        List<DataPlanInfo.DailyTrafficInfo> dailyDataUsages =
                dataPlanInfo.mDailyTrafficInfoList;
        // A missing list, an empty list and a list with no entry for today all return 0, so
        // callers cannot tell no usage apart from no data.
        if (null == dailyDataUsages || dailyDataUsages.isEmpty()) {
            return 0;
        }
        RouterRunningStateInfo.TrafficLimitType dataUsageUnit = dataPlanInfo.mDataVolumeLimitUnit;
        Calendar calendar = Calendar.getInstance();
        for (DataPlanInfo.DailyTrafficInfo dailyDataUsage : dailyDataUsages) {
            if (dailyDataUsage.mYear == calendar.get(Calendar.YEAR)
                    && dailyDataUsage.mMonth == calendar.get(Calendar.MONTH)
                    && dailyDataUsage.mDay == calendar.get(Calendar.DATE)) {
                return dataUsageUnit == RouterRunningStateInfo.TrafficLimitType.DATA ? dailyDataUsage.mDailyDataUsed : dailyDataUsage.mDailyTimeUsed;
            }
        }
        return 0;
    }

    /**
     * 是否按月为计费周期
     */
    public boolean isPlanCycleTypeMonthly() {
        // Counts as monthly only when the limit is on and the clear-date switch is on; with the
        // limit off, the clear switch is ignored.
        if (!mDataPlanInfo.getValue().mTrafficLimitSwitch) {
            return false;
        }
        return mDataPlanInfo.getValue().mClearDataSwitch;
    }

    public void setAlertPercent(int alertPercent) {
        DataPlanInfo dataPlanInfo = mDataPlanInfo.getValue();
        // The unchanged check runs first, then values outside 0..100 inclusive are dropped
        // silently. Values such as 101 or -1 send nothing and leave mDoingSetting untouched.
        if (alertPercent == dataPlanInfo.mTrafficLimitAlertPercent) {
            return;
        }

        if (alertPercent < 0 || alertPercent > 100) {
            return;
        }

        DataPlanSettings dataPlanSettings = getCurrentDataPlanSettings();
        dataPlanSettings.mTrafficAlertPercent = alertPercent;
        // Remote devices take the single-change path; others resend the full settings.
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            setDataPlanInfoFixed(dataPlanSettings, DATA_PERCENT_CHANGED);
        } else {
            setDataPlanInfo(dataPlanSettings);
        }
    }

    public void setClearDate(int clearDay) {
        // There is no range check here: any day that differs from the current one is sent as
        // given.
        if (clearDay == mDataPlanInfo.getValue().mClearData) {
            return;
        }
        DataPlanSettings dataPlanSettings = getCurrentDataPlanSettings();
        dataPlanSettings.mTrafficClearDate = clearDay;
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            setDataPlanInfoFixed(dataPlanSettings, DATA_CLEAR_CHANGED);
        } else {
            setDataPlanInfo(dataPlanSettings);
        }
    }

    /**
     * 月包天，设置清流量日期是否有效
     */
    public void setClearDateEnabled(boolean enable) {
        // Sends only when the switch actually flips; setPlanCycleTypeMonthly also routes here.
        if (enable == mDataPlanInfo.getValue().mClearDataSwitch) {
            return;
        }
        DataPlanSettings dataPlanSettings = getCurrentDataPlanSettings();
        dataPlanSettings.mTrafficClearSwitch = enable;
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            setDataPlanInfoFixed(dataPlanSettings, DATA_CLEAR_ENABLE_CHANGED);
        } else {
            setDataPlanInfo(dataPlanSettings);
        }
    }

    public void setDataLimitSize(float size) {
        // The incoming size is compared with the raw cached limit and goes through the same
        // conversion getCurrentDataPlanSettings uses, so it is on the cached scale (bytes or
        // seconds) rather than MB or hours. The cast truncates the float, so 1.9 and 1.0 both
        // compare equal to a cached 1.
        long datapalnsize = mDataPlanInfo.getValue().mTrafficLimitSize;
        if (datapalnsize == (long) size) {
            return;
        }
        DataPlanSettings dataPlanSettings = getCurrentDataPlanSettings();
        dataPlanSettings.mTrafficLimitSize = dataPlanSettings.mTrafficLimitUnit ==
                RouterRunningStateInfo.TrafficLimitType.DATA ?
                Utils.byteUnitConvert((long) size, 1L, 1048576L) :
                Utils.timeUnitConvert((long) size, 1L, 3600L);
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            setDataPlanInfoFixed(dataPlanSettings, DATA_TOTAL_LIMIT_CHANGED);
        } else {
            setDataPlanInfo(dataPlanSettings);
        }
    }

    public void setDataPlanEnabled(boolean toBeCycleTypeMonthly) {
        DataPlanInfo dataPlanInfo = mDataPlanInfo.getValue();
        if (toBeCycleTypeMonthly == dataPlanInfo.mTrafficLimitSwitch) {
            return;
        }
        DataPlanSettings dataPlanSettings = getCurrentDataPlanSettings();
        dataPlanSettings.mTrafficLimitSwitch = toBeCycleTypeMonthly;
        // Enabling resets every plan field to the defaults: DATA unit, 51200 MB, 80 percent, and
        // clearing on day 1 with the clear switch on. Disabling keeps the other fields as they
        // were and only turns the switch off.
        if (dataPlanSettings.mTrafficLimitSwitch) {
            dataPlanSettings.mTrafficLimitUnit = RouterRunningStateInfo.TrafficLimitType.DATA;
            dataPlanSettings.mTrafficLimitSize = DEFAULT_DATA_LIMIT_IN_MB;
            dataPlanSettings.mTrafficAlertPercent = DEFAULT_DATA_ALERT_PERCENT;
            dataPlanSettings.mTrafficClearDate = DEFAULT_CLEAR_DATE;
            dataPlanSettings.mTrafficClearSwitch = true;
        }

        // The remote path chooses ENABLE or DISABLE so the cache patch in setDataPlanInfoFixed
        // mirrors these defaults.
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            if (toBeCycleTypeMonthly) {
                setDataPlanInfoFixed(dataPlanSettings, DATA_PLAN_SETTING_ENALBE);
            } else {
                setDataPlanInfoFixed(dataPlanSettings, DATA_PLAN_SETTING_DISABLE);
            }
        } else {
            setDataPlanInfo(dataPlanSettings);
        }
    }

    public void setDataPlanType(RouterRunningStateInfo.TrafficLimitType dataPlanType) {
        DataPlanInfo dataPlanInfo = mDataPlanInfo.getValue();
        if (dataPlanType == dataPlanInfo.mDataVolumeLimitUnit) {
            return;
        }
        // Switching type discards the old size and starts from the default for the new type: 51200
        // MB for DATA, 10 hours for TIME.
        long newLimitSize = (dataPlanType == RouterRunningStateInfo.TrafficLimitType.DATA) ? DEFAULT_DATA_LIMIT_IN_MB : DEFAULT_TIME_LIMIT_IN_HOUR;
        DataPlanSettings dataPlanSettings = getCurrentDataPlanSettings();
        dataPlanSettings.mTrafficLimitUnit = dataPlanType;
        dataPlanSettings.mTrafficLimitSize = newLimitSize;

        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            setDataPlanInfoFixed(dataPlanSettings, DATA_TOTAL_LIMIT_STYLE);
        } else {
            setDataPlanInfo(dataPlanSettings);
        }
    }

    /**
     * Sets the used time (in hours) and used data (in MB) on the device.
     */
    public void setDataUsageInfo(RouterRunningStateInfo.TrafficLimitType type, float usedTime, float usedData) {
        // The long casts truncate both figures to whole units before conversion, so 2.7 hours is
        // sent as 2. The type argument goes to the device unchanged.
        mDoingSetting.setValue(true);
        DeviceManagerEntry.getInstance(getApplication()).setDataUsageInfo(type,
                Utils.timeUnitConvert((long) usedTime, 1L, 3600L),
                Utils.byteUnitConvert((long) usedData, 1L, 1048576L), new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onFailure() {
                mDoingSetting.setValue(false);
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                // The plan is fetched whatever the success flag says. The non-remote refresh below
                // is issued right away, without waiting for that fetch.
                DeviceManagerEntry.getInstance(getApplication()).getDataPlanInfo(new DeviceManagerEntry.Callback<DataPlanInfo>() {
                    @Override
                    public void onFailure() {
                        mDoingSetting.setValue(false);
                    }

                    @Override
                    public void onSuccess(DataPlanInfo dataPlanInfo) {
                        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
                            if (dataPlanInfo.mTotalUsedData == 0 && dataPlanInfo.mTotalUsedTime == 0) {
                                dataPlanInfo.mTotalUsedData = mDataPlanInfo.getValue().mTotalUsedData;
                                dataPlanInfo.mTotalUsedTime = mDataPlanInfo.getValue().mTotalUsedTime;
                                dataPlanInfo.mDailyTrafficInfoList = mDataPlanInfo.getValue().mDailyTrafficInfoList;
                            }
                        }
                        AppBackend.getInstance(getApplication()).mDataPlanInfo.setValue(dataPlanInfo);
                        mDoingSetting.setValue(false);
                    }
                });
                if (!Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
                    AppBackend.getInstance(getApplication()).refreshData();
                }
            }
        });
    }

    public void setDataWarningEnable(boolean enable) {
        // Only the shared backend LiveData changes; nothing is sent to the device. As with any
        // LiveData setValue, this must run on the main thread.
        mDataWarningEnable.setValue(enable);
    }

    public void setPlanCycleTypeMonthly(boolean toBeCycleTypeMonthly) {
        // The monthly cycle flag is the clear-date switch, so this sends the same request as
        // setClearDateEnabled.
        setClearDateEnabled(toBeCycleTypeMonthly);
    }

}
