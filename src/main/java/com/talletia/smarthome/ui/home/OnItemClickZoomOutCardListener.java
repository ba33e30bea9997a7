/*
 * Callback receiving the CompoundDeviceInfo of a clicked item to zoom out.
 */
package com.talletia.smarthome.ui.home;

import com.talletia.common.backend.entity.CompoundDeviceInfo;

public interface OnItemClickZoomOutCardListener {
    public void ZoomOutCard(CompoundDeviceInfo compoundDeviceInfo);
}
