/*
 * Shows the static WPS help screen by inflating wps_help_fragment; there is no view setup or
 * state.
 */
package com.talletia.linkpro.ui.tool.wifi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talletia.linkpro.R;
import com.talletia.linkpro.ui.BaseFragment;

public class WpsHelpFragment extends BaseFragment {
    private static final String TAG = "WpsHelpFragment";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.wps_help_fragment, container, false);
    }

    @Override
    public void initViews() {
    }
}
