/*
 * Connects the fragment's four view fields to the views with matching ids inside the inflated
 * layout, and sets them back to null when unbind is called.
 */
package com.talletia.linkpro.ui.router;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class DualWlanSettingFragment_ViewBinding implements Unbinder {
    private DualWlanSettingFragment target;

    @UiThread
    public DualWlanSettingFragment_ViewBinding(DualWlanSettingFragment target, View source) {
        this.target = target;

        // findRequiredView throws if no view with this id exists under source, and names the field
        // in the message. A layout without one of these ids therefore fails at bind time.
        target.mParameter_wlan1 = Utils.findRequiredView(source, R.id.layout_wlan1, "field 'mParameter_wlan1'");
        target.mParameter_wlan2 = Utils.findRequiredView(source, R.id.layout_wlan2, "field 'mParameter_wlan2'");
        target.mWlan1Summary = Utils.findRequiredViewAsType(source, R.id.dual_wlan1_summary, "field 'mWlan1Summary'", TextView.class);
        target.mWlan2Summary = Utils.findRequiredViewAsType(source, R.id.dual_wlan2_summary, "field 'mWlan2Summary'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DualWlanSettingFragment target = this.target;
        // A second unbind fails fast, because target was already set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mParameter_wlan1 = null;
        target.mParameter_wlan2 = null;
        target.mWlan1Summary = null;
        target.mWlan2Summary = null;
    }
}
