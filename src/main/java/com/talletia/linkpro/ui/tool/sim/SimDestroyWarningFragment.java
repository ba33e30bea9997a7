/*
 * Shows the SIM destroy warning screen: onCreate obtains a SimPinSettingsViewModel scoped to this
 * fragment, then onCreateView inflates the sim_destroy_warning layout without attaching it to the
 * container, and initViews sets nothing further.
 */
package com.talletia.linkpro.ui.tool.sim;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.linkpro.R;
import com.talletia.linkpro.ui.BaseFragment;

public class SimDestroyWarningFragment extends BaseFragment {
    private SimPinSettingsViewModel mViewModel;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping to this fragment gives it its own view model instance, whose constructor at once
        // starts a SIM status query.
        mViewModel = new ViewModelProvider(this).get(SimPinSettingsViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sim_destroy_warning, container, false);
        return view;
    }

    @Override
    public void initViews() {

    }


}
