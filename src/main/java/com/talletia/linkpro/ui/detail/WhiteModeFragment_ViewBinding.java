/*
 * Looks up the four views of WhiteModeFragment by id in the given root view and stores them in the
 * fragment's fields. unbind clears those fields again. findRequiredViewAsType throws if a view is
 * absent or has a different type, so the layout must contain all four ids with matching widget
 * classes.
 */
package com.talletia.linkpro.ui.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class WhiteModeFragment_ViewBinding implements Unbinder {
  private WhiteModeFragment target;

  @UiThread
  public WhiteModeFragment_ViewBinding(WhiteModeFragment target, View source) {
    this.target = target;

    target.mSwithWhite = Utils.findRequiredViewAsType(source, R.id.switch_white, "field 'mSwithWhite'", RadioButton.class);
    target.mSwithBlack = Utils.findRequiredViewAsType(source, R.id.switch_black, "field 'mSwithBlack'", RadioButton.class);
    target.whiteLayout = Utils.findRequiredViewAsType(source, R.id.white_layout, "field 'whiteLayout'", LinearLayout.class);
    target.blackLayout = Utils.findRequiredViewAsType(source, R.id.black_layout, "field 'blackLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first so the field can be cleared before the views are
    // released.
    WhiteModeFragment target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwithWhite = null;
    target.mSwithBlack = null;
    target.whiteLayout = null;
    target.blackLayout = null;
  }
}
