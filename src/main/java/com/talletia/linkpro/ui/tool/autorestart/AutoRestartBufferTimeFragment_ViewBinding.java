/*
 * Connects the @BindView fields of AutoRestartBufferTimeFragment to views in its inflated layout
 * and clears them again. The constructor looks up each of the seven views by id with
 * findRequiredViewAsType, which fails when a view is missing or has the wrong type. unbind nulls
 * the same fields so the fragment keeps no view references after its layout is gone, and can run
 * only once per binding.
 */
package com.talletia.linkpro.ui.tool.autorestart;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class AutoRestartBufferTimeFragment_ViewBinding implements Unbinder {
  private AutoRestartBufferTimeFragment target;

  @UiThread
  public AutoRestartBufferTimeFragment_ViewBinding(AutoRestartBufferTimeFragment target,
      View source) {
    this.target = target;

    // The quoted field name is used in the error message raised when the id is absent or the view
    // is not a RadioButton.
    target.mRadioOnehour = Utils.findRequiredViewAsType(source, R.id.one_hour, "field 'mRadioOnehour'", RadioButton.class);
    target.mRadioTwohour = Utils.findRequiredViewAsType(source, R.id.two_hour, "field 'mRadioTwohour'", RadioButton.class);
    target.mRadioThreehour = Utils.findRequiredViewAsType(source, R.id.three_hour, "field 'mRadioThreehour'", RadioButton.class);
    target.mRadioFourhour = Utils.findRequiredViewAsType(source, R.id.four_hour, "field 'mRadioFourhour'", RadioButton.class);
    target.mRadioFivehour = Utils.findRequiredViewAsType(source, R.id.five_hour, "field 'mRadioFivehour'", RadioButton.class);
    target.mRadioSixhour = Utils.findRequiredViewAsType(source, R.id.six_hour, "field 'mRadioSixhour'", RadioButton.class);
    target.mBufferGroup = Utils.findRequiredViewAsType(source, R.id.buffer_group, "field 'mBufferGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoRestartBufferTimeFragment target = this.target;
    // target is cleared on the first unbind, so a second call on the same binding throws instead
    // of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioOnehour = null;
    target.mRadioTwohour = null;
    target.mRadioThreehour = null;
    target.mRadioFourhour = null;
    target.mRadioFivehour = null;
    target.mRadioSixhour = null;
    target.mBufferGroup = null;
  }
}
