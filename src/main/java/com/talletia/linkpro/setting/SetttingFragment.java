/*
 * Shows the setting menu built by SettingViewModel in a RecyclerView and reacts to taps. An entry
 * with an Intent starts that screen; an entry with only a dialog id goes to switchDialog(), which
 * opens mesh or firmware screens directly and passes other ids to popupDialog(). createDialog()
 * builds the reboot, reset and unbind confirmations, whose buttons call back into the view model.
 * After an unbind reports back, the fragment rebuilds the menu in the view model and attaches a
 * fresh adapter.
 */
package com.talletia.linkpro.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.R2;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.tool.mesh.MeshDevicesContainerFragment;
import com.talletia.linkpro.ui.tool.mesh.MeshGuideFragment;
import com.talletia.linkpro.ui.update.FirmwareUpdateFragment;
import com.talletia.linkpro.ui.update.MeshFirmwareUpdateFragment;
import com.talletia.linkpro.ui.widget.CompatAlertDialog;
import com.talletia.linkpro.wifisetting.WifiSettingItemAdapter;

public class SetttingFragment extends BaseFragment {
    /**
     * Must hold the same values as the private ids in SettingViewModel, or entries would map to
     * the wrong dialog.
     */
    private static final int DIALOG_REBOOT  = 1001;
    private static final int DIALOG_RESET   = 1002;
    private static final int DIALOG_UNBIND = 1005;
    @BindView(R2.id.set_recycler) RecyclerView mSetRecycler;
    private SettingViewModel mSettingViewModel;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppBackend.getInstance(getContext()).setRemoteFunctionUIShowing(true);
        // Scoped to this fragment, so the menu built in the view model's constructor survives
        // configuration changes.
        mSettingViewModel = new ViewModelProvider(this).get(SettingViewModel.class);
    }
    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout params are not applied.
        return View.inflate(getContext(), R.layout.setting_fragment, null);
    }
    /**
     * Also called after an unbind to attach an adapter over the rebuilt list.
     */
    @Override public void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mSetRecycler.setLayoutManager(linearLayoutManager);
        WifiSettingItemAdapter wifiSettingItemAdapter = new WifiSettingItemAdapter(getContext(), mSettingViewModel.wifiSettingItemBeanList, wifiSettingItemBean -> {
            // Entries carry either an Intent or a dialog id; a null Intent means the dialog id is
            // used.
            if (wifiSettingItemBean.getmIntent() != null) {
                Log.d("SetttingFragment", "SetttingFragment initViews wifiSettingItemBean.getmTitle = " + wifiSettingItemBean.getmTitle());
                startActivity(wifiSettingItemBean.getmIntent());
            } else {
                getActivity().runOnUiThread(() -> {
                    switchDialog(wifiSettingItemBean.getmDialogId());
                });
            }
        });
        mSetRecycler.setAdapter(wifiSettingItemAdapter);
    }

    /**
     * Mesh and update ids open screens here; any other id is handed to popupDialog().
     */
    private void switchDialog(int dialogId) {
        if (dialogId == SettingViewModel.DIALOG_MESH) {
            // For a remote device, mesh management opens only when remote info exists and reports
            // a non-empty mesh status; otherwise a toast is shown.
            if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
                boolean resultList = false;
                if (mSettingViewModel.mRemoteRouterInfo.getValue() != null) {
                    resultList = (!TextUtils.isEmpty(mSettingViewModel.mRemoteRouterInfo.getValue().getMeshStatus()));
                    ZLog.d("SetttingFragment", " meshDevice resultList = " + resultList);
                }
                if (resultList) {
                    startActivity(SubActivity.getLaunchIntent(getContext(), MeshDevicesContainerFragment.class, getContext().getString(R.string.mesh_manager_title)));
                } else {
                    Utils.showToastShort(getContext(), getString(R.string.can_not_add_device));
                }
            } else {
                // For a local device, CAP start mode opens the mesh device list and any other mode
                // opens the mesh guide.
                if (AppBackend.getInstance(getContext()).isWifiStartModeCAP()) {
                    startActivity(SubActivity.getLaunchIntent(getContext(), MeshDevicesContainerFragment.class, getContext().getString(R.string.mesh_manager_title)));
                } else {
                    startActivity(SubActivity.getLaunchIntent(getContext(), MeshGuideFragment.class, getContext().getString(R.string.mesh_manager_title)));
                }
            }
        } else if (dialogId == SettingViewModel.DIALOG_UPDATE) {
            // CAP start mode uses the mesh-wide firmware screen; other modes update this device
            // only.
            if (AppBackend.getInstance(getContext()).isWifiStartModeCAP()) {
                startActivity(SubActivity.getLaunchIntent(getContext(), MeshFirmwareUpdateFragment.class, getContext().getString(R.string.setting_firmware_update)));
            } else {
                startActivity(SubActivity.getLaunchIntent(getContext(), FirmwareUpdateFragment.class, getContext().getString(R.string.setting_firmware_update)));
            }
        } else {
            popupDialog(dialogId, false);
        }
    }
    @Override
    public Dialog createDialog(int dialogId) {
        // Ids not handled here fall back to the base fragment's dialogs.
        switch (dialogId) {
            case DIALOG_REBOOT:
                return new CompatAlertDialog.Builder(getContext())
                    .setCustomTitle(customTitle(getString(R.string.reboot_device_dlg_title)))
                    .setMessage(R.string.reboot_device_dlg_msg)
                    .setPositiveButton(R.string.reboot_device_dlg_ok,
                        (dialog, which) -> mSettingViewModel.rebootDevice())
                    .setNegativeButton(android.R.string.cancel,
                        (dialog, which) -> dialog.dismiss())
                    .create();
            case DIALOG_RESET:
                return createResetDialog(getContext());
            case DIALOG_UNBIND:
                return createUnbindDialog(getContext());
            default:
                return super.createDialog(dialogId);
        }
    }
    /**
     * Confirming unbinds through the view model; because it reports failures as onSuccess(false),
     * the menu is rebuilt after either outcome.
     */
    private Dialog createUnbindDialog(Context context) {
        return new CompatAlertDialog.Builder(context)
            .setCustomTitle(customTitle(getString(R.string.string_unbind_tips)))
            .setMessage(R.string.unbind_device_dlg_msg)
            .setPositiveButton(R.string.reset_device_dlg_ok,
                (dialog, which) -> {
                    mSettingViewModel.unbindDevice(new DeviceManagerEntry.Callback<Boolean>() {
                        @Override public void onSuccess(Boolean aBoolean) {
                            mSettingViewModel.initData();
                            initViews();
                        }
                        @Override public void onFailure() {
                        }
                    });
                })
            .setNegativeButton(android.R.string.cancel,
                (dialog, which) -> dialog.dismiss()).create();
    }
    private Dialog createResetDialog(Context context) {
        CompatAlertDialog.Builder builder = new CompatAlertDialog.Builder(context)
            .setCustomTitle(customTitle(getString(R.string.reset_device_dlg_title)));
        int msg;
        // CAP mode wins over account binding: a CAP device bound to the current account still gets
        // the mesh message.
        if (AppBackend.getInstance(getContext()).isWifiStartModeCAP()) {
            msg = R.string.reset_device_mesh_dlg_msg;
        } else {
            if (AppBackend.getInstance(getContext()).isDeviceBoundByCurrentAccount()) {
                msg = R.string.reset_device_with_account_dlg_msg;
            } else {
                msg = R.string.reset_device_no_account_dlg_msg;
            }
        }

        return builder.setMessage(msg)
            .setPositiveButton(R.string.reset_device_dlg_ok,
                (dialog, which) -> mSettingViewModel.restoreFactorySettings())
            .setNegativeButton(android.R.string.cancel,
                (dialog, which) -> dialog.dismiss())
            .create();
    }

}
