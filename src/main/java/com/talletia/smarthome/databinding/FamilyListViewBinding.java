/*
 * Binds the family_list_view layout: a LinearLayout root containing a RealtimeBlurView, a content
 * LinearLayout, a FixItemListView, a manageFamily LinearLayout and a ShadowLayout. The inflate
 * overloads build the tree and call bind. bind resolves the five children by id and stores them in
 * final fields, so callers reach each view without further lookups.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mmin18.widget.RealtimeBlurView;
import com.talletia.slui.ShadowLayout;
import com.talletia.smarthome.R;
import com.talletia.smarthome.ui.wiget.FixItemListView;

public final class FamilyListViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RealtimeBlurView blurview;

  @NonNull
  public final LinearLayout conetentView;

  @NonNull
  public final FixItemListView listView;

  @NonNull
  public final LinearLayout manageFamily;

  @NonNull
  public final ShadowLayout shadow;

  public FamilyListViewBinding(@NonNull LinearLayout rootView, @NonNull RealtimeBlurView blurview,
      @NonNull LinearLayout conetentView, @NonNull FixItemListView listView,
      @NonNull LinearLayout manageFamily, @NonNull ShadowLayout shadow) {
    this.rootView = rootView;
    this.blurview = blurview;
    this.conetentView = conetentView;
    this.listView = listView;
    this.manageFamily = manageFamily;
    this.shadow = shadow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false; attachToParent true adds the root to parent afterwards and needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.family_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyListViewBinding bind(@NonNull View rootView) {
    // id is reassigned before each of the five lookups, so the exception after the block reports
    // the first one that came back null. For example, with blurview and conetent_view present but
    // listView absent, the message names listView, and manageFamily and shadow are never searched.
    int id;
    missingId: {
      id = R.id.blurview;
      RealtimeBlurView blurview = ViewBindings.findChildViewById(rootView, id);
      if (blurview == null) {
        break missingId;
      }

      id = R.id.conetent_view;
      LinearLayout conetentView = ViewBindings.findChildViewById(rootView, id);
      if (conetentView == null) {
        break missingId;
      }

      id = R.id.listView;
      FixItemListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.manageFamily;
      LinearLayout manageFamily = ViewBindings.findChildViewById(rootView, id);
      if (manageFamily == null) {
        break missingId;
      }

      id = R.id.shadow;
      ShadowLayout shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, and the cast requires the inflated root to be a
      // LinearLayout, or ClassCastException is thrown.
      return new FamilyListViewBinding((LinearLayout) rootView, blurview, conetentView, listView,
          manageFamily, shadow);
    }
    // The resource name, not the raw int, goes into the message so the missing view can be matched
    // to the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
