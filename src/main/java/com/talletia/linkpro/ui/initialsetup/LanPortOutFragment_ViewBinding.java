/*
 * Attaches LanPortOutFragment's text and image fields to the views with ids port_out_text and
 * mode_img, failing if either is absent or of another type, and clears them again in unbind.
 */
package com.talletia.linkpro.ui.initialsetup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class LanPortOutFragment_ViewBinding implements Unbinder {
  private LanPortOutFragment target;

  @UiThread
  public LanPortOutFragment_ViewBinding(LanPortOutFragment target, View source) {
    this.target = target;

    target.mPortOutText = Utils.findRequiredViewAsType(source, R.id.port_out_text, "field 'mPortOutText'", TextView.class);
    target.mModeImage = Utils.findRequiredViewAsType(source, R.id.mode_img, "field 'mModeImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanPortOutFragment target = this.target;
    // A second unbind throws, since the target reference is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPortOutText = null;
    target.mModeImage = null;
  }
}
