/*
 * Holds typed references for the item_search_router layout: a LinearLayout root containing a
 * CheckBox named select and a TextView named title. The inflate methods build the view tree and
 * pass it to bind. bind confirms that both children exist before constructing the binding, and
 * otherwise throws a NullPointerException carrying the missing id's resource name.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class ItemSearchRouterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox select;

  @NonNull
  public final TextView title;

  public ItemSearchRouterBinding(@NonNull LinearLayout rootView, @NonNull CheckBox select,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.select = select;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchRouterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the inflated root gets no layout params from
    // its XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchRouterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. The explicit addView does that when asked, and
    // it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_search_router, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchRouterBinding bind(@NonNull View rootView) {
    int id;
    // select is searched for before title. Each id is stored first so that the failure branch can
    // report which lookup returned null.
    missingId: {
      id = R.id.select;
      CheckBox select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root view to be a LinearLayout. Any other class fails here with
      // ClassCastException.
      return new ItemSearchRouterBinding((LinearLayout) rootView, select, title);
    }
    // Runs only after a break. It resolves the failed id to its resource name, for example the
    // name for R.id.title when only the CheckBox was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
