/*
 * Binds the fragment_message_device layout, rooted at a LinearLayout, to an ExpandableListView and
 * to a nested ViewEmptyMessageCenterBinding for the view under expand_list_empty. Both inflate
 * overloads create the layout unattached, add it to the parent on request and pass the root to
 * bind. bind finds each child by id in a fixed order and fails on the first one missing.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class FragmentMessageDeviceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ExpandableListView expandList;

  /**
   * Wraps the view found under expand_list_empty; that view's own children are resolved by
   * ViewEmptyMessageCenterBinding.bind, not by this class.
   */
  @NonNull
  public final ViewEmptyMessageCenterBinding expandListEmpty;

  public FragmentMessageDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableListView expandList,
      @NonNull ViewEmptyMessageCenterBinding expandListEmpty) {
    this.rootView = rootView;
    this.expandList = expandList;
    this.expandListEmpty = expandListEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_message_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.expand_list;
      ExpandableListView expandList = ViewBindings.findChildViewById(rootView, id);
      if (expandList == null) {
        break missingId;
      }

      id = R.id.expand_list_empty;
      View expandListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (expandListEmpty == null) {
        break missingId;
      }
      // The included view is looked up as a plain View and only then handed to the nested class's
      // bind, so this method itself checks only that the include's root exists.
      ViewEmptyMessageCenterBinding binding_expandListEmpty = ViewEmptyMessageCenterBinding.bind(expandListEmpty);

      return new FragmentMessageDeviceBinding((LinearLayout) rootView, expandList,
          binding_expandListEmpty);
    }
    // getResourceName turns the saved int id into its full resource name for the message; the
    // first failed lookup decides which id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
