/*
 * Binds the view_save_wifi_config layout to typed fields: a LinearLayout root, a ScrollView child,
 * and two parallel sets of six views each, one prefixed wifi2G and one wifi5G, made of an image, a
 * layout and four texts for ip, pwd, ssid and web pwd. Both inflate overloads pass the inflated
 * root to bind, which finds the thirteen children by ID in a fixed order and throws a
 * NullPointerException naming the first missing one. A binding is therefore only built when every
 * view exists, and fields read from either set never need null checks.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class ViewSaveWifiConfigBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; unlike scrollview it is not searched for but cast in
   * bind.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * A ScrollView found beneath the root, distinct from rootView.
   */
  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final ImageView wifi2GImage;

  @NonNull
  public final TextView wifi2GIp;

  @NonNull
  public final LinearLayout wifi2GLayout;

  @NonNull
  public final TextView wifi2GPwd;

  @NonNull
  public final TextView wifi2GSsid;

  @NonNull
  public final TextView wifi2GWebPwd;

  @NonNull
  public final ImageView wifi5GImage;

  @NonNull
  public final TextView wifi5GIp;

  @NonNull
  public final LinearLayout wifi5GLayout;

  @NonNull
  public final TextView wifi5GPwd;

  @NonNull
  public final TextView wifi5GSsid;

  @NonNull
  public final TextView wifi5GWebPwd;

  /**
   * Stores all fourteen views as given without checks; bind is what guarantees each was found.
   */
  public ViewSaveWifiConfigBinding(@NonNull LinearLayout rootView, @NonNull ScrollView scrollview,
      @NonNull ImageView wifi2GImage, @NonNull TextView wifi2GIp,
      @NonNull LinearLayout wifi2GLayout, @NonNull TextView wifi2GPwd,
      @NonNull TextView wifi2GSsid, @NonNull TextView wifi2GWebPwd, @NonNull ImageView wifi5GImage,
      @NonNull TextView wifi5GIp, @NonNull LinearLayout wifi5GLayout, @NonNull TextView wifi5GPwd,
      @NonNull TextView wifi5GSsid, @NonNull TextView wifi5GWebPwd) {
    this.rootView = rootView;
    this.scrollview = scrollview;
    this.wifi2GImage = wifi2GImage;
    this.wifi2GIp = wifi2GIp;
    this.wifi2GLayout = wifi2GLayout;
    this.wifi2GPwd = wifi2GPwd;
    this.wifi2GSsid = wifi2GSsid;
    this.wifi2GWebPwd = wifi2GWebPwd;
    this.wifi5GImage = wifi5GImage;
    this.wifi5GIp = wifi5GIp;
    this.wifi5GLayout = wifi5GLayout;
    this.wifi5GPwd = wifi5GPwd;
    this.wifi5GSsid = wifi5GSsid;
    this.wifi5GWebPwd = wifi5GWebPwd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSaveWifiConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflate: no container layout parameters are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSaveWifiConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is asked for, so the parent only shapes layout
    // parameters; addView below attaches the root and requires a non-null parent in that case.
    View root = inflater.inflate(R.layout.view_save_wifi_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSaveWifiConfigBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      // The 2G set is checked before the 5G set, each as image, ip, layout, pwd, ssid, web pwd, so
      // with both sets absent the message names wifi_2G_image.
      id = R.id.wifi_2G_image;
      ImageView wifi2GImage = ViewBindings.findChildViewById(rootView, id);
      if (wifi2GImage == null) {
        break missingId;
      }

      id = R.id.wifi_2G_ip;
      TextView wifi2GIp = ViewBindings.findChildViewById(rootView, id);
      if (wifi2GIp == null) {
        break missingId;
      }

      id = R.id.wifi_2G_layout;
      LinearLayout wifi2GLayout = ViewBindings.findChildViewById(rootView, id);
      if (wifi2GLayout == null) {
        break missingId;
      }

      id = R.id.wifi_2G_pwd;
      TextView wifi2GPwd = ViewBindings.findChildViewById(rootView, id);
      if (wifi2GPwd == null) {
        break missingId;
      }

      id = R.id.wifi_2G_ssid;
      TextView wifi2GSsid = ViewBindings.findChildViewById(rootView, id);
      if (wifi2GSsid == null) {
        break missingId;
      }

      id = R.id.wifi_2G_web_pwd;
      TextView wifi2GWebPwd = ViewBindings.findChildViewById(rootView, id);
      if (wifi2GWebPwd == null) {
        break missingId;
      }

      // Reached only when scrollview and all six 2G views exist.
      id = R.id.wifi_5G_image;
      ImageView wifi5GImage = ViewBindings.findChildViewById(rootView, id);
      if (wifi5GImage == null) {
        break missingId;
      }

      id = R.id.wifi_5G_ip;
      TextView wifi5GIp = ViewBindings.findChildViewById(rootView, id);
      if (wifi5GIp == null) {
        break missingId;
      }

      id = R.id.wifi_5G_layout;
      LinearLayout wifi5GLayout = ViewBindings.findChildViewById(rootView, id);
      if (wifi5GLayout == null) {
        break missingId;
      }

      id = R.id.wifi_5G_pwd;
      TextView wifi5GPwd = ViewBindings.findChildViewById(rootView, id);
      if (wifi5GPwd == null) {
        break missingId;
      }

      id = R.id.wifi_5G_ssid;
      TextView wifi5GSsid = ViewBindings.findChildViewById(rootView, id);
      if (wifi5GSsid == null) {
        break missingId;
      }

      id = R.id.wifi_5G_web_pwd;
      TextView wifi5GWebPwd = ViewBindings.findChildViewById(rootView, id);
      if (wifi5GWebPwd == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all thirteen lookups, so a root of another type throws
      // ClassCastException only when every child was found.
      return new ViewSaveWifiConfigBinding((LinearLayout) rootView, scrollview, wifi2GImage,
          wifi2GIp, wifi2GLayout, wifi2GPwd, wifi2GSsid, wifi2GWebPwd, wifi5GImage, wifi5GIp,
          wifi5GLayout, wifi5GPwd, wifi5GSsid, wifi5GWebPwd);
    }
    // A missing wifi_5G_web_pwd, for instance, gives a message ending in :id/wifi_5G_web_pwd.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
