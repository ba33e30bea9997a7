/*
 * Binds the other_account_item row layout, exposing a next image, a picture and two text lines.
 * bind takes the top view, which must be a RelativeLayout, and looks up each child by id. It
 * returns the binding, or throws naming the first missing id.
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

public final class OtherAccountItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView next;

  @NonNull
  public final ImageView pic;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  public OtherAccountItemBinding(@NonNull RelativeLayout root, @NonNull ImageView next,
      @NonNull ImageView pic, @NonNull TextView text1, @NonNull TextView text2) {
    this.root = root;
    this.next = next;
    this.pic = pic;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static OtherAccountItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtherAccountItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides LayoutParams creation here; adding to it is done below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.other_account_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherAccountItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.next;
      ImageView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.pic;
      ImageView pic = ViewBindings.findChildViewById(rootView, id);
      if (pic == null) {
        break missingId;
      }

      // text1 and text2 use framework ids from android.R rather than app ids, so the layout must
      // declare them as @android:id/text1 and @android:id/text2.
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

      return new OtherAccountItemBinding((RelativeLayout) rootView, next, pic, text1, text2);
    }
    // getResourceName includes the package that owns the id, so a missing text1 is reported as
    // android:id/text1, while a missing pic carries the app's own package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
