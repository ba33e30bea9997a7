/*
 * Device checks read AppBackend's current managed device on every call and use the type flags of
 * the local or remote device subclass. They return false when there is no device or when it is of
 * neither subclass. Both setRefreshDataOnTimer overloads share one flag and one weak owner
 * reference, so registering a fragment and then an activity, or the reverse, counts as a new owner
 * and adds another observer.
 */
package com.talletia.linkpro.ui;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.lang.ref.WeakReference;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;

import com.talletia.linkpro.Utils;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.backend.device.ManagedRemoteDevice;

/**
 * Base for view models. It answers device-type questions about the current managed device and
 * hooks refreshDataOnTimer to the backend's data refresh tick once for each fragment or activity.
 */
public abstract class BaseViewModel extends AndroidViewModel {
    /**
     * Same key string as in BaseFragment, read from the default shared preferences.
     */
    private static String KEY_REMEMBER_SUPPORT_REMOTE_STATE = "KEY_REMEMBER_SUPPORT_REMOTE_STATE";
    /**
     * Set after the first registration so the tick observer is added only once for each owner.
     */
    private boolean mRefreshDataOnTimerSet;
    /**
     * A weak reference, so holding the last owner does not keep a destroyed fragment or activity
     * alive; once the owner is collected, get returns null, which counts as a new owner.
     */
    private WeakReference<LifecycleOwner> mRefreshDataOnTimerOwner;
    private SharedPreferences mShareSupportRemoteState;

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * CPE flag of the current device; no device, or a device of neither subclass, gives false.
     */
    public boolean isCpeDevice() {
        ManagedDevice device = AppBackend.getInstance(getApplication()).mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (device == null) return false;
        if (device instanceof ManagedLocalDevice)
            return ((ManagedLocalDevice)device).mIsCpe;
        if (device instanceof ManagedRemoteDevice)
            return ((ManagedRemoteDevice)device).mIsCpe;
        return false;
    }

    public boolean isIduDevice() {
        ManagedDevice device = AppBackend.getInstance(getApplication()).mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (device == null) return false;
        if (device instanceof ManagedLocalDevice)
            return ((ManagedLocalDevice)device).mIsIdu;
        if (device instanceof ManagedRemoteDevice)
            return ((ManagedRemoteDevice)device).mIsIdu;
        return false;
    }

    public boolean isKddi() {
        ManagedDevice device = AppBackend.getInstance(getApplication()).mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (device != null && device.mFeature != null) {
            return device.mFeature.mSupportKddi;
        }
        return false;
    }

    public boolean isOduDevice() {
        ManagedDevice device = AppBackend.getInstance(getApplication()).mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (device == null) return false;
        if (device instanceof ManagedLocalDevice)
            return ((ManagedLocalDevice)device).mIsOdu;
        if (device instanceof ManagedRemoteDevice)
            return ((ManagedRemoteDevice)device).mIsOdu;
        return false;
    }

    /**
     * Unlike BaseFragment.isSupportRemote, there is no KDDI check first; the remaining order is
     * the same: remote type, then the remembered preference, then local ODU, then the feature
     * flag.
     */
    public boolean isSupportRemote() {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            return true;
        }
        ManagedDevice device = AppBackend.getInstance(getApplication()).mManagedDevicesInfo.getValue().mCurrentManagedDevice;

        // With no current device, the last remembered value answers, defaulting to false when the
        // key was never written.
        if (null == device) {
            mShareSupportRemoteState = PreferenceManager.getDefaultSharedPreferences(getApplication());
            return mShareSupportRemoteState.getBoolean(KEY_REMEMBER_SUPPORT_REMOTE_STATE, false);
        }
        if (device instanceof ManagedLocalDevice) {
            if (((ManagedLocalDevice)device).mIsOdu) {
                return true;
            }
        }

        // A null feature object counts as no remote support.
        return device.mFeature == null ? false : device.mFeature.mSupportRemote;
    }

    public boolean isUfiDevice() {
        ManagedDevice device = AppBackend.getInstance(getApplication()).mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (device == null) return false;
        if (device instanceof ManagedLocalDevice)
            return ((ManagedLocalDevice)device).mIsUfi;
        if (device instanceof ManagedRemoteDevice)
            return ((ManagedRemoteDevice)device).mIsUfi;
        return false;
    }

    /**
     * For example, a first call with fragment A registers and records A, and a repeat call with A
     * does nothing. A later call with a new instance B registers again, and any observer added for
     * A stays with A's lifecycle.
     */
    public final void setRefreshDataOnTimer(BaseFragment fragment) {
        // Only the first call registers, except that a new fragment instance (e.g. after
        // recreation) registers again in place of the fragment registered before it.
        if (!mRefreshDataOnTimerSet
                || (mRefreshDataOnTimerOwner != null && mRefreshDataOnTimerOwner.get() != fragment)) {
            // Each call that gets past the check adds one more observer for this owner; the flag
            // and owner check are the only guard against duplicates.
            AppBackend.getInstance(getApplication()).observeDataRefreshTick(fragment, tick -> refreshDataOnTimer());
            mRefreshDataOnTimerSet = true;
            mRefreshDataOnTimerOwner = new WeakReference<>(fragment);
        }
    }

    /**
     * refreshDataOnTimer will be called on each data refresh tick, as for a fragment above.
     */
    public final void setRefreshDataOnTimer(BaseActivity activity) {
        if (!mRefreshDataOnTimerSet
                || (mRefreshDataOnTimerOwner != null && mRefreshDataOnTimerOwner.get() != activity)) {
            AppBackend.getInstance(getApplication()).observeDataRefreshTick(activity, tick -> refreshDataOnTimer());
            mRefreshDataOnTimerSet = true;
            mRefreshDataOnTimerOwner = new WeakReference<>(activity);
        }
    }

    public void refreshDataOnTimer() {
        // Implements This to refresh periodically.
    }
}
