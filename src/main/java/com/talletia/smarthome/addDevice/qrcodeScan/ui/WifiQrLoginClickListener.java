/*
 * Dialog listener that dismisses the dialog and then starts the login entry with binding, passing
 * the held device's oid and its isGuwangData flag.
 */
package com.talletia.smarthome.addDevice.qrcodeScan.ui;

import android.content.DialogInterface;

import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.backend.entity.CompoundDeviceInfo;

/**
 * 点击后启动登录绑定
 */

class WifiQrLoginClickListener implements DialogInterface.OnClickListener {

    private final CompoundDeviceInfo deviceInfo;

    public WifiQrLoginClickListener(CompoundDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // The button index is ignored, so every button of the dialog does the same thing.
        LoginDataManager.getInstance().startLoginEntryWithBind(deviceInfo.basicDeviceInfo.oid, deviceInfo.isGuwangData());
    }
}
