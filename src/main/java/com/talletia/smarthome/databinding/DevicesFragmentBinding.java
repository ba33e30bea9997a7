/*
 * Gives typed access to the views of the devices_fragment layout. The inflate overloads create the
 * layout and pass its root to bind. bind looks up five children by id, reuses the root as the
 * devicesFragment field and builds the binding. A child that cannot be found ends bind with a
 * NullPointerException naming its id.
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

import com.handmark.commonrefresh.library.CustomRefreshRecyclerView;
import com.talletia.smarthome.R;

public final class DevicesFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Same object as rootView; bind assigns it from the root rather than looking it up.
   */
  @NonNull
  public final LinearLayout devicesFragment;

  @NonNull
  public final LinearLayout loadingLayout;

  /**
   * Found under the platform id android.R.id.message, not an app id.
   */
  @NonNull
  public final TextView message;

  @NonNull
  public final View space;

  @NonNull
  public final CustomRefreshRecyclerView swipeRefreshLayout;

  public DevicesFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout devicesFragment,
      @NonNull LinearLayout loadingLayout, @NonNull TextView message, @NonNull View space,
      @NonNull CustomRefreshRecyclerView swipeRefreshLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.devicesFragment = devicesFragment;
    this.loadingLayout = loadingLayout;
    this.message = message;
    this.space = space;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the root gets no container layout params and is left unattached.
   */
  @NonNull
  public static DevicesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevicesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the return value, and a given parent only provides layout
    // params; attaching follows below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.devices_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevicesFragmentBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Cast instead of lookup, so no null check applies, and a root that is not a LinearLayout
      // fails with a ClassCastException.
      LinearLayout devicesFragment = (LinearLayout) rootView;

      id = R.id.loading_layout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      // Because this is a framework id, a missing view here is reported as android:id/message
      // rather than under the app package.
      id = android.R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      CustomRefreshRecyclerView swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new DevicesFragmentBinding((LinearLayout) rootView, contentLayout, devicesFragment,
          loadingLayout, message, space, swipeRefreshLayout);
    }
    // Converts whichever id was last assigned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
