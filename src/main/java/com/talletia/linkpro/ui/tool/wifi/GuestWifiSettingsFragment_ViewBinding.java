/*
 * Wires a GuestWifiSettingsFragment to its inflated layout. The constructor looks up each required
 * child view by resource id and stores it in a fragment field. It also attaches checked-change
 * listeners to the 2.4G and 5G password visibility toggles, and both forward to the fragment's
 * onCheckdChanged. unbind reverses this by nulling every field and detaching both listeners. It
 * can succeed only once per binder instance. The two toggle views are also kept in this object's
 * own fields, so unbind can still reach them after the fragment's references are gone.
 */
package com.talletia.linkpro.ui.tool.wifi;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class GuestWifiSettingsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields get filled. unbind sets it to null, which is how a second unbind
   * call is detected and rejected.
   */
  private GuestWifiSettingsFragment target;

  /**
   * The same view as target.mToggleHidePassword, held here so unbind can remove its listener after
   * the fragment's field has already been nulled.
   */
  private View passwordToggleView;

  /**
   * The same view as target.mToggleHidePassword5g, kept for the same reason as passwordToggleView.
   */
  private View passwordToggle5gView;

  /**
   * Must run on the UI thread with source as the root of the fragment's layout. If an id below is
   * absent from that tree, Butter Knife's lookup throws IllegalStateException quoting the field
   * description. The layout and these ids must therefore change together.
   */
  @UiThread
  public GuestWifiSettingsFragment_ViewBinding(final GuestWifiSettingsFragment target,
      View source) {
    this.target = target;

    // Views fetched with findRequiredView are stored as plain View. The findRequiredViewAsType
    // calls also check that the found view is of the given class and fail if it is not.
    target.mParameter_container24 = Utils.findRequiredView(source, R.id.parameter_container24,
        "field 'mParameter_container24'");
    target.mParameterContainer = Utils.findRequiredView(source, R.id.parameter_container, "field 'mParameterContainer'");
    target.mTvSsidLabel = Utils.findRequiredViewAsType(source, R.id.tv_ssid_label, "field 'mTvSsidLabel'", TextView.class);
    target.mSsidContainer = Utils.findRequiredView(source, R.id.ssid_et_container, "field 'mSsidContainer'");
    target.mTvCategory24G = Utils.findRequiredViewAsType(source, R.id.tv_category_2_4_g, "field 'mTvCategory24G'", TextView.class);
    target.mEtSsid = Utils.findRequiredViewAsType(source, R.id.et_ssid, "field 'mEtSsid'", EditText.class);
    target.mCheckBoxHideSsid = Utils.findRequiredViewAsType(source, R.id.check_box_hide_ssid, "field 'mCheckBoxHideSsid'", CheckBox.class);
    target.mTvSecurityLabel = Utils.findRequiredViewAsType(source, R.id.tv_security_label, "field 'mTvSecurityLabel'", TextView.class);
    target.mSecurityContainer = Utils.findRequiredView(source, R.id.spinner_security_container, "field 'mSecurityContainer'");
    target.mSpinnerSecurity = Utils.findRequiredViewAsType(source, R.id.spinner_security, "field 'mSpinnerSecurity'", Spinner.class);
    target.mTvPasswordLabel = Utils.findRequiredViewAsType(source, R.id.tv_password_label, "field 'mTvPasswordLabel'", TextView.class);
    target.mPassword24GStrength = Utils.findRequiredViewAsType(source, R.id.password_2_4g_strength_tv, "field 'mPassword24GStrength'", TextView.class);
    target.mPassword24GLayout = Utils.findRequiredViewAsType(source, R.id.password_2_4g_layout, "field 'mPassword24GLayout'", LinearLayout.class);
    target.mPasswordContainer = Utils.findRequiredView(source, R.id.password_container, "field 'mPasswordContainer'");
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    View view;
    // The description names both the field and the listener method, so a missing toggle id reports
    // both uses in the error.
    view = Utils.findRequiredView(source, R.id.toggle_hide_password, "field 'mToggleHidePassword' and method 'onCheckdChanged'");
    // castView checks that the view already found is a ToggleButton before it is assigned to the
    // field.
    target.mToggleHidePassword = Utils.castView(view, R.id.toggle_hide_password, "field 'mToggleHidePassword'", ToggleButton.class);
    passwordToggleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both toggles call this same handler. The buttonView argument is what tells the fragment
        // which toggle changed.
        target.onCheckdChanged(buttonView,isChecked);
      }
    });
    target.mTvPasswordError = Utils.findRequiredViewAsType(source, R.id.tv_password_error, "field 'mTvPasswordError'", TextView.class);
    target.mTvAccessTimeLabel = Utils.findRequiredViewAsType(source, R.id.tv_access_time_label, "field 'mTvAccessTimeLabel'", TextView.class);
    target.mSwitchGuestEnable = Utils.findRequiredViewAsType(source, R.id.switch_guest_enable, "field 'mSwitchGuestEnable'", Switch.class);
    target.m5gSeparateLine = Utils.findRequiredView(source, R.id.divider_5g_separate, "field 'm5gSeparateLine'");
    target.mLimiteTimeLine = Utils.findRequiredView(source, R.id.divider_for_time, "field 'mLimiteTimeLine'");
    target.mAccessTimeContainer = Utils.findRequiredView(source, R.id.spinner_guest_access_time_limit_container, "field 'mAccessTimeContainer'");
    target.mSpinnerAccessTimeLimit = Utils.findRequiredViewAsType(source, R.id.spinner_guest_access_time_limit, "field 'mSpinnerAccessTimeLimit'", Spinner.class);
    // Bound with the CheckBox type, so the layout element at sw_no_forwarding must be a CheckBox
    // or a subclass of it.
    target.mSwitchNoForwarding = Utils.findRequiredViewAsType(source, R.id.sw_no_forwarding, "field 'mSwitchNoForwarding'", CheckBox.class);
    target.mRelativeLayoutClock = Utils.findRequiredViewAsType(source, R.id.relativeLayout_clock, "field 'mRelativeLayoutClock'", RelativeLayout.class);
    target.mTextViewLeftTime = Utils.findRequiredViewAsType(source, R.id.textView_time_left, "field 'mTextViewLeftTime'", TextView.class);
    target.mAdd_30min = Utils.findRequiredViewAsType(source, R.id.add_30min, "field 'mAdd_30min'", Button.class);
    target.mConnectDeviceNum = Utils.findRequiredViewAsType(source, R.id.value_connect_device, "field 'mConnectDeviceNum'", TextView.class);
    target.mSsidContainer5g = Utils.findRequiredView(source, R.id.parameter_container_5g, "field 'mSsidContainer5g'");
    target.mEtSsid5g = Utils.findRequiredViewAsType(source, R.id.et_ssid_5g, "field 'mEtSsid5g'", EditText.class);
    target.mCheckBoxHideSsid5g = Utils.findRequiredViewAsType(source, R.id.check_box_hide_ssid_5g, "field 'mCheckBoxHideSsid5g'", CheckBox.class);
    target.mSpinnerSecurity5g = Utils.findRequiredViewAsType(source, R.id.spinner_security_5g, "field 'mSpinnerSecurity5g'", Spinner.class);
    target.mPasswordContainer_5g = Utils.findRequiredView(source, R.id.password_container_5g, "field 'mPasswordContainer_5g'");
    target.mEtPassword5g = Utils.findRequiredViewAsType(source, R.id.et_password_5g, "field 'mEtPassword5g'", EditText.class);
    // The 5G toggle follows the same pattern as the 2.4G one: it is looked up, cast, saved for
    // unbind and given a forwarding listener.
    view = Utils.findRequiredView(source, R.id.toggle_hide_password_5g, "field 'mToggleHidePassword5g' and method 'onCheckdChanged'");
    target.mToggleHidePassword5g = Utils.castView(view, R.id.toggle_hide_password_5g, "field 'mToggleHidePassword5g'", ToggleButton.class);
    passwordToggle5gView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This is the same fragment handler the 2.4G toggle uses.
        target.onCheckdChanged(buttonView,isChecked);
      }
    });
    target.mTvPasswordError5g = Utils.findRequiredViewAsType(source, R.id.tv_password_error_5g, "field 'mTvPasswordError5g'", TextView.class);
    target.mSwitchNoForwarding5g = Utils.findRequiredViewAsType(source, R.id.sw_no_forwarding_5g, "field 'mSwitchNoForwarding5g'", CheckBox.class);
    target.mPswCheckLabel = Utils.findRequiredViewAsType(source, R.id.psw_check_result, "field 'mPswCheckLabel'", TextView.class);
    target.mPswCheckLabel_5g = Utils.findRequiredViewAsType(source, R.id.psw_check_result_5g, "field 'mPswCheckLabel_5g'", TextView.class);
    target.mClockFrame = Utils.findRequiredViewAsType(source, R.id.clock_frame, "field 'mClockFrame'", FrameLayout.class);
    target.mGuestTipTv = Utils.findRequiredViewAsType(source, R.id.guest_tip_tv, "field 'mGuestTipTv'", TextView.class);
    target.mCheckBoxPasswordSyncTo5G = Utils.findRequiredViewAsType(source, R.id.check_box_password_sync_to_5g, "field 'mCheckBoxPasswordSyncTo5G'", CheckBox.class);
    target.mTvSecurity5GLabel = Utils.findRequiredViewAsType(source, R.id.tv_security_label_5g, "field 'mTvSecurity5GLabel'", TextView.class);
    target.mTvPassword5GLabel = Utils.findRequiredViewAsType(source, R.id.tv_password_label_5g, "field 'mTvPassword5GLabel'", TextView.class);
    target.mPassword5GStrength = Utils.findRequiredViewAsType(source, R.id.password_5g_strength_tv, "field 'mPassword5GStrength'", TextView.class);
    target.mPassword5GLayout = Utils.findRequiredViewAsType(source, R.id.password_5g_layout, "field 'mPassword5GLayout'", LinearLayout.class);
    target.mNameInvalid24g = Utils.findRequiredViewAsType(source, R.id.name_invalid_2_4g, "field 'mNameInvalid24g'", TextView.class);
    target.mNameInvalid5g = Utils.findRequiredViewAsType(source, R.id.name_invalid_5g, "field 'mNameInvalid5g'", TextView.class);
    target.pmf5gLayout = Utils.findRequiredViewAsType(source, R.id.pmf_5g_layout, "field 'pmf5gLayout'", LinearLayout.class);
    target.pmf24gLayout = Utils.findRequiredViewAsType(source, R.id.pmf_24g_layout, "field 'pmf24gLayout'", LinearLayout.class);
    // Both PMF controls are bound as Switch, unlike the no-forwarding controls, which are bound as
    // CheckBox.
    target.pmf5gSwitch = Utils.findRequiredViewAsType(source, R.id.pmf_5g_switch, "field 'pmf5gSwitch'", Switch.class);
    target.pmf24gSwitch = Utils.findRequiredViewAsType(source, R.id.pmf_24g_switch, "field 'pmf24gSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuestWifiSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binder as spent before any field is touched.
    this.target = null;

    // Every field assigned in the constructor is nulled here. A new binding added there needs a
    // matching line in this block.
    target.mParameter_container24 = null;
    target.mParameterContainer = null;
    target.mTvSsidLabel = null;
    target.mSsidContainer = null;
    target.mTvCategory24G = null;
    target.mEtSsid = null;
    target.mCheckBoxHideSsid = null;
    target.mTvSecurityLabel = null;
    target.mSecurityContainer = null;
    target.mSpinnerSecurity = null;
    target.mTvPasswordLabel = null;
    target.mPassword24GStrength = null;
    target.mPassword24GLayout = null;
    target.mPasswordContainer = null;
    target.mEtPassword = null;
    target.mToggleHidePassword = null;
    target.mTvPasswordError = null;
    target.mTvAccessTimeLabel = null;
    target.mSwitchGuestEnable = null;
    target.m5gSeparateLine = null;
    target.mLimiteTimeLine = null;
    target.mAccessTimeContainer = null;
    target.mSpinnerAccessTimeLimit = null;
    target.mSwitchNoForwarding = null;
    target.mRelativeLayoutClock = null;
    target.mTextViewLeftTime = null;
    target.mAdd_30min = null;
    target.mConnectDeviceNum = null;
    target.mSsidContainer5g = null;
    target.mEtSsid5g = null;
    target.mCheckBoxHideSsid5g = null;
    target.mSpinnerSecurity5g = null;
    target.mPasswordContainer_5g = null;
    target.mEtPassword5g = null;
    target.mToggleHidePassword5g = null;
    target.mTvPasswordError5g = null;
    target.mSwitchNoForwarding5g = null;
    target.mPswCheckLabel = null;
    target.mPswCheckLabel_5g = null;
    target.mClockFrame = null;
    target.mGuestTipTv = null;
    target.mCheckBoxPasswordSyncTo5G = null;
    target.mTvSecurity5GLabel = null;
    target.mTvPassword5GLabel = null;
    target.mPassword5GStrength = null;
    target.mPassword5GLayout = null;
    target.mNameInvalid24g = null;
    target.mNameInvalid5g = null;
    target.pmf5gLayout = null;
    target.pmf24gLayout = null;
    target.pmf5gSwitch = null;
    target.pmf24gSwitch = null;

    ((CompoundButton) passwordToggleView).setOnCheckedChangeListener(null);
    // The listener was detached on the line above through the saved view, because the fragment's
    // mToggleHidePassword is already null by this point. This line then releases the view itself.
    passwordToggleView = null;
    ((CompoundButton) passwordToggle5gView).setOnCheckedChangeListener(null);
    // The same is done for the 5G toggle. After this the binder holds no view references.
    passwordToggle5gView = null;
  }
}
