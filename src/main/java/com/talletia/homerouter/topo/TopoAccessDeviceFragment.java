/*
 * Shows one access device's name. onCreate reads the accessDeviceName and ifType arguments and
 * takes the current CPE device, access device and parent manager from shared singletons. It also
 * takes the router ability when a device is present. onCreateView then sets the host's title to
 * the name and fills the name text. It depends on this order, since the view code reads fields set
 * in onCreate.
 */
package com.talletia.homerouter.topo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;

import lib.zte.router.business.CPEAccessDevice;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPEParentManage;
import lib.zte.router.entity.RouterAbility;

public class TopoAccessDeviceFragment extends Fragment {
    private String deviceName;
    private TextView deviceNameTV;
    private int deviceLineType;
    private RecyclerView rvOnlineTopo;
    private CPEDevice cpeDevice;
    private CPEAccessDevice cpeAccessDevice;
    private RouterAbility routerAbility;
    private CPEParentManage cpeParentManage;

    /**
     * Needs deviceNameTV, so it is only called from onCreateView after the lookup.
     */
    private void initView() {

        // unnamed device on interface type 1 gets the default PC name
        if (TextUtils.isEmpty(deviceName) && deviceLineType == 1){
            deviceNameTV.setText(R.string.hrouter_string_access_device_main_online_pc_name);
        }else {
            deviceNameTV.setText(deviceName);
        }
    }

    private void initViewData(){
        // Requires arguments to be set; a missing name gives null and a missing ifType gives 0,
        // which never triggers the PC fallback.
        deviceName = getArguments().getString("accessDeviceName");
        deviceLineType = getArguments().getInt("ifType");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewData();
        cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        cpeAccessDevice = CPEBusinessAdapterAdapter.getCpeAccessDevice();
        cpeParentManage = CPEBusinessAdapterAdapter.getParentManage();
        // Without a current device, routerAbility stays null.
        if(cpeDevice != null){
            routerAbility = cpeDevice.getRouterAbility();
        }
    }

    /**
     * The host must be a BaseActivity or the cast throws. The title uses the raw name, so an empty
     * name gives an empty title even when the text view shows the PC fallback.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity)getActivity()).updateTitle(deviceName);
        View view = inflater.inflate(R.layout.hrouter_fragment_topo_access_device, container, false);
        deviceNameTV = view.findViewById(R.id.device_name);
        rvOnlineTopo = view.findViewById(R.id.rv_online_topo);
        initView();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
