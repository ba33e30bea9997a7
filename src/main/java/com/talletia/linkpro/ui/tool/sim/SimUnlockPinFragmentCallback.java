package com.talletia.linkpro.ui.tool.sim;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

/** Hands the SIM unlock result, together with the dialog's views, back to the fragment. */
public final class SimUnlockPinFragmentCallback implements SimPinSettingsViewModel.SimPinSettingCallback {
    public final SimUnlockPinFragment fragment;
    public final Button secondButton;
    public final ImageView imageView;
    public final EditText secondInput;
    public final ToggleButton secondToggle;
    public final ToggleButton thirdToggle;
    public final TextView secondText;
    public final TextView firstText;
    public final EditText firstInput;
    public final ToggleButton firstToggle;
    public final EditText thirdInput;
    public final TextView thirdText;
    public final AlertDialog dialog;
    public final Button firstButton;

    /**
     * Argument order must match SimUnlockPinFragment.applyPukUnlockResult. Same-type views are matched only by position,
     * so a swap compiles but updates the wrong view.
     */
    public SimUnlockPinFragmentCallback(SimUnlockPinFragment fragment, ImageView imageView, AlertDialog dialog, Button firstButton, Button secondButton, TextView firstText, TextView secondText, TextView thirdText, EditText firstInput, ToggleButton firstToggle, EditText secondInput, ToggleButton secondToggle, EditText thirdInput, ToggleButton thirdToggle) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.dialog = dialog;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.firstInput = firstInput;
        this.firstToggle = firstToggle;
        this.secondInput = secondInput;
        this.secondToggle = secondToggle;
        this.thirdInput = thirdInput;
        this.thirdToggle = thirdToggle;
    }

    @Override
    public final void onResult(boolean z) {
        // Forwards the result flag last, after the views in constructor order.
        this.fragment.applyPukUnlockResult(this.imageView, this.dialog, this.firstButton, this.secondButton, this.firstText, this.secondText, this.thirdText, this.firstInput, this.firstToggle, this.secondInput, this.secondToggle, this.thirdInput, this.thirdToggle, z);
    }
}
