/*
 * Binds the menu_device_item layout: a LinearLayout root holding a RealtimeBlurView, a
 * ShadowLayout, a LinearLayout named conetentView and seven TextViews. inflate builds the tree
 * from the layout resource and passes its root to bind. bind resolves all ten child views by id
 * before any binding object exists, so a returned binding never holds a null field.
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

public final class MenuDeviceItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RealtimeBlurView blurview;

  @NonNull
  public final LinearLayout conetentView;

  @NonNull
  public final TextView delete;

  /**
   * Holds a TextView, since bind resolves ll_big with that type.
   */
  @NonNull
  public final TextView llBig;

  @NonNull
  public final TextView move;

  @NonNull
  public final TextView rename;

  @NonNull
  public final TextView setting;

  @NonNull
  public final ShadowLayout shadow;

  @NonNull
  public final TextView share;

  @NonNull
  public final TextView shortcut;

  public MenuDeviceItemBinding(@NonNull LinearLayout rootView, @NonNull RealtimeBlurView blurview,
      @NonNull LinearLayout conetentView, @NonNull TextView delete, @NonNull TextView llBig,
      @NonNull TextView move, @NonNull TextView rename, @NonNull TextView setting,
      @NonNull ShadowLayout shadow, @NonNull TextView share, @NonNull TextView shortcut) {
    this.rootView = rootView;
    this.blurview = blurview;
    this.conetentView = conetentView;
    this.delete = delete;
    this.llBig = llBig;
    this.move = move;
    this.rename = rename;
    this.setting = setting;
    this.shadow = shadow;
    this.share = share;
    this.shortcut = shortcut;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment, so the caller must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params for the root are created from parent here even though it is not attached, so
    // the width and height set in the layout file still apply once the root is added.
    View root = inflater.inflate(R.layout.menu_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuDeviceItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Each step assigns id before its lookup, so when a break leaves this block, id is the
    // resource that was not found and the code below can name it.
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

      id = R.id.ll_big;
      TextView llBig = ViewBindings.findChildViewById(rootView, id);
      if (llBig == null) {
        break missingId;
      }

      id = R.id.move;
      TextView move = ViewBindings.findChildViewById(rootView, id);
      if (move == null) {
        break missingId;
      }

      id = R.id.rename;
      TextView rename = ViewBindings.findChildViewById(rootView, id);
      if (rename == null) {
        break missingId;
      }

      id = R.id.setting;
      TextView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.shadow;
      // The generic lookup is cast to the declared type; if the view with this id is not a
      // ShadowLayout, a ClassCastException is thrown instead of the missing-view error.
      ShadowLayout shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.share;
      TextView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.shortcut;
      TextView shortcut = ViewBindings.findChildViewById(rootView, id);
      if (shortcut == null) {
        break missingId;
      }

      return new MenuDeviceItemBinding((LinearLayout) rootView, blurview, conetentView, delete,
          llBig, move, rename, setting, shadow, share, shortcut);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so a missing shortcut
    // view is reported by the entry name shortcut rather than a number; an id unknown to the
    // resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
