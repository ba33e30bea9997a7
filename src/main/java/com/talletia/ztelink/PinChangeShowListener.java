/*
 * Holds the fragment, the change-PIN AlertDialog and its input, toggle, error, progress and tips
 * views. When the dialog is shown, it passes all of them, plus the DialogInterface that fired, to
 * a static method on SimPinSettingsFragment. The listener does no work itself: it only carries the
 * references captured at construction into that one call.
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

/** Wires the change-PIN dialog when it shows (SimPinSettingsFragment.onPinChangeDialogShow). */
public class PinChangeShowListener implements DialogInterface.OnShowListener {
    private SimPinSettingsFragment fragment;
    private AlertDialog dialog;
    private EditText oldPin;
    private ToggleButton hideOldPin;
    private EditText newPin;
    private ToggleButton hideNewPin;
    private EditText confirmNewPin;
    private ToggleButton hideConfirmNewPin;
    private TextView oldPinError;
    private TextView confirmNewPinError;
    private ImageView searchingImage;
    private TextView tips;

    /**
     * Stores each reference as given and checks none for null, so a null view reaches the
     * fragment's handler unchanged.
     */
    public PinChangeShowListener(SimPinSettingsFragment fragment, AlertDialog dialog, EditText oldPin, ToggleButton hideOldPin, EditText newPin, ToggleButton hideNewPin, EditText confirmNewPin, ToggleButton hideConfirmNewPin, TextView oldPinError, TextView confirmNewPinError, ImageView searchingImage, TextView tips) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.oldPin = oldPin;
        this.hideOldPin = hideOldPin;
        this.newPin = newPin;
        this.hideNewPin = hideNewPin;
        this.confirmNewPin = confirmNewPin;
        this.hideConfirmNewPin = hideConfirmNewPin;
        this.oldPinError = oldPinError;
        this.confirmNewPinError = confirmNewPinError;
        this.searchingImage = searchingImage;
        this.tips = tips;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The argument order must match onPinChangeDialogShow's parameter list, because swapping
        // two EditText or two ToggleButton arguments still compiles but wires the wrong fields.
        SimPinSettingsFragment.onPinChangeDialogShow(fragment, dialog, oldPin, hideOldPin, newPin, hideNewPin, confirmNewPin, hideConfirmNewPin, oldPinError, confirmNewPinError, searchingImage, tips, dialogInterface);
    }
}
