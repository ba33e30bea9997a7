/*
 * Connects a WifiSettingsFragment to its inflated layout. The constructor looks up each view by id
 * in source and stores it in the matching fragment field. It also attaches checked-change
 * listeners to the 2.4G and 5G password toggles, and both forward to the fragment's
 * onCheckdChanged. unbind reverses this by nulling every field and detaching both listeners. The
 * binder keeps the fragment and the two toggle views between the two calls, and unbind is valid
 * only once for each instance.
 */
package com.talletia.linkpro.ui.tool.wifi;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

/**
 * Implements ButterKnife's Unbinder, so whoever created this binder calls unbind when the
 * fragment's view is torn down.
 */
public class WifiSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Needed by unbind to reach the fragment's fields; null afterwards marks the bindings as already
   * cleared.
   */
  private WifiSettingsFragment target;

  /**
   * Kept only so unbind can remove the listener later; it is stored as a plain View and cast to
   * CompoundButton at each use.
   */
  private View toggleHidePassword24GListenerView;

  private View toggleHidePassword5GListenerView;

  @UiThread
  public WifiSettingsFragment_ViewBinding(final WifiSettingsFragment target, View source) {
    // Stored before any lookup, so the binder already holds the fragment by the time a later
    // lookup fails.
    this.target = target;

    // findRequiredView throws when the id is absent from source, with this description naming the
    // field. Removing or renaming an id in the layout therefore breaks the constructor rather than
    // leaving a null field.
    target.mParameterContainer = Utils.findRequiredView(source, R.id.parameter_container, "field 'mParameterContainer'");
    target.mWifi5GOptimizeContainer = Utils.findRequiredView(source, R.id.wifi_5g_optimize_container, "field 'mWifi5GOptimizeContainer'");
    // The AsType variant also fails when the found view is not of the given class, so a Switch
    // here must stay a Switch in the layout.
    target.mSwitch5GOptimize = Utils.findRequiredViewAsType(source, R.id.switch_5g_optimize, "field 'mSwitch5GOptimize'", Switch.class);
    target.m5gSeparateLine = Utils.findRequiredView(source, R.id.divider_5g_separate, "field 'm5gSeparateLine'");
    target.m24gSeparateLine = Utils.findRequiredView(source, R.id.divider_2_4g_separate, "field 'm24gSeparateLine'");
    target.mNameInvalid24g = Utils.findRequiredViewAsType(source, R.id.name_invalid_2_4g, "field 'mNameInvalid24g'", TextView.class);
    target.mNameInvalid5g = Utils.findRequiredViewAsType(source, R.id.name_invalid_5g, "field 'mNameInvalid5g'", TextView.class);
    target.mTvCategory24G = Utils.findRequiredViewAsType(source, R.id.tv_category_2_4_g, "field 'mTvCategory24G'", TextView.class);
    target.mParameterContainer24G = Utils.findRequiredView(source, R.id.parameter_container_2_4g, "field 'mParameterContainer24G'");
    target.mEtSsid24G = Utils.findRequiredViewAsType(source, R.id.et_ssid_2_4g, "field 'mEtSsid24G'", EditText.class);
    target.mCheckBoxHideSsid24G = Utils.findRequiredViewAsType(source, R.id.check_box_hide_ssid_2_4g, "field 'mCheckBoxHideSsid24G'", CheckBox.class);
    target.mSpinnerSecurity24G = Utils.findRequiredViewAsType(source, R.id.spinner_security_2_4g, "field 'mSpinnerSecurity24G'", Spinner.class);
    target.mTvPassword24GLabel = Utils.findRequiredViewAsType(source, R.id.tv_password_2_4g_label, "field 'mTvPassword24GLabel'", TextView.class);
    target.mPassword24GStrength = Utils.findRequiredViewAsType(source, R.id.password_2_4g_strength_tv, "field 'mPassword24GStrength'", TextView.class);
    target.mPassword24GLayout = Utils.findRequiredViewAsType(source, R.id.password_2_4g_layout, "field 'mPassword24GLayout'", LinearLayout.class);
    target.mPasswordContainer24G = Utils.findRequiredView(source, R.id.password_container_2_4g, "field 'mPasswordContainer24G'");
    target.mEtPassword24G = Utils.findRequiredViewAsType(source, R.id.et_password_2_4g, "field 'mEtPassword24G'", EditText.class);
    // The toggle is fetched untyped first because the same instance serves both the field, after
    // castView, and the listener. The description names the method too, so a missing view reports
    // both uses.
    View view = Utils.findRequiredView(source, R.id.toggle_hide_password_2_4g, "field 'mToggleHidePassword24G' and method 'onCheckdChanged'");
    target.mToggleHidePassword24G = Utils.castView(view, R.id.toggle_hide_password_2_4g, "field 'mToggleHidePassword24G'", ToggleButton.class);
    // Remembered for unbind, because the field on the fragment is nulled before the listener is
    // detached.
    toggleHidePassword24GListenerView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Both toggles call the same fragment method, which tells them apart only by the button
        // argument.
        target.onCheckdChanged(button, isChecked);
      }
    });
    target.mTvPassword24GError = Utils.findRequiredViewAsType(source, R.id.tv_password_2_4g_error, "field 'mTvPassword24GError'", TextView.class);
    target.mCheckBoxPasswordSyncTo5G = Utils.findRequiredViewAsType(source, R.id.check_box_password_sync_to_5g, "field 'mCheckBoxPasswordSyncTo5G'", CheckBox.class);
    // Bound as CheckBox despite the field name, so the layout element with this id must be a
    // CheckBox or a subclass of it.
    target.mSwitchNoForwarding24G = Utils.findRequiredViewAsType(source, R.id.sw_no_forwarding_2_4g, "field 'mSwitchNoForwarding24G'", CheckBox.class);
    target.mTvCategory5G = Utils.findRequiredViewAsType(source, R.id.tv_category_5g, "field 'mTvCategory5G'", TextView.class);
    target.mParameterContainer5G = Utils.findRequiredView(source, R.id.parameter_container_5g, "field 'mParameterContainer5G'");
    target.mTvSsid5GLabel = Utils.findRequiredViewAsType(source, R.id.tv_ssid_5g_label, "field 'mTvSsid5GLabel'", TextView.class);
    target.mEtSsid5G = Utils.findRequiredViewAsType(source, R.id.et_ssid_5g, "field 'mEtSsid5G'", EditText.class);
    target.mCheckBoxHideSsid5G = Utils.findRequiredViewAsType(source, R.id.check_box_hide_ssid_5g, "field 'mCheckBoxHideSsid5G'", CheckBox.class);
    target.mTvSecurity5GLabel = Utils.findRequiredViewAsType(source, R.id.tv_security_5g_label, "field 'mTvSecurity5GLabel'", TextView.class);
    target.mSpinnerSecurity5G = Utils.findRequiredViewAsType(source, R.id.spinner_security_5g, "field 'mSpinnerSecurity5G'", Spinner.class);
    target.mTvPassword5GLabel = Utils.findRequiredViewAsType(source, R.id.tv_password_5g_label, "field 'mTvPassword5GLabel'", TextView.class);
    target.mPassword5GStrength = Utils.findRequiredViewAsType(source, R.id.password_5g_strength_tv, "field 'mPassword5GStrength'", TextView.class);
    target.mPassword5GLayout = Utils.findRequiredViewAsType(source, R.id.password_5g_layout, "field 'mPassword5GLayout'", LinearLayout.class);
    target.mPasswordContainer5G = Utils.findRequiredView(source, R.id.password_container_5g, "field 'mPasswordContainer5G'");
    target.mEtPassword5G = Utils.findRequiredViewAsType(source, R.id.et_password_5g, "field 'mEtPassword5G'", EditText.class);
    // Reuses the local view variable; the 2.4G toggle reference is already saved in its own field.
    view = Utils.findRequiredView(source, R.id.toggle_hide_password_5g, "field 'mToggleHidePassword5G' and method 'onCheckdChanged'");
    target.mToggleHidePassword5G = Utils.castView(view, R.id.toggle_hide_password_5g, "field 'mToggleHidePassword5G'", ToggleButton.class);
    toggleHidePassword5GListenerView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckdChanged(button, isChecked);
      }
    });
    target.mTvPassword5GError = Utils.findRequiredViewAsType(source, R.id.tv_password_5g_error, "field 'mTvPassword5GError'", TextView.class);
    target.mSwitchNoForwarding5G = Utils.findRequiredViewAsType(source, R.id.sw_no_forwarding_5g, "field 'mSwitchNoForwarding5G'", CheckBox.class);
    target.mSecurity5GContainer = Utils.findRequiredView(source, R.id.spinner_security_5g_container, "field 'mSecurity5GContainer'");
    target.mPswCheckLabel = Utils.findRequiredViewAsType(source, R.id.psw_check_result, "field 'mPswCheckLabel'", TextView.class);
    target.mPswCheckLabel_5g = Utils.findRequiredViewAsType(source, R.id.psw_check_result_5g, "field 'mPswCheckLabel_5g'", TextView.class);
    // The two pmf rows are typed as LinearLayout and their switches as Switch, so the layout must
    // use those classes.
    target.pmf5gLayout = Utils.findRequiredViewAsType(source, R.id.pmf_5g_layout, "field 'pmf5gLayout'", LinearLayout.class);
    target.pmf24gLayout = Utils.findRequiredViewAsType(source, R.id.pmf_24g_layout, "field 'pmf24gLayout'", LinearLayout.class);
    target.pmf5gSwitch = Utils.findRequiredViewAsType(source, R.id.pmf_5g_switch, "field 'pmf5gSwitch'", Switch.class);
    target.pmf24gSwitch = Utils.findRequiredViewAsType(source, R.id.pmf_24g_switch, "field 'pmf24gSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is copied to a local so the fields can still be cleared after this.target is
    // set to null.
    WifiSettingsFragment target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the old view hierarchy be garbage-collected while the fragment
    // instance itself lives on.
    target.mParameterContainer = null;
    target.mWifi5GOptimizeContainer = null;
    target.mSwitch5GOptimize = null;
    target.m5gSeparateLine = null;
    target.m24gSeparateLine = null;
    target.mNameInvalid24g = null;
    target.mNameInvalid5g = null;
    target.mTvCategory24G = null;
    target.mParameterContainer24G = null;
    target.mEtSsid24G = null;
    target.mCheckBoxHideSsid24G = null;
    target.mSpinnerSecurity24G = null;
    target.mTvPassword24GLabel = null;
    target.mPassword24GStrength = null;
    target.mPassword24GLayout = null;
    target.mPasswordContainer24G = null;
    target.mEtPassword24G = null;
    target.mToggleHidePassword24G = null;
    target.mTvPassword24GError = null;
    target.mCheckBoxPasswordSyncTo5G = null;
    target.mSwitchNoForwarding24G = null;
    target.mTvCategory5G = null;
    target.mParameterContainer5G = null;
    target.mTvSsid5GLabel = null;
    target.mEtSsid5G = null;
    target.mCheckBoxHideSsid5G = null;
    target.mTvSecurity5GLabel = null;
    target.mSpinnerSecurity5G = null;
    target.mTvPassword5GLabel = null;
    target.mPassword5GStrength = null;
    target.mPassword5GLayout = null;
    target.mPasswordContainer5G = null;
    target.mEtPassword5G = null;
    target.mToggleHidePassword5G = null;
    target.mTvPassword5GError = null;
    target.mSwitchNoForwarding5G = null;
    target.mSecurity5GContainer = null;
    target.mPswCheckLabel = null;
    target.mPswCheckLabel_5g = null;
    target.pmf5gLayout = null;
    target.pmf24gLayout = null;
    target.pmf5gSwitch = null;
    target.pmf24gSwitch = null;

    ((CompoundButton) toggleHidePassword24GListenerView).setOnCheckedChangeListener(null);
    toggleHidePassword24GListenerView = null;
    ((CompoundButton) toggleHidePassword5GListenerView).setOnCheckedChangeListener(null);
    toggleHidePassword5GListenerView = null;
  }
}
