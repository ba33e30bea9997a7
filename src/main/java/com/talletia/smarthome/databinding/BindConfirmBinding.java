/*
 * Binds a confirmation layout: a confirm button, two nested LinearLayouts, a hint, three images
 * and three text views, all under a LinearLayout root. inflate creates the tree and forwards it to
 * bind. bind resolves the ten children one at a time in declaration order and stops at the first
 * absent id, throwing NullPointerException with its resource name. A successful bind therefore
 * yields an object in which every field refers to a view found inside the root.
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

public final class BindConfirmBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button bindLoginConfirm;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LinearLayout contentBinded;

  @NonNull
  public final TextView hint;

  @NonNull
  public final ImageView wechatHead;

  @NonNull
  public final ImageView wechatImg;

  @NonNull
  public final TextView wechatNick;

  @NonNull
  public final TextView wechatNickname;

  @NonNull
  public final ImageView zteImg;

  @NonNull
  public final TextView ztePhone;

  /**
   * The constructor stores its arguments without checks. Building an instance directly instead of
   * through bind skips the lookups that guarantee non-null fields.
   */
  public BindConfirmBinding(@NonNull LinearLayout rootView, @NonNull Button bindLoginConfirm,
      @NonNull LinearLayout content, @NonNull LinearLayout contentBinded, @NonNull TextView hint,
      @NonNull ImageView wechatHead, @NonNull ImageView wechatImg, @NonNull TextView wechatNick,
      @NonNull TextView wechatNickname, @NonNull ImageView zteImg, @NonNull TextView ztePhone) {
    this.rootView = rootView;
    this.bindLoginConfirm = bindLoginConfirm;
    this.content = content;
    this.contentBinded = contentBinded;
    this.hint = hint;
    this.wechatHead = wechatHead;
    this.wechatImg = wechatImg;
    this.wechatNick = wechatNick;
    this.wechatNickname = wechatNickname;
    this.zteImg = zteImg;
    this.ztePhone = ztePhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BindConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // One-argument form: no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BindConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added by addView only on request, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.bind_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BindConfirmBinding bind(@NonNull View rootView) {
    // Each required child must exist; otherwise the first missing id is reported.
    int id;
    // The lookups run in a fixed order, and id is overwritten before each one. For example, if
    // both hint and zte_phone are missing, the loop stops at hint and only hint is reported.
    missingId: {
      id = R.id.bind_login_confirm;
      Button bindLoginConfirm = ViewBindings.findChildViewById(rootView, id);
      if (bindLoginConfirm == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.contentBinded;
      LinearLayout contentBinded = ViewBindings.findChildViewById(rootView, id);
      if (contentBinded == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.wechat_head;
      ImageView wechatHead = ViewBindings.findChildViewById(rootView, id);
      if (wechatHead == null) {
        break missingId;
      }

      id = R.id.wechat_img;
      ImageView wechatImg = ViewBindings.findChildViewById(rootView, id);
      if (wechatImg == null) {
        break missingId;
      }

      id = R.id.wechat_nick;
      TextView wechatNick = ViewBindings.findChildViewById(rootView, id);
      if (wechatNick == null) {
        break missingId;
      }

      id = R.id.wechat_nickname;
      TextView wechatNickname = ViewBindings.findChildViewById(rootView, id);
      if (wechatNickname == null) {
        break missingId;
      }

      id = R.id.zte_img;
      ImageView zteImg = ViewBindings.findChildViewById(rootView, id);
      if (zteImg == null) {
        break missingId;
      }

      id = R.id.zte_phone;
      TextView ztePhone = ViewBindings.findChildViewById(rootView, id);
      if (ztePhone == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The root must also be a LinearLayout for the
      // cast.
      return new BindConfirmBinding((LinearLayout) rootView, bindLoginConfirm, content,
          contentBinded, hint, wechatHead, wechatImg, wechatNick, wechatNickname, zteImg, ztePhone);
    }
    // Only a break reaches this point. id then holds the first missing child, whose resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
