/*
 * Runs one delayed SCO retry for ScoAudioStateReceiver using that receiver's shared arrays. It
 * restarts Bluetooth SCO while fewer than five attempts have run, and unregisters the receiver
 * once that count is reached.
 */
package com.welvitor.homecare.utils;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * 重试开启蓝牙SCO，超过次数后注销广播
 */
public class ScoRetryTask implements Runnable {

    /**
     * ScoAudioStateReceiver passes itself as both outer and receiver.
     */
    final BroadcastReceiver receiver;

    final Context context;

    final ScoAudioStateReceiver outer;

    public ScoRetryTask(final ScoAudioStateReceiver outer, final Context context, final BroadcastReceiver receiver) {
        this.outer = outer;
        this.context = context;
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (this.outer.isUnregistered[0]) {
            return;
        }

        if (this.outer.connectIndex[0] < 5) {
            this.outer.audioManager.startBluetoothSco();
        } else {
            SoundUtils.unregisterSafely(this.context, this.receiver, this.outer.isUnregistered);
        }
        // The count rises even on the run that unregisters. Runs at index 0 to 4 start SCO, and
        // the run at index 5 unregisters.
        this.outer.connectIndex[0]++;
    }
}
