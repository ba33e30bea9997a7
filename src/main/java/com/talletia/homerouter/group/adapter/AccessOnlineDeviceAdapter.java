/*
 * Lists the devices online on the router, one row per map in a list supplied through
 * setOnlineData. Each bind reads the row's fields by key and fills in the logo, the name, a
 * message built from connection type and online time, and the up and down speeds. It then wires a
 * row click that packs those values plus the position into a Bundle for the registered listener.
 * The constructor's context supplies strings and the inflater, and a listener must be set before
 * any row is clicked.
 */
package com.talletia.homerouter.group.adapter;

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
import com.talletia.homerouter.base.utils.MapHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 上网设备列表
public class AccessOnlineDeviceAdapter extends RecyclerView.Adapter<AccessOnlineDeviceAdapter.OnlineDeviceViewHolder> {
    public Context context;
    /**
     * Starts empty and is replaced wholesale by setOnlineData; getItemCount reads its size
     * directly, so it must not be set to null.
     */
    public List<Map<String,Object>> onlineData = new ArrayList<>();
    public OnItemClickListener clickListener;

    public AccessOnlineDeviceAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return onlineData.size();
    }

    public void setOnItemClickListener(OnItemClickListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * Swaps the list reference without notifying; callers refresh the adapter afterwards.
     */
    public void setOnlineData(List<Map<String,Object>> onlineData){
        this.onlineData = onlineData;
    }

    @Override
    public void onBindViewHolder(@NonNull OnlineDeviceViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Each field is looked up by key at this position with the given default; Band defaults to
        // -1 so a missing band falls through to the ifType check below.
        String accessDeviceIP = MapHelper.getListMapValue(onlineData,position,"accessDeviceIP","");
        String detailMacAddrValue = MapHelper.getListMapValue(onlineData,position,"detailMacAddrValue","");
        String accessDeviceName = MapHelper.getListMapValue(onlineData,position,"accessDeviceName","");
        String instName = MapHelper.getListMapValue(onlineData,position,"instName","");
        int isBand = MapHelper.getListMapValue(onlineData,position,"Band",-1).intValue();
        int ifType = MapHelper.getListMapValue(onlineData,position,"ifType",0).intValue();
        String detailOnlineTimeValue = MapHelper.getListMapValue(onlineData,position,"detailOnlineTimeValue","");
        String accessDeviceUpSpeed = MapHelper.getListMapValue(onlineData,position,"accessDeviceUpSpeed","");
        String accessDeviceDownSpeed = MapHelper.getListMapValue(onlineData,position,"accessDeviceDownSpeed","");
        // Used directly as a drawable resource id for the logo.
        int accessDeviceLogo = MapHelper.getListMapValue(onlineData,position,"accessDeviceLogo",0).intValue();
        String detailTotalFlowValue = MapHelper.getListMapValue(onlineData,position,"detailTotalFlowValue","");
        int onlineDuration = MapHelper.getListMapValue(onlineData,position,"onlineDuration",0).intValue();

        holder.logoImage.setImageResource(accessDeviceLogo);
        // A nameless device with ifType 1 is shown with the generic PC name string instead of a
        // blank label.
        if (TextUtils.isEmpty(accessDeviceName) && ifType == 1) {
            holder.nameText.setText(R.string.hrouter_string_access_device_main_online_pc_name);
        } else {
            holder.nameText.setText(accessDeviceName);
        }

        String onlineTime = detailOnlineTimeValue;
        // An empty online time is replaced by a fixed placeholder string.
        if (TextUtils.isEmpty(onlineTime)) {
            onlineTime = this.context.getResources().getString(R.string.hrouter_string_access_device_main_online_time_1);
        }

        String ifType_str;
        // Band picks the label first: 0 gives wired, 1 the mesh _24 string, 2 the mesh _5 string.
        // Any other value, such as the -1 default, falls back to ifType, so Band -1 with ifType 1
        // reads as wired and with ifType 0 as wireless.
        if (isBand == 0){
            ifType_str = this.context.getResources().getString(R.string.hrouter_string_access_device_ifType_wired);
        } else if (isBand == 1){
            ifType_str = this.context.getResources().getString(R.string.hrouter_string_access_device_mesh_ifType_24);
        } else if (isBand == 2){
            ifType_str =  this.context.getResources().getString(R.string.hrouter_string_access_device_mesh_ifType_5);
        } else {
            if (ifType == 1){
                //有线
                ifType_str = this.context.getResources().getString(R.string.hrouter_string_access_device_ifType_wired);
            } else {
                //无线
                ifType_str = this.context.getResources().getString(R.string.hrouter_string_access_device_ifType_wireless);
            }
        }

        // The format string takes the connection label first and the online time second.
        holder.messageText.setText(String.format(this.context.getResources().getString(R.string.hrouter_string_access_device_main_mesh_online_message),
                ifType_str, onlineTime));
        holder.upSpeedText.setText(accessDeviceUpSpeed);
        holder.downSpeedText.setText(accessDeviceDownSpeed);
        // A new listener is set on each bind and captures this row's values, so a recycled holder
        // reports the data it currently shows.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("accessDeviceIP", accessDeviceIP);
                bundle.putString("detailMacAddrValue", detailMacAddrValue);
                bundle.putInt("accessDeviceLogo", accessDeviceLogo);
                bundle.putString("accessDeviceName", accessDeviceName);
                bundle.putString("instName", instName);
                bundle.putString("detailTotalFlowValue", detailTotalFlowValue);
                bundle.putInt("onlineDuration", onlineDuration);
                bundle.putInt("ifType", ifType);
                bundle.putInt("isBand", isBand);
                bundle.putString("accessDeviceUpSpeed", accessDeviceUpSpeed);
                bundle.putString("accessDeviceDownSpeed", accessDeviceDownSpeed);
                // index is the adapter position at bind time.
                bundle.putInt("index", position);
                // Requires a listener from setOnItemClickListener; clicking before one is set
                // throws NullPointerException.
                clickListener.onItemClickListener(bundle);
            }
        });

    }

    @NonNull
    @Override
    public OnlineDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the constructor's context, leaving attachment to RecyclerView.
        return new OnlineDeviceViewHolder(LayoutInflater.from(context).inflate(
                R.layout.hrouter_item_access_online_device_adapter,parent,false
                ));
    }

    /**
     * Holds the row views, found once when the holder is created so each bind reuses them.
     */
    public static class OnlineDeviceViewHolder extends RecyclerView.ViewHolder{
        public ImageView logoImage;
        public RelativeLayout itemLayout;
        public TextView nameText, messageText,upSpeedText,downSpeedText;
        public OnlineDeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            logoImage = itemView.findViewById(R.id.online_device_logo);
            itemLayout = itemView.findViewById(R.id.online_device_layout);
            nameText = itemView.findViewById(R.id.online_device_name);
            messageText = itemView.findViewById(R.id.online_device_message);
            upSpeedText = itemView.findViewById(R.id.online_device_up_speed);
            downSpeedText = itemView.findViewById(R.id.online_device_down_speed);
        }
    }

    /**
     * Receives the clicked row's fields as a Bundle keyed like the data maps, except that Band is
     * stored as isBand, online time is left out and index holds the position.
     */
    public interface OnItemClickListener {
        void onItemClickListener(Bundle bundle);
    }
}
