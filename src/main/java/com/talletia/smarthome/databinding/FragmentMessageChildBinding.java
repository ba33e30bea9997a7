/*
 * Binds the fragment_message_child layout, whose root is a SwipeRefreshLayout, to typed fields for
 * a TextView, a ListView and the refresh layout itself. Both inflate overloads end in bind, and a
 * caller holding an existing root can call bind directly. bind looks up each required child by id
 * and throws with the resource name of the first one it cannot find, so a binding built through
 * bind has every field filled.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class FragmentMessageChildBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ListView messageList;

  @NonNull
  public final SwipeRefreshLayout ptrLayout;

  public FragmentMessageChildBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView emptyView, @NonNull ListView messageList,
      @NonNull SwipeRefreshLayout ptrLayout) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.messageList = messageList;
    this.ptrLayout = ptrLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root rather
    // than the parent; attaching is then done by hand, so bind always receives that root.
    View root = inflater.inflate(R.layout.fragment_message_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageChildBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.message_list;
      ListView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      // ptrLayout is the root view itself, not a child, so it needs no lookup and is the same
      // object as rootView.
      SwipeRefreshLayout ptrLayout = (SwipeRefreshLayout) rootView;

      return new FragmentMessageChildBinding((SwipeRefreshLayout) rootView, emptyView, messageList,
          ptrLayout);
    }
    // Reached only through a break, when id holds the first lookup that returned null; for
    // example, if empty_view was found but the list was not, the message names R.id.message_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
