/*
 * Looks up the sleep-after spinner in a given root view, stores it in the fragment's field, and on
 * unbind releases both the fragment and that field.
 */
package com.talletia.linkpro.ui.tool.sleepwakeup;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class SleepWakeUpFragmentUfi_ViewBinding implements Unbinder {
  private SleepWakeUpFragmentUfi target;

  @UiThread
  public SleepWakeUpFragmentUfi_ViewBinding(SleepWakeUpFragmentUfi target, View source) {
    this.target = target;

    // Fails at bind time if the layout lacks spinner_sleep_after_time or it is not a Spinner.
    target.mSpinnerSleepAfter = Utils.findRequiredViewAsType(source, R.id.spinner_sleep_after_time, "field 'mSpinnerSleepAfter'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepWakeUpFragmentUfi target = this.target;
    // A second unbind throws; clearing target first also drops the reference to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpinnerSleepAfter = null;
  }
}
