/*
 * Connects the view fields of a MultiwanSettingFragment to views found by id under a root view,
 * and clears them again. The constructor looks up each id with findRequiredViewAsType and assigns
 * the result to the matching fragment field. unbind nulls those fields and the stored target so
 * neither side keeps a reference to the other.
 */
package com.talletia.linkpro.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class MultiwanSettingFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment between binding and unbinding; it is null once unbind has run.
   */
  private MultiwanSettingFragment target;

  @UiThread
  public MultiwanSettingFragment_ViewBinding(MultiwanSettingFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and to have the given class, otherwise it throws; the
    // quoted field name is used in that exception message.
    target.spinnerNetworkMode = Utils.findRequiredViewAsType(source, R.id.spinner_network_mode, "field 'spinnerNetworkMode'", Spinner.class);
    target.tvNetworkTip = Utils.findRequiredViewAsType(source, R.id.tv_network_tip, "field 'tvNetworkTip'", TextView.class);
    target.textViewUsernameTitle = Utils.findRequiredViewAsType(source, R.id.textView_username_title, "field 'textViewUsernameTitle'", TextView.class);
    target.ecitUsername = Utils.findRequiredViewAsType(source, R.id.ecit_username, "field 'ecitUsername'", EditText.class);
    target.textViewPwdTitle = Utils.findRequiredViewAsType(source, R.id.textView_pwd_title, "field 'textViewPwdTitle'", TextView.class);
    target.passwordStrengthTv = Utils.findRequiredViewAsType(source, R.id.password_strength_tv, "field 'passwordStrengthTv'", TextView.class);
    target.editTextNewPwd = Utils.findRequiredViewAsType(source, R.id.editText_new_pwd, "field 'editTextNewPwd'", EditText.class);
    target.toggleButtonPwd = Utils.findRequiredViewAsType(source, R.id.toggleButton_pwd, "field 'toggleButtonPwd'", ToggleButton.class);
    target.pswLayout = Utils.findRequiredViewAsType(source, R.id.psw_layout, "field 'pswLayout'", LinearLayout.class);
    target.pppoeLayout = Utils.findRequiredViewAsType(source, R.id.pppoe_layout, "field 'pppoeLayout'", RelativeLayout.class);
    target.btConnect = Utils.findRequiredViewAsType(source, R.id.bt_connect, "field 'btConnect'", Button.class);
    target.mPwdError = Utils.findRequiredViewAsType(source, R.id.pwd_error, "field 'mPwdError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiwanSettingFragment target = this.target;
    // A second unbind throws instead of doing nothing, so unbind must be called exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the guard above catches any later call even
    // if nulling stops part-way.
    this.target = null;

    // Nulls every field the constructor set, so the fragment keeps no views after its layout is
    // gone.
    target.spinnerNetworkMode = null;
    target.tvNetworkTip = null;
    target.textViewUsernameTitle = null;
    target.ecitUsername = null;
    target.textViewPwdTitle = null;
    target.passwordStrengthTv = null;
    target.editTextNewPwd = null;
    target.toggleButtonPwd = null;
    target.pswLayout = null;
    target.pppoeLayout = null;
    target.btConnect = null;
    target.mPwdError = null;
  }
}
