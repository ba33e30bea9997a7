/*
 * Wraps one row of the device list in an item type fixed at construction, which the adapter uses
 * to pick the layout, and the row's payload object. isHeader is the same test as isBigCamera, and
 * the TYPE_ values must match the adapter's item types.
 */
package com.talletia.smarthome.ui.home;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DeviceSection implements MultiItemEntity {

    public static final int TYPE_BIG_CAMERA = 1;
    public static final int TYPE_BIG_CAMERA_PLACEHOLDER = 2;
    public static final int TYPE_DEVICE = 3;

    public final int itemType;

    // 其对象有: CompoundDeviceInfo, CameraBigCard两种
    public Object object;


    public DeviceSection(int itemType, Object object) {
        this.itemType = itemType;
        this.object = object;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public Object getObject() {
        return this.object;
    }

    public boolean isBigCamera() {
        return itemType == TYPE_BIG_CAMERA;
    }

    public boolean isSmallCard() {
        return itemType == TYPE_DEVICE;
    }

    public boolean isPlaceHolder() {
        return itemType == TYPE_BIG_CAMERA_PLACEHOLDER;
    }

    public boolean isHeader() {
        return isBigCamera();
    }
}
