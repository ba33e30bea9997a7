/*
 * Attaches InitialSetupFragment's four view fields to the matching views in an inflated layout and
 * detaches them again. The constructor looks each view up by id with a required, typed lookup, and
 * its description string names the field in the error when the view is absent or of another type.
 * unbind may run only once: it drops the target first, so a second call throws, and then nulls
 * every field so the fragment holds no views.
 */
package com.talletia.linkpro.ui.initialsetup;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class InitialSetupFragment_ViewBinding implements Unbinder {
  private InitialSetupFragment target;

  @UiThread
  public InitialSetupFragment_ViewBinding(InitialSetupFragment target, View source) {
    this.target = target;

    target.mLinearLayoutNoSim = Utils.findRequiredViewAsType(source, R.id.ll_no_sim, "field 'mLinearLayoutNoSim'", LinearLayout.class);
    target.mLinearLayoutNoWan = Utils.findRequiredViewAsType(source, R.id.ll_no_wan, "field 'mLinearLayoutNoWan'", LinearLayout.class);
    target.mLinearLayoutNoWanSim = Utils.findRequiredViewAsType(source, R.id.ll_no_wan_sim, "field 'mLinearLayoutNoWanSim'", LinearLayout.class);
    target.mButtonJump = Utils.findRequiredViewAsType(source, R.id.bt_jump, "field 'mButtonJump'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InitialSetupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearLayoutNoSim = null;
    target.mLinearLayoutNoWan = null;
    target.mLinearLayoutNoWanSim = null;
    target.mButtonJump = null;
  }
}
