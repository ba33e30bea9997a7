/*
 * Gives typed access to room_list_view under a LinearLayout root. Its children are a
 * RealtimeBlurView, the conetentView LinearLayout, a FixItemListView, the manageRoom LinearLayout
 * and a ShadowLayout. inflate builds the tree and hands the root to bind. bind looks the five
 * children up in order and builds the holder only when all exist; otherwise it throws, naming the
 * first absent id.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mmin18.widget.RealtimeBlurView;
import com.talletia.slui.ShadowLayout;
import com.talletia.smarthome.R;
import com.talletia.smarthome.ui.wiget.FixItemListView;

public final class RoomListViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RealtimeBlurView blurview;

  @NonNull
  public final LinearLayout conetentView;

  @NonNull
  public final FixItemListView listView;

  @NonNull
  public final LinearLayout manageRoom;

  @NonNull
  public final ShadowLayout shadow;

  public RoomListViewBinding(@NonNull LinearLayout rootView, @NonNull RealtimeBlurView blurview,
      @NonNull LinearLayout conetentView, @NonNull FixItemListView listView,
      @NonNull LinearLayout manageRoom, @NonNull ShadowLayout shadow) {
    this.rootView = rootView;
    this.blurview = blurview;
    this.conetentView = conetentView;
    this.listView = listView;
    this.manageRoom = manageRoom;
    this.shadow = shadow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the layout root instead of the parent; attaching is done
    // afterwards by hand and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.room_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomListViewBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its id.
    int id;
    // shadow is looked up last, so a layout missing both listView and shadow reports only
    // listView.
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

      id = R.id.listView;
      // The generic result is cast to FixItemListView on assignment, so a view with this id of
      // another type throws ClassCastException rather than counting as missing.
      FixItemListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.manageRoom;
      LinearLayout manageRoom = ViewBindings.findChildViewById(rootView, id);
      if (manageRoom == null) {
        break missingId;
      }

      id = R.id.shadow;
      ShadowLayout shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      // All five children exist; the root passed to bind must be a LinearLayout or this cast
      // throws.
      return new RoomListViewBinding((LinearLayout) rootView, blurview, conetentView, listView,
          manageRoom, shadow);
    }
    // The failing id is expanded to its package:type/name form, naming the child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
