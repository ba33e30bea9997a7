/*
 * Gives typed access to the manual_add_select layout: a LinearLayout root with an EditText, two
 * ImageViews, two RelativeLayouts and a RecyclerView, each found by id. Both inflate overloads
 * funnel into bind, so the view tree is always resolved there. bind either returns a binding
 * holding all six views or throws, naming the first id it could not find.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class ManualAddSelectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etManualAddSearch;

  @NonNull
  public final ImageView ivManualAddClearSearch;

  @NonNull
  public final ImageView ivNoResult;

  @NonNull
  public final RelativeLayout manualAddSearchBar;

  @NonNull
  public final RecyclerView productList;

  @NonNull
  public final RelativeLayout rlNoResult;

  public ManualAddSelectBinding(@NonNull LinearLayout rootView, @NonNull EditText etManualAddSearch,
      @NonNull ImageView ivManualAddClearSearch, @NonNull ImageView ivNoResult,
      @NonNull RelativeLayout manualAddSearchBar, @NonNull RecyclerView productList,
      @NonNull RelativeLayout rlNoResult) {
    this.rootView = rootView;
    this.etManualAddSearch = etManualAddSearch;
    this.ivManualAddClearSearch = ivManualAddClearSearch;
    this.ivNoResult = ivNoResult;
    this.manualAddSearchBar = manualAddSearchBar;
    this.productList = productList;
    this.rlNoResult = rlNoResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManualAddSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManualAddSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent without attaching, so its layout params come from
    // parent; attaching is then done explicitly, and only when asked.
    View root = inflater.inflate(R.layout.manual_add_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManualAddSelectBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight past the constructor call to the
    // error path below, with id still holding the id that failed.
    missingId: {
      id = R.id.et_manual_add_search;
      EditText etManualAddSearch = ViewBindings.findChildViewById(rootView, id);
      if (etManualAddSearch == null) {
        break missingId;
      }

      id = R.id.iv_manual_add_clear_search;
      ImageView ivManualAddClearSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivManualAddClearSearch == null) {
        break missingId;
      }

      id = R.id.iv_no_result;
      ImageView ivNoResult = ViewBindings.findChildViewById(rootView, id);
      if (ivNoResult == null) {
        break missingId;
      }

      id = R.id.manual_add_search_bar;
      RelativeLayout manualAddSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (manualAddSearchBar == null) {
        break missingId;
      }

      // The lookups run in a fixed order and only the first missing view is reported; for example,
      // if both product_list and rl_no_result were absent, the message names only product_list.
      id = R.id.product_list;
      RecyclerView productList = ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }

      id = R.id.rl_no_result;
      RelativeLayout rlNoResult = ViewBindings.findChildViewById(rootView, id);
      if (rlNoResult == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if the given root is a different view
      // type, even after all six lookups have succeeded.
      return new ManualAddSelectBinding((LinearLayout) rootView, etManualAddSearch,
          ivManualAddClearSearch, ivNoResult, manualAddSearchBar, productList, rlNoResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
