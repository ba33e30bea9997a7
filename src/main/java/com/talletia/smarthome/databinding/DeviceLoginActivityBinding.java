/*
 * Holds typed references to the views of the device_login_activity layout, whose controls include
 * username and password fields, a hide-password toggle, an auto-login checkbox and a confirm
 * button. Both inflate overloads create the layout and pass its root to bind. bind resolves
 * sixteen children by id and reuses the root itself as a second field before calling the
 * constructor. A missing child stops bind with a NullPointerException that names the id, so any
 * returned binding has every field filled, and fields are final and set once.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class DeviceLoginActivityBinding implements ViewBinding {
  /**
   * Top-level view of the layout; after bind it is the same object as loginAndBindingActivity.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CheckBox autoLoginCheckbox;

  @NonNull
  public final TextView autoLoginText;

  @NonNull
  public final Button btConfirm;

  @NonNull
  public final TextView continueUse;

  @NonNull
  public final EditText enterPassword;

  @NonNull
  public final TextView forgetPassword;

  @NonNull
  public final TextView forgetUsername;

  @NonNull
  public final RelativeLayout inputLayout;

  @NonNull
  public final ImageView ivBindIcon;

  @NonNull
  public final LinearLayout llConfirm;

  /**
   * Not a child view: bind fills it with rootView, so it and rootView always refer to the same
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout loginAndBindingActivity;

  @NonNull
  public final TextView passwordErrorView;

  @NonNull
  public final LinearLayout pwdLayout;

  @NonNull
  public final TextView pwdTitle;

  @NonNull
  public final ToggleButton toggleHidePassword;

  /**
   * Typed only as View, so callers must cast it to use any more specific API.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final EditText username;

  /**
   * Assigns the eighteen arguments without checks; only when it is called from bind are they
   * guaranteed non-null and is loginAndBindingActivity the same object as rootView.
   */
  public DeviceLoginActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox autoLoginCheckbox, @NonNull TextView autoLoginText,
      @NonNull Button btConfirm, @NonNull TextView continueUse, @NonNull EditText enterPassword,
      @NonNull TextView forgetPassword, @NonNull TextView forgetUsername,
      @NonNull RelativeLayout inputLayout, @NonNull ImageView ivBindIcon,
      @NonNull LinearLayout llConfirm, @NonNull RelativeLayout loginAndBindingActivity,
      @NonNull TextView passwordErrorView, @NonNull LinearLayout pwdLayout,
      @NonNull TextView pwdTitle, @NonNull ToggleButton toggleHidePassword, @NonNull View toolbar,
      @NonNull EditText username) {
    this.rootView = rootView;
    this.autoLoginCheckbox = autoLoginCheckbox;
    this.autoLoginText = autoLoginText;
    this.btConfirm = btConfirm;
    this.continueUse = continueUse;
    this.enterPassword = enterPassword;
    this.forgetPassword = forgetPassword;
    this.forgetUsername = forgetUsername;
    this.inputLayout = inputLayout;
    this.ivBindIcon = ivBindIcon;
    this.llConfirm = llConfirm;
    this.loginAndBindingActivity = loginAndBindingActivity;
    this.passwordErrorView = passwordErrorView;
    this.pwdLayout = pwdLayout;
    this.pwdTitle = pwdTitle;
    this.toggleHidePassword = toggleHidePassword;
    this.toolbar = toolbar;
    this.username = username;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceLoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceLoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root even when a parent is given; the
    // parent then only supplies layout params.
    View root = inflater.inflate(R.layout.device_login_activity, parent, false);
    // A true attachToParent needs a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceLoginActivityBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.auto_login_checkbox;
      CheckBox autoLoginCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (autoLoginCheckbox == null) {
        break missingId;
      }

      id = R.id.auto_login_text;
      TextView autoLoginText = ViewBindings.findChildViewById(rootView, id);
      if (autoLoginText == null) {
        break missingId;
      }

      id = R.id.bt_confirm;
      Button btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.continue_use;
      TextView continueUse = ViewBindings.findChildViewById(rootView, id);
      if (continueUse == null) {
        break missingId;
      }

      id = R.id.enter_password;
      EditText enterPassword = ViewBindings.findChildViewById(rootView, id);
      if (enterPassword == null) {
        break missingId;
      }

      id = R.id.forget_password;
      TextView forgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgetPassword == null) {
        break missingId;
      }

      id = R.id.forget_username;
      TextView forgetUsername = ViewBindings.findChildViewById(rootView, id);
      if (forgetUsername == null) {
        break missingId;
      }

      id = R.id.input_layout;
      RelativeLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.iv_bind_icon;
      ImageView ivBindIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBindIcon == null) {
        break missingId;
      }

      id = R.id.ll_confirm;
      LinearLayout llConfirm = ViewBindings.findChildViewById(rootView, id);
      if (llConfirm == null) {
        break missingId;
      }

      // Taken by cast, not lookup, so id still holds R.id.ll_confirm here, and a root that is not
      // a RelativeLayout fails with a ClassCastException rather than the missing-view error.
      RelativeLayout loginAndBindingActivity = (RelativeLayout) rootView;

      id = R.id.password_error_view;
      TextView passwordErrorView = ViewBindings.findChildViewById(rootView, id);
      if (passwordErrorView == null) {
        break missingId;
      }

      id = R.id.pwdLayout;
      LinearLayout pwdLayout = ViewBindings.findChildViewById(rootView, id);
      if (pwdLayout == null) {
        break missingId;
      }

      id = R.id.pwdTitle;
      TextView pwdTitle = ViewBindings.findChildViewById(rootView, id);
      if (pwdTitle == null) {
        break missingId;
      }

      id = R.id.toggle_hide_password;
      ToggleButton toggleHidePassword = ViewBindings.findChildViewById(rootView, id);
      if (toggleHidePassword == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Only existence is checked here; a view of any type under this id is accepted.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed; rootView and loginAndBindingActivity
      // receive the same cast object.
      return new DeviceLoginActivityBinding((RelativeLayout) rootView, autoLoginCheckbox,
          autoLoginText, btConfirm, continueUse, enterPassword, forgetPassword, forgetUsername,
          inputLayout, ivBindIcon, llConfirm, loginAndBindingActivity, passwordErrorView, pwdLayout,
          pwdTitle, toggleHidePassword, toolbar, username);
    }
    // Example: with every view present except username, id still holds R.id.username here, and the
    // message ends with that id's name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
