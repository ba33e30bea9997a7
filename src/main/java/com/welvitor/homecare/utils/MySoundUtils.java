/*
 * Routes call and playback audio to the earpiece, a wired headset, the speaker or Bluetooth SCO.
 * Each public change method holds the class lock and first calls resetAudioState, which stops and
 * unregisters any pending SCO receiver and clears routing unless SCO is marked connected. It then
 * sets the mode through applyAudioMode and picks an output. On Android S and later this goes
 * through setCommunicationDevice, and on failure or older versions it falls back to the legacy
 * speaker and wired-headset setters. For Bluetooth, openSco starts SCO and registers
 * ScoBroadcastReceiver, which marks the link connected or retries from a background thread. The
 * static flags and weak references are shared by all of these methods.
 */
package com.welvitor.homecare.utils;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import com.tencent.mars.xlog.Log;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sound utility.
 */
@SuppressLint("InlinedApi")
public class MySoundUtils {
    public static final String TAG = "MySoundUtils";
    /**
     * Upper bound for scoRetryCount: restarts happen while the incremented count is below 5, so at
     * most 4 restarts follow the first startBluetoothSco before the state is reset.
     */
    public static final int MAX_SCO_RETRY = 5;
    /**
     * Pause taken by the retry thread before each restart.
     */
    public static final long RETRY_DELAY_MS = 1000L;

    /**
     * True once the receiver has seen SCO_AUDIO_STATE_CONNECTED; while it is set, resetAudioState
     * leaves the SCO link in place.
     */
    public static volatile boolean scoConnected = false;
    /**
     * Set by openSco before SCO is started, so that changeToHeadset can skip a second Bluetooth
     * request while a connection is still pending.
     */
    public static volatile boolean scoRequested = false;
    /**
     * Application context the receiver was registered on; resetAudioState needs it to unregister
     * the receiver.
     */
    public static volatile WeakReference<Context> appContextRef = null;
    /**
     * Receiver for the pending SCO connection; openSco reuses it while the referent is still
     * alive.
     */
    public static volatile WeakReference<ScoBroadcastReceiver> scoReceiverRef = null;

    // 监听 SCO 音频状态广播，连接未成功时重试
    public static class ScoBroadcastReceiver extends BroadcastReceiver {
        /**
         * Held weakly, so a collected AudioManager makes the success path and the retry path skip
         * their work.
         */
        private final WeakReference<AudioManager> audioManagerWeakRef;
        /**
         * Gate for every broadcast: events are acted on only between openSco's
         * setScoConnecting(true) and a connect or stop().
         */
        private final AtomicBoolean isScoConnecting = new AtomicBoolean(false);
        /**
         * Counts retries for the lifetime of this receiver instance; openSco creates a new
         * receiver, starting at zero, once the old reference is cleared.
         */
        private final AtomicInteger scoRetryCount = new AtomicInteger(0);
        /**
         * Non-null while a retry thread runs, so at most one retry is in progress per receiver.
         */
        private volatile Thread restartBluetoothScoThread;

        /**
         * @param audioManager 系统音频服务
         */
        private ScoBroadcastReceiver(AudioManager audioManager) {
            audioManagerWeakRef = new WeakReference<>(audioManager);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(intent.getAction())) {
                if (!isScoConnecting.get()) {
                    return;
                }
                // A missing extra reads as -1 and, like a disconnect or an error state, falls to
                // the retry branch below.
                int scoAudioState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                if (AudioManager.SCO_AUDIO_STATE_CONNECTING == scoAudioState) {
                    Log.d(TAG, "ScoBroadcastReceiver: SCO_AUDIO_STATE_CONNECTING");
                    return;
                }
                if (AudioManager.SCO_AUDIO_STATE_CONNECTED == scoAudioState) {
                    Log.d(TAG, "ScoBroadcastReceiver: SCO_AUDIO_STATE_CONNECTED");
                    if (!isScoConnecting.get()) {
                        return;
                    }
                    Log.d(TAG, "ScoBroadcastReceiver: bluetooth SCO connected successfully");
                    // 连接成功
                    AudioManager audioManager = audioManagerWeakRef.get();
                    if (audioManager != null) {
                        // On connect, SCO routing is switched on and, on S and later, the
                        // Bluetooth SCO communication device is selected if available.
                        // scoConnected is set only when the AudioManager is still reachable.
                        audioManager.setBluetoothScoOn(true);
                        trySetCommunicationDevice(audioManager, AudioDeviceInfo.TYPE_BLUETOOTH_SCO, "ScoBroadcastReceiver: connected");
                        setScoConnected(true);
                    }
                    // 停止重连，关闭广播，清除引用
                    isScoConnecting.set(false);
                    // Unregisters this receiver from the broadcast's context and clears both
                    // static references, so the next openSco builds a new receiver.
                    releaseReceiver(context, this);
                    setAppContextRef(null);
                    setScoReceiverRef(null);
                } else {
                    if (!isScoConnecting.get()) {
                        return;
                    }

                    // Any state other than connecting or connected schedules a retry: wait
                    // RETRY_DELAY_MS, then restart SCO or give up. Connecting is re-checked after
                    // the sleep, so a stop() during the wait cancels the restart.
                    Runnable restartBluetoothScoRunnable = () -> {
                        if (!isScoConnecting.get()) {
                            restartBluetoothScoThread = null;
                            return;
                        }
                        Log.d(TAG, "ScoBroadcastReceiver: retrying in 1 second...");
                        try {
                            // stop() interrupts this sleep; the interruption is swallowed, and the
                            // following isScoConnecting check then skips the restart.
                            Thread.sleep(RETRY_DELAY_MS);
                        } catch (InterruptedException e) {
                            // ignore
                        }
                        AudioManager audioManager = audioManagerWeakRef.get();
                        if (isScoConnecting.get() && audioManager != null) {
                            // Count 1 through 4 restarts SCO; the fifth failure calls resetAudio,
                            // which stops and unregisters this receiver through the static
                            // reference.
                            if (scoRetryCount.incrementAndGet() < MAX_SCO_RETRY) {
                                Log.d(TAG, "ScoBroadcastReceiver: restart bluetooth sco");
                                audioManager.startBluetoothSco();
                            } else {
                                Log.e(TAG, "ScoBroadcastReceiver: failed to connect after " + MAX_SCO_RETRY + " attempts");
                                resetAudio(audioManager);
                            }
                        }
                        restartBluetoothScoThread = null;
                    };
                    // Broadcasts that arrive while a retry thread is running do not start another
                    // one; the thread clears this field when it finishes.
                    if (restartBluetoothScoThread == null) {
                        restartBluetoothScoThread = new Thread(restartBluetoothScoRunnable);
                        restartBluetoothScoThread.setUncaughtExceptionHandler((t, e) -> e.printStackTrace());
                        restartBluetoothScoThread.start();
                    }
                }
            }
        }

        private void setScoConnecting(boolean isConnecting) {
            isScoConnecting.set(isConnecting);
        }

        /**
         * Called from resetAudioState; after this, every later broadcast and any pending retry
         * exits early.
         */
        private void stop() {
            Log.d(TAG, "ScoBroadcastReceiver: stop");
            setScoConnecting(false);
            if (restartBluetoothScoThread != null) {
                restartBluetoothScoThread.interrupt();
            }
        }
    }

    /**
     * Returns its argument so callers can use the value inline.
     */
    public static boolean setScoConnected(boolean isConnected) {
        scoConnected = isConnected;
        return isConnected;
    }

    public static void releaseReceiver(Context context, BroadcastReceiver receiver) {
        unregisterReceiverSafely(context, receiver);
    }

    /**
     * 取消注册 BroadcastReceiver 对象，抛异常表明此对象还未被注册，直接忽略即可
     *
     * @param receiver BroadcastReceiver 对象
     */
    public static void unregisterReceiverSafely(Context context, BroadcastReceiver receiver) {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is logged and otherwise ignored.
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "unregisterReceiverSafely: failed to unregister receiver, error = ", e);
            }
        }
    }

    public static void changeToEarphone(Context context, AudioManager audioManager, boolean isLiveVideo) {
        synchronized (MySoundUtils.class) {
            if (audioManager == null) {
                Log.e(TAG, "changeToEarphone: audioManager is null, so return");
                return;
            }
            Log.d(TAG, "changeToEarphone: isLiveVideo = " + isLiveVideo);

            // Clearing scoConnected first lets resetAudioState tear down any Bluetooth SCO link
            // before routing to the earpiece.
            scoConnected = false;
            resetAudioState(audioManager);
            applyAudioMode(audioManager, isLiveVideo);

            // A wired, headphone or USB headset output takes priority; otherwise the built-in
            // earpiece is chosen.
            boolean wiredHeadsetAvailable = isWiredHeadsetAvailable(audioManager);
            String reason = wiredHeadsetAvailable ? "changeToEarphone(wiredDetected)" : "changeToEarphone(noWired)";
            boolean routed = wiredHeadsetAvailable
                    ? setWiredCommunicationDevice(audioManager, reason)
                    : setCommunicationDeviceIfPossible(audioManager, AudioDeviceInfo.TYPE_BUILTIN_EARPIECE, reason);
            // Below Android S both routing helpers return false, so on those versions this
            // fallback always runs.
            if (!routed) {
                audioManager.setWiredHeadsetOn(true);
            }
        }
    }

    public static void changeToHeadset(Context context, AudioManager audioManager, boolean isUTHeadPhoneOn, boolean isLiveVideo) {
        synchronized (MySoundUtils.class) {
            if (audioManager == null) {
                Log.e(TAG, "changeToHeadset: audioManager is null, so return");
                return;
            }
            Log.d(TAG, "changeToHeadset: wired = " + isUTHeadPhoneOn + ", isLiveVideo = " + isLiveVideo);
            // SCO 连接过程中，忽略重复请求
            if (!isUTHeadPhoneOn && isLiveVideo && scoRequested && !scoConnected) {
                Log.d(TAG, "changeToHeadset: Bluetooth SCO is connecting, skip duplicate call");
                return;
            }

            // For the Bluetooth live case, scoConnected is kept so that the reset below does not
            // break an established SCO link.
            if (isUTHeadPhoneOn || !isLiveVideo) {
                scoConnected = false;
            }
            resetAudioState(audioManager);

            // SCO 底层已断开但标志位残留：强制重置
            if (!isUTHeadPhoneOn && isLiveVideo && scoConnected && !audioManager.isBluetoothScoOn()) {
                Log.d(TAG, "changeToHeadset: bluetooth SCO flag isConnected=true but scoOn=false, reset and reconnect");
                scoConnected = false;
                scoRequested = false;
            }

            applyAudioMode(audioManager, isLiveVideo);
            // The Bluetooth path opens SCO only when it is not already connected. The wired path
            // tries the wired communication device and then the legacy flag. A non-live call
            // without a wired headset gets only the reset and normal mode.
            if (!isUTHeadPhoneOn && isLiveVideo) {
                if (scoConnected) {
                    Log.d(TAG, "changeToHeadset: Bluetooth SCO is connected");
                } else {
                    Log.d(TAG, "changeToHeadset: Bluetooth SCO need to connect");
                    openSco(context, audioManager);
                }
            } else if (isUTHeadPhoneOn && !setWiredCommunicationDevice(audioManager, "changeToHeadset(wired)")) {
                audioManager.setWiredHeadsetOn(true);
            }
        }
    }

    /**
     * 切换音频模式(普通模式)
     *
     * @param audioManager AudioManager对象
     */
    public static void changeToNormal(AudioManager audioManager) {
        synchronized (MySoundUtils.class) {
            if (audioManager == null) {
                Log.e(TAG, "changeToNormal: audioManager is null, so return");
                return;
            }
            Log.d(TAG, "changeToNormal");

            // scoConnected is not cleared here, so on Android S and later a connected SCO link
            // survives the reset. Any pending SCO receiver is still stopped.
            resetAudioState(audioManager);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    public static void changeToSpeakerphone(AudioManager audioManager, boolean isLiveVideo) {
        synchronized (MySoundUtils.class) {
            if (audioManager == null) {
                Log.e(TAG, "changeToSpeakerphone: audioManager is null, so return");
                return;
            }

            Log.d(TAG, "changeToSpeakerphone: isLiveVideo = " + isLiveVideo);
            scoConnected = false;
            resetAudioState(audioManager);
            applyAudioMode(audioManager, isLiveVideo);

            // Below Android S this helper returns false, so setSpeakerphoneOn(true) is used there.
            if (!setCommunicationDeviceIfPossible(audioManager, AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, "changeToSpeakerphone")) {
                audioManager.setSpeakerphoneOn(true);
            }
        }
    }

    /**
     * Like setScoReceiverRef below, this stores the reference and returns it; the receiver passes
     * null to clear it after a connect.
     */
    public static WeakReference<Context> setAppContextRef(WeakReference<Context> contextRef) {
        appContextRef = contextRef;
        return contextRef;
    }

    public static WeakReference<ScoBroadcastReceiver> setScoReceiverRef(
            WeakReference<ScoBroadcastReceiver> receiverRef) {
        scoReceiverRef = receiverRef;
        return receiverRef;
    }

    /**
     * Used by the retry thread once it gives up.
     */
    public static void resetAudio(AudioManager audioManager) {
        resetAudioState(audioManager);
    }

    public static boolean isWiredHeadsetAvailable(AudioManager audioManager) {
        try {
            // Scans every current output device for a wired headset, wired headphones or a USB
            // headset; any exception is logged and reported as false.
            AudioDeviceInfo[] outputs = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            if (outputs == null) {
                return false;
            }
            for (AudioDeviceInfo device : outputs) {
                int type = device.getType();
                if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || type == AudioDeviceInfo.TYPE_USB_HEADSET) {
                    Log.d(TAG, "isWiredHeadsetAvailable: found wired headset type=" + type);
                    return true;
                }
            }
        } catch (Throwable throwable) {
            Log.w(TAG, "isWiredHeadsetAvailable: check failed", throwable);
        }
        return false;
    }

    public static void openSco(Context context, AudioManager audioManager) {
        // Without off-call SCO support, the method returns without changing any flag or
        // registration.
        if (!audioManager.isBluetoothScoAvailableOffCall()) {
            return;
        }
        // The flag is set before SCO is started so that concurrent changeToHeadset calls see the
        // request.
        scoRequested = true;
        Context appContext = context.getApplicationContext();
        appContextRef = new WeakReference<>(appContext);
        audioManager.startBluetoothSco();
        // Creates a new receiver when none exists or the weak reference has been cleared;
        // otherwise the existing receiver is reused.
        if (scoReceiverRef == null || scoReceiverRef.get() == null) {
            scoReceiverRef = new WeakReference<>(new ScoBroadcastReceiver(audioManager));
        }
        ScoBroadcastReceiver scoReceiver = scoReceiverRef.get();
        // Must be set before registration so that the first state broadcast passes the receiver's
        // gate.
        scoReceiver.setScoConnecting(true);
        try {
            // The receiver is registered on the application context, which is the context
            // resetAudioState later unregisters from.
            appContext.registerReceiver(scoReceiver,
                    new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
        } catch (IllegalArgumentException exception) {
            Log.e(TAG, "myOpenSco: failed to register receiver, error = ", exception);
            // On a failed registration the state is reset; because scoConnected is false, this
            // also clears the SCO request.
            resetAudioState(audioManager);
        }
    }

    public static void resetAudioState(AudioManager audioManager) {
        // A live pending receiver is stopped first, so no retry restarts SCO after the reset.
        ScoBroadcastReceiver scoReceiver = scoReceiverRef == null ? null : scoReceiverRef.get();
        if (scoReceiver != null) {
            scoReceiver.stop();
            // Unregistration and clearing of both references happen only when a context reference
            // exists; otherwise the receiver is only stopped.
            if (appContextRef != null) {
                unregisterReceiverSafely(appContextRef.get(), scoReceiver);
                appContextRef = null;
                scoReceiverRef = null;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On S and later an unconnected SCO state clears the communication device and drops
            // the request flag, but stopBluetoothSco is not called on this path.
            if (!scoConnected) {
                Log.d(TAG, "resetAudioState: clear bluetooth sco connection");
                audioManager.setBluetoothScoOn(false);
                try {
                    audioManager.clearCommunicationDevice();
                    Log.d(TAG, "resetAudioState: clearCommunicationDevice done");
                } catch (Throwable throwable) {
                    Log.w(TAG, "resetAudioState: clearCommunicationDevice failed", throwable);
                }
                scoRequested = false;
            }
        } else {
            // Before S, SCO is stopped only when it was requested and never connected.
            if (!scoConnected && scoRequested) {
                Log.d(TAG, "resetAudioState: clear bluetooth sco connection");
                audioManager.setBluetoothScoOn(false);
                audioManager.stopBluetoothSco();
                scoRequested = false;
            }
            // Before S, the legacy speaker and wired flags are always cleared, so each change
            // method starts from a neutral route.
            audioManager.setSpeakerphoneOn(false);
            audioManager.setWiredHeadsetOn(false);
        }
    }

    /**
     * Live video uses communication mode; everything else uses normal mode.
     */
    public static void applyAudioMode(AudioManager audioManager, boolean isLiveVideo) {
        if (isLiveVideo) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    /**
     * On Android S and later, selects the first available communication device of the given type
     * and returns the platform's result. It returns false on older versions, when no device
     * matches, or when an exception is thrown.
     */
    public static boolean setCommunicationDeviceIfPossible(AudioManager audioManager, int deviceType, String reason) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return false;
        }
        try {
            List<AudioDeviceInfo> devices = audioManager.getAvailableCommunicationDevices();
            if (devices == null) {
                return false;
            }
            for (AudioDeviceInfo device : devices) {
                Log.d(TAG, "setCommunicationDeviceIfPossible device.getType() = " + device.getType());
                if (device.getType() == deviceType) {
                    boolean isSet = audioManager.setCommunicationDevice(device);
                    Log.d(TAG, reason + ": setCommunicationDevice type=" + deviceType + ", ok=" + isSet);
                    return isSet;
                }
            }
        } catch (Throwable throwable) {
            Log.w(TAG, reason + ": setCommunicationDevice failed, type=" + deviceType, throwable);
        }
        return false;
    }

    /**
     * Same as the helper above, but it accepts the first wired headset, wired headphones or USB
     * headset and skips null list entries.
     */
    public static boolean setWiredCommunicationDevice(AudioManager audioManager, String reason) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return false;
        }
        try {
            List<AudioDeviceInfo> devices = audioManager.getAvailableCommunicationDevices();
            if (devices == null) {
                return false;
            }
            for (AudioDeviceInfo device : devices) {
                if (device == null) {
                    continue;
                }
                int type = device.getType();
                Log.d(TAG, reason + ": found communication device type=" + type);
                if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || type == AudioDeviceInfo.TYPE_USB_HEADSET) {
                    boolean isSet = audioManager.setCommunicationDevice(device);
                    Log.d(TAG, reason + ": setCommunicationDevice type=" + type + ", ok=" + isSet);
                    return isSet;
                }
            }
        } catch (Throwable throwable) {
            Log.w(TAG, reason + ": setCommunicationDevice failed for wired headset", throwable);
        }
        return false;
    }

    /**
     * Thin wrapper used by the receiver on connect; it returns the helper's result unchanged.
     */
    public static boolean trySetCommunicationDevice(AudioManager audioManager, int deviceType, String reason) {
        return setCommunicationDeviceIfPossible(audioManager, deviceType, reason);
    }
}
