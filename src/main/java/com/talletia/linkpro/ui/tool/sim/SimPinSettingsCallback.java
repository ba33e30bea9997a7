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
    public final EditText thirdInput;
    public final ToggleButton firstToggle;
    public final ToggleButton thirdToggle;
    public final TextView secondText;
    public final EditText firstInput;
    public final AlertDialog dialog;
    public final Button secondButton;
    public final EditText secondInput;
    public final ToggleButton secondToggle;
    public final TextView firstText;

    /**
     * Same-type arguments, such as the two buttons or three inputs, are told apart only by
     * position. Swapping them still compiles but updates the wrong view. Note that texts come
     * before buttons here, unlike the unlock callbacks.
     */
    public SimPinSettingsCallback(SimPinSettingsFragment fragment, ImageView imageView, AlertDialog dialog, TextView firstText, TextView secondText, Button firstButton, Button secondButton, EditText firstInput, ToggleButton firstToggle, EditText secondInput, ToggleButton secondToggle, EditText thirdInput, ToggleButton thirdToggle) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.dialog = dialog;
        this.firstText = firstText;
        this.secondText = secondText;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.firstInput = firstInput;
        this.firstToggle = firstToggle;
        this.secondInput = secondInput;
        this.secondToggle = secondToggle;
        this.thirdInput = thirdInput;
        this.thirdToggle = thirdToggle;
    }

    @Override
    public final void onResult(boolean z) {
        // Arguments go in constructor order, with the result flag last.
        SimPinSettingsFragment.onPinChangeResult(this.fragment, this.imageView, this.dialog, this.firstText, this.secondText, this.firstButton, this.secondButton, this.firstInput, this.firstToggle, this.secondInput, this.secondToggle, this.thirdInput, this.thirdToggle, z);
    }
}
