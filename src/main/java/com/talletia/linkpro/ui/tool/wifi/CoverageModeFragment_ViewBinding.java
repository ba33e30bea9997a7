/*
 * Connects CoverageModeFragment to its inflated layout. The constructor finds six views by id,
 * stores the three radio buttons and the standard row in the fragment's fields, and routes clicks
 * from all six to the fragment's onClick. Each view is also kept here so unbind can detach its
 * listener. unbind may run only once per binding, and after it the fragment's bound fields are
 * null, so the fragment must not touch them until a new binding is made.
 */
package com.talletia.linkpro.ui.tool.wifi;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class CoverageModeFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private CoverageModeFragment target;

    private View viewRadioButtonModeNear;
    private View viewRadioButtonModeStandard;
    private View viewRadioButtonModePenetrate;
    private View viewLayoutModeStandard;
    /**
     * The near and penetrate rows have no field in the fragment; these references exist only so
     * unbind can remove their listeners.
     */
    private View viewLayoutModeNear;
    private View viewLayoutModePenetrate;

    @UiThread
    public CoverageModeFragment_ViewBinding(CoverageModeFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and castView throws if the
        // view has the wrong type, so a mismatched layout fails at bind time rather than later in
        // the fragment.
        view = Utils.findRequiredView(source, R.id.radioButton_mode_near, "field 'mRadioButtonModeNear' and method 'onClick'");
        target.mRadioButtonModeNear = Utils.castView(view, R.id.radioButton_mode_near, "field 'mRadioButtonModeNear'", RadioButton.class);
        viewRadioButtonModeNear = view;
        // DebouncingOnClickListener ignores clicks that come before it re-enables itself, so a
        // quick double tap starts only one mode change request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.radioButton_mode_standard, "field 'mRadioButtonModeStand' and method 'onClick'");
        target.mRadioButtonModeStand = Utils.castView(view, R.id.radioButton_mode_standard, "field 'mRadioButtonModeStand'", RadioButton.class);
        viewRadioButtonModeStandard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.radioButton_mode_penetrate, "field 'mRadioButtonModePenetrate' and method 'onClick'");
        target.mRadioButtonModePenetrate = Utils.castView(view, R.id.radioButton_mode_penetrate, "field 'mRadioButtonModePenetrate'", RadioButton.class);
        viewRadioButtonModePenetrate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_mode_standard, "field 'mLayoutModeStandard' and method 'onClick'");
        target.mLayoutModeStandard = Utils.castView(view, R.id.layout_mode_standard, "field 'mLayoutModeStandard'", RelativeLayout.class);
        viewLayoutModeStandard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_mode_near, "method 'onClick'");
        viewLayoutModeNear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_mode_penetrate, "method 'onClick'");
        viewLayoutModePenetrate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }


    @Override
    @CallSuper
    public void unbind() {
        // Throws on a second call; otherwise it clears the fragment's view fields, then removes
        // each click listener so no old view can call back into the fragment.
        CoverageModeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRadioButtonModeNear = null;
        target.mRadioButtonModeStand = null;
        target.mRadioButtonModePenetrate = null;
        target.mLayoutModeStandard = null;
        viewRadioButtonModeNear.setOnClickListener(null);
        viewRadioButtonModeNear = null;
        viewRadioButtonModeStandard.setOnClickListener(null);
        viewRadioButtonModeStandard = null;
        viewRadioButtonModePenetrate.setOnClickListener(null);
        viewRadioButtonModePenetrate = null;
        viewLayoutModeStandard.setOnClickListener(null);
        viewLayoutModeStandard = null;
        viewLayoutModeNear.setOnClickListener(null);
        viewLayoutModeNear = null;
        viewLayoutModePenetrate.setOnClickListener(null);
        viewLayoutModePenetrate = null;
    }
}
