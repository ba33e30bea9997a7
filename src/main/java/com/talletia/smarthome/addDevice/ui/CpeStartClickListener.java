/*
 * Dialog button listener that holds a fragment and a found device. On click it starts the CPE
 * device flow only when Utils reports the device's model as a supported CPE, and then dismisses
 * the dialog in either case.
 */
package com.talletia.smarthome.addDevice.ui;

import android.content.DialogInterface;

import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.utils.Utils;

class CpeStartClickListener implements DialogInterface.OnClickListener {
    final AddDeviceFragment fragment;
    final CompoundDeviceInfo deviceInfo;

    public CpeStartClickListener(AddDeviceFragment fragment, CompoundDeviceInfo deviceInfo) {
        this.fragment = fragment;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (Utils.isSupportedCpe(deviceInfo.basicDeviceInfo.model)) {
            Utils.startCpeDevice(deviceInfo);
        }
        dialog.dismiss();
    }
}
