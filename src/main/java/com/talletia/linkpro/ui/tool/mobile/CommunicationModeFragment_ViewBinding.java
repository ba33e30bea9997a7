/*
 * Binds CommunicationModeFragment to its inflated view. The constructor looks up four views by id,
 * stores the two radio buttons in the fragment's fields, and attaches debouncing click listeners
 * that forward to onRadionClick or onClick. unbind reverses this by nulling the fragment fields
 * and removing each listener. It must be called once after construction; a second call throws
 * IllegalStateException because target is already null.
 */
package com.talletia.linkpro.ui.tool.mobile;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class CommunicationModeFragment_ViewBinding implements Unbinder {
    private CommunicationModeFragment target;

    /**
     * Kept only so unbind can detach the click listeners set here; the two layout views have no
     * matching fragment field.
     */
    private View viewModeHs;
    private View viewModeHsPlus;
    private View viewAutoModeHsLayout;
    private View viewAutoModeHsPlusLayout;

    @UiThread
    public CommunicationModeFragment_ViewBinding(final CommunicationModeFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source; the description string names
        // the field and method, so the error points at the binding that failed.
        view = Utils.findRequiredView(source, R.id.radioButton_mode_hs,
                "field 'mRadioAutoModeHs' and method 'onRadionClick'");
        target.mRadioAutoModeHs = Utils.castView(view, R.id.radioButton_mode_hs,
                "field 'mRadioAutoModeHs'", RadioButton.class);
        viewModeHs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam casts the clicked view to CompoundButton, the parameter type of
                // onRadionClick; a RadioButton passes this cast.
                target.onRadionClick(Utils
                        .castParam(p0, "doClick", 0, "onRadionClick", 0, CompoundButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.radioButton_mode_hs_plus,
                "field 'mRadioAutoModeHsPlus' and method 'onRadionClick'");
        target.mRadioAutoModeHsPlus = Utils.castView(view,
                R.id.radioButton_mode_hs_plus, "field 'mRadioAutoModeHsPlus'",
                RadioButton.class);
        viewModeHsPlus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRadionClick(Utils
                        .castParam(p0, "doClick", 0, "onRadionClick", 0, CompoundButton.class));
            }
        });
        viewAutoModeHsLayout = Utils.findRequiredView(source, R.id.auto_mode_hs_layout, "method 'onClick'");
        viewAutoModeHsLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewAutoModeHsPlusLayout = Utils.findRequiredView(source, R.id.auto_mode_hs_plus_layout,
                "method 'onClick'");
        viewAutoModeHsPlusLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared before anything else, so the null check turns a repeated unbind into
        // an exception rather than a second pass over already-cleared views.
        CommunicationModeFragment tempTarget = target;
        if (tempTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        tempTarget.mRadioAutoModeHs = null;
        tempTarget.mRadioAutoModeHsPlus = null;

        viewModeHs.setOnClickListener(null);
        viewModeHs = null;
        viewModeHsPlus.setOnClickListener(null);
        viewModeHsPlus = null;
        viewAutoModeHsLayout.setOnClickListener(null);
        viewAutoModeHsLayout = null;
        viewAutoModeHsPlusLayout.setOnClickListener(null);
        viewAutoModeHsPlusLayout = null;
    }
}
