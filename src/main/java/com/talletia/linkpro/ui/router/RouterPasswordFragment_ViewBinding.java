/*
 * Binds RouterPasswordFragment to its layout in the same way as the Default binding, for a form
 * that adds an old-password field with its own toggle and check-result text, a strength text view,
 * and a forgot-password link. All three toggles go to the fragment's onCheckedChanged, and the
 * link goes to onClick. No Next or Skip button is bound here. unbind nulls the ten view fields,
 * detaches the four listeners, and throws if it is called again.
 */
package com.talletia.linkpro.ui.router;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class RouterPasswordFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind, which uses it as the already-cleared flag.
   */
  private RouterPasswordFragment target;

  /**
   * Kept only so unbind can remove the listener set on this view.
   */
  private View viewToggleOldPwd;

  private View viewToggleNewPwd;

  private View viewToggleNewPwdConfirm;

  private View viewForgetPwd;

  @UiThread
  public RouterPasswordFragment_ViewBinding(final RouterPasswordFragment target, View source) {
    this.target = target;

    View view;
    target.mEditTextOldPwd = Utils.findRequiredViewAsType(source, R.id.editText_old_pwd, "field 'mEditTextOldPwd'", EditText.class);
    target.mEditTextNewPwd = Utils.findRequiredViewAsType(source, R.id.editText_new_pwd, "field 'mEditTextNewPwd'", EditText.class);
    target.mEditTextNewPwdConfirm = Utils.findRequiredViewAsType(source, R.id.editText_new_pwd_confirm, "field 'mEditTextNewPwdConfirm'", EditText.class);
    // The description names both the field and the method, so a missing view reports every binding
    // that depends on it.
    view = Utils.findRequiredView(source, R.id.toggleButton_old_pwd, "field 'mToggleButtonOldPwd' and method 'onCheckedChanged'");
    target.mToggleButtonOldPwd = Utils.castView(view, R.id.toggleButton_old_pwd, "field 'mToggleButtonOldPwd'", ToggleButton.class);
    viewToggleOldPwd = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggleButton_new_pwd, "field 'mToggleButtonNewPwd' and method 'onCheckedChanged'");
    target.mToggleButtonNewPwd = Utils.castView(view, R.id.toggleButton_new_pwd, "field 'mToggleButtonNewPwd'", ToggleButton.class);
    viewToggleNewPwd = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggleButton_new_pwd_confirm, "field 'mToggleButtonNewPwdConfirm' and method 'onCheckedChanged'");
    target.mToggleButtonNewPwdConfirm = Utils.castView(view, R.id.toggleButton_new_pwd_confirm, "field 'mToggleButtonNewPwdConfirm'", ToggleButton.class);
    viewToggleNewPwdConfirm = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    target.mTextViewNewPwdCheckResult = Utils.findRequiredViewAsType(source, R.id.textView_new_pwd_check_result, "field 'mTextViewNewPwdCheckResult'", TextView.class);
    target.mTextViewConfirmNewPwdCheckResult = Utils.findRequiredViewAsType(source, R.id.textView_confirm_new_pwd_check_result, "field 'mTextViewConfirmNewPwdCheckResult'", TextView.class);
    // The old-password hint uses the id old_check_result, unlike the other hint ids, so the layout
    // must keep exactly this id.
    target.mTextViewOldPwdCheckResult = Utils.findRequiredViewAsType(source, R.id.old_check_result, "field 'mTextViewOldPwdCheckResult'", TextView.class);
    // Strength is shown through a plain TextView here, not the indicator widget bound for the
    // Default form.
    target.mPwdStrengthTv = Utils.findRequiredViewAsType(source, R.id.password_strength_tv, "field 'mPwdStrengthTv'", TextView.class);
    // The forgot-password link has no field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.textView_forget_pwd, "method 'onClick'");
    viewForgetPwd = view;
    // Debounced, so rapid repeated taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RouterPasswordFragment target = this.target;
    // Calling unbind twice throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared first; the listeners are then removed through the stored views, since the
    // fragment's fields are already null.
    target.mEditTextOldPwd = null;
    target.mEditTextNewPwd = null;
    target.mEditTextNewPwdConfirm = null;
    target.mToggleButtonOldPwd = null;
    target.mToggleButtonNewPwd = null;
    target.mToggleButtonNewPwdConfirm = null;
    target.mTextViewNewPwdCheckResult = null;
    target.mTextViewConfirmNewPwdCheckResult = null;
    target.mTextViewOldPwdCheckResult = null;
    target.mPwdStrengthTv = null;

    ((CompoundButton) viewToggleOldPwd).setOnCheckedChangeListener(null);
    viewToggleOldPwd = null;
    ((CompoundButton) viewToggleNewPwd).setOnCheckedChangeListener(null);
    viewToggleNewPwd = null;
    ((CompoundButton) viewToggleNewPwdConfirm).setOnCheckedChangeListener(null);
    viewToggleNewPwdConfirm = null;
    viewForgetPwd.setOnClickListener(null);
    viewForgetPwd = null;
  }
}
