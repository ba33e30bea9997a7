/*
 * Shows one summary line for each of two WAN/LAN ports, built from the link mode and link state in
 * the shared router running-state LiveData. The fragment observes that LiveData and the
 * access-point list through the view model and rebuilds both summaries on any change. Each port
 * row opens its own settings screen when tapped. When a port's state is "port_out", its row is
 * disabled and shows a port-out message in place of the mode.
 */
package com.talletia.linkpro.ui.router;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.tool.wan.CableDualWlanFragment;
import com.talletia.linkpro.ui.tool.wan.CableDualWlanTwoFragment;

/**
 * Implements Observer<Object> so one onChanged can serve two LiveData with different value types;
 * the value passed in is ignored.
 */
public class DualWlanSettingFragment extends BaseFragment implements Observer<Object> {
    private static final String TAG = "DualWlanSettingFragment";
    private static final int DIALOG_DDNS = 101;
    private static final int DIALOG_NAT = 102;
    private static final int DIALOG_24G_MAX_CONNECTION_LIMIT = 104;

    private DualWlanSettingViewModel mViewModel;

    @BindView(R.id.layout_wlan1)
    View mParameter_wlan1;
    @BindView(R.id.layout_wlan2)
    View mParameter_wlan2;
    @BindView(R.id.dual_wlan1_summary)
    TextView mWlan1Summary;
    @BindView(R.id.dual_wlan2_summary)
    TextView mWlan2Summary;

    /**
     * TextUtils.isEmpty treats both null and an empty string as empty, so either one shows "--"
     * rather than a blank field.
     */
    private void setText(TextView textView, String value) {
        if (TextUtils.isEmpty(value)) {
            value = "--";
        }
        textView.setText(value);
    }

    /**
     * Reads the latest running-state value directly instead of the onChanged argument, so a change
     * to the access-point list also redraws from the current state. The mode text is written first
     * and then overwritten for a port-out port, so these two steps must stay in this order.
     */
    private void updateViews() {
        String wan1 = mViewModel.mRouterRunningStateInfo.getValue().mWanlan1LinkMode;
        String wan2 = mViewModel.mRouterRunningStateInfo.getValue().mWanlan2LinkMode;
        // Any mode other than exactly "PPPOE", including null, shows the DHCP text; equals is
        // called on the literal, so a null mode does not throw.
        setText(mWlan1Summary, getString("PPPOE".equals(wan1) ? R.string.dual_wlan_status_ppoe : R.string.dual_wlan_status_dhcp));
        setText(mWlan2Summary, getString("PPPOE".equals(wan2) ? R.string.dual_wlan_status_ppoe : R.string.dual_wlan_status_dhcp));
        String state1 = mViewModel.mRouterRunningStateInfo.getValue().mWanlan1LinkState;
        String state2 = mViewModel.mRouterRunningStateInfo.getValue().mWanlan2LinkState;

        boolean portOut1 = "port_out".equals(state1);
        boolean portOut2 = "port_out".equals(state2);

        // A disabled row no longer performs clicks, so a port-out port cannot open its settings
        // screen.
        mParameter_wlan1.setEnabled(!portOut1);
        mParameter_wlan2.setEnabled(!portOut2);
        if (portOut1) {
            setText(mWlan1Summary, getString(R.string.dual_wlan_port_out));
        }
        if (portOut2) {
            setText(mWlan2Summary, getString(R.string.dual_wlan_port_out));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dual_wlan_setting, container, false);
        return view;
    }

    @Override
    public void onChanged(Object object) {
        updateViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(DualWlanSettingViewModel.class);
        // The fragment is the lifecycle owner, so updates stop once it is destroyed. If the
        // LiveData already holds a value, that value is delivered when the fragment starts, which
        // runs the first updateViews.
        mViewModel.mAPList.observe(this, this);
        mViewModel.mRouterRunningStateInfo.observe(this, this);
    }

    @Override
    public void initViews() {
        mParameter_wlan1.setOnClickListener(v ->
                startActivity(SubActivity.getLaunchIntent(getContext(), CableDualWlanFragment.class,
                        getString(R.string.dual_wlan_one))));
        mParameter_wlan2.setOnClickListener(v ->
                startActivity(SubActivity.getLaunchIntent(getContext(), CableDualWlanTwoFragment.class,
                        getString(R.string.dual_wlan_two))));
    }
}
