/*
 * Forwards a click on whatever view it is set on to the static
 * SimPinSettingsFragment.runPinChangeCheck. With the click it passes the fragment, the three PIN
 * fields and their visibility toggles, the error and tips labels, the progress image, both buttons
 * and the dialog. It keeps no state of its own beyond these references, which are fixed when it is
 * constructed.
 */
package com.talletia.ztelink;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talletia.linkpro.ui.tool.sim.SimPinSettingsFragment;

/** The change-PIN dialog's OK: SimPinSettingsFragment.runPinChangeCheck with the dialog's views, in the order given. */
public class PinChangeSubmitListener implements View.OnClickListener {
    private SimPinSettingsFragment fragment;
    private EditText oldPin;
    private ToggleButton hideOldPin;
    private EditText newPin;
    private ToggleButton hideNewPin;
    private EditText confirmNewPin;
    private ToggleButton hideConfirmNewPin;
    private TextView oldPinError;
    private TextView confirmNewPinError;
    /**
     * firstButton and secondButton are passed on by position only, and the caller that builds this
     * listener decides which dialog button each one is.
     */
    private Button firstButton;
    private Button secondButton;
    private ImageView searchingImage;
    private AlertDialog dialog;
    private TextView tips;

    public PinChangeSubmitListener(SimPinSettingsFragment fragment, EditText oldPin, ToggleButton hideOldPin, EditText newPin, ToggleButton hideNewPin, EditText confirmNewPin, ToggleButton hideConfirmNewPin, TextView oldPinError, TextView confirmNewPinError, Button firstButton, Button secondButton, ImageView searchingImage, AlertDialog dialog, TextView tips) {
        this.fragment = fragment;
        this.oldPin = oldPin;
        this.hideOldPin = hideOldPin;
        this.newPin = newPin;
        this.hideNewPin = hideNewPin;
        this.confirmNewPin = confirmNewPin;
        this.hideConfirmNewPin = hideConfirmNewPin;
        this.oldPinError = oldPinError;
        this.confirmNewPinError = confirmNewPinError;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.searchingImage = searchingImage;
        this.dialog = dialog;
        this.tips = tips;
    }

    @Override
    public void onClick(View view) {
        // The clicked view goes last, after the captured references, and the order must stay in
        // step with runPinChangeCheck's parameters.
        SimPinSettingsFragment.runPinChangeCheck(fragment, oldPin, hideOldPin, newPin, hideNewPin, confirmNewPin, hideConfirmNewPin, oldPinError, confirmNewPinError, firstButton, secondButton, searchingImage, dialog, tips, view);
    }
}
