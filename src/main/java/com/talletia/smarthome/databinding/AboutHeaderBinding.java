/*
 * Binds the about header layout's icon, version and case-number views into one object. inflate
 * builds the view tree and passes it to bind. bind finds the three children by id and fails fast
 * with the resource name of the first one missing.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class AboutHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView appIcon;

  /**
   * bind fills this by casting the root, not by lookup, so it is the same object as rootView.
   */
  @NonNull
  public final LinearLayout appInfo;

  @NonNull
  public final TextView caseNumber;

  @NonNull
  public final TextView versionName;

  public AboutHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView appIcon,
      @NonNull LinearLayout appInfo, @NonNull TextView caseNumber, @NonNull TextView versionName) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appInfo = appInfo;
    this.caseNumber = caseNumber;
    this.versionName = versionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only supplies layout parameters; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.about_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutHeaderBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      // Taken from the root by cast after appIcon is found; a root that is not a LinearLayout
      // throws ClassCastException here rather than the missing-view error.
      LinearLayout appInfo = (LinearLayout) rootView;

      id = R.id.case_number;
      TextView caseNumber = ViewBindings.findChildViewById(rootView, id);
      if (caseNumber == null) {
        break missingId;
      }

      id = R.id.version_name;
      TextView versionName = ViewBindings.findChildViewById(rootView, id);
      if (versionName == null) {
        break missingId;
      }

      return new AboutHeaderBinding((LinearLayout) rootView, appIcon, appInfo, caseNumber,
          versionName);
    }
    // Reached only by a break, with id holding the first absent view's id in lookup order:
    // app_icon, case_number, then version_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
