/*
 * Gives typed references to the views of the region selection layout. inflate builds
 * R.layout.activity_region_select and passes its root to bind. bind finds the next button, the
 * country search field and its clear icon, the no-result panel and its image, the list and the
 * search container by id, in that order. If one is missing, it throws a NullPointerException
 * naming the first absent id. The root must be a RelativeLayout; each field is final and set once
 * by the constructor.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

/** ActivityRegionSelectBinding View binding Java类.*/
public final class ActivityRegionSelectBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final EditText etSearchCountry;

  @NonNull
  public final ImageView ivClearSearch;

  @NonNull
  public final ImageView ivNoResult;

  /**
   * Looked up under the id listView and typed as ListView, so a view of another type under that id
   * fails in bind with a ClassCastException.
   */
  @NonNull
  public final ListView listView;

  @NonNull
  public final RelativeLayout rlNoResult;

  @NonNull
  public final RelativeLayout searchCountry;

  public ActivityRegionSelectBinding(@NonNull RelativeLayout rootView, @NonNull Button btnNext,
      @NonNull EditText etSearchCountry, @NonNull ImageView ivClearSearch,
      @NonNull ImageView ivNoResult, @NonNull ListView listView, @NonNull RelativeLayout rlNoResult,
      @NonNull RelativeLayout searchCountry) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etSearchCountry = etSearchCountry;
    this.ivClearSearch = ivClearSearch;
    this.ivNoResult = ivNoResult;
    this.listView = listView;
    this.rlNoResult = rlNoResult;
    this.searchCountry = searchCountry;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegionSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegionSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root for bind, while parent still shapes
    // the root's layout params; addView then attaches it, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_region_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegionSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup stores its id in id first, so a break leaves the failing id behind. For
      // example, if btnNext and et_search_country resolve but iv_clear_search does not, the
      // message names iv_clear_search.
      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.et_search_country;
      EditText etSearchCountry = ViewBindings.findChildViewById(rootView, id);
      if (etSearchCountry == null) {
        break missingId;
      }

      id = R.id.iv_clear_search;
      ImageView ivClearSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivClearSearch == null) {
        break missingId;
      }

      id = R.id.iv_no_result;
      ImageView ivNoResult = ViewBindings.findChildViewById(rootView, id);
      if (ivNoResult == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.rl_no_result;
      RelativeLayout rlNoResult = ViewBindings.findChildViewById(rootView, id);
      if (rlNoResult == null) {
        break missingId;
      }

      // The last required child; once it resolves, nothing is left that can send control to the
      // throw below.
      id = R.id.search_country;
      RelativeLayout searchCountry = ViewBindings.findChildViewById(rootView, id);
      if (searchCountry == null) {
        break missingId;
      }

      // The RelativeLayout cast is applied only here, so a root of another type passes every
      // lookup and then fails with a ClassCastException.
      return new ActivityRegionSelectBinding((RelativeLayout) rootView, btnNext, etSearchCountry,
          ivClearSearch, ivNoResult, listView, rlNoResult, searchCountry);
    }
    // Reached only through a break; getResourceName converts the stored id into its resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
