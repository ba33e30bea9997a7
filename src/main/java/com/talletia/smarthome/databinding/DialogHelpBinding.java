/*
 * Binds the dialog_help layout, a LinearLayout root with two TextViews, into one holder object.
 * The inflate overloads build the tree and pass it to bind. bind looks up each child by id in a
 * fixed order and either returns the holder or throws, naming the first id it could not find.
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

public final class DialogHelpBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView helpDesc;

  @NonNull
  public final TextView helpTitle;

  public DialogHelpBinding(@NonNull LinearLayout rootView, @NonNull TextView helpDesc,
      @NonNull TextView helpTitle) {
    this.rootView = rootView;
    this.helpDesc = helpDesc;
    this.helpTitle = helpTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; when attachToParent is true, the addView below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHelpBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break out of the block it names the
    // missing view. For example, if help_desc is found but help_title is not, the message names
    // help_title.
    int id;
    missingId: {
      id = R.id.help_desc;
      TextView helpDesc = ViewBindings.findChildViewById(rootView, id);
      if (helpDesc == null) {
        break missingId;
      }

      id = R.id.help_title;
      TextView helpTitle = ViewBindings.findChildViewById(rootView, id);
      if (helpTitle == null) {
        break missingId;
      }

      return new DialogHelpBinding((LinearLayout) rootView, helpDesc, helpTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
