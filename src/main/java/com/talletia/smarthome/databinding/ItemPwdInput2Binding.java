/*
 * Wraps the item_pwd_input_2 layout, exposing its LinearLayout root, an EditText and an ImageView
 * as final fields. Both inflate overloads funnel into bind, which looks up the two children by id
 * and either builds the binding or throws naming the absent view.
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

public final class ItemPwdInput2Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText pwdinput2EditPwd;

  @NonNull
  public final ImageView pwdinput2ImgEye;

  public ItemPwdInput2Binding(@NonNull LinearLayout rootView,
      @NonNull EditText pwdinput2EditPwd, @NonNull ImageView pwdinput2ImgEye) {
    this.rootView = rootView;
    this.pwdinput2EditPwd = pwdinput2EditPwd;
    this.pwdinput2ImgEye = pwdinput2ImgEye;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPwdInput2Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without layout params, because LayoutInflater only builds them
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPwdInput2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false so that attaching is done by the addView call below. A
    // caller asking to attach must also pass a non-null parent.
    View root = inflater.inflate(R.layout.item_pwd_input_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPwdInput2Binding bind(@NonNull View rootView) {
    int id;
    // The EditText is checked before the ImageView, so when both are absent the error reports
    // R.id.pwdinput2_edit_pwd.
    missingId: {
      id = R.id.pwdinput2_edit_pwd;
      EditText pwdinput2EditPwd = ViewBindings.findChildViewById(rootView, id);
      if (pwdinput2EditPwd == null) {
        break missingId;
      }

      id = R.id.pwdinput2_img_eye;
      ImageView pwdinput2ImgEye = ViewBindings.findChildViewById(rootView, id);
      if (pwdinput2ImgEye == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. A root view of another class fails here with
      // ClassCastException even though both children were found.
      return new ItemPwdInput2Binding((LinearLayout) rootView, pwdinput2EditPwd,
          pwdinput2ImgEye);
    }
    // getResourceName turns the failing integer id into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
