/*
 * Fills the fragment's twelve hour radios and its mode group from an inflated view, and clears
 * those fields again on unbind.
 */
package com.talletia.linkpro.ui.tool.autorestart;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class AutoRestartTwoHoursFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled; unbind sets it to null, which marks this binding as
     * used up.
     */
    private AutoRestartTwoHoursFragment target;

    @UiThread
    public AutoRestartTwoHoursFragment_ViewBinding(AutoRestartTwoHoursFragment target, View source) {
        this.target = target;

        // Each lookup uses the id from the matching BindView annotation and fails, naming the
        // quoted field, when the view is missing or has another type.
        target.mRadioOne = Utils.findRequiredViewAsType(source, R.id.one_phase_radio, "field 'mRadioOne'", RadioButton.class);
        target.mRadioTwo = Utils.findRequiredViewAsType(source, R.id.two_phase_radio, "field 'mRadioTwo'", RadioButton.class);
        target.mRadioThree = Utils.findRequiredViewAsType(source, R.id.three_phase_radio, "field 'mRadioThree'", RadioButton.class);
        target.mRadioFour = Utils.findRequiredViewAsType(source, R.id.four_phase_radio, "field 'mRadioFour'", RadioButton.class);
        target.mRadioFive = Utils.findRequiredViewAsType(source, R.id.five_phase_radio, "field 'mRadioFive'", RadioButton.class);
        target.mRadioSix = Utils.findRequiredViewAsType(source, R.id.six_phase_radio, "field 'mRadioSix'", RadioButton.class);
        target.mRadioSeven = Utils.findRequiredViewAsType(source, R.id.seven_phase_radio, "field 'mRadioSeven'", RadioButton.class);
        target.mRadioEight = Utils.findRequiredViewAsType(source, R.id.eight_phase_radio, "field 'mRadioEight'", RadioButton.class);
        target.mRadioNine = Utils.findRequiredViewAsType(source, R.id.nine_phase_radio, "field 'mRadioNine'", RadioButton.class);
        target.mRadioTen = Utils.findRequiredViewAsType(source, R.id.ten_phase_radio, "field 'mRadioTen'", RadioButton.class);
        target.mRadioEleven = Utils.findRequiredViewAsType(source, R.id.eleven_phase_radio, "field 'mRadioEleven'", RadioButton.class);
        target.mRadioTwelve = Utils.findRequiredViewAsType(source, R.id.twelve_phase_radio, "field 'mRadioTwelve'", RadioButton.class);
        target.mModeGroup = Utils.findRequiredViewAsType(source, R.id.mode_group, "field 'mModeGroup'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AutoRestartTwoHoursFragment target = this.target;
        // A second unbind throws instead of doing nothing, because target was already cleared by
        // the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops every view reference, so the fragment no longer holds these views; any later use
        // of these fields sees null.
        target.mRadioOne = null;
        target.mRadioTwo = null;
        target.mRadioThree = null;
        target.mRadioFour = null;
        target.mRadioFive = null;
        target.mRadioSix = null;
        target.mRadioSeven = null;
        target.mRadioEight = null;
        target.mRadioNine = null;
        target.mRadioTen = null;
        target.mRadioEleven = null;
        target.mRadioTwelve = null;
        target.mModeGroup = null;
    }
}
