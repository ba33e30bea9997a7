/*
 * Binds the language-select layout, whose only required child is a ListView, to a typed field.
 * inflate produces the root and calls bind. bind checks that one view and throws a
 * NullPointerException naming it if the view is absent.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class ActivityLanguageSelectBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ListView languageList;

  public ActivityLanguageSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView languageList) {
    this.rootView = rootView;
    this.languageList = languageList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's own root. A true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_language_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageSelectBinding bind(@NonNull View rootView) {
    // With a single lookup, a plain if does the job of the labeled block used in the other
    // bindings. The check runs before the cast, so a missing list is reported even when the root
    // type is also wrong.
    int id = R.id.language_list;
    ListView languageList = ViewBindings.findChildViewById(rootView, id);
    if (languageList == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ClassCastException here if the root is not a RelativeLayout.
    return new ActivityLanguageSelectBinding((RelativeLayout) rootView, languageList);
  }
}
