/*
 * Links MeshUpdateDetailFragment's view fields to views in the inflated layout and sends taps on
 * the bottom button to its onClick method. The constructor looks up every view by id and fills the
 * fragment's fields. unbind clears the same fields and the click listener, and may run only once
 * for each binding.
 */
package com.talletia.linkpro.ui.update;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class MeshUpdateDetailFragment_ViewBinding implements Unbinder {
  private MeshUpdateDetailFragment target;

  private View mButtonBottomView;

  @UiThread
  public MeshUpdateDetailFragment_ViewBinding(final MeshUpdateDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.mLayoutChecking = Utils.findRequiredViewAsType(source, R.id.layout_checking, "field 'mLayoutChecking'", LinearLayout.class);
    target.mLayoutAlreadyLatest = Utils.findRequiredViewAsType(source, R.id.layout_already_latest, "field 'mLayoutAlreadyLatest'", LinearLayout.class);
    target.mLayoutNewVersionDetail = Utils.findRequiredViewAsType(source, R.id.layout_new_version_detail, "field 'mLayoutNewVersionDetail'", RelativeLayout.class);
    target.mTextViewCurrentVersion = Utils.findRequiredViewAsType(source, R.id.textView_current_version, "field 'mTextViewCurrentVersion'", TextView.class);
    target.mTextViewNewVersion = Utils.findRequiredViewAsType(source, R.id.textView_new_version_code, "field 'mTextViewNewVersion'", TextView.class);
    target.mTextViewNewVersionDesc = Utils.findRequiredViewAsType(source, R.id.textView_new_version_desc_summary, "field 'mTextViewNewVersionDesc'", TextView.class);
    target.mTextViewCheckingTimeout = Utils.findRequiredViewAsType(source, R.id.textView_checking_timeout, "field 'mTextViewCheckingTimeout'", TextView.class);
    // The button is looked up once as a plain View, cast for the field, and kept in
    // mButtonBottomView so unbind can remove its listener.
    View view = Utils.findRequiredView(source, R.id.button_bottom, "field 'mButtonBottom' and method 'onClick'");
    target.mButtonBottom = Utils.castView(view, R.id.button_bottom, "field 'mButtonBottom'", Button.class);
    mButtonBottomView = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the first has been
    // handled, so onClick runs once for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mNewVersion = Utils.findRequiredViewAsType(source, R.id.new_version, "field 'mNewVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeshUpdateDetailFragment target = this.target;
    // target is cleared before the fields, so a second unbind is detected and throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutChecking = null;
    target.mLayoutAlreadyLatest = null;
    target.mLayoutNewVersionDetail = null;
    target.mTextViewCurrentVersion = null;
    target.mTextViewNewVersion = null;
    target.mTextViewNewVersionDesc = null;
    target.mTextViewCheckingTimeout = null;
    target.mButtonBottom = null;
    target.mNewVersion = null;

    // Removing the listener drops the view's reference to the fragment through target.
    mButtonBottomView.setOnClickListener(null);
    mButtonBottomView = null;
  }
}
