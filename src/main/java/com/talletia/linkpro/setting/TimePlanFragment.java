/*
 * Shows three settings rows that summarize the sleep and wake window, the indicator light schedule
 * and the automatic restart schedule, and each row opens its own editor screen in SubActivity when
 * tapped. The summaries are filled in onResume and again, through updateView with the same logic,
 * each time the view model's loading flag turns false. For a non-remote device, or when the view
 * model holds no remote router info, the values are fetched asynchronously through view model
 * callbacks. Otherwise they are read at once from AppBackend, preferring its temporary copies
 * while its change flag is set. Two helpers turn restart hours and weekdays into localized labels.
 */
package com.talletia.linkpro.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.R2;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.IndicateLightInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteRouterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RestartAndRestartTimeInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WakeupAndSleepTimeInfo;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.tool.autorestart.AutoRestartFragment;
import com.talletia.linkpro.ui.tool.indicatelight.IndicateLightFragment;
import com.talletia.linkpro.ui.tool.sleepwakeup.SleepWakeUpFragment;

public class TimePlanFragment extends BaseFragment {
    private static String TAG = "TimePlanFragment";
    /**
     * The three RelativeLayout rows take the taps and the three TextViews hold the summaries. All
     * of them are filled by the generated binding and must be set before initViews or any refresh
     * runs, because every method here uses them without checks.
     */
    @BindView(R2.id.wifi_time_layout)
    RelativeLayout mWifiTimeLayout;

    @BindView(R2.id.indicator_time_layout)
    RelativeLayout mIndicatorTimeLayout;

    @BindView(R2.id.device_time_layout)
    RelativeLayout mDeviceTimeLayout;

    @BindView(R2.id.wifi_time_tv)
    TextView mWifiTimeTv;

    @BindView(R2.id.indicator_time_tv)
    TextView mIndicatorTimeTv;

    @BindView(R2.id.device_time_tv)
    TextView mDeviceTimeTv;
    /**
     * Obtained in onCreate. It supplies the three fetch calls and owns the loading flag that
     * triggers updateView, and its remote router info decides which data source a refresh uses.
     */
    private TimePlanViewModel mTimePlanViewModel;

    /**
     * The indicator schedule counts as on only when its opened value equals this string; any other
     * value, including CLOSED, is shown as always open.
     */
    private static final String OPENED = "1";
    private static final String CLOSED = "0";

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment by
     * reflection.
     */
    public TimePlanFragment() {
    }

    @Override
    public void initViews() {
        // Each row launches SubActivity with the editor fragment class and a title string; when
        // the user comes back, onResume runs and redraws the summaries.
        mWifiTimeLayout.setOnClickListener(view -> startActivity(SubActivity.getLaunchIntent(getContext(),
                SleepWakeUpFragment.class, getString(R.string.setting_sleep_ufi))));

        mIndicatorTimeLayout.setOnClickListener(view -> startActivity(SubActivity.getLaunchIntent(getContext(),
                IndicateLightFragment.class, getString(R.string.setting_sleep_indicator))));

        mDeviceTimeLayout.setOnClickListener(view -> startActivity(SubActivity.getLaunchIntent(getContext(),
                AutoRestartFragment.class, getString(R.string.setting_device_restart))));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A ViewModelProvider scoped to this fragment returns the same instance across
        // configuration changes, so a loading state survives a rotation.
        mTimePlanViewModel = new ViewModelProvider(this).get(TimePlanViewModel.class);
        // True shows the loading dialog via showCancelEnableLoadingDialog; false removes it and
        // redraws all three summaries, so a finished load shows without waiting for the next
        // resume. The value is unboxed, so it must never be posted as null.
        mTimePlanViewModel.mIsShowLoading.observe(this, (Boolean isShowLoading) -> {
            if (!isShowLoading) {
                removeCancelEnableLoadingDialog();
                updateView();
            } else {
                showCancelEnableLoadingDialog();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with no parent, so layout parameters on the root of time_plan_fragment are not
        // resolved against the container.
        return View.inflate(getActivity(), R.layout.time_plan_fragment, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        ZLog.d(TAG, "onResume");
        // Fetch live data unless the device is remote and the view model already holds remote
        // router info; only then are the cached AppBackend values used. For example, a non-remote
        // device always fetches, even when router info is present.
        if (!Utils.isTypeOfCurrentManagedDeviceRemote(getContext())
                || mTimePlanViewModel.mRemoteRouterInfo == null
                || mTimePlanViewModel.mRemoteRouterInfo.getValue() == null) {

            // Callbacks can arrive after the fragment has left its activity; the getActivity
            // checks skip the update in that case, because getResources and getString throw on a
            // detached fragment.
            mTimePlanViewModel.getTimeInfo(new DeviceManagerEntry.Callback<WakeupAndSleepTimeInfo>() {
                @Override
                public void onFailure() {
                    if (getActivity() != null) {
                        mWifiTimeTv.setText(getResources().getText(R.string.time_plan_close));
                    }
                }

                @Override
                public void onSuccess(WakeupAndSleepTimeInfo wakeupAndSleepTimeInfo) {
                    if (wakeupAndSleepTimeInfo != null && getActivity() != null) {
                        // Shows the close text only when both the close and open switches are off.
                        // If either is on, it shows close time, a dash and open time; for example,
                        // 22:00 and 07:00 give 22:00-07:00.
                        if (!wakeupAndSleepTimeInfo.getOpenEnable() && !wakeupAndSleepTimeInfo.getCloseEnable()) {
                            mWifiTimeTv.setText(getResources().getText(R.string.time_plan_close));
                        } else {
                            mWifiTimeTv.setText(wakeupAndSleepTimeInfo.getCloseTime() + "-" + wakeupAndSleepTimeInfo.getOpenTime());
                        }
                    }
                }
            });

            mTimePlanViewModel.getIndicateLightInfoOfCapDevice(new DeviceManagerEntry.Callback<IndicateLightInfo>() {
                @Override
                public void onFailure() {
                    mIndicatorTimeTv.setText(R.string.indicate_light_always_open);
                }

                @Override
                public void onSuccess(IndicateLightInfo indicateLightInfo) {
                    if (indicateLightInfo != null && getActivity() != null) {
                        // getmFunctionIsOpened must return non-null here, since equals is called
                        // on it; "1" shows start-end, and anything else shows the always-open
                        // text.
                        if (indicateLightInfo.getmFunctionIsOpened().equals(OPENED)) {
                            mIndicatorTimeTv.setText(indicateLightInfo.getmStartTime() + "-" + indicateLightInfo.getmEndTime());
                        } else {
                            mIndicatorTimeTv.setText(R.string.indicate_light_always_open);
                        }
                    }
                }
            });

            mTimePlanViewModel.getAutoRestartTimeInfo(new DeviceManagerEntry.Callback<RestartAndRestartTimeInfo>() {
                @Override
                public void onFailure() {
                    if (getActivity() != null) {
                        mDeviceTimeTv.setText(getResources().getText(R.string.time_plan_close));
                    }
                }

                @Override
                public void onSuccess(RestartAndRestartTimeInfo restartAndRestartTimeInfo) {
                    // The result is used directly, so this callback relies on receiving a non-null
                    // info object.
                    if (getActivity() == null) {
                        return;
                    }
                    if (restartAndRestartTimeInfo.getRebootEnable()) {
                        // Mode "1" is weekly: the hour is padded to two digits, mapped to a phase
                        // label and placed in the weekday template. For example, hour "4" with
                        // weekday "2" gives "04", then the three_phase text inside the every_tue
                        // format.
                        if ("1".equals(restartAndRestartTimeInfo.getRebootMode())) {
                            // A value of exactly two characters is kept and anything else gets a
                            // leading zero, so "4" becomes "04", but "123" becomes "0123", which
                            // the label lookup treats as its default.
                            String rebootHour1 = restartAndRestartTimeInfo.getRebootHour1().length() == 2 ? restartAndRestartTimeInfo.getRebootHour1() : "0" + restartAndRestartTimeInfo.getRebootHour1();
                            String rebootMin1 = restartAndRestartTimeInfo.getRebootMin1().length() == 2 ? restartAndRestartTimeInfo.getRebootMin1() : "0" + restartAndRestartTimeInfo.getRebootMin1();
                            String timeExtend = convertFrmeTimeExtendInfo(rebootHour1);
                            String week = convertDowToDateInfo(restartAndRestartTimeInfo.getRebootDow(), timeExtend);
                            mDeviceTimeTv.setText(week);
                        } else if ("2".equals(restartAndRestartTimeInfo.getRebootMode())) {
                            String rebootHour2 = restartAndRestartTimeInfo.getRebootHour2().length() == 2 ? restartAndRestartTimeInfo.getRebootHour2() : "0" + restartAndRestartTimeInfo.getRebootHour2();
                            String rebootMin2 = restartAndRestartTimeInfo.getRebootMin2().length() == 2 ? restartAndRestartTimeInfo.getRebootMin2() : "0" + restartAndRestartTimeInfo.getRebootMin2();
                            String rebootDod = restartAndRestartTimeInfo.getRebootDod();
                            String timeExtend = convertFrmeTimeExtendInfo(rebootHour2);
                            mDeviceTimeTv.setText(getString(R.string.interval_day, Integer.parseInt(rebootDod)) + " " + timeExtend);
                        }
                    } else {
                        // When restart is disabled, the close text is shown whatever the mode.
                        mDeviceTimeTv.setText(getResources().getText(R.string.time_plan_close));
                    }
                }
            });

        } else {

            // On the remote path, each of the three values comes from the temporary AppBackend
            // copy when the change flag is true and that copy exists, and from the committed copy
            // otherwise. The flag is unboxed, so it must hold a non-null Boolean, and the chosen
            // value must be non-null because it is used at once.
            IndicateLightInfo indicateLightInfo = new IndicateLightInfo();
            if (AppBackend.getInstance(getContext()).mTimePlanSetingChange.getValue() &&
                    AppBackend.getInstance(getContext()).mTempIndicateLightInfo.getValue() != null) {
                indicateLightInfo = AppBackend.getInstance(getContext()).mTempIndicateLightInfo.getValue();
            } else {
                indicateLightInfo = AppBackend.getInstance(getContext()).mIndicateLightInfo.getValue();
            }
            // The log reads the chosen info, so the non-null requirement applies before the
            // display check as well.
            ZLog.d(TAG, "onResume temp = " + indicateLightInfo.getmStartTime() + "onResume getmFunctionIsOpened = "
                    + indicateLightInfo.getmFunctionIsOpened() + ", mTimePlanSetingChange = " + AppBackend.getInstance(getContext()).mTimePlanSetingChange.getValue());
            // Same indicator rule as the fetched path: "1" shows the start-end window, and
            // anything else shows the always-open text.
            if (indicateLightInfo.getmFunctionIsOpened().equals(OPENED)) {
                mIndicatorTimeTv.setText(indicateLightInfo.getmStartTime() + "-" + indicateLightInfo.getmEndTime());
            } else {
                mIndicatorTimeTv.setText(R.string.indicate_light_always_open);
            }

            WakeupAndSleepTimeInfo tempInfo = new WakeupAndSleepTimeInfo();
            if (AppBackend.getInstance(getContext()).mTimePlanSetingChange.getValue() &&
                    AppBackend.getInstance(getContext()).mTempWakeupAndSleepTimeInfo.getValue() != null) {
                tempInfo = AppBackend.getInstance(getContext()).mTempWakeupAndSleepTimeInfo.getValue();
            } else {
                tempInfo = AppBackend.getInstance(getContext()).mWakeupAndSleepTimeInfo.getValue();
            }
            ZLog.d(TAG, "onResume tempInfo = " + tempInfo.getOpenEnable());
            // This is the positive form of the fetched path's check: either switch on shows close
            // and open times, and both off shows the close text.
            if (tempInfo.getOpenEnable() || tempInfo.getCloseEnable()) {
                mWifiTimeTv.setText(tempInfo.getCloseTime() + "-" + tempInfo.getOpenTime());
            } else {
                mWifiTimeTv.setText(getResources().getText(R.string.time_plan_close));
            }


            RestartAndRestartTimeInfo restartInfo = new RestartAndRestartTimeInfo();
            if (AppBackend.getInstance(getContext()).mTimePlanSetingChange.getValue() &&
                    AppBackend.getInstance(getContext()).mTempRestartAndRestartTimeInfo.getValue() != null) {
                restartInfo = AppBackend.getInstance(getContext()).mTempRestartAndRestartTimeInfo.getValue();
            } else {
                restartInfo = AppBackend.getInstance(getContext()).mRestartAndRestartTimeInfo.getValue();
            }

            ZLog.d(TAG, "onResume RestartAndRestartTimeInfo = " + restartInfo.getRebootEnable() + ", mTimePlanSetingChange = " + AppBackend.getInstance(getContext()).mTimePlanSetingChange.getValue());
            // The restart summary follows the same mode rules as the fetched path; this block runs
            // synchronously in onResume.
            if (restartInfo.getRebootEnable()) {
                if ("1".equals(restartInfo.getRebootMode())) {
                    String rebootHour1 = restartInfo.getRebootHour1().length() == 2 ? restartInfo.getRebootHour1() : "0" + restartInfo.getRebootHour1();
                    String rebootMin1 = restartInfo.getRebootMin1().length() == 2 ? restartInfo.getRebootMin1() : "0" + restartInfo.getRebootMin1();
                    String timeExtend = convertFrmeTimeExtendInfo(rebootHour1);
                    String week = convertDowToDateInfo(restartInfo.getRebootDow(), timeExtend);
                    mDeviceTimeTv.setText(week);
                } else if ("2".equals(restartInfo.getRebootMode())) {
                    String rebootHour2 = restartInfo.getRebootHour2().length() == 2 ? restartInfo.getRebootHour2() : "0" + restartInfo.getRebootHour2();
                    String rebootMin2 = restartInfo.getRebootMin2().length() == 2 ? restartInfo.getRebootMin2() : "0" + restartInfo.getRebootMin2();
                    String rebootDod = restartInfo.getRebootDod();
                    String timeExtend = convertFrmeTimeExtendInfo(rebootHour2);
                    mDeviceTimeTv.setText(getString(R.string.interval_day, Integer.parseInt(rebootDod)) + " " + timeExtend);
                }
            } else {
                mDeviceTimeTv.setText(getResources().getText(R.string.time_plan_close));
            }

        }
    }

    /**
     * Maps a two-digit even hour to one of twelve phase labels: 00 to one_phase, 02 to two_phase,
     * and so on in steps of two up to 22 to twelve_phase. The single-digit keys cover unpadded
     * hours below ten, and any odd hour, such as "05", or any other value falls to the default
     * one_phase. A null hour throws NullPointerException, because a switch on a String
     * dereferences it.
     */
    public String convertFrmeTimeExtendInfo(String hour) {
        String timeExtend = "";

        switch (hour) {
            case "00":
            case "0":
                timeExtend = getString(R.string.one_phase);
                break;
            case "02":
            case "2":
                timeExtend = getString(R.string.two_phase);
                break;
            case "04":
            case "4":
                timeExtend = getString(R.string.three_phase);
                break;
            case "06":
            case "6":
                timeExtend = getString(R.string.four_phase);
                break;
            case "08":
            case "8":
                timeExtend = getString(R.string.five_phase);
                break;
            case "10":
                timeExtend = getString(R.string.six_phase);
                break;
            case "12":
                timeExtend = getString(R.string.seven_phase);
                break;
            case "14":
                timeExtend = getString(R.string.eight_phase);
                break;
            case "16":
                timeExtend = getString(R.string.nine_phase);
                break;
            case "18":
                timeExtend = getString(R.string.ten_phase);
                break;
            case "20":
                timeExtend = getString(R.string.eleven_phase);
                break;
            case "22":
                timeExtend = getString(R.string.twelve_phase);
                break;
            default:
                timeExtend = getString(R.string.one_phase);
                break;
        }
        return timeExtend;
    }

    /**
     * Formats dateTime into the weekday template for rebootDowString, from "0" for Sunday to "6"
     * for Saturday. Any other value keeps the Sunday template set before the switch, so "7" yields
     * the every_sun text; a null value throws from the switch.
     */
    public String convertDowToDateInfo(String rebootDowString, String dateTime) {
        String weekInfo = getString(R.string.every_sun, dateTime);
        switch (rebootDowString) {
            case "0":
                weekInfo = getString(R.string.every_sun, dateTime);
                break;
            case "1":
                weekInfo = getString(R.string.every_mon, dateTime);
                break;
            case "2":
                weekInfo = getString(R.string.every_tue, dateTime);
                break;
            case "3":
                weekInfo = getString(R.string.every_wed, dateTime);
                break;
            case "4":
                weekInfo = getString(R.string.every_thu, dateTime);
                break;
            case "5":
                weekInfo = getString(R.string.every_fri, dateTime);
                break;
            case "6":
                weekInfo = getString(R.string.every_sat, dateTime);
                break;

        }
        return weekInfo;
    }


    /**
     * Redraws the three summaries with the same source choice and display rules as onResume. It
     * runs from the loading observer each time loading ends, so on the fetched path each call
     * sends three new requests through the view model.
     */
    public void updateView() {
        if (!Utils.isTypeOfCurrentManagedDeviceRemote(getContext())
                || mTimePlanViewModel.mRemoteRouterInfo == null
                || mTimePlanViewModel.mRemoteRouterInfo.getValue() == null) {

            // As in onResume, each handler skips its update once the fragment no longer has an
            // activity.
            mTimePlanViewModel.getTimeInfo(new DeviceManagerEntry.Callback<WakeupAndSleepTimeInfo>() {
                @Override
                public void onFailure() {
                    if (getActivity() != null) {
                        mWifiTimeTv.setText(getResources().getText(R.string.time_plan_close));
                    }
                }

                @Override
                public void onSuccess(WakeupAndSleepTimeInfo wakeupAndSleepTimeInfo) {
                    if (wakeupAndSleepTimeInfo != null && getActivity() != null) {
                        if (!wakeupAndSleepTimeInfo.getOpenEnable() && !wakeupAndSleepTimeInfo.getCloseEnable()) {
                            mWifiTimeTv.setText(getResources().getText(R.string.time_plan_close));
                        } else {
                            mWifiTimeTv.setText(wakeupAndSleepTimeInfo.getCloseTime() + "-" + wakeupAndSleepTimeInfo.getOpenTime());
                        }
                    }
                }
            });

            mTimePlanViewModel.getIndicateLightInfoOfCapDevice(new DeviceManagerEntry.Callback<IndicateLightInfo>() {
                @Override
                public void onFailure() {
                    mIndicatorTimeTv.setText(R.string.indicate_light_always_open);
                }

                @Override
                public void onSuccess(IndicateLightInfo indicateLightInfo) {
                    if (indicateLightInfo != null && getActivity() != null) {
                        if (indicateLightInfo.getmFunctionIsOpened().equals(OPENED)) {
                            mIndicatorTimeTv.setText(indicateLightInfo.getmStartTime() + "-" + indicateLightInfo.getmEndTime());
                        } else {
                            mIndicatorTimeTv.setText(R.string.indicate_light_always_open);
                        }
                    }
                }
            });

            mTimePlanViewModel.getAutoRestartTimeInfo(new DeviceManagerEntry.Callback<RestartAndRestartTimeInfo>() {
                @Override
                public void onFailure() {
                    if (getActivity() != null) {
                        mDeviceTimeTv.setText(getResources().getText(R.string.time_plan_close));
                    }
                }

                @Override
                public void onSuccess(RestartAndRestartTimeInfo restartAndRestartTimeInfo) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (restartAndRestartTimeInfo.getRebootEnable()) {
                        if ("1".equals(restartAndRestartTimeInfo.getRebootMode())) {
                            // Same padding and label rules as in onResume; for example, hour "0"
                            // pads to "00" and maps to one_phase.
                            String rebootHour1 = restartAndRestartTimeInfo.getRebootHour1().length() == 2 ? restartAndRestartTimeInfo.getRebootHour1() : "0" + restartAndRestartTimeInfo.getRebootHour1();
                            String rebootMin1 = restartAndRestartTimeInfo.getRebootMin1().length() == 2 ? restartAndRestartTimeInfo.getRebootMin1() : "0" + restartAndRestartTimeInfo.getRebootMin1();
                            String timeExtend = convertFrmeTimeExtendInfo(rebootHour1);
                            String week = convertDowToDateInfo(restartAndRestartTimeInfo.getRebootDow(), timeExtend);
                            mDeviceTimeTv.setText(week);
                        } else if ("2".equals(restartAndRestartTimeInfo.getRebootMode())) {
                            String rebootHour2 = restartAndRestartTimeInfo.getRebootHour2().length() == 2 ? restartAndRestartTimeInfo.getRebootHour2() : "0" + restartAndRestartTimeInfo.getRebootHour2();
                            String rebootMin2 = restartAndRestartTimeInfo.getRebootMin2().length() == 2 ? restartAndRestartTimeInfo.getRebootMin2() : "0" + restartAndRestartTimeInfo.getRebootMin2();
                            String rebootDod = restartAndRestartTimeInfo.getRebootDod();
                            String timeExtend = convertFrmeTimeExtendInfo(rebootHour2);
                            // rebootDod must parse as an int here too, or parseInt throws.
                            mDeviceTimeTv.setText(getString(R.string.interval_day, Integer.parseInt(rebootDod)) + " " + timeExtend);
                        }
                    } else {
                        mDeviceTimeTv.setText(getResources().getText(R.string.time_plan_close));
                    }
                }
            });


        } else {

            // Each value uses the temporary AppBackend copy only while the change flag is true and
            // that copy is non-null.
            IndicateLightInfo indicateLightInfo = new IndicateLightInfo();
            if (AppBackend.getInstance(getContext()).mTimePlanSetingChange.getValue() &&
                    AppBackend.getInstance(getContext()).mTempIndicateLightInfo.getValue() != null) {
                indicateLightInfo = AppBackend.getInstance(getContext()).mTempIndicateLightInfo.getValue();
            } else {
                indicateLightInfo = AppBackend.getInstance(getContext()).mIndicateLightInfo.getValue();
            }
            ZLog.d(TAG, "onResume temp = " + indicateLightInfo.getmStartTime() + "onResume getmFunctionIsOpened = "
                    + indicateLightInfo.getmFunctionIsOpened() + ", mTimePlanSetingChange = " + AppBackend.getInstance(getContext()).mTimePlanSetingChange.getValue());
            if (indicateLightInfo.getmFunctionIsOpened().equals(OPENED)) {
                mIndicatorTimeTv.setText(indicateLightInfo.getmStartTime() + "-" + indicateLightInfo.getmEndTime());
            } else {
                mIndicatorTimeTv.setText(R.string.indicate_light_always_open);
            }

            WakeupAndSleepTimeInfo tempInfo = new WakeupAndSleepTimeInfo();
            if (AppBackend.getInstance(getContext()).mTimePlanSetingChange.getValue() &&
                    AppBackend.getInstance(getContext()).mTempWakeupAndSleepTimeInfo.getValue() != null) {
                tempInfo = AppBackend.getInstance(getContext()).mTempWakeupAndSleepTimeInfo.getValue();
            } else {
                tempInfo = AppBackend.getInstance(getContext()).mWakeupAndSleepTimeInfo.getValue();
            }
            ZLog.d(TAG, "onResume tempInfo = " + tempInfo.getOpenEnable());
            // Either switch on shows close time, a dash and open time.
            if (tempInfo.getOpenEnable() || tempInfo.getCloseEnable()) {
                mWifiTimeTv.setText(tempInfo.getCloseTime() + "-" + tempInfo.getOpenTime());
            } else {
                mWifiTimeTv.setText(getResources().getText(R.string.time_plan_close));
            }


            RestartAndRestartTimeInfo restartInfo = new RestartAndRestartTimeInfo();
            if (AppBackend.getInstance(getContext()).mTimePlanSetingChange.getValue() &&
                    AppBackend.getInstance(getContext()).mTempRestartAndRestartTimeInfo.getValue() != null) {
                restartInfo = AppBackend.getInstance(getContext()).mTempRestartAndRestartTimeInfo.getValue();
            } else {
                restartInfo = AppBackend.getInstance(getContext()).mRestartAndRestartTimeInfo.getValue();
            }

            ZLog.d(TAG, "onResume RestartAndRestartTimeInfo = " + restartInfo.getRebootEnable() + ", mTimePlanSetingChange = " + AppBackend.getInstance(getContext()).mTimePlanSetingChange.getValue());
            // Mode "1" shows the weekday label, mode "2" shows the day interval, and any other
            // mode leaves the text as it is; disabled restart shows the close text.
            if (restartInfo.getRebootEnable()) {
                if ("1".equals(restartInfo.getRebootMode())) {
                    String rebootHour1 = restartInfo.getRebootHour1().length() == 2 ? restartInfo.getRebootHour1() : "0" + restartInfo.getRebootHour1();
                    String rebootMin1 = restartInfo.getRebootMin1().length() == 2 ? restartInfo.getRebootMin1() : "0" + restartInfo.getRebootMin1();
                    String timeExtend = convertFrmeTimeExtendInfo(rebootHour1);
                    String week = convertDowToDateInfo(restartInfo.getRebootDow(), timeExtend);
                    mDeviceTimeTv.setText(week);
                } else if ("2".equals(restartInfo.getRebootMode())) {
                    String rebootHour2 = restartInfo.getRebootHour2().length() == 2 ? restartInfo.getRebootHour2() : "0" + restartInfo.getRebootHour2();
                    String rebootMin2 = restartInfo.getRebootMin2().length() == 2 ? restartInfo.getRebootMin2() : "0" + restartInfo.getRebootMin2();
                    String rebootDod = restartInfo.getRebootDod();
                    String timeExtend = convertFrmeTimeExtendInfo(rebootHour2);
                    mDeviceTimeTv.setText(getString(R.string.interval_day, Integer.parseInt(rebootDod)) + " " + timeExtend);
                }
            } else {
                mDeviceTimeTv.setText(getResources().getText(R.string.time_plan_close));
            }

        }
    }
}
