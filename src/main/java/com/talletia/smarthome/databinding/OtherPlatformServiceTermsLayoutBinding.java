/*
 * Binds the other_platform_service_terms_layout layout, a LinearLayout root with a single
 * service_terms_text TextView. The inflate overloads inflate the layout and delegate to bind. bind
 * fails with a NullPointerException naming service_terms_text if that child is absent.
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

public final class OtherPlatformServiceTermsLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView serviceTermsText;

  public OtherPlatformServiceTermsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView serviceTermsText) {
    this.rootView = rootView;
    this.serviceTermsText = serviceTermsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherPlatformServiceTermsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtherPlatformServiceTermsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; the explicit addView attaches the root when asked, and
    // needs a non-null parent to do so.
    View root = inflater.inflate(R.layout.other_platform_service_terms_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherPlatformServiceTermsLayoutBinding bind(@NonNull View rootView) {
    int id;
    // With one required view the labeled block has a single exit, so any failure reports
    // service_terms_text.
    missingId: {
      id = R.id.service_terms_text;
      TextView serviceTermsText = ViewBindings.findChildViewById(rootView, id);
      if (serviceTermsText == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout.
      return new OtherPlatformServiceTermsLayoutBinding((LinearLayout) rootView,
          serviceTermsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
