/*
 * Bluetooth requests from a page go through openBluetoothAdapter: when permissions are missing it
 * asks for them, and the activity must pass the answer to onPermissionResult, which asks for the
 * adapter to be switched on if it is still off. The activity must also pass the switch-on answer
 * to onActivityResult. Each path ends in notifyState, as do the adapter-state and discovery
 * broadcasts once registerBluetoothListener has run. Listeners receive the same JSON that
 * getBluetoothAdapterState returns.
 */
package com.talletia.sl.system;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talletia.common.utils.ZLog;
import com.talletia.sl.bleDevice.BleDeviceControl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The phone's Bluetooth adapter as a web plug-in sees it: its state ({"available", "discovering"}),
 * opening it (asking for the Bluetooth permissions, then for the adapter to be switched on) and
 * each change of its state, handed to the listeners.
 * openBluetoothAdapter answers 0 when the adapter is on and may be used, 10001 when it is off or
 * a permission is missing (the request is then shown), 10000 when the phone has no adapter.
 */
public class BleManager {
    public static final String TAG = "BleManager";
    public static final int OK = 0;
    public static final int ERR_NO_ADAPTER = 10000;
    public static final int ERR_NOT_AVAILABLE = 10001;
    /**
     * These codes let onPermissionResult and onActivityResult pick this class's own results out of
     * all the activity receives.
     */
    public static final int REQUEST_PERMISSIONS = 0x0B1E;
    public static final int REQUEST_ENABLE = 0x0B1F;

    /** The page's callback ids that each state change goes to. */
    public final List<String> bluetoothJsCallbacks = new CopyOnWriteArrayList<>();

    private final Activity activity;
    /**
     * A copy-on-write list, so notifyState can iterate while listeners are added from another
     * thread.
     */
    private final List<BluetoothStateListener> listeners = new CopyOnWriteArrayList<>();

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the three actions that registerBluetoothListener filters for lead to a
            // notification.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())
                    || BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(intent.getAction())
                    || BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                notifyState();
            }
        }
    };

    public BleManager(Activity activity) {
        this.activity = activity;
    }

    public void addListeners(BluetoothStateListener listener) {
        listeners.add(listener);
    }

    public void registerBluetoothListener(Context context) {
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Must be paired with unregisterBluetoothListener on the same context.
        ContextCompat.registerReceiver(context, stateReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }

    public void unregisterBluetoothListener(Context context) {
        try {
            // Android throws IllegalArgumentException when the receiver isn't registered; it is
            // caught and logged, so a second unregister does no harm.
            context.unregisterReceiver(stateReceiver);
        } catch (IllegalArgumentException e) {
            ZLog.w(TAG, "unregisterBluetoothListener: not registered");
        }
    }

    @SuppressWarnings("MissingPermission")
    public JSONObject getBluetoothAdapterState() {
        BluetoothAdapter adapter = adapter();
        JSONObject json = new JSONObject();
        try {
            // Available needs an adapter that is on and every permission held. Discovering is read
            // only when available is true, so isDiscovering is never called without the
            // permissions. If an exception is caught, the JSON may lack one or both keys.
            boolean available = adapter != null && adapter.isEnabled() && hasPermissions();
            json.put("available", available);
            json.put("discovering", available && adapter.isDiscovering());
        } catch (JSONException | SecurityException e) {
            ZLog.w(TAG, "getBluetoothAdapterState: " + e);
        }
        return json;
    }

    public int openBluetoothAdapter() {
        BluetoothAdapter adapter = adapter();
        // Order matters: no adapter gives 10000, then permissions, then the switch-on request,
        // which on Android 12 and later needs BLUETOOTH_CONNECT.
        if (adapter == null) {
            return ERR_NO_ADAPTER;
        }
        if (!hasPermissions()) {
            // The answer arrives later in onPermissionResult; the code returned only reports the
            // state at the time of the call.
            ActivityCompat.requestPermissions(activity, permissions(), REQUEST_PERMISSIONS);
            return ERR_NOT_AVAILABLE;
        }
        if (!adapter.isEnabled()) {
            requestEnable();
            return ERR_NOT_AVAILABLE;
        }
        return OK;
    }

    /** Ends the plug-in's use of the adapter: its device link is dropped. */
    public int closeBluetoothAdapter() {
        // Always answers OK, whatever the disconnect does.
        BleDeviceControl.getInstance().disconnectDevice();
        return OK;
    }

    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        BluetoothAdapter adapter = adapter();
        // When the permissions are granted and the adapter is still off, the flow goes on to the
        // switch-on request; a denial, a missing adapter or an adapter already on just reports the
        // state.
        if (hasPermissions() && adapter != null && !adapter.isEnabled()) {
            requestEnable();
        } else {
            notifyState();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is ignored; the state is read fresh, so an accept and a decline both
        // report what the adapter really is.
        if (requestCode == REQUEST_ENABLE) {
            notifyState();
        }
    }

    private void notifyState() {
        // One state object is built and the same instance goes to every listener.
        JSONObject state = getBluetoothAdapterState();
        for (BluetoothStateListener listener : listeners) {
            listener.onBluetoothStateChanged(state);
        }
    }

    @SuppressWarnings("MissingPermission")
    private void requestEnable() {
        try {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE);
        } catch (SecurityException | android.content.ActivityNotFoundException e) {
            ZLog.w(TAG, "requestEnable: " + e);
        }
    }

    private BluetoothAdapter adapter() {
        // Looked up on every call; null when the system has no Bluetooth service.
        BluetoothManager manager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    private static String[] permissions() {
        // Android 12 and later need scan and connect; earlier versions need fine location to scan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        }
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    private boolean hasPermissions() {
        for (String permission : permissions()) {
            // Any single missing permission fails the whole check.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public interface BluetoothStateListener {
        void onBluetoothStateChanged(JSONObject state);
    }
}
