/*
 * A receiver that forwards each Bluetooth adapter state change to a listener fixed at
 * construction.
 */
package com.talletia.dsp.iot;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the Bluetooth adapter state changes that BtStateReceiverManager registers it for to the listener.
 */
public class StateChangeReceiver extends BroadcastReceiver {
    public interface BtStateListener {
        void onBluetoothStateChanged(int state);
    }

    private final BtStateListener listener;

    public StateChangeReceiver(BtStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions and a null listener are ignored.
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction()) && listener != null) {
            // A missing state extra arrives as BluetoothAdapter.ERROR, so the listener must expect
            // that as well as the STATE_ values.
            listener.onBluetoothStateChanged(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
        }
    }
}
