/*
 * Binds each annotated view field of WlanProtectFragment to its view in the inflated layout, and
 * clears them again on unbind. The constructor looks up all twelve ids in the given root view, and
 * unbind nulls the same twelve fields so the fragment no longer holds the views.
 */
package com.talletia.linkpro.ui.tool.wlanprotect;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class WlanProtectFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a second unbind call is detected.
     */
    private WlanProtectFragment target;

    @UiThread
    public WlanProtectFragment_ViewBinding(WlanProtectFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is missing from source
        // or the view is not of the given class. The quoted field name goes into that message.
        target.mLinearLayoutOpenStatus = Utils.findRequiredViewAsType(source, R.id.ll_open_status, "field 'mLinearLayoutOpenStatus'", LinearLayout.class);
        target.mRelativeLayouWifiPswLevel = Utils.findRequiredViewAsType(source, R.id.rl_wifi_psw_level, "field 'mRelativeLayouWifiPswLevel'", RelativeLayout.class);
        target.mRelativeLayoutRouterPswLevel = Utils.findRequiredViewAsType(source, R.id.rl_router_psw_level, "field 'mRelativeLayoutRouterPswLevel'", RelativeLayout.class);
        target.mRouterPswLevelTips = Utils.findRequiredViewAsType(source, R.id.router_psw_level_tip, "field 'mRouterPswLevelTips'", TextView.class);
        target.mRelativeLayoutProtect = Utils.findRequiredViewAsType(source, R.id.rl_protect_record, "field 'mRelativeLayoutProtect'", RelativeLayout.class);
        target.mRelativeLayoutBlockView = Utils.findRequiredViewAsType(source, R.id.rl_block_view, "field 'mRelativeLayoutBlockView'", RelativeLayout.class);
        target.mTvWifiPswLevel = Utils.findRequiredViewAsType(source, R.id.wifi_level_tips, "field 'mTvWifiPswLevel'", TextView.class);
        target.mTvProtectRecord = Utils.findRequiredViewAsType(source, R.id.tv_protect_record, "field 'mTvProtectRecord'", TextView.class);
        target.mWarningWifi = Utils.findRequiredViewAsType(source, R.id.icon_warning_wifi, "field 'mWarningWifi'", ImageView.class);
        target.mWarningRouter = Utils.findRequiredViewAsType(source, R.id.icon_warning_router, "field 'mWarningRouter'", ImageView.class);
        target.rlBlockName = Utils.findRequiredViewAsType(source, R.id.rl_block_name, "field 'rlBlockName'", TextView.class);
        target.rlBlockTips = Utils.findRequiredViewAsType(source, R.id.rl_block_tips, "field 'rlBlockTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WlanProtectFragment target = this.target;
        // A second unbind fails at once rather than clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so this binding no longer refers to the fragment.
        this.target = null;

        // From here on the fragment's view fields are null, so code that touches them after unbind
        // gets a NullPointerException.
        target.mLinearLayoutOpenStatus = null;
        target.mRelativeLayouWifiPswLevel = null;
        target.mRelativeLayoutRouterPswLevel = null;
        target.mRouterPswLevelTips = null;
        target.mRelativeLayoutProtect = null;
        target.mRelativeLayoutBlockView = null;
        target.mTvWifiPswLevel = null;
        target.mTvProtectRecord = null;
        target.mWarningWifi = null;
        target.mWarningRouter = null;
        target.rlBlockName = null;
        target.rlBlockTips = null;
    }
}
