/*
 * Runs a filtered Bluetooth LE scan, turns each matching advertisement into a BleDeviceInfo and
 * reports new devices to a DeviceListener. start() clears the cached devices and, when Bluetooth
 * is on and no scan is running, registers scanCallback with the service-UUID filter. onScanResult
 * passes each result to parseScanResult, which reads fixed byte offsets of the raw record and
 * drops devices by their flag and services bits. It stores the remaining devices in deviceInfoMap,
 * keyed by device id. stop() unregisters the callback and clears the map, and getDeviceList()
 * copies whatever the map holds at that moment.
 */
package com.talletia.dsp.netconfig.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.ParcelUuid;

import com.talletia.distbus.blebus.model.BleDeviceInfo;
import com.talletia.distbus.coap.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Mainly used to scan ble device
 */
public class BleScanner {

    private static final String TAG = "IotBleScanner";

    /**
     * Service UUID that an advertisement must carry to pass scanFilter; it is also printed in a
     * log line when a scan starts.
     */
    private static final String GATT_UUID = "187f8000-0000-2000-8000-ceb574815000";

    /**
     * start() begins a scan only from STATUS_IDLE and stop() acts only from STATUS_STARTED, so
     * repeated calls to either are ignored.
     */
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_STARTED = 1;

    // flag bit set once the device has finished network configuration
    private static final int FLAG_HOMEWARE_NEW_ADD = 4;
    /**
     * Bit of the services byte at offset 34 that a device must have set to be reported; for
     * example 0x03 passes and 0x01 is dropped.
     */
    private static final int NET_CONFIG_SERVICE_FLAG = 2;

    private ScanSettings scanSettings = new ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_BALANCED).build();

    private ParcelUuid ble_uuid = ParcelUuid.fromString(GATT_UUID);

    private ScanFilter scanFilter = new ScanFilter.Builder().setServiceUuid(ble_uuid).build();

    private Context context;
    /**
     * Devices seen since the last start() or stop(), keyed by the 12-character hex device id; a
     * ConcurrentHashMap lets getDeviceList() iterate while parseScanResult writes.
     */
    private Map<String, BleDeviceInfo> deviceInfoMap = new ConcurrentHashMap<>();
    private DeviceListener listener;
    /**
     * Starts at 0, which is STATUS_IDLE, because int fields default to zero.
     */
    private int status;

    public interface DeviceListener {
        void onDeviceFound(BleDeviceInfo device);
    }

    public BleScanner(Context context, DeviceListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Only onScanResult does any work, while batch results and failures are just logged; an
     * ArrayIndexOutOfBoundsException from parsing is printed and that single result is dropped.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            LogUtil.d(TAG, "onBatchScanResults" + results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            LogUtil.d(TAG, "ScanFailed, errorCode = " + errorCode);
            super.onScanFailed(errorCode);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            try {
                BleScanner.this.parseScanResult(result);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The adapter gives no LE scanner while Bluetooth is off; in that case nothing is
     * unregistered.
     */
    private void stopScan() {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothLeScanner bleScanner = bluetoothManager.getAdapter().getBluetoothLeScanner();
        if (bleScanner != null) {
            LogUtil.d(TAG, "BleScanner, stop scan");
            bleScanner.stopScan(scanCallback);
        }
    }

    /**
     * Returns a new list copied from the map's values, so callers can change it without touching
     * the cache; order follows map iteration, not discovery order.
     */
    public List<BleDeviceInfo> getDeviceList() {
        List<BleDeviceInfo> list = new ArrayList<>();
        for (Map.Entry<String, BleDeviceInfo> entry : deviceInfoMap.entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }

    public void start() {
        final BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        boolean isBluetoothOn = adapter.isEnabled();
        LogUtil.d(TAG, "start, isBluetoothOn: " + isBluetoothOn + ", status = " + status);
        LogUtil.d(TAG, "before start scan, clear deviceInfoMap, size: " + deviceInfoMap.size());
        // The cache is cleared even when a scan is already running, so devices seen earlier are
        // reported to the listener again when they reappear.
        deviceInfoMap.clear();
        if (isBluetoothOn && status == STATUS_IDLE) {
            this.startScan();
            status = STATUS_STARTED;
        }
    }

    public void stop() {
        LogUtil.d(TAG, "stop, status = " + status);
        if (status == STATUS_STARTED) {
            // status is reset before the Bluetooth check, so a stop() while Bluetooth is off still
            // returns to idle and lets the next start() scan again.
            status = STATUS_IDLE;
            BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            boolean isBluetoothOn = adapter.isEnabled();
            LogUtil.d(TAG, "stop, isBluetoothOn: " + isBluetoothOn);
            if (isBluetoothOn) {
                this.stopScan();
            }
            deviceInfoMap.clear();
        }

    }

    private void startScan() {
        List<ScanFilter> filters = new ArrayList<>();
        filters.add(scanFilter);
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothLeScanner bleScanner = adapter.getBluetoothLeScanner();
        LogUtil.d(TAG, "BleScanner, start scan");
        if (bleScanner != null) {
            LogUtil.d(TAG, "BleScanner, start scan, uuid: " + GATT_UUID);
            bleScanner.startScan(filters, scanSettings, scanCallback);
        }
    }

    /**
     * Logs the message and also passes it to the TestTool listener, if one is set.
     */
    private void logAndShow(String log) {
        log(log);
        TestTool.showTestLog(log);
    }

    private void log(String log) {
        LogUtil.d(TAG, log);
    }

    /**
     * Every offset below assumes the device's fixed advertisement layout. A result is dropped
     * without notifying the listener when its record is missing, shorter than 62 bytes, has flag
     * bit 0x04 set or lacks the services bit.
     */
    private void parseScanResult(ScanResult result) {
        ScanRecord record = result.getScanRecord();

        logAndShow("ScanResult device: " + result.getDevice());

        if (record == null) {
            logAndShow("record null, result: " + result.toString());
            return;
        }

        byte[] bytes = record.getBytes();

        if (bytes == null) {
            logAndShow("ScanResult data null,  result: " + result.toString());
            return;
        }

        log("data len: " + bytes.length);

        // The highest offset read is 61 (curVersion), so 62 bytes is the minimum that keeps every
        // index below in range.
        if (bytes.length < 62) {
            logAndShow("ScanResult data len less than 62, result: " + result.toString());
            return;
        }
        // Bytes 5 to 20 are only logged, as 32 uppercase hex characters.
        log("uuid: " + BleUtil.bytesToHex(Arrays.copyOfRange(bytes, 5, 21)));

        BleDeviceInfo deviceInfo = new BleDeviceInfo();

        deviceInfo.bluetoothDevice = result.getDevice();
        deviceInfo.deviceName = BleUtil.getDeviceName(bytes);

        //解析flag
        deviceInfo.flag = bytes[24];
        log("flag: " + deviceInfo.flag);
        // Any flag with bit 0x04 set, such as 0x04 or 0x05, ends parsing here, and the device is
        // neither cached nor reported.
        if ((deviceInfo.flag & FLAG_HOMEWARE_NEW_ADD) != 0) {
            logAndShow("finished net config, device: " + deviceInfo.deviceName + ", flag: " + deviceInfo.flag);
            return;
        }
        deviceInfo.manufacturerId = bytes[23];
        log("manufacturerId: " + deviceInfo.manufacturerId);

        // copyOfRange(25, 31) always yields six bytes, so the id is a 12-character lowercase hex
        // string and never null.
        deviceInfo.deviceId = BleUtil.getDeviceIdFromBytes(Arrays.copyOfRange(bytes, 25, 31));
        deviceInfo.servicesTag = bytes[34];
        log("deviceId: " + deviceInfo.deviceId + ", servicesTag: " + deviceInfo.servicesTag);
        if ((deviceInfo.servicesTag & NET_CONFIG_SERVICE_FLAG) == 0) {
            logAndShow("no NET_CONFIG_SERVICE_FLAG:2, servicesTag: " + deviceInfo.servicesTag);
            return;
        }

        //解析deviceType
        deviceInfo.deviceType = bytes[33] & 0xFF;
        // deviceType is masked to 0–255, unlike flag, manufacturerId and servicesTag, which copy
        // the byte unmasked; sn comes from bytes 35 to 40 in the platform default charset.
        log("deviceType: " + deviceInfo.deviceType);
        //解析SN
        deviceInfo.sn = new String(bytes, 35, 6);

        deviceInfo.minVersion = bytes[60];
        deviceInfo.curVersion = bytes[61];

        // A device already in the map is replaced by the newer parse but not reported again, so
        // only the first sighting since the last clear reaches the listener.
        boolean isNewAdd = deviceInfoMap.get(deviceInfo.deviceId) == null;
        deviceInfoMap.put(deviceInfo.deviceId, deviceInfo);
        if (isNewAdd) {
            LogUtil.d(TAG, "addDevice: " + deviceInfo.deviceId + ", name: " + deviceInfo.deviceName
                    + ", sn: " + deviceInfo.sn + ", curVersion: " + deviceInfo.curVersion);
            listener.onDeviceFound(deviceInfo);
        }
    }

}
