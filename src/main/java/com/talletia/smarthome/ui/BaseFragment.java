package com.talletia.smarthome.ui;

import androidx.fragment.app.Fragment;

import com.talletia.slui.LoadingDialog;

/**
 * The home tabs' base fragment: one loading dialog that its subclasses show and remove.
 */
public class BaseFragment extends Fragment {

    private LoadingDialog loadingDialog;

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
}
