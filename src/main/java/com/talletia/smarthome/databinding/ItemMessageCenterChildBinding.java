/*
 * Binds the item_message_center_child layout, whose FrameLayout root holds a LinearLayout, an
 * ImageView and five TextViews, into one object with typed fields. inflate creates the tree and
 * hands it to bind. bind looks up seven child ids in a fixed order and throws a
 * NullPointerException naming the first one that is absent. The root itself fills both rootView
 * and swipeLy.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class ItemMessageCenterChildBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView archive;

  @NonNull
  public final LinearLayout bottomWrapper;

  @NonNull
  public final TextView delete;

  @NonNull
  public final ImageView localImg;

  @NonNull
  public final TextView messageCenterDetail;

  @NonNull
  public final TextView messageCenterTime;

  @NonNull
  public final TextView messageCenterTitle;

  /**
   * Holds the same object as rootView, since bind assigns it from the root instead of a child
   * lookup.
   */
  @NonNull
  public final FrameLayout swipeLy;

  /**
   * Keeps the given views without checking them, so callers other than bind must pass them in this
   * exact order from a matching tree.
   */
  public ItemMessageCenterChildBinding(@NonNull FrameLayout rootView, @NonNull TextView archive,
      @NonNull LinearLayout bottomWrapper, @NonNull TextView delete, @NonNull ImageView localImg,
      @NonNull TextView messageCenterDetail, @NonNull TextView messageCenterTime,
      @NonNull TextView messageCenterTitle, @NonNull FrameLayout swipeLy) {
    this.rootView = rootView;
    this.archive = archive;
    this.bottomWrapper = bottomWrapper;
    this.delete = delete;
    this.localImg = localImg;
    this.messageCenterDetail = messageCenterDetail;
    this.messageCenterTime = messageCenterTime;
    this.messageCenterTitle = messageCenterTitle;
    this.swipeLy = swipeLy;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageCenterChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageCenterChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root. When attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_message_center_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageCenterChildBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    missingId: {
      // Lookups run in field order. If both archive and delete were missing, the message would
      // name archive.
      id = R.id.archive;
      // Because findChildViewById is generic, a view with this id but another type throws
      // ClassCastException here.
      TextView archive = ViewBindings.findChildViewById(rootView, id);
      if (archive == null) {
        break missingId;
      }

      id = R.id.bottom_wrapper;
      LinearLayout bottomWrapper = ViewBindings.findChildViewById(rootView, id);
      if (bottomWrapper == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.local_img;
      ImageView localImg = ViewBindings.findChildViewById(rootView, id);
      if (localImg == null) {
        break missingId;
      }

      id = R.id.message_center_detail;
      TextView messageCenterDetail = ViewBindings.findChildViewById(rootView, id);
      if (messageCenterDetail == null) {
        break missingId;
      }

      id = R.id.message_center_time;
      TextView messageCenterTime = ViewBindings.findChildViewById(rootView, id);
      if (messageCenterTime == null) {
        break missingId;
      }

      id = R.id.message_center_title;
      TextView messageCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (messageCenterTitle == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds. A missing child id is therefore
      // reported before a root of the wrong type, which throws ClassCastException.
      FrameLayout swipeLy = (FrameLayout) rootView;

      // The root is passed twice, as rootView and as swipeLy.
      return new ItemMessageCenterChildBinding((FrameLayout) rootView, archive, bottomWrapper,
          delete, localImg, messageCenterDetail, messageCenterTime, messageCenterTitle, swipeLy);
    }
    // Reached only through a break, with id set to the lookup that failed. getResourceName gives
    // its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
