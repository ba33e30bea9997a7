/*
 * Shows that the repeater configuration failed; the done button closes the host activity and opens
 * WanFragment.
 */
package com.talletia.homerouter.wan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;

public class RouterWifiResultFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "ConfigRouterWifiResultFragment";
    private EditText etValue;
    private Button downBtn;

    @Override
    public void onClick(View v) {
        // The activity is kept before finish so it can still start WanFragment with the last flag
        // false.
        if (R.id.down_btn == v.getId()) {
            FragmentActivity activity = getActivity();
            getActivity().finish();
            BaseActivity.startActivity(activity, WanFragment.class.getCanonicalName(), null, false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hrouter_fragment_config_wifi_result, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        downBtn = view.findViewById(R.id.down_btn);
        // The fragment itself handles the click, and onClick only acts on down_btn.
        downBtn.setOnClickListener(this);
    }
}
