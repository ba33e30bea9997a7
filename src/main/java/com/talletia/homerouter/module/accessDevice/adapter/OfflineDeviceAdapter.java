/*
 * Lists devices that are currently offline, one row per map in deviceList. Each row shows a logo,
 * a name, a last-active message and a badge for devices under youth mode. Data comes in through
 * setData, and RecyclerView drives getItemCount, onCreateViewHolder and onBindViewHolder over that
 * list. Tapping a row packs the row's values into a Bundle and opens the device detail screen with
 * an offline flag set.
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
import android.widget.LinearLayout;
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

public class OfflineDeviceAdapter extends RecyclerView.Adapter<OfflineDeviceAdapter.OfflineDeviceViewHolder> {

    public Context context;
    public List<Map<String, Object>> deviceList = new ArrayList<>();

    public OfflineDeviceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the given reference without copying or notifying, so call notifyDataSetChanged or
     * similar afterwards; never pass null, since getItemCount dereferences the list.
     */
    public void setData(List<Map<String, Object>> deviceList) {
        this.deviceList = deviceList;
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull OfflineDeviceViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Every value below is read from the map at this position by key, with the last argument
        // as the default for a missing key, such as 0 for the logo id or false for the youth flag.
        String mac = MapHelper.getListMapValue(deviceList, position, "detailMacAddrValue", "");
        String name = MapHelper.getListMapValue(deviceList, position, "accessDeviceName", "");
        String instName = MapHelper.getListMapValue(deviceList, position, "instName", "");
        String onlineTime = MapHelper.getListMapValue(deviceList, position, "detailOnlineTimeValue", "");
        String lastActiveTime = MapHelper.getListMapValue(deviceList, position, "LastActiveChangeTime", "");
        int logo = MapHelper.getListMapValue(deviceList, position, "accessDeviceLogo", 0);
        int ifType = MapHelper.getListMapValue(deviceList, position, "ifType", 0);
        int onlineTimes = MapHelper.getListMapValue(deviceList, position, "onlineDuration", 0);
        boolean isYouth = MapHelper.getListMapValue(deviceList, position, "YouthModeContains", false);
        // Visibility is set on every bind, so a recycled row never keeps the badge from the device
        // it showed before; GONE also frees the badge's space.
        holder.protectView.setVisibility(isYouth ? View.VISIBLE : View.GONE);
        holder.logoView.setImageResource(logo);
        // ifType 1 is a wired (LAN) connection
        if (TextUtils.isEmpty(name) && ifType == 1) {
            holder.nameView.setText(R.string.hrouter_string_access_device_main_online_pc_name);
        } else {
            holder.nameView.setText(name);
        }
        // A null or empty last-active time becomes an empty string, so the message is formatted
        // with "" rather than the text "null".
        String time = !TextUtils.isEmpty(lastActiveTime) ? lastActiveTime : "";
        holder.messageView.setText(context.getResources().
                getString(R.string.hrouter_string_access_device_main_offline_message, time));
        holder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // An offline device has no current address, so both IP entries hold the
                // placeholder "--" while the MAC, name and logo identify it.
                bundle.putString("accessDeviceIP", "--");
                bundle.putString("accessDeviceIPv6", "--");
                bundle.putString("detailMacAddrValue", mac);
                bundle.putInt("accessDeviceLogo", logo);
                bundle.putString("accessDeviceName", name);
                bundle.putString("instName", instName);
                bundle.putInt("onlineDuration", onlineTimes);
                bundle.putInt("ifType", ifType);
                // index is the adapter position captured when this row was bound, not re-read at
                // click time.
                bundle.putInt("index", position);
                // Marks the detail screen as opened from the offline list; the online adapter does
                // not set this key.
                bundle.putBoolean("offline", true);
                BaseActivity.startActivity(context, TopoAccessSubDeviceFragment.class.getCanonicalName(), bundle, true);
            }
        });
    }

    @NonNull
    @Override
    public OfflineDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OfflineDeviceViewHolder(LayoutInflater.from(context).
                inflate(R.layout.hrouter_item_access_offline_adapter, parent, false));
    }

    /**
     * Static, so holders keep no adapter reference; each view is looked up once here and reused on
     * every rebind.
     */
    public static class OfflineDeviceViewHolder extends RecyclerView.ViewHolder {
        public ImageView logoView;
        public TextView nameView;
        public TextView messageView;
        public LinearLayout layoutView;
        public ImageView protectView;

        public OfflineDeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.device_logo);
            nameView = itemView.findViewById(R.id.device_name);
            messageView = itemView.findViewById(R.id.device_message);
            layoutView = itemView.findViewById(R.id.device_layout);
            protectView = itemView.findViewById(R.id.offline_device_protect);
        }
    }
}
