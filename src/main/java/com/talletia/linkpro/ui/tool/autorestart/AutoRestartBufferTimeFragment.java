/*
 * Lets the user choose a restart buffer time of one to six hours from a radio group and saves it
 * through AutoRestartViewModel. onCreate gets the view model and observes mBufferTime, the result
 * of each save. initViews installs the group listener and then calls updateViews. updateViews
 * checks the button that matches mRestartAndRestartTimeInfo; when that info is not loaded yet, it
 * observes the info and requests it, so onChanged runs updateViews again once the info arrives.
 * Buttons checked from code go through setRadioButtonChecked, which raises mUpdatingChecks so the
 * listener does not send them back to the device as user choices.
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
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.deviceinfo.RestartAndRestartTimeInfo;
import com.talletia.linkpro.ui.BaseFragment;

public class AutoRestartBufferTimeFragment extends BaseFragment implements Observer<Object>{
     private static final String TAG = "AutoRestartBufferTimeFragment";
    @BindView(R.id.one_hour)
    RadioButton mRadioOnehour;
    @BindView(R.id.two_hour)
    RadioButton mRadioTwohour;
    @BindView(R.id.three_hour)
    RadioButton mRadioThreehour;
    @BindView(R.id.four_hour)
    RadioButton mRadioFourhour;
    @BindView(R.id.five_hour)
    RadioButton mRadioFivehour;
    @BindView(R.id.six_hour)
    RadioButton mRadioSixhour;
    @BindView(R.id.buffer_group)
    RadioGroup mBufferGroup;
    AutoRestartViewModel mAutoRestartViewModel;
    /**
     * True only while setRadioButtonChecked changes buttons from code; the group listener returns
     * early while it is set, so restoring a state sends no request and shows no loading dialog.
     */
    private boolean mUpdatingChecks;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.buffer_time_setting, container, false);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProvider(this) scopes the view model to this fragment, so its LiveData fields
        // live as long as the fragment does.
        mAutoRestartViewModel = new ViewModelProvider(this) .get(AutoRestartViewModel.class);
        // mBufferTime reports whether a save started by the group listener succeeded; the loading
        // dialog shown by the listener is removed here for both outcomes.
        mAutoRestartViewModel.mBufferTime.observe(this, result -> {
            removeLoadingDialog();
            if(!result){
                Utils.showToastShort(getContext(),getString(R.string.error_ussd_retry));
                // On failure the view model's info is replaced by the backend's copy, so
                // updateViews re-checks the stored buffer time instead of the rejected choice.
                mAutoRestartViewModel.mRestartAndRestartTimeInfo = AppBackend.getInstance(getContext()).mRestartAndRestartTimeInfo;
                updateViews();
            }
        });
    }
    private  void  updateViews(){
        RestartAndRestartTimeInfo restartTimeInfo=mAutoRestartViewModel.mRestartAndRestartTimeInfo.getValue();
        if(restartTimeInfo!=null) {
            // Reboot mode "1" shows time frame 1; any other mode, including null, shows time frame
            // 2.
            if ("1".equals(restartTimeInfo.getRebootMode())){
                setCheckedStatus(restartTimeInfo.getRebootTimeFrame1());
            }else {
                setCheckedStatus(restartTimeInfo.getRebootTimeFrame2());
            }
        }else {
            // With no info yet, the fragment registers itself as observer and asks the view model
            // for the info; when the value changes, onChanged calls updateViews, which then takes
            // the non-null branch.
            mAutoRestartViewModel.mRestartAndRestartTimeInfo.observe(this, this);
            mAutoRestartViewModel.getAutoRestartTimeInfo();
        }
    }
    @Override
    public void initViews() {
        // Each checked id maps to the string "1" to "6" sent as the buffer time, e.g.
        // R.id.four_hour sends "4".
        mBufferGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (mUpdatingChecks) {
                return;
            }
            showLoadingDialog();
            if (checkedId == R.id.one_hour) {
                mAutoRestartViewModel.setAutoRestarteBufferTime("1");
            }else if (checkedId == R.id.two_hour) {
                mAutoRestartViewModel.setAutoRestarteBufferTime("2");
            }else if (checkedId == R.id.three_hour) {
                mAutoRestartViewModel.setAutoRestarteBufferTime("3");
            }
            else if (checkedId ==  R.id.four_hour) {
                mAutoRestartViewModel.setAutoRestarteBufferTime("4");
            }
            else if (checkedId == R.id.five_hour) {
                mAutoRestartViewModel.setAutoRestarteBufferTime("5");
            }
            else if (checkedId == R.id.six_hour) {
                mAutoRestartViewModel.setAutoRestarteBufferTime("6");
            }
        });
        // Runs after the listener is installed, so the first check goes through
        // setRadioButtonChecked with the guard flag raised and is not saved.
        updateViews();
    }

    /**
     * Maps the stored buffer time string to its button; any value other than "1" to "6", such as
     * "0" or "7", checks the two hour button.
     */
    private void  setCheckedStatus(String time){
        switch (time){
            case "1":
                setRadioButtonChecked(mRadioOnehour);
                break;
            case "2":
                setRadioButtonChecked(mRadioTwohour);
                break;
            case "3":
                setRadioButtonChecked(mRadioThreehour);
                break;
            case "4":
                setRadioButtonChecked(mRadioFourhour);
                break;
            case "5":
                setRadioButtonChecked(mRadioFivehour);
                break;
            case "6":
                setRadioButtonChecked(mRadioSixhour);
                break;
                default:
                    setRadioButtonChecked(mRadioTwohour);
                    break;
        }
    }

    /**
     * Checks the given button and unchecks the other five by comparing view ids, so the order of
     * the array does not matter.
     */
    private void  setRadioButtonChecked(RadioButton radioButton){
        RadioButton[]radioButtons=new RadioButton[]{mRadioOnehour,mRadioTwohour,mRadioFourhour,mRadioFivehour,mRadioThreehour,mRadioSixhour};
        // Raised around the loop because each setChecked fires the group's change callback, which
        // must not start a save.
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
}
