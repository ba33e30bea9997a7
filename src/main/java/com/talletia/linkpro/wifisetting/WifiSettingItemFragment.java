/*
 * Shows a Wi-Fi on/off switch above a list of Wi-Fi settings entries, both driven by
 * WifiSettingItemModel. The switch mirrors mEnableHotSpotSwitch of the host 2.4G access point that
 * the model picks out of its shared mAPList. Turning the switch on calls openWifiSetting(true) at
 * once; turning it off first shows the DIALOG_CLOSE__WIFI confirmation, whose Continue button
 * calls openWifiSetting(false). openWifiSetting shows a loading dialog, asks the model to switch
 * Wi-Fi and, depending on device type and result, closes the screen. onCreate creates the model
 * and observes mAPList, redrawing through updateViews whenever a non-empty list arrives.
 */
package com.talletia.linkpro.wifisetting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.widget.CompatAlertDialog;
import com.talletia.linkpro.wifisetting.bean.WifiSettingItemBean;

import java.util.List;

public class WifiSettingItemFragment extends BaseFragment {
    private static final String TAG = "WifiSettingItemFragment";
    @BindView(6370)
    RecyclerView mWifiSettingRecycler;
    @BindView(5934)
    Switch mSwitchWifiEnable;
    @BindView(6367)
    View mSwitchWifiText;
    @BindView(6364)
    View mSwitchWifiIcon;
    @BindView(6366)
    View mSwitchWifilayout;
    private WifiSettingItemModel mWifiSettingItemModel;
    private WifiSettingItemAdapter mWifiSettingItemAdapter;
    private static final int DIALOG_OPEN_WIFI = 101;
    private static final int DIALOG_CLOSE__WIFI = 102;
    /**
     * Holds the close-confirmation dialog so the mAPList observer can check whether it is showing;
     * it stays null until that dialog is first created.
     */
    AlertDialog mWifiOnOrOffBuilder;

    /**
     * isOpened picks the loading text and is passed as the requested on/off state; the second
     * model argument is always false here. Both success and failure paths remove the loading
     * dialog before anything else.
     */
    private void openWifiSetting(final boolean isOpened) {
        if (isOpened) {
            showCustomLoadingDialog(getString(R.string.wifi_opening));
        } else {
            showCustomLoadingDialog(getString(R.string.wifi_setting));
        }
        mWifiSettingItemModel.openCommonWifiSetting(new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean b) {
                // For remote devices the loading dialog goes at once; a true result keeps the
                // screen open, and only a false one shows the retry toast and finishes the
                // activity.
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
                    removeCustomLoadingDialog();
                    if (!b && getActivity() != null) {
                        Utils.showToastShort(getActivity(), getString(R.string.error_ussd_retry));
                        getActivity().finish();
                    }
                } else {
                    // Other devices keep the loading dialog for 8000 ms after success. After the
                    // delay, it is dismissed and the activity finishes; a false result shows a
                    // retry toast first.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            removeCustomLoadingDialog();
                            if (getActivity()!= null) {
                                if (!b) {
                                    Utils.showToastShort(getActivity(), getString(R.string.error_ussd_retry));
                                }
                                getActivity().finish();
                            }
                        }
                    }, 8000);
                }
            }

            @Override
            public void onFailure() {
                removeCustomLoadingDialog();
                ZLog.d(TAG, "openWifiSetting failure");
                if (getActivity() != null) {
                    Utils.showToastShort(getActivity(), getString(R.string.error_ussd_retry));
                    getActivity().finish();
                }

            }
        }, false, isOpened);
    }

    /**
     * Re-syncs the switch, its related views and the list with the latest AP data; called by the
     * mAPList observer.
     */
    private void updateViews() {
        // wifi checkbox
        mSwitchWifiEnable.setOnCheckedChangeListener(null);
        // With no host 2.4G AP, the switch shows as off.
        mSwitchWifiEnable.setChecked(mWifiSettingItemModel.getHostWifi24gAp() != null ? mWifiSettingItemModel.getHostWifi24gAp().mEnableHotSpotSwitch : false);
        // check visible
        mSwitchWifiEnable.setVisibility(Utils.isTypeOfCurrentManagedDeviceRemote(getContext()) ? View.VISIBLE : View.GONE);

        mSwitchWifilayout.setVisibility(Utils.isTypeOfCurrentManagedDeviceRemote(getContext()) ? View.VISIBLE : View.GONE);
        mSwitchWifiIcon.setVisibility(Utils.isTypeOfCurrentManagedDeviceRemote(getContext()) ? View.VISIBLE : View.GONE);

        mSwitchWifiText.setVisibility(Utils.isTypeOfCurrentManagedDeviceRemote(getContext()) ? View.VISIBLE : View.GONE);
        ZLog.d(TAG, "wifi switch isChecked" + mSwitchWifiEnable.isChecked()
                + ",wifi switch visible = " + (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())));

        if (mSwitchWifiEnable.isChecked()) {
            mWifiSettingRecycler.setVisibility(View.VISIBLE);
        } else {
            mWifiSettingRecycler.setVisibility(View.GONE);
        }
        // Acts only when the switch and the AP flag disagree: for example, AP flag false and
        // switch turned on gives openWifiSetting(true), AP flag true and switch turned off gives
        // the close dialog. Any other combination does nothing.
        mSwitchWifiEnable.setOnCheckedChangeListener((buttonView, isChecked) -> {
            BackendAccessPointInfo mWifi24g = mWifiSettingItemModel.getHostWifi24gAp();
            if (mWifi24g != null && !mWifi24g.mEnableHotSpotSwitch && mSwitchWifiEnable.isChecked()) {
                 openWifiSetting(true);
            } else if (mWifi24g != null && mWifi24g.mEnableHotSpotSwitch && !mSwitchWifiEnable.isChecked()) {
                popupDialog(DIALOG_CLOSE__WIFI, true, null);
            }
        });
    }


    @Override
    public Dialog createDialog(final int id) {
        Dialog dialog;
        switch (id) {
            case DIALOG_OPEN_WIFI:
                dialog = new CompatAlertDialog.Builder(getContext())
                        .setCustomTitle(customTitle(getString(R.string.attention)))
                        .setMessage(R.string.wifi_settings_save_alert_tips)
                        .setPositiveButton(R.string.dialog_continue, (dialog1, which) -> {
                            openWifiSetting(true);
                        })
                        .setNegativeButton(R.string.btn_cancel, (dialog12, which) -> {
                            // Unchecking here leaves the switch off while the AP flag is still
                            // false, so the listener takes neither branch.
                            mSwitchWifiEnable.setChecked(false);
                        }).create();
                break;
            case DIALOG_CLOSE__WIFI:
                mWifiOnOrOffBuilder = new CompatAlertDialog.Builder(getContext())
                        .setCustomTitle(customTitle(getString(R.string.attention)))
                        .setMessage(R.string.wifi_settings_close_tips)
                        .setPositiveButton(R.string.dialog_continue, (dialog1, which) -> {
                            openWifiSetting(false);
                        })
                        .setNegativeButton(R.string.btn_cancel, (dialog12, which) -> {
                            // Re-checking here matches the AP flag, which is still true, so the
                            // listener takes neither branch and the switch simply snaps back.
                            mSwitchWifiEnable.setChecked(true);
                        }).create();
                dialog = mWifiOnOrOffBuilder;
                break;
            default:
                // Ids other than the two Wi-Fi dialogs go to the base class.
                dialog = super.createDialog(id);
        }
        return dialog;
    }

    @Override
    public void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mWifiSettingRecycler.setLayoutManager(layoutManager);
        // Entries with an intent open that screen; entries without one toggle the switch, which
        // fires the listener below.
        mWifiSettingItemAdapter = new WifiSettingItemAdapter(getContext(), mWifiSettingItemModel.wifiSettingItemBeanList, bean -> {
            if (bean != null) {
                if (bean.getmIntent() != null) {
                    startActivity(bean.getmIntent());
                } else if (mSwitchWifiEnable != null) {
                    mSwitchWifiEnable.setChecked(!mSwitchWifiEnable.isChecked());
                }
            }
        });
        mWifiSettingRecycler.setAdapter(mWifiSettingItemAdapter);
        // wifi checkbox
        mSwitchWifiEnable.setChecked(mWifiSettingItemModel.getHostWifi24gAp() != null ? mWifiSettingItemModel.getHostWifi24gAp().mEnableHotSpotSwitch : false);

        // Both branches hide the icon and text; only the list's visibility follows the switch.
        if (mSwitchWifiEnable.isChecked()) {
            mWifiSettingRecycler.setVisibility(View.VISIBLE);
            mSwitchWifiIcon.setVisibility(View.GONE);
            mSwitchWifiText.setVisibility(View.GONE);
        } else {
            mWifiSettingRecycler.setVisibility(View.GONE);
            mSwitchWifiIcon.setVisibility(View.GONE);
            mSwitchWifiText.setVisibility(View.GONE);
        }
        mSwitchWifiEnable.setOnCheckedChangeListener((buttonView, isChecked) -> {
            BackendAccessPointInfo mWifi24g = mWifiSettingItemModel.getHostWifi24gAp();
            if (mWifi24g != null && !mWifi24g.mEnableHotSpotSwitch && mSwitchWifiEnable.isChecked()) {
                openWifiSetting(true);
            } else if (mWifi24g != null && mWifi24g.mEnableHotSpotSwitch && !mSwitchWifiEnable.isChecked()) {
                popupDialog(DIALOG_CLOSE__WIFI, true, null);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWifiSettingItemModel = new ViewModelProvider(this).get(WifiSettingItemModel.class);
        // The observer is tied to the fragment's lifecycle and ignores empty lists.
        mWifiSettingItemModel.mAPList.observe(this, newRouterInfoList -> {
            if (!newRouterInfoList.isEmpty()) {
                // Updates are skipped while the close dialog shows, because updateViews would
                // re-check the switch from the AP flag, which is still true, under the open
                // dialog.
                if (mWifiOnOrOffBuilder == null || !mWifiOnOrOffBuilder.isShowing()) {
                    updateViews();
                }

            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wifi_setting_item_fragment, container, false);
    }

    @Override
    public void onResume() {
        // Tells the backend that this remote-function screen is showing, before the base class
        // resumes.
        AppBackend.getInstance(getContext()).setRemoteFunctionUIShowing(true);
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
