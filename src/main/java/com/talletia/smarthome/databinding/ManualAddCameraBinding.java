/*
 * Binds the manual_add_camera layout to typed references: a Button, two EditText inputs, two
 * ImageViews and two TextViews, all under a LinearLayout root. inflate builds the view tree
 * detached and then defers to bind, which is also the entry point for a view inflated elsewhere.
 * bind fetches the seven children in a fixed order. It either returns a binding holding all of
 * them or throws a NullPointerException naming the first absent ID.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class ManualAddCameraBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button bindWifi;

  @NonNull
  public final EditText inputCid;

  @NonNull
  public final EditText inputSeq;

  @NonNull
  public final TextView loginPwdErrmsg;

  @NonNull
  public final ImageView pinBtnClear;

  @NonNull
  public final ImageView snBtnClear;

  @NonNull
  public final TextView snErrorErrmsg;

  /**
   * Stores references only, with no checks; bind is the path that ensures all seven views exist
   * under the given root.
   */
  public ManualAddCameraBinding(@NonNull LinearLayout rootView, @NonNull Button bindWifi,
      @NonNull EditText inputCid, @NonNull EditText inputSeq, @NonNull TextView loginPwdErrmsg,
      @NonNull ImageView pinBtnClear, @NonNull ImageView snBtnClear,
      @NonNull TextView snErrorErrmsg) {
    this.rootView = rootView;
    this.bindWifi = bindWifi;
    this.inputCid = inputCid;
    this.inputSeq = inputSeq;
    this.loginPwdErrmsg = loginPwdErrmsg;
    this.pinBtnClear = pinBtnClear;
    this.snBtnClear = snBtnClear;
    this.snErrorErrmsg = snErrorErrmsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManualAddCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without container LayoutParams until the caller adds it to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManualAddCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the call returns the new root itself, which bind needs
    // as its search start.
    View root = inflater.inflate(R.layout.manual_add_camera, parent, false);
    // Requires a non-null parent when true, because addView is invoked on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManualAddCameraBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the failing ID survives the break.
    int id;
    missingId: {
      // Lookups run in field order. If bind_wifi and input_seq are both absent, the block exits at
      // bind_wifi and input_seq is never searched.
      id = R.id.bind_wifi;
      Button bindWifi = ViewBindings.findChildViewById(rootView, id);
      if (bindWifi == null) {
        break missingId;
      }

      id = R.id.input_cid;
      EditText inputCid = ViewBindings.findChildViewById(rootView, id);
      if (inputCid == null) {
        break missingId;
      }

      id = R.id.input_seq;
      EditText inputSeq = ViewBindings.findChildViewById(rootView, id);
      if (inputSeq == null) {
        break missingId;
      }

      id = R.id.login_pwd_errmsg;
      TextView loginPwdErrmsg = ViewBindings.findChildViewById(rootView, id);
      if (loginPwdErrmsg == null) {
        break missingId;
      }

      id = R.id.pin_btn_clear;
      ImageView pinBtnClear = ViewBindings.findChildViewById(rootView, id);
      if (pinBtnClear == null) {
        break missingId;
      }

      id = R.id.sn_btn_clear;
      ImageView snBtnClear = ViewBindings.findChildViewById(rootView, id);
      if (snBtnClear == null) {
        break missingId;
      }

      id = R.id.sn_error_errmsg;
      TextView snErrorErrmsg = ViewBindings.findChildViewById(rootView, id);
      if (snErrorErrmsg == null) {
        break missingId;
      }

      // Argument order must match the constructor: the two EditTexts, the two ImageViews and the
      // two TextViews each share a type, so a swap would still compile.
      return new ManualAddCameraBinding((LinearLayout) rootView, bindWifi, inputCid, inputSeq,
          loginPwdErrmsg, pinBtnClear, snBtnClear, snErrorErrmsg);
    }
    // Converts the numeric ID to its resource name for the message; an ID with no resource makes
    // this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
