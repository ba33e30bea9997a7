/*
 * Binds the six widget fields of a DataWarningSettingFragment to views found under a given root
 * view, and clears them again on unbind. The constructor looks up each view by resource id and
 * casts it to the field's widget type. unbind drops its own target reference before nulling the
 * fields, so a second call throws instead of running twice.
 */
package com.talletia.linkpro.ui.dataplan;

import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class DataWarningSettingFragment_ViewBinding implements Unbinder {
  private DataWarningSettingFragment target;

  @UiThread
  public DataWarningSettingFragment_ViewBinding(DataWarningSettingFragment target, View source) {
    // The reference is kept only so unbind can reach the same fragment later; unbind clears it.
    this.target = target;

    // Each lookup fails at bind time if the id is missing or the view has another type, and the
    // quoted field name goes into that error message.
    target.mSwitchDataWarning = Utils.findRequiredViewAsType(source, R.id.switch_data_warning, "field 'mSwitchDataWarning'", Switch.class);
    target.mSeekBarAlertPercent = Utils.findRequiredViewAsType(source, R.id.seek_bar_alert_percent, "field 'mSeekBarAlertPercent'", SeekBar.class);
    target.mTvAlertMin = Utils.findRequiredViewAsType(source, R.id.tv_alert_min, "field 'mTvAlertMin'", TextView.class);
    target.mTvAlertMax = Utils.findRequiredViewAsType(source, R.id.tv_alert_max, "field 'mTvAlertMax'", TextView.class);
    target.mTvCurrentSeek = Utils.findRequiredViewAsType(source, R.id.tv_current_seek, "field 'mTvCurrentSeek'", TextView.class);
    target.mTvCurrentSeekValue = Utils.findRequiredViewAsType(source, R.id.tv_current_seek_value, "field 'mTvCurrentSeekValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataWarningSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchDataWarning = null;
    target.mSeekBarAlertPercent = null;
    target.mTvAlertMin = null;
    target.mTvAlertMax = null;
    target.mTvCurrentSeek = null;
    target.mTvCurrentSeekValue = null;
  }
}
