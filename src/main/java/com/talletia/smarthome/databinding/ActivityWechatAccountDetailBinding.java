/*
 * Turns the account detail layout into one object holding its root LinearLayout, the unbind
 * button, the avatar image and two text views. inflate creates the tree and hands its root to
 * bind. bind can also wrap a tree built elsewhere. Both paths end in a fully populated instance or
 * an exception, so every field can be used without null checks for the life of that tree.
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

/**
 * 微信账号详情页
 */
public final class ActivityWechatAccountDetailBinding implements ViewBinding {
  /**
   * Same object that getRoot returns. Every other field was found by searching inside it.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * 解绑账号按钮
   */
  @NonNull
  public final Button btnUnbind;

  /**
   * 微信头像
   */
  @NonNull
  public final ImageView ivWechatAvatar;

  /**
   * 微信描述
   */
  @NonNull
  public final TextView tvWechatDesc;

  /**
   * 微信昵称
   */
  @NonNull
  public final TextView tvWechatNickname;

  public ActivityWechatAccountDetailBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnUnbind, @NonNull ImageView ivWechatAvatar,
      @NonNull TextView tvWechatDesc, @NonNull TextView tvWechatNickname) {
    this.rootView = rootView;
    this.btnUnbind = btnUnbind;
    this.ivWechatAvatar = ivWechatAvatar;
    this.tvWechatDesc = tvWechatDesc;
    this.tvWechatNickname = tvWechatNickname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWechatAccountDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the inflated root carries no layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWechatAccountDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so bind always gets the inflated root. A
    // true flag needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.activity_wechat_account_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWechatAccountDetailBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    // Each lookup casts its result to the field's type, so a view with the right id but the wrong
    // class fails with ClassCastException. The first view not found ends the block and goes to the
    // error below.
    missingId: {
      id = R.id.btn_unbind;
      Button btnUnbind = ViewBindings.findChildViewById(rootView, id);
      if (btnUnbind == null) {
        break missingId;
      }

      id = R.id.iv_wechat_avatar;
      ImageView ivWechatAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivWechatAvatar == null) {
        break missingId;
      }

      id = R.id.tv_wechat_desc;
      TextView tvWechatDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvWechatDesc == null) {
        break missingId;
      }

      id = R.id.tv_wechat_nickname;
      TextView tvWechatNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvWechatNickname == null) {
        break missingId;
      }

      // The root is cast only after all four views are found, so a root that is not a LinearLayout
      // fails with ClassCastException rather than the missing-view error.
      return new ActivityWechatAccountDetailBinding((LinearLayout) rootView, btnUnbind,
          ivWechatAvatar, tvWechatDesc, tvWechatNickname);
    }
    // Reports the full resource name of the id that failed, for example the entry
    // tv_wechat_nickname when only the last lookup missed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
