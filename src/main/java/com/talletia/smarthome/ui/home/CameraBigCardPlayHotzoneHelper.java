package com.talletia.smarthome.ui.home;

public final class CameraBigCardPlayHotzoneHelper {

    public static boolean shouldTriggerPlayFromExpandedArea(int itemViewType, boolean videoUnavailable) {
        // 1 is DeviceListAdapter.ITEM_TYPE_BIG_CAMERA; play only when video is available.
        return !videoUnavailable && itemViewType == 1;
    }
}
