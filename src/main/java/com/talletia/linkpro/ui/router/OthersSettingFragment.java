/*
 * Shows other router settings: a SIP ALG switch mirrored from the shared running state, plus DDNS
 * and NAT rows that initViews hides. The fragment observes the running state and the access-point
 * list to refresh the switch, and the view model's querying flag to show or remove a loading
 * dialog. Toggling the switch sends the new value through the view model and reverts the switch if
 * the device reports failure. The NAT row opens a bottom-anchored dialog built in createDialog.
 */
package com.talletia.linkpro.ui.router;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.SubActivity;

public class OthersSettingFragment extends BaseFragment implements Observer<Object> {
    private static final String TAG = "OthersSettingFragment";
    private static final int DIALOG_DDNS = 101;
    private static final int DIALOG_NAT = 102;
    private static final int DIALOG_24G_MAX_CONNECTION_LIMIT = 104;

    private OthersSettingViewModel mViewModel;

    @BindView(R.id.layout_ddns)
    View mParameter_ddns;
    @BindView(R.id.layout_nat_mode)
    View mParameter_nat;
    @BindView(R.id.layout_nat_mode_summary)
    TextView mNatModeSummary;
    @BindView(R.id.wifi_ddns_lable)
    TextView mTextWifi_ddns_lable;
    @BindView(R.id.alg_sip_enable_switch)
    Switch mSwitchAlgSipEnable;
    AlertDialog dialogConfirm;

    private TextView customDataPalnTitle(int resid) {
        TextView title = new TextView(getActivity());
        title.setGravity(Gravity.CENTER);
        title.setTextSize(20);
        title.setPadding(0, 30, 0, 0);
        title.setTextColor(0xff000000);
        title.setText(resid);
        return title;
    }

    private void setText(TextView textView, String value) {
        if (TextUtils.isEmpty(value)) {
            value = "--";
        }
        textView.setText(value);
    }

    /**
     * The NAT summary is always the same fixed string, whatever the router state. The switch is
     * checked only when mAlgSipEnable is exactly "1"; any other value, including null, leaves it
     * unchecked. setChecked does not call the click listener, so redrawing from state never sends
     * a new request.
     */
    private void updateViews() {
        setText(mNatModeSummary, getString(R.string.more_tool_nat_mode_one));
        boolean algSipEnable = "1".equals(AppBackend.getInstance(getContext()).mRouterRunningStateInfo.getValue().mAlgSipEnable);
        mSwitchAlgSipEnable.setChecked(algSipEnable);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.others_setting, container, false);
        return view;
    }

    @Override
    public void onChanged(Object object) {
        updateViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(OthersSettingViewModel.class);
        mViewModel.mAPList.observe(this, this);
        mViewModel.mRouterRunningStateInfo.observe(this, this);
        // This flag drives the loading dialog while the running-state query started by the view
        // model's constructor is pending.
        mViewModel.mWifiQuerying.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    showCancelEnableLoadingDialog();
                } else {
                    removeCancelEnableLoadingDialog();
                }
            }
        });
    }

    @Override
    public void initViews() {
        // Both rows are hidden, so the click listeners set below take effect only if these rows
        // are made visible again.
        mParameter_ddns.setVisibility(View.GONE);
        mParameter_nat.setVisibility(View.GONE);
        mParameter_ddns.setOnClickListener(v ->
                startActivity(SubActivity.getLaunchIntent(getContext(), DdnsFragment.class,
                        getString(R.string.more_tool_others_ddns))));
        mParameter_nat.setOnClickListener(v ->
                popupDialog(DIALOG_NAT, true));
        // By the time the click fires, the switch has already toggled, so isChecked() is the
        // requested new state. The result is logged, and on failure the switch returns to its
        // previous state.
        mSwitchAlgSipEnable.setOnClickListener(v -> {
                    final boolean requested = mSwitchAlgSipEnable.isChecked();
                    mViewModel.setSipAlg(requested, new DeviceManagerEntry.Callback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            ZLog.d(TAG, "setSipAlg onSuccess");
                        }

                        @Override
                        public void onFailure() {
                            ZLog.d(TAG, "setSipAlg failure");
                            // post queues the revert on the switch's UI thread, so it runs on the
                            // main thread even if the callback does not. For example, a failed
                            // request with requested true sets the switch back to false.
                            mSwitchAlgSipEnable.post(() -> mSwitchAlgSipEnable.setChecked(!requested));
                        }
                    });
                }
        );
    }

    @Override
    public Dialog createDialog(int dialogType) {
        // Only DIALOG_NAT is built here; every other type falls through to the base
        // implementation.
        switch (dialogType) {
            case DIALOG_NAT:
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setCustomTitle(customTitle(getString(R.string.more_tool_others_nat)));
                // Inflating with a null parent drops the root's layout params; the dialog sizes
                // the view itself.
                RelativeLayout dataplanLayout = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.dialog_nat_button, null);
                dialog.setView(dataplanLayout);
                // The discard button only dismisses the dialog, which has no positive action.
                dialog.setNegativeButton(R.string.discard, (dialog1, which) -> dialog1.dismiss());
                dialogConfirm = dialog.create();
                Window window = dialogConfirm.getWindow();
                // The window already exists right after create, so gravity can be set before the
                // dialog shows; BOTTOM anchors it to the bottom edge of the screen.
                window.setGravity(Gravity.BOTTOM);
                return dialogConfirm;
            default:
                break;
        }
        return super.createDialog(dialogType);
    }
}
