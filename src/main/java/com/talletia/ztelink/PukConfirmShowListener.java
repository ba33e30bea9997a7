/*
 * Handles the PUK dialog's show event for two screens. It is built with either a
 * SimPinSettingsFragment or a SimUnlockFragment. On show it hands the dialog, its PUK and new-PIN
 * fields, visibility toggles, error, warning and tips labels and progress image to the matching
 * static setup method on that fragment. The constructor used decides the target, because only that
 * constructor's fragment field is set and the other one stays null.
 */
package com.talletia.ztelink;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talletia.linkpro.ui.tool.sim.SimPinSettingsFragment;
import com.talletia.linkpro.ui.tool.sim.SimUnlockFragment;

/** Wires the PUK dialog when it shows, for the PIN settings or the SIM unlock screen. */
public class PukConfirmShowListener implements DialogInterface.OnShowListener {
    /**
     * Only the first constructor sets this field, and onShow uses its being non-null to choose the
     * PIN settings path.
     */
    private SimPinSettingsFragment settingsFragment;
    private AlertDialog dialog;
    private EditText puk;
    private ToggleButton hidePuk;
    private EditText newPin;
    private ToggleButton hideNewPin;
    private EditText confirmNewPin;
    private ToggleButton hideConfirmNewPin;
    private TextView pukError;
    private TextView confirmNewPinError;
    private ImageView searchingImage;
    private TextView warning;
    private TextView tips;
    /**
     * Only the second constructor sets this field, and onShow reads it only when settingsFragment
     * is null.
     */
    private SimUnlockFragment unlockFragment;

    public PukConfirmShowListener(SimPinSettingsFragment settingsFragment, AlertDialog dialog, EditText puk, ToggleButton hidePuk, EditText newPin, ToggleButton hideNewPin, EditText confirmNewPin, ToggleButton hideConfirmNewPin, TextView pukError, TextView confirmNewPinError, ImageView searchingImage, TextView warning, TextView tips) {
        this.settingsFragment = settingsFragment;
        this.dialog = dialog;
        this.puk = puk;
        this.hidePuk = hidePuk;
        this.newPin = newPin;
        this.hideNewPin = hideNewPin;
        this.confirmNewPin = confirmNewPin;
        this.hideConfirmNewPin = hideConfirmNewPin;
        this.pukError = pukError;
        this.confirmNewPinError = confirmNewPinError;
        this.searchingImage = searchingImage;
        this.warning = warning;
        this.tips = tips;
    }

    /**
     * Sets the same fields as the other constructor except the fragment, leaving settingsFragment
     * null, which routes onShow to SimUnlockFragment.
     */
    public PukConfirmShowListener(SimUnlockFragment unlockFragment, AlertDialog dialog, EditText puk, ToggleButton hidePuk, EditText newPin, ToggleButton hideNewPin, EditText confirmNewPin, ToggleButton hideConfirmNewPin, TextView pukError, TextView confirmNewPinError, ImageView searchingImage, TextView warning, TextView tips) {
        this.unlockFragment = unlockFragment;
        this.dialog = dialog;
        this.puk = puk;
        this.hidePuk = hidePuk;
        this.newPin = newPin;
        this.hideNewPin = hideNewPin;
        this.confirmNewPin = confirmNewPin;
        this.hideConfirmNewPin = hideConfirmNewPin;
        this.pukError = pukError;
        this.confirmNewPinError = confirmNewPinError;
        this.searchingImage = searchingImage;
        this.warning = warning;
        this.tips = tips;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // If the first constructor received a null fragment, this test fails and the else branch
        // runs with unlockFragment also null.
        if (settingsFragment != null) {
            SimPinSettingsFragment.onPukConfirmDialogShow(settingsFragment, dialog, puk, hidePuk, newPin, hideNewPin, confirmNewPin, hideConfirmNewPin, pukError, confirmNewPinError, searchingImage, warning, tips, dialogInterface);
        } else {
            SimUnlockFragment.setupPukDialogListeners(unlockFragment, dialog, puk, hidePuk, newPin, hideNewPin, confirmNewPin, hideConfirmNewPin, pukError, confirmNewPinError, searchingImage, warning, tips, dialogInterface);
        }
    }
}
