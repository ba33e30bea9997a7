/*
 * Shows devices that can be added, each row with a checkbox, and tracks the selection through each
 * DeviceInfo's checked flag. Constructing the adapter stores the list in a static field and
 * unchecks every device, so selection starts empty. Tapping the checkbox or the row flips that
 * device's flag and rebinds all rows. getDeviceInfoCheckedList then reads the flags from the
 * static list to return the selection.
 */
package com.talletia.homerouter.group.adapter;

import android.annotation.SuppressLint;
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

public class AddNewDeviceAdapter extends RecyclerView.Adapter<AddNewDeviceAdapter.ViewHolder> {
    public static int checkedIndex = -1;
    /**
     * Static, so it is shared by every instance and holds the list of whichever adapter was
     * constructed last; getDeviceInfoCheckedList reads from it.
     */
    public static List<DeviceInfo> deviceInfos;

    public AddNewDeviceAdapter(List<DeviceInfo> deviceInfos){
        // Assigns the static field through an instance reference.
        this.deviceInfos = deviceInfos;
        //reset all device status
        for (DeviceInfo device :
                deviceInfos) {
            // Clearing every flag stops reused DeviceInfo objects from carrying a previous
            // selection; a null list throws here.
            device.setChecked(false);
        }
    }

    /**
     * Static entry used by the row click listeners; it forwards to the given adapter.
     */
    public static void toggleDeviceAt(AddNewDeviceAdapter adapter, int position){
        adapter.toggleChecked(position);
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void toggleChecked(int position){
        DeviceInfo deviceInfo = deviceInfos.get(position);
        // Example: an unchecked device becomes checked, and a second tap unchecks it again.
        deviceInfo.setChecked(!deviceInfo.isChecked());

        // A full refresh rebinds every row so each checkbox is set from its device's flag.
        notifyDataSetChanged();//数据发生变化 刷新UI
    }


    //获取选中的设备
    public static List<DeviceInfo> getDeviceInfoCheckedList(){
        // Walks the static list in order, so the result keeps list order and is empty when nothing
        // is checked; it throws if the static list is null.
        List<DeviceInfo> deviceInfoCheckedList = new ArrayList<>();
        for (DeviceInfo info :
                deviceInfos) {
            if(info.isChecked()){
                deviceInfoCheckedList.add(info);
            }
        }
        return deviceInfoCheckedList;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return deviceInfos == null ? 0 : deviceInfos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @SuppressLint("RecyclerView") int i) {
        DeviceInfo deviceItem = deviceInfos.get(i);
        // Null entries still count as rows but are left unbound.
        if(deviceItem ==null){
            return;
        }

        // 设置CheckBox点击事件
        viewHolder.getCheckBox().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //切换选中状态
                toggleDeviceAt(AddNewDeviceAdapter.this,i);
                }
            });
        //加载设备数据
        viewHolder.getAddDeviceNameTv().setText(deviceItem.getDeviceName());
        viewHolder.getAddWhichWifiTv().setText(deviceItem.getWhichWifi());
        viewHolder.getAddDeviceConnectTimeTv().setText(deviceItem.getConnectTime());
        // The checkbox follows the model flag, overriding the state the CheckBox set on its own
        // when tapped.
        viewHolder.getCheckBox().setChecked(deviceItem.isChecked());
        // Connected devices show the view_on drawable, others the fallback drawable.
        if(deviceItem.isConnectStatus()){
            viewHolder.getAddDeviceStatusIv().setImageResource(R.drawable.view_on);
        }else{
            viewHolder.getAddDeviceStatusIv().setImageResource(R.drawable.about);
        }

        //设置点击整个Item项都可选择   holder.itemView代表Item整个条目
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //切换选中状态
                toggleDeviceAt(AddNewDeviceAdapter.this,i);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //加载item布局文件 创建item布局
        View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hrouter_add_device_item, viewGroup, false);
        // 创建一个ViewHolder
        return new ViewHolder(item);
    }

    /**
     * Finds the row views once at creation; the getters hand them out for binding.
     */
    public static  class ViewHolder extends RecyclerView.ViewHolder{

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
        public CheckBox getCheckBox() {
            return checkBox;
        }
        public TextView getAddDeviceNameTv() {
            return deviceName;
        }
        public TextView getAddDeviceConnectTimeTv() {
            return connectTime;
        }
        public TextView getAddWhichWifiTv(){
            return whichWifi;
        }
        public ImageView getAddDeviceStatusIv(){return statusIcon;}
    }
}
