/*
 * Wraps the app_guide_page_3 layout, giving access to its LinearLayout root only. inflate builds
 * the view and hands it to bind, which checks for null and casts the root. There are no child
 * lookups.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talletia.smarthome.R;

public final class AppGuidePage3Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public AppGuidePage3Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppGuidePage3Binding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached view with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppGuidePage3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then attached by addView when requested. That call requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.app_guide_page_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppGuidePage3Binding bind(@NonNull View rootView) {
    // A null argument fails here with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a LinearLayout or this cast fails.
    return new AppGuidePage3Binding((LinearLayout) rootView);
  }
}
