/*
 * Holds direct references to a Wi-Fi form's views: two buttons, a toggle, and name and password
 * text fields, all under a LinearLayout root. Callers either inflate, which creates the tree and
 * hands it to bind, or call bind on a view they already have. bind resolves each child by id in a
 * fixed order and throws on the first one absent, so any instance it returns has every field set.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class AddWifiConfigBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button connectWifi;

  @NonNull
  public final Button copyPass;

  @NonNull
  public final ToggleButton toggleHidePassword;

  @NonNull
  public final EditText wifiName;

  @NonNull
  public final EditText wifiPassword;

  public AddWifiConfigBinding(@NonNull LinearLayout rootView, @NonNull Button connectWifi,
      @NonNull Button copyPass, @NonNull ToggleButton toggleHidePassword,
      @NonNull EditText wifiName, @NonNull EditText wifiPassword) {
    this.rootView = rootView;
    this.connectWifi = connectWifi;
    this.copyPass = copyPass;
    this.toggleHidePassword = toggleHidePassword;
    this.wifiName = wifiName;
    this.wifiPassword = wifiPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddWifiConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached view with no parent, attaching nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddWifiConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root can take layout params from it. Attaching is left to
    // addView below, which means attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.add_wifi_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddWifiConfigBinding bind(@NonNull View rootView) {
    // Each required child must exist; otherwise the first missing id is reported.
    int id;
    // A break skips the constructor call and falls through to the throw, with id still holding the
    // last id tried. For example, if copy_pass is absent, connect_wifi is found first and the
    // message names copy_pass.
    missingId: {
      id = R.id.connect_wifi;
      Button connectWifi = ViewBindings.findChildViewById(rootView, id);
      if (connectWifi == null) {
        break missingId;
      }

      id = R.id.copy_pass;
      Button copyPass = ViewBindings.findChildViewById(rootView, id);
      if (copyPass == null) {
        break missingId;
      }

      id = R.id.toggle_hide_password;
      ToggleButton toggleHidePassword = ViewBindings.findChildViewById(rootView, id);
      if (toggleHidePassword == null) {
        break missingId;
      }

      id = R.id.wifi_name;
      EditText wifiName = ViewBindings.findChildViewById(rootView, id);
      if (wifiName == null) {
        break missingId;
      }

      id = R.id.wifi_password;
      EditText wifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (wifiPassword == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException.
      return new AddWifiConfigBinding((LinearLayout) rootView, connectWifi, copyPass,
          toggleHidePassword, wifiName, wifiPassword);
    }
    // getResourceName turns the numeric id into its resource name so the error message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
