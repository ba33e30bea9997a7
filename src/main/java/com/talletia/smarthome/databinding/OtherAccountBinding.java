/*
 * Holds the views of the other_account layout: a body list, a hint text, and a loading block with
 * its own hint. inflate builds the layout and passes its top view to bind. bind resolves each of
 * the four children by id under that view, casts the top view to LinearLayout and constructs the
 * binding. The fields are final, so each binding keeps the views it was built from.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class OtherAccountBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RecyclerView bodyList;

  @NonNull
  public final TextView hint;

  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final TextView loadingHint;

  public OtherAccountBinding(@NonNull LinearLayout root, @NonNull RecyclerView bodyList,
      @NonNull TextView hint, @NonNull LinearLayout loading, @NonNull TextView loadingHint) {
    this.root = root;
    this.bodyList = bodyList;
    this.hint = hint;
    this.loading = loading;
    this.loadingHint = loadingHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static OtherAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtherAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because the top view is added with addView
    // directly instead of by the inflater.
    View root = inflater.inflate(R.layout.other_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherAccountBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.body_list;
      RecyclerView bodyList = ViewBindings.findChildViewById(rootView, id);
      if (bodyList == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      // loading and loading_hint are looked up as separate ids, so both must be present even if
      // one sits inside the other.
      id = R.id.loading;
      LinearLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_hint;
      TextView loadingHint = ViewBindings.findChildViewById(rootView, id);
      if (loadingHint == null) {
        break missingId;
      }

      return new OtherAccountBinding((LinearLayout) rootView, bodyList, hint, loading, loadingHint);
    }
    // Example: if hint is absent, body_list has already been found, id is R.id.hint and the
    // message ends in id/hint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
