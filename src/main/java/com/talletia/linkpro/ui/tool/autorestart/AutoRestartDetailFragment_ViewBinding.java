/*
 * Binds AutoRestartDetailFragment's annotated view fields for ButterKnife: the constructor looks
 * up each id in the inflated view and assigns it to the matching field, and unbind clears those
 * fields again. The binding holds the fragment only until unbind is called.
 */
package com.talletia.linkpro.ui.tool.autorestart;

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
import com.talletia.linkpro.ui.widget.ZTENumberPicker;

public class AutoRestartDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  private AutoRestartDetailFragment target;

  @UiThread
  public AutoRestartDetailFragment_ViewBinding(AutoRestartDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has the wrong type, and the
    // message names the field.
    target.mRadioSun = Utils.findRequiredViewAsType(source, R.id.Sunday_day, "field 'mRadioSun'", RadioButton.class);
    target.mRadioMon = Utils.findRequiredViewAsType(source, R.id.Monday_day, "field 'mRadioMon'", RadioButton.class);
    target.mRadioThu = Utils.findRequiredViewAsType(source, R.id.Thursday_day, "field 'mRadioThu'", RadioButton.class);
    target.mRadioTue = Utils.findRequiredViewAsType(source, R.id.Tuesday_day, "field 'mRadioTue'", RadioButton.class);
    target.mRadioWed = Utils.findRequiredViewAsType(source, R.id.Wednesday_day, "field 'mRadioWed'", RadioButton.class);
    target.mRadioFri = Utils.findRequiredViewAsType(source, R.id.Friday_day, "field 'mRadioFri'", RadioButton.class);
    target.mRadioSat = Utils.findRequiredViewAsType(source, R.id.Saturday_day, "field 'mRadioSat'", RadioButton.class);
    target.mWeekGroup = Utils.findRequiredViewAsType(source, R.id.week_group, "field 'mWeekGroup'", RadioGroup.class);
    target.mNumPicker = Utils.findRequiredViewAsType(source, R.id.num_picker, "field 'mNumPicker'", ZTENumberPicker.class);
    target.mSelectTitle = Utils.findRequiredViewAsType(source, R.id.select_title, "field 'mSelectTitle'", TextView.class);
    target.mModeGroup = Utils.findRequiredViewAsType(source, R.id.mode_group, "field 'mModeGroup'", RadioGroup.class);
    target.mByWeekBtn = Utils.findRequiredViewAsType(source, R.id.by_week_btn, "field 'mByWeekBtn'", RadioButton.class);
    target.mByDayBtn = Utils.findRequiredViewAsType(source, R.id.by_day_btn, "field 'mByDayBtn'", RadioButton.class);
    target.dayLayout = Utils.findRequiredViewAsType(source, R.id.days_layout, "field 'dayLayout'", RelativeLayout.class);
    target.weekLayout = Utils.findRequiredViewAsType(source, R.id.week_layout, "field 'weekLayout'", LinearLayout.class);
    // viewLine is a plain View, so it is looked up without a type cast.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoRestartDetailFragment target = this.target;
    // A second call to unbind throws instead of silently clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the reference before nulling the fields, so a repeated call reaches the check above.
    this.target = null;

    // Each bound field is set to null so the fragment stops referencing views after unbinding;
    // reading a field after this point gives null.
    target.mRadioSun = null;
    target.mRadioMon = null;
    target.mRadioThu = null;
    target.mRadioTue = null;
    target.mRadioWed = null;
    target.mRadioFri = null;
    target.mRadioSat = null;
    target.mWeekGroup = null;
    target.mNumPicker = null;
    target.mSelectTitle = null;
    target.mModeGroup = null;
    target.mByWeekBtn = null;
    target.mByDayBtn = null;
    target.dayLayout = null;
    target.weekLayout = null;
    target.viewLine = null;
  }
}
