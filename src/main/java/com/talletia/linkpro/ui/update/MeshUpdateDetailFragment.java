/*
 * Shows the firmware update state of one mesh device, picked by the MAC address in the launching
 * intent, and starts its download through MeshUpdateDetailViewModel. onCreate reads the intent,
 * creates the view model and asks it for the device update state list. initViews observes that
 * list, and each change calls showLayout, as does the end of the 60-second checking timer.
 * showLayout finds the matching entry and picks one of the show*Layout methods, which switch three
 * panels and restyle the single bottom button. mIsOptionalPackage, set there, decides whether a
 * tap starts a download or a new check, and updateDelay decides whether the download skips the
 * confirm dialog.
 */
package com.talletia.linkpro.ui.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.FirmwareUpdateChoice;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.tool.mesh.data.MeshDeviceDataForUpdate;
import com.talletia.linkpro.ui.widget.CompatAlertDialog;

import java.util.List;

public class MeshUpdateDetailFragment extends BaseFragment {
    private static final String TAG = "MeshFotaDetailFragment";
    /**
     * Dialog ids passed to popupDialog and matched again in createDialog to build the right
     * dialog.
     */
    private static final int DIALOG_CONFIRM_UPDATE = 101;
    private static final int DIALOG_CANCEL_UPDATE = 102;
    /**
     * 60000 ms is 60 seconds; the timer below ticks every 1000 ms, and each tick only writes a log
     * line.
     */
    private static final int VERSION_CHECKING_TIMEOUT_IN_MS = 60000;
    @BindView(R.id.layout_checking)
    LinearLayout mLayoutChecking;
    @BindView(R.id.layout_already_latest)
    LinearLayout mLayoutAlreadyLatest;
    @BindView(R.id.layout_new_version_detail)
    RelativeLayout mLayoutNewVersionDetail;
    @BindView(R.id.textView_current_version)
    TextView mTextViewCurrentVersion;
    @BindView(R.id.textView_new_version_code)
    TextView mTextViewNewVersion;
    @BindView(R.id.textView_new_version_desc_summary)
    TextView mTextViewNewVersionDesc;
    @BindView(R.id.textView_checking_timeout)
    TextView mTextViewCheckingTimeout;
    @BindView(R.id.button_bottom)
    Button mButtonBottom;
    @BindView(R.id.new_version)
    TextView mNewVersion;
    /**
     * Started by onClick when a new version check begins; onFinish redraws from whatever list
     * value the view model holds at that moment, whatever the check returned.
     */
    CountDownTimer mVersionCheckingTimer = new CountDownTimer(VERSION_CHECKING_TIMEOUT_IN_MS, 1000) {
        public void onTick(long millisUntilFinished) {
            ZLog.d(TAG, "version checking timer tick");
        }

        public void onFinish() {
            showLayout();
        }
    };
    private MeshUpdateDetailViewModel mViewModel;
    /**
     * True while a new package can be fetched, so onClick takes the download path instead of
     * starting a version check.
     */
    private boolean mIsOptionalPackage = false;
    private String mMacAddrFromIntent = "";
    private String mMeshRoleFromIntent = "";
    private String mCurrentVersionStr = "";
    private String mNewVersionStr = "";
    /**
     * Set when the user picks delay in the confirm dialog; later taps then send CONFIRM_UPDATE at
     * once without the dialog. It is reset only when the cancel request fails or returns false.
     */
    private boolean updateDelay = false;
    /**
     * Taken from the "isInstall" intent extra; when set, a device with no newer version gets the
     * installing layout instead of the latest-version layout.
     */
    private boolean isInstall = false;
    private String tempStatus;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The intent must carry this extra; getSerializableExtra returns null when it is absent,
        // and the getMacAddr call below would then throw.
        MeshDeviceDataForUpdate detailData = (MeshDeviceDataForUpdate) getActivity().getIntent()
                .getSerializableExtra("key_mesh_device_fota_data");
        isInstall = getActivity().getIntent().getBooleanExtra("isInstall", false);
        mMacAddrFromIntent = detailData.getMacAddr();
        mMeshRoleFromIntent = detailData.getNodeType();
        ZLog.d(TAG, "detail mac =" + mMacAddrFromIntent);
        // Scoped to this fragment, so the same view model instance is returned across
        // configuration changes.
        mViewModel = new ViewModelProvider(this).get(MeshUpdateDetailViewModel.class);
        mViewModel.setRefreshDataOnTimer(this);
        // The result arrives through mMeshDeviceUpdateStateList, which initViews observes.
        mViewModel.getMeshDeviceUpdateStateList();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.zlink_setting_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // Opens AutoUpdateFragment in a SubActivity; the call still falls through to super, so the
        // base class supplies the return value.
        if (id == R.id.menu_settings) {
            SubActivity.launch(getActivity(), AutoUpdateFragment.class, getString(R.string.update_setting));
        }
        return super.onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mesh_update_detail_fragment, container, false);
    }

    @Override
    public void initViews() {
        // Observing with the fragment as lifecycle owner delivers changes only while it is started
        // and drops the observer when it is destroyed.
        mViewModel.mMeshDeviceUpdateStateList.observe(this, new Observer<List<
                MeshDeviceDataForUpdate>>() {
            @Override
            public void onChanged(List<MeshDeviceDataForUpdate> meshDeviceDataForUpdates) {
                showLayout();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from calling showLayout after the fragment is gone.
        mVersionCheckingTimer.cancel();
    }

    private void showLayout() {
        List<MeshDeviceDataForUpdate> meshDeviceDataList = mViewModel.mMeshDeviceUpdateStateList.getValue();
        // Stays true when the device from the intent is no longer in the list
        boolean local = true;
        // An empty list leaves the screen as it is and does not close the activity.
        if (!meshDeviceDataList.isEmpty()) {
            for (MeshDeviceDataForUpdate deviceData : meshDeviceDataList) {
                // Every entry with the intent's MAC is handled; if several match, the last one
                // decides the layout.
                if (deviceData.getMacAddr().equals(mMacAddrFromIntent)) {
                    local = false;
                    String newVersionStr = deviceData.getNewVersion();
                    String currentVersionStr = deviceData.getCurrentVersion();
                    mNewVersionStr = deviceData.getNewVersion();
                    mCurrentVersionStr = deviceData.getCurrentVersion();
                    // No newer version: for example new "" or new "1.2" with current "1.2" both
                    // land here, while new "1.3" with current "1.2" goes on to the status switch.
                    if (TextUtils.isEmpty(newVersionStr) || newVersionStr.equals(currentVersionStr)) {
                        if (isInstall) {
                            mIsOptionalPackage = false;
                            showInstallLayout(mNewVersionStr, deviceData.getDmDescription());
                        } else {
                            showLatestVersionLayout(mCurrentVersionStr, true);
                        }
                    } else if (newVersionStr.contains("no_new_software")) {
                        showLatestVersionLayout(mCurrentVersionStr, true);
                    } else {
                        // Lowercased so the switch matches status values whatever their case;
                        // getCurrentStatus must not return null.
                        String status = deviceData.getCurrentStatus().toLowerCase();
                        switch (status) {
                            // Both optional and critical packages get the same download offer.
                            case "version_has_new_optional_software":
                            case "version_has_new_critical_software":
                                mIsOptionalPackage = true;
                                showNewVersionDetailLayout(mNewVersionStr, deviceData.getDmDescription());
                                break;
                            case "downloading":
                                mIsOptionalPackage = false;
                                // Clears the loading dialog that the confirm dialog's positive
                                // button opened, as the download has now started.
                                removeLoadingDialog();
                                showUpdatingLayout(mNewVersionStr, deviceData.getDmDescription());
                                break;
                            case "download_completed":
                                mIsOptionalPackage = false;
                                showInstallLayout(mNewVersionStr, deviceData.getDmDescription());
                                break;
                            // Only a toast is shown; the layout and mIsOptionalPackage keep their
                            // previous values.
                            case "update_success":
                                Utils.showToastShort(getContext(), getString(R.string.update_success));
                                break;
                            // Falls back to the current-version layout, where the bottom button
                            // starts a new check.
                            case "update_fail":
                            case "download_failed":
                                showLatestVersionLayout(mCurrentVersionStr, true);
                                Utils.showToastShort(getContext(), getString(R.string.update_failed));
                                break;
                            // Any unknown status is treated like a new version being available.
                            default:
                                mIsOptionalPackage = true;
                                showNewVersionDetailLayout(mNewVersionStr, deviceData.getDmDescription());
                                break;
                        }
                    }
                }
            }
            // The device from the intent is not in a non-empty list, so the screen closes.
            if (local) {
                getActivity().finish();
            }
        }
    }

    private void showCheckingVersionLayout() {
        // Hides the button as well, so a second check cannot start while one is running.
        mLayoutChecking.setVisibility(View.VISIBLE);
        mLayoutAlreadyLatest.setVisibility(View.GONE);
        mLayoutNewVersionDetail.setVisibility(View.GONE);
        mTextViewCheckingTimeout.setVisibility(View.GONE);
        mButtonBottom.setVisibility(View.GONE);
    }

    /**
     * The bottom button gets its check-version look here, so a new check can be started.
     */
    private void showLatestVersionLayout(String version, boolean currentVersionIsLatest) {
        // The second parameter does not change what is shown.
        mLayoutChecking.setVisibility(View.GONE);
        mLayoutAlreadyLatest.setVisibility(View.VISIBLE);
        mLayoutNewVersionDetail.setVisibility(View.GONE);
        mTextViewCheckingTimeout.setVisibility(View.GONE);
        mTextViewCurrentVersion.setText(version);
        mButtonBottom.setVisibility(View.VISIBLE);
        mButtonBottom.setTextColor(getResources().getColor(R.color.white));
        mButtonBottom.setClickable(true);
        mButtonBottom.setText(R.string.start_check_version);
        // No method in this class hides mNewVersion again, so it stays visible once this layout
        // has appeared.
        mNewVersion.setVisibility(View.VISIBLE);
    }

    private void showNewVersionDetailLayout(String version, String description) {
        mLayoutChecking.setVisibility(View.GONE);
        mLayoutAlreadyLatest.setVisibility(View.GONE);
        mLayoutNewVersionDetail.setVisibility(View.VISIBLE);
        // Asks the view model for the time of the last successful update each time this layout is
        // shown.
        mViewModel.getUpdateSuccessfulTime();
        mButtonBottom.setVisibility(View.VISIBLE);
        mTextViewNewVersion.setText(version);
        mTextViewNewVersionDesc.setText(description);

        mTextViewCheckingTimeout.setVisibility(View.GONE);
        mButtonBottom.setTextColor(getResources().getColor(R.color.white));
        mButtonBottom.setClickable(true);
        mButtonBottom.setText(R.string.download_version);
    }

    private void showInstallLayout(String version, String description) {
        mLayoutChecking.setVisibility(View.GONE);
        // This call makes the button white and clickable, so the grey, unclickable style below
        // must come after it.
        showNewVersionDetailLayout(version, description);
        mTextViewCheckingTimeout.setVisibility(View.GONE);
        mButtonBottom.setTextColor(getResources().getColor(R.color.black_12));
        mButtonBottom.setClickable(false);
        mButtonBottom.setText(R.string.installing_version);
    }

    private void showUpdatingLayout(String version, String description) {
        mLayoutChecking.setVisibility(View.GONE);
        // Same order as showInstallLayout: the detail layout first, then the button is overridden
        // to the disabled downloading look.
        showNewVersionDetailLayout(version, description);
        mTextViewCheckingTimeout.setVisibility(View.GONE);
        mButtonBottom.setTextColor(getResources().getColor(R.color.black_12));
        mButtonBottom.setClickable(false);
        mButtonBottom.setText(R.string.downloading_version);
    }

    /**
     * Builds the dialog for DIALOG_CONFIRM_UPDATE. Update now sends CONFIRM_UPDATE and disables
     * the button; delay sends CANCEL_UPDATE and leaves the button ready for a later direct
     * download. On failure or a false result both paths toast a retry message.
     */
    private Dialog createConfirmDialog(final Context context) {
        return new CompatAlertDialog.Builder(context)
                .setCustomTitle(customTitle(getString(R.string.dlg_mention_title)))
                .setMessage(R.string.update_dlg_msg_master)
                .setPositiveButton(R.string.update_now, (dialog, which) -> {
                    showLoadingDialog();
                    mButtonBottom.setClickable(false);
                    // The loading dialog is removed after 25000 ms even if no downloading status
                    // has arrived by then.
                    mButtonBottom.postDelayed(() -> removeLoadingDialog(), 25000);
                    mViewModel.meshFotaUpdateByMac(FirmwareUpdateChoice.CONFIRM_UPDATE,
                            mMacAddrFromIntent, mMeshRoleFromIntent, new DeviceManagerEntry.Callback<Boolean>
                                    () {
                                // A failed request restores the download button so the user can
                                // try again.
                                @Override
                                public void onFailure() {
                                    mButtonBottom.setTextColor(getResources().getColor(R.color.white));
                                    mButtonBottom.setClickable(true);
                                    mButtonBottom.setText(R.string.download_version);
                                    Utils.showToastShort(getContext(), getString(
                                            R.string.error_ussd_retry));
                                }

                                @Override
                                public void onSuccess(Boolean bool) {
                                    // On success the button stays disabled until a list update
                                    // moves the screen to the downloading layout.
                                    if (!bool) {
                                        mButtonBottom.setTextColor(getResources().getColor(R.color.white));
                                        mButtonBottom.setClickable(true);
                                        mButtonBottom.setText(R.string.download_version);
                                        Utils.showToastShort(getContext(), getString(
                                                R.string.error_ussd_retry));
                                    }
                                }
                            });
                })
                .setNegativeButton(R.string.update_delay, (dialog, which) -> {
                    // Set before the request is answered, so the next tap skips the dialog; the
                    // callbacks below clear it again if the cancel is not accepted.
                    updateDelay = true;
                    mButtonBottom.setTextColor(getResources().getColor(R.color.white));
                    mButtonBottom.setClickable(true);
                    mButtonBottom.setText(R.string.download_version);
                    mViewModel.meshFotaUpdateByMac(FirmwareUpdateChoice.CANCEL_UPDATE,
                            mMacAddrFromIntent, mMeshRoleFromIntent, new DeviceManagerEntry.Callback<Boolean>
                                    () {
                                @Override
                                public void onFailure() {
                                    updateDelay = false;
                                    Utils.showToastShort(getContext(), getString(R.string.error_ussd_retry));
                                }

                                @Override
                                public void onSuccess(Boolean bool) {
                                    if (!bool) {
                                        updateDelay = false;
                                        Utils.showToastShort(getContext(), getString(
                                                R.string.error_ussd_retry));
                                    }
                                }
                            });
                })
                .create();
    }

    @Override
    public Dialog createDialog(int id) {
        if (id == DIALOG_CONFIRM_UPDATE) {
            return createConfirmDialog(getContext());
        }
        if (id == DIALOG_CANCEL_UPDATE) {
            // Informational only: OK just dismisses and no request is sent.
            return new CompatAlertDialog.Builder(getContext())
                    .setCustomTitle(customTitle(getString(R.string.dlg_mention_title)))
                    .setMessage(R.string.update_delay_tip)
                    .setPositiveButton(R.string.btn_ok, (dialog, which) -> dialog.dismiss())
                    .create();
        }
        // Ids this fragment does not know are left to the base class.
        return super.createDialog(id);
    }

    @OnClick(R.id.button_bottom)
    public void onClick(View v) {
        if (v.getId() == R.id.button_bottom) {
            // Decision order: package available and delayed means direct download, available and
            // not delayed means confirm dialog, otherwise a new version check.
            if (mIsOptionalPackage) {
                if (updateDelay) {
                    // The button shows the disabled downloading look before the answer arrives;
                    // the callbacks restore it on failure or false.
                    mButtonBottom.setTextColor(getResources().getColor(R.color.black_12));
                    mButtonBottom.setClickable(false);
                    mButtonBottom.setText(R.string.downloading_version);
                    mViewModel.meshFotaUpdateByMac(FirmwareUpdateChoice.CONFIRM_UPDATE,
                            mMacAddrFromIntent, mMeshRoleFromIntent, new DeviceManagerEntry.Callback<Boolean>() {
                                @Override
                                public void onFailure() {
                                    mButtonBottom.setTextColor(getResources().getColor(R.color.white));
                                    mButtonBottom.setClickable(true);
                                    mButtonBottom.setText(R.string.download_version);
                                    Utils.showToastShort(getContext(), getString(
                                            R.string.error_ussd_retry));
                                }

                                @Override
                                public void onSuccess(Boolean bool) {
                                    if (!bool) {
                                        mButtonBottom.setTextColor(getResources().getColor(R.color.white));
                                        mButtonBottom.setClickable(true);
                                        mButtonBottom.setText(R.string.download_version);
                                        Utils.showToastShort(getContext(), getString(
                                                R.string.error_ussd_retry));
                                    }
                                }
                            });
                } else {
                    popupDialog(DIALOG_CONFIRM_UPDATE, false);
                }
            } else {
                // The timer starts first so the screen is redrawn after 60 seconds even if no list
                // update comes. The checking layout hides the button, then the check starts and
                // the list is requested again.
                mVersionCheckingTimer.start();
                showCheckingVersionLayout();
                mViewModel.startMeshedVersionChecking();
                mViewModel.getMeshDeviceUpdateStateList();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
