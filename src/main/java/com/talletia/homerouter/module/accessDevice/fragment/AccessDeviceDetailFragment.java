/*
 * Shows read-only details for one access device. onCreate copies the name, IPv4, IPv6 and MAC
 * strings out of the fragment arguments, and onCreateView sets the activity title, inflates the
 * detail layout and writes those four strings into its text views. The arguments Bundle must be
 * present, because getArguments() is dereferenced without a null check.
 */
package com.talletia.homerouter.module.accessDevice.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;

/**
 * 设备列表详情界面
 */
public class AccessDeviceDetailFragment extends Fragment {
    private String deviceName, deviceIP, deviceIPv6,deviceMac;
    private TextView deviceNameTV, deviceIPTV, deviceIPv6TV,deviceMacTV;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must store each value under these exact keys; a missing key yields null,
        // which the matching TextView shows as empty text.
        deviceName = getArguments().getString("accessDeviceName");
        deviceIP = getArguments().getString("accessDeviceIP");
        deviceIPv6 = getArguments().getString("accessDeviceIPv6");
        deviceMac= getArguments().getString("detailMacAddrValue");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity)getActivity()).updateTitle(getString(R.string.hrouter_string_access_device_sub_device_detail_title));
        // The title call above casts the host to BaseActivity, so this fragment can only be shown
        // inside that activity type.
        View view=inflater.inflate(R.layout.hrouter_fragment_access_device_detail,container,false);
        deviceNameTV=view.findViewById(R.id.detail_device_name);
        deviceIPTV=view.findViewById(R.id.detail_ip_address);
        deviceIPv6TV=view.findViewById(R.id.detail_ipv6_address);
        deviceMacTV=view.findViewById(R.id.detail_mac_address);
        // The values were captured once in onCreate, so a view rebuilt later shows the same
        // strings without reading the arguments again.
        deviceNameTV.setText(deviceName);
        deviceIPTV.setText(deviceIP);
        deviceIPv6TV.setText(deviceIPv6);
        deviceMacTV.setText(deviceMac);
        return view;
    }
}
