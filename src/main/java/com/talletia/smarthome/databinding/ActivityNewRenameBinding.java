/*
 * Wraps the activity_new_rename layout, a RelativeLayout root with four required child views
 * resolved by bind. Both inflate methods feed the inflated root to bind, and bind can also be
 * called on an existing root. The root is exposed twice, as rootView and as newRenameActivity,
 * because it carries an id of its own.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class ActivityNewRenameBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView image;

  @NonNull
  public final EditText newName;

  /**
   * The same object as rootView, set from the root itself rather than from a child lookup.
   */
  @NonNull
  public final RelativeLayout newRenameActivity;

  public ActivityNewRenameBinding(@NonNull RelativeLayout rootView, @NonNull Button btnOk,
      @NonNull TextView desc, @NonNull ImageView image, @NonNull EditText newName,
      @NonNull RelativeLayout newRenameActivity) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.desc = desc;
    this.image = image;
    this.newName = newName;
    this.newRenameActivity = newRenameActivity;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewRenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout parameters and attaches afterwards, so a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_new_rename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewRenameBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID of the first view that was not found.
    int id;
    // The four ids are checked as btnOk, desc, image, newName; if desc and newName are both
    // missing, the exception names desc.
    missingId: {
      id = R.id.btnOk;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.newName;
      EditText newName = ViewBindings.findChildViewById(rootView, id);
      if (newName == null) {
        break missingId;
      }

      // The root itself carries the newRenameActivity id, so it is taken by casting rootView
      // instead of searching for it among the descendants.
      RelativeLayout newRenameActivity = (RelativeLayout) rootView;

      return new ActivityNewRenameBinding((RelativeLayout) rootView, btnOk, desc, image, newName,
          newRenameActivity);
    }
    // id is still set to whichever lookup broke out of the block, so the message names that view's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
