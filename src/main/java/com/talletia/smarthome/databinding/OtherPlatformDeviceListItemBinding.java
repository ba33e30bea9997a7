/*
 * Binds the other_platform_device_list_item layout, whose root is a RelativeLayout, to five typed
 * child fields. The inflate overloads inflate that layout and pass the root to bind, which
 * resolves the children in order and throws on the first one absent. Two children use the
 * framework ids android.R.id.text1 and text2 rather than the app's own ids.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class OtherPlatformDeviceListItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView edit;

  @NonNull
  public final FrameLayout flPic;

  @NonNull
  public final ImageView pic;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  public OtherPlatformDeviceListItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView edit,
      @NonNull FrameLayout flPic, @NonNull ImageView pic, @NonNull TextView text1,
      @NonNull TextView text2) {
    this.rootView = rootView;
    this.edit = edit;
    this.flPic = flPic;
    this.pic = pic;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherPlatformDeviceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtherPlatformDeviceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by addView, so the returned
    // binding always wraps the item root.
    View root = inflater.inflate(R.layout.other_platform_device_list_item, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherPlatformDeviceListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the failure message names the view that broke the
    // chain; edit is checked first, so an item missing both edit and pic reports edit.
    missingId: {
      id = R.id.edit;
      ImageView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.fl_pic;
      FrameLayout flPic = ViewBindings.findChildViewById(rootView, id);
      if (flPic == null) {
        break missingId;
      }

      id = R.id.pic;
      ImageView pic = ViewBindings.findChildViewById(rootView, id);
      if (pic == null) {
        break missingId;
      }

      // Framework id, so a missing text1 is reported under the android package rather than the
      // app's.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = android.R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // The cast requires the root given to bind to be a RelativeLayout.
      return new OtherPlatformDeviceListItemBinding((RelativeLayout) rootView, edit, flPic, pic,
          text1, text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
