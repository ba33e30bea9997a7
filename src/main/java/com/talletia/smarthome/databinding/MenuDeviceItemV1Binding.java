/*
 * Binds the menu_device_item_v1 layout: a LinearLayout root holding a RealtimeBlurView, a
 * LinearLayout, a ShadowLayout and two TextViews. inflate creates the tree from the layout and
 * hands its root to bind. bind resolves the five views by id in a fixed order and either builds
 * the binding or throws NullPointerException, naming the first id not found.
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

public final class MenuDeviceItemV1Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RealtimeBlurView blurview;

  @NonNull
  public final LinearLayout conetentView;

  @NonNull
  public final TextView delete;

  @NonNull
  public final ShadowLayout shadow;

  @NonNull
  public final TextView shortcut;

  /**
   * bind passes only views it found under the given root, so a direct caller must keep that same
   * relation itself.
   */
  public MenuDeviceItemV1Binding(@NonNull LinearLayout rootView,
      @NonNull RealtimeBlurView blurview, @NonNull LinearLayout conetentView,
      @NonNull TextView delete, @NonNull ShadowLayout shadow, @NonNull TextView shortcut) {
    this.rootView = rootView;
    this.blurview = blurview;
    this.conetentView = conetentView;
    this.delete = delete;
    this.shadow = shadow;
    this.shortcut = shortcut;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuDeviceItemV1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuDeviceItemV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params for the root; attachment happens in the next step,
    // and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.menu_device_item_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuDeviceItemV1Binding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.blurview;
      RealtimeBlurView blurview = ViewBindings.findChildViewById(rootView, id);
      if (blurview == null) {
        break missingId;
      }

      // The id is set before each lookup so that, if this view is absent, the error below names
      // conetent_view rather than the previous id.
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

      return new MenuDeviceItemV1Binding((LinearLayout) rootView, blurview, conetentView, delete,
          shadow, shortcut);
    }
    // Only reached through a break, with id left at the lookup that returned null; for example, it
    // holds the shortcut id when every view but shortcut is present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
