/*
 * Fills the activity's annotated view fields by looking up each id under a root view, and clears
 * them again in unbind. The one-argument constructor uses the window's decor view as that root, so
 * the content view must already be set. Each lookup throws if its id is missing or the view has
 * the wrong type, naming the field in the message.
 */
package com.talletia.linkpro.ui.initialsetup;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class InitialSetupActivity_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; null afterwards marks the bindings as already cleared.
     */
    private InitialSetupActivity target;

    @UiThread
    public InitialSetupActivity_ViewBinding(InitialSetupActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InitialSetupActivity_ViewBinding(InitialSetupActivity target, View source) {
        this.target = target;

        target.mFrameLayoutContent = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mFrameLayoutContent'", FrameLayout.class);
        target.mStepLayout = Utils.findRequiredViewAsType(source, R.id.step_layout, "field 'mStepLayout'", RelativeLayout.class);
        target.mNetWorkSetTv = Utils.findRequiredViewAsType(source, R.id.network_set_text, "field 'mNetWorkSetTv'", TextView.class);
        target.mRouterSetTv = Utils.findRequiredViewAsType(source, R.id.router_set_text, "field 'mRouterSetTv'", TextView.class);
        target.mOtherSetTv = Utils.findRequiredViewAsType(source, R.id.other_set_text, "field 'mOtherSetTv'", TextView.class);
        target.mFinishSetTv = Utils.findRequiredViewAsType(source, R.id.finish_set_text, "field 'mFinishSetTv'", TextView.class);
        target.mNum1Imag = Utils.findRequiredViewAsType(source, R.id.num1_img, "field 'mNum1Imag'", ImageView.class);
        target.mNum2Imag = Utils.findRequiredViewAsType(source, R.id.num2_img, "field 'mNum2Imag'", ImageView.class);
        target.mNum3Imag = Utils.findRequiredViewAsType(source, R.id.num3_img, "field 'mNum3Imag'", ImageView.class);
        target.mNum4Imag = Utils.findRequiredViewAsType(source, R.id.num4_img, "field 'mNum4Imag'", ImageView.class);
        // The three connectors are bound as plain Views, so these lookups skip the type check used
        // for the other fields.
        target.mNum1View = Utils.findRequiredView(source, R.id.num1_view, "field 'mNum1View'");
        target.mNum2View = Utils.findRequiredView(source, R.id.num2_view, "field 'mNum2View'");
        target.mNum3View = Utils.findRequiredView(source, R.id.num3_view, "field 'mNum3View'");
    }

    @Override
    @CallSuper
    public void unbind() {
        InitialSetupActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields means a second unbind hits the exception above.
        this.target = null;

        // Nulling each field drops the activity's references to the views it no longer uses.
        target.mFrameLayoutContent = null;
        target.mStepLayout = null;
        target.mNetWorkSetTv = null;
        target.mRouterSetTv = null;
        target.mOtherSetTv = null;
        target.mFinishSetTv = null;
        target.mNum1Imag = null;
        target.mNum2Imag = null;
        target.mNum3Imag = null;
        target.mNum4Imag = null;
        target.mNum1View = null;
        target.mNum2View = null;
        target.mNum3View = null;

    }
}
