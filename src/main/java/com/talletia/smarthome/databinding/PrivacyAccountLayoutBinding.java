/*
 * Ties privacy_account_layout to a holder for its single account privacy TextView. inflate creates
 * the tree, and bind checks that the one required child exists before wrapping it with the
 * LinearLayout root.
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

import com.talletia.smarthome.R;

public final class PrivacyAccountLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView accountPrivacyText;

  public PrivacyAccountLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountPrivacyText) {
    this.rootView = rootView;
    this.accountPrivacyText = accountPrivacyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyAccountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyAccountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the layout root, and the parent only shapes its layout
    // params; the manual addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.privacy_account_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyAccountLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.account_privacy_text;
      TextView accountPrivacyText = ViewBindings.findChildViewById(rootView, id);
      if (accountPrivacyText == null) {
        break missingId;
      }

      // Reached only when the text view was found; a root of any type other than LinearLayout
      // fails this cast.
      return new PrivacyAccountLayoutBinding((LinearLayout) rootView, accountPrivacyText);
    }
    // getResourceName turns the failing id into its full package:type/name form, so the message
    // ends in id/account_privacy_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
