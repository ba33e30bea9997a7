package com.talletia.smarthome.ui.home;

public final class CameraBigCardPlayHotzoneHelper {

    public static boolean shouldTriggerPlayFromExpandedArea(int itemViewType, boolean videoUnavailable) {
        // 3 is DeviceListAdapter.ITEM_TYPE_DEVICE; play only when video is available.
        return !videoUnavailable && itemViewType == 3;
    }
}
