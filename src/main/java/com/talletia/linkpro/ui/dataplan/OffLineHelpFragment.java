/*
 * Shows a fixed offline help layout in a fragment that claims back presses and answers them by
 * finishing its host activity. It turns off options menu contributions, and initViews has nothing
 * to set up after inflation.
 */
package com.talletia.linkpro.ui.dataplan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talletia.linkpro.R;
import com.talletia.linkpro.ui.BaseFragment;

public class OffLineHelpFragment extends BaseFragment {

    private void finishActivity() {
        // getActivity returns null once the fragment is detached, so the check keeps finish from
        // being called on nothing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public boolean canHandleBackPressed() {
        return true;
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // False keeps onCreateOptionsMenu from being called for this fragment, so it adds no menu
        // items.
        setHasOptionsMenu(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.off_line_help_fragment, container, false);
    }

    @Override
    public void initViews() {

    }
}
