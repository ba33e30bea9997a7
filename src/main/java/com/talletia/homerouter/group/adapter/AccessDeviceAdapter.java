/*
 * Shows a list of access devices in a RecyclerView, one row per DeviceInfo from the list given to
 * the constructor. Each bind looks up the row's text and image views in the inflated device item
 * layout. It fills in name, Wi‑Fi, connection time, upload and download rates, and a status icon
 * chosen by the connection flag. The list is held by reference, so later changes to it appear only
 * after the caller notifies the adapter.
 */
package com.talletia.homerouter.group.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.group.bean.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class AccessDeviceAdapter extends RecyclerView.Adapter<AccessDeviceAdapter.ViewHolder> {
    /**
     * Replaced by the constructor argument; a null list is allowed and simply yields no rows.
     */
    public List<DeviceInfo> devices = new ArrayList<>();

    public AccessDeviceAdapter(List<DeviceInfo> devices){
        this.devices = devices;
    }

    @Override
    public int getItemCount() {
        return devices == null ? 0 : devices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // The position comes from RecyclerView and stays below getItemCount, so the list is
        // non-null whenever this runs.
        DeviceInfo deviceInfo = devices.get(i);

        // Views are found by id on each bind instead of through the holder's fields.
        TextView deviceName = viewHolder.itemView.findViewById(R.id.group_device_name);
        ImageView ivStatus = viewHolder.itemView.findViewById(R.id.iv_device_status);
        TextView tvWhichWifi = viewHolder.itemView.findViewById(R.id.tv_which_wifi);
        TextView tvConnectTime = viewHolder.itemView.findViewById(R.id.tv_connect_time);
        TextView tvUploadRate = viewHolder.itemView.findViewById(R.id.tv_upload_rate);
        TextView tvDownloadRate = viewHolder.itemView.findViewById(R.id.tv_download_rate);

        deviceName.setText(deviceInfo.getDeviceName());//设备名称
        tvWhichWifi.setText(deviceInfo.getWhichWifi());//连接哪一个wifi
        tvConnectTime.setText(deviceInfo.getConnectTime());//连接时长
        tvUploadRate.setText(deviceInfo.getUploadRate());//上传速率
        tvDownloadRate.setText(deviceInfo.getDownloadRate());//下载速率

        // Connected devices get the toolbox status drawable; any other state gets the fallback
        // drawable.
        if(deviceInfo.isConnectStatus()){
            ivStatus.setImageResource(R.drawable.router_toolbox_status);
        }else{
            ivStatus.setImageResource(R.drawable.about);
        }
    }

    /**
     * Inflates with the parent so the row gets proper layout parameters, but with attachToRoot
     * false, since RecyclerView attaches the row itself and adding it twice would throw.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //加载item布局文件 创建item布局
        View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hrouter_device_item, viewGroup, false);
        // 创建一个ViewHolder
        return new ViewHolder(item);
    }

    /**
     * Looks up its views once, by the add-device item ids, when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public final CheckBox checkBox;
        public final TextView deviceName;
        public final TextView whichWifi;
        public final TextView connectTime;
        public final ImageView statusIcon;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.add_device_item_check);
            deviceName = itemView.findViewById(R.id.add_device_name);
            whichWifi = itemView.findViewById(R.id.tv_add_device_which_wifi);
            connectTime = itemView.findViewById(R.id.tv_add_device_connect_time);
            statusIcon = itemView.findViewById(R.id.iv_add_device_status);
        }
    }
}
