/*
 * Binds the item_pwd_input layout to an object with final references to its LinearLayout root, its
 * EditText and its ImageView. inflate creates the view tree and delegates to bind; bind checks
 * each required child in order and throws a NullPointerException naming the first one it cannot
 * find.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class ItemPwdInputBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText pwdinputEditPwd;

  @NonNull
  public final ImageView pwdinputImgEye;

  public ItemPwdInputBinding(@NonNull LinearLayout rootView, @NonNull EditText pwdinputEditPwd,
      @NonNull ImageView pwdinputImgEye) {
    this.rootView = rootView;
    this.pwdinputEditPwd = pwdinputEditPwd;
    this.pwdinputImgEye = pwdinputImgEye;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPwdInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root keeps no layout params from its XML
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPwdInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to LayoutInflater. When attachToParent is true the root is added by
    // addView instead, which throws if parent is null.
    View root = inflater.inflate(R.layout.item_pwd_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPwdInputBinding bind(@NonNull View rootView) {
    int id;
    // The id variable is updated before every lookup so that the break path below can name the
    // failing view. pwdinput_edit_pwd is checked first, then pwdinput_img_eye.
    missingId: {
      id = R.id.pwdinput_edit_pwd;
      EditText pwdinputEditPwd = ViewBindings.findChildViewById(rootView, id);
      if (pwdinputEditPwd == null) {
        break missingId;
      }

      id = R.id.pwdinput_img_eye;
      ImageView pwdinputImgEye = ViewBindings.findChildViewById(rootView, id);
      if (pwdinputImgEye == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, so bind accepts only a view whose class matches the
      // layout's root element.
      return new ItemPwdInputBinding((LinearLayout) rootView, pwdinputEditPwd, pwdinputImgEye);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
