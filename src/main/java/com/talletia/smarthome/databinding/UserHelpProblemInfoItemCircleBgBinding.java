/*
 * Binds the user_help_problem_info_item_circle_bg layout to typed fields: a FrameLayout root, two
 * images named icon and more, and a title text, the same set and IDs the
 * user_help_problem_info_item binding uses. Both inflate overloads feed the inflated root to bind,
 * which checks the children in the order icon, more, title and stops with a NullPointerException
 * at the first one absent.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class UserHelpProblemInfoItemCircleBgBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView more;

  @NonNull
  public final TextView title;

  /**
   * Assigns the views without checks; bind is the path that proves each one exists.
   */
  public UserHelpProblemInfoItemCircleBgBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView icon, @NonNull ImageView more, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.more = more;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserHelpProblemInfoItemCircleBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserHelpProblemInfoItemCircleBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout parameters only; attaching happens through addView,
    // which requires a non-null parent once attachToParent is true.
    View root = inflater.inflate(R.layout.user_help_problem_info_item_circle_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserHelpProblemInfoItemCircleBgBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // With icon and title both absent the message names icon, since lookups stop at the first
      // failure.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The FrameLayout cast runs last, so a wrong root type surfaces as ClassCastException only
      // when every child was found.
      return new UserHelpProblemInfoItemCircleBgBinding((FrameLayout) rootView, icon, more, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
