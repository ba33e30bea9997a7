/*
 * Binds one row of the account list layout: a RelativeLayout root holding two text views and an
 * image. bind looks up all three by id and throws with the missing view's resource name if any is
 * absent.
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

public final class AccountInfoItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView next;

  /**
   * Uses the platform id android.R.id.text1 rather than an app id, as does text2.
   */
  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  public AccountInfoItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView next,
      @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.next = next;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so parent only lends layout parameters; a true flag with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.account_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountInfoItemBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.next;
      ImageView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      // Framework ids go through the same findChildViewById search; if one is missing,
      // getResourceName reports a name in the android package, such as android:id/text1.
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

      // Reached only when next, text1 and text2 were all found; the root must be a RelativeLayout
      // or the cast throws.
      return new AccountInfoItemBinding((RelativeLayout) rootView, next, text1, text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
