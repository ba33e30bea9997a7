/*
 * Screen with a single switch for the device's automatic update mode. While the setting loads, a
 * loading dialog shows and the switch row stays hidden. When the view model emits, the switch is
 * set, the row appears and the dialog is removed. Each tap sends the new checked state to the view
 * model.
 */
package com.talletia.linkpro.ui.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.R2;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.ui.BaseFragment;

public class AutoUpdateFragment extends BaseFragment {
    private static final String TAG = "AutoUpdateFragment";
    private AutoUpdateViewModel mViewModel;
    private boolean isFirst = true;

    @BindView(R2.id.switch_auto_upgrade)
    Switch mSwitchAutoUpgrade;

    @BindView(R2.id.switch_auto_layout)
    LinearLayout mSwitchAutoLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.auto_upgrade_fragment, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(AutoUpdateViewModel.class);
    }

    @Override
    public void initViews() {
        ZLog.d(TAG, "initViews");
        showLoadingDialog();
        // Hidden so the user cannot toggle the switch before the real setting is known.
        mSwitchAutoLayout.setVisibility(View.GONE);
        mViewModel.mIsAutoModeEnabled.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The view model's failure rollback also arrives here and puts the switch back to
                // its earlier state.
                mSwitchAutoUpgrade.setChecked(aBoolean);
                mSwitchAutoLayout.setVisibility(View.VISIBLE);
                removeLoadingDialog();
            }
        });
        mViewModel.getAutoUpdateSetting();
        // A click listener, unlike a checked-change listener, does not fire on the setChecked call
        // above, so loading a value never triggers a write.
        mSwitchAutoUpgrade.setOnClickListener(view -> mViewModel.setAutoUpdate(mSwitchAutoUpgrade.isChecked()));
    }
}
