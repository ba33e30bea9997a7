/*
 * Binds the views of MeshLightReDetailFragment. The constructor looks up each required id under
 * the root view and assigns the view to the matching fragment field. unbind sets all nine fields
 * back to null and works only once per binding.
 */
package com.talletia.linkpro.ui.tool.indicatelight;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class MeshLightReDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null means the binding is already cleared.
   */
  private MeshLightReDetailFragment target;

  @UiThread
  public MeshLightReDetailFragment_ViewBinding(MeshLightReDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, with the quoted field text in its message, when
    // the id is absent or the view has another type.
    target.mRadioButtonAlwaysOpen = Utils.findRequiredViewAsType(source, R.id.rb_always_open, "field 'mRadioButtonAlwaysOpen'", RadioButton.class);
    target.mRadioButtonScheduleOff = Utils.findRequiredViewAsType(source, R.id.rb_timing, "field 'mRadioButtonScheduleOff'", RadioButton.class);
    target.mLayoutTimeSet = Utils.findRequiredViewAsType(source, R.id.ll_timing, "field 'mLayoutTimeSet'", LinearLayout.class);
    target.mLayoutStartTime = Utils.findRequiredViewAsType(source, R.id.rl_start_time, "field 'mLayoutStartTime'", RelativeLayout.class);
    target.mLayoutEndTime = Utils.findRequiredViewAsType(source, R.id.rl_end_time, "field 'mLayoutEndTime'", RelativeLayout.class);
    target.mTextViewEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time_value, "field 'mTextViewEndTime'", TextView.class);
    target.mTextViewStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time_value, "field 'mTextViewStartTime'", TextView.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
    target.mLightCapLayout = Utils.findRequiredViewAsType(source, R.id.light_cap_layout, "field 'mLightCapLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeshLightReDetailFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that this object stops referring to the fragment.
    this.target = null;

    // After this, the fragment's view fields stay null until a new binding is made.
    target.mRadioButtonAlwaysOpen = null;
    target.mRadioButtonScheduleOff = null;
    target.mLayoutTimeSet = null;
    target.mLayoutStartTime = null;
    target.mLayoutEndTime = null;
    target.mTextViewEndTime = null;
    target.mTextViewStartTime = null;
    target.mRadioGroup = null;
    target.mLightCapLayout = null;
  }
}
