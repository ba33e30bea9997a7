/*
 * Butter Knife binding that fills AutoUpdateFragment's switch and layout fields from the inflated
 * view and clears them on unbind.
 */
package com.talletia.linkpro.ui.update;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class AutoUpdateFragment_ViewBinding implements Unbinder {
    private AutoUpdateFragment target;

    @UiThread
    public AutoUpdateFragment_ViewBinding(AutoUpdateFragment target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type. The quoted text names the
        // field in that error.
        target.mSwitchAutoUpgrade = Utils.findRequiredViewAsType(source, R.id.switch_auto_upgrade, "field 'mSwitchAutoUpgrade'", Switch.class);
        target.mSwitchAutoLayout = Utils.findRequiredViewAsType(source, R.id.switch_auto_layout, "field 'mSwitchAutoLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AutoUpdateFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwitchAutoUpgrade = null;
        target.mSwitchAutoLayout = null;
    }
}
