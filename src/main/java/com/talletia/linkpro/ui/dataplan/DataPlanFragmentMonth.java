/*
 * Shows a month-based data plan as a list of setting rows and edits each setting through a dialog.
 * onCreate creates a DataPlanViewModel and registers this fragment as observer of three of its
 * LiveData, so any change in plan info, last reset date or the doing-setting flag rebuilds the
 * whole list through updateViews. A fourth LiveData, a loading status bitmask, shows or removes a
 * loading dialog. Row clicks go through onSettingItemClick, which either opens a dialog by id
 * through popupDialog, built in createDialog, or opens the warning settings screen. OK handlers
 * pass the new value to the view model, and its LiveData then drive the refresh; summaries and
 * dialogs read mDataPlanInfo's current value, so it must already be set.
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
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.common.SettingsAdapter;
import com.talletia.linkpro.ui.common.SettingsItem;
import com.talletia.linkpro.ui.widget.ZTENumberPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 数据用量，按月显示的fragment
 */
public class DataPlanFragmentMonth extends BaseFragment implements Observer<Object> {
    private static final String TAG = "DataPlanFragmentMonth";

    /**
     * Scoped to this fragment in onCreate; every summary, dialog and OK handler reads or writes
     * plan state through it.
     */
    private DataPlanViewModel mViewModel;

    @BindView(R.id.recycler_view_main_list) RecyclerView mRecyclerViewMainList;
    private SettingsAdapter mSettingsAdapter;
    /**
     * Replaced by a new list on every updateViews, so items added from elsewhere do not survive a
     * refresh.
     */
    public List<SettingsItem> mSettingsItemList;

    /**
     * Bound to the main looper so the soft keyboard request can be posted to run after the limit
     * dialog window has been shown.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    // 下面是弹窗的id
    private static final int DIALOG_HOME_PAGE_SELECT = 101;
    /**
     * Ids passed to popupDialog and matched in createDialog; other ids go to the base class.
     */
    private static final int DIALOG_PLAN_LIMIT_BYTE_SIZE = 103;
    private static final int DIALOG_PLAN_START_DATE = 123;

    // 流量单位下拉框的位置
    private static final int INDEX_MB = 0;
    /**
     * Read as spinner positions by the limit dialog's OK handler to choose the byte multiplier, so
     * they must follow the order of the unit entries.
     */
    private static final int INDEX_GB = 1;
    private static final int INDEX_TB = 2;

    // 下面的列表的key（被点的对象的key）
    private static final String KEY_PLAN_SETTING = "plan_setting";
    /**
     * Row keys; onSettingItemClick switches on them to decide what a tap opens.
     */
    private static final String KEY_PLAN_RESET = "plan_data_reset";
    private static final String KEY_DATA_CLEAN_DAY = "data_clean_day";
    private static final String KEY_LIMITE_SIZE = "limite_size";
    private static final String KEY_THREE_DAYS_TYPE = "three_days_type";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.data_plan_fragment_month, container, false);
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProvider(this) scopes the model to this fragment, so it outlives view
        // recreation but not the fragment.
        mViewModel = new ViewModelProvider(this).get(DataPlanViewModel.class);
        // The fragment is both owner and observer, so each of these three LiveData ends in
        // onChanged and a full updateViews.
        mViewModel.mDataPlanInfo.observe(this, this);
        mViewModel.mLastDataUsageInfoResetDate.observe(this, this);
        mViewModel.mDoingSetting.observe(this, this);
        mViewModel.mBackendDataLoadingStatus.observe(this, status -> {
            // 第8位表示后台数据加载结束
            if ((status & 8) == 8) {
                // Any status with the 8 bit set, such as 8, 9 or 12, ends loading; values 0 to 7
                // keep or show the dialog.
                removeLoadingDialog();
            } else {
                showLoadingDialog();
            }
        });
    }

    @Override
    public void onChanged(Object o) {
        // The new value is ignored; whichever LiveData changed, the whole screen is rebuilt from
        // the view model.
        updateViews();
    }


    @Override
    public void initViews() {
        // Builds the same list as a LiveData change does, so the first display and later refreshes
        // share one path.
        updateViews();
    }

    @Override
    public Dialog createDialog(int id) {
        switch (id) {
            case DIALOG_HOME_PAGE_SELECT: {
                // Item 0 is checked when the limit unit is DATA, otherwise item 1; picking 0 sets
                // DATA and any other item sets TIME, and the dialog closes on the choice, so it
                // has no OK button.
                return new AlertDialog.Builder(getActivity()).setCustomTitle(customDataPalnTitle(R.string.data_home_page_disaplay))
                        .setSingleChoiceItems(R.array.home_page_types, mViewModel.mDataPlanInfo.getValue().mDataVolumeLimitUnit == RouterRunningStateInfo.TrafficLimitType.DATA ? 0 : 1, (dialog, which) -> {
                            mViewModel.setDataPlanType(which == 0 ? RouterRunningStateInfo.TrafficLimitType.DATA : RouterRunningStateInfo.TrafficLimitType.TIME);
                            dialog.dismiss();
                        })
                        .setNegativeButton(R.string.btn_cancel, null)
                        .create();
            }
            case DIALOG_PLAN_LIMIT_BYTE_SIZE: {
                final View view = LayoutInflater.from(getContext()).inflate(R.layout.data_plan_limit_byte, null, false);
                final EditText edValueLimit = view.findViewById(R.id.ed_limit_value);
                final Spinner spinnerUnit = view.findViewById(R.id.spinner_unit);
                Utils.applyZTESimpleSpinnerStyle(spinnerUnit);
                // The current limit in bytes; getBytesString splits it into a figure at index 0
                // and a unit label at index 1.
                long bytesLimit = mViewModel.mDataPlanInfo.getValue().mTrafficLimitSize;
                String[] sourceDataStr = Utils.getBytesString(getContext(), bytesLimit);
                // 单位为KB时改用MB显示
                if (getString(R.string.byte_unit_kb).equals(sourceDataStr[1])) {
                    // Only a KB-sized limit is rescaled, so the field never shows a KB value. For
                    // example, 524288 bytes shows as "0.500" with the MB unit. The result is
                    // formatted with a dot decimal separator.
                    sourceDataStr[0] = String.format(Locale.US, "%.3f", bytesLimit / (1024f * 1024f));
                    sourceDataStr[1] = getString(R.string.byte_unit_mb);
                }
                // The figure takes a dot as its decimal separator, as parseFloat reads it on OK.
                edValueLimit.setText(sourceDataStr[0].replace(',', '.'));
                edValueLimit.requestFocus();
                // Puts the caret after the last character so the user can edit from the end.
                edValueLimit.setSelection(edValueLimit.getText().length());

                String[] units = getResources().getStringArray(R.array.data_plan_limit_byte_units);
                // Stays 0, the MB position, when the unit label is not found in the array.
                int init_unit_index = 0;
                for (int i = 0; i < units.length; i++) {
                    if (units[i].equals(sourceDataStr[1])) {
                        init_unit_index = i;
                        break;
                    }
                }
                spinnerUnit.setSelection(init_unit_index);


                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setView(view)
                        .setCustomTitle(customDataPalnTitle(R.string.data_plan_data_limit_size))
                        .setPositiveButton(R.string.btn_ok, (dialog1, which) -> {
                            // Holds the typed figure, then the byte count after scaling.
                            float validData = -1;
                            try {
                                // Empty or non-numeric text throws here, so the catch below skips
                                // the view model call and the limit stays unchanged.
                                validData = Float.parseFloat(edValueLimit.getText().toString());
                                // multi starts at the MB factor, so an unexpected spinner position
                                // is treated as MB.
                                float unitK = 1024, multi = unitK * unitK;
                                switch (spinnerUnit.getSelectedItemPosition()) {
                                    case INDEX_MB:
                                        multi = unitK * unitK;
                                        break;
                                    case INDEX_GB:
                                        multi = unitK * unitK * unitK;
                                        break;
                                    case INDEX_TB:
                                        multi = unitK * unitK * unitK * unitK;
                                        break;
                                    default:
                                        break;
                                }
                                // For example, "1.5" with GB gives 1.5 × 1073741824 = 1610612736
                                // bytes; being a float, large results keep only about seven
                                // significant digits.
                                validData *= multi;
                                mViewModel.setDataLimitSize(validData);
                            } catch (Exception e) {
                                // A failure is only printed; the dialog still closes as after any
                                // positive click.
                                e.printStackTrace();
                            }
                        }).setNegativeButton(R.string.btn_cancel, null)
                        .create();
                // The focus request is repeated here because the window now exists, and the
                // keyboard request is posted so it runs on a later main loop pass, after the
                // dialog is shown.
                dialog.setOnShowListener(dialog12 -> {
                    edValueLimit.requestFocus();
                    mHandler.post(() -> ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edValueLimit, InputMethodManager.SHOW_IMPLICIT));
                });
                return dialog;
            }
            case DIALOG_PLAN_START_DATE: {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.data_plan_start_date, null, false);
                final ZTENumberPicker picker = view.findViewById(R.id.picker_start_date);
                // The range 1 to 31 covers every possible day of the month.
                picker.setMinValue(1);
                picker.setMaxValue(31);
                picker.setValue(mViewModel.mDataPlanInfo.getValue().mClearData);
                // Without wrapping, scrolling stops at 1 and at 31 instead of cycling.
                picker.setWrapSelectorWheel(false);
                return new AlertDialog.Builder(getActivity()).setCustomTitle(customDataPalnTitle(R.string.data_plan_start_date_dialog_title))
                        .setView(view)
                        .setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                            int validDate = picker.getValue();
                            // The chosen day is sent on OK only; Cancel leaves the stored day
                            // unchanged.
                            mViewModel.setClearDate(validDate);
                        })
                        .setNegativeButton(R.string.btn_cancel, null)
                        .create();

            }
            default:
                return super.createDialog(id);
        }
    }

    /**
     * Builds the centred black title shared by all three dialogs; the size of 20 is in sp and the
     * top padding of 30 is in pixels.
     */
    private TextView customDataPalnTitle(int stringId) {
        TextView title = new TextView(getActivity());
        title.setGravity(Gravity.CENTER);
        title.setTextSize(20);
        title.setPadding(0, 30, 0, 0);
        title.setTextColor(Color.BLACK);
        title.setText(stringId);
        return title;
    }


    /**
     * Keys without a case here do nothing when tapped.
     */
    private void onSettingItemClick(String key) {
        switch (key) {
            case KEY_LIMITE_SIZE:
                popupDialog(DIALOG_PLAN_LIMIT_BYTE_SIZE, true);
                break;
            case KEY_DATA_CLEAN_DAY:
                popupDialog(DIALOG_PLAN_START_DATE, true);
                break;
            case KEY_THREE_DAYS_TYPE:
                goToDataWarningSetting();
                break;
        }
    }

    private String getPlanCycleSummary() {
        String[] cycleOptions = getResources().getStringArray(R.array.data_plan_cycle_types);
        // Requires the cycle array to hold at least two entries: index 0 for a monthly cycle,
        // index 1 otherwise.
        return mViewModel.isPlanCycleTypeMonthly() ? cycleOptions[0] : cycleOptions[1];
    }

    private String getPlanStartDateSummary() {
        // Puts the day number from mClearData into the summary format string.
        return getString(R.string.data_plan_start_date_summary, mViewModel.mDataPlanInfo.getValue().mClearData);
    }

    private String getPlanDataLimitSizeSummary() {
        // 展示总流量限额
        long trafficLimitSize = mViewModel.mDataPlanInfo.getValue().mTrafficLimitSize;
        String[] sourceDataStr = Utils.getBytesString(getContext(), trafficLimitSize);
        // Joins figure and unit with a space, giving "figure unit".
        return sourceDataStr[0] + " " + sourceDataStr[1];
    }

    private String getPlanDataUsedSummary() {
        DataPlanInfo dataPlanInfo = mViewModel.mDataPlanInfo.getValue();
        // The limit unit chooses between byte and time usage, and the cycle type chooses monthly
        // or total figures within it.
        if (dataPlanInfo.mDataVolumeLimitUnit == RouterRunningStateInfo.TrafficLimitType.DATA) {
            String[] sourceDataStr = Utils.getBytesString(getContext(), dataPlanInfo.mTotalUsedData);
            if (mViewModel.isPlanCycleTypeMonthly()) {
                sourceDataStr = Utils.getBytesString(getContext(), dataPlanInfo.mMonthlyUsedData);
            }
            return sourceDataStr[0] + " " + sourceDataStr[1];
        } else {
            String[] sourceDataStr = Utils.getTimeString(getContext(), dataPlanInfo.mTotalUsedTime);
            if (mViewModel.isPlanCycleTypeMonthly()) {
                sourceDataStr = Utils.getTimeString(getContext(), dataPlanInfo.mMonthlyUsedTime);
            }
            return sourceDataStr[0] + " " + sourceDataStr[1];
        }
    }

    private String getPlanTypeSummary() {
        return "By month";
    }

    private String getPlanResetSummary() {
        // 上次复位的时间
        long lastResetTime = mViewModel.mLastDataUsageInfoResetDate.getValue();
        // A positive timestamp is shown as date and time; zero or below shows the no-reset text.
        if (lastResetTime > 0) {
            return Utils.getFormatedDateTime(lastResetTime);
        } else {
            return getString(R.string.data_plan_reset_history_none);
        }
    }

    private String getWarningSummary() {
        // For example, an alert percent of 80 gives "80%".
        return mViewModel.mDataPlanInfo.getValue().mTrafficLimitAlertPercent + "%";
    }

    private void goToDataWarningSetting() {
        // Opens DataWarningSettingFragment inside SubActivity, titled with the warning label.
        SubActivity.launch(getActivity(), DataWarningSettingFragment.class, getString(R.string.data_plan_data_warning));
    }

    private void updateSettingsItems() {
        if (mSettingsItemList != null) {
            // The previous list object is emptied before a new one takes its place.
            mSettingsItemList.clear();
        }
        mSettingsItemList = new ArrayList<>();
        // 数据套餐按月类型，设置（从第几天清零）
        mSettingsItemList.add(new SettingsItem(KEY_DATA_CLEAN_DAY, null, getString(R.string.data_plan_start_data), null, () -> {
            onSettingItemClick(KEY_DATA_CLEAN_DAY);
        }, null, null, () -> getPlanStartDateSummary()));
        // 数据套餐设置–flowLimit
        mSettingsItemList.add(new SettingsItem(KEY_LIMITE_SIZE, null, getString(R.string.data_plan_data_limit_size), null, () -> {
            onSettingItemClick(KEY_LIMITE_SIZE);
        }, null, null, () -> getPlanDataLimitSizeSummary()));
        //Warning
        mSettingsItemList.add(new SettingsItem(KEY_THREE_DAYS_TYPE, null, getString(R.string.data_plan_data_warning), null, () -> {
            onSettingItemClick(KEY_THREE_DAYS_TYPE);
        }, null, null, () -> getWarningSummary()));

    }

    /**
     * 刷新设置列表和用量数据
     */
    private void updateViews() {
        removeCancelEnableLoadingDialog();

        updateSettingsItems();
        // The adapter is created once and reused; only its list is replaced on each refresh.
        if (mSettingsAdapter == null) {
            mSettingsAdapter = new SettingsAdapter();
        }
        mSettingsAdapter.setSettingsList(mSettingsItemList);
        // The layout manager is set only on the first refresh and kept afterwards.
        if (mRecyclerViewMainList.getLayoutManager() == null) {
            mRecyclerViewMainList.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        mRecyclerViewMainList.setAdapter(mSettingsAdapter);

        // 总数据
        DataPlanInfo dataPlanInfo = mViewModel.mDataPlanInfo.getValue();
        String usedStr = getString(R.string.data_available_current);
        String usedUnit = getString(R.string.byte_unit_gb);
        String limitStr = getString(R.string.byte_unit_gb);
        // A monthly cycle takes mMonthlyUsedData, any other cycle takes mTotalUsedData.
        long usedVolume = mViewModel.isPlanCycleTypeMonthly() ? dataPlanInfo.mMonthlyUsedData : dataPlanInfo.mTotalUsedData;
        String[] sourceDataStr = Utils.getBytesString(getContext(), usedVolume);
        usedStr = sourceDataStr[0];
        usedUnit = sourceDataStr[1];

        /// 下面是今日已用
        List<DataPlanInfo.DailyTrafficInfo> dailyTrafficInfoList = dataPlanInfo.mDailyTrafficInfoList;
        // Today's figure is computed only when the daily list is non-null and non-empty.
        if (dailyTrafficInfoList != null && !dailyTrafficInfoList.isEmpty()) {
            String[] todayStr = Utils.getBytesString(getContext(), mViewModel.getTodayUsed());
            String todayValue = todayStr[0];
            String todayUnit = todayStr[1];

        }
    }

}
