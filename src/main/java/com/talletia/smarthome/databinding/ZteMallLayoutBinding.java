/*
 * Gives direct references to the views of the zte_mall_layout layout: a loading area with an
 * image, text and refresh label, a RecyclerView, a title, and a top bar with cart and orders
 * entries plus a cart badge. inflate always inflates without attaching, attaches by hand if asked,
 * and then hands the root to bind. bind looks up each required child by id, and the first id not
 * found ends the lookup with a NullPointerException that names that resource. The root view serves
 * as both rootView and parent.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

/**
 * As a ViewBinding, getRoot returns the RelativeLayout at the top of the layout.
 */
public final class ZteMallLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView loadingImg;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final TextView loadingRefresh;

  @NonNull
  public final TextView loadingTv;

  /**
   * The same object as rootView: bind casts the root instead of looking up a child.
   */
  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView zteMallCartBadge;

  @NonNull
  public final ImageView zteMallCartIcon;

  @NonNull
  public final FrameLayout zteMallEntryMyCart;

  @NonNull
  public final ImageView zteMallEntryMyOrders;

  @NonNull
  public final LinearLayout zteMallTopBar;

  /**
   * bind is the only caller shown, and it passes views that were all found under one root.
   */
  public ZteMallLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView loadingImg,
      @NonNull LinearLayout loadingLayout, @NonNull TextView loadingRefresh,
      @NonNull TextView loadingTv, @NonNull RelativeLayout parent,
      @NonNull RecyclerView recyclerView, @NonNull TextView title,
      @NonNull TextView zteMallCartBadge, @NonNull ImageView zteMallCartIcon,
      @NonNull FrameLayout zteMallEntryMyCart, @NonNull ImageView zteMallEntryMyOrders,
      @NonNull LinearLayout zteMallTopBar) {
    this.rootView = rootView;
    this.loadingImg = loadingImg;
    this.loadingLayout = loadingLayout;
    this.loadingRefresh = loadingRefresh;
    this.loadingTv = loadingTv;
    this.parent = parent;
    this.recyclerView = recyclerView;
    this.title = title;
    this.zteMallCartBadge = zteMallCartBadge;
    this.zteMallCartIcon = zteMallCartIcon;
    this.zteMallEntryMyCart = zteMallEntryMyCart;
    this.zteMallEntryMyOrders = zteMallEntryMyOrders;
    this.zteMallTopBar = zteMallTopBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZteMallLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZteMallLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the call returns the layout's own root rather than parent;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.zte_mall_layout, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZteMallLayoutBinding bind(@NonNull View rootView) {
    // id holds the last id tried, so once the block is left by break it names the view that was
    // missing.
    int id;
    // Labelled block in which each failed lookup breaks out to the throw below and skips the
    // constructor. For example, if loading_img is found but loading_layout is not, id equals
    // R.id.loading_layout at the break.
    missingId: {
      id = R.id.loading_img;
      // findChildViewById searches the root's descendants by id and returns null when none
      // matches.
      ImageView loadingImg = ViewBindings.findChildViewById(rootView, id);
      if (loadingImg == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.loading_refresh;
      TextView loadingRefresh = ViewBindings.findChildViewById(rootView, id);
      if (loadingRefresh == null) {
        break missingId;
      }

      id = R.id.loading_tv;
      TextView loadingTv = ViewBindings.findChildViewById(rootView, id);
      if (loadingTv == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so rootView must be a RelativeLayout or a
      // ClassCastException is thrown here, before the remaining lookups run.
      RelativeLayout parent = (RelativeLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.zte_mall_cart_badge;
      TextView zteMallCartBadge = ViewBindings.findChildViewById(rootView, id);
      if (zteMallCartBadge == null) {
        break missingId;
      }

      id = R.id.zte_mall_cart_icon;
      ImageView zteMallCartIcon = ViewBindings.findChildViewById(rootView, id);
      if (zteMallCartIcon == null) {
        break missingId;
      }

      id = R.id.zte_mall_entry_my_cart;
      FrameLayout zteMallEntryMyCart = ViewBindings.findChildViewById(rootView, id);
      if (zteMallEntryMyCart == null) {
        break missingId;
      }

      id = R.id.zte_mall_entry_my_orders;
      ImageView zteMallEntryMyOrders = ViewBindings.findChildViewById(rootView, id);
      if (zteMallEntryMyOrders == null) {
        break missingId;
      }

      id = R.id.zte_mall_top_bar;
      LinearLayout zteMallTopBar = ViewBindings.findChildViewById(rootView, id);
      if (zteMallTopBar == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view.
      return new ZteMallLayoutBinding((RelativeLayout) rootView, loadingImg, loadingLayout,
          loadingRefresh, loadingTv, parent, recyclerView, title, zteMallCartBadge, zteMallCartIcon,
          zteMallEntryMyCart, zteMallEntryMyOrders, zteMallTopBar);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
