package com.talletia.sl.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The web plug-in's Bluetooth adapter: opening asks for what is missing, and state changes reach the page's listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lib.zte.homecare.znative")
public class BleManagerTest {

    @Test
    public void openingAsksForPermissionThenForTheAdapterAndReportsTheState() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        BluetoothAdapter adapter = ((BluetoothManager) page.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(false);
        BleManager ble = new BleManager(page);
        List<JSONObject> states = new ArrayList<>();
        ble.addListeners(states::add);
        ble.registerBluetoothListener(page);

        shadowOf(page).denyPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        assertEquals(BleManager.ERR_NOT_AVAILABLE, ble.openBluetoothAdapter());
        assertEquals(BleManager.REQUEST_PERMISSIONS, shadowOf(page).getLastRequestedPermission().requestCode);

        shadowOf(page).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        ble.onPermissionResult(BleManager.REQUEST_PERMISSIONS, new String[0], new int[0]);
        // granted, but switched off: the phone is asked to switch it on
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(page).getNextStartedActivityForResult().intent.getAction());
        assertFalse(ble.getBluetoothAdapterState().getBoolean("available"));

        shadowOf(adapter).setEnabled(true);
        page.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(states.get(states.size() - 1).getBoolean("available"));
        assertEquals(BleManager.OK, ble.openBluetoothAdapter());
        ble.unregisterBluetoothListener(page);
    }
}
