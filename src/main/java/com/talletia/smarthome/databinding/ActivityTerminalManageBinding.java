/*
 * Holds typed references to the four child views of the terminal-management layout, built either
 * by inflating that layout or by binding an inflated root. Both inflate paths end in bind, which
 * resolves each child by ID. It returns a binding only when all four exist, and otherwise throws
 * with the missing view's resource name.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class ActivityTerminalManageBinding implements ViewBinding {
  /**
   * Root of the tree that getRoot returns. bind casts the given view to RelativeLayout, so a root
   * of any other class fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llTerminalList;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTerminalTip;

  public ActivityTerminalManageBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llTerminalList, @NonNull LinearLayout loadingLayout,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvTerminalTip) {
    this.rootView = rootView;
    this.llTerminalList = llTerminalList;
    this.loadingLayout = loadingLayout;
    this.recyclerView = recyclerView;
    this.tvTerminalTip = tvTerminalTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTerminalManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTerminalManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true the root is added by hand below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_terminal_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTerminalManageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Lookups stop at the first absent view. For example, if loading_layout is missing, id keeps
    // that ID, recycler_view and tv_terminal_tip are not checked, and the message names
    // loading_layout.
    missingId: {
      id = R.id.ll_terminal_list;
      LinearLayout llTerminalList = ViewBindings.findChildViewById(rootView, id);
      if (llTerminalList == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_terminal_tip;
      TextView tvTerminalTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTerminalTip == null) {
        break missingId;
      }

      return new ActivityTerminalManageBinding((RelativeLayout) rootView, llTerminalList,
          loadingLayout, recyclerView, tvTerminalTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
