/*
 * Carries a PUK unlock result from the view model back to SimUnlockPinFragment. The constructor
 * captures the fragment and the unlock dialog's views. onResult calls the fragment's own
 * applyPukUnlockResult with those views and the boolean result, so the fragment is the receiver
 * rather than an argument. The fields stay set for the callback's lifetime, which keeps the dialog
 * and its views reachable while the view model holds it.
 */
package com.talletia.linkpro.ui.tool.sim;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

/** Hands the SIM unlock result, together with the dialog's views, back to the fragment. */
public final class SimUnlockPinFragmentCallback implements SimPinSettingsViewModel.SimPinSettingCallback {
    /**
     * Receiver of the forwarded call in onResult, and not one of the arguments passed there.
     */
    public final SimUnlockPinFragment fragment;
    public final Button secondButton;
    public final ImageView imageView;
    public final EditText newPin;
    public final ToggleButton hideNewPin;
    public final ToggleButton hideConfirmNewPin;
    public final TextView warning;
    public final TextView pukError;
    public final EditText puk;
    public final ToggleButton hidePuk;
    public final EditText confirmNewPin;
    public final TextView tips;
    public final AlertDialog dialog;
    public final Button firstButton;

    /**
     * Argument order must match SimUnlockPinFragment.applyPukUnlockResult. Same-type views are matched only by position,
     * so a swap compiles but updates the wrong view.
     */
    public SimUnlockPinFragmentCallback(SimUnlockPinFragment fragment, ImageView imageView, AlertDialog dialog, Button firstButton, Button secondButton, TextView pukError, TextView warning, TextView tips, EditText puk, ToggleButton hidePuk, EditText newPin, ToggleButton hideNewPin, EditText confirmNewPin, ToggleButton hideConfirmNewPin) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.dialog = dialog;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.pukError = pukError;
        this.warning = warning;
        this.tips = tips;
        this.puk = puk;
        this.hidePuk = hidePuk;
        this.newPin = newPin;
        this.hideNewPin = hideNewPin;
        this.confirmNewPin = confirmNewPin;
        this.hideConfirmNewPin = hideConfirmNewPin;
    }

    @Override
    public final void onResult(boolean result) {
        // Arguments follow the constructor's parameter order without the fragment. The result
        // comes last and is never stored.
        this.fragment.applyPukUnlockResult(this.imageView, this.dialog, this.firstButton, this.secondButton, this.pukError, this.warning, this.tips, this.puk, this.hidePuk, this.newPin, this.hideNewPin, this.confirmNewPin, this.hideConfirmNewPin, result);
    }
}
