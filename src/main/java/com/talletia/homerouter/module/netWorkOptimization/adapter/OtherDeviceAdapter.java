/*
 * A RecyclerView adapter lists devices from a list of string-keyed maps, one map per row, read
 * through MapHelper with a default for each missing key. Each row shows the device icon, a name,
 * and a detail line that combines the connection type with the online time. The rows form a
 * single-choice list: selectedPosition marks the row drawn as focused. Tapping a row's selector
 * moves the selection, redraws every row and reports the new position to the listener.
 * setOnlineData replaces the list without notifying.
 */
package com.talletia.homerouter.module.netWorkOptimization.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.utils.MapHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OtherDeviceAdapter extends RecyclerView.Adapter<OtherDeviceAdapter.DeviceViewHolder> {

    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        public ImageView deviceIcon;
        public TextView nameText;
        public TextView detailText;
        public ImageView selectorImage;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            deviceIcon = itemView.findViewById(R.id.img_device);
            nameText = itemView.findViewById(R.id.txt_device_name);
            detailText = itemView.findViewById(R.id.txt_device_detail);
            selectorImage = itemView.findViewById(R.id.img_device_selector);
        }
    }

    /**
     * Starts at 0, so the first row is drawn as selected before any tap.
     */
    public int selectedPosition = 0;
    /**
     * Starts empty, so getItemCount returns 0 until setOnlineData is called.
     */
    public List<Map<String, Object>> onlineData = new ArrayList<>();
    public Context context;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * When null, a tap only moves the selection.
     */
    public OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public OtherDeviceAdapter(Context mContext) {
        context = mContext;
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View devicesListView = LayoutInflater.from(this.context).inflate(R.layout.other_devices_item, parent, false);
        return new DeviceViewHolder(devicesListView);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Missing keys fall back to the given defaults: empty strings, Band -1, ifType 0, logo 0
        // and duration 0.
        String ip = MapHelper.getListMapValue(onlineData, position, "accessDeviceIP", "");
        String mac = MapHelper.getListMapValue(onlineData, position, "detailMacAddrValue", "");
        String deviceName = MapHelper.getListMapValue(onlineData, position, "accessDeviceName", "");
        String instName = MapHelper.getListMapValue(onlineData, position, "instName", "");
        // The default -1 matches none of the band cases below, so the label then comes from
        // ifType.
        int band = MapHelper.getListMapValue(onlineData, position, "Band", -1);
        int ifType = MapHelper.getListMapValue(onlineData, position, "ifType", 0);
        String onlineTime = MapHelper.getListMapValue(onlineData, position, "detailOnlineTimeValue", "");
        String upSpeed = MapHelper.getListMapValue(onlineData, position, "accessDeviceUpSpeed", "");
        String downSpeed = MapHelper.getListMapValue(onlineData, position, "accessDeviceDownSpeed", "");
        int devLogo = MapHelper.getListMapValue(onlineData, position, "accessDeviceLogo", 0);
        String totalFlow = MapHelper.getListMapValue(onlineData, position, "detailTotalFlowValue", "");
        int onlineDuration = MapHelper.getListMapValue(onlineData, position, "onlineDuration", 0);

        // Both branches set the image, because a recycled row may carry the other state.
        if (position == selectedPosition) {
            holder.selectorImage.setImageDrawable(context.getDrawable(R.drawable.select_foucs));
        } else {
            holder.selectorImage.setImageDrawable(context.getDrawable(R.drawable.select_normal));
        }
        // The logo value is used directly as a drawable resource id.
        holder.deviceIcon.setImageResource(devLogo);
        //如果终端名字为空且为有线接入，取默认名称
        if (TextUtils.isEmpty(deviceName) && ifType == 1) {
            holder.nameText.setText(R.string.hrouter_string_access_device_main_online_pc_name);
        } else {
            holder.nameText.setText(deviceName);
        }
        String strShow = "";
        // Band is checked first: 0 gives the wired label, and 1 and 2 each give their own band
        // label; any other band falls back to ifType, where 1 gives wired and any other value
        // gives wireless. For example, Band -1 with ifType 1 gives the wired label.
        if (band == 0) {
            strShow = context.getResources().getString(R.string.hrouter_string_access_device_ifType_wired);
        } else if (band == 1) {
            strShow = context.getResources().getString(R.string.hrouter_string_access_device_mesh_ifType_24);
        } else if (band == 2) {
            strShow = context.getResources().getString(R.string.hrouter_string_access_device_mesh_ifType_5);
        } else {
            if (ifType == 1) {
                strShow = context.getResources().getString(R.string.hrouter_string_access_device_ifType_wired);
            } else {
                strShow = context.getResources().getString(R.string.hrouter_string_access_device_ifType_wireless);
            }
        }
        // The format string takes two arguments, in this order: the connection label and the
        // online time.
        holder.detailText.setText(String.format(context.getResources().getString(R.string.hrouter_string_access_device_main_mesh_online_message), strShow, onlineTime));
        holder.selectorImage.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View view) {
                // The position captured at bind time is reused here; the full rebind that follows
                // builds fresh listeners with current positions.
                selectedPosition = position;
                // A full redraw is needed because both the old and the new selected rows change
                // their images.
                notifyDataSetChanged();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(selectedPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return onlineData.size();
    }

    /**
     * The reference is stored as given; the caller must notify the adapter to redraw.
     */
    public void setOnlineData(List<Map<String, Object>> data) {
        this.onlineData = data;
    }

}
