/*
 * Presents mobile network settings: a list of three setting rows for preferred network mode,
 * automatic network selection and manual network search, and a second list of operators found by a
 * search. State lives in MobileNetworkViewModel. onCreate builds the rows and adapters, then
 * observes the model's LiveData: mode changes refresh the rows, the loading flag shows or hides a
 * loading dialog, and search progress drives updateNetworkSearchView. Rows and dialog buttons call
 * back into the view model, and createDialog turns popupDialog ids into dialogs. onCreate must run
 * before initViews, which hands the adapters it created to the RecyclerViews.
 */
package com.talletia.linkpro.ui.tool.mobile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.devicemanager.deviceinfo.MobileNetworkData;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.common.SettingsAdapter;
import com.talletia.linkpro.ui.common.SettingsItem;

import java.util.ArrayList;
import java.util.List;

public class MobileNetworkSettingsFragment extends BaseFragment {

    /**
     * Each KEY_ names a settings row and each DIALOG_ id is resolved by createDialog. The warning
     * dialogs for 102 and 103 lead to the same actions that the rows trigger directly.
     */
    private static final String KEY_PREFERRED_NETWORK_MODE = "preferred_network_mode";
    private static final int DIALOG_PREFERRED_NETWORK_MODE = 101;
    private static final int DIALOG_PREFERRED_NETWORK_MODE_WARNING = 102;
    private static final String KEY_AUTO_NETWORK_SELECT = "auto_network_select";
    private static final int DIALOG_AUTO_NETWORK_SELECT_WARNING = 103;
    private static final String KEY_NETWORK_SEARCH = "network_search";
    private static final int DIALOG_NETWORK_SEARCH_WARNING = 104;

    @BindView(R.id.recycler_view_main_list)
    RecyclerView mRecyclerViewMainList;
    @BindView(R.id.tv_mobile_network_list_label)
    TextView mTvMobileNetworkListLabel;
    @BindView(R.id.recycler_view_mobile_network_list)
    RecyclerView mRecyclerViewMobileNetworkList;

    private MobileNetworkViewModel mViewModel;
    private SettingsAdapter mSettingsAdapter;
    private NetworkSearchAdapter mNetworkSearchAdapter;
    /**
     * Backing list for mSettingsAdapter; initMobileNetworkSettings clears it first, so a repeated
     * call does not duplicate rows.
     */
    private List<SettingsItem> mSettingItems = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mobile_network_settings, container, false);
    }

    @Override
    public void initViews() {
        // These adapters are created in onCreate, so this relies on onCreate having run before
        // initViews.
        mRecyclerViewMainList.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        mRecyclerViewMainList.setAdapter(mSettingsAdapter);
        mRecyclerViewMobileNetworkList.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        mRecyclerViewMobileNetworkList.setAdapter(mNetworkSearchAdapter);
        updateViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMobileNetworkSettings();
        // The observers use the fragment as lifecycle owner, so they stay registered while the
        // fragment lives, across re-creation of its view.
        mViewModel = new ViewModelProvider(this).get(MobileNetworkViewModel.class);
        mViewModel.mPreferredNetworkMode.observe(this, x -> updateViews());
        // true means loading has finished and removes the dialog; false shows it.
        mViewModel.mLoadingDone.observe(this, x -> {
            if (x) {
                removeLoadingDialog();
            } else showLoadingDialog();
        });
        mViewModel.mNetworkSearchProcess.observe(this, x -> updateNetworkSearchView());
    }

    private void initMobileNetworkSettings() {
        mSettingItems.clear();
        // Only the first row is wrapped in try; if building it fails, the error is printed and
        // that row is left out, while the other two rows are still added.
        try {
            mSettingItems.add(new SettingsItem(KEY_PREFERRED_NETWORK_MODE, null,
                    getString(R.string.mobile_network_preferred_mode_setting_title),
                    null, () -> popupDialog(DIALOG_PREFERRED_NETWORK_MODE, true), null, null,
                    () -> getPreferredNetworkModeSummary()));
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Tapping this row calls setAutoNetworkSelect directly; mViewModel is read at tap time,
        // after onCreate has assigned it.
        mSettingItems.add(new SettingsItem(KEY_AUTO_NETWORK_SELECT, null,
                getString(R.string.mobile_network_auto_network_selection_setting_title),
                null, () -> mViewModel.setAutoNetworkSelect(), null, null,
                () -> getString(R.string.mobile_network_auto_network_selection_setting_summary)));
        // The search row has no summary provider and goes through the warning dialog, whose OK
        // button starts scanNetwork.
        mSettingItems.add(new SettingsItem(KEY_NETWORK_SEARCH, null,
                getString(R.string.mobile_network_searching),
                null, () -> popupDialog(DIALOG_NETWORK_SEARCH_WARNING, true), null, null, null));

        mSettingsAdapter = new SettingsAdapter();
        mSettingsAdapter.setSettingsList(mSettingItems);
        mNetworkSearchAdapter = new NetworkSearchAdapter();
    }

    /**
     * The entry at the current index; for example, with three entries and index 2 the summary is
     * the third entry. While the device offers no modes the summary is empty.
     */
    private String getPreferredNetworkModeSummary() {
        String[] entrys = mViewModel.getAvailablePreferredNetworkModeEntry();
        return entrys.length > 0 ? entrys[mViewModel.getPreferredNetworkModeIndex()] : "";
    }

    /**
     * Maps each DIALOG_ id to its builder; unknown ids go to BaseFragment.
     */
    @Override
    public Dialog createDialog(int id) {
        switch (id) {
            case DIALOG_PREFERRED_NETWORK_MODE_WARNING:
                return createPreferredNetworkModeWarningDialog();

            case DIALOG_PREFERRED_NETWORK_MODE:
                return createPreferredNetworkModeDialog();

            case DIALOG_AUTO_NETWORK_SELECT_WARNING:
                return createAutoNetworkSelectWarningDialog();

            case DIALOG_NETWORK_SEARCH_WARNING:
                return createNetworkSearchWarningDialog();

            default:
                return super.createDialog(id);
        }
    }

    private Dialog createNetworkSearchWarningDialog() {
        return new AlertDialog.Builder(getActivity())
                .setCustomTitle(customTitle(getString(R.string.dlg_mention_title)))
                .setMessage(R.string.mobile_network_settings_warning)
                .setPositiveButton(R.string.btn_ok,
                        (dialog, which) -> mViewModel.scanNetwork())
                .setNegativeButton(R.string.btn_cancel, null)
                .create();
    }

    /**
     * OK here only opens the preferred-mode choice dialog; the change itself happens in that
     * dialog.
     */
    private Dialog createPreferredNetworkModeWarningDialog() {
        return new AlertDialog.Builder(getActivity())
                .setCustomTitle(customTitle(getString(R.string.dlg_mention_title)))
                .setMessage(R.string.mobile_network_settings_warning)
                .setPositiveButton(R.string.btn_ok,
                        (dialog, which) -> popupDialog(DIALOG_PREFERRED_NETWORK_MODE, true))
                .setNegativeButton(R.string.btn_cancel, null)
                .create();
    }

    /**
     * The current index preselects an entry. Tapping an entry passes its index to the model (the
     * second entry gives 1) and dismisses at once, so there is no confirm step. The row summary is
     * redrawn whenever mPreferredNetworkMode changes.
     */
    private Dialog createPreferredNetworkModeDialog() {
        return new AlertDialog.Builder(getActivity())
                .setCustomTitle(customTitle(getString(R.string.mobile_network_preferred_mode_setting_title)))
                .setSingleChoiceItems(mViewModel.getAvailablePreferredNetworkModeEntry(),
                        mViewModel.getPreferredNetworkModeIndex(),
                        (dialog, which) -> {
                            mViewModel.setPreferredNetworkModeIndex(which);
                            dialog.dismiss();
                        })
                .setNegativeButton(R.string.btn_cancel, null)
                .create();
    }

    private Dialog createAutoNetworkSelectWarningDialog() {
        return new AlertDialog.Builder(getActivity())
                .setCustomTitle(customTitle(getString(R.string.dlg_mention_title)))
                .setMessage(R.string.mobile_network_settings_warning)
                .setPositiveButton(R.string.btn_ok,
                        (dialog, which) -> mViewModel.setAutoNetworkSelect())
                .setNegativeButton(R.string.btn_cancel, null)
                .create();
    }


    /**
     * Mirrors the model's search state. SCANING and REGISTERING show a text loading dialog and
     * leave the list as it is. SCAN_DONE fills and shows the operator list. IDLE, SCAN_FAIL and
     * the default branch hide the list. The two register results keep the list and only close the
     * dialog with a toast.
     */
    private void updateNetworkSearchView() {
        switch (mViewModel.mNetworkSearchProcess.getValue()) {
            case IDLE:
                mRecyclerViewMobileNetworkList.setVisibility(View.GONE);
                mTvMobileNetworkListLabel.setVisibility(View.GONE);
                removeCustomLoadingDialog();
                break;

            case SCANING:
                showCustomLoadingDialog(getString(R.string.mobile_network_searching));
                break;

            case SCAN_FAIL:
                mRecyclerViewMobileNetworkList.setVisibility(View.GONE);
                mTvMobileNetworkListLabel.setVisibility(View.GONE);
                removeCustomLoadingDialog();
                Utils.showToastShort(getActivity(),
                        getString(R.string.mobile_network_search_network_time_out));
                break;

            case SCAN_DONE:
                mRecyclerViewMobileNetworkList.setVisibility(View.VISIBLE);
                mTvMobileNetworkListLabel.setVisibility(View.VISIBLE);
                // The adapter keeps this list reference rather than a copy, and
                // notifyDataSetChanged redraws every row.
                mNetworkSearchAdapter.setMobileNetworkDataList(mViewModel.getMobileNetworkDataList());
                mNetworkSearchAdapter.notifyDataSetChanged();
                removeCustomLoadingDialog();
                break;

            case REGISTERING:
                showCustomLoadingDialog(getString(R.string.mobile_network_registering));
                break;

            case REGISTER_SUCCESS:
                removeCustomLoadingDialog();
                Utils.showToastShort(getActivity(),
                        getString(R.string.mobile_network_register_success));
                break;

            case REGISTER_FAILURE:
                removeCustomLoadingDialog();
                Utils.showToastShort(getActivity(),
                        getString(R.string.mobile_network_register_failure));
                break;

            default:
                mRecyclerViewMobileNetworkList.setVisibility(View.GONE);
                mTvMobileNetworkListLabel.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Runs on initial display and on every preferred-mode change; it redraws all settings rows and
     * reapplies the current search state.
     */
    private void updateViews() {
        mSettingsAdapter.notifyDataSetChanged();
        updateNetworkSearchView();
    }

    /**
     * Inner class so it can reach the fragment's getString and mViewModel. Its list is null until
     * the first SCAN_DONE, and getItemCount reports 0 until then.
     */
    public class NetworkSearchAdapter extends RecyclerView.Adapter<NetworkSearchItemVH> {

        private List<MobileNetworkData> mMobileNetworkDataList;

        @NonNull
        @Override
        public NetworkSearchItemVH onCreateViewHolder(@NonNull ViewGroup viewGroup,
                                                      int position) {
            return new NetworkSearchItemVH(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.network_search_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull NetworkSearchItemVH holder, int position) {
            MobileNetworkData data = mMobileNetworkDataList.get(position);
            String networkType;
            // LTE and any unlisted type share the 4G label.
            switch (data.mNetworkType) {
                case NETWORK_TYPE_2G:
                    networkType = MobileNetworkSettingsFragment.this.getString(R.string.mobile_network_mode_2g);
                    break;

                case NETWORK_TYPE_3G:
                    networkType = MobileNetworkSettingsFragment.this.getString(R.string.mobile_network_mode_3g);
                    break;

                case NETWORK_TYPE_LTE:
                    networkType = MobileNetworkSettingsFragment.this.getString(R.string.mobile_network_mode_4g);
                    break;

                default:
                    networkType = MobileNetworkSettingsFragment.this.getString(R.string.mobile_network_mode_4g);
                    break;
            }
            // The title joins code, operator and type with two spaces each; for example, mMccmnc
            // 12345, operator A and NETWORK_TYPE_3G give "12345  A  " followed by the 3G string.
            holder.mTitle.setText(data.mMccmnc + "  " + data.mOperator + "  " + networkType);
            // Starts at forbidden, so a status outside the switch still shows that text.
            int id = R.string.forbidden;
            switch (data.mNetworkStatus) {
                case FORBIDDEN:
                    id = R.string.forbidden;
                    break;

                case AVAILABLE:
                    id = R.string.available;
                    break;

                case CURRENT:
                    id = R.string.current;
                    break;

                case UNKNOWN:
                    id = R.string.unknown;
                    break;

                default:
                    break;
            }
            holder.mSummary.setText(id);
            // Forbidden networks are shown disabled; every other status leaves the row enabled.
            holder.itemView.setEnabled(data.mNetworkStatus == MobileNetworkData.MobileNetworkDataStatus.FORBIDDEN ? false : true);
            // position is captured at bind time and the entry is looked up again on click, so
            // registration targets whatever the list holds at that position when tapped.
            holder.itemView.setOnClickListener(v -> mViewModel.registerNetwork(mMobileNetworkDataList.get(position)));
        }

        @Override
        public int getItemCount() {
            return mMobileNetworkDataList != null ? mMobileNetworkDataList.size() : 0;
        }

        public void setMobileNetworkDataList(List<MobileNetworkData> mobileNetworkDataList) {
            this.mMobileNetworkDataList = mobileNetworkDataList;
        }
    }

    /**
     * Static holder that caches the title and summary views, found once per inflated row.
     */
    public static class NetworkSearchItemVH extends RecyclerView.ViewHolder {
        public TextView mTitle;
        public TextView mSummary;

        public NetworkSearchItemVH(@NonNull View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.title);
            mSummary = itemView.findViewById(R.id.summary);
        }
    }
}
