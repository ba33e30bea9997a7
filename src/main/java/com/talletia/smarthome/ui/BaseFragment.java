package com.talletia.smarthome.ui;

import android.app.Dialog;

import androidx.fragment.app.Fragment;

import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.slui.LoadingDialog;

/**
 * The home tabs' base fragment: one loading dialog that its subclasses show and remove.
 */
public class BaseFragment extends Fragment {

    private LoadingDialog loadingDialog;

    /** The device that the last startBindDevice binds; each subclass sets it from its own pick. */
    protected CompoundDeviceInfo curBindDevice;

    /** A dialog that asks for Wi-Fi, while one is up. */
    protected Dialog wiFiDialog;

    /**
     * A single dialog is reused while it exists; its message and cancelable flag are reset on
     * every show.
     */
    public void showLoadingDialog(String msg, boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setLoadingMsg(msg);
        loadingDialog.show();
        loadingDialog.setCancelable(cancelable);
    }

    public void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Binds the device that the subclass picked (HomeFragment, DeviceListFragment and
     * AddDeviceFragment override it and set curBindDevice); the base has nothing to bind.
     */
    public void startBindDevice(String bindParam) {
    }

    /** Wi-Fi is back: the dialog that asked for it goes. */
    public void dissmissWiFiDialog() {
        if (wiFiDialog != null) {
            wiFiDialog.dismiss();
            wiFiDialog = null;
        }
    }
}
