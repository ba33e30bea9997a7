/*
 * Binds a list of per-device maps to rows of a RecyclerView that shows devices attached to a mesh
 * node. The list is set from outside, and onCreateViewHolder inflates a row and caches its views
 * in MeshDeviceViewHolder. onBindViewHolder reads one map by position, works out the name,
 * connection label, online time and signal icon, and fills the row. A row click packs that
 * device's fields into a Bundle and hands it to OnItemClickListener, so the listener must be set
 * before rows can be clicked.
 */
package com.talletia.homerouter.topo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.utils.MapHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TopoAccessMeshDeviceAdapter extends RecyclerView.Adapter<TopoAccessMeshDeviceAdapter.MeshDeviceViewHolder> {
    public static final String TAG = TopoAccessMeshDeviceAdapter.class.getSimpleName();
    public Context context;
    /**
     * Each map holds one device's fields under string keys such as "accessDeviceName" and "Rssi";
     * the adapter only reads them.
     */
    public List<Map<String, Object>> meshDeviceData = new ArrayList<>();
    public OnItemClickListener onItemClickListener;

    public TopoAccessMeshDeviceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return meshDeviceData.size();
    }

    /**
     * Stores the given list reference rather than copying it. Nothing here refreshes the view, so
     * the caller has to notify the adapter after setting new data.
     */
    public void setMeshDeviceData(List<Map<String, Object>> data) {
        this.meshDeviceData = data;
    }

    /**
     * Must be set before any row is clicked, because the click handler calls this listener
     * directly.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull MeshDeviceViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Each value is looked up by key in the map at this position, with a fallback per key:
        // "accessDeviceIPv6" falls back to "--", and "Band" falls back to -1, which lands in the
        // default branch of the band switch.
        final String ip = MapHelper.getListMapValue(meshDeviceData, position, "accessDeviceIP", "");
        final String ipv6 = MapHelper.getListMapValue(meshDeviceData, position, "accessDeviceIPv6", "--");
        final String mac = MapHelper.getListMapValue(meshDeviceData, position, "detailMacAddrValue", "");
        final String name = MapHelper.getListMapValue(meshDeviceData, position, "accessDeviceName", "");
        final String instName = MapHelper.getListMapValue(meshDeviceData, position, "instName", "");
        final int isBand = MapHelper.getListMapValue(meshDeviceData, position, "Band", -1);
        final int ifType = MapHelper.getListMapValue(meshDeviceData, position, "ifType", 0);
        final String onlineTime = MapHelper.getListMapValue(meshDeviceData, position, "detailOnlineTimeValue", "");
        final String uploadRate = MapHelper.getListMapValue(meshDeviceData, position, "accessDeviceUpSpeed", "");
        final String downloadRate = MapHelper.getListMapValue(meshDeviceData, position, "accessDeviceDownSpeed", "");
        final int logo = MapHelper.getListMapValue(meshDeviceData, position, "accessDeviceLogo", 0);
        final String totalFlowValue = MapHelper.getListMapValue(meshDeviceData, position, "detailTotalFlowValue", "");
        final int onlineDuration = MapHelper.getListMapValue(meshDeviceData, position, "onlineDuration", 0);
        final String connecting;
        int signalIconVisibility = View.VISIBLE;
        // RSSI is read as an int with fallback 0, and the strength ladder below treats 0 as the
        // strongest level.
        int rssi=MapHelper.getListMapValue(meshDeviceData,position,"Rssi",0);
        Log.w(TAG, "onBindViewHolder: rssi = " + rssi);

        holder.deviceIcon.setImageResource(logo);
        // A wired row (ifType 1) with an empty name shows the generic PC label. Any other row with
        // an empty name gets the empty string, which leaves the name blank.
        if (TextUtils.isEmpty(name)) {
            if (ifType == 1) {
                holder.nameText.setText(R.string.hrouter_string_access_device_main_online_pc_name);
            } else {
                holder.nameText.setText(name);
            }
        } else {
            holder.nameText.setText(name);
        }
        // An empty online time is replaced by a fixed resource string, so the message line always
        // has a time part.
        String time=onlineTime;
        if (TextUtils.isEmpty(time)) {
            time = context.getResources().getString(R.string.hrouter_string_access_device_main_online_time_1);
        }
        // Band 0 counts as wired, and 1 and 2 use the mesh band labels. Any other value, including
        // the missing-key -1, falls back to ifType: 1 is wired and anything else is wireless.
        // The signal icon is hidden for wired rows and shown otherwise.
        switch (isBand) {
            case 0:
                connecting = context.getResources().getString(R.string.hrouter_string_access_device_ifType_wired);
                signalIconVisibility = View.INVISIBLE;
                break;
            case 1:
                connecting = context.getResources().getString(R.string.hrouter_string_access_device_mesh_ifType_24);
                signalIconVisibility = View.VISIBLE;
                break;
            case 2:
                connecting = context.getResources().getString(R.string.hrouter_string_access_device_mesh_ifType_5);
                signalIconVisibility = View.VISIBLE;
                break;
            default:

                if (ifType == 1) {
                    connecting = context.getResources().getString(R.string.hrouter_string_access_device_ifType_wired);
                    signalIconVisibility = View.INVISIBLE;
                } else {
                    connecting = context.getResources().getString(R.string.hrouter_string_access_device_ifType_wireless);
                    signalIconVisibility = View.VISIBLE;
                }
                break;
        }
        // Strength is bucketed on the absolute RSSI, so the sign does not matter. For example, -50
        // gives 50, which falls in 45..59 and picks wifi_two, while -80 gives 80 and picks
        // wifi_zero. The icon is set on wired rows too, where it stays invisible.
        int wifiStatus = 0;
        if (Math.abs(rssi) < 45) {
            wifiStatus = R.drawable.wifi_three;
        } else if (Math.abs(rssi) >= 45 && Math.abs(rssi) < 60) {
            wifiStatus = R.drawable.wifi_two;
        } else if (Math.abs(rssi) >= 60 && Math.abs(rssi) < 75) {
            wifiStatus = R.drawable.wifi_one;
        } else {
            wifiStatus = R.drawable.wifi_zero;
        }
        // The message resource is a format string that takes the connection label first and the
        // online time second.
        holder.messageText.setText(String.format(context.getResources().getString(R.string.hrouter_string_access_device_main_mesh_online_message), connecting, time));
        holder.uploadRateText.setText(uploadRate);
        holder.downloadRateText.setText(downloadRate);
        holder.wifiStatusIcon.setVisibility(signalIconVisibility);
        holder.wifiStatusIcon.setImageResource(wifiStatus);

        final int finalIsBand = isBand;
        final int finalIfType = ifType;
        // The handler captures the values read at bind time, including this position, so a click
        // reports the row as it was last bound.
        holder.deviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("accessDeviceIP", ip);
                bundle.putString("accessDeviceIPv6", ipv6);
                bundle.putString("detailMacAddrValue", mac);
                bundle.putInt("accessDeviceLogo", logo);
                bundle.putString("accessDeviceName", name);
                bundle.putString("instName", instName);
                bundle.putString("detailTotalFlowValue", totalFlowValue);
                bundle.putInt("onlineDuration", onlineDuration);
                bundle.putInt("ifType", finalIfType);
                // The band goes out under "isBand", although it was read from the map key "Band".
                bundle.putInt("isBand", finalIsBand);
                bundle.putString("accessDeviceUpSpeed", uploadRate);
                bundle.putString("accessDeviceDownSpeed", downloadRate);
                bundle.putInt("index", position);
                onItemClickListener.onItemClickListener(bundle);
            }
        });
    }

    @NonNull
    @Override
    public MeshDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView, not the inflater, adds the row to the
        // parent.
        View view = LayoutInflater.from(context).inflate(R.layout.hrouter_mesh_access_device_item, parent, false);
        return new MeshDeviceViewHolder(view);
    }

    /**
     * Holds the row's views, which are looked up once per inflated row so that rebinding does not
     * search the layout again.
     */
    public static class MeshDeviceViewHolder extends RecyclerView.ViewHolder {

        public ImageView deviceIcon;
        public TextView nameText;
        public LinearLayout deviceLayout;
        public TextView messageText;
        public TextView uploadRateText;
        public TextView downloadRateText;
        public ImageView wifiStatusIcon;

        public MeshDeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            deviceIcon = itemView.findViewById(R.id.iv_mesh_device);
            deviceLayout = itemView.findViewById(R.id.ll_mesh_device_layout);
            nameText = itemView.findViewById(R.id.tv_mesh_device_name);
            messageText = itemView.findViewById(R.id.tv_mesh_device_message);
            uploadRateText = itemView.findViewById(R.id.tv_mesh_upload_rate);
            downloadRateText = itemView.findViewById(R.id.tv_mesh_download_rate);
            wifiStatusIcon = itemView.findViewById(R.id.iv_mesh_wifi_status);
        }
    }

    /**
     * Receives the clicked device's fields in a Bundle keyed mostly by the source map's names,
     * plus "index" for the row position and "isBand" for the band.
     */
    public interface OnItemClickListener {
        void onItemClickListener(Bundle bundle);
    }
}
