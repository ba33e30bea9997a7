/*
 * Wires the settings fragment's ButterKnife-annotated fields and click handler to the inflated
 * layout, and clears them again on unbind. The constructor looks up each required view by id and
 * fails with the given field or method description if one is absent. It keeps the start button so
 * unbind can detach its listener.
 */
package com.talletia.linkpro.ui.tool.signal;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class SignalQualitySettingsFragment_ViewBinding implements Unbinder {
  private SignalQualitySettingsFragment target;

  private View startDetectButton;

  @UiThread
  public SignalQualitySettingsFragment_ViewBinding(final SignalQualitySettingsFragment target, View source) {
    this.target = target;

    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.sq_subtitle, "field 'mSubTitle'", TextView.class);
    target.mNoRecordLayout = Utils.findRequiredView(source, R.id.sq_no_record_layout, "field 'mNoRecordLayout'");
    target.mRecordInfoRecyclerView = Utils.findRequiredViewAsType(source, R.id.sq_record_info_recycler_view,
        "field 'mRecordInfoRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.sq_start_detect_button, "method 'onClick'");
    startDetectButton = view;
    // The debouncing listener drops rapid repeat taps before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignalQualitySettingsFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubTitle = null;
    target.mNoRecordLayout = null;
    target.mRecordInfoRecyclerView = null;

    startDetectButton.setOnClickListener(null);
    startDetectButton = null;
  }
}
