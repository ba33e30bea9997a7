/*
 * Shows a choice between two Wi-Fi coverage modes as a pair of radio buttons inflated from
 * communication_mode_fragment. CommunicationModeFragment_ViewBinding fills the two RadioButton
 * fields and routes clicks to onRadionClick and onClick. Picking the HS plus button passes
 * DIALOG_HS_PLUS_WARNING to popupDialog, and createDialog builds an attention dialog for that id
 * whose Continue button refreshes the views. initViews, onChanged and every radio click all end in
 * updateViews, so the screen is redrawn from one place.
 */
package com.talletia.linkpro.ui.tool.mobile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.talletia.linkpro.R;
import com.talletia.linkpro.remotetransferlib.WifiCoverageMode;
import com.talletia.linkpro.ui.BaseFragment;

/**
 * As an Observer<Object> it can be registered on any LiveData; the delivered value is ignored and
 * only triggers updateViews.
 */
public class CommunicationModeFragment extends BaseFragment implements Observer<Object> {
    private static final String TAG = "CommunicationModeFragment";

    /**
     * Passed to popupDialog by the HS plus click and matched in createDialog; any other id falls
     * through to BaseFragment.
     */
    private static final int DIALOG_HS_PLUS_WARNING = 101;

    @BindView(R.id.radioButton_mode_hs)
    RadioButton mRadioAutoModeHs;

    @BindView(R.id.radioButton_mode_hs_plus)
    RadioButton mRadioAutoModeHsPlus;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.communication_mode_fragment, container, false);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        updateViews();
    }

    @Override
    public void onChanged(Object o) {
        updateViews();
    }


    private void updateViews() {
    }

    private void setCheckedStatus(WifiCoverageMode mCoverageMode) {
    }

    private void setRadioButtonEnableState(boolean mIsHsMode) {
    }

    private void setRadioButtonChecked(RadioButton button) {
    }

    /**
     * Runs for both radio buttons; updateViews follows the switch in every case, so it runs before
     * the user has answered the warning dialog and again from that dialog's Continue button.
     */
    @OnClick({R.id.radioButton_mode_hs_plus, R.id.radioButton_mode_hs,})
    public void onRadionClick(CompoundButton radioButton) {
        switch (radioButton.getId()) {
            case R.id.radioButton_mode_hs:
                break;
            case R.id.radioButton_mode_hs_plus:
                popupDialog(DIALOG_HS_PLUS_WARNING, true);
                break;
            default:

        }
        updateViews();
    }

    @OnClick({R.id.auto_mode_hs_layout, R.id.auto_mode_hs_plus_layout})
    public void onClick(View view) {
        view.getId();
    }

    private Dialog createAutoModeWarningDialog(Context context) {
        return new AlertDialog.Builder(context)
                .setCustomTitle(customTitle(getString(R.string.attention)))
                .setMessage(R.string.auto_hs_plus_warning)
                .setPositiveButton(R.string.dialog_continue, (dlg, which) -> updateViews())
                .setNegativeButton(android.R.string.cancel, (dlg, which) -> dlg.dismiss())
                .create();
    }

    @Override
    public Dialog createDialog(int id) {
        switch (id) {
            case DIALOG_HS_PLUS_WARNING:
                return createAutoModeWarningDialog(getContext());
            default:
                break;
        }
        return super.createDialog(id);
    }
}
