/*
 * Shows blacklisted devices in a RecyclerView, one row of logo and name per entry. The owner
 * passes a context to the constructor and supplies a list of per-device maps through
 * setBlackListData. RecyclerView then calls getItemCount, onCreateViewHolder and onBindViewHolder
 * against that shared list. Every row opens the same blacklist screen when tapped.
 */
package com.talletia.homerouter.module.accessDevice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.utils.MapHelper;
import com.talletia.homerouter.module.accessDevice.fragment.AccessDeviceMainFragment;
import com.talletia.homerouter.module.blackList.fragment.BlackListMainFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BlackListDeviceAdapter extends RecyclerView.Adapter<BlackListDeviceAdapter.BlackListDeviceViewHolder> {

    public Context context;
    public List<Map<String, Object>> deviceList = new ArrayList<>();

    public BlackListDeviceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference as is and sends no change notification, so the caller must
     * notify the adapter afterwards; a null list would make getItemCount throw.
     */
    public void setBlackListData(List<Map<String, Object>> deviceList) {
        this.deviceList = deviceList;
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BlackListDeviceViewHolder holder, int position) {
        // The logo is a drawable resource id under "blackDeviceLogo" and the name a string under
        // "blackDeviceName", with 0 and an empty string passed as the defaults.
        int logo = MapHelper.getListMapValue(deviceList, position, "blackDeviceLogo", 0);
        String name = MapHelper.getListMapValue(deviceList, position, "blackDeviceName", "");
        holder.logoView.setImageResource(logo);
        holder.nameView.setText(name);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target does not depend on position and no bundle is passed, so the opened
                // screen receives no data about the tapped row.
                BaseActivity.startActivity(context, BlackListMainFragment.class.getCanonicalName(),
                        AccessDeviceMainFragment.class.getCanonicalName(), null, true);
            }
        });
    }

    @NonNull
    @Override
    public BlackListDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BlackListDeviceViewHolder(LayoutInflater.from(context).
                inflate(R.layout.hrouter_item_access_blacklist_device_adapter, parent, false));
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter; rootView is the
     * whole inflated row and takes the click.
     */
    public class BlackListDeviceViewHolder extends RecyclerView.ViewHolder {
        public ImageView logoView;
        public TextView nameView;
        public View rootView;

        public BlackListDeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            logoView = itemView.findViewById(R.id.blacklist_device_logo);
            nameView = itemView.findViewById(R.id.blacklist_device_name);
        }
    }
}
