/*
 * A fragment screen for auto mode. It has a switch that opens a warning dialog, and a settings
 * list that shows only while that switch is checked. Settings are held as categories of items, and
 * the inner adapter flattens them into rows: each non-empty category gives one header row followed
 * by its items. The fragment builds the list once and fills in summaries by matching item titles.
 * It reads and writes the data plan through a view model scoped to itself, and observes the plan
 * info to refresh the list's visibility. Dialogs are built by id: one confirms turning auto mode
 * on, the other edits the plan's data limit.
 */
package com.talletia.linkpro.ui.tool.mobile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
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
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.common.SettingsAdapter;
import com.talletia.linkpro.ui.dataplan.DataPlanViewModel;
import com.talletia.linkpro.ui.dataplan.DataWarningSettingFragment;
import com.talletia.linkpro.ui.widget.CompatAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Implements Observer so the fragment itself receives the plan-info changes it registers for in
 * onCreate.
 */
public class AutoModeFragment extends BaseFragment implements Observer<Object> {

    private static final String TAG = "AutoModeFragment";
    /**
     * Dialog ids passed to popupDialog and matched again in createDialog.
     */
    private static final int DIALOG_PLAN_DATA_LIMIT_SIZE = 101;
    private static final int DIALOG_AUTO_MODE_OPEN_WARNING = 102;

    /**
     * Keys that onSettingItemClick switches on; only the limit size and data warning keys have a
     * case there.
     */
    private static final String KEY_PLAN_MODE_HS = "plan_mode_hs";
    private static final String KEY_PLAN_MODE_HS_PLUS = "plan_mode_hs_plus";

    private static final String KEY_PLAN_DATA_USED = "plan_data_used";
    private static final String KEY_PLAN_DATA_LIMIT_SIZE = "plan_data_limit_size";
    private static final String KEY_PLAN_DATA_WARNING = "plan_data_warning";

    @BindView(R.id.recycler_view_main_data_list)
    RecyclerView mRecyclerViewMainDataList;
    @BindView(R.id.auto_mode_switch)
    Switch mSwitchAutoModeEnable;

    /**
     * The shown code never creates or reads mModeAdapter; the list uses mSettingsAdapter.
     */
    private SettingsAdapter mModeAdapter;
    private SettingsCategoryAdapter mSettingsAdapter;
    /**
     * Created lazily by updateSettingsItems and shared by reference with mSettingsAdapter.
     */
    public List<SettingsCategory> mSettingsCategoryList;
    private DataPlanViewModel mViewModel;

    /**
     * Both mode summaries are fixed strings; updateSummary copies them onto the rows titled with
     * the HS and HS-plus strings.
     */
    private String getHsModeSummary() {
        return "Off";
    }

    private String getHsPlusModeSummary() {
        return "On";
    }

    /**
     * Formats the plan's current limit as a number and a unit joined by a space. It reads
     * mTrafficLimitSize as bytes when the limit unit type is DATA and as time otherwise.
     */
    private String getPlanDataLimitSizeSummary() {
        if (mViewModel.mDataPlanInfo.getValue().mDataVolumeLimitUnit == RouterRunningStateInfo.TrafficLimitType.DATA) {
            String[] string = Utils.getBytesString(getContext(), mViewModel.mDataPlanInfo.getValue().mTrafficLimitSize);
            return string[0] + " " + string[1];
        } else {
            String[] string = Utils.getTimeString(getContext(), mViewModel.mDataPlanInfo.getValue().mTrafficLimitSize);
            return string[0] + " " + string[1];
        }
    }

    /**
     * Opens the data warning settings screen in a SubActivity, titled with the data warning
     * string.
     */
    private void goToDataWarningSetting() {
        SubActivity.launch(getActivity(), DataWarningSettingFragment.class, getString(R.string.data_plan_data_warning));
    }

    /**
     * The limit size key opens the limit dialog, the warning key opens the warning screen, and any
     * other key does nothing.
     */
    private void onSettingItemClick(String key) {
        switch (key) {
            case KEY_PLAN_DATA_LIMIT_SIZE:
                popupDialog(DIALOG_PLAN_DATA_LIMIT_SIZE, true);
                break;
            case KEY_PLAN_DATA_WARNING:
                goToDataWarningSetting();
                break;
        }
    }

    /**
     * Builds the two categories and their items only while the list is empty, so later calls keep
     * the existing item objects and any summaries already set on them.
     */
    private void updateSettingsItems() {
        if (mSettingsCategoryList == null) {
            mSettingsCategoryList = new ArrayList<>();
        }
        if (mSettingsCategoryList.isEmpty()) {
            mSettingsCategoryList.clear();
            // The communication mode category gets two plain rows: with no listener, intent or
            // click callback, they show no switch or chevron and ignore taps.
            SettingsCategory modeCategory = new SettingsCategory(
                    getContext().getString(R.string.more_tool_communication_mode));

            SettingsCategory appCategory = new SettingsCategory(
                    getContext().getString(R.string.app_settings));

            mSettingsCategoryList.add(modeCategory);
            mSettingsCategoryList.add(appCategory);

            List<ModeSettingsItem> modeModeSettingsItemList = new ArrayList<>();
            modeModeSettingsItemList.add(new ModeSettingsItem(getString(R.string.auto_mode_hs),
                    null, null, null, null, null));

            modeModeSettingsItemList.add(new ModeSettingsItem(getString(R.string.auto_mode_hs_plus),
                    null, null, null, null, null));

            modeCategory.setItemList(modeModeSettingsItemList);

            // The sixth constructor argument fills the item's key, not its summary; row summaries
            // are set later by updateSummary, which matches rows by title.
            List<ModeSettingsItem> settingModeSettingsItemList = new ArrayList<>();
            settingModeSettingsItemList.add(new ModeSettingsItem(getString(R.string.data_plan_data_limit_size),
                    null, null, null, () -> onSettingItemClick(KEY_PLAN_DATA_LIMIT_SIZE), getHsModeSummary()));
            settingModeSettingsItemList.add(new ModeSettingsItem(getString(R.string.data_plan_data_warning),
                    null, null, null, () -> onSettingItemClick(KEY_PLAN_DATA_WARNING), getHsModeSummary()));
            settingModeSettingsItemList.add(new ModeSettingsItem(getString(R.string.data_plan_data_used_of_hs_plus),
                    null, null, null, null, getHsModeSummary()));
            // Passing both a change listener and a check-state getter makes the adapter show a
            // switch on this row; the getter always returns false, so the switch is bound
            // unchecked.
            settingModeSettingsItemList.add(new ModeSettingsItem(getString(R.string.base_on_time),
                    new BaseOnTimeSwitchCheckedChangeListener(), () -> false, null, null, null));
            appCategory.setItemList(settingModeSettingsItemList);
        }
    }

    /**
     * Compares each row's title with string resources, so a row whose title matches none, such as
     * the data warning row, keeps its current summary. It edits items in place, and the adapter,
     * which holds the same list, shows the new text when rows are bound.
     */
    private void updateSummary() {
        for (SettingsCategory itemSettingsCategory : mSettingsCategoryList) {
            List<ModeSettingsItem> list = itemSettingsCategory.getItemList();
            // Categories whose list is null or empty are skipped.
            if (list != null && list.size() > 0) {
                for (ModeSettingsItem itemModeSettingsItem : list) {
                    if (getString(R.string.auto_mode_hs).equals(itemModeSettingsItem.mTitle)) {
                        itemModeSettingsItem.mSummary = getHsModeSummary();
                    }
                    if (getString(R.string.auto_mode_hs_plus).equals(itemModeSettingsItem.mTitle)) {
                        itemModeSettingsItem.mSummary = getHsPlusModeSummary();
                    }
                    if (getString(R.string.data_plan_data_limit_size).equals(itemModeSettingsItem.mTitle)) {
                        itemModeSettingsItem.mSummary = "50G";
                    }
                    if (getString(R.string.data_plan_data_used_of_hs_plus).equals(itemModeSettingsItem.mTitle)) {
                        itemModeSettingsItem.mSummary = "2G";
                    }
                    if (getString(R.string.base_on_time).equals(itemModeSettingsItem.mTitle)) {
                        itemModeSettingsItem.mSummary = "Auto switching to HS after 10 hours after setting or no communication about 15mins or restart";
                    }
                }
            }
        }
    }

    /**
     * Called on each plan-info change and after a cancelled warning, so the list follows the
     * switch's current state.
     */
    private void updateViews() {
        mRecyclerViewMainDataList.setVisibility(mSwitchAutoModeEnable.isChecked() ? View.VISIBLE : View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.auto_mode_fragment, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping the provider to this fragment gives it its own DataPlanViewModel, which survives
        // configuration changes.
        mViewModel = new ViewModelProvider(this).get(DataPlanViewModel.class);
        // The fragment is both lifecycle owner and observer, so onChanged runs only while the
        // fragment is at least started, and the observer is removed when it is destroyed.
        mViewModel.mDataPlanInfo.observe(this, this);
    }

    @Override
    public void initViews() {
        // Created once and reused if initViews runs again.
        if (mSettingsAdapter == null) {
            mSettingsAdapter = new SettingsCategoryAdapter();
        }
        // A Switch flips its own checked state before click listeners run, so the dialog opens
        // with the new state already shown; cancelling flips it back.
        mSwitchAutoModeEnable.setOnClickListener((v) -> {
            popupDialog(DIALOG_AUTO_MODE_OPEN_WARNING, false);
        });
        // The list must exist before the adapter takes its reference to it.
        updateSettingsItems();
        mSettingsAdapter.setSettingsCategories(mSettingsCategoryList);

        // A layout manager is set only when none exists, so a repeat call keeps the current one.
        if (mRecyclerViewMainDataList.getLayoutManager() == null) {
            mRecyclerViewMainDataList.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        mRecyclerViewMainDataList.setAdapter(mSettingsAdapter);
        updateSummary();
        // Applies the same visibility rule as updateViews for the switch's state at setup.
        mRecyclerViewMainDataList.setVisibility(mSwitchAutoModeEnable.isChecked() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onChanged(Object o) {
        updateViews();
    }

    /**
     * Continue clears the data usage info through the view model. Cancel reverts the switch and dismisses.
     */
    private Dialog createAutoModeWarningDialog(Context context) {
        return new CompatAlertDialog.Builder(context)
                .setCustomTitle(customTitle(getString(R.string.attention)))
                .setMessage(R.string.auto_mode_open_attention)
                .setPositiveButton(R.string.dialog_continue,
                        (dialog, which) -> {
                            // Only the view model is told; the switch keeps the state the click
                            // gave it.
                            mViewModel.clearDataUsageInfo();
                        })
                .setNegativeButton(android.R.string.cancel,
                        (dialog, which) -> {
                            // Inverting restores the state from before the click that opened this
                            // dialog.
                            mSwitchAutoModeEnable.setChecked(!mSwitchAutoModeEnable.isChecked());
                            updateViews();
                            dialog.dismiss();
                        })
                .create();
    }

    /**
     * The plan's total limit in MB, GB or TB. OK sends it in bytes through the view model; text
     * that is no number changes nothing.
     */
    private Dialog createDataLimitSizeDialog(Context context) {
        // Inflated with a null parent because the dialog takes the view through setView.
        View view = LayoutInflater.from(context).inflate(R.layout.data_plan_limit_byte, null, false);
        EditText edValueLimit = view.findViewById(R.id.ed_limit_value);
        Spinner spinnerUnit = view.findViewById(R.id.spinner_unit);
        Utils.applyZTESimpleSpinnerStyle(spinnerUnit);
        // Treats mTrafficLimitSize as bytes here, whatever limit unit type the plan has.
        long bytesLimit = mViewModel.mDataPlanInfo.getValue().mTrafficLimitSize;
        String[] sourceDataStr = Utils.getBytesString(context, bytesLimit);
        // A KB-sized limit shows in MB, the smallest unit the spinner offers.
        if (getString(R.string.byte_unit_kb).equals(sourceDataStr[1])) {
            // For example, 512000 bytes gives 512000 / 1048576 = 0.48828125, shown as 0.488 with
            // the MB unit; Locale.US keeps the dot.
            sourceDataStr[0] = String.format(Locale.US, "%.3f", bytesLimit / (1024f * 1024f));
            sourceDataStr[1] = getString(R.string.byte_unit_mb);
        }
        // The figure takes a dot as its decimal separator, as parseFloat reads it on OK.
        edValueLimit.setText(sourceDataStr[0].replace(',', '.'));
        edValueLimit.setSelection(edValueLimit.getText().length());
        // Looks up the unit text in the spinner's unit array; text not in the array gives -1, and
        // the spinner then falls back to its first entry.
        int unitIndex = Arrays.asList(getResources().getStringArray(R.array.data_plan_limit_byte_units)).indexOf(sourceDataStr[1]);
        spinnerUnit.setSelection(Math.max(unitIndex, 0));
        return new CompatAlertDialog.Builder(context)
                .setCustomTitle(customTitle(getString(R.string.data_plan_data_limit_size)))
                .setView(view)
                .setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                    try {
                        // The units are MB, GB and TB: 1024 to the power 2, 3 and 4 bytes.
                        double unit = Math.pow(1024, 2 + spinnerUnit.getSelectedItemPosition());
                        // For example, 2 with the second entry selected gives 1024^3 = 1073741824
                        // per unit, so 2147483648 bytes are sent.
                        mViewModel.setDataLimitSize((float) (Float.parseFloat(edValueLimit.getText().toString()) * unit));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public Dialog createDialog(int id) {
        // Builds the dialog for each id defined in this class with the fragment's current context,
        // and leaves every other id to the superclass.
        switch (id) {
            case DIALOG_PLAN_DATA_LIMIT_SIZE:
                return createDataLimitSizeDialog(getContext());
            case DIALOG_AUTO_MODE_OPEN_WARNING:
                return createAutoModeWarningDialog(getContext());
            default:
                return super.createDialog(id);
        }
    }

    /**
     * A titled group of rows. Its item list stays null until setItemList is called, and the
     * adapter skips a category whose list is null or empty.
     */
    public static class SettingsCategory {
        public String mName;
        private List<AutoModeFragment.ModeSettingsItem> mItemList;

        public SettingsCategory(String mName) {
            this.mName = mName;
        }

        public List<AutoModeFragment.ModeSettingsItem> getItemList() {
            return mItemList;
        }

        public void setItemList(List<AutoModeFragment.ModeSettingsItem> mItemList) {
            this.mItemList = mItemList;
        }
    }

    /**
     * One settings row, drawn by the adapter according to what is set. A switch needs both a
     * change listener and a check-state getter. A chevron shows when the row has a launch intent
     * or click callback but no switch.
     */
    public static class ModeSettingsItem {
        public String mKey;
        public String mTitle;
        public String mSummary;

        public ModeSettingsItem(String title,
                                OnCheckedChangeListener onCheckedChangeListener,
                                CheckStateGetter checkStateGetter,
                                Intent launchIntent,
                                OnClickListener onClickListener,
                                String key) {
            this.mKey = key;
            this.mTitle = title;
            mOnCheckedChangeListener = onCheckedChangeListener;
            mCheckStateGetter = checkStateGetter;
            mLaunchIntent = launchIntent;
            mOnClickListener = onClickListener;
        }

        private OnCheckedChangeListener mOnCheckedChangeListener;
        private CheckStateGetter mCheckStateGetter;
        public Intent mLaunchIntent;
        private OnClickListener mOnClickListener;
        /**
         * Rows start enabled; the adapter applies this flag to both the row view and its switch.
         */
        private boolean mEnabled = true;

        public OnCheckedChangeListener getOnCheckedChangeListener() {
            return mOnCheckedChangeListener;
        }

        public CheckStateGetter getCheckStateGetter() {
            return mCheckStateGetter;
        }

        public OnClickListener getOnClickListener() {
            return mOnClickListener;
        }

        public boolean getEnabled() {
            return mEnabled;
        }

        public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
            mOnCheckedChangeListener = onCheckedChangeListener;
        }

        public void setCheckStateGetter(CheckStateGetter checkStateGetter) {
            mCheckStateGetter = checkStateGetter;
        }

        public void setOnClickListener(OnClickListener onClickListener) {
            mOnClickListener = onClickListener;
        }

        public void setEnabled(boolean enabled) {
            mEnabled = enabled;
        }

        /**
         * Receives the new checked state when the row's switch is toggled.
         */
        public interface OnCheckedChangeListener {
            void onCheckedChange(boolean checked);
        }

        /**
         * Supplies the state the switch is set to each time the row is bound.
         */
        public interface CheckStateGetter {
            boolean getChecked();
        }

        /**
         * Runs when the row is tapped, after any launch intent has been started.
         */
        public interface OnClickListener {
            void onClick();
        }
    }

    /**
     * Flattens categories into one sequence of rows. It is an inner class because binding starts
     * intents through the fragment's activity.
     */
    public class SettingsCategoryAdapter extends RecyclerView.Adapter<AutoModeFragment.SettingsCategoryAdapterVH> {
        private List<AutoModeFragment.SettingsCategory> mSettingsCategories;

        @Override
        public int getItemCount() {
            // Counts one header plus the items of each non-empty category; for example, lists of 2
            // and 4 items give 3 + 5 = 8 rows.
            int count = 0;
            if (mSettingsCategories == null || mSettingsCategories.isEmpty()) {
                return count;
            }
            for (AutoModeFragment.SettingsCategory each : mSettingsCategories) {
                if (each.getItemList() == null || each.getItemList().isEmpty()) {
                    continue;
                }
                count += each.getItemList().size() + 1;
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // Returns a layout id as the view type, which onCreateViewHolder inflates directly:
            // the header layout for the first position of each category block, the item layout
            // otherwise. With lists of 2 and 4 items, positions 0 and 3 are headers.
            int type = R.layout.auto_mode_item;
            int positionBase = 0;
            for (AutoModeFragment.SettingsCategory each : mSettingsCategories) {
                if (each.getItemList() == null || each.getItemList().isEmpty()) {
                    continue;
                }
                // A block covers positionBase through positionBase plus the list size; the header
                // takes the first slot.
                if (position < positionBase + each.getItemList().size() + 1) {
                    if (position == positionBase) {
                        type = R.layout.more_tool_category;
                    } else {
                        type = R.layout.auto_mode_item;
                    }
                    break;
                }
                positionBase += each.getItemList().size() + 1;
            }
            return type;
        }

        /**
         * Keeps the caller's list by reference, so later edits to its items show on the next bind;
         * no change notice is sent here.
         */
        public void setSettingsCategories(List<AutoModeFragment.SettingsCategory> categories) {
            mSettingsCategories = categories;
        }

        @Override
        @NonNull
        public AutoModeFragment.SettingsCategoryAdapterVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    viewType, parent, false);
            AutoModeFragment.SettingsCategoryAdapterVH vh = new AutoModeFragment.SettingsCategoryAdapterVH(v);
            vh.mViewType = viewType;
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull AutoModeFragment.SettingsCategoryAdapterVH holder, int position) {
            // Walks the blocks as getItemViewType does. With lists of 2 and 4 items, position 5
            // has base 3 and maps to item index 5 - 3 - 1 = 1 of the second list.
            int positionBase = 0;
            Object itemData = null;
            for (AutoModeFragment.SettingsCategory each : mSettingsCategories) {
                if (each.getItemList() == null || each.getItemList().isEmpty()) {
                    continue;
                }
                if (position < positionBase + each.getItemList().size() + 1) {
                    if (position == positionBase) {
                        itemData = each;
                    } else {
                        itemData = each.getItemList().get(
                                position - positionBase - 1);
                    }
                    break;
                }
                positionBase += each.getItemList().size() + 1;
            }
            // Header rows set only the title, so a header layout needs no summary, switch or
            // chevron view.
            if (itemData instanceof AutoModeFragment.SettingsCategory) {
                AutoModeFragment.SettingsCategory categoryData = (AutoModeFragment.SettingsCategory) itemData;
                holder.mTitle.setText(categoryData.mName);
            } else if (itemData instanceof AutoModeFragment.ModeSettingsItem) {
                AutoModeFragment.ModeSettingsItem item = (AutoModeFragment.ModeSettingsItem) itemData;
                holder.mTitle.setText(item.mTitle);
                // An empty or null summary hides the summary line instead of leaving a blank gap.
                if (TextUtils.isEmpty(item.mSummary)) {
                    holder.mSummary.setVisibility(View.GONE);
                } else {
                    holder.mSummary.setVisibility(View.VISIBLE);
                    holder.mSummary.setText(item.mSummary);
                }
                holder.itemView.setEnabled(item.getEnabled());
                if (item.getOnCheckedChangeListener() != null
                        && item.getCheckStateGetter() != null) {
                    holder.mSwitch.setVisibility(View.VISIBLE);
                    holder.mSwitch.setEnabled(item.getEnabled());
                    // The old listener is removed before setChecked because a recycled holder may
                    // still carry an earlier row's listener, which the state change would
                    // otherwise call.
                    holder.mSwitch.setOnCheckedChangeListener(null);
                    holder.mSwitch.setChecked(item.getCheckStateGetter() != null
                            && item.getCheckStateGetter().getChecked());
                    // The new listener looks up the item's callback at the moment of the change.
                    holder.mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        if (item.getOnCheckedChangeListener() != null) {
                            item.getOnCheckedChangeListener().onCheckedChange(isChecked);
                        }
                    });
                } else {
                    holder.mSwitch.setVisibility(View.GONE);
                }
                // One tap may both start the row's intent and run its callback, intent first.
                holder.itemView.setOnClickListener(v -> {
                    if (item.mLaunchIntent != null) {
                        getActivity().startActivity(item.mLaunchIntent);
                    }
                    if (item.getOnClickListener() != null) {
                        item.getOnClickListener().onClick();
                    }
                });
                // The chevron marks rows that do something when tapped, and stays hidden whenever
                // the switch is shown.
                if ((item.mLaunchIntent != null
                        || item.getOnClickListener() != null)
                        && holder.mSwitch.getVisibility() == View.GONE) {
                    holder.mIconChevron.setVisibility(View.VISIBLE);
                } else {
                    holder.mIconChevron.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Holds the views of either layout. An id missing from the inflated layout leaves its field
     * null, since findViewById returns null for it; this is why header rows touch only mTitle.
     */
    public static class SettingsCategoryAdapterVH extends RecyclerView.ViewHolder {
        public TextView mTitle;
        public TextView mSummary;
        public ImageView mIconChevron;
        public Switch mSwitch;
        /**
         * Overwritten with the inflated layout id in onCreateViewHolder.
         */
        public int mViewType = R.layout.auto_mode_item;

        public SettingsCategoryAdapterVH(@NonNull View v) {
            super(v);
            mTitle = v.findViewById(R.id.title);
            mSummary = v.findViewById(R.id.summary);
            mIconChevron = v.findViewById(R.id.icon_chevron);
            mSwitch = v.findViewById(R.id.bt_switch);
        }
    }

    /**
     * Change listener for the base-on-time row; together with that row's getter, it makes the row
     * show a switch. The private constructor limits creation to the enclosing fragment.
     */
    public class BaseOnTimeSwitchCheckedChangeListener implements AutoModeFragment.ModeSettingsItem.OnCheckedChangeListener {

        private BaseOnTimeSwitchCheckedChangeListener() {
        }

        @Override
        public void onCheckedChange(boolean checked) {
        }
    }

}
