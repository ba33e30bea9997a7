/*
 * Static helpers that switch call audio between earpiece, speaker and Bluetooth SCO through
 * AudioManager, plus a one-shot receiver unregister. openSco starts SCO and registers a
 * ScoAudioStateReceiver to watch the SCO state. ScoRetryTask restarts SCO on the main thread until
 * SCO connects or the retry limit is reached, and unregisterOnce then stops them both through a
 * shared flag.
 */
package com.welvitor.homecare.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

public class SoundUtils {

    /**
     * 安全注销一个广播
     *
     * @param context              上下文
     * @param broadcastReceiver    广播
     * @param isUnregisteredResult 是否已经被注销（哨兵变量）
     */
    public static void unregisterSafely(Context context, BroadcastReceiver broadcastReceiver,
                                        boolean[] isUnregisteredResult) {
        // Delegates unchanged, so both names follow the same flag rules.
        unregisterOnce(context, broadcastReceiver, isUnregisteredResult);
    }

    /**
     * 一次性unregister receiver
     *
     * @param context              the context
     * @param broadcastReceiver    receiver
     * @param isUnregisteredResult 是否注销的哨兵变量
     */
    public static void unregisterOnce(Context context, BroadcastReceiver broadcastReceiver,
                                      boolean[] isUnregisteredResult) {
        // The one-element array is shared with the receiver and its retry tasks, so setting it
        // here is also seen by them.
        if (isUnregisteredResult[0]) {
            return;
        }
        try {
            // IllegalArgumentException, thrown for a receiver that is not registered, is ignored,
            // and the flag is set either way.
            context.unregisterReceiver(broadcastReceiver);
        }
        catch (java.lang.IllegalArgumentException e) {

        }
        // 设置标识，防止重复注销
        isUnregisteredResult[0] = true;
    }

    /**
     * 切换到蓝牙
     *
     * @param audioManager AudioManager
     * @param hasFocus     false 时开启蓝牙SCO，true 时断开蓝牙SCO
     */
    @SuppressWarnings("deprecation")
    public static void changeToHeadset(Context context, AudioManager audioManager, boolean hasFocus) {
        if (!hasFocus) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            // 保证音频输出切换到听筒
            audioManager.setSpeakerphoneOn(false);
            openSco(context, audioManager);
            return;
        }
        // The mode stays MODE_IN_COMMUNICATION here too, so with the speaker and SCO off, output
        // goes to the earpiece rather than back to normal mode.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // 断开和蓝牙的链接
        audioManager.setSpeakerphoneOn(false);
        audioManager.setBluetoothScoOn(false);
        audioManager.stopBluetoothSco();
    }

    /**
     * 打开蓝牙
     *
     * @param audioManager AudioManager
     */
    @SuppressWarnings("deprecation")
    public static void openSco(Context context, AudioManager audioManager) {
        // 校验是否支持蓝牙耳机
        if (!audioManager.isBluetoothScoAvailableOffCall()) {
            // Without off-call SCO support nothing changes and no receiver is registered.
            return;
        }

        audioManager.stopBluetoothSco();
        audioManager.startBluetoothSco();

        // Each call makes fresh flags and registers a new receiver, so calling openSco twice
        // leaves two receivers watching independently.
        int[] connectIndex = new int[]{0};
        boolean[] isHasChange = new boolean[]{false};
        boolean[] isUnregistered = new boolean[]{false};

        // Retries run on the main looper, whatever thread openSco is called from.
        final Handler handler = new Handler(Looper.getMainLooper());

        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        final BroadcastReceiver receiver = new ScoAudioStateReceiver(isUnregistered, audioManager,
                isHasChange,
                handler, connectIndex);
        // The receiver unregisters itself when SCO connects or after the retry limit; no reference
        // to it is kept here.
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * 切换到扬声器
     *
     * @param audioManager AudioManager
     */
    @SuppressWarnings("deprecation")
    public static void changeToSpeaker(AudioManager audioManager) {
        // 通话模式
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // 断开蓝牙链接
        audioManager.setBluetoothScoOn(false);
        audioManager.stopBluetoothSco();
        // 保证音频输出切换到扬声器
        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * Ends in the same state as changeToSpeaker except that the speaker is off, giving earpiece
     * output; here the mode is set last.
     */
    @SuppressWarnings("deprecation")
    public static void changeToReceiver(AudioManager audioManager) {
        audioManager.setSpeakerphoneOn(false);
        audioManager.setBluetoothScoOn(false);
        audioManager.stopBluetoothSco();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    /**
     * 蓝牙断开链接
     *
     * @param audioManager AudioManager
     */
    @SuppressWarnings("deprecation")
    public static void changeToNormal(AudioManager audioManager) {
        // 断开蓝牙链接
        audioManager.setBluetoothScoOn(false);
        // Unlike the other switches, this one leaves communication mode for MODE_NORMAL.
        audioManager.stopBluetoothSco();
        // 设置音频输出模式到正常输出
        audioManager.setSpeakerphoneOn(false);
        // 设置模式为正常
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }
}
