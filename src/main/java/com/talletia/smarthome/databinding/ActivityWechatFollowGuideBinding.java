/*
 * Wraps the follow-guide layout as one object holding its root LinearLayout, a button, a QR image
 * and six text views, which include three numbered step lines. The inflate overloads build the
 * tree and pass it to bind. bind finds the views by id in a fixed order and either builds the
 * instance or throws naming the first id it could not find. The fields are final, so one instance
 * stays tied to one view tree.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class ActivityWechatFollowGuideBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnSaveAndOpenWechat;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final TextView tvAccountDesc;

  @NonNull
  public final TextView tvAccountName;

  @NonNull
  public final TextView tvInstructionTitle;

  @NonNull
  public final TextView tvStep1;

  @NonNull
  public final TextView tvStep2;

  @NonNull
  public final TextView tvStep3;

  /**
   * No checks happen here. Code that calls the constructor directly, instead of bind, must itself
   * ensure that each argument is a real view from the same tree.
   */
  public ActivityWechatFollowGuideBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSaveAndOpenWechat, @NonNull ImageView ivQrCode,
      @NonNull TextView tvAccountDesc, @NonNull TextView tvAccountName,
      @NonNull TextView tvInstructionTitle, @NonNull TextView tvStep1, @NonNull TextView tvStep2,
      @NonNull TextView tvStep3) {
    this.rootView = rootView;
    this.btnSaveAndOpenWechat = btnSaveAndOpenWechat;
    this.ivQrCode = ivQrCode;
    this.tvAccountDesc = tvAccountDesc;
    this.tvAccountName = tvAccountName;
    this.tvInstructionTitle = tvInstructionTitle;
    this.tvStep1 = tvStep1;
    this.tvStep2 = tvStep2;
    this.tvStep3 = tvStep3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWechatFollowGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form leaves the root detached and without parent layout parameters. The
    // caller must add it to a container or set it as a content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWechatFollowGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout parameters. Attaching
    // happens separately below, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_wechat_follow_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWechatFollowGuideBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    // The lookups run from the button through tvStep3. If both ivQrCode and tvStep2 are missing,
    // for example, the error names only iv_qr_code, because it is searched first.
    missingId: {
      id = R.id.btn_save_and_open_wechat;
      Button btnSaveAndOpenWechat = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveAndOpenWechat == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.tv_account_desc;
      TextView tvAccountDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountDesc == null) {
        break missingId;
      }

      id = R.id.tv_account_name;
      TextView tvAccountName = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountName == null) {
        break missingId;
      }

      id = R.id.tv_instruction_title;
      TextView tvInstructionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInstructionTitle == null) {
        break missingId;
      }

      id = R.id.tv_step1;
      TextView tvStep1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep1 == null) {
        break missingId;
      }

      id = R.id.tv_step2;
      TextView tvStep2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep2 == null) {
        break missingId;
      }

      // The last lookup. Passing it means all eight views exist, and control reaches the
      // constructor.
      id = R.id.tv_step3;
      TextView tvStep3 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep3 == null) {
        break missingId;
      }

      // The root cast happens only here, after every lookup succeeds. A root of another type
      // throws ClassCastException instead of the missing-view message.
      return new ActivityWechatFollowGuideBinding((LinearLayout) rootView, btnSaveAndOpenWechat,
          ivQrCode, tvAccountDesc, tvAccountName, tvInstructionTitle, tvStep1, tvStep2, tvStep3);
    }
    // Reached only by a break. id still holds the last value assigned, which is the lookup that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
