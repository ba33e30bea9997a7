/*
 * Lists online devices, showing a logo, a name, a connection-and-duration message, up and down
 * speed and a youth-mode badge. setOnlineData supplies the list of per-device maps, and
 * RecyclerView binds each row from it. A tap copies that row's values, including addresses,
 * traffic and speeds, into a Bundle for the device detail screen. The connection label comes from
 * the band value first, and from ifType only when band is not 0, 1 or 2.
 */
package com.talletia.homerouter.module.accessDevice.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.utils.MapHelper;
import com.talletia.homerouter.topo.TopoAccessSubDeviceFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OnlineDeviceAdapter extends RecyclerView.Adapter<OnlineDeviceAdapter.OnlineDeviceViewHolder> {

    public Context context;
    public List<Map<String, Object>> deviceList = new ArrayList<>();

    public OnlineDeviceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list without copying it or sending a change notification, so the caller
     * notifies the adapter afterwards; the list must not be null because getItemCount reads its
     * size.
     */
    public void setOnlineData(List<Map<String, Object>> deviceList) {
        this.deviceList = deviceList;
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull OnlineDeviceViewHolder holder, @SuppressLint("RecyclerView") int position) {
        String ip = MapHelper.getListMapValue(deviceList,
                position, "accessDeviceIP", "");
        // IPv6 defaults to "--" while IPv4 defaults to an empty string, so a device with no IPv6
        // entry passes the placeholder on to the detail screen.
        String ipv6 = MapHelper.getListMapValue(deviceList,
                position, "accessDeviceIPv6", "--");
        String mac = MapHelper.getListMapValue(deviceList,
                position, "detailMacAddrValue", "");
        String name = MapHelper.getListMapValue(deviceList,
                position, "accessDeviceName", "");
        String instName = MapHelper.getListMapValue(deviceList,
                position, "instName", "");
        // The default of -1 matches none of the band cases, so a map without "Band" falls through
        // to the ifType check below.
        int band = MapHelper.getListMapValue(deviceList, position, "Band", -1);
        int ifType = MapHelper.getListMapValue(deviceList, position, "ifType", 0);
        String onlineTime = MapHelper.getListMapValue(deviceList, position, "detailOnlineTimeValue", "");
        String upSpeed = MapHelper.getListMapValue(deviceList, position, "accessDeviceUpSpeed", "");
        String downSpeed = MapHelper.getListMapValue(deviceList, position, "accessDeviceDownSpeed", "");
        int logo = MapHelper.getListMapValue(deviceList, position, "accessDeviceLogo", 0);
        String totalFlow = MapHelper.getListMapValue(deviceList, position, "detailTotalFlowValue", "");
        int onlineDuration = MapHelper.getListMapValue(deviceList, position, "onlineDuration", 0);
        boolean isYouth = MapHelper.getListMapValue(deviceList, position, "YouthModeContains", false);
        holder.protectView.setVisibility(isYouth ? View.VISIBLE : View.GONE);
        holder.logoView.setImageResource(logo);
        // ifType 1 is a wired (LAN) connection
        if (TextUtils.isEmpty(name) && ifType == 1) {
            holder.nameView.setText(R.string.hrouter_string_access_device_main_online_pc_name);
        } else {
            holder.nameView.setText(name);
        }
        // An empty online time is replaced by a fixed resource string, so the message never
        // carries a blank duration.
        String onlineTi = TextUtils.isEmpty(onlineTime) ? context.getResources().
                getString(R.string.hrouter_string_access_device_main_online_time_1) : onlineTime;
        String ti;
        // band: 0 wired, 1 2.4 GHz, 2 5 GHz; otherwise fall back to ifType
        if (band == 0) {
            ti = context.getResources().getString(R.string.hrouter_string_access_device_ifType_wired);
        } else if (band == 1) {
            ti = context.getResources().getString(R.string.hrouter_string_access_device_mesh_ifType_24);
        } else if (band == 2) {
            ti = context.getResources().getString(R.string.hrouter_string_access_device_mesh_ifType_5);
        } else if (ifType == 1) {
            ti = context.getResources().getString(R.string.hrouter_string_access_device_ifType_wired);
        } else {
            ti = context.getResources().getString(R.string.hrouter_string_access_device_ifType_wireless);
        }
        // The template takes two arguments in this order: the connection label, then the online
        // time text.
        holder.messageView.setText(String.format(context.getResources().
                        getString(R.string.hrouter_string_access_device_main_mesh_online_message), ti, onlineTi));
        // Speed strings are shown as read, with no unit or formatting added here; a missing key
        // leaves the view empty.
        holder.upSpeedView.setText(upSpeed);
        holder.downSpeedView.setText(downSpeed);
        holder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("accessDeviceIP", ip);
                bundle.putString("accessDeviceIPv6", ipv6);
                bundle.putString("detailMacAddrValue", mac);
                bundle.putInt("accessDeviceLogo", logo);
                bundle.putString("accessDeviceName", name);
                bundle.putString("instName", instName);
                bundle.putString("detailTotalFlowValue", totalFlow);
                bundle.putInt("onlineDuration", onlineDuration);
                bundle.putInt("ifType", ifType);
                // Band is passed under the key "isBand", not "Band", so the detail screen must
                // read that name; the raw value, including -1, is sent.
                bundle.putInt("isBand", band);
                bundle.putString("accessDeviceUpSpeed", upSpeed);
                bundle.putString("accessDeviceDownSpeed", downSpeed);
                // index is the adapter position at bind time, captured by the listener rather than
                // read when tapped.
                bundle.putInt("index", position);
                BaseActivity.startActivity(context, TopoAccessSubDeviceFragment.class.getCanonicalName(), bundle, true);
            }
        });
    }

    @NonNull
    @Override
    public OnlineDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OnlineDeviceViewHolder(LayoutInflater.from(context).
                inflate(R.layout.hrouter_item_access_online_device_adapter, parent, false));
    }

    /**
     * Static nested holder; each view is found once by id here and reused across binds, so
     * onBindViewHolder must reset every view it touches.
     */
    public static class OnlineDeviceViewHolder extends RecyclerView.ViewHolder {

        public ImageView logoView;
        public TextView nameView;
        public TextView messageView;
        public RelativeLayout layoutView;
        public TextView upSpeedView;
        public TextView downSpeedView;
        public ImageView protectView;

        public OnlineDeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.online_device_logo);
            layoutView = itemView.findViewById(R.id.online_device_layout);
            nameView = itemView.findViewById(R.id.online_device_name);
            messageView = itemView.findViewById(R.id.online_device_message);
            upSpeedView = itemView.findViewById(R.id.online_device_up_speed);
            downSpeedView = itemView.findViewById(R.id.online_device_down_speed);
            protectView = itemView.findViewById(R.id.online_device_protect);
        }
    }
}
