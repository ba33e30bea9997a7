/*
 * Wraps the views of the device_list_fragment layout so callers reach each child through a typed
 * final field instead of repeated lookups. Either inflate overload builds the layout and hands its
 * root to bind. bind finds all thirteen required children by id in a fixed order and passes them,
 * with the root, to the constructor. bind fails with a NullPointerException naming the first id it
 * cannot find, so a returned binding always has every field set, and the fields never change after
 * construction.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.handmark.commonrefresh.library.CommonRefreshRecyclerViewGrid;
import com.talletia.smarthome.R;

public final class DeviceListFragmentBinding implements ViewBinding {
  /**
   * The layout's top-level view; bind casts it to LinearLayout, so a layout whose root is another
   * type fails there with a ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btLogin;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView loadingImg;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final TextView loadingTv;

  @NonNull
  public final FrameLayout networkErrorContainer;

  @NonNull
  public final RelativeLayout noLoginLayout;

  @NonNull
  public final ImageView shortcutLoadingImg;

  @NonNull
  public final LinearLayout shortcutLoadingLayout;

  @NonNull
  public final TextView shortcutLoadingTv;

  /**
   * Pull-to-refresh grid from the commonrefresh library; bind requires it like any other child, so
   * the layout must keep a view of this type under the swipe_refresh_layout id.
   */
  @NonNull
  public final CommonRefreshRecyclerViewGrid swipeRefreshLayout;

  @NonNull
  public final TextView title;

  /**
   * Stores the views as given and does no lookup or check of its own, so a direct caller must
   * supply non-null views, while bind guarantees them.
   */
  public DeviceListFragmentBinding(@NonNull LinearLayout rootView, @NonNull Button btLogin,
      @NonNull LinearLayout contentLayout, @NonNull ImageView imageView,
      @NonNull ImageView loadingImg, @NonNull LinearLayout loadingLayout,
      @NonNull TextView loadingTv, @NonNull FrameLayout networkErrorContainer,
      @NonNull RelativeLayout noLoginLayout, @NonNull ImageView shortcutLoadingImg,
      @NonNull LinearLayout shortcutLoadingLayout, @NonNull TextView shortcutLoadingTv,
      @NonNull CommonRefreshRecyclerViewGrid swipeRefreshLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.btLogin = btLogin;
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.loadingImg = loadingImg;
    this.loadingLayout = loadingLayout;
    this.loadingTv = loadingTv;
    this.networkErrorContainer = networkErrorContainer;
    this.noLoginLayout = noLoginLayout;
    this.shortcutLoadingImg = shortcutLoadingImg;
    this.shortcutLoadingLayout = shortcutLoadingLayout;
    this.shortcutLoadingTv = shortcutLoadingTv;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the layout with no parent, so the root gets no layout params from a container and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets a non-null parent supply layout params for the
    // root, and the returned view is the layout's own root rather than the parent; attaching is
    // done by hand below so bind always receives that root.
    View root = inflater.inflate(R.layout.device_list_fragment, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceListFragmentBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.bt_login;
      Button btLogin = ViewBindings.findChildViewById(rootView, id);
      if (btLogin == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        // Example: if bt_login is found but content_layout is not, id already holds
        // R.id.content_layout when the block is left, so the message names that view.
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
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

      id = R.id.network_error_container;
      FrameLayout networkErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (networkErrorContainer == null) {
        break missingId;
      }

      id = R.id.no_login_layout;
      RelativeLayout noLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (noLoginLayout == null) {
        break missingId;
      }

      id = R.id.shortcut_loading_img;
      ImageView shortcutLoadingImg = ViewBindings.findChildViewById(rootView, id);
      if (shortcutLoadingImg == null) {
        break missingId;
      }

      id = R.id.shortcut_loading_layout;
      LinearLayout shortcutLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (shortcutLoadingLayout == null) {
        break missingId;
      }

      id = R.id.shortcut_loading_tv;
      TextView shortcutLoadingTv = ViewBindings.findChildViewById(rootView, id);
      if (shortcutLoadingTv == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      CommonRefreshRecyclerViewGrid swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the cast assumes the root is a
      // LinearLayout.
      return new DeviceListFragmentBinding((LinearLayout) rootView, btLogin, contentLayout,
          imageView, loadingImg, loadingLayout, loadingTv, networkErrorContainer, noLoginLayout,
          shortcutLoadingImg, shortcutLoadingLayout, shortcutLoadingTv, swipeRefreshLayout, title);
    }
    // getResourceName turns the numeric id into a name of the form package:type/entry for the
    // message, and throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
