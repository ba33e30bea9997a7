/*
 * Binds the fragment_message_system layout, rooted at a FrameLayout, to a bottom LinearLayout with
 * cancel and delete TextViews, a CommonRefreshRecyclerView list, a loading area with an image and
 * a text, and a nested ViewEmptyMessageCenterBinding for the empty-state view. inflate always
 * creates the layout unattached, adds it to the parent if asked and then hands the root to bind.
 * bind resolves the children one at a time and stops at the first id it cannot find. The
 * constructor only stores what it is given, so when the binding is built through bind, every field
 * refers to a view inside rootView's tree.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.handmark.commonrefresh.library.CommonRefreshRecyclerView;
import com.talletia.smarthome.R;

public final class FragmentMessageSystemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ViewEmptyMessageCenterBinding expandListEmpty;

  @NonNull
  public final CommonRefreshRecyclerView list;

  @NonNull
  public final ImageView loadingImg;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final TextView loadingTv;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDelete;

  public FragmentMessageSystemBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bottomLayout,
      @NonNull ViewEmptyMessageCenterBinding expandListEmpty,
      @NonNull CommonRefreshRecyclerView list, @NonNull ImageView loadingImg,
      @NonNull LinearLayout loadingLayout, @NonNull TextView loadingTv, @NonNull TextView tvCancel,
      @NonNull TextView tvDelete) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.expandListEmpty = expandListEmpty;
    this.list = list;
    this.loadingImg = loadingImg;
    this.loadingLayout = loadingLayout;
    this.loadingTv = loadingTv;
    this.tvCancel = tvCancel;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageSystemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_message_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageSystemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in a fixed order: bottomLayout, expand_list_empty, list, loading_img,
    // loading_layout, loading_tv, tv_cancel, then tv_delete. id is overwritten before each lookup,
    // so after a break it names the step that failed.
    missingId: {
      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.expand_list_empty;
      View expandListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (expandListEmpty == null) {
        break missingId;
      }
      // Converting the include right after its lookup means any exception from the nested bind is
      // raised before list and the later views are looked up.
      ViewEmptyMessageCenterBinding binding_expandListEmpty = ViewEmptyMessageCenterBinding.bind(expandListEmpty);

      id = R.id.list;
      CommonRefreshRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loading_img;
      ImageView loadingImg = ViewBindings.findChildViewById(rootView, id);
      if (loadingImg == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.loading_tv;
      TextView loadingTv = ViewBindings.findChildViewById(rootView, id);
      if (loadingTv == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here; a root of another type fails with
      // ClassCastException rather than the missing-view message.
      return new FragmentMessageSystemBinding((FrameLayout) rootView, bottomLayout,
          binding_expandListEmpty, list, loadingImg, loadingLayout, loadingTv, tvCancel, tvDelete);
    }
    // Example: if every view up to loading_layout is present but loading_tv is absent, id is
    // R.id.loading_tv and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
