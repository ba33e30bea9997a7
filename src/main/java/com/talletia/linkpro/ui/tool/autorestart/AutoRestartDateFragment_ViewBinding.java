/*
 * Connects the @BindView fields of AutoRestartDateFragment to views in its inflated layout and
 * clears them again. The constructor looks up the seven weekday buttons and the mode group by id
 * with findRequiredViewAsType, which fails when a view is missing or has the wrong type. Each
 * field is matched by its own id, so the order of the lookups does not matter. unbind nulls the
 * same eight fields so the fragment keeps no view references after its layout is gone.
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

public class AutoRestartDateFragment_ViewBinding implements Unbinder {
  private AutoRestartDateFragment target;

  @UiThread
  public AutoRestartDateFragment_ViewBinding(AutoRestartDateFragment target, View source) {
    this.target = target;

    // The quoted field name is used in the error message raised when the id is absent or the view
    // is not a RadioButton.
    target.mRadioSun = Utils.findRequiredViewAsType(source, R.id.Sunday_day, "field 'mRadioSun'", RadioButton.class);
    target.mRadioMon = Utils.findRequiredViewAsType(source, R.id.Monday_day, "field 'mRadioMon'", RadioButton.class);
    target.mRadioThu = Utils.findRequiredViewAsType(source, R.id.Thursday_day, "field 'mRadioThu'", RadioButton.class);
    target.mRadioTue = Utils.findRequiredViewAsType(source, R.id.Tuesday_day, "field 'mRadioTue'", RadioButton.class);
    target.mRadioWed = Utils.findRequiredViewAsType(source, R.id.Wednesday_day, "field 'mRadioWed'", RadioButton.class);
    target.mRadioFri = Utils.findRequiredViewAsType(source, R.id.Friday_day, "field 'mRadioFri'", RadioButton.class);
    target.mRadioSat = Utils.findRequiredViewAsType(source, R.id.Saturday_day, "field 'mRadioSat'", RadioButton.class);
    target.mModeGroup = Utils.findRequiredViewAsType(source, R.id.mode_group, "field 'mModeGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoRestartDateFragment target = this.target;
    // target is cleared on the first unbind, so a second call on the same binding throws instead
    // of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioSun = null;
    target.mRadioMon = null;
    target.mRadioThu = null;
    target.mRadioTue = null;
    target.mRadioWed = null;
    target.mRadioFri = null;
    target.mRadioSat = null;
    target.mModeGroup = null;
  }
}
