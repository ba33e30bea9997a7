/*
 * Dialog listener that, for any button, starts the CPE screen for the held device when its model
 * is a supported CPE, then dismisses the dialog.
 */
package com.talletia.smarthome.addDevice.qrcodeScan.ui;

import android.content.DialogInterface;

import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.utils.Utils;

/**
 * 点击后启动 CPE 设备
 */

class WifiQrCpeClickListener implements DialogInterface.OnClickListener {

    private final CompoundDeviceInfo deviceInfo;

    public WifiQrCpeClickListener(CompoundDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // An unsupported model only closes the dialog.
        if (Utils.isSupportedCpe(deviceInfo.basicDeviceInfo.model)) {
            Utils.startCpeDevice(deviceInfo);
        }
        dialogInterface.dismiss();
    }
}
