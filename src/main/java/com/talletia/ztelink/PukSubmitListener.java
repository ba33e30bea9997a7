/*
 * Sends a click to the static SimPinSettingsFragment.runPukUnlockCheck with every reference
 * captured at construction. These are the settings fragment, the PUK and new-PIN fields and
 * toggles, the two error labels, the progress image, two buttons, the dialog, and the warning and
 * tips labels. It is the PIN settings screen's counterpart of PukConfirmClickListener, which
 * targets SimUnlockFragment and carries a prompt-message label instead of tips.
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

/** The PUK dialog's OK on the PIN settings screen: SimPinSettingsFragment.runPukUnlockCheck. */
public class PukSubmitListener implements View.OnClickListener {
    private SimPinSettingsFragment fragment;
    private EditText puk;
    private ToggleButton hidePuk;
    private EditText newPin;
    private ToggleButton hideNewPin;
    private EditText confirmNewPin;
    private ToggleButton hideConfirmNewPin;
    private TextView pukError;
    private TextView confirmNewPinError;
    private ImageView searchingImage;
    /**
     * As in PinChangeSubmitListener, the two buttons are known only by position, and whoever
     * builds this listener decides which is which.
     */
    private Button firstButton;
    private Button secondButton;
    private AlertDialog dialog;
    private TextView warning;
    private TextView tips;

    public PukSubmitListener(SimPinSettingsFragment fragment, EditText puk, ToggleButton hidePuk, EditText newPin, ToggleButton hideNewPin, EditText confirmNewPin, ToggleButton hideConfirmNewPin, TextView pukError, TextView confirmNewPinError, ImageView searchingImage, Button firstButton, Button secondButton, AlertDialog dialog, TextView warning, TextView tips) {
        this.fragment = fragment;
        this.puk = puk;
        this.hidePuk = hidePuk;
        this.newPin = newPin;
        this.hideNewPin = hideNewPin;
        this.confirmNewPin = confirmNewPin;
        this.hideConfirmNewPin = hideConfirmNewPin;
        this.pukError = pukError;
        this.confirmNewPinError = confirmNewPinError;
        this.searchingImage = searchingImage;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.dialog = dialog;
        this.warning = warning;
        this.tips = tips;
    }

    @Override
    public void onClick(View view) {
        // The clicked view goes last, and this list must keep the same order in which
        // runPukUnlockCheck declares its parameters.
        SimPinSettingsFragment.runPukUnlockCheck(fragment, puk, hidePuk, newPin, hideNewPin, confirmNewPin, hideConfirmNewPin, pukError, confirmNewPinError, searchingImage, firstButton, secondButton, dialog, warning, tips, view);
    }
}
