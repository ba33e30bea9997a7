/*
 * Wires the two annotated views of WlanProtectRouterPassWord from an inflated layout and releases
 * them again. The constructor looks each view up by id, failing if it is absent or of the wrong
 * type, and unbind nulls both fields, which is allowed only once.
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

public class WlanProtectRouterPassWord_ViewBinding implements Unbinder {
    private WlanProtectRouterPassWord target;

    @UiThread
    public WlanProtectRouterPassWord_ViewBinding(WlanProtectRouterPassWord target, View source) {
        this.target = target;

        target.mRouterPswLevelTips = Utils.findRequiredViewAsType(source, R.id.decelerate_textview, "field 'mRouterPswLevelTips'", TextView.class);
        target.mGuideImage = Utils.findRequiredViewAsType(source, R.id.guide_imageview, "field 'mGuideImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WlanProtectRouterPassWord target = this.target;
        // A second unbind finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRouterPswLevelTips = null;
        target.mGuideImage = null;
    }
}
