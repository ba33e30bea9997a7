/*
 * Shows a device's automatic restart hour as twelve radio choices, one for each even hour from 00
 * to 22, and writes a new choice back through the shared view model. The loading observer set in
 * onCreate and onChanged both redraw the radios from the view model's current restart info. The
 * group listener set in initViews turns a user's pick into a two-digit hour, stores it in that
 * info and sends it. Redraws raise a flag so the checks they make are not sent back, and a 500 ms
 * window after initViews does the same for checks fired during setup.
 */
package com.talletia.linkpro.ui.tool.autorestart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.devicemanager.deviceinfo.RestartAndRestartTimeInfo;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.ExcuteDoneCallBack;

public class AutoRestartTwoHoursFragment extends BaseFragment implements Observer<Object> {

    private static final String TAG = "AutoRestartTwoHoursFragment";
    /**
     * Time in milliseconds when initViews ran; setAutoRestarteTime ignores check changes for 500
     * ms after it.
     */
    private long initTime = 0;
    /**
     * True while updateViews sets the radios from the device value. Such check changes are not sent.
     */
    private boolean mUpdatingViews = false;

    @BindView(R.id.one_phase_radio)
    RadioButton mRadioOne;
    @BindView(R.id.two_phase_radio)
    RadioButton mRadioTwo;
    @BindView(R.id.three_phase_radio)
    RadioButton mRadioThree;
    @BindView(R.id.four_phase_radio)
    RadioButton mRadioFour;
    @BindView(R.id.five_phase_radio)
    RadioButton mRadioFive;
    @BindView(R.id.six_phase_radio)
    RadioButton mRadioSix;
    @BindView(R.id.seven_phase_radio)
    RadioButton mRadioSeven;
    @BindView(R.id.eight_phase_radio)
    RadioButton mRadioEight;
    @BindView(R.id.nine_phase_radio)
    RadioButton mRadioNine;
    @BindView(R.id.ten_phase_radio)
    RadioButton mRadioTen;
    @BindView(R.id.eleven_phase_radio)
    RadioButton mRadioEleven;
    @BindView(R.id.twelve_phase_radio)
    RadioButton mRadioTwelve;
    @BindView(R.id.mode_group)
    RadioGroup mModeGroup;

    /**
     * Holds the restart info and the loading state; it is created in onCreate, so it exists before
     * initViews or any observer calls updateViews.
     */
    AutoRestartViewModel mAutoRestartViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAutoRestartViewModel = new ViewModelProvider(this).get(AutoRestartViewModel.class);
        // Shows or hides the cancelable loading dialog to match the loading flag. For a local
        // device the radios are redrawn on every change, but for a remote device only when loading
        // starts.
        mAutoRestartViewModel.mIsShowLoading.observe(this, isShowLoading -> {
            if (isShowLoading) {
                showCancelEnableLoadingDialog();
            } else {
                removeCancelEnableLoadingDialog();
            }
            if (!Utils.isTypeOfCurrentManagedDeviceRemote(getContext()) || isShowLoading) {
                updateViews();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.restart_two_hours_mode_fragment, container, false);
    }

    @Override
    public void initViews() {
        initTime = System.currentTimeMillis();
        // Each radio maps to an even hour: the Nth radio sends hour 2*(N-1), so the seventh sends
        // 12. The value is sent first, then setCheckedStatus checks the same radio again through
        // setRadioButtonChecked.
        mModeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            ZLog.d(TAG, " setOnCheckedChangeListener id = " + checkedId);
            if (checkedId == R.id.one_phase_radio) {
                setAutoRestarteTime("0");
                setCheckedStatus("00");
            } else if (checkedId == R.id.two_phase_radio) {
                setAutoRestarteTime("2");
                setCheckedStatus("02");
            } else if (checkedId == R.id.three_phase_radio) {
                setAutoRestarteTime("4");
                setCheckedStatus("04");
            } else if (checkedId == R.id.four_phase_radio) {
                setAutoRestarteTime("6");
                setCheckedStatus("06");
            } else if (checkedId == R.id.five_phase_radio) {
                setAutoRestarteTime("8");
                setCheckedStatus("08");
            } else if (checkedId == R.id.six_phase_radio) {
                setAutoRestarteTime("10");
                setCheckedStatus("10");
            } else if (checkedId == R.id.seven_phase_radio) {
                setAutoRestarteTime("12");
                setCheckedStatus("12");
            } else if (checkedId == R.id.eight_phase_radio) {
                setAutoRestarteTime("14");
                setCheckedStatus("14");
            } else if (checkedId == R.id.nine_phase_radio) {
                setAutoRestarteTime("16");
                setCheckedStatus("16");
            } else if (checkedId == R.id.ten_phase_radio) {
                setAutoRestarteTime("18");
                setCheckedStatus("18");
            } else if (checkedId == R.id.eleven_phase_radio) {
                setAutoRestarteTime("20");
                setCheckedStatus("20");
            } else if (checkedId == R.id.twelve_phase_radio) {
                setAutoRestarteTime("22");
                setCheckedStatus("22");
            }
        });

        // Shows the stored hour right away; the check change this causes is not sent, because
        // updateViews raises mUpdatingViews and the 500 ms window is still open.
        updateViews();
    }

    /**
     * Writes the chosen hour into the current restart info and sends it. It returns without
     * sending inside the 500 ms setup window, during updateViews, or when no info has been loaded
     * yet.
     */
    private void setAutoRestarteTime(String mHour) {

        ZLog.d(TAG, "intervaltime = " + (System.currentTimeMillis() - initTime)
                + ", initTime = " + initTime + ", setting Time = " + mHour);
        // Ignore check changes fired right after the views are set up or while showing the device value
        if ((System.currentTimeMillis() - initTime) < 500 || mUpdatingViews) {
            return;
        }
        // Pads one-digit hours, so "4" becomes "04", to match the two-digit form that
        // setCheckedStatus and the stored info use.
        if (Integer.valueOf(mHour) < 10) {
            mHour = "0" + mHour;
        }
        RestartAndRestartTimeInfo info = mAutoRestartViewModel.mRestartAndRestartTimeInfo.getValue();
        if (info == null) {
            return;
        }

        // Reboot mode "1" keeps its time in the hour1 and minute1 fields, and any other mode uses
        // hour2 and minute2; minutes are always reset to "00". The object held by the LiveData is
        // changed in place before it is sent.
        if ("1".equals(info.getRebootMode())) {
            info.setRebootHour1(mHour);
            info.setRebootMin1("00");
        } else {
            info.setRebootHour2(mHour);
            info.setRebootMin2("00");
        }
        mAutoRestartViewModel.setAutoRestartTimeInfo(info, mUnIniteSystemTimeCallBack);
    }

    /**
     * On failure, asks the view model to fetch the restart info again and shows a retry toast;
     * success needs no action here.
     */
    private ExcuteDoneCallBack<Boolean> mUnIniteSystemTimeCallBack = new ExcuteDoneCallBack<Boolean>() {
        @Override
        public void onFailure() {
            mAutoRestartViewModel.getAutoRestartTimeInfo();
            Utils.showToastShort(getContext(), getString(R.string.error_ussd_retry));
        }

        @Override
        public void onSuccess(Boolean data) {

        }
    };

    /**
     * Checks the radio for an hour string. Hours below 10 are accepted padded or unpadded, so "6"
     * and "06" both pick the fourth radio; any other value, such as an odd hour, leaves the radios
     * unchanged.
     */
    private void setCheckedStatus(String hour) {
        ZLog.d(TAG, "hour = " + hour);
        switch (hour) {
            case "00":
            case "0":
                setRadioButtonChecked(mRadioOne);
                break;
            case "02":
            case "2":
                setRadioButtonChecked(mRadioTwo);
                break;
            case "04":
            case "4":
                setRadioButtonChecked(mRadioThree);
                break;
            case "06":
            case "6":
                setRadioButtonChecked(mRadioFour);
                break;
            case "08":
            case "8":
                setRadioButtonChecked(mRadioFive);
                break;
            case "10":
                setRadioButtonChecked(mRadioSix);
                break;
            case "12":
                setRadioButtonChecked(mRadioSeven);
                break;
            case "14":
                setRadioButtonChecked(mRadioEight);
                break;
            case "16":
                setRadioButtonChecked(mRadioNine);
                break;
            case "18":
                setRadioButtonChecked(mRadioTen);
                break;
            case "20":
                setRadioButtonChecked(mRadioEleven);
                break;
            case "22":
                setRadioButtonChecked(mRadioTwelve);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the radio whose id matches the given one and unchecks every other radio in the list.
     */
    private void setRadioButtonChecked(RadioButton radioButton) {
        for (RadioButton r : new RadioButton[]{mRadioOne, mRadioTwo, mRadioThree, mRadioFour, mRadioFive, mRadioSix, mRadioSeven, mRadioEight, mRadioNine, mRadioThree, mRadioTen, mRadioEleven, mRadioTwelve}) {
            r.setChecked(r.getId() == radioButton.getId());
        }
    }

    private void setRadioButtonEnableState(boolean enableState) {
        for (RadioButton radioButton : new RadioButton[]{mRadioOne, mRadioTwo, mRadioThree, mRadioFour, mRadioFive, mRadioSix, mRadioSeven, mRadioEight, mRadioNine, mRadioThree, mRadioTen, mRadioEleven, mRadioTwelve}) {
            radioButton.setEnabled(enableState);
        }
    }

    private void setRadioButtonCheckState(boolean checkState) {
        for (RadioButton radioButton : new RadioButton[]{mRadioOne, mRadioTwo, mRadioThree, mRadioFour, mRadioFive, mRadioSix, mRadioSeven, mRadioEight, mRadioNine, mRadioThree, mRadioTen, mRadioEleven, mRadioTwelve}) {
            radioButton.setChecked(checkState);
        }
    }

    @Override
    public void onChanged(Object o) {
        ZLog.d(TAG, "onchange");
        if (!Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            updateViews();
        }
    }

    /**
     * Reads the hour for the current reboot mode, hour1 for mode "1" and hour2 otherwise, and
     * checks its radio; with no info loaded it does nothing. The finally block clears
     * mUpdatingViews, so an exception cannot leave later user picks ignored.
     */
    private void updateViews() {
        ZLog.d(TAG, "updateViews");
        RestartAndRestartTimeInfo info = mAutoRestartViewModel.mRestartAndRestartTimeInfo.getValue();
        if (info != null) {
            ZLog.d(TAG, "info.getRebootMode()" + info.getRebootMode());
            mUpdatingViews = true;
            try {
                if ("1".equals(info.getRebootMode())) {
                    setCheckedStatus(mAutoRestartViewModel.mRestartAndRestartTimeInfo.getValue().getRebootHour1());
                } else {
                    setCheckedStatus(mAutoRestartViewModel.mRestartAndRestartTimeInfo.getValue().getRebootHour2());
                }
            } finally {
                mUpdatingViews = false;
            }
        }
    }


    /**
     * Maps a day-of-week string from "0" to "6" to a localized day name, starting with Sunday; any
     * other value falls back to Sunday.
     */
    public String convertDowToDateInfo(String day_of_week) {

        switch (day_of_week) {
            case "0":
                return getString(R.string.sun);
            case "1":
                return getString(R.string.mon);
            case "2":
                return getString(R.string.tue);
            case "3":
                return getString(R.string.wed);
            case "4":
                return getString(R.string.thu);
            case "5":
                return getString(R.string.fri);
            case "6":
                return getString(R.string.sat);
            default:
                return getString(R.string.sun);
        }
    }

}
