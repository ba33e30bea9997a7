/*
 * Listens for SCO audio state broadcasts after SoundUtils.openSco registers it. The flags and the
 * retry count are one-element arrays shared with openSco and ScoRetryTask, so they persist across
 * broadcasts. When SCO audio connects, it turns SCO routing on and unregisters itself. Any other
 * state schedules a retry one second later, unless a connection was already seen.
 */
package com.welvitor.homecare.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;

/**
 * 蓝牙耳机响应消息监听
 */
class ScoAudioStateReceiver extends BroadcastReceiver {

    final boolean[] isUnregistered;

    final AudioManager audioManager;

    final int[] connectIndex;

    final boolean[] isHasChange;

    final Handler handler;

    public ScoAudioStateReceiver(boolean[] isUnregistered, AudioManager audioManager, boolean[] isHasChange, Handler handler, int[] connectIndex) {
        this.isUnregistered = isUnregistered;
        this.audioManager = audioManager;
        this.isHasChange = isHasChange;
        this.handler = handler;
        this.connectIndex = connectIndex;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Broadcasts queued before unregistering can still arrive, so the shared flag makes them
        // return early.
        if (isUnregistered[0]) {
            return;
        }

        // A missing extra gives -1, which falls into the retry branch.
        int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
        if (AudioManager.SCO_AUDIO_STATE_CONNECTED == state) {
            audioManager.setBluetoothScoOn(true);
            isHasChange[0] = true;
            SoundUtils.unregisterSafely(context, this, isUnregistered);
        } else {
            if (!isHasChange[0]) {
                ScoRetryTask task = new ScoRetryTask(this, context, this);
                handler.postDelayed(task, 1000);
            }
        }
    }
}
