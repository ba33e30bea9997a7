/*
 * Shows the success screen after bridge mode is applied. The network name comes from the "Name"
 * extra of the hosting activity's intent, which ApBridgeFragment sets to the chosen SSID. The back
 * button posts an ApBridgeEvent on the default EventBus so subscribers hear of the change, then
 * finishes the activity.
 */
package com.talletia.linkpro.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.newdevice.event.ApBridgeEvent;
import com.talletia.linkpro.ui.BaseFragment;

import org.greenrobot.eventbus.EventBus;

public class ApbridgeSuccessFragment extends BaseFragment {

    @BindView(R.id.wifi_name_24g)
    TextView mWifiName24g;
    @BindView(R.id.back_btn)
    Button mBackBtn;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ap_bridge_success_fragment, container, false);
    }

    @Override
    public void initViews() {
        String name = getActivity().getIntent().getStringExtra("Name");
        // A missing extra gives null, which string concatenation shows as "null".
        mWifiName24g.setText(getString(R.string.initial_wifi_name_tip) + name);
        mBackBtn.setOnClickListener(v -> {
            EventBus.getDefault().post(new ApBridgeEvent());
            getActivity().finish();
        });
    }
}
