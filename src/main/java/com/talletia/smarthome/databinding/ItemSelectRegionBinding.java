/*
 * Binds the item_select_region layout, a RelativeLayout root holding a TextView idName and a
 * RadioButton idSelect, into an object with final fields. Both inflate paths end in bind. bind
 * resolves id_name and then id_select under the root's children, and it throws naming the first id
 * that resolves to null.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class ItemSelectRegionBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView idName;

  @NonNull
  public final RadioButton idSelect;

  public ItemSelectRegionBinding(@NonNull RelativeLayout rootView, @NonNull TextView idName,
      @NonNull RadioButton idSelect) {
    this.rootView = rootView;
    this.idName = idName;
    this.idSelect = idSelect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectRegionBinding inflate(@NonNull LayoutInflater inflater) {
    // The short overload supplies a null parent, so the root has no layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below. With attachToParent true and a null parent, that call
    // throws.
    View root = inflater.inflate(R.layout.item_select_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectRegionBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is fixed: id_name, then id_select. A layout missing only the RadioButton
    // passes the first check, breaks on the second, and reports id_select.
    missingId: {
      id = R.id.id_name;
      TextView idName = ViewBindings.findChildViewById(rootView, id);
      if (idName == null) {
        break missingId;
      }

      id = R.id.id_select;
      RadioButton idSelect = ViewBindings.findChildViewById(rootView, id);
      if (idSelect == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a view of another class is rejected with
      // ClassCastException.
      return new ItemSelectRegionBinding((RelativeLayout) rootView, idName, idSelect);
    }
    // id names the lookup that failed, so the exception identifies exactly which child was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
