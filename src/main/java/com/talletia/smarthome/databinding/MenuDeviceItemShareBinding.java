/*
 * Binds the menu_device_item_share layout: a LinearLayout root with a RealtimeBlurView, a
 * LinearLayout, a ShadowLayout and three TextViews, each found by id. It follows the same
 * inflate-then-bind path as MenuDeviceItemBinding but resolves only these six views. This layout
 * must contain each of them, while ids such as move, rename or share are never looked up here.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mmin18.widget.RealtimeBlurView;
import com.talletia.slui.ShadowLayout;
import com.talletia.smarthome.R;

public final class MenuDeviceItemShareBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RealtimeBlurView blurview;

  @NonNull
  public final LinearLayout conetentView;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView setting;

  @NonNull
  public final ShadowLayout shadow;

  @NonNull
  public final TextView shortcut;

  public MenuDeviceItemShareBinding(@NonNull LinearLayout rootView,
      @NonNull RealtimeBlurView blurview, @NonNull LinearLayout conetentView,
      @NonNull TextView delete, @NonNull TextView setting, @NonNull ShadowLayout shadow,
      @NonNull TextView shortcut) {
    this.rootView = rootView;
    this.blurview = blurview;
    this.conetentView = conetentView;
    this.delete = delete;
    this.setting = setting;
    this.shadow = shadow;
    this.shortcut = shortcut;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuDeviceItemShareBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuDeviceItemShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_device_item_share, parent, false);
    // Adding the root here, instead of letting the inflater attach it, keeps the new root as the
    // value passed to bind; an attaching inflate would return parent, and bind would search the
    // wrong view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuDeviceItemShareBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Lookups run top to bottom; the first null breaks out to the error path, so later ids are not
    // checked and only that one is reported.
    missingId: {
      id = R.id.blurview;
      RealtimeBlurView blurview = ViewBindings.findChildViewById(rootView, id);
      if (blurview == null) {
        break missingId;
      }

      id = R.id.conetent_view;
      LinearLayout conetentView = ViewBindings.findChildViewById(rootView, id);
      if (conetentView == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.setting;
      TextView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.shadow;
      ShadowLayout shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.shortcut;
      TextView shortcut = ViewBindings.findChildViewById(rootView, id);
      if (shortcut == null) {
        break missingId;
      }

      // Reached only after all six lookups have returned views; casting the root to LinearLayout
      // throws ClassCastException if a different view type is passed to bind.
      return new MenuDeviceItemShareBinding((LinearLayout) rootView, blurview, conetentView, delete,
          setting, shadow, shortcut);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
