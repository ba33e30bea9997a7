/*
 * Lets the user choose when the device restarts automatically: either on one weekday or every N
 * days (1 to 30). initViews reads the stored setting from AutoRestartViewModel's
 * mRestartAndRestartTimeInfo, selects the matching mode button, weekday button and picker value,
 * and switches between the week and day panels as the mode changes. On back press, isChange
 * compares the on-screen choice with the stored setting and either finishes the activity or shows
 * a save prompt. Saving calls one of two view-model setters, and the mRestartDate or mRestartDay
 * observer then closes the loading dialog and finishes the activity, or shows a retry toast.
 */
package com.talletia.linkpro.ui.tool.autorestart;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.devicemanager.deviceinfo.AutoRestartDateMode;
import com.talletia.linkpro.devicemanager.deviceinfo.RestartAndRestartTimeInfo;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.widget.CompatAlertDialog;
import com.talletia.linkpro.ui.widget.ZTENumberPicker;

public class AutoRestartDetailFragment extends BaseFragment {
    private static final String TAG = "AutoRestartBufferTimeFragment";
    /**
     * Dialog id passed to popupDialog and matched in createDialog to build the save-or-discard
     * prompt.
     */
    public static final int DIALOG_SAVE = 101;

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

    @BindView(R.id.week_group)
    RadioGroup mWeekGroup;
    @BindView(R.id.num_picker)
    ZTENumberPicker mNumPicker;

    @BindView(R.id.select_title)
    TextView mSelectTitle;
    @BindView(R.id.mode_group)
    RadioGroup mModeGroup;
    @BindView(R.id.by_week_btn)
    RadioButton mByWeekBtn;
    @BindView(R.id.by_day_btn)
    RadioButton mByDayBtn;

    @BindView(R.id.days_layout)
    RelativeLayout dayLayout;
    @BindView(R.id.week_layout)
    LinearLayout weekLayout;
    @BindView(R.id.view_line)
    View viewLine;

    /**
     * Created in initViews and scoped to this fragment; its LiveData carries both the stored
     * setting and the save results.
     */
    AutoRestartViewModel mAutoRestartViewModel;

    /**
     * Snapshot of the stored setting taken once in initViews; isChange compares the current
     * controls against it, so it is not refreshed while the screen is open.
     */
    private RestartAndRestartTimeInfo restartAndRestartTimeInfo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.auto_restart_detail_fragment, container, false);
    }

    @Override
    public boolean canHandleBackPressed() {
        return true;
    }

    @Override
    public void initViews() {
        // The day interval ranges from 1 to 30; with wrapping on, scrolling past 30 returns to 1.
        mNumPicker.setMinValue(1);
        mNumPicker.setMaxValue(30);
        mNumPicker.setWrapSelectorWheel(true);
        mAutoRestartViewModel = new ViewModelProvider(this).get(AutoRestartViewModel.class);
        // The LiveData must already hold a value here, because getRebootMode is called on the
        // result without a null check.
        restartAndRestartTimeInfo  = mAutoRestartViewModel.mRestartAndRestartTimeInfo.getValue();
        // Mode "1" means restart on a weekday; any other value, null included, is treated as
        // restart every N days.
        if("1".equals(restartAndRestartTimeInfo.getRebootMode())){
            mByWeekBtn.setChecked(true);
            dayLayout.setVisibility(View.GONE);
            weekLayout.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            mSelectTitle.setText(R.string.time_select_date);
            convertDowToDateInfo(restartAndRestartTimeInfo.getRebootDow());
        }else{
            mByDayBtn.setChecked(true);
            weekLayout.setVisibility(View.GONE);
            dayLayout.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.INVISIBLE);
            mSelectTitle.setText(R.string.time_select_day);
            // Sunday is preselected so that the weekday group has a checked button if the user
            // switches to weekly mode, where getSelectNow and getSelectAutoRestartDateMode read
            // it.
            mRadioSun.setChecked(true);
            // getRebootDod must be a decimal integer string, or Integer.parseInt throws here.
            mNumPicker.setValue(Integer.parseInt(restartAndRestartTimeInfo.getRebootDod()));
        }
        // Only visibility and the title change on mode switches; the picker value and weekday
        // selection are kept, so switching back restores what was shown before.
        mModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.by_week_btn) {
                    dayLayout.setVisibility(View.GONE);
                    weekLayout.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.VISIBLE);
                    mSelectTitle.setText(R.string.time_select_date);
                } else {
                    weekLayout.setVisibility(View.GONE);
                    dayLayout.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.INVISIBLE);
                    mSelectTitle.setText(R.string.time_select_day);
                }
            }
        });
        // Result of saving a weekday restart, set off by setAutoRestarteMode in the save dialog;
        // true finishes the screen, false keeps it open with a retry toast.
        mAutoRestartViewModel.mRestartDate.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                removeCancelEnableLoadingDialog();
                if (aBoolean) {
                    getActivity().finish();
                } else {
                    Utils.showToastShort(getActivity(), getString(R.string.error_ussd_retry));
                }
            }
        });
        // Result of saving a day-interval restart, set off by setAutoRestarteDays; it is handled
        // the same way as the weekday result.
        mAutoRestartViewModel.mRestartDay.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                removeCancelEnableLoadingDialog();
                if (aBoolean) {
                    getActivity().finish();
                } else {
                    Utils.showToastShort(getActivity(), getString(R.string.error_ussd_retry));
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        ZLog.d(TAG, "onBackPressed isChange = " + isChange());
        // With unsaved changes, the prompt decides whether to save or discard; otherwise the
        // activity is closed at once.
        if (isChange()) {
            popupDialog(DIALOG_SAVE, false);
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * A mode switch alone counts as a change. Otherwise only the active mode's value is compared:
     * for example, stored mode "1" with dow "3" and Friday checked gives "5", which differs from
     * "3", so the result is true.
     */
    private boolean isChange() {
        if("1".equals(restartAndRestartTimeInfo.getRebootMode()) && mByDayBtn.isChecked()){
            return true;
        }
        if(!"1".equals(restartAndRestartTimeInfo.getRebootMode()) && mByWeekBtn.isChecked()){
            return true;
        }
        if(mByDayBtn.isChecked()){
            // Parses the stored day count again, so it has the same integer precondition as
            // initViews.
            if(Integer.parseInt(restartAndRestartTimeInfo.getRebootDod()) != mNumPicker.getValue()){
                return true;
            }
        }else{
            if(!getSelectNow().equals(restartAndRestartTimeInfo.getRebootDow())){
                return true;
            }
        }
        return false;
    }

    @Override
    public Dialog createDialog(int id) {
        switch (id) {
            case DIALOG_SAVE:
                // Any other id falls through to the base class.
                return showSaveOrNotDialog();
        }
        return super.createDialog(id);
    }

    private CompatAlertDialog showSaveOrNotDialog() {
        final CompatAlertDialog.Builder builder = new CompatAlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.wifi_settings_save_confirm_message));
        builder.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The loading dialog stays up until one of the two result observers removes it.
                showCancelEnableLoadingDialog();
                if (mByDayBtn.isChecked()) {
                    // The picker value is sent as a decimal string, for example 7 becomes "7".
                    mAutoRestartViewModel.setAutoRestarteDays(String.valueOf(mNumPicker.getValue()));
                } else {
                    mAutoRestartViewModel.setAutoRestarteMode(getSelectAutoRestartDateMode());
                }
            }
        });
        builder.setNegativeButton(getString(R.string.discard), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Discard closes the activity without calling the view model.
                getActivity().finish();
            }
        });
        return builder.create();
    }
    /**
     * Maps the checked weekday button to the enum sent on save; if none of the first six is
     * checked, Saturday is returned.
     */
    private AutoRestartDateMode getSelectAutoRestartDateMode(){
        if (mRadioSun.isChecked()) {
            return AutoRestartDateMode.Sunday;
        } else if (mRadioMon.isChecked()) {
            return AutoRestartDateMode.Monday;
        } else if (mRadioTue.isChecked()) {
            return AutoRestartDateMode.Tuesday;
        } else if (mRadioWed.isChecked()) {
            return AutoRestartDateMode.Wednesday;
        } else if (mRadioThu.isChecked()) {
            return AutoRestartDateMode.Thursday;
        } else if (mRadioFri.isChecked()) {
            return AutoRestartDateMode.Friday;
        } else {
            return AutoRestartDateMode.Saturday;
        }
    }

    /**
     * Encodes the checked weekday as "0" for Sunday through "6" for Saturday, the same encoding
     * convertDowToDateInfo reads, so isChange can compare it with getRebootDow.
     */
    private String getSelectNow(){
        if (mRadioSun.isChecked()) {
            return "0";
        } else if (mRadioMon.isChecked()) {
            return "1";
        } else if (mRadioTue.isChecked()) {
            return "2";
        } else if (mRadioWed.isChecked()) {
            return "3";
        } else if (mRadioThu.isChecked()) {
            return "4";
        } else if (mRadioFri.isChecked()) {
            return "5";
        } else {
            return "6";
        }
    }

    /**
     * Checks the weekday button for a stored value from "0" to "6"; any other non-null string
     * selects Sunday through the shared default branch.
     */
    public void convertDowToDateInfo(String rebootDow) {
        switch (rebootDow) {
            case "0":
            default:
                mRadioSun.setChecked(true);
                break;
            case "1":
                mRadioMon.setChecked(true);
                break;
            case "2":
                mRadioTue.setChecked(true);
                break;
            case "3":
                mRadioWed.setChecked(true);
                break;
            case "4":
                mRadioThu.setChecked(true);
                break;
            case "5":
                mRadioFri.setChecked(true);
                break;
            case "6":
                mRadioSat.setChecked(true);
                break;
        }
    }

}
