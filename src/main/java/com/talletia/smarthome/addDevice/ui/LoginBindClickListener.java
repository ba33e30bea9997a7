/*
 * Dialog button listener for a found device. On click it dismisses the dialog first and then
 * starts the login entry with binding for the device's OID. It passes true when isGuwangData is
 * true or the device's access protocol is zlink2, and false otherwise.
 */
package com.talletia.smarthome.addDevice.ui;

import android.content.DialogInterface;

import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.welvitor.homecare.entity.DevHost.AccessProtocolTypes;

class LoginBindClickListener implements DialogInterface.OnClickListener {
    final AddDeviceFragment fragment;
    final CompoundDeviceInfo deviceInfo;

    public LoginBindClickListener(AddDeviceFragment fragment, CompoundDeviceInfo deviceInfo) {
        this.fragment = fragment;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LoginDataManager.getInstance().startLoginEntryWithBind(deviceInfo.basicDeviceInfo.oid,
                deviceInfo.isGuwangData() || AccessProtocolTypes.isZLink2Device(deviceInfo.basicDeviceInfo.getDeviceAccessProtocol()));
    }
}
