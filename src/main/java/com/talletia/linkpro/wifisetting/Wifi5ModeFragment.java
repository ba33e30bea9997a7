/*
 * Lets the user choose between Wi-Fi 5 and Wi-Fi 6 mode through two radio buttons inside tappable
 * rows. The ViewModel loads the router's running state, which sets the initial selection. Tapping
 * the unselected row flips both buttons and asks for confirmation; on confirm the ViewModel sends
 * "1" for Wi-Fi 5 or "0" for Wi-Fi 6. Cancelling, or a failed save, flips both buttons back, so
 * exactly one stays checked.
 */
package com.talletia.linkpro.wifisetting;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.widget.CompatAlertDialog;

public class Wifi5ModeFragment extends BaseFragment {

    /**
     * Dialog id passed to popupDialog and matched in createDialog.
     */
    private static final int DIALOG_WIFI5_LINE = 101;
    @BindView(R.id.switch_wifi5)
    RadioButton mSwithWifi5;
    @BindView(R.id.switch_wifi6)
    RadioButton mSwithWifi6;
    @BindView(R.id.wifi5_layout)
    LinearLayout wifi5Layout;
    @BindView(R.id.wifi6_layout)
    LinearLayout wifi6Layout;

    private Wifi5SettingModel wifi5SettingModel;
    /**
     * Records which mode the last tap selected; the confirm button reads it to pick the value to
     * send.
     */
    private boolean wifi5Ischecked = false;

    private void setListener() {
        wifi5Layout.setOnClickListener(v -> {
            // Tapping the row that is already selected does nothing, so no dialog or request
            // follows.
            if (mSwithWifi5.isChecked()) {
                return;
            }
            mSwithWifi5.setChecked(true);
            mSwithWifi6.setChecked(false);
            wifi5Ischecked = true;
            popupDialog(DIALOG_WIFI5_LINE, true);
        });
        wifi6Layout.setOnClickListener(v -> {
            if (mSwithWifi6.isChecked()) {
                return;
            }
            wifi5Ischecked = false;
            mSwithWifi5.setChecked(false);
            mSwithWifi6.setChecked(true);
            popupDialog(DIALOG_WIFI5_LINE, true);
        });
    }

    @Override
    public Dialog createDialog(int id) {
        Dialog dialog;
        switch (id) {
            case DIALOG_WIFI5_LINE:
                dialog = new CompatAlertDialog.Builder(getContext())
                        .setMessage(R.string.wifi_settings_save_alert_tips)
                        .setPositiveButton(R.string.dialog_continue, (dialog1, which) -> {
                            showLoadingDialog();
                            wifi5SettingModel.setMode(wifi5Ischecked ? "1" : "0");
                        })
                        .setNegativeButton(R.string.btn_cancel, (dialog12, which) -> {
                            dialog12.dismiss();
                            // Inverting both buttons restores the previous selection, because the
                            // tap had flipped both.
                            mSwithWifi5.setChecked(!mSwithWifi5.isChecked());
                            mSwithWifi6.setChecked(!mSwithWifi6.isChecked());
                        })
                        .create();
                break;

            default:
                dialog = super.createDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    public void initViews() {
        // The loading dialog covers the wait for the router state requested when the ViewModel was
        // built.
        showLoadingDialog();
        wifi5SettingModel.mRouterRunningStateInfo.observe(this, info -> {
            removeLoadingDialog();
            // An empty or "0" switch value means Wi-Fi 5 is off, so Wi-Fi 6 is shown as selected.
            if (TextUtils.isEmpty(info.mWifi5Switch) || "0".equals(info.mWifi5Switch)) {
                mSwithWifi5.setChecked(false);
                mSwithWifi6.setChecked(true);
            } else {
                mSwithWifi5.setChecked(true);
                mSwithWifi6.setChecked(false);
            }
        });
        wifi5SettingModel.wifiMode.observe(this, mode -> {
            // The result is handled after a 4000 ms delay, keeping the loading dialog up at least
            // that long after the response; on false the selection is reverted and a retry toast
            // shown.
            mSwithWifi5.postDelayed(() -> {
                removeLoadingDialog();
                if (!mode) {
                    mSwithWifi5.setChecked(!mSwithWifi5.isChecked());
                    mSwithWifi6.setChecked(!mSwithWifi6.isChecked());
                    Utils.showToastShort(getActivity(), getString(R.string.error_ussd_retry));
                }
            }, 4000);

        });
        setListener();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ViewModel is scoped to this fragment, and its constructor starts the router state
        // request as soon as it is created here.
        wifi5SettingModel = new ViewModelProvider(this).get(Wifi5SettingModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return View.inflate(getContext(), R.layout.wifi_5_mode_fragment, null);
    }
}
