/*
 * Shows a static page from its own indicator layout instead of the shared nine-text layout.
 * Nothing is bound or filled in code, because initViews is empty and the fragment has no view
 * fields.
 */
package com.talletia.linkpro.ui.userguide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talletia.linkpro.R;
import com.talletia.linkpro.ui.BaseFragment;

public class IndicatorFragment extends BaseFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container.
        return inflater.inflate(R.layout.user_guide_indicator_fragment, container, false);
    }

    @Override
    public void initViews() {

    }
}
