/*
 * Finds the six views of DeviceDataConnectionFragment in the given root by id and assigns them to
 * its fields, then nulls those fields on unbind. Binding must happen before initViews uses the
 * fields. unbind can run only once; a second call throws because target is already null.
 */
package com.talletia.linkpro.ui.detail;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class DeviceDataConnectionFragment_ViewBinding implements Unbinder {
    private DeviceDataConnectionFragment target;

    @UiThread
    public DeviceDataConnectionFragment_ViewBinding(DeviceDataConnectionFragment target, View source) {
        this.target = target;

        // Throws at bind time, naming the field, if the id is missing from the inflated layout or
        // the view is not of the given type.
        target.mUrlBlackLayout = Utils.findRequiredViewAsType(source, R.id.url_black_layout, "field 'mUrlBlackLayout'", ConstraintLayout.class);
        target.mUrlBlackTv = Utils.findRequiredViewAsType(source, R.id.url_black_detail_summary, "field 'mUrlBlackTv'", TextView.class);
        target.mBtnGroup = Utils.findRequiredViewAsType(source, R.id.btn_group, "field 'mBtnGroup'", RadioGroup.class);
        target.mAutoButton = Utils.findRequiredViewAsType(source, R.id.auto_button, "field 'mAutoButton'", RadioButton.class);
        target.mWan3Button = Utils.findRequiredViewAsType(source, R.id.wan3_button, "field 'mWan3Button'", RadioButton.class);
        target.mWan4Button = Utils.findRequiredViewAsType(source, R.id.wan4_button, "field 'mWan4Button'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceDataConnectionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind call fail at the check above
        // instead of repeating.
        this.target = null;

        target.mUrlBlackLayout = null;
        target.mUrlBlackTv = null;
        target.mBtnGroup = null;
        target.mAutoButton = null;
        target.mWan3Button = null;
        target.mWan4Button = null;
    }
}
