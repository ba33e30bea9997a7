/*
 * Binds a list of compound devices to rows that each show the device icon, the device name with a
 * MAC suffix when netConfigAbility is present, and a configure button. The list comes from setData
 * and is read directly on each bind. Pressing a row's button hands that row's CompoundDeviceInfo
 * to the SelectItemCallback given at construction.
 */
package com.talletia.smarthome.ui.wiget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talletia.common.backend.entity.BasicDeviceInfo;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.utils.Utils;
import com.talletia.smarthome.R;

import java.util.List;

public class DeviceConfigAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "DevicePagerAdapter";
    public Context context;
    /**
     * Null until setData is called; getItemCount then reports 0.
     */
    public List<CompoundDeviceInfo> devices;
    public SelectItemCallback callback;//点击配置按钮的回调

    public DeviceConfigAdapter(Context context, SelectItemCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView binds no rows before setData.
        return devices == null ? 0 : devices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
        // Skips positions outside the current list, which can occur if the list was replaced or
        // shrunk without notifying the adapter.
        if(position < 0 || position >= devices.size())
        {
            return;
        }
        final CompoundDeviceInfo item = devices.get(position);
        BasicDeviceInfo basicDeviceInfo = item.basicDeviceInfo;
        String url = Utils.getNewIconUrl(basicDeviceInfo.odm, basicDeviceInfo.model, "",
                basicDeviceInfo.deviceManufacturer, basicDeviceInfo.style,
                "devAdd", "devSmall");
            // Loads through the application context, so the request is not tied to an activity's
            // lifecycle; the default device icon shows while loading and on failure.
            Glide.with(context.getApplicationContext())
                    .load(url)
                    .skipMemoryCache(false)
                    .placeholder(R.drawable.ic_device_default)
                    .error(R.drawable.ic_device_default)
                    .into(deviceViewHolder.icon);

        String deviceName = item.basicDeviceInfo.name;
        if(item.basicDeviceInfo.netConfigAbility != null)//名称后面拼接MAC后缀
        {
            // The suffix is appended with no separator.
            deviceName += item.basicDeviceInfo.netConfigAbility.getMacSuffix();
        }
        deviceViewHolder.name.setText(deviceName);

        Button deviceConfig = ((DeviceViewHolder) holder).configButton;
        // The listener captures this bind's item, so a recycled holder gets a fresh listener for
        // its new device. Presses are ignored when callback is null.
        deviceConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSelect(item);
                }
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.show_config_device_dialog_view, parent, false);
        return new DeviceViewHolder(view);
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public Button configButton;
        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.device_pic);
            name = itemView.findViewById(R.id.device_name);
            configButton = itemView.findViewById(R.id.device_config);
        }
    }

    public void setData(List<CompoundDeviceInfo> list) {
        // Stores the list by reference and does not notify the adapter, so the caller must notify
        // it for the RecyclerView to redraw; later changes to the same list show up on the next
        // bind.
        devices = list;
    }

    public interface SelectItemCallback {
        void onSelect(CompoundDeviceInfo devicetype);
    }
}
