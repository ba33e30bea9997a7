/*
 * Binds the two selectable rows and two radio buttons of the Wi-Fi type screen into a
 * DeviceItemTypeFragment. Taps on either row go through a debouncing listener to the fragment's
 * onClick, which chooses a branch by view id. unbind clears the four fields and both listeners,
 * and throws if it is called a second time.
 */
package com.talletia.linkpro.ui.detail;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class DeviceItemTypeFragment_ViewBinding implements Unbinder {
    private DeviceItemTypeFragment target;
    private View viewAutoTypeLayout;
    private View viewHighSpeedLayout;

    @UiThread
    public DeviceItemTypeFragment_ViewBinding(final DeviceItemTypeFragment target, View source) {
        this.target = target;

        // No cast is needed because the target fields are typed as plain View.
        View view = Utils.findRequiredView(source, R.id.auto_type_layout, "field 'mLayoutAuto' and method 'onClick'");
        target.mLayoutAuto = view;
        // This reference is kept only so that unbind can detach the listener.
        viewAutoTypeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.hs_type_layout, "field 'mLayoutHighSpeed' and method 'onClick'");
        target.mLayoutHighSpeed = view2;
        viewHighSpeedLayout = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The radios get no listener here; the fragment's initViews sets their checked-change
        // listeners.
        target.mRadioAuto = Utils.findRequiredViewAsType(source, R.id.auto_type_radio, "field 'mRadioAuto'", RadioButton.class);
        target.mRadioHighSpeed = Utils.findRequiredViewAsType(source, R.id.hs_type_radio, "field 'mRadioHighSpeed'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceItemTypeFragment target = this.target;
        // This catches a repeated unbind before any listener is touched.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLayoutAuto = null;
        target.mLayoutHighSpeed = null;
        target.mRadioAuto = null;
        target.mRadioHighSpeed = null;

        // Detaching the listeners stops the row views from keeping the fragment reachable through
        // the anonymous listeners.
        viewAutoTypeLayout.setOnClickListener(null);
        viewAutoTypeLayout = null;
        viewHighSpeedLayout.setOnClickListener(null);
        viewHighSpeedLayout = null;
    }
}
