/*
 * Holds typed references to the device-move layout: two grids with their add layouts and titles, a
 * scroll container and an OK button. inflate builds the view tree and hands its root to bind. bind
 * looks up each required child in a fixed order and throws a NullPointerException naming the first
 * one missing. Otherwise it passes all of them to the constructor. deviceMoveActivity is the root
 * itself, so the root is exposed under two field names.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class ActivityDeviceMoveBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout addHomeLayout;

  @NonNull
  public final LinearLayout addRoomLayout;

  @NonNull
  public final Button btnOk;

  /**
   * Same object as rootView. bind assigns it from the root without searching, so it is never
   * looked up or null-checked.
   */
  @NonNull
  public final RelativeLayout deviceMoveActivity;

  @NonNull
  public final GridView gridHome;

  @NonNull
  public final GridView gridRoom;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  /**
   * Arguments are stored as given. Several parameters share a type: two LinearLayouts, two
   * GridViews and two TextViews. A call that swaps two of them still compiles but fills the wrong
   * fields, so bind's call must follow this parameter order.
   */
  public ActivityDeviceMoveBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout addHomeLayout, @NonNull LinearLayout addRoomLayout,
      @NonNull Button btnOk, @NonNull RelativeLayout deviceMoveActivity, @NonNull GridView gridHome,
      @NonNull GridView gridRoom, @NonNull NestedScrollView scrollContainer,
      @NonNull TextView title1, @NonNull TextView title2) {
    this.rootView = rootView;
    this.addHomeLayout = addHomeLayout;
    this.addRoomLayout = addRoomLayout;
    this.btnOk = btnOk;
    this.deviceMoveActivity = deviceMoveActivity;
    this.gridHome = gridHome;
    this.gridRoom = gridRoom;
    this.scrollContainer = scrollContainer;
    this.title1 = title1;
    this.title2 = title2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceMoveBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is left unattached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than parent. Attaching is done by
    // hand afterwards, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_move, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceMoveBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.addHomeLayout;
      LinearLayout addHomeLayout = ViewBindings.findChildViewById(rootView, id);
      if (addHomeLayout == null) {
        break missingId;
      }

      id = R.id.addRoomLayout;
      LinearLayout addRoomLayout = ViewBindings.findChildViewById(rootView, id);
      if (addRoomLayout == null) {
        break missingId;
      }

      id = R.id.btnOk;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      // Taken from the root itself with no lookup. A root that is not a RelativeLayout throws
      // ClassCastException here, before the remaining views are checked.
      RelativeLayout deviceMoveActivity = (RelativeLayout) rootView;

      id = R.id.gridHome;
      GridView gridHome = ViewBindings.findChildViewById(rootView, id);
      if (gridHome == null) {
        break missingId;
      }

      id = R.id.gridRoom;
      GridView gridRoom = ViewBindings.findChildViewById(rootView, id);
      if (gridRoom == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.title1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      return new ActivityDeviceMoveBinding((RelativeLayout) rootView, addHomeLayout, addRoomLayout,
          btnOk, deviceMoveActivity, gridHome, gridRoom, scrollContainer, title1, title2);
    }
    // Only the first failure is reported. If both gridHome and gridRoom are missing, id still
    // holds gridHome's id, because the first break ends the search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
