/*
 * Holds typed references to the views of the item_overflow_view layout: a LinearLayout root, three
 * TextViews, a RealtimeBlurView, an inner LinearLayout and a ShadowLayout. Callers either inflate
 * the layout through one of the two inflate methods, both of which end in bind, or pass an already
 * inflated root straight to bind. bind resolves every child by id before it builds the object, so
 * an instance returned by bind has all six child references filled. The fields are final and are
 * never reassigned afterwards.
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

public final class ItemOverflowViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView addDevice;

  @NonNull
  public final TextView addOtherPlatform;

  @NonNull
  public final TextView addScan;

  @NonNull
  public final RealtimeBlurView blurview;

  @NonNull
  public final LinearLayout conetentView;

  @NonNull
  public final ShadowLayout shadow;

  public ItemOverflowViewBinding(@NonNull LinearLayout rootView, @NonNull TextView addDevice,
      @NonNull TextView addOtherPlatform, @NonNull TextView addScan,
      @NonNull RealtimeBlurView blurview, @NonNull LinearLayout conetentView,
      @NonNull ShadowLayout shadow) {
    this.rootView = rootView;
    this.addDevice = addDevice;
    this.addOtherPlatform = addOtherPlatform;
    this.addScan = addScan;
    this.blurview = blurview;
    this.conetentView = conetentView;
    this.shadow = shadow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOverflowViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means LayoutInflater ignores the layout_ attributes on the root
    // element, so the returned root has no layout params until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOverflowViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false here, which lets a non-null parent supply layout params for
    // the root while the attach happens in the explicit addView below. parent must be non-null
    // whenever attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.item_overflow_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOverflowViewBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block runs the six lookups in a fixed order, and id is set before each one.
    // When a lookup returns null and breaks out, id still names the view that was absent. For
    // example, a layout lacking R.id.blurview passes three checks, fails on the fourth, and
    // reports that resource name.
    missingId: {
      id = R.id.add_device;
      TextView addDevice = ViewBindings.findChildViewById(rootView, id);
      if (addDevice == null) {
        break missingId;
      }

      id = R.id.add_other_platform;
      TextView addOtherPlatform = ViewBindings.findChildViewById(rootView, id);
      if (addOtherPlatform == null) {
        break missingId;
      }

      id = R.id.add_scan;
      TextView addScan = ViewBindings.findChildViewById(rootView, id);
      if (addScan == null) {
        break missingId;
      }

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

      id = R.id.shadow;
      ShadowLayout shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. A root of any other class throws
      // ClassCastException here instead of the missing-view error.
      return new ItemOverflowViewBinding((LinearLayout) rootView, addDevice, addOtherPlatform,
          addScan, blurview, conetentView, shadow);
    }
    // This point is reached only through a break, so id holds the first id that findChildViewById
    // could not find under rootView's children.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
