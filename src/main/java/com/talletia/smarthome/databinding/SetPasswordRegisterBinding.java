/*
 * Collects the views of the set_password_register layout into one object, so callers reach its
 * buttons, text views and panels through final fields instead of repeated lookups. Either inflate
 * overload inflates that layout and hands the root to bind, and bind can also be called directly
 * on a view already inflated from it. bind resolves each required child by ID in a fixed order and
 * stops at the first absent one, reporting its resource name. The root must be a LinearLayout,
 * because bind casts it both as the root and as pageSmslogin.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class SetPasswordRegisterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonPanel;

  @NonNull
  public final View divider;

  @NonNull
  public final Button mfvSetpwdCancleBtn;

  @NonNull
  public final Button mfvSetpwdOkBtn;

  @NonNull
  public final LinearLayout pageReset;

  /**
   * Refers to the same object as rootView, since bind assigns the cast root to both fields.
   */
  @NonNull
  public final LinearLayout pageSmslogin;

  @NonNull
  public final TextView tvPwdNotRight;

  @NonNull
  public final TextView tvTips;

  /**
   * Stores the views as given without checks; only bind guarantees that every one was found.
   */
  public SetPasswordRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonPanel, @NonNull View divider, @NonNull Button mfvSetpwdCancleBtn,
      @NonNull Button mfvSetpwdOkBtn, @NonNull LinearLayout pageReset,
      @NonNull LinearLayout pageSmslogin, @NonNull TextView tvPwdNotRight,
      @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.buttonPanel = buttonPanel;
    this.divider = divider;
    this.mfvSetpwdCancleBtn = mfvSetpwdCancleBtn;
    this.mfvSetpwdOkBtn = mfvSetpwdOkBtn;
    this.pageReset = pageReset;
    this.pageSmslogin = pageSmslogin;
    this.tvPwdNotRight = tvPwdNotRight;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetPasswordRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetPasswordRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so parent only supplies layout params and the add
    // is done explicitly below; parent must then be non-null.
    View root = inflater.inflate(R.layout.set_password_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetPasswordRegisterBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block, and only a run in which all lookups
    // succeed reaches the return inside it; id keeps the ID being searched, so after a break it
    // names the missing view.
    missingId: {
      id = R.id.buttonPanel;
      LinearLayout buttonPanel = ViewBindings.findChildViewById(rootView, id);
      if (buttonPanel == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.mfv_setpwd_cancle_btn;
      Button mfvSetpwdCancleBtn = ViewBindings.findChildViewById(rootView, id);
      if (mfvSetpwdCancleBtn == null) {
        break missingId;
      }

      id = R.id.mfv_setpwd_ok_btn;
      Button mfvSetpwdOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (mfvSetpwdOkBtn == null) {
        break missingId;
      }

      id = R.id.page_reset;
      LinearLayout pageReset = ViewBindings.findChildViewById(rootView, id);
      if (pageReset == null) {
        break missingId;
      }

      // Not looked up: the root itself serves as this panel, so it can never be missing.
      LinearLayout pageSmslogin = (LinearLayout) rootView;

      id = R.id.tv_pwd_not_right;
      TextView tvPwdNotRight = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdNotRight == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      return new SetPasswordRegisterBinding((LinearLayout) rootView, buttonPanel, divider,
          mfvSetpwdCancleBtn, mfvSetpwdOkBtn, pageReset, pageSmslogin, tvPwdNotRight, tvTips);
    }
    // Example: if tv_tips is absent, every earlier view is found, id still holds R.id.tv_tips, and
    // the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
