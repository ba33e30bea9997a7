/*
 * Tells DiffUtil which device-list rows are the same device and whether that device's data
 * changed. Identity is decided by item type first and then by device oid, read from a small card's
 * CompoundDeviceInfo or a big card's videoItem. Content equality uses BasicDeviceInfo.equals, and
 * two placeholders count as the same row.
 */
package com.talletia.smarthome.ui.home;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.talletia.common.backend.entity.BasicDeviceInfo;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.utils.ZLog;
import com.talletia.smarthome.ui.CameraBigCard;

public class DiffDataCallback extends DiffUtil.ItemCallback<DeviceSection> {

    @Override
    public boolean areItemsTheSame(@NonNull DeviceSection oldItem, @NonNull DeviceSection newItem) {
        // 判断类型是否一致
        if (oldItem.getItemType() != newItem.getItemType()) {
            ZLog.d(TAG, "areItemsTheSame 1 false");
            // Type is checked first, so the same oid shown once as a big camera card and once as a
            // small card counts as two different rows, handled as a removal plus an insertion
            // rather than an update.
            return false;
        }

        // 两个都是占位符则返回true
        if (oldItem.isPlaceHolder() && newItem.isPlaceHolder()) {
            return true;
        }

        // 对象不能为空
        if (null == oldItem.getObject() || null == newItem.getObject()) {
            return false;
        }
        // 类型一致，根据oid判断是否为同一设备
        CompoundDeviceInfo oldDevice = oldItem.isHeader() && oldItem.getObject() instanceof CameraBigCard
                ? (((CameraBigCard) oldItem.getObject()).videoItem)
                : (oldItem.getObject() instanceof CompoundDeviceInfo ? ((CompoundDeviceInfo) oldItem.getObject()) : null);
        CompoundDeviceInfo newDevice = newItem.isHeader() && newItem.getObject() instanceof CameraBigCard
                ? (((CameraBigCard) newItem.getObject()).videoItem)
                : (newItem.getObject() instanceof CompoundDeviceInfo ? ((CompoundDeviceInfo) newItem.getObject()) : null);
        // A missing device, BasicDeviceInfo or oid on either side makes the rows different.
        if (oldDevice != null && newDevice != null && null != oldDevice.basicDeviceInfo && null != newDevice.basicDeviceInfo
                && null != oldDevice.basicDeviceInfo.oid && null != newDevice.basicDeviceInfo.oid) {
            return oldDevice.basicDeviceInfo.oid.equals(newDevice.basicDeviceInfo.oid);

        }
        return false;
    }

    @Override
    public boolean areContentsTheSame(@NonNull DeviceSection oldItem, @NonNull DeviceSection newItem) {
        if (null == oldItem.getObject() || null == newItem.getObject()) {
            return false;
        }
        // 非占位符，判断是否为同一设备，即设备数据无变更
        if (oldItem.getObject() instanceof CompoundDeviceInfo && newItem.getObject() instanceof CompoundDeviceInfo) {
            // Content equality is exactly BasicDeviceInfo.equals, so that method decides which
            // field changes cause a rebind.
            CompoundDeviceInfo oldDevice = ((CompoundDeviceInfo)oldItem.getObject());
            CompoundDeviceInfo newDevice = ((CompoundDeviceInfo)newItem.getObject());
            return null != oldDevice.basicDeviceInfo && null != newDevice.basicDeviceInfo
                    && oldDevice.basicDeviceInfo.equals(newDevice.basicDeviceInfo);
        }
        else if (oldItem.getObject() instanceof CameraBigCard && newItem.getObject() instanceof CameraBigCard) {
            CompoundDeviceInfo oldDevice = (((CameraBigCard) oldItem.getObject()).videoItem);
            CompoundDeviceInfo newDevice = (((CameraBigCard) newItem.getObject()).videoItem);
            return null != oldDevice && null != newDevice && null != oldDevice.basicDeviceInfo && null != newDevice.basicDeviceInfo
                    && oldDevice.basicDeviceInfo.equals(newDevice.basicDeviceInfo);
        }
        // 占位符，不刷新
        else if (oldItem.isPlaceHolder() && newItem.isPlaceHolder()) {
            // Reached only when both objects are non-null and neither is a device or a camera
            // card, since null objects already returned false above.
            return true;
        } else {
            ZLog.d(TAG, "areContentsTheSame 3 false");
            return false;
        }
    }

    private static final String TAG = "DiffDataCallback";
}
