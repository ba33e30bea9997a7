/*
 * Binds the verify_code layout to typed fields: two buttons, a phone EditText, two TextViews and
 * three LinearLayout sections found by ID, plus pageSmslogin, which is the LinearLayout root
 * itself. The inflate overloads inflate the layout and pass the root to bind, which looks up each
 * child in turn and throws a NullPointerException naming the first ID it cannot find, so no
 * instance is built with a null view.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class VerifyCodeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button mfvSetpwdOkBtn;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final LinearLayout pageReset;

  /**
   * The root again, not a child: bind casts rootView for it, so it is the same object as rootView.
   */
  @NonNull
  public final LinearLayout pageSmslogin;

  @NonNull
  public final EditText pageSmsloginPhoneEdit;

  @NonNull
  public final LinearLayout pageVerify;

  @NonNull
  public final TextView tvPwdNotRight;

  @NonNull
  public final TextView tvTips;

  public VerifyCodeBinding(@NonNull LinearLayout rootView, @NonNull Button mfvSetpwdOkBtn,
      @NonNull Button nextBtn, @NonNull LinearLayout pageReset, @NonNull LinearLayout pageSmslogin,
      @NonNull EditText pageSmsloginPhoneEdit, @NonNull LinearLayout pageVerify,
      @NonNull TextView tvPwdNotRight, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.mfvSetpwdOkBtn = mfvSetpwdOkBtn;
    this.nextBtn = nextBtn;
    this.pageReset = pageReset;
    this.pageSmslogin = pageSmslogin;
    this.pageSmsloginPhoneEdit = pageSmsloginPhoneEdit;
    this.pageVerify = pageVerify;
    this.tvPwdNotRight = tvPwdNotRight;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only shapes layout parameters; addView below attaches
    // the root and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.verify_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerifyCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Order matters for the message: if both buttons are absent, the exception names
      // mfv_setpwd_ok_btn.
      id = R.id.mfv_setpwd_ok_btn;
      Button mfvSetpwdOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (mfvSetpwdOkBtn == null) {
        break missingId;
      }

      id = R.id.next_btn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.page_reset;
      LinearLayout pageReset = ViewBindings.findChildViewById(rootView, id);
      if (pageReset == null) {
        break missingId;
      }

      // Sits between the lookups, so a root that is not a LinearLayout throws ClassCastException
      // here only after both buttons and page_reset were found, and before the phone field is
      // checked.
      LinearLayout pageSmslogin = (LinearLayout) rootView;

      id = R.id.page_smslogin_phone_edit;
      EditText pageSmsloginPhoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (pageSmsloginPhoneEdit == null) {
        break missingId;
      }

      id = R.id.page_verify;
      LinearLayout pageVerify = ViewBindings.findChildViewById(rootView, id);
      if (pageVerify == null) {
        break missingId;
      }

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

      return new VerifyCodeBinding((LinearLayout) rootView, mfvSetpwdOkBtn, nextBtn, pageReset,
          pageSmslogin, pageSmsloginPhoneEdit, pageVerify, tvPwdNotRight, tvTips);
    }
    // For a missing tv_tips the message ends in :id/tv_tips, the package:type/entry form
    // getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
