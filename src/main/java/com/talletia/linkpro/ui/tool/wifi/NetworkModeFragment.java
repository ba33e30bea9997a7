/*
 * Shows the current 2.4G and 5G network modes in two summary rows and lets the user change either
 * one. Tapping a row, which is refused while the WPS countdown runs, opens a single-choice dialog
 * at the bottom of the screen. Picking an item stores the choice in mSettingIndex and mChipIndex
 * and opens a confirmation dialog. Continue then sets mSettingDoing to true and sends the change
 * through NetworkModeViewModel.setChipAdvancedInfo. Changes to the AP list and to mSettingDoing
 * redraw the rows through updateViews, and mWifiQuerying shows or hides a loading dialog.
 */
package com.talletia.linkpro.ui.tool.wifi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.ztelink.reserved.utils.StringUtils;

import java.util.List;

/**
 * Implements Observer<Object> so that one onChanged method can serve both the AP list LiveData and
 * the mSettingDoing LiveData.
 */
public class NetworkModeFragment extends BaseFragment implements Observer<Object> {

    private static final String TAG = "NetworkModeFragment";
    private static final int INFO_LOADING_TIMEOUT_IN_MS = 10000;

    /**
     * Dialog ids passed to popupDialog and dispatched in createDialog. An id equal to one handled
     * by BaseFragment.createDialog would never reach the base class.
     */
    private static final int DIALOG_24G_NETWORK_MODE = 101;
    private static final int DIALOG_5G_NETWORK_MODE = 102;
    private static final int DIALOG_CONNECTION_OFF_LINE = 103;

    /**
     * Holds the most recently built network-mode chooser. Each of the two chooser cases overwrites
     * it.
     */
    AlertDialog dialogConfirm = null;

    @BindView(R.id.layout_24g_network_mode)
    View mParameter_container24g;

    @BindView(R.id.layout_5g_network_mode)
    View mParameter_container5g;

    @BindView(R.id.layout_24g_network_mode_summary)
    TextView mTextView24gSummary;

    @BindView(R.id.layout_5g_network_mode_summary)
    TextView mTextView5gSummary;

    @BindView(R.id.wifi_24g_network_mode_lable)
    TextView mTextWifi_24g_network_mode_lable;

    private NetworkModeViewModel mViewModel;

    /**
     * Item index picked in the last chooser. It is used both as the value sent to the view model
     * and to look up the pending text shown while a setting is in progress.
     */
    private int mSettingIndex;
    /**
     * 0 means the 2.4G chip and 1 means the 5G chip. It is always set together with mSettingIndex,
     * before the confirmation dialog opens.
     */
    private int mChipIndex;

    private TextView customDataPalnTitle(int mIdResId) {
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(20);
        textView.setPadding(0,30,0,0);
        textView.setTextColor(Color.BLACK);
        textView.setText(mIdResId);
        return textView;
    }

    /**
     * Shows "--" for null or empty content, so an unknown mode never leaves a row blank.
     */
    private void setText(TextView textfiled, String content) {
        if(TextUtils.isEmpty(content)) {
            textfiled.setText("--");
        } else {
            textfiled.setText(content);
        }
    }

    /**
     * Example: with mSettingDoing true, mChipIndex 0 and mSettingIndex 2, the 2.4G row shows
     * getTempWifi24GNetworkmode(2) and the 5G row keeps the current 5G mode. When mSettingDoing is
     * false, both rows show the current modes.
     */
    private void updateViews() {

        // Requires mSettingDoing to hold a non-null Boolean, because its value is unboxed here.
        if(mViewModel.mSettingDoing.getValue()) {
            if(mChipIndex == 0) {
                setText(mTextView24gSummary, mViewModel.getTempWifi24GNetworkmode(mSettingIndex));
                setText(mTextView5gSummary, mViewModel.getWifi5GNetworkmode());
            } else {
                setText(mTextView24gSummary, mViewModel.getWifi24GNetworkmode());
                setText(mTextView5gSummary, mViewModel.getTempWifi5GNetworkmode(mSettingIndex));
            }
        } else {
            setText(mTextView24gSummary, mViewModel.getWifi24GNetworkmode());
            setText(mTextView5gSummary, mViewModel.getWifi5GNetworkmode());
        }
    }

    /**
     * Builds the dialogs opened through popupDialog. Any id not handled here falls through to
     * BaseFragment.
     */
    @Override
    public Dialog createDialog(int id) {
        switch (id) {
            case DIALOG_24G_NETWORK_MODE:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCustomTitle(customTitle(getString(R.string.wifi_24g_network_mode)));
                // The current 2.4G index preselects an item in network_mode_24g. The array's order
                // must therefore match the index the view model reports.
                builder.setSingleChoiceItems(R.array.network_mode_24g, mViewModel.getWifi24GNetworkIndex(),

                        (DialogInterface dialog, int which) -> {

                            // Picking an item only records the choice. Nothing is sent until
                            // Continue is pressed in the confirmation dialog.
                            mSettingIndex = which;
                            mChipIndex = 0;
                            dialog.dismiss();


                            popupDialog(DIALOG_CONNECTION_OFF_LINE, true);
                        });
                builder.setNegativeButton(R.string.btn_cancel, (DialogInterface dialog, int which) -> {
                    dialog.dismiss();
                });
                dialogConfirm = builder.create();

                // Show the dialog at the bottom of the screen
                Window window = dialogConfirm.getWindow();
                window.setGravity(Gravity.BOTTOM);

                return dialogConfirm;

            case DIALOG_5G_NETWORK_MODE:
                builder = new AlertDialog.Builder(getActivity());
                builder.setCustomTitle(customTitle(getString(R.string.wifi_5g_network_mode)));
                // The 5G chooser preselects the current 5G index in network_mode_5g, under the
                // same ordering rule as the 2.4G array.
                builder.setSingleChoiceItems(R.array.network_mode_5g, mViewModel.getWifi5GNetworkIndex(),
                        (DialogInterface dialog, int which) -> {

                            dialog.dismiss();
                            mSettingIndex = which;
                            // mChipIndex 1 makes updateViews show the pending value in the 5G row.
                            mChipIndex = 1;
                            dialog.dismiss();


                            popupDialog(DIALOG_CONNECTION_OFF_LINE, true);

                        });
                builder.setNegativeButton(R.string.btn_cancel, (DialogInterface dialog, int which) -> {
                    dialog.dismiss();
                });

                dialogConfirm = builder.create();
                // Show the dialog at the bottom of the screen
                window = dialogConfirm.getWindow();
                window.setGravity(Gravity.BOTTOM);

                return dialogConfirm;

            // Both choosers share this dialog. It reads mSettingIndex and mChipIndex as left by
            // whichever chooser opened it.
            case DIALOG_CONNECTION_OFF_LINE:
                return new AlertDialog.Builder(getContext())
                        .setMessage(R.string.wifi_settings_save_alert_tips)
                        .setPositiveButton(R.string.dialog_continue, (DialogInterface dialogInterface, int i) -> {

                            // Setting this true also fires onChanged through the observer, so the
                            // summaries switch to the pending value straight away.
                            mViewModel.mSettingDoing.setValue(true);

                            // Both callbacks only log. The rows are redrawn by the observers and
                            // by the explicit updateViews call below, not by these callbacks.
                            mViewModel.setChipAdvancedInfo(mSettingIndex, mChipIndex, new DeviceManagerEntry.Callback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean success) {
                                    ZLog.d(TAG, "setChipAdvancedInfo success");
                                }
                                @Override
                                public void onFailure() {
                                    ZLog.d(TAG, "setChipAdvancedInfo failure");
                                }
                            });

                            // Redraws immediately, without waiting for the request to complete.
                            updateViews();

                        })
                        .setNegativeButton(R.string.discard, (DialogInterface dialogInterface, int i) -> {
                            // Discard sends nothing and only redraws from the view model's current
                            // state.
                            updateViews();
                        })
                        .create();

            default:
                return super.createDialog(id);
        }
    }

    /**
     * Returns the first non-host AP on chip 1 whose SSID passes StringUtils.isSsidValid. It
     * returns null when the backend list is null or empty, or holds no such entry.
     */
    public BackendAccessPointInfo getGuest5GAp() {

        List<BackendAccessPointInfo> aps = AppBackend.getInstance(getContext()).mAPList.getValue();

        if (aps != null && !aps.isEmpty()) {
            for (BackendAccessPointInfo ap : aps) {
                if (!ap.mIsHost &&
                        ap.mChipIndex == 1 &&
                        StringUtils.isSsidValid(ap.mSSID)
                        ) {
                    return ap;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first non-host AP on any chip, so list order decides which band comes back. It
     * returns null when the list is null, empty or holds only host APs.
     */
    public BackendAccessPointInfo getGuestAp() {

        List<BackendAccessPointInfo> aps = AppBackend.getInstance(getContext()).mAPList.getValue();

        if (aps != null && !aps.isEmpty()) {
            for (BackendAccessPointInfo ap : aps) {
                if (!ap.mIsHost) {
                    return ap;
                }
            }
        }

        return null;
    }

    /**
     * Makes both rows visible and clickable. Each click shows a toast and returns while the WPS
     * countdown timer is running.
     */
    @Override
    public void initViews() {

        // Dereferences the value of mManagedDevicesInfo, so that value must already be set when
        // initViews runs.
        ManagedDevice mCurrentManagedDevice = mViewModel.mManagedDevicesInfo.getValue().mCurrentManagedDevice;

        mParameter_container24g.setVisibility(View.VISIBLE);
        mParameter_container5g.setVisibility(View.VISIBLE);

        mParameter_container24g.setOnClickListener((View v) -> {
            if(WpsCountDownTimerManager.getInstance().isTimerRunning()) {
                Utils.showToastShort(getContext(), getString(R.string.cannot_operate_wifi_during_wps));
                return;
            }
            popupDialog(DIALOG_24G_NETWORK_MODE, true);
        });


        mParameter_container5g.setOnClickListener((View v) -> {

            if(WpsCountDownTimerManager.getInstance().isTimerRunning()) {
                Utils.showToastShort(getContext(), getString(R.string.cannot_operate_wifi_during_wps));
                return;
            }

            popupDialog(DIALOG_5G_NETWORK_MODE, true);
        });

    }

    /**
     * Ignores the argument and redraws both rows, because the same observer receives both AP list
     * updates and setting-state updates.
     */
    @Override
    public void onChanged(Object mManagedDevicesInfo) {
        updateViews();
    }

    /**
     * The view model is scoped to this fragment. The observers are tied to the fragment's own
     * lifecycle, not to its view's lifecycle.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewModel = new ViewModelProvider(this).get(NetworkModeViewModel.class);
        mViewModel.mAPList.observe(this, this);
        // Shows the loading dialog while the view model queries Wi-Fi and removes it once the
        // query ends.
        mViewModel.mWifiQuerying.observe(this, (isQuerying) -> {
            if (isQuerying) {
                showCancelEnableLoadingDialog();
            } else {
                removeCancelEnableLoadingDialog();
            }
        });

        mViewModel.mSettingDoing.observe(this, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.network_mode_setting, container, false);
    }

    /**
     * Dismisses the loading dialog whenever the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        removeLoadingDialog();
    }
}
