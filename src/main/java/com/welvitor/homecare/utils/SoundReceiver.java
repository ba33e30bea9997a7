/*
 * A single shared receiver tracks headset connections and tells listeners whether audio goes to a
 * wired headset, a Bluetooth device or neither. register subscribes it to wired-plug and
 * Bluetooth-headset connection broadcasts. onReceive maps each broadcast to a status code,
 * sometimes by querying current device state through getSoundStatus, and passes that code to every
 * listener in the order they were added. getSoundStatus needs mContext, which is set only by
 * register or by a received broadcast, so register must come first. unRegister drops all listeners
 * even when the receiver was never registered.
 */
package com.welvitor.homecare.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.List;

public class SoundReceiver extends BroadcastReceiver {

    public static int HEADSET_STATUS_NO = -1;
    public static int HEADSET_STATUS_UNKNOWN = -1000;
    public static int HEADSET_STATUS_WIRED = 1;
    public static int HEADSET_STATUS_BLUETOOTH = 2;
    /**
     * Stops register from registering twice and unRegister from unregistering a receiver that was
     * never registered.
     */
    private boolean hasRegistered = false;

    private Context mContext;

    private List<OnHeadSetListener> mHeadSetListeners = new ArrayList<OnHeadSetListener>();

    /**
     * The holder class loads on the first getInstance call, so the singleton is created lazily, on
     * first use.
     */
    public static class InstanceHolder {
        public static SoundReceiver INSTANCE = new SoundReceiver();
    }

    public static SoundReceiver getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private SoundReceiver() {

    }

    /**
     * Listeners run on the thread that delivers the broadcast. Adding or removing a listener from
     * inside a callback would make the list iterator throw ConcurrentModificationException.
     */
    private void onCallback(int status) {
        if (mHeadSetListeners != null && !mHeadSetListeners.isEmpty()) {
            for (OnHeadSetListener headsetListener : mHeadSetListeners) {
                headsetListener.onHeadsetStatusChanged(status);
            }
        }
    }

    /**
     * Duplicates are not checked, so a listener added twice is called twice per event; remove
     * drops one occurrence.
     */
    public void addListener(OnHeadSetListener headsetListener) {
        if (mHeadSetListeners != null) {
            mHeadSetListeners.add(headsetListener);
        }
    }

    public void removeListener(OnHeadSetListener headsetListener) {
        if (mHeadSetListeners != null) {
            mHeadSetListeners.remove(headsetListener);
        }
    }

    /**
     * A wired headset wins, and Bluetooth is checked only when asked. A connected A2DP, headset or
     * health profile gives HEADSET_STATUS_BLUETOOTH. A missing or disabled adapter gives
     * HEADSET_STATUS_NO. mContext must already be set.
     */
    public int getSoundStatus(boolean checkContainsBluetooth) {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioManager.isWiredHeadsetOn()) {
            return HEADSET_STATUS_WIRED;
        } else if (checkContainsBluetooth) {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if(mBluetoothAdapter == null) {
                return HEADSET_STATUS_NO;
            }
            if (mBluetoothAdapter.isEnabled()) {
                int a2dp = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
                int headset = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
                int health = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEALTH);

                // flag only records which profile matched. Any match stores STATE_CONNECTED, which
                // differs from -1.
                int flag = -1;
                if (a2dp == BluetoothProfile.STATE_CONNECTED) {
                    flag = a2dp;
                } else if (headset == BluetoothProfile.STATE_CONNECTED) {
                    flag = headset;
                } else if (health == BluetoothProfile.STATE_CONNECTED) {
                    flag = health;
                }
                // 蓝牙存在就判断为存在
                if (flag != -1) {
                    return HEADSET_STATUS_BLUETOOTH;
                }
            }
        }
        return HEADSET_STATUS_NO;
    }

    /**
     * Passing false skips the Bluetooth query, so this detects wired headsets only; a
     * Bluetooth-only setup returns false.
     */
    public boolean hasHeadset() {

        int status = getSoundStatus(false);
        return status == HEADSET_STATUS_WIRED || status == HEADSET_STATUS_BLUETOOTH;
    }

    public int hasHeadsetStatus(){
        return getSoundStatus(true);
    }

    /**
     * Uses the context it is given and AudioManager's A2DP routing flag instead of adapter profile
     * states, so it does not depend on register having run.
     */
    public int hasHeadsetStatus(Context context){
        AudioManager localAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if (localAudioManager != null) {
            if (localAudioManager.isWiredHeadsetOn()){
                return HEADSET_STATUS_WIRED;
            }else if (localAudioManager.isBluetoothA2dpOn()){
                return HEADSET_STATUS_BLUETOOTH;
            }
            else {
                return HEADSET_STATUS_NO;
            }
        } else {
            return HEADSET_STATUS_NO;
        }
    }

    public interface OnHeadSetListener {
        void onHeadsetStatusChanged(int statusCode);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Keeping the delivering context lets later getSoundStatus calls work.
        mContext = context;

        String action = intent.getAction();
        if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            int status = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
            // Connecting and disconnecting also count as Bluetooth. Only a disconnected state, or
            // a missing extra (-1), falls through to the check below.
            if (status == BluetoothProfile.STATE_CONNECTED || status == BluetoothProfile.STATE_CONNECTING
                    || status == BluetoothProfile.STATE_DISCONNECTING) {
                onCallback(HEADSET_STATUS_BLUETOOTH);
            } else {
                // hasHeadset looks at wired headsets only, so this branch reports wired or none.
                if (hasHeadset()) {
                    onCallback(HEADSET_STATUS_WIRED);
                } else {
                    onCallback(HEADSET_STATUS_NO);
                }
            }
        } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            // A state of 0 means unplugged and 1 means plugged in. A broadcast without the extra
            // is ignored, and any other value reports nothing.
            if (!intent.hasExtra("state")) {
                return;
            }
            if (intent.getIntExtra("state", 0) == 0) {
                // After an unplug, a connected Bluetooth profile is reported instead of none.
                if (getSoundStatus(true) == HEADSET_STATUS_BLUETOOTH) {
                    onCallback(HEADSET_STATUS_BLUETOOTH);
                } else {
                    onCallback(HEADSET_STATUS_NO);
                }
            } else if (intent.getIntExtra("state", 0) == 1) {
                onCallback(HEADSET_STATUS_WIRED);
            }

        }
    }

    /**
     * The same instance is registered with two filters, and the single unregisterReceiver call in
     * unRegister removes both.
     */
    public void register(Context context) {
        if (hasRegistered) {
            return;
        }

        this.mContext = context;
        hasRegistered = true;

        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        mContext.registerReceiver(this, filter);

        IntentFilter filterBlueTooth = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        mContext.registerReceiver(this, filterBlueTooth);
    }

    /**
     * Listeners are cleared before the registration check. If unregisterReceiver throws, the
     * exception is printed and hasRegistered stays true.
     */
    public void unRegister() {
        if (mHeadSetListeners != null) {
            mHeadSetListeners.clear();
        }

        if (!hasRegistered) {
            return;
        }
        try {
            mContext.unregisterReceiver(this);
            hasRegistered = false;
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
