/*
 * Shows the mesh setup guide with an add-device button and a help menu item. Clicking the button
 * checks the host Wi-Fi access points held by MeshGuideViewModel. If a host 2.4 GHz or 5 GHz
 * network uses WPA2/WPA3 mixed mode, a warning dialog offers to open Wi-Fi settings. Otherwise the
 * click opens the mesh step screen with isInitialize set and closes this activity. The view model
 * the click handler uses is created in onCreate.
 */
package com.talletia.linkpro.ui.tool.mesh;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.tool.wifi.WifiSettingsFragment;
import com.talletia.linkpro.ui.widget.CompatAlertDialog;

import java.util.List;

public class MeshGuideFragment extends BaseFragment {

    /**
     * Dialog id passed to popupDialog, which createDialog maps to the mixed-mode warning.
     */
    private static final int DIALOG_WPA3_ALERT = 102;
    private MeshGuideViewModel mMeshGuideViewModel;
    @BindView(R.id.add_device_btn)
    Button mAddDeviceBtn;

    /**
     * Builds dialogs by id, and unknown ids fall through to the base implementation. The positive
     * button opens Wi-Fi settings so the encryption mode can be changed there. The negative button
     * only dismisses the dialog.
     */
    @Override
    public Dialog createDialog(int id) {
        switch (id) {
            case DIALOG_WPA3_ALERT:
                return new CompatAlertDialog.Builder(getContext())
                        .setCustomTitle(customTitle(getString(R.string.attention)))
                        .setMessage(R.string.mesh_encryp_tip)
                        .setPositiveButton(R.string.mesh_to, (dialog, which) -> {
                            startActivity(SubActivity.getLaunchIntent(getActivity(), WifiSettingsFragment.class,
                                    getString(R.string.tool_wifi_settings)));
                        })
                        .setNegativeButton(R.string.btn_cancel, null).create();
            default:
                return super.createDialog(id);
        }
    }

    @Override
    public void initViews() {
        mAddDeviceBtn.setOnClickListener(v -> {
            List<BackendAccessPointInfo> hostWifiApList = mMeshGuideViewModel.getHostWifiApList();
            // Null means the access point list is unset or empty, and the tap is then ignored. An
            // empty list, meaning no host entries, lets setup proceed.
            if (hostWifiApList == null) {
                return;
            }
            boolean is2gWpa3 = false;
            boolean is5gWpa3 = false;
            // Only host entries count, and bands other than 2.4 and 5 GHz are ignored. A single
            // matching entry on either band is enough to block setup.
            for (BackendAccessPointInfo hotSpot : hostWifiApList) {
                if (!hotSpot.mIsHost) {
                    continue;
                }
                if (hotSpot.mBand == BackendAccessPointInfo.HotSpotBand.BAND_2_4_GHZ) {
                    if (hotSpot.mAuthMode == BackendAccessPointInfo.AuthMode.WPA2PSKWPA3PSK) {
                        is2gWpa3 = true;
                    }
                } else if (hotSpot.mBand == BackendAccessPointInfo.HotSpotBand.BAND_5_GHZ) {
                    if (hotSpot.mAuthMode == BackendAccessPointInfo.AuthMode.WPA2PSKWPA3PSK) {
                        is5gWpa3 = true;
                    }
                }
            }
            // Mesh setup is not allowed while a host band uses WPA2/WPA3 mixed mode
            if (is5gWpa3 || is2gWpa3) {
                popupDialog(DIALOG_WPA3_ALERT, false);
            } else {
                Intent intent = SubActivity.getLaunchIntent(getContext(), MeshStepFragment.class,
                        getString(R.string.add_device));
                // The step screen receives isInitialize=true. Finishing this activity means
                // pressing back does not return to the guide.
                intent.putExtra("isInitialize", true);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the help item never appears.
        setHasOptionsMenu(true);
        // Scoped to this fragment, so the view model lives as long as the fragment does.
        mMeshGuideViewModel = new ViewModelProvider(this).get(MeshGuideViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return View.inflate(getContext(), R.layout.mesh_guide_fragment, null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.wps_help, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The help item opens MeshHelpFragment, and other items go to the base handling.
        if (item.getItemId() == R.id.item_help) {
            SubActivity.launch(getActivity(), MeshHelpFragment.class, getString(R.string.menu_help));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
