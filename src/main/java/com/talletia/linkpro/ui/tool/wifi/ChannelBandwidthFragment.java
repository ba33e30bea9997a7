/*
 * Shows the router's current 2.4 GHz and 5 GHz channel bandwidth and lets the user change one of
 * them through two dialogs: a single-choice list, then a confirmation warning about saving.
 * Between the two dialogs, the chosen list index and chip (0 for 2.4 GHz, 1 for 5 GHz) are kept in
 * mSettingIndex and mChipIndex. They are then handed to
 * ChannelBandwidthViewModel.setChipAdvancedInfo. The fragment observes the view model's
 * access-point list and its mSettingDoing flag, and any change redraws both summaries. While a
 * change is pending, the band being edited shows the chosen value instead of the stored one. Taps
 * are refused while the WPS countdown runs.
 */
package com.talletia.linkpro.ui.tool.wifi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.R2;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.ui.BaseFragment;

/**
 * The fragment implements Observer<Object> so that a single onChanged can serve two LiveData of
 * different types.
 */
public class ChannelBandwidthFragment extends BaseFragment implements Observer<Object> {

    private static final String TAG = "ChannelBandwidthFragment";
    private ChannelBandwidthViewModel mViewModel;

    @BindView(R2.id.layout_24g_connection_band)
    View mParameter_container24g;
    @BindView(R2.id.layout_5g_connection_band)
    View mParameter_container5g;
    @BindView(R2.id.layout_24g_connection_band_summary)
    TextView mTextView24gSummary;
    @BindView(R2.id.layout_5g_connection_band_summary)
    TextView mTextView5gSummary;
    @BindView(R2.id.wifi_24g_connection_band_lable)
    TextView mTextWifi_24g_connection_band_lable;

    /**
     * Dialog ids are passed to popupDialog and resolved in createDialog.
     */
    private static final int DIALOG_CHANNEL_24G_BANDWIDTH = 101;
    private static final int DIALOG_CHANNEL_5G_BANDWIDTH = 102;
    private static final int DIALOG_CONNECTION_OFF_LINE = 103;

    /**
     * Holds whichever list dialog was built most recently.
     */
    AlertDialog dialogConfirm;
    /**
     * This is the position picked in the last list dialog. It is read by the confirmation dialog
     * and by updateViews.
     */
    private int mSettingIndex;
    /**
     * Records which chip the pending choice applies to: 0 is set by the 2.4 GHz list and 1 by the
     * 5 GHz list.
     */
    private int mChipIndex;

    /**
     * Builds a centered black title view at 20 sp with 30 px of top padding.
     */
    private TextView customDataPalnTitle(int title) {
        TextView myMsg = new TextView(getActivity());
        myMsg.setGravity(Gravity.CENTER);
        myMsg.setTextSize(20);
        myMsg.setPadding(0, 30, 0, 0);
        myMsg.setTextColor(Color.BLACK);
        myMsg.setText(title);
        return myMsg;
    }

    @Override
    public Dialog createDialog(int id) {
        // Any id other than the three dialog constants falls through to the base class.
        switch (id) {
            case DIALOG_CHANNEL_24G_BANDWIDTH:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCustomTitle(customTitle(getString(R.string.wifi_24g_bandwidth)));
                // The pre-checked row comes from the stored bandwidth. The order of
                // channel_types_24g must match the index mapping in the view model (0, 1, 2).
                // Picking a row records chip 0 and opens the confirmation dialog.
                builder.setSingleChoiceItems(R.array.channel_types_24g, mViewModel.getWifi24GBandWidthIndex(), (dialogInterface, index) -> {
                    mSettingIndex = index;
                    mChipIndex = 0;
                    dialogInterface.dismiss();
                    popupDialog(DIALOG_CONNECTION_OFF_LINE,true);
                });
                builder.setNegativeButton(R.string.btn_cancel, (dialogInterface, i) -> dialogInterface.dismiss());
                dialogConfirm = builder.create();
                // The window only exists after create(), so the bottom gravity is set after
                // building the dialog.
                dialogConfirm.getWindow().setGravity(Gravity.BOTTOM);
                return dialogConfirm;

            case DIALOG_CHANNEL_5G_BANDWIDTH:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
                builder2.setCustomTitle(customTitle(getString(R.string.wifi_5g_bandwidth)));
                @SuppressLint("InflateParams")
                RelativeLayout Box2 = (RelativeLayout) getLayoutInflater().inflate(R.layout.dialog_radio_button, null);
                // The same flow applies to 5 GHz with four positions (0 to 3) and chip 1.
                builder2.setSingleChoiceItems(R.array.channel_types_5g, mViewModel.getWifi5GBandWidthIndex(), (dialogInterface, index) -> {
                    mSettingIndex = index;
                    mChipIndex = 1;
                    dialogInterface.dismiss();
                    popupDialog(DIALOG_CONNECTION_OFF_LINE,true);
                });
                builder2.setNegativeButton(R.string.btn_cancel, (dialogInterface, j) -> dialogInterface.dismiss());
                dialogConfirm = builder2.create();
                dialogConfirm.getWindow().setGravity(Gravity.BOTTOM);
                return dialogConfirm;

            case DIALOG_CONNECTION_OFF_LINE:
                // Continue sends the pending choice. Discard finishes the whole host activity, not
                // just this dialog.
                return new AlertDialog.Builder(getContext())
                        .setMessage(R.string.wifi_settings_save_alert_tips)
                        .setPositiveButton(R.string.dialog_continue, (dialog, which) -> {
                            // The flag is set before the request so that onChanged immediately
                            // shows the pending choice in the edited summary.
                            mViewModel.mSettingDoing.setValue(true);
                            // These callbacks only log. On failure, the view model itself
                            // refreshes the list and clears the flag.
                            mViewModel.setChipAdvancedInfo(mSettingIndex, mChipIndex, new DeviceManagerEntry.Callback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean response) {
                                    ZLog.d(TAG, "setChipAdvancedInfo success");
                                }

                                @Override
                                public void onFailure() {
                                    ZLog.d(TAG, "setChipAdvancedInfo failure");
                                }
                            });
                        })
                        .setNegativeButton(R.string.discard, (dialog, which) -> getActivity().finish())
                        .create();
            default:
                return super.createDialog(id);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.channel_bandwidth_connection, container, false);
    }

    @Override
    public void initViews() {
        //信道带宽功能界面基本参数
        mParameter_container24g.setVisibility(View.VISIBLE);
        mParameter_container5g.setVisibility(View.VISIBLE);

        //信道带宽参数设置
        mParameter_container24g.setOnClickListener(view -> {
            // While the WPS timer runs, a toast is shown instead of the bandwidth list.
            if (WpsCountDownTimerManager.getInstance().isTimerRunning()) {
                Utils.showToastShort(getContext(), getString(R.string.cannot_operate_wifi_during_wps));
            } else {
                popupDialog(DIALOG_CHANNEL_24G_BANDWIDTH,true);
            }
        });

        mParameter_container5g.setOnClickListener(view -> {
            if (WpsCountDownTimerManager.getInstance().isTimerRunning()) {
                Utils.showToastShort(getContext(), getString(R.string.cannot_operate_wifi_during_wps));
            } else {
                popupDialog(DIALOG_CHANNEL_5G_BANDWIDTH,true);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping the view model to this fragment keeps it, and its pending state, across
        // configuration changes.
        mViewModel = new ViewModelProvider(this).get(ChannelBandwidthViewModel.class);

        // mAPList is the backend's shared list, so any refresh that stores a new list redraws the
        // summaries.
        mViewModel.mAPList.observe(this, this);

        // The loading dialog follows the query flag, which the view model sets to true as soon as
        // it is created.
        mViewModel.mWifiQuerying.observe(this, isBusy -> {
            if (isBusy) {
                showCancelEnableLoadingDialog();
            } else {
                removeCancelEnableLoadingDialog();
            }
        });
        // Toggling the pending flag also redraws, switching between stored and chosen values.
        mViewModel.mSettingDoing.observe(this, this);

    }

    private void setText(TextView textView, String str) {
        // Null or empty text is shown as "--". For example, an out-of-range index yields "" from
        // the view model and displays as "--".
        String string = TextUtils.isEmpty(str) ? "--" : str;
        textView.setText(string);
    }

    private void updateViews() {
        // Unboxing relies on mSettingDoing being seeded with false in the view model constructor.
        // For example, with chip 1 and index 2, the 5 GHz summary shows the pending label while
        // the 2.4 GHz summary shows the stored one.
        if (mViewModel.mSettingDoing.getValue()) {
            if (mChipIndex == 0) {
                setText(mTextView24gSummary, mViewModel.getTempWifi24GBandWidth(mSettingIndex));
                setText(mTextView5gSummary, mViewModel.getWifi5GBandWidth());
            } else {
                setText(mTextView24gSummary, mViewModel.getWifi24GBandWidth());
                setText(mTextView5gSummary, mViewModel.getTempWifi5GBandWidth(mSettingIndex));
            }
        } else {
            setText(mTextView24gSummary, mViewModel.getWifi24GBandWidth());
            setText(mTextView5gSummary, mViewModel.getWifi5GBandWidth());
        }

    }

    @Override
    public void onChanged(Object o) {
        // Both observed LiveData lead here, and both summaries are always recomputed from the view
        // model.
        updateViews();

    }

    @Override
    public void onStop() {
        super.onStop();
        // The loading dialog is removed when the fragment stops so it does not remain over a
        // hidden screen.
        removeLoadingDialog();
    }
}
