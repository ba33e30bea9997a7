/*
 * Scans for Bluetooth LE advertisements carrying any of three service UUIDs, decodes each matching
 * advertisement's raw bytes at fixed offsets into a BleDeviceInfo, and passes every accepted
 * device to the OnNewDeviceCallback given at construction. Callers drive it through start and
 * stop, which consult bleScannerStatus so that a scan is begun only when the adapter is enabled
 * and nothing is already running. Platform results arrive on mScanCallback and go to addDevice.
 * There they are split by their first service UUID into two byte layouts, logged as gatt 1.0 and
 * gatt 2.0, and are dropped when a required flag or tag bit is missing.
 */
package com.talletia.distbus.blebus.ble;

import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.talletia.distbus.blebus.model.BleDeviceInfo;
import com.talletia.distbus.coap.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BleScanner {
    private static final String TAG = "BusBleScanner";
    private final Context context;
    private final OnNewDeviceCallback callback;
    /**
     * Holds IDLE or SCANNING and is changed only by start and stop, which use it so a second start
     * does not open another scan and stop does nothing when no scan was started.
     */
    private int bleScannerStatus;
    public static final int IDLE = 0;
    public static final int SCANNING = 1;

    public BleScanner(Context context, OnNewDeviceCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public interface OnNewDeviceCallback {
        void OnNewDeviceArrived(BleDeviceInfo device);
    }

    /**
     * The same instance is handed to both startScan and stopScan, because the platform identifies
     * which scan to stop by this callback object.
     */
    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            // Batched results are only logged: scanSettings sets no report delay, so the platform
            // delivers matches one at a time through onScanResult, where parsing happens.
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
            // addDevice indexes the record at fixed offsets, so a record shorter than expected
            // throws ArrayIndexOutOfBoundsException; it is printed and that advertisement is
            // dropped rather than propagating into the platform callback.
            try {
                addDevice(result);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Validates the record, picks a layout from the first service UUID, copies flags, ids, tags,
     * name and versions out of fixed byte positions, and calls the callback once per accepted
     * advertisement; every rejection returns early after a test log.
     */
    private void addDevice(ScanResult result) {
        ScanRecord record = result.getScanRecord();
        if (record == null) {
            showTestLog("record null, result: " + result);
            return;
        }
        byte[] recordData = record.getBytes();
        if (recordData == null) {
            showTestLog("ScanResult data null,  result: " + result);
            return;
        }
        List<ParcelUuid> uuids = record.getServiceUuids();
        if (uuids == null || uuids.isEmpty()) {
            showTestLog("ScanResult serviceUuids null or empty, result: " + result);
            return;
        }
        showDebugLog("data len: " + recordData.length + ", uuid: " + uuids.toString());
        // 62 bytes covers the highest index read, recordData[61], in the first layout and in the
        // second layout when dev is 0.
        if (recordData.length < 62) {
            showTestLog("ScanResult data len less than 62, result: " + result);
            return;
        }
        // Only the first listed UUID chooses the layout; a UUID matching neither branch is ignored
        // without a log.
        ParcelUuid uuid = uuids.get(0);
        if (ParcelUuid.fromString("187f8000-0000-2000-8000-ceb574815000").equals(uuid)) {
            showDebugLog("gatt 1.0 ble device found.");
            BleDeviceInfo device = new BleDeviceInfo();
            device.bluetoothDevice = result.getDevice();
            device.deviceName = BleUtil.getDeviceName(recordData);
            device.minVersion = recordData[60];
            device.curVersion = recordData[61];
            device.flag = recordData[24];
            showDebugLog("flag: " + device.flag);
            // The bound bit is honoured only from curVersion 2 onward; older advertisements leave
            // binded as BleDeviceInfo sets it.
            if (device.curVersion >= 2) {
                device.binded = (device.flag & BleConstants.BLE_FLAG_NET_CONFIG_BINDED) != 0;
            }
            // Bound devices are always reported; an unbound device whose finished-config bit is
            // set is dropped here, before its remaining fields are read.
            if (device.binded) {
                showTestLog("new device need offline config, notify to upper app.");
            } else {
                if ((device.flag & BleConstants.BLE_FLAG_NET_CONFIG_FINISHED) != 0) {
                    showTestLog("finished net config, device: " + device.deviceName + ", flag: " + device.flag);
                    return;
                }
            }
            device.manufacturerId = recordData[23];
            showDebugLog("manufacturerId: " + device.manufacturerId);
            // Bytes 25 to 30 become a 12-character uppercase hex id.
            device.deviceId = BleUtil.getDeviceIdFromBytes(Arrays.copyOfRange(recordData, 25, 31));
            device.servicesTag = recordData[34];
            showDebugLog("deviceId: " + device.deviceId + ", servicesTag: " + device.servicesTag);
            if ((device.servicesTag & BleConstants.BLE_SERVICE_TAG_NET_CONFIG) == 0) {
                showTestLog("no NET_CONFIG_SERVICE_FLAG:2, servicesTag: " + device.servicesTag);
                return;
            }
            byte type = recordData[33];
            device.deviceType = type & 0xFF;
            showDebugLog("deviceType: " + device.deviceType + ", type: " + type);
            // In this layout the six bytes 35 to 40 are decoded as text in the platform default
            // charset, whereas the second layout turns the same region into hex.
            device.sn = new String(recordData, 35, 6);
            device.subProductId = recordData[41];
            showDebugLog("subProductId: " + device.subProductId);
            device.bNetConfigDevice = true;
            device.uuid = uuid.toString();
            callback.OnNewDeviceArrived(device);
        } else if (ParcelUuid.fromString("187f8010-0000-1000-8000-00805f9b34fb").equals(uuid)
                || ParcelUuid.fromString("187f8000-0000-2000-8000-ceb574815100").equals(uuid)) {
            showDebugLog("gatt 2.0 ble device found.");
            // dev is added to every payload offset below; it stays 0 when recordData[4] is neither
            // 0x07 nor 0x05.
            int dev = 0;
            // A 16-bit service UUID (type 0x05) shifts the payload 12 bytes earlier.
            byte uuidType = recordData[4];
            if (0x07 == uuidType) {
                showDebugLog("uuid type 0x07, data: " + BleUtil.bytesToHex(Arrays.copyOfRange(recordData, 5, 21)));
                dev = 0;
            } else if (0x05 == uuidType) {
                showDebugLog("uuid type 0x05, data: " + BleUtil.bytesToHex(Arrays.copyOfRange(recordData, 5, 9)));
                dev = -12;
            }
            BleDeviceInfo device = new BleDeviceInfo();
            device.bluetoothDevice = result.getDevice();
            device.deviceName = BleUtil.getDeviceName(recordData, dev);
            // Masking gives the unsigned value 0 to 255, so flag tests are not affected by the
            // byte's sign.
            device.flag = recordData[24 + dev] & 0xff;
            showDebugLog("flag: " + device.flag + ", deviceName: " + device.deviceName);

            device.manufacturerId = recordData[23 + dev];
            showDebugLog("manufacturerId: " + device.manufacturerId);
            device.deviceId = BleUtil.getDeviceIdFromBytes(Arrays.copyOfRange(recordData, 25 + dev, 31 + dev));
            device.mac = BleUtil.convertToMacAddress(device.deviceId);

            device.servicesTag = recordData[34 + dev];
            // At least one of the IOT or BT tag bits is required; the BT bit additionally marks
            // the device as needing proxy setup.
            if ((device.servicesTag & BleConstants.BLE_SERVICE_TAG_IOT) == 0 && (device.servicesTag
                    & BleConstants.BLE_SERVICE_TAG_BT) == 0) {
                showTestLog("no scan ServiceTag, device servicesTag: " + device.servicesTag);
                return;
            }
            device.needProxySetup =
                    (device.servicesTag & BleConstants.BLE_SERVICE_TAG_BT) != 0;

            showDebugLog("deviceId: " + device.deviceId + ", servicesTag: " + device.servicesTag + ", "
                    + "needProxySetup = " + device.needProxySetup + ", device.mac = " + device
                    .mac);
            device.deviceType = recordData[33 + dev] & 0xFF;
            showDebugLog("deviceType: " + device.deviceType);
            // One byte rendered as hex and parsed base 16 yields its unsigned value, 0 to 255;
            // only 1 to 8 is used as the account id length, otherwise accountId is not set.
            String lenStr = BleUtil.bytesToHex(Arrays.copyOfRange(recordData, 35 + dev, 36 + dev));
            int len = Integer.parseInt(lenStr, 16);
            if (len > 0 && len < 9) {
                String aId = BleUtil.bytesToHex(Arrays.copyOfRange(recordData, 36 + dev, 36 + dev +
                        len));
                // Example: length 3 with bytes 01 23 45 gives "012345", and dropping the single
                // leading zero gives "12345"; only one zero is ever removed.
                if (!TextUtils.isEmpty(aId) && aId.charAt(0) == '0') {
                    device.accountId = aId.substring(1);
                } else {
                    device.accountId = aId;
                }
            }
            device.subProductId = recordData[41 + dev];
            // The serial here is bytes 35 to 40 as hex, so its first two characters are the
            // account-id length byte read above.
            device.sn = BleUtil.getDeviceIdFromBytes(Arrays.copyOfRange(recordData, 35 + dev,
                    41 + dev));
            device.minVersion = recordData[60 + dev];
            device.curVersion = recordData[61 + dev];
            // false marks devices from this layout; the first layout sets true.
            device.bNetConfigDevice = false;
            device.uuid = uuid.toString();
            showDebugLog("name: " + device.deviceName + ", subProductId: " + device.subProductId +
                    ", device.sn： " + device.sn);
            callback.OnNewDeviceArrived(device);
        }
    }

    private void showDebugLog(String msg) {
        LogUtil.d(TAG, msg);
    }

    /**
     * Used for every rejection reason: logs the text and also forwards it to TestTool.showTestLog.
     */
    private void showTestLog(String msg) {
        showDebugLog(msg);
        TestTool.showTestLog(msg);
    }

    /**
     * Builds one filter per service UUID that addDevice recognises; the platform reports an
     * advertisement matching any filter in the list. If the adapter returns no LE scanner, no scan
     * is started.
     */
    private void startScan() {
        List<ScanFilter> filters = new ArrayList<>();
        ScanFilter scanFilter = new ScanFilter.Builder()
                .setServiceUuid(ParcelUuid.fromString("187f8000-0000-2000-8000-ceb574815000"))
                .build();
        ScanFilter scanProxyFilter = new ScanFilter.Builder()
                .setServiceUuid(ParcelUuid.fromString("187f8010-0000-1000-8000-00805f9b34fb"))
                .build();
        ScanFilter scanProxyFilter2 = new ScanFilter.Builder()
                .setServiceUuid(ParcelUuid.fromString("187f8000-0000-2000-8000-ceb574815100"))
                .build();
        filters.add(scanFilter);
        filters.add(scanProxyFilter);
        filters.add(scanProxyFilter2);
        BluetoothManager manager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothLeScanner scanner = manager.getAdapter().getBluetoothLeScanner();
        LogUtil.d(TAG, "BleScanner, start scan");
        if (scanner != null) {
            scanner.startScan(filters, scanSettings, mScanCallback);
        }
    }

    /**
     * Stops the scan registered with mScanCallback.
     */
    private void stopScan() {
        BluetoothManager manager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothLeScanner scanner = manager.getAdapter().getBluetoothLeScanner();
        if (scanner != null) {
            LogUtil.d(TAG, "BleScanner, stop scan");
            scanner.stopScan(mScanCallback);
        }
    }

    /**
     * Initialised with the other field initialisers during construction, so it is set before start
     * can call startScan.
     */
    private final ScanSettings scanSettings =
            new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).build();

    public int getBleScannerStatus() {
        return bleScannerStatus;
    }

    /**
     * Starts scanning only when the adapter is enabled and the status is IDLE; in every other case
     * the call only logs.
     */
    public void start() {
        BluetoothManager manager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        final boolean isBluetoothOn = manager.getAdapter().isEnabled();
        LogUtil.d(TAG, "start, isBluetoothOn = " + isBluetoothOn + ", status = " + bleScannerStatus);
        if (isBluetoothOn && bleScannerStatus == IDLE) {
            startScan();
            bleScannerStatus = SCANNING;
        }
    }

    /**
     * The status is reset to IDLE first; if Bluetooth is off by then, the platform stopScan is
     * skipped but the status still ends at IDLE.
     */
    public void stop() {
        LogUtil.d(TAG, "stop, status = " + bleScannerStatus);
        if (bleScannerStatus == SCANNING) {
            bleScannerStatus = IDLE;
            BluetoothManager manager =
                    (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            boolean isBluetoothOn = manager.getAdapter().isEnabled();
            LogUtil.d(TAG, "stop, isBluetoothOn: " + isBluetoothOn);
            if (isBluetoothOn) {
                stopScan();
            }
        }
    }
}
