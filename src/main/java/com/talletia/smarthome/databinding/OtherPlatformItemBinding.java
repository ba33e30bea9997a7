/*
 * Binds the other_platform_item layout to five children under a RelativeLayout root, one of them a
 * CircleImageView from the hdodenhof library. Callers either inflate the layout through an inflate
 * overload or pass an existing root to bind. bind looks up next, pic, text1, text2 and
 * tv_bind_state in that order and throws a NullPointerException naming the first one absent.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class OtherPlatformItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView next;

  /**
   * Typed as CircleImageView, so the view with id pic in this layout must be that class; any other
   * ImageView fails the cast in bind.
   */
  @NonNull
  public final CircleImageView pic;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView tvBindState;

  public OtherPlatformItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView next,
      @NonNull CircleImageView pic, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView tvBindState) {
    this.rootView = rootView;
    this.next = next;
    this.pic = pic;
    this.text1 = text1;
    this.text2 = text2;
    this.tvBindState = tvBindState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherPlatformItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtherPlatformItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; when attaching is requested, addView does it, so bind always
    // receives the item root.
    View root = inflater.inflate(R.layout.other_platform_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherPlatformItemBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id still holds the last id tried, which is the missing one; for example, a
    // layout lacking only tv_bind_state passes four checks and reports tv_bind_state.
    missingId: {
      id = R.id.next;
      ImageView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.pic;
      CircleImageView pic = ViewBindings.findChildViewById(rootView, id);
      if (pic == null) {
        break missingId;
      }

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

      id = R.id.tv_bind_state;
      TextView tvBindState = ViewBindings.findChildViewById(rootView, id);
      if (tvBindState == null) {
        break missingId;
      }

      // Requires the root to be a RelativeLayout, or the cast throws ClassCastException.
      return new OtherPlatformItemBinding((RelativeLayout) rootView, next, pic, text1, text2,
          tvBindState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
