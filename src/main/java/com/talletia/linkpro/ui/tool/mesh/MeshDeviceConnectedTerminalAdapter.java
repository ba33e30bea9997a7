/*
 * Lists the client devices attached to one mesh node in a RecyclerView, one row per
 * ClientDeviceInfo, each with an icon and the host name. The owner passes a list to setData, which
 * redraws every row. Each row's icon comes from MacManufactureUtil, looked up by host name and
 * MAC. Tapping a row opens DeviceItemFragment in a SubActivity, passing the host name and the MAC
 * as the "mac_addr" extra.
 */
package com.talletia.linkpro.ui.tool.mesh;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.detail.DeviceItemFragment;
import com.talletia.linkpro.utils.MacManufactureUtil;

import java.util.List;

public class MeshDeviceConnectedTerminalAdapter extends RecyclerView.Adapter<MeshDeviceConnectedTerminalAdapter.OnlineDeviceViewHolder> {
    private List<ClientDeviceInfo> mDeviceList;
    private Context mContext;
    private MacManufactureUtil mMacUtil;

    public MeshDeviceConnectedTerminalAdapter(Context context) {
        mContext = context;
        mMacUtil = new MacManufactureUtil(mContext);
    }

    @Override
    public int getItemCount() {
        // Until setData is first called the list is null, so the adapter reports zero rows instead
        // of failing.
        return mDeviceList == null ? 0 : mDeviceList.size();
    }

    public void setData(List<ClientDeviceInfo> list) {
        // The caller's list is kept by reference and every row is redrawn; passing null empties
        // the view, because getItemCount then returns 0.
        mDeviceList = list;
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public OnlineDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.mesh_detail_online_device_item, parent, false);
        return new OnlineDeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OnlineDeviceViewHolder holder, int position) {
        ClientDeviceInfo deviceItem = mDeviceList.get(position);
        String name = deviceItem.mHostName;
        int resId = mMacUtil.getDeviceImageByManufactureOrMac(name, deviceItem.mMAC);
        holder.mIcon.setImageResource(resId);
        holder.mTitle.setText(name);
        // The listener captures this row's own name and MAC, so a recycled holder gets a fresh
        // listener on each bind and never opens a previous row's device.
        holder.itemView.setOnClickListener(view -> {
            Intent mIntent = SubActivity.getLaunchIntent(view.getContext(), DeviceItemFragment.class, name);
            mIntent.putExtra("mac_addr", deviceItem.mMAC);
            view.getContext().startActivity(mIntent);
        });
    }

    public static class OnlineDeviceViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIcon;
        public TextView mTitle;

        public OnlineDeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            mTitle = itemView.findViewById(R.id.title);
        }
    }
}
