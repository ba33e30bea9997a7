/*
 * Relays a click to the static SimUnlockFragment.invokePukUnlockAction. It passes the unlock
 * fragment, the PUK and two new-PIN fields with their visibility toggles, the two error labels,
 * the progress image, the positive and negative buttons, the dialog, and the warning and
 * prompt-message labels. All of these are captured once in the constructor and never reassigned,
 * so the listener always acts on the dialog it was built for.
 */
package com.talletia.ztelink;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talletia.linkpro.ui.tool.sim.SimUnlockFragment;

/** The PUK dialog's OK on the SIM unlock screen: SimUnlockFragment.invokePukUnlockAction. */
public class PukConfirmClickListener implements View.OnClickListener {
    private SimUnlockFragment fragment;
    private EditText puk;
    private ToggleButton hidePuk;
    private EditText newPin;
    private ToggleButton hideNewPin;
    private EditText confirmNewPin;
    private ToggleButton hideConfirmNewPin;
    private TextView pukError;
    private TextView confirmNewPinError;
    private ImageView searchingImage;
    private Button positiveButton;
    private Button negativeButton;
    private AlertDialog dialog;
    /**
     * warning and promptMessage are two separate labels, and unlike the PIN settings listeners
     * this one carries no tips view.
     */
    private TextView warning;
    private TextView promptMessage;

    public PukConfirmClickListener(SimUnlockFragment fragment, EditText puk, ToggleButton hidePuk, EditText newPin, ToggleButton hideNewPin, EditText confirmNewPin, ToggleButton hideConfirmNewPin, TextView pukError, TextView confirmNewPinError, ImageView searchingImage, Button positiveButton, Button negativeButton, AlertDialog dialog, TextView warning, TextView promptMessage) {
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
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.dialog = dialog;
        this.warning = warning;
        this.promptMessage = promptMessage;
    }

    @Override
    public void onClick(View view) {
        // The arguments follow the constructor's order, with the clicked view appended last.
        SimUnlockFragment.invokePukUnlockAction(fragment, puk, hidePuk, newPin, hideNewPin, confirmNewPin, hideConfirmNewPin, pukError, confirmNewPinError, searchingImage, positiveButton, negativeButton, dialog, warning, promptMessage, view);
    }
}
