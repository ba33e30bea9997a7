/*
 * Shows the current 2.4G and 5G channel and lets the user pick a new one for either band. Tapping
 * a band row opens a single-choice list, and the choice is stored in mSettingIndex and mChipIndex.
 * A confirmation dialog follows; its continue button marks a change as in progress and passes both
 * values to ChannelFrequencyViewModel.setChipAdvancedInfo. Each emission of the view model's AP
 * list or mSettingDoing redraws both summaries through updateViews, and the querying flag shows or
 * removes a loading dialog.
 */
package com.talletia.linkpro.ui.tool.wifi;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.ztelink.reserved.utils.StringUtils;

import java.util.List;

public class ChannelFrequencyFragment extends BaseFragment implements Observer<Object> {

    private static final String TAG = "ChannelFrequencyFragment";
    /**
     * Dialog ids passed to popupDialog and resolved in createDialog; the two band lists lead into
     * the confirmation dialog.
     */
    private static final int DIALOG_CHANNEL_24G_FREQUENCY = 101;
    private static final int DIALOG_CHANNEL_5G_FREQUENCY = 102;
    private static final int DIALOG_CONNECTION_OFF_LINE = 103;

    @BindView(R.id.layout_24g_connection_frequency)
    View mParameter_container24g;
    @BindView(R.id.layout_5g_connection_frequency)
    View mParameter_container5g;
    @BindView(R.id.layout_24g_connection_frequency_summary)
    TextView mTextView24gSummary;
    @BindView(R.id.layout_5g_connection_frequency_summary)
    TextView mTextView5gSummary;
    @BindView(R.id.wifi_24g_connection_frequency_lable)
    TextView mTextWifi_24g_connection_frequency_lable;

    private ChannelFrequencyViewModel mViewModel;
    AlertDialog dialogConfirm;
    /**
     * Row picked in the last band list, with mChipIndex holding its band (0 for 2.4G, 1 for 5G);
     * the choice listeners write both, and the confirmation dialog and updateViews read them.
     */
    private int mSettingIndex;
    private int mChipIndex;

    private TextView customDataPalnTitle(int title) {
        final TextView customTitle = new TextView(getActivity());
        customTitle.setGravity(Gravity.CENTER);
        customTitle.setTextSize(20.0f);
        customTitle.setPadding(0, 30, 0, 0);
        customTitle.setTextColor(Color.BLACK);
        customTitle.setText(title);
        return customTitle;
    }

    /**
     * Shows "--" when the value is null or empty, so a missing label never leaves the summary
     * blank.
     */
    private void setText(TextView textView, String context) {
        textView.setText(TextUtils.isEmpty(context) ? "--" : context);
    }

    /**
     * Redraws both band summaries; while a change is pending, only the band in mChipIndex shows
     * the chosen list entry, and the other still reads from the backend AP list.
     */
    private void updateViews() {
        // mSettingDoing is set to false in the view model constructor, so unboxing it here has a
        // value.
        if (mViewModel.mSettingDoing.getValue()) {
            if (mChipIndex == 0) {  //2.4G
                setText(mTextView24gSummary, mViewModel.getTempWifi24GChannelFrequency(mSettingIndex));
                setText(mTextView5gSummary, mViewModel.getWifi5GChannelFrequency());
            } else { //5G
                setText(mTextView24gSummary, mViewModel.getWifi24GChannelFrequency());
                setText(mTextView5gSummary, mViewModel.getTempWifi5GChannelFrequency(mSettingIndex));
            }
        } else {
            setText(mTextView24gSummary, mViewModel.getWifi24GChannelFrequency());
            setText(mTextView5gSummary, mViewModel.getWifi5GChannelFrequency());
        }
    }

    public ChannelFrequencyFragment() {
    }

    /**
     * Builds the dialog for one of the three ids and passes any other id to the base class; the
     * two band dialogs are also kept in dialogConfirm.
     */
    @Override
    public android.app.Dialog createDialog(int id) {
        android.app.Dialog dialog = null;

        switch (id) {
            case DIALOG_CHANNEL_24G_FREQUENCY: {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCustomTitle(customTitle(getString(R.string.wifi_24g_frequency)));

                // The preselected row is the current position from the view model; for 2.4G it is
                // the raw channel number, so row n stands for channel n and row 0 for auto.
                builder.setSingleChoiceItems(R.array.channel_index_24g, mViewModel.getWifi24GChannelIndex(),
                        (dialog1, which) -> {
                            // For example, choosing row 6 stores index 6 on chip 0, which is later
                            // sent as channel 6.
                            mSettingIndex = which;
                            mChipIndex = 0;
                            dialog1.dismiss();
                            popupDialog(DIALOG_CONNECTION_OFF_LINE, true);
                        });
                builder.setNegativeButton(R.string.btn_cancel,
                        (dialog12, which) -> dialog12.dismiss());
                dialogConfirm = builder.create();
                dialogConfirm.getWindow().setGravity(Gravity.BOTTOM);
                return dialogConfirm;
            }
            case DIALOG_CHANNEL_5G_FREQUENCY: {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCustomTitle(customTitle(getString(R.string.wifi_5g_frequency)));
                // For 5G the row position, 0 to 5, is turned into a channel code by the view model
                // when the change is sent.
                builder.setSingleChoiceItems(R.array.channel_index_5g, mViewModel.getWifi5GChannelIndex(),
                        (dialog13, which) -> {
                            mSettingIndex = which;
                            mChipIndex = 1;
                            dialog13.dismiss();
                            popupDialog(DIALOG_CONNECTION_OFF_LINE, true);
                        });

                builder.setNegativeButton(R.string.btn_cancel, (dialog14, which) -> dialog14.dismiss());
                dialogConfirm = builder.create();
                dialogConfirm.getWindow().setGravity(Gravity.BOTTOM);
                return dialogConfirm;
            }
            case DIALOG_CONNECTION_OFF_LINE:
                // Confirmation before saving: continuing sends the stored choice, while discarding
                // finishes the whole activity rather than only closing the dialog.
                return new AlertDialog.Builder(getContext())
                        .setMessage(R.string.wifi_settings_save_alert_tips)
                        .setPositiveButton(R.string.dialog_continue, (dialog15, which) -> {
                            // Set before the request so the observer redraws at once, showing the
                            // pending value in place of the current one.
                            mViewModel.mSettingDoing.setValue(true);
                            // These callbacks only log; on failure the view model itself shows the
                            // toast and clears mSettingDoing.
                            mViewModel.setChipAdvancedInfo(mSettingIndex, mChipIndex, new DeviceManagerEntry.Callback<Boolean>() {
                                @Override
                                public void onFailure() {
                                    ZLog.d(TAG, "setChipAdvancedInfo failure");
                                }

                                @Override
                                public void onSuccess(Boolean data) {
                                    ZLog.d(TAG, "setChipAdvancedInfo success");
                                }
                            });
                        })
                        .setNegativeButton(R.string.discard, (dialog16, which) -> getActivity().finish())
                        .create();
            default:
                break;
        }

        if (dialog == null) {
            dialog = super.createDialog(id);
        }

        return dialog;
    }

    /**
     * Returns the first non-host AP on chip 1 whose SSID passes the validity check, reading the
     * backend list directly; returns null when the list is null or empty or has no match.
     */
    public BackendAccessPointInfo getGuest5GAp() {
        List<BackendAccessPointInfo> aps = AppBackend.getInstance(getContext()).mAPList.getValue();

        if (aps == null || aps.isEmpty()) {
            return null;
        }

        for (BackendAccessPointInfo ap : aps) {
            if (!ap.mIsHost && ap.mChipIndex == 1 && StringUtils.isSsidValid(ap.mSSID)) {
                return ap;
            }
        }

        return null;
    }

    /**
     * Returns the first non-host AP on any chip, or null for a null, empty or all-host list.
     */
    public BackendAccessPointInfo getGuestAp() {
        List<BackendAccessPointInfo> aps = AppBackend.getInstance(getContext()).mAPList.getValue();

        if (aps == null || aps.isEmpty()) {
            return null;
        }

        for (BackendAccessPointInfo ap : aps) {
            if (!ap.mIsHost) {
                return ap;
            }
        }

        return null;
    }

    @Override
    public void initViews() {
        // Both band rows are always shown; each click is refused with a toast while a WPS
        // countdown is running.
        mParameter_container24g.setVisibility(View.VISIBLE);
        mParameter_container5g.setVisibility(View.VISIBLE);

        mParameter_container24g.setOnClickListener(v -> {
            if (WpsCountDownTimerManager.getInstance().isTimerRunning()) {
                Utils.showToastShort(getContext(), getString(R.string.cannot_operate_wifi_during_wps));
                return;
            }

            popupDialog(DIALOG_CHANNEL_24G_FREQUENCY, true);
        });

        mParameter_container5g.setOnClickListener(v -> {
            if (WpsCountDownTimerManager.getInstance().isTimerRunning()) {
                Utils.showToastShort(getContext(), getString(R.string.cannot_operate_wifi_during_wps));
                return;
            }

            popupDialog(DIALOG_CHANNEL_5G_FREQUENCY, true);
        });
    }

    /**
     * Called for both mAPList and mSettingDoing; the value is ignored and both summaries are
     * redrawn.
     */
    @Override
    public void onChanged(Object o) {
        updateViews();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.channel_frequency_connection, container, false);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the view model and its pending-change flag outlive
        // configuration changes.
        mViewModel = new ViewModelProvider(this).get(ChannelFrequencyViewModel.class);
        // This is the backend's shared list, so any AP update from the backend refreshes the
        // summaries.
        mViewModel.mAPList.observe(this, this);

        // Shows a loading dialog while the view model reports a query and removes it otherwise.
        mViewModel.mWifiQuerying.observe(this, isQuerying -> {
            if (isQuerying) {
                showCancelEnableLoadingDialog();
            } else {
                removeCancelEnableLoadingDialog();
            }
        });

        mViewModel.mSettingDoing.observe(this, this);
    }
}
