/*
 * Wraps the add-homecare-router screen's ConstraintLayout root together with its two children: a
 * FrameLayout content container and a view with the tool id. Creating an instance means inflating,
 * optionally attaching, then looking up each child and throwing on the first one missing.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class ActivityAddHomecareRouterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout content;

  /**
   * Typed as plain View, so whatever class the tool id has in the layout is accepted without a
   * narrower cast.
   */
  @NonNull
  public final View tool;

  public ActivityAddHomecareRouterBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout content, @NonNull View tool) {
    this.rootView = rootView;
    this.content = content;
    this.tool = tool;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddHomecareRouterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddHomecareRouterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_add_homecare_router, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddHomecareRouterBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tool;
      View tool = ViewBindings.findChildViewById(rootView, id);
      if (tool == null) {
        break missingId;
      }

      return new ActivityAddHomecareRouterBinding((ConstraintLayout) rootView, content, tool);
    }
    // Only content or tool can be named here, and content comes first if both are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
