/*
 * Carries a PIN change result from the view model back to the fragment that opened the PIN dialog.
 * The constructor captures the fragment and the dialog's views in final fields. When the view
 * model calls onResult, all of them plus the boolean result go to the fragment's static
 * onPinChangeResult, so the views stay reachable for as long as the view model holds this
 * callback.
 */
package com.talletia.linkpro.ui.tool.sim;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

/** Hands the PIN setting result, together with the dialog's views, back to the fragment. */
public final class SimPinSettingsCallback implements SimPinSettingsViewModel.SimPinSettingCallback {
    public final SimPinSettingsFragment fragment;
    public final Button firstButton;
    public final ImageView imageView;
    public final EditText confirmNewPin;
    public final ToggleButton hideOldPin;
    public final ToggleButton hideConfirmNewPin;
    public final TextView tips;
    public final EditText oldPin;
    public final AlertDialog dialog;
    public final Button secondButton;
    public final EditText newPin;
    public final ToggleButton hideNewPin;
    public final TextView oldPinError;

    /**
     * Parameters are stored unchanged, and the forwarding call uses this parameter order, not the
     * field declaration order.
     */
    public SimPinSettingsCallback(SimPinSettingsFragment fragment, ImageView imageView, AlertDialog dialog, TextView oldPinError, TextView tips, Button firstButton, Button secondButton, EditText oldPin, ToggleButton hideOldPin, EditText newPin, ToggleButton hideNewPin, EditText confirmNewPin, ToggleButton hideConfirmNewPin) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.dialog = dialog;
        this.oldPinError = oldPinError;
        this.tips = tips;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.oldPin = oldPin;
        this.hideOldPin = hideOldPin;
        this.newPin = newPin;
        this.hideNewPin = hideNewPin;
        this.confirmNewPin = confirmNewPin;
        this.hideConfirmNewPin = hideConfirmNewPin;
    }

    @Override
    public final void onResult(boolean result) {
        // The fragment goes first because onPinChangeResult is static. The three EditTexts and
        // three ToggleButtons are matched only by position, so the argument order must keep
        // following the constructor's.
        SimPinSettingsFragment.onPinChangeResult(this.fragment, this.imageView, this.dialog, this.oldPinError, this.tips, this.firstButton, this.secondButton, this.oldPin, this.hideOldPin, this.newPin, this.hideNewPin, this.confirmNewPin, this.hideConfirmNewPin, result);
    }
}
