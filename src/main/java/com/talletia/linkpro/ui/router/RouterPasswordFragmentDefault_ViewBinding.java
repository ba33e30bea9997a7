/*
 * Connects RouterPasswordFragmentDefault to its inflated layout in the Butter Knife binding style.
 * The constructor looks up each required view by id, stores it on the fragment's annotated fields,
 * and routes toggle and click events to the fragment's onCheckedChanged and onClick. unbind
 * reverses this once: it clears the fragment's fields and detaches every listener so the fragment
 * no longer holds the old view tree.
 */
package com.talletia.linkpro.ui.router;

import android.view.View;
import android.widget.Button;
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
import com.talletia.linkpro.ui.widget.LoginPasswordStrengthIndicator;

public class RouterPasswordFragmentDefault_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks bindings that are already cleared.
   */
  private RouterPasswordFragmentDefault target;

  /**
   * Each view that gets a listener is kept here so unbind can detach that listener after the
   * fragment's field has been nulled.
   */
  private View viewToggleNewPwd;

  private View viewToggleNewPwdConfirm;

  private View viewBtNext;

  private View viewBtSkip;

  @UiThread
  public RouterPasswordFragmentDefault_ViewBinding(final RouterPasswordFragmentDefault target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the quoted field when the id is missing or
    // the view has another type, so a layout mismatch shows up at bind time.
    target.mEditTextNewPwd = Utils.findRequiredViewAsType(source, R.id.editText_new_pwd, "field 'mEditTextNewPwd'", EditText.class);
    target.mEditTextNewPwdConfirm = Utils.findRequiredViewAsType(source, R.id.editText_new_pwd_confirm, "field 'mEditTextNewPwdConfirm'", EditText.class);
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
    target.mPwdStrengthIndicator = Utils.findRequiredViewAsType(source, R.id.password_strength_indicator, "field 'mPwdStrengthIndicator'", LoginPasswordStrengthIndicator.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'mBtNext' and method 'onClick'");
    target.mBtNext = Utils.castView(view, R.id.bt_next, "field 'mBtNext'", Button.class);
    viewBtNext = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap on Next is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Skip has no field in the fragment; only its click is bound, and the view is kept here just
    // for unbind.
    view = Utils.findRequiredView(source, R.id.bt_skip, "method 'onClick'");
    viewBtSkip = view;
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
    RouterPasswordFragmentDefault target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared first; the listeners still hold the fragment until they are detached
    // below through the stored views.
    target.mEditTextNewPwd = null;
    target.mEditTextNewPwdConfirm = null;
    target.mToggleButtonNewPwd = null;
    target.mToggleButtonNewPwdConfirm = null;
    target.mTextViewNewPwdCheckResult = null;
    target.mTextViewConfirmNewPwdCheckResult = null;
    target.mPwdStrengthIndicator = null;
    target.mBtNext = null;

    ((CompoundButton) viewToggleNewPwd).setOnCheckedChangeListener(null);
    viewToggleNewPwd = null;
    ((CompoundButton) viewToggleNewPwdConfirm).setOnCheckedChangeListener(null);
    viewToggleNewPwdConfirm = null;
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;
    viewBtSkip.setOnClickListener(null);
    viewBtSkip = null;
  }
}
