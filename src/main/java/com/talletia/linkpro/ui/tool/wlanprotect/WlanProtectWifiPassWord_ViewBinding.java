/*
 * Butter Knife binding that fills the fragment's two annotated view fields from the inflated view
 * and clears them on unbind.
 */
package com.talletia.linkpro.ui.tool.wlanprotect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class WlanProtectWifiPassWord_ViewBinding implements Unbinder {
    private WlanProtectWifiPassWord target;

    @UiThread
    public WlanProtectWifiPassWord_ViewBinding(WlanProtectWifiPassWord target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type. The quoted text names the
        // field in that error.
        target.mWifiPswLevelTips = Utils.findRequiredViewAsType(source, R.id.decelerate_textview, "field 'mWifiPswLevelTips'", TextView.class);
        target.mGuideImage = Utils.findRequiredViewAsType(source, R.id.guide_imageview, "field 'mGuideImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WlanProtectWifiPassWord target = this.target;
        // Because target is nulled below, a second unbind call ends up here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWifiPswLevelTips = null;
        target.mGuideImage = null;
    }
}
