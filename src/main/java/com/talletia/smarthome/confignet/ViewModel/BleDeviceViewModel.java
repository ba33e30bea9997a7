package com.talletia.smarthome.confignet.ViewModel;

import com.talletia.common.utils.ZLog;
import com.talletia.sl.bleDevice.BleDeviceControl;
import com.talletia.smarthome.confignet.R;

/**
 * 蓝牙设备配网页面对应的ViewModel: a BLE device (NetConfig's current BleDeviceInfo) joins the
 * home without a network of its own. It is reached over BLE (progress 1-30), then bound to the
 * home through the cloud (61-95), as the other set-up view models bind theirs.
 */
public class BleDeviceViewModel extends ConfigNetViewModel {

    public static final String TAG = "BleDeviceViewModel";

    @Override
    public void start() {
        ZLog.d(TAG, "start: " + curBleDeviceInfo + "; " + model + "; " + odm);
        alertInfo = context.getString(R.string.confignet_string_ble_deviceconnect_tip);
        reConnectDevice = 0;
        minProgress = 1;
        maxProgress = 30;
        progressInfo = context.getString(R.string.confignet_string_ble_deviceconnect_tip1);
        oid = curBleDeviceInfo.deviceId;
        // connectDevice may answer nothing while a scan or a connect is under way: the timeout
        // then reports the failure.
        handler.removeCallbacks(timeoutRunnable);
        connectTimeout = true;
        handler.postDelayed(timeoutRunnable, 15000L);
        BleDeviceControl.getInstance().connectDevice(curBleDeviceInfo.deviceId, curBleDeviceInfo.mac, (code, msg) -> {
            ZLog.d(TAG, "connectDevice onResult: code = " + code + "; msg = " + msg);
            connectTimeout = false;
            handler.removeCallbacks(timeoutRunnable);
            if (code == 0) {
                curDeviceId = curBleDeviceInfo.deviceId;
                minProgress = 61;
                maxProgress = 95;
                progressInfo = context.getString(R.string.confignet_string_ble_deviceconnect_tip3);
                bindOrCheckDevice(null, true);
            } else {
                showFailDialogMsg.postValue(context.getString(R.string.confignet_string_connect_device_failed));
            }
        });
    }

    @Override
    public void close() {
        ZLog.d(TAG, "close: ");
        errorMsg = null;
        connectTimeout = false;
        handler.removeCallbacks(timeoutRunnable);
        cancelBindRequest();
        BleDeviceControl.getInstance().disconnectDevice();
    }
}
