/*
 * Binds the user_help_problem_info_item layout, a FrameLayout root holding two images, icon and
 * more, and a title text, to typed fields. inflate builds the layout and passes its root to bind,
 * which finds each child by ID in the order icon, more, title and throws a NullPointerException
 * naming the first one absent, so a built instance holds no null view.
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

public final class UserHelpProblemInfoItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView more;

  @NonNull
  public final TextView title;

  public UserHelpProblemInfoItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
      @NonNull ImageView more, @NonNull TextView title) {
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
  public static UserHelpProblemInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form: the root gets no container layout parameters and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserHelpProblemInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so addView below does the attaching; a true attachToParent with a
    // null parent fails there.
    View root = inflater.inflate(R.layout.user_help_problem_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserHelpProblemInfoItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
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

      // Reached only after all three lookups succeed; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new UserHelpProblemInfoItemBinding((FrameLayout) rootView, icon, more, title);
    }
    // Turns the int ID kept in id into a name ending in :id/more, for example, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
