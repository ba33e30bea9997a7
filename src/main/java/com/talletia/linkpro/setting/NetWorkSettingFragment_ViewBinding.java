/*
 * Binds the network-setting screen's views into a NetWorkSettingFragment and later clears them.
 * The constructor looks up each required view by id in the source view and assigns it to the
 * matching fragment field. unbind() nulls the same fields. It may run only once per binding,
 * because the stored target is cleared on the first call.
 */
package com.talletia.linkpro.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class NetWorkSettingFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; null once unbind() has run, which marks the binding as
   * cleared.
   */
  private NetWorkSettingFragment target;

  /**
   * Must run on the UI thread; a missing view or one of the wrong class makes the lookup throw,
   * naming the field in the message.
   */
  @UiThread
  public NetWorkSettingFragment_ViewBinding(NetWorkSettingFragment target, View source) {
    this.target = target;

    target.accessModeTv = Utils.findRequiredViewAsType(source, R.id.access_mode_tv, "field 'accessModeTv'", TextView.class);
    target.accessLayout = Utils.findRequiredViewAsType(source, R.id.access_layout, "field 'accessLayout'", RelativeLayout.class);
    target.ipModeTv = Utils.findRequiredViewAsType(source, R.id.ip_mode_tv, "field 'ipModeTv'", TextView.class);
    target.ipLayout = Utils.findRequiredViewAsType(source, R.id.ip_layout, "field 'ipLayout'", RelativeLayout.class);
    target.networkMode3Tv = Utils.findRequiredViewAsType(source, R.id.network_mode_3_tv, "field 'networkMode3Tv'", TextView.class);
    target.networkMode3Layout = Utils.findRequiredViewAsType(source, R.id.network_mode_3_layout, "field 'networkMode3Layout'", RelativeLayout.class);
    target.networkMode4Tv = Utils.findRequiredViewAsType(source, R.id.network_mode_4_tv, "field 'networkMode4Tv'", TextView.class);
    target.networkMode4Layout = Utils.findRequiredViewAsType(source, R.id.network_mode_4_layout, "field 'networkMode4Layout'", RelativeLayout.class);
    target.mWlan3Chevron = Utils.findRequiredViewAsType(source, R.id.ic_chevron_wlan3, "field 'mWlan3Chevron'", ImageView.class);
  }

  /**
   * Subclasses overriding this must call through so the fields below are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    NetWorkSettingFragment target = this.target;
    // A second call finds the target already null and fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields so the binding stops holding the fragment even while
    // the nulling below runs.
    this.target = null;

    target.accessModeTv = null;
    target.accessLayout = null;
    target.ipModeTv = null;
    target.ipLayout = null;
    target.networkMode3Tv = null;
    target.networkMode3Layout = null;
    target.networkMode4Tv = null;
    target.networkMode4Layout = null;
    target.mWlan3Chevron = null;
  }
}
