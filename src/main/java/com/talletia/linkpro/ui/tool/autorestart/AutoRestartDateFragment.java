/*
 * Lets the user choose the weekday of the automatic restart from seven radio buttons and saves it
 * through AutoRestartViewModel. onCreate seeds mAutoRestartCode from the hosting activity's
 * "selectId" extra, a weekday digit that convertDowToDateInfo maps from "0" for Sunday to "6" for
 * Saturday. updateViews checks the button for that code, or requests the restart info when no code
 * is set. Selecting a button calls setAutoRestarteMode, which shows a loading dialog that the
 * mRestartDate observer removes. A failed save restores the weekday from the backend's stored
 * reboot day and redraws. As in the buffer screen, mUpdatingChecks keeps checks made from code
 * from being saved.
 */
package com.talletia.linkpro.ui.tool.autorestart;

import android.content.Intent;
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
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.deviceinfo.AutoRestartDateMode;
import com.talletia.linkpro.devicemanager.deviceinfo.RestartAndRestartTimeInfo;
import com.talletia.linkpro.ui.BaseFragment;

public class AutoRestartDateFragment extends BaseFragment implements Observer<Object> {
 private static final String TAG = "AutoRestartDateFragment";
    @BindView(R.id.Sunday_day)
    RadioButton mRadioSun;
    @BindView(R.id.Monday_day)
    RadioButton mRadioMon;
    @BindView(R.id.Thursday_day)
    RadioButton mRadioThu;
    @BindView(R.id.Tuesday_day)
    RadioButton mRadioTue;
    @BindView(R.id.Wednesday_day)
    RadioButton mRadioWed;
    @BindView(R.id.Friday_day)
    RadioButton mRadioFri;
    @BindView(R.id.Saturday_day)
    RadioButton mRadioSat;
    @BindView(R.id.mode_group)
    RadioGroup mModeGroup;
    AutoRestartViewModel mAutoRestartViewModel;
    private boolean mUpdatingChecks;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.restart_date_mode_fragment, container, false);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAutoRestartViewModel = new ViewModelProvider(this) .get(AutoRestartViewModel.class);
        // Any change to the restart info reruns updateViews through onChanged; the info value
        // itself is not read here, only mAutoRestartCode.
        mAutoRestartViewModel.mRestartAndRestartTimeInfo.observe(this,this::onChanged);
        // mRestartDate reports whether the save started by setAutoRestarteMode succeeded; the
        // loading dialog is removed for both outcomes.
        mAutoRestartViewModel.mRestartDate.observe(this, result -> {
            removeLoadingDialog();
            if(!result){
                Utils.showToastShort(getContext(),getString(R.string.error_ussd_retry));
                // On failure the weekday stored in the backend's info is converted back and set as
                // the code, so the group returns to the saved day; e.g. a stored "2" checks
                // Tuesday again.
                RestartAndRestartTimeInfo restartTimeInfo=AppBackend.getInstance(getContext()).mRestartAndRestartTimeInfo.getValue();
                String selectId=restartTimeInfo.getRebootDow();
                mAutoRestartViewModel.mAutoRestartCode.setValue(convertDowToDateInfo(selectId));
                updateViews();
            }
        });
        // Runs in onCreate, before initViews, so the first updateViews already finds a code, e.g.
        // extra "3" gives Wednesday, and checks it without a request.
        Intent intent=getActivity().getIntent();
        String  selectId=intent.getStringExtra("selectId");
        mAutoRestartViewModel.mAutoRestartCode.setValue(convertDowToDateInfo(selectId));
    }
    private  void  updateViews(){
        // For a remote managed device, the buttons are left as they are while the view model's
        // mIsShowLoading is true.
        if((Utils.isTypeOfCurrentManagedDeviceRemote(getContext()))&&mAutoRestartViewModel.mIsShowLoading.getValue())
        {
            return;
        }
        if (mAutoRestartViewModel.mAutoRestartCode.getValue() != null) {
            setCheckedStatus(mAutoRestartViewModel.mAutoRestartCode.getValue());
        }else {
            // Without a code the view model is asked for the restart info; the
            // mRestartAndRestartTimeInfo observer set in onCreate reruns updateViews when that
            // info changes.
            mAutoRestartViewModel.getAutoRestartTimeInfo();
        }
    }
    @Override
    public void initViews() {
        // Each of the seven ids maps to its AutoRestartDateMode; the loading dialog is shown
        // inside setAutoRestarteMode, so an unmatched id shows no dialog.
        mModeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (mUpdatingChecks) {
                return;
            }
            if (checkedId == R.id.Sunday_day) {
                setAutoRestarteMode(AutoRestartDateMode.Sunday);
            }else if (checkedId == R.id.Monday_day) {
                setAutoRestarteMode(AutoRestartDateMode.Monday);
            }
            else if (checkedId ==  R.id.Tuesday_day) {
                setAutoRestarteMode(AutoRestartDateMode.Tuesday);
            }
            else if (checkedId == R.id.Wednesday_day) {
                setAutoRestarteMode(AutoRestartDateMode.Wednesday);
            }
            else if (checkedId == R.id.Thursday_day) {
                setAutoRestarteMode(AutoRestartDateMode.Thursday);
            }
            else if (checkedId == R.id.Friday_day) {
                setAutoRestarteMode(AutoRestartDateMode.Friday);
            }
            else if (checkedId == R.id.Saturday_day) {
                setAutoRestarteMode(AutoRestartDateMode.Saturday);
            }
        });
        // Runs after the listener is installed, so the initial check goes through
        // setRadioButtonChecked with the guard flag raised and is not saved.
        updateViews();
    }

    private void setAutoRestarteMode(AutoRestartDateMode mode) {
        // Shown before the request so the mRestartDate observer can remove it whatever the result.
        showLoadingDialog();
        mAutoRestartViewModel.setAutoRestarteMode(mode);
    }

    /**
     * Covers the seven weekdays with no default, so any other mode value leaves the buttons
     * unchanged.
     */
    private void  setCheckedStatus(AutoRestartDateMode mode){
        switch (mode){
            case Sunday:
                setRadioButtonChecked(mRadioSun);
                break;
            case Monday:
                setRadioButtonChecked(mRadioMon);
                break;
            case Tuesday:
                setRadioButtonChecked(mRadioTue);
                break;
            case Wednesday:
                setRadioButtonChecked(mRadioWed);
                break;
            case Thursday:
                setRadioButtonChecked(mRadioThu);
                break;
            case Friday:
                setRadioButtonChecked(mRadioFri);
                break;
            case Saturday:
                setRadioButtonChecked(mRadioSat);
                break;
        }
    }
    /**
     * Checks the given button and unchecks the other six by view id; the flag is raised because
     * each setChecked fires the group callback, which must not start a save.
     */
    private void  setRadioButtonChecked(RadioButton radioButton){
        RadioButton[]radioButtons=new RadioButton[]{mRadioSun,mRadioMon,mRadioTue,mRadioWed,mRadioThu,mRadioFri,mRadioSat};
        mUpdatingChecks = true;
        for(RadioButton item :radioButtons){
            item.setChecked(item.getId()==radioButton.getId());
        }
        mUpdatingChecks = false;
    }
    @Override
    public void onChanged(Object o) {
        updateViews();
    }
    /**
     * Maps a weekday digit counted from Sunday as "0" to its mode, e.g. "5" gives Friday; any
     * other string, such as "7", falls back to Sunday.
     */
    public AutoRestartDateMode convertDowToDateInfo(String dow){
        switch (dow){
            case "0":
                return AutoRestartDateMode.Sunday;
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
            default:
                return AutoRestartDateMode.Sunday;
        }
    }
}
