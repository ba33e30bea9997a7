/*
 * Shows a two-row settings list for a data plan, the traffic limit size and the data warning, and
 * writes edits back into a DataPlanViewModel. onCreate gets the view model and registers this
 * fragment as the observer of plan info, last reset date and the in-progress flag, so any of them
 * changing reruns updateViews, which rebuilds the rows and hands them to the RecyclerView adapter.
 * Each row's summary is a lambda that reads the view model's current DataPlanInfo each time it is
 * called. A tap goes through onSettingItemClick, which either requests a dialog by id through
 * popupDialog, built here in createDialog, or opens DataWarningSettingFragment in a SubActivity. A
 * separate observer on the backend loading status shows or removes a loading dialog.
 */
package com.talletia.linkpro.ui.dataplan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.R2;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo.TrafficLimitType;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.common.SettingsAdapter;
import com.talletia.linkpro.ui.common.SettingsItem;
import com.talletia.linkpro.ui.widget.ZTENumberPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DataPlanFragmentThreeDays extends BaseFragment implements Observer<Object> {
    private static final String TAG = DataPlanFragmentThreeDays.class.getSimpleName();

    /**
     * Positions in the limit dialog's unit spinner; the OK handler maps each to a byte multiplier,
     * and any other position falls back to the MB multiplier.
     */
    private static final int INDEX_MB = 0;
    private static final int INDEX_GB = 1;
    private static final int INDEX_TB = 2;
    /**
     * Dialog ids passed to popupDialog and matched in createDialog; ids not handled there go to
     * the base class.
     */
    private static final int DIALOG_PLAN_START_DATE = 123;
    private static final int DIALOG_PLAN_LIMIT_BYTE_SIZE = 103;
    private static final int DIALOG_HOME_PAGE_SELECT = 101;

    private static final String KEY_PLAN_SETTING = "plan_setting";
    /**
     * Row keys: each SettingsItem carries one, and its click lambda passes it to
     * onSettingItemClick.
     */
    private static final String KEY_DATA_CLEAN_DAY = "data_clean_day";
    private static final String KEY_THREE_DAYS_TYPE = "three_days_type";
    private static final String KEY_LIMITE_SIZE = "limite_size";
    private static final String KEY_PLAN_RESET = "plan_data_reset";

    @BindView(R2.id.recycler_view_main_list)
    RecyclerView mRecyclerViewMainList;

    /**
     * Created once and reused; each updateViews call gives it the freshly built item list.
     */
    private SettingsAdapter mSettingsAdapter;
    public List<SettingsItem> mSettingsItemList;

    private DataPlanViewModel mViewModel;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Builds the custom title view shared by all three dialogs: centered black text at size 20
     * with 30 px top padding, taken from a string resource id.
     */
    private TextView customDataPalnTitle(int resid) {
        //自定义Dialog的Title
        TextView titlePopup = new TextView(getActivity());
        titlePopup.setGravity(Gravity.CENTER);
        titlePopup.setTextSize(20);
        titlePopup.setPadding(0, 30, 0, 0);
        titlePopup.setTextColor(Color.BLACK);
        titlePopup.setText(resid);
        return titlePopup;
    }

    private String getPlanCycleSummary() {
        String[] types = getResources().getStringArray(R.array.data_plan_cycle_types);
        // Monthly plans show the first entry of the cycle-type array, all other plans the second.
        return mViewModel.isPlanCycleTypeMonthly() ? types[0] : types[1];
    }

    private String getPlanDataLimitSizeSummary() {
        DataPlanInfo info = mViewModel.mDataPlanInfo.getValue();
        // The formatter returns two parts, value then unit, which are joined with a space.
        String[] byteStrings = Utils.getBytesString(getContext(), info.mTrafficLimitSize);
        return byteStrings[0] + " " + byteStrings[1];
    }

    private String getPlanStartDateSummary() {
        DataPlanInfo info = mViewModel.mDataPlanInfo.getValue();
        return getString(R.string.data_plan_start_date_summary, info.mClearData);
    }

    private String getWarningSummary() {
        DataPlanInfo info = mViewModel.mDataPlanInfo.getValue();
        // Appends a percent sign to the stored alert percent, e.g. 80 gives "80%".
        return info.mTrafficLimitAlertPercent + "%";
    }

    private String getPlanTypeSummary() {
        return "By month";
    }

    private String getPlanDataUsedSummary() {
        DataPlanInfo info = mViewModel.mDataPlanInfo.getValue();
        // Chooses the counter by both limit unit and cycle: DATA plans show byte counts, any other
        // unit shows time through getTimeString, and monthly cycles use the monthly counter in
        // place of the total.
        if (info.mDataVolumeLimitUnit == TrafficLimitType.DATA) {
            String[] dataStrings = Utils.getBytesString(getContext(), info.mTotalUsedData);
            if (mViewModel.isPlanCycleTypeMonthly()) {
                dataStrings = Utils.getBytesString(getContext(), info.mMonthlyUsedData);
            }
            return dataStrings[0] + " " + dataStrings[1];
        } else {
            //For time
            String[] dataStrings = Utils.getTimeString(getContext(), info.mTotalUsedTime);
            if (mViewModel.isPlanCycleTypeMonthly()) {
                dataStrings = Utils.getTimeString(getContext(), info.mMonthlyUsedTime);
            }
            return dataStrings[0] + " " + dataStrings[1];
        }
    }

    private String getPlanResetSummary() {
        long lastSetDateMills = mViewModel.mLastDataUsageInfoResetDate.getValue();
        // A stored time of zero or less counts as never reset and shows the "none" string;
        // otherwise the millisecond time is formatted as a date and time.
        if (lastSetDateMills > 0) {
            return Utils.getFormatedDateTime(lastSetDateMills);
        } else {
            return getString(R.string.data_plan_reset_history_none);
        }
    }

    private void onSettingItemClick(String key) {
        // Keys not listed here are ignored.
        switch (key) {
            case KEY_DATA_CLEAN_DAY:
                popupDialog(DIALOG_PLAN_START_DATE, true);
                break;
            case KEY_THREE_DAYS_TYPE:
                goToDataWarningSetting();
                break;
            case KEY_LIMITE_SIZE:
                popupDialog(DIALOG_PLAN_LIMIT_BYTE_SIZE, true);
                break;
        }
    }

    private void goToDataWarningSetting() {
        SubActivity.launch(getActivity(),
                DataWarningSettingFragment.class,
                getString(R.string.data_plan_data_warning));
    }

    /**
     * Rebuilds the list from scratch on every call, clearing the previous list first. Summaries
     * are lambdas, so they show the view model's value at the time they are called, not at build
     * time.
     */
    private void updateSettingsItems() {
        if (mSettingsItemList != null) {
            mSettingsItemList.clear();
        }
        mSettingsItemList = new ArrayList<>();
        mSettingsItemList.add(new SettingsItem(KEY_LIMITE_SIZE,
                null,
                getString(R.string.data_plan_data_limit_size),
                null,
                () -> onSettingItemClick(KEY_LIMITE_SIZE),
                null,
                null,
                () -> getPlanDataLimitSizeSummary()));
        mSettingsItemList.add(new SettingsItem(KEY_THREE_DAYS_TYPE,
                null,
                getString(R.string.data_plan_data_warning),
                null,
                () -> onSettingItemClick(KEY_THREE_DAYS_TYPE),
                null,
                null,
                () -> getWarningSummary()));
    }

    /**
     * Runs on every observed change: it drops any cancelable loading dialog, rebuilds the rows and
     * rebinds the adapter.
     */
    private void updateViews() {
        removeCancelEnableLoadingDialog();
        updateSettingsItems();
        if (mSettingsAdapter == null) {
            mSettingsAdapter = new SettingsAdapter();
        }
        mSettingsAdapter.setSettingsList(mSettingsItemList);
        // The layout manager is set only when absent, so repeated calls keep the existing one.
        if (mRecyclerViewMainList.getLayoutManager() == null) {
            mRecyclerViewMainList.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        mRecyclerViewMainList.setAdapter(mSettingsAdapter);

        //Update Value Views
        DataPlanInfo info = mViewModel.mDataPlanInfo.getValue();
        String labelAvailable = getString(R.string.data_available_current);
        String unitGB = getString(R.string.byte_unit_gb);
        String unitValue = unitGB;

        long totalValue = 0;
        if (mViewModel.isPlanCycleTypeMonthly()) {
            totalValue = info.mMonthlyUsedData;
        } else {
            totalValue = info.mTotalUsedData;
        }
        String[] dataStrings = Utils.getBytesString(getContext(), totalValue);
        unitGB = dataStrings[0];
        unitValue = dataStrings[1];


        List<DataPlanInfo.DailyTrafficInfo> dailyInfoList = info.mDailyTrafficInfoList;
        if (dailyInfoList != null && !dailyInfoList.isEmpty()) {
            long todayUsed = mViewModel.getTodayUsed();
            String[] todayStrings = Utils.getBytesString(getContext(), todayUsed);
            String todayGB = todayStrings[0];
            String todayUnitValue = todayStrings[1];
        }

    }

    /**
     * Each dialog reads the current DataPlanInfo at the moment it is built, so its starting values
     * reflect the latest observed data.
     */
    @Override
    public Dialog createDialog(int id) {
        switch (id) {
            case DIALOG_PLAN_START_DATE:
                View view = LayoutInflater.from(getContext())
                        .inflate(R.layout.data_plan_start_date, null, false);
                ZTENumberPicker picker = view.findViewById(R.id.picker_start_date);
                // Day-of-month range 1 to 31 with no wraparound, starting at the stored clear day.
                picker.setMinValue(1);
                picker.setMaxValue(31);
                picker.setValue(mViewModel.mDataPlanInfo.getValue().mClearData);
                picker.setWrapSelectorWheel(false);
                return new AlertDialog.Builder(getActivity())
                        .setCustomTitle(customDataPalnTitle(R.string.data_plan_start_date_dialog_title))
                        .setView(view)
                        .setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                            // Only OK writes the chosen day; Cancel leaves the view model
                            // unchanged.
                            int newDate = picker.getValue();
                            mViewModel.setClearDate(newDate);
                        })
                        .setNegativeButton(R.string.btn_cancel, null)
                        .create();

            case DIALOG_HOME_PAGE_SELECT:
                return new AlertDialog.Builder(getActivity())
                        .setCustomTitle(customDataPalnTitle(R.string.data_home_page_disaplay))
                        .setSingleChoiceItems(R.array.home_page_types,
                                mViewModel.mDataPlanInfo.getValue().mDataVolumeLimitUnit == TrafficLimitType.DATA ? 0 : 1,
                                (dialog, which) -> {
                                    mViewModel.setDataPlanType(which == 0 ? TrafficLimitType.DATA : TrafficLimitType.TIME);
                                    dialog.dismiss();
                                })
                        .setNegativeButton(R.string.btn_cancel, null)
                        .create();

            case DIALOG_PLAN_LIMIT_BYTE_SIZE:
                View bytesView = LayoutInflater.from(getContext())
                        .inflate(R.layout.data_plan_limit_byte, null, false);
                EditText edittext = bytesView.findViewById(R.id.ed_limit_value);
                Spinner unitSpinner = bytesView.findViewById(R.id.spinner_unit);
                Utils.applyZTESimpleSpinnerStyle(unitSpinner);

                long currTrafficBytes = mViewModel.mDataPlanInfo.getValue().mTrafficLimitSize;
                String[] currTrafficStr = Utils.getBytesString(getContext(), currTrafficBytes);

                // Values the formatter shows in KB are re-expressed in MB with three decimals,
                // e.g. 512000 bytes gives 512000 / 1048576 = 0.48828125, shown as "0.488" MB.
                if (getString(R.string.byte_unit_kb).equals(currTrafficStr[1])) {
                    float changedValue = currTrafficBytes / (1024f * 1024f);
                    currTrafficStr[0] = String.format(Locale.US, "%.3f", changedValue);
                    currTrafficStr[1] = getString(R.string.byte_unit_mb);
                }
                // The figure takes a dot as its decimal separator, as parseFloat reads it on OK.
                edittext.setText(currTrafficStr[0].replace(',', '.'));
                edittext.requestFocus();
                edittext.setSelection(edittext.getText().length());

                String[] units = getResources().getStringArray(R.array.data_plan_limit_byte_units);
                // Selects the spinner entry whose text equals the formatter's unit; when nothing
                // matches it stays on MB.
                int unitIndex = INDEX_MB;
                for (int i = 0; i < units.length; i++) {
                    String unit = units[i];
                    if (unit.equals(currTrafficStr[1])) {
                        unitIndex = i;
                        break;
                    }
                }
                unitSpinner.setSelection(unitIndex);

                Dialog limitByteDialog = new AlertDialog.Builder(getActivity())
                        .setView(bytesView)
                        .setCustomTitle(customDataPalnTitle(R.string.data_plan_data_limit_size))
                        .setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                            try {
                                // Converts the typed figure to bytes by the selected unit: 1.5
                                // with GB gives 1.5 × 1073741824 = 1610612736. For TB, 1024³ is
                                // computed as an int and then multiplied by 1024L, so the result
                                // of 2^40 is formed in long arithmetic.
                                float value = Float.parseFloat(edittext.getText().toString());
                                int unitSelection = unitSpinner.getSelectedItemPosition();
                                switch (unitSelection) {
                                    case INDEX_MB:
                                    default:
                                        value *= 1024 * 1024;
                                        break;
                                    case INDEX_GB:
                                        value *= 1024 * 1024 * 1024;
                                        break;
                                    case INDEX_TB:
                                        value *= 1024 * 1024 * 1024 * 1024L;
                                        break;
                                }
                                // Empty or non-numeric text makes parseFloat throw; the catch
                                // prints the error and nothing is sent to the view model.
                                mViewModel.setDataLimitSize(value);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        })
                        .setNegativeButton(R.string.btn_cancel, null)
                        .create();
                // Focuses the field once the dialog shows. The keyboard request is posted to the
                // main looper, so it runs after this show callback returns.
                limitByteDialog.setOnShowListener(dialog -> {
                    edittext.requestFocus();
                    mHandler.post(() -> {
                        InputMethodManager inputMgr =
                                (InputMethodManager) getContext()
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMgr.showSoftInput(edittext,
                                InputMethodManager.SHOW_IMPLICIT);
                    });
                });
                return limitByteDialog;
        }

        return super.createDialog(id);
    }

    @Override
    public void initViews() {
        updateViews();
    }

    @Override
    public void onChanged(Object o) {
        updateViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment. The three LiveData below share this fragment
        // as their observer, so a change in any of them reruns updateViews.
        mViewModel = new ViewModelProvider(this).get(DataPlanViewModel.class);
        mViewModel.mDataPlanInfo.observe(this, this);
        mViewModel.mLastDataUsageInfoResetDate.observe(this, this);
        mViewModel.mDoingSetting.observe(this, this);
        mViewModel.mBackendDataLoadingStatus.observe(this, status -> {
            // The status is tested as bits: when the 8 bit is set the loading dialog is removed,
            // and any other status shows it.
            if ((status & 8) == 8) {
                removeLoadingDialog();
            } else {
                showLoadingDialog();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.data_plan_fragment_three_days, container, false);
    }
}
