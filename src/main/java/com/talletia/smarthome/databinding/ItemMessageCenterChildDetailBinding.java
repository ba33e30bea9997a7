/*
 * Gives typed access to the views of the item_message_center_child_detail layout. Each inflate
 * overload builds that layout and passes its root to bind. bind looks up fifteen required
 * descendants by id and throws as soon as one is absent, so a returned instance always has every
 * field filled. Callers then read the views through the public final fields or getRoot. An
 * instance holds no other state and its fields never change after construction.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;
import com.talletia.smarthome.message.ui.MessageChildNetImageFrame;

public final class ItemMessageCenterChildDetailBinding implements ViewBinding {
  /**
   * Root of the inflated layout. getRoot returns it, and bind casts it to LinearLayout, so the
   * layout's top element must be a LinearLayout or subclass.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView dotView;

  @NonNull
  public final TextView exceptionDes;

  @NonNull
  public final RelativeLayout exceptionLayout;

  @NonNull
  public final TextView exceptionTitle;

  /**
   * Declared as the app's MessageChildNetImageFrame, so the element with id imgageFram must be
   * that class or a subclass; any other view type fails with ClassCastException when bind assigns
   * the lookup result.
   */
  @NonNull
  public final MessageChildNetImageFrame imgageFram;

  @NonNull
  public final TextView messageCenterDetail;

  @NonNull
  public final TextView messageCenterTime;

  @NonNull
  public final TextView messageCenterTitle;

  @NonNull
  public final ImageView moreDetail;

  @NonNull
  public final LinearLayout notificationLayout;

  @NonNull
  public final TextView shareDesc;

  @NonNull
  public final LinearLayout shareDeviceLayout;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final TextView shareState;

  @NonNull
  public final TextView shareTitle;

  /**
   * Stores the views exactly as given, with no checks of its own; only bind guarantees that each
   * one is non-null and comes from a single inflated tree.
   */
  public ItemMessageCenterChildDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView dotView, @NonNull TextView exceptionDes,
      @NonNull RelativeLayout exceptionLayout, @NonNull TextView exceptionTitle,
      @NonNull MessageChildNetImageFrame imgageFram, @NonNull TextView messageCenterDetail,
      @NonNull TextView messageCenterTime, @NonNull TextView messageCenterTitle,
      @NonNull ImageView moreDetail, @NonNull LinearLayout notificationLayout,
      @NonNull TextView shareDesc, @NonNull LinearLayout shareDeviceLayout,
      @NonNull ImageView shareIcon, @NonNull TextView shareState, @NonNull TextView shareTitle) {
    this.rootView = rootView;
    this.dotView = dotView;
    this.exceptionDes = exceptionDes;
    this.exceptionLayout = exceptionLayout;
    this.exceptionTitle = exceptionTitle;
    this.imgageFram = imgageFram;
    this.messageCenterDetail = messageCenterDetail;
    this.messageCenterTime = messageCenterTime;
    this.messageCenterTitle = messageCenterTitle;
    this.moreDetail = moreDetail;
    this.notificationLayout = notificationLayout;
    this.shareDesc = shareDesc;
    this.shareDeviceLayout = shareDeviceLayout;
    this.shareIcon = shareIcon;
    this.shareState = shareState;
    this.shareTitle = shareTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the layout with no parent, so the root's layout_ attributes are not resolved into
   * LayoutParams until some container adds it.
   */
  @NonNull
  public static ItemMessageCenterChildDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageCenterChildDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent create LayoutParams for the root
    // while still returning the layout root itself; inflating with attach true would return the
    // parent, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.item_message_center_child_detail, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree carries this layout's ids; the view itself is never searched as
   * one of the fifteen children, only its descendants.
   */
  @NonNull
  public static ItemMessageCenterChildDetailBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup leaves this block with id still holding the id that failed. The success
    // path returns from inside the block, so the code after it runs only when a view is missing.
    missingId: {
      // The lookups run in this fixed order, so the exception names the first missing view; if
      // share_icon and share_title are both absent, the message reports share_icon.
      id = R.id.dot_view;
      ImageView dotView = ViewBindings.findChildViewById(rootView, id);
      if (dotView == null) {
        break missingId;
      }

      id = R.id.exception_des;
      TextView exceptionDes = ViewBindings.findChildViewById(rootView, id);
      if (exceptionDes == null) {
        break missingId;
      }

      id = R.id.exception_layout;
      RelativeLayout exceptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (exceptionLayout == null) {
        break missingId;
      }

      id = R.id.exception_title;
      TextView exceptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (exceptionTitle == null) {
        break missingId;
      }

      id = R.id.imgageFram;
      MessageChildNetImageFrame imgageFram = ViewBindings.findChildViewById(rootView, id);
      if (imgageFram == null) {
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

      id = R.id.moreDetail;
      ImageView moreDetail = ViewBindings.findChildViewById(rootView, id);
      if (moreDetail == null) {
        break missingId;
      }

      id = R.id.notification_layout;
      LinearLayout notificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationLayout == null) {
        break missingId;
      }

      id = R.id.share_desc;
      TextView shareDesc = ViewBindings.findChildViewById(rootView, id);
      if (shareDesc == null) {
        break missingId;
      }

      id = R.id.share_device_layout;
      LinearLayout shareDeviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareDeviceLayout == null) {
        break missingId;
      }

      id = R.id.share_icon;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.share_state;
      TextView shareState = ViewBindings.findChildViewById(rootView, id);
      if (shareState == null) {
        break missingId;
      }

      id = R.id.share_title;
      TextView shareTitle = ViewBindings.findChildViewById(rootView, id);
      if (shareTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned a view; the cast assumes the root is a
      // LinearLayout.
      return new ItemMessageCenterChildDetailBinding((LinearLayout) rootView, dotView, exceptionDes,
          exceptionLayout, exceptionTitle, imgageFram, messageCenterDetail, messageCenterTime,
          messageCenterTitle, moreDetail, notificationLayout, shareDesc, shareDeviceLayout,
          shareIcon, shareState, shareTitle);
    }
    // getResourceName turns the int id into its package:type/entry form, for example a name ending
    // in id/dot_view when the first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // Any single missing view stops binding, so a layout variant that lacks one of these ids
    // cannot be bound by this class at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
