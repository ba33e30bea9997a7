/*
 * Binds the grid_item_room layout, whose root is a RelativeLayout holding a TextView under
 * id_name, to typed fields. It has the same shape as the family grid item: inflate creates the
 * view, optionally attaches it and calls bind. bind resolves the single child or throws with its
 * resource name.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class GridItemRoomBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView idName;

  public GridItemRoomBinding(@NonNull RelativeLayout rootView, @NonNull TextView idName) {
    this.rootView = rootView;
    this.idName = idName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the room item's root rather than the parent because attachToRoot is false; manual
    // attaching leaves bind's input unchanged.
    View root = inflater.inflate(R.layout.grid_item_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemRoomBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.id_name;
      // A null here means the layout has no descendant with id_name, and control jumps to the
      // error path.
      TextView idName = ViewBindings.findChildViewById(rootView, id);
      if (idName == null) {
        break missingId;
      }

      return new GridItemRoomBinding((RelativeLayout) rootView, idName);
    }
    // The message is built from the full resource name of id_name, the only id this method checks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
