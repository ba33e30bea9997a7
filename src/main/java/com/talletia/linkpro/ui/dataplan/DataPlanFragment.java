/*
 * Shows and edits a data plan as a settings screen: a header with the amounts used so far, and a
 * list of rows for the plan switch, type, cycle, start day, limit, warning, used amount and reset.
 * All state lives in DataPlanViewModel's LiveData fields, and onCreate subscribes this fragment to
 * them. Every change reaches onChanged, which calls updateViews to rebuild the rows and the header
 * text. Tapping a row goes through onSettingItemClick, which either opens a dialog built in
 * createDialog from a numeric id or launches the data-warning sub-screen. Dialog buttons write
 * back through view-model setters, and their results come back as LiveData updates that redraw the
 * screen.
 */
package com.talletia.linkpro.ui.dataplan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.common.SettingsAdapter;
import com.talletia.linkpro.ui.common.SettingsItem;
import com.talletia.linkpro.ui.widget.ZTENumberPicker;
import com.talletia.linkpro.utils.ConfigUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DataPlanFragment extends BaseFragment implements Observer<Object> {
    private static final String TAG = "DataPlanFragment";

    /**
     * Rebuilt from scratch by updateSettingsItems on each refresh, so the start-date and used-data
     * rows can appear or vanish between refreshes.
     */
    public List<SettingsItem> mSettingsItemList;

    @BindView(R.id.recycler_view_main_list)
    RecyclerView mRecyclerViewMainList;
    @BindView(R.id.tv_data_used_label)
    TextView mTvDataUsedLabel;
    @BindView(R.id.tv_data_used)
    TextView mTvDataUsed;
    @BindView(R.id.tv_data_used_unit)
    TextView mTvDataUsedUnit;
    @BindView(R.id.tv_data_today_used)
    TextView mTvDataTodayUsed;
    @BindView(R.id.tv_data_today_used_unit)
    TextView mTvDataTodayUsedUnit;

    /**
     * Row ids. Each one is given to a SettingsItem and routed through onSettingItemClick and
     * getSettingItemEnabled. KEY_PLAN_SETTING has no click case there, so tapping that row falls
     * to the default branch and does nothing.
     */
    private static final String KEY_PLAN_SETTING = "plan_setting";
    private static final String KEY_PLAN_TYPE = "plan_type";
    private static final String KEY_PLAN_CYCLE = "plan_cycle";
    private static final String KEY_PLAN_START_DATE = "plan_start_date";
    private static final String KEY_PLAN_DATA_WARNING = "plan_data_warning";
    private static final String KEY_PLAN_DATA_LIMIT_SIZE = "plan_data_limit_size";
    private static final String KEY_PLAN_DATA_USED = "plan_data_used";
    private static final String KEY_PLAN_RESET = "plan_data_reset";

    /**
     * Dialog ids passed to popupDialog and matched in createDialog. They only need to be distinct
     * from one another, so their numeric order carries no meaning.
     */
    private static final int DIALOG_PLAN_TYPE = 101;
    private static final int DIALOG_PLAN_CYCLE = 103;
    private static final int DIALOG_PLAN_START_DATE = 102;
    private static final int DIALOG_PLAN_LIMIT_BYTE_SIZE = 104;
    private static final int DIALOG_PLAN_LIMIT_TIME_SIZE = 105;
    private static final int DIALOG_PLAN_RESET = 106;
    private static final int DIALOG_PLAN_USED_BYTE_SIZE = 107;
    private static final int DIALOG_PLAN_USED_TIME_SIZE = 108;

    /**
     * Spinner positions in the byte-size dialogs, used to pick the multiplier applied to the typed
     * figure: MB keeps 1024*1024, GB multiplies by 1024 again, TB by 1024*1024 again.
     */
    private static final int INDEX_MB = 0;
    private static final int INDEX_GB = 1;
    private static final int INDEX_TB = 2;

    private SettingsAdapter mSettingsAdapter;
    private DataPlanViewModel mViewModel;

    /**
     * Bound to the main looper so the soft-keyboard requests posted from the dialog show listeners
     * run on the UI thread after the show callback has returned.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Master plan switch, read straight from the view model's current DataPlanInfo. It also gates
     * every other row through getSettingItemEnabled.
     */
    private boolean getPlanEnabled() {
        return mViewModel.mDataPlanInfo.getValue().mTrafficLimitSwitch;
    }

    private boolean getClearDateEnabled() {
        return mViewModel.mDataPlanInfo.getValue().mClearDataSwitch;
    }

    /**
     * Index 0 of the plan-type array stands for a byte-counted plan and index 1 for any other
     * type. DIALOG_PLAN_TYPE uses the same order for its checked item and its result.
     */
    private String getPlanTypeSummary() {
        String[] summaryList = getResources().getStringArray(R.array.data_plan_types);
        if (mViewModel.mDataPlanInfo.getValue().mDataVolumeLimitUnit == RouterRunningStateInfo.TrafficLimitType.DATA) {
            return summaryList[0];
        } else {
            return summaryList[1];
        }
    }

    /**
     * Index 0 of the cycle array is the monthly cycle and index 1 the other cycle, matching the
     * order used by DIALOG_PLAN_CYCLE.
     */
    private String getPlanCycleSummary() {
        String[] summaryList = getResources().getStringArray(R.array.data_plan_cycle_types);
        if (mViewModel.isPlanCycleTypeMonthly()) {
            return summaryList[0];
        } else {
            return summaryList[1];
        }
    }

    /**
     * mClearData is the day of the month, 1 to 31 as limited by the start-date picker, formatted
     * into the summary string.
     */
    private String getPlanStartDateSummary() {
        return getString(R.string.data_plan_start_date_summary, mViewModel.mDataPlanInfo.getValue().mClearData);
    }

    /**
     * mTrafficLimitSize holds either a byte count or a time value, depending on the plan type. The
     * matching Utils formatter turns it into a number and a unit, joined with a space.
     */
    private String getPlanDataLimitSizeSummary() {
        if (mViewModel.mDataPlanInfo.getValue().mDataVolumeLimitUnit == RouterRunningStateInfo.TrafficLimitType.DATA) {
            String[] str = Utils.getBytesString(getContext(), mViewModel.mDataPlanInfo.getValue().mTrafficLimitSize);
            return str[0] + " " + str[1];
        } else {
            String[] str = Utils.getTimeString(getContext(), mViewModel.mDataPlanInfo.getValue().mTrafficLimitSize);
            return str[0] + " " + str[1];
        }
    }

    /**
     * Formats the total usage first and replaces it with the monthly figure when the cycle is
     * monthly, so the row always matches the header's headline number.
     */
    private String getPlanDataUsedSummary() {
        DataPlanInfo info = mViewModel.mDataPlanInfo.getValue();
        if (info.mDataVolumeLimitUnit == RouterRunningStateInfo.TrafficLimitType.DATA) {
            String[] str = Utils.getBytesString(getContext(), info.mTotalUsedData);
            if (mViewModel.isPlanCycleTypeMonthly()) {
                str = Utils.getBytesString(getContext(), info.mMonthlyUsedData);
            }
            return str[0] + " " + str[1];
        } else {
            String[] str = Utils.getTimeString(getContext(), info.mTotalUsedTime);
            if (mViewModel.isPlanCycleTypeMonthly()) {
                str = Utils.getTimeString(getContext(), info.mMonthlyUsedTime);
            }
            return str[0] + " " + str[1];
        }
    }

    /**
     * A non-positive date means no reset has been recorded, so the "none" text is shown instead of
     * a formatted timestamp.
     */
    private String getPlanResetSummary() {
        long date = mViewModel.mLastDataUsageInfoResetDate.getValue();
        if (date > 0) {
            return Utils.getFormatedDateTime(date);
        }
        return getString(R.string.data_plan_reset_history_none);
    }

    /**
     * The master switch row stays enabled so the plan can always be turned back on. Every known
     * child row follows the switch, and ids not listed here default to enabled.
     */
    private boolean getSettingItemEnabled(String id) {
        boolean planEnabled = getPlanEnabled();
        switch (id) {
            case KEY_PLAN_SETTING:
                return true;
            case KEY_PLAN_TYPE:
            case KEY_PLAN_CYCLE:
            case KEY_PLAN_START_DATE:
            case KEY_PLAN_DATA_LIMIT_SIZE:
            case KEY_PLAN_DATA_WARNING:
            case KEY_PLAN_DATA_USED:
            case KEY_PLAN_RESET:
                return planEnabled;
        }
        return true;
    }

    private void goToDataWarningSetting() {
        SubActivity.launch(getActivity(), DataWarningSettingFragment.class, getString(R.string.data_plan_data_warning));
    }

    /**
     * Byte-counted plans get the byte dialogs, with a number plus MB/GB/TB unit. Other plans get
     * the time dialogs, edited in hours. Only the warning row leaves this screen.
     */
    private void onSettingItemClick(String id) {
        switch (id) {
            case KEY_PLAN_TYPE:
                popupDialog(DIALOG_PLAN_TYPE, true);
                break;
            case KEY_PLAN_CYCLE:
                popupDialog(DIALOG_PLAN_CYCLE, true);
                break;
            case KEY_PLAN_START_DATE:
                popupDialog(DIALOG_PLAN_START_DATE, true);
                break;
            case KEY_PLAN_DATA_LIMIT_SIZE:
                if (mViewModel.mDataPlanInfo.getValue().mDataVolumeLimitUnit == RouterRunningStateInfo.TrafficLimitType.DATA) {
                    popupDialog(DIALOG_PLAN_LIMIT_BYTE_SIZE, true);
                } else {
                    popupDialog(DIALOG_PLAN_LIMIT_TIME_SIZE, true);
                }
                break;
            case KEY_PLAN_DATA_WARNING:
                goToDataWarningSetting();
                break;
            case KEY_PLAN_DATA_USED:
                if (mViewModel.mDataPlanInfo.getValue().mDataVolumeLimitUnit == RouterRunningStateInfo.TrafficLimitType.DATA) {
                    popupDialog(DIALOG_PLAN_USED_BYTE_SIZE, true);
                } else {
                    popupDialog(DIALOG_PLAN_USED_TIME_SIZE, true);
                }
                break;
            case KEY_PLAN_RESET:
                popupDialog(DIALOG_PLAN_RESET, true);
                break;
            default:
                break;
        }
    }

    /**
     * Rows are passed lambdas instead of fixed values for their enabled state, summary and toggle,
     * so these read the view model whenever the list invokes them. The start-date row is added
     * only for a monthly cycle.
     */
    private void updateSettingsItems() {
        if (mSettingsItemList != null) {
            mSettingsItemList.clear();
        }
        mSettingsItemList = new ArrayList<>();
        // Unlike the other rows, the switch row takes a toggle callback that writes the new state
        // to the view model, plus a supplier of the current switch state. It has no enabled or
        // summary supplier.
        mSettingsItemList.add(new SettingsItem(KEY_PLAN_SETTING, null, getString(R.string.data_plan_settings), (enabled) -> {
            mViewModel.setDataPlanEnabled(enabled);
        }, () -> {
            onSettingItemClick(KEY_PLAN_SETTING);
        }, () -> {
            return getPlanEnabled();
        }, null, null));
        mSettingsItemList.add(new SettingsItem(KEY_PLAN_TYPE, null, getString(R.string.data_plan_type), null, () -> {
            onSettingItemClick(KEY_PLAN_TYPE);
        }, null, () -> {
            return getSettingItemEnabled(KEY_PLAN_TYPE);
        }, () -> {
            return getPlanTypeSummary();
        }));
        mSettingsItemList.add(new SettingsItem(KEY_PLAN_CYCLE, null, getString(R.string.data_plan_cycle), null, () -> {
            onSettingItemClick(KEY_PLAN_CYCLE);
        }, null, () -> {
            return getSettingItemEnabled(KEY_PLAN_CYCLE);
        }, () -> {
            return getPlanCycleSummary();
        }));
        if (mViewModel.isPlanCycleTypeMonthly()) {
            mSettingsItemList.add(new SettingsItem(KEY_PLAN_START_DATE, null, getString(R.string.data_plan_start_data), null, () -> {
                onSettingItemClick(KEY_PLAN_START_DATE);
            }, null, () -> {
                return getSettingItemEnabled(KEY_PLAN_START_DATE);
            }, () -> {
                return getPlanStartDateSummary();
            }));
        }

        mSettingsItemList.add(new SettingsItem(KEY_PLAN_DATA_LIMIT_SIZE, null, getString(R.string.data_plan_data_limit_size), null, () -> {
            onSettingItemClick(KEY_PLAN_DATA_LIMIT_SIZE);
        }, null, () -> {
            return getSettingItemEnabled(KEY_PLAN_DATA_LIMIT_SIZE);
        }, () -> {
            return getPlanDataLimitSizeSummary();
        }));
        mSettingsItemList.add(new SettingsItem(KEY_PLAN_DATA_WARNING, null, getString(R.string.data_plan_data_warning), null, () -> {
            onSettingItemClick(KEY_PLAN_DATA_WARNING);
        }, null, () -> {
            return getSettingItemEnabled(KEY_PLAN_DATA_WARNING);
        }, null));

        // The used-data item is hidden only for old local devices
        ManagedDevice device = AppBackend.getInstance(getContext()).mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        // Only a ManagedLocalDevice is checked, by its device name. Any other kind of current
        // device keeps the used-data row.
        boolean hideUsed = device instanceof ManagedLocalDevice ? ConfigUtil.isOldDevice(((ManagedLocalDevice) device).mDeviceName) : false;

        if (!hideUsed) {
            mSettingsItemList.add(new SettingsItem(KEY_PLAN_DATA_USED, null, getString(R.string.data_plan_data_used), null, () -> {
                onSettingItemClick(KEY_PLAN_DATA_USED);
            }, null, () -> {
                return getSettingItemEnabled(KEY_PLAN_DATA_USED);
            }, () -> {
                return getPlanDataUsedSummary();
            }));
        }

        mSettingsItemList.add(new SettingsItem(KEY_PLAN_RESET, null, getString(R.string.data_plan_reset), null, () -> {
            onSettingItemClick(KEY_PLAN_RESET);
        }, null, () -> {
            return getSettingItemEnabled(KEY_PLAN_RESET);
        }, () -> {
            return getPlanResetSummary();
        }));
    }

    /**
     * While a setting is being applied, only the cancellable loading dialog is shown and nothing
     * else is redrawn. The next LiveData change, once mDoingSetting turns false, removes the
     * dialog and rebuilds the list and header.
     */
    private void updateViews() {
        if (mViewModel.mDoingSetting.getValue()) {
            showCancelEnableLoadingDialog();
            return;
        }
        removeCancelEnableLoadingDialog();
        updateSettingsItems();
        if (mSettingsAdapter == null) {
            mSettingsAdapter = new SettingsAdapter();
        }
        mSettingsAdapter.setSettingsList(mSettingsItemList);
        // The layout manager is attached once. The adapter is re-set on every refresh so the
        // RecyclerView takes up the new list.
        if (mRecyclerViewMainList.getLayoutManager() == null) {
            mRecyclerViewMainList.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        mRecyclerViewMainList.setAdapter(mSettingsAdapter);

        // "- -" is the placeholder for today's usage. It stays in place when there is no daily
        // traffic, and the check below uses it to hide the unit.
        String value0 = "";
        String value1 = "- -";
        String unit1 = "";
        String label = "";
        String unit2 = "";

        DataPlanInfo info = mViewModel.mDataPlanInfo.getValue();
        // The label is first chosen by cycle (monthly or total), then replaced by the time-plan
        // variant of the same choice when the plan counts time.
        label = getString(mViewModel.isPlanCycleTypeMonthly() ? R.string.data_plan_monthly_used_label : R.string.data_plan_totally_used_label);
        if (info.mDataVolumeLimitUnit == RouterRunningStateInfo.TrafficLimitType.TIME) {
            label = getString(mViewModel.isPlanCycleTypeMonthly() ? R.string.time_plan_monthly_used_label : R.string.time_plan_totally_used_label);
        }
        value0 = getString(R.string.byte_unit_gb);
        unit2 = getString(R.string.byte_unit_gb);
        long totalUsedData = 0l;

        // The headline figure follows the cycle: monthly usage for a monthly cycle, otherwise
        // total usage. Today's figure comes from the view model only when the daily traffic list
        // has at least one entry.
        if (info.mDataVolumeLimitUnit == RouterRunningStateInfo.TrafficLimitType.DATA) {
            totalUsedData = mViewModel.isPlanCycleTypeMonthly() ? info.mMonthlyUsedData : info.mTotalUsedData;
            String[] strings = Utils.getBytesString(getContext(), totalUsedData);
            value0 = strings[0];
            unit1 = strings[1];
            boolean hasTraffic = info.mDailyTrafficInfoList != null && !info.mDailyTrafficInfoList.isEmpty();
            if (hasTraffic) {
                strings = Utils.getBytesString(getContext(), mViewModel.getTodayUsed());
                value1 = strings[0];
                unit2 = strings[1];
            }
        } else {
            totalUsedData = mViewModel.isPlanCycleTypeMonthly() ? info.mMonthlyUsedTime : info.mTotalUsedTime;
            String[] strings = Utils.getTimeString(getContext(), totalUsedData);
            value0 = strings[0];
            unit1 = strings[1];
            boolean hasTraffic = info.mDailyTrafficInfoList != null && !info.mDailyTrafficInfoList.isEmpty();
            if (hasTraffic) {
                strings = Utils.getTimeString(getContext(), mViewModel.getTodayUsed());
                value1 = strings[0];
                unit2 = strings[1];
            }
        }

        mTvDataUsedLabel.setText(label);
        mTvDataUsed.setText(value0);
        mTvDataUsedUnit.setText(unit1);

        mTvDataTodayUsed.setText(value1);
        // True when no today figure was computed. The unit view is then hidden so only the
        // placeholder shows.
        boolean enable = "- -".equals(value1);
        if (enable) {
            mTvDataTodayUsedUnit.setVisibility(View.GONE);
        } else {
            mTvDataTodayUsedUnit.setVisibility(View.VISIBLE);
            mTvDataTodayUsedUnit.setText(unit2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.data_plan_fragment, container, false);
        return rootView;
    }

    /**
     * The fragment itself observes three LiveData fields, so any change to plan info, reset date
     * or setting progress triggers a full updateViews.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(DataPlanViewModel.class);
        mViewModel.mDataPlanInfo.observe(this, this);
        mViewModel.mLastDataUsageInfoResetDate.observe(this, this);
        mViewModel.mDoingSetting.observe(this, this);
        mViewModel.mBackendDataLoadingStatus.observe(this, (state) -> {
            // The loading dialog is removed only when bit 8 of the backend status is set. Any
            // other status value shows it.
            if ((state & 8) == 8) {
                removeLoadingDialog();
            } else {
                showLoadingDialog();
            }
        });
    }

    /**
     * Draws the same output that each later change notification redraws.
     */
    @Override
    public void initViews() {
        updateViews();
    }

    /**
     * Each branch builds a fresh dialog from the view model's current values. Confirming one calls
     * a view-model setter and does not touch the views directly, so the screen changes only
     * through the resulting LiveData update.
     */
    @Override
    public Dialog createDialog(int id) {
        switch (id) {
            case DIALOG_PLAN_TYPE: {
                // The checked item is 0 for a byte-counted plan and 1 otherwise. Choosing an item
                // applies it at once and dismisses, with no OK step.
                return new android.app.AlertDialog.Builder(getActivity())
                        .setCustomTitle(customTitle(getString(R.string.data_plan_type)))
                        .setSingleChoiceItems(R.array.data_plan_types,
                                mViewModel.mDataPlanInfo.getValue().mDataVolumeLimitUnit == RouterRunningStateInfo.TrafficLimitType.DATA ? 0 : 1, (dialog, which) -> {
                                    mViewModel.setDataPlanType(which == 0 ? RouterRunningStateInfo.TrafficLimitType.DATA : RouterRunningStateInfo.TrafficLimitType.TIME);
                                    dialog.dismiss();
                                })
                        .setNegativeButton(R.string.btn_cancel, null)
                        .create();
            }
            case DIALOG_PLAN_CYCLE: {
                return new android.app.AlertDialog.Builder(getActivity())
                        .setCustomTitle(customTitle(getString(R.string.data_plan_cycle)))
                        .setSingleChoiceItems(R.array.data_plan_cycle_types, mViewModel.isPlanCycleTypeMonthly() ? 0 : 1, (dialog, which) -> {
                            mViewModel.setPlanCycleTypeMonthly(which == 0);
                            dialog.dismiss();
                        })
                        .setNegativeButton(R.string.btn_cancel, null)
                        .create();
            }
            case DIALOG_PLAN_START_DATE: {
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                View view = layoutInflater.inflate(R.layout.data_plan_start_date, null, false);
                // The picker is bounded to 1–31 without wrap-around, and it starts on the stored
                // clear day. The value is sent to the view model only on OK.
                ZTENumberPicker mStartDate = view.findViewById(R.id.picker_start_date);
                mStartDate.setMinValue(1);
                mStartDate.setMaxValue(31);
                mStartDate.setValue(mViewModel.mDataPlanInfo.getValue().mClearData);
                mStartDate.setWrapSelectorWheel(false);
                return new android.app.AlertDialog.Builder(getActivity())
                        .setCustomTitle(customTitle(getString(R.string.data_plan_start_date_dialog_title)))
                        .setView(view)
                        .setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                            int value = mStartDate.getValue();
                            mViewModel.setClearDate(value);
                        })
                        .setNegativeButton(R.string.btn_cancel, null)
                        .create();
            }
            case DIALOG_PLAN_LIMIT_BYTE_SIZE: {
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                View view = layoutInflater.inflate(R.layout.data_plan_limit_byte, null, false);
                EditText mEdLimitValue = view.findViewById(R.id.ed_limit_value);
                Spinner mSpinnerUnit = view.findViewById(R.id.spinner_unit);
                Utils.applyZTESimpleSpinnerStyle(mSpinnerUnit);
                // Pre-fills the current limit in whatever unit the formatter picked, so the
                // spinner can be set to the same unit below.
                long bytes = mViewModel.mDataPlanInfo.getValue().mTrafficLimitSize;
                String[] str = Utils.getBytesString(getContext(), bytes);

                // The figure takes a dot as its decimal separator, as parseFloat reads it on OK.
                String stBT = str[0].replace(',', '.');
                // KB is not a spinner choice, so a KB-sized limit is re-expressed in MB with three
                // decimals. For example, 524288 bytes shows as 0.500 MB.
                if (getString(R.string.byte_unit_kb).equals(str[1])) {
                    stBT = String.format(Locale.US, "%.3f", ((float) bytes / (1024f * 1024f)));
                    str[1] = getString(R.string.byte_unit_mb);
                }
                mEdLimitValue.setText(stBT);
                mEdLimitValue.requestFocus();
                mEdLimitValue.setSelection(mEdLimitValue.getText().length());

                // Looks up the formatter's unit in the spinner's unit array. If no entry matches,
                // position stays 0, the first unit.
                int position = 0;
                String[] units = getResources().getStringArray(R.array.data_plan_limit_byte_units);
                for (int i = 0; i < units.length; i++) {
                    if (units[i].equals(str[1])) {
                        position = i;
                        break;
                    }
                }
                mSpinnerUnit.setSelection(position);
                Dialog dialog = new android.app.AlertDialog.Builder(getActivity())
                        .setView(view)
                        .setCustomTitle(customTitle(getString(R.string.data_plan_data_limit_size)))
                        .setPositiveButton(R.string.btn_ok, (dialog1, which) -> {
                            // Converts the typed figure to bytes. For example, 1.5 with the GB
                            // unit gives 1.5 × 1073741824 = 1610612736. Empty or unparsable text
                            // throws inside the try, only a stack trace is printed, and the dialog
                            // closes without any setter call.
                            try {
                                float value = Float.parseFloat(mEdLimitValue.getText().toString());
                                int index = mSpinnerUnit.getSelectedItemPosition();
                                long unit = 1024 * 1024;
                                switch (index) {
                                    case INDEX_MB:
                                        break;
                                    case INDEX_GB:
                                        unit *= 1024;
                                        break;
                                    case INDEX_TB:
                                        unit *= 1024 * 1024;
                                        break;
                                }
                                value = value * unit;
                                mViewModel.setDataLimitSize(value);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        })
                        .setNegativeButton(R.string.btn_cancel, null)
                        .create();
                // Focus is requested again when the window appears. The keyboard call is posted to
                // mHandler so it runs after this show callback returns.
                dialog.setOnShowListener((dialog12 -> {
                    mEdLimitValue.requestFocus();
                    mHandler.post(() -> {
                        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(mEdLimitValue, InputMethodManager.SHOW_IMPLICIT);
                    });
                }));
                return dialog;
            }
            case DIALOG_PLAN_LIMIT_TIME_SIZE: {
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                View view = layoutInflater.inflate(R.layout.data_plan_limit_time, null, false);
                EditText mEdLimitValue = view.findViewById(R.id.ed_limit_value);
                // The limit is divided by 3600 and shown with one decimal, so 5400 shows as 1.5.
                // On OK the typed figure is multiplied back by 3600, so 1.5 becomes 5400 again.
                long seconds = mViewModel.mDataPlanInfo.getValue().mTrafficLimitSize;
                mEdLimitValue.setText(String.format(Locale.US, "%.1f", ((float) seconds / (3600f))));
                mEdLimitValue.requestFocus();
                mEdLimitValue.setSelection(mEdLimitValue.getText().length());

                Dialog dialog = new android.app.AlertDialog.Builder(getActivity())
                        .setCustomTitle(customTitle(getString(R.string.data_plan_data_limit_size)))
                        .setView(view)
                        .setPositiveButton(R.string.btn_ok, (dialog1, which) -> {
                            // Parse failures are swallowed the same way as in the byte dialog: the
                            // dialog closes and no setter runs.
                            try {
                                float value = Float.parseFloat(mEdLimitValue.getText().toString());
                                value = value * (3600f);
                                mViewModel.setDataLimitSize(value);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        })
                        .setNegativeButton(R.string.btn_cancel, null)
                        .create();
                dialog.setOnShowListener((dialog12 -> {
                    mEdLimitValue.requestFocus();
                    mHandler.post(() -> {
                        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(mEdLimitValue, InputMethodManager.SHOW_IMPLICIT);
                    });
                }));
                return dialog;
            }
            // Confirmation only. OK asks the view model to clear usage data, and the reset date
            // shown by getPlanResetSummary updates through its LiveData.
            case DIALOG_PLAN_RESET: {
                return new android.app.AlertDialog.Builder(getActivity())
                        .setCustomTitle(customTitle(getString(R.string.dlg_mention_title)))
                        .setMessage(R.string.data_plan_reset_alert_tip)
                        .setNegativeButton(R.string.btn_cancel, null)
                        .setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                            mViewModel.clearDataUsageInfo();
                        })
                        .create();
            }
            case DIALOG_PLAN_USED_BYTE_SIZE: {
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                View view = layoutInflater.inflate(R.layout.data_plan_limit_byte, null, false);
                EditText mEdLimitValue = view.findViewById(R.id.ed_limit_value);
                Spinner mSpinnerUnit = view.findViewById(R.id.spinner_unit);
                Utils.applyZTESimpleSpinnerStyle(mSpinnerUnit);
                // Pre-fills the used bytes from the figure the header shows: monthly usage for a
                // monthly cycle, otherwise total usage.
                DataPlanInfo info = mViewModel.mDataPlanInfo.getValue();

                long bytes = mViewModel.isPlanCycleTypeMonthly() ? info.mMonthlyUsedData : info.mTotalUsedData;
                String[] str = Utils.getBytesString(getContext(), bytes);

                // Same dot-separator normalisation and KB-to-MB rewrite as the limit dialog, so
                // the unit always matches a spinner entry.
                String stBT = str[0].replace(',', '.');
                if (getString(R.string.byte_unit_kb).equals(str[1])) {
                    stBT = String.format(Locale.US, "%.3f", ((float) bytes / (1024f * 1024f)));
                    str[1] = getString(R.string.byte_unit_mb);
                }
                mEdLimitValue.setText(stBT);

                int position = 0;
                String[] units = getResources().getStringArray(R.array.data_plan_limit_byte_units);
                for (int i = 0; i < units.length; i++) {
                    if (units[i].equals(str[1])) {
                        position = i;
                        break;
                    }
                }
                mSpinnerUnit.setSelection(position);
                mEdLimitValue.requestFocus();
                mEdLimitValue.setSelection(mEdLimitValue.getText().length());
                Dialog dialog = new android.app.AlertDialog.Builder(getActivity())
                        .setCustomTitle(customTitle(getString(R.string.data_plan_data_used)))
                        .setView(view)
                        .setPositiveButton(R.string.btn_ok, (dialog1, which) -> {
                            // Uses the same unit multipliers as the limit dialog. The bytes go to
                            // the data slot of setDataUsageInfo with 0 in the time slot, tagged as
                            // a byte plan.
                            try {
                                float value = Float.parseFloat(mEdLimitValue.getText().toString());
                                int index = mSpinnerUnit.getSelectedItemPosition();
                                long unit = 1024 * 1024;
                                switch (index) {
                                    case INDEX_MB:
                                        break;
                                    case INDEX_GB:
                                        unit *= 1024;
                                        break;
                                    case INDEX_TB:
                                        unit *= 1024 * 1024;
                                        break;
                                }
                                value = value * unit;
                                mViewModel.setDataUsageInfo(RouterRunningStateInfo.TrafficLimitType.DATA, 0, value);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        })
                        .setNegativeButton(R.string.btn_cancel, null)
                        .create();
                dialog.setOnShowListener((dialog12 -> {
                    mEdLimitValue.requestFocus();
                    mHandler.post(() -> {
                        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(mEdLimitValue, InputMethodManager.SHOW_IMPLICIT);
                    });
                }));
                return dialog;
            }
            case DIALOG_PLAN_USED_TIME_SIZE: {
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                View view = layoutInflater.inflate(R.layout.data_plan_limit_time, null, false);
                EditText mEdLimitValue = view.findViewById(R.id.ed_limit_value);

                DataPlanInfo info = mViewModel.mDataPlanInfo.getValue();
                // Used time follows the cycle like the header does and is shown in hours with one
                // decimal. For example, 7200 shows as 2.0.
                long seconds = mViewModel.isPlanCycleTypeMonthly() ? info.mMonthlyUsedTime : info.mTotalUsedTime;
                mEdLimitValue.setText(String.format(Locale.US, "%.1f", ((float) seconds / (3600f))));

                mEdLimitValue.requestFocus();
                mEdLimitValue.setSelection(mEdLimitValue.getText().length());
                Dialog dialog = new android.app.AlertDialog.Builder(getActivity())
                        .setCustomTitle(customTitle(getString(R.string.data_plan_data_used)))
                        .setView(view)
                        .setPositiveButton(R.string.btn_ok, (dialog1, which) -> {
                            // The time value goes to the time slot with 0 in the byte slot. Parse
                            // failures leave usage unchanged.
                            try {
                                float value = Float.parseFloat(mEdLimitValue.getText().toString());
                                value = value * (3600f);
                                mViewModel.setDataUsageInfo(RouterRunningStateInfo.TrafficLimitType.TIME, value, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        })
                        .setNegativeButton(R.string.btn_cancel, null)
                        .create();
                dialog.setOnShowListener((dialog12 -> {
                    mEdLimitValue.requestFocus();
                    mHandler.post(() -> {
                        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(mEdLimitValue, InputMethodManager.SHOW_IMPLICIT);
                    });
                }));
                return dialog;
            }
            // Ids not declared in this fragment are handled by the base class.
            default:
                return super.createDialog(id);
        }
    }

    /**
     * Every observed LiveData change redraws the whole screen, whichever field changed.
     */
    @Override
    public void onChanged(Object o) {
        updateViews();
    }
}
