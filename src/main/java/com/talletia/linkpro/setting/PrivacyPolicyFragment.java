/*
 * Shows the privacy policy title text in a scrolling view that is built in code rather than
 * inflated from a layout.
 */
package com.talletia.linkpro.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talletia.linkpro.R;

/**
 * The app's privacy policy, shown in a SubActivity from the settings and the initial setup.
 */
public class PrivacyPolicyFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The container is not used; the fragment manager attaches the returned view itself.
        ScrollView scrollView = new ScrollView(inflater.getContext());
        TextView text = new TextView(inflater.getContext());
        text.setText(R.string.ztelink_privacy_policy_title);
        // A ScrollView accepts a single direct child, so any extra content needs a wrapping
        // layout.
        scrollView.addView(text);
        return scrollView;
    }
}
