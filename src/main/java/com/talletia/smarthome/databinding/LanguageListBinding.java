/*
 * Binds the language list layout, whose only required child is a RecyclerView; inflate builds the
 * view and bind resolves that child, throwing when it is missing.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class LanguageListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView languageList;

  public LanguageListBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull RecyclerView languageList) {
    this.rootLayout = rootLayout;
    this.languageList = languageList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LanguageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value so bind receives it; attaching, if
    // requested, happens through addView next.
    View root = inflater.inflate(R.layout.language_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageListBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the exception path is reached only when no descendant has
    // language_list, and the message then names that id.
    missingId: {
      id = R.id.language_list;
      RecyclerView languageList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (languageList == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast; the RecyclerView is the looked-up
      // child.
      return new LanguageListBinding((ConstraintLayout) rootView, languageList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
