/*
 * Registers one receiver for Bluetooth adapter state changes and removes it again. The registered
 * flag turns a repeated register or unregister into a no-op, so each manager holds at most one
 * live receiver.
 */
package com.talletia.dsp.iot;

import android.content.Context;
import android.content.IntentFilter;

public class BtStateReceiverManager {
    private StateChangeReceiver receiver;
    private boolean registered = false;

    public void register(Context context, StateChangeReceiver.BtStateListener listener) {
        if (registered) {
            return;
        }
        receiver = new StateChangeReceiver(listener);
        IntentFilter filter = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
        // Registers on the application context rather than the caller's context.
        context.getApplicationContext().registerReceiver(receiver, filter);
        registered = true;
    }

    public void unregister(Context context) {
        if (!registered) {
            return;
        }
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
            registered = false;
        }
    }
}
