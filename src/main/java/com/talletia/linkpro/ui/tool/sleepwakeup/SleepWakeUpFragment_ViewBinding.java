/*
 * Binds seven views of SleepWakeUpFragment, found by id in a given root view, into the fragment's
 * fields, and on unbind sets every one of those fields back to null. These views are the switch,
 * the open-status and wake-up layouts, the sleep and wake rows, and the two time labels. The
 * fragment can use them only between construction of this object and unbind.
 */
package com.talletia.linkpro.ui.tool.sleepwakeup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class SleepWakeUpFragment_ViewBinding implements Unbinder {
  private SleepWakeUpFragment target;

  @UiThread
  public SleepWakeUpFragment_ViewBinding(SleepWakeUpFragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time when its id is absent from the layout or the view there is
    // not of the expected type.
    target.mSwitchSleepWakeup = Utils.findRequiredViewAsType(source, R.id.switch_sleep_wakeup, "field 'mSwitchSleepWakeup'", Switch.class);
    target.mLinearLayoutOpenStatus = Utils.findRequiredViewAsType(source, R.id.ll_open_status, "field 'mLinearLayoutOpenStatus'", LinearLayout.class);
    target.mRelativeLayoutSleep = Utils.findRequiredViewAsType(source, R.id.rl_sleep, "field 'mRelativeLayoutSleep'", RelativeLayout.class);
    target.mRelativeLayoutWake = Utils.findRequiredViewAsType(source, R.id.rl_wakeup, "field 'mRelativeLayoutWake'", RelativeLayout.class);
    target.mTvSleepTime = Utils.findRequiredViewAsType(source, R.id.tv_sleep_time, "field 'mTvSleepTime'", TextView.class);
    target.mTvWakeupTime = Utils.findRequiredViewAsType(source, R.id.tv_wakeup_time, "field 'mTvWakeupTime'", TextView.class);
    target.mWakeUpLayout = Utils.findRequiredViewAsType(source, R.id.wake_up_layout, "field 'mWakeUpLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepWakeUpFragment target = this.target;
    // Unbind is allowed once; the target reference is dropped before the fields are cleared so a
    // repeated call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its views, and any use of them after this point
    // sees null.
    target.mSwitchSleepWakeup = null;
    target.mLinearLayoutOpenStatus = null;
    target.mRelativeLayoutSleep = null;
    target.mRelativeLayoutWake = null;
    target.mTvSleepTime = null;
    target.mTvWakeupTime = null;
    target.mWakeUpLayout = null;
  }
}
