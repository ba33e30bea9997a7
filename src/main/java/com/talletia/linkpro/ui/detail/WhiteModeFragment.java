/*
 * A screen for choosing between two MAC filter modes, mode 1 for the white row and mode 2 for the
 * black row, each shown as a radio button inside a clickable layout. onCreate obtains
 * WhiteSettingModel, and initViews relies on that field already being set. initViews registers
 * observers for the loaded filter info and for the result of a mode change, shows a loading
 * dialog, asks the model for the current mode, and then attaches the click listeners. A click
 * checks its own button straight away, before the device answers. If the change fails, the result
 * observer flips both buttons back.
 */
package com.talletia.linkpro.ui.detail;

import android.os.Bundle;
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

public class WhiteModeFragment extends BaseFragment {

    private WhiteSettingModel whiteSettingModel;

    @BindView(R.id.switch_white)
    RadioButton mSwithWhite;

    @BindView(R.id.switch_black)
    RadioButton mSwithBlack;

    @BindView(R.id.white_layout)
    LinearLayout whiteLayout;

    @BindView(R.id.black_layout)
    LinearLayout blackLayout;

    /**
     * Clicking the row that is already checked returns early, so no loading dialog is shown and no
     * request is sent for a mode that is already active.
     */
    private void setListener() {
        whiteLayout.setOnClickListener(v -> {
            if (mSwithWhite.isChecked()) {
                return;
            }
            mSwithWhite.setChecked(true);
            mSwithBlack.setChecked(false);
            showLoadingDialog();
            whiteSettingModel.setMode(1);
        });

        blackLayout.setOnClickListener(v -> {
            if (mSwithBlack.isChecked()) {
                return;
            }
            mSwithWhite.setChecked(false);
            mSwithBlack.setChecked(true);
            showLoadingDialog();
            whiteSettingModel.setMode(2);
        });

        // jumpDrawablesToCurrentState skips the checked-state animation, so changes made in code,
        // such as the rollback after a failure, show at once.
        mSwithWhite.setOnCheckedChangeListener((buttonView, isChecked) -> buttonView.jumpDrawablesToCurrentState());

        mSwithBlack.setOnCheckedChangeListener((buttonView, isChecked) -> buttonView.jumpDrawablesToCurrentState());


    }

    @Override
    public void initViews() {
        // A null value means the fetch failed and only a toast is shown. A filterMode of 1 checks
        // the white row, and any other value checks the black row.
        whiteSettingModel.macFilterInfoMutableLiveData.observe(this, clientMACFilterInfo -> {
            removeLoadingDialog();
            if (null == clientMACFilterInfo) {
                Utils.showToastShort(getActivity(), getString(R.string.error_ussd_retry));
            } else {
                if (clientMACFilterInfo.filterMode == 1) {
                    mSwithWhite.setChecked(true);
                    mSwithBlack.setChecked(false);
                } else {
                    mSwithWhite.setChecked(false);
                    mSwithBlack.setChecked(true);
                }
            }
        });
        // The flip undoes the choice made on click. For example, with white checked, a click on
        // black checks black; if the change then fails, both are inverted and white is checked
        // again. A true result leaves the buttons as they are.
        whiteSettingModel.modeSuccess.observe(this, success -> {
            removeLoadingDialog();
            if (!success) {
                Utils.showToastShort(getActivity(), getString(R.string.error_ussd_retry));
                mSwithWhite.setChecked(!mSwithWhite.isChecked());
                mSwithBlack.setChecked(!mSwithBlack.isChecked());
            }
        });

        // The dialog opened here is closed by the filter-info observer. The listeners are attached
        // only after the request is started.
        showLoadingDialog();
        whiteSettingModel.getWhiteMode();
        setListener();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping the model to this fragment lets it outlive configuration changes, so the
        // observers and the click handlers share one instance.
        whiteSettingModel = new ViewModelProvider(this).get(WhiteSettingModel.class);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent and returned without changes.
        View parent = View.inflate(getContext(), R.layout.white_mode_fragment, null);
        return parent;
    }
}
